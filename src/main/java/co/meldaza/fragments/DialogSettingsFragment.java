/*
 * Dialog that lets the user pick English, Spanish or French. Each choice stores its code under
 * "currentLangage" through Globals, then asks Globals to change the language, passing the class
 * given to newInstance. The class travels in the arguments, so onAttach can restore it together
 * with the attaching context, both on first creation and on re-creation.
 */
package co.meldaza.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import co.meldaza.Globals;
import co.meldaza.R;

public class DialogSettingsFragment extends DialogFragment {
    Context mContext;
    Class mClass;

    /**
     * The class is also kept in the arguments, so a dialog that the system creates again, after a
     * rotation for example, gets its context and class back when it is attached.
     */
    public static DialogSettingsFragment newInstance(Context c, Class cl) {
        DialogSettingsFragment f = new DialogSettingsFragment();
        f.mContext = c;
        f.mClass = cl;
        Bundle args = new Bundle();
        args.putSerializable("class", cl);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The context passed here replaces the one set in newInstance, and the class is read back
        // from the "class" argument written there.
        mClass = (Class) getArguments().getSerializable("class");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_dialog_settings, root);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Together with the empty title set at the end of this method, this keeps the dialog
        // without a heading.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout englishLayout = view.findViewById(R.id.english);
        LinearLayout spanishLayout = view.findViewById(R.id.spanish);
        LinearLayout frenchLayout = view.findViewById(R.id.french);

        // Each row passes a two-letter code: "en", "es" or "fr".
        englishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeLangage("en");
            }
        });

        spanishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeLangage("es");
            }
        });

        frenchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeLangage("fr");
            }
        });

        getDialog().setTitle("");
    }

    void changeLangage(String lang) {
        // The code is saved before changeTheLangage is called, so that call runs with the new
        // value already stored.
        Globals.getInstance().saveObject(mContext, "currentLangage", lang);
        Globals.getInstance().changeTheLangage(mContext, mClass);
    }
}
