/*
 * Wraps MainActivity so its layout's views are bound to the superclass fields and its buttons call
 * the superclass actions, and provides an intent builder for launching it. onCreate makes this
 * instance's notifier current while init_ registers the activity, restores the previous one, then
 * inflates activity_main. Each setContentView override notifies the activity, so onViewChanged
 * binds the fields, wires the listeners and calls afterViews, whose own guard limits it to one
 * run.
 */
package co.meldaza.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import co.meldaza.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_ extends MainActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes init_'s registration go to this instance's notifier. The previous one is
        // put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating after super.onCreate means the IronSource setup and the browser or popup
        // decision in MainActivity.onCreate run before any view is bound.
        setContentView(R.layout.activity_main);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change re-binds the fields and re-attaches the listeners, while afterViews
        // returns immediately after its first run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MainActivity_ .IntentBuilder_ intent(Context context) {
        return new MainActivity_ .IntentBuilder_(context);
    }

    public static MainActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new MainActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast fails with ClassCastException if the layout uses a different widget type for
        // the id. An id missing from the layout leaves the field null.
        langageSettings = ((LinearLayout) hasViews.internalFindViewById(R.id.langageSettingsBtn));
        takeTest = ((Button) hasViews.internalFindViewById(R.id.takeTest));
        selectLevel = ((Button) hasViews.internalFindViewById(R.id.selectLevel));
        continueWithLast = ((Button) hasViews.internalFindViewById(R.id.continueWithLast));
        selectLevelLink = ((Button) hasViews.internalFindViewById(R.id.selectLevelLink));
        mainContent = ((RelativeLayout) hasViews.internalFindViewById(R.id.mainContent));
        {
            // The menu trigger is not stored in a field. It only forwards clicks to openMenu,
            // which requires the menu built in afterViews.
            View view = hasViews.internalFindViewById(R.id.menu);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MainActivity_.this.openMenu();
                    }

                }
                );
            }
        }
        // The null checks let a layout omit any button. Note that updateUIBtns, called from
        // afterViews, still dereferences takeTest, selectLevel, continueWithLast and
        // selectLevelLink.
        if (takeTest!= null) {
            takeTest.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.takeTest();
                }

            }
            );
        }
        if (selectLevel!= null) {
            selectLevel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.selectLevel();
                }

            }
            );
        }
        if (continueWithLast!= null) {
            continueWithLast.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.continueWithLast();
                }

            }
            );
        }
        if (selectLevelLink!= null) {
            selectLevelLink.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.selectLevelLink();
                }

            }
            );
        }
        if (langageSettings!= null) {
            langageSettings.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.openLangage();
                }

            }
            );
        }
        // Runs only after all fields are bound, so afterViews and updateUIBtns see the views.
        afterViews();
    }

    /**
     * Fluent builder for the launch intent. MyApplication builds its own intents for this class
     * directly instead of using this builder.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MainActivity_ .IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Keeps the fragment so startForResult can deliver the result to the fragment.
            super(fragment.getActivity(), MainActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment gets the result. An Activity context starts for a result with any stored
            // options. Any other context starts plainly and ignores the request code.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
