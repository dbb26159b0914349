/*
 * Binds BrowserActivity to the activity_browser layout and offers a builder that starts it.
 * onCreate sets this activity's own notifier as current, registers itself with it, runs the
 * superclass onCreate, restores the previous notifier, and only then sets the layout. Each
 * setContentView overload notifies that notifier, whose callback onViewChanged fills the five view
 * fields by id and then calls afterViews. This order makes sure the fields are set before
 * afterViews reads them.
 */
package co.meldaza.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import co.meldaza.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BrowserActivity_
    extends BrowserActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so the swap ties this
        // activity to its own notifier. Restoring the previous notifier afterwards leaves any
        // outer notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This comes after the restore and is what triggers onViewChanged, and through it
        // afterViews.
        setContentView(R.layout.activity_browser);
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

    public static BrowserActivity_.IntentBuilder_ intent(Context context) {
        return new BrowserActivity_.IntentBuilder_(context);
    }

    public static BrowserActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new BrowserActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the id names a view of that type in the layout; an id missing from the
        // layout leaves its field null.
        browsWebView = ((WebView) hasViews.internalFindViewById(R.id.browsWebView));
        showCorrection = ((Button) hasViews.internalFindViewById(R.id.showCorrection));
        browserTitle = ((TextView) hasViews.internalFindViewById(R.id.browserTitle));
        defaultScreen = ((LinearLayout) hasViews.internalFindViewById(R.id.defaultScreen));
        tempScreen = ((RelativeLayout) hasViews.internalFindViewById(R.id.tempScreen));
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BrowserActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BrowserActivity_.class);
        }

        /**
         * The fragment's activity is the context that builds the intent, and the fragment is kept
         * so that startForResult launches through it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BrowserActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
