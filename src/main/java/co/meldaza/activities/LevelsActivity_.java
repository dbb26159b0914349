/*
 * Wraps LevelsActivity so the level buttons in its layout call the superclass handlers, and
 * provides an intent builder for launching it. onCreate makes this instance's
 * OnViewChangedNotifier the current one while init_ registers the activity as its listener, then
 * restores the previous notifier and inflates the layout. Each setContentView override then
 * notifies that listener, so onViewChanged looks up the five buttons, attaches click listeners and
 * finally calls afterViews. The nested IntentBuilder_ starts the activity from a Context or a
 * support Fragment.
 */
package co.meldaza.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import co.meldaza.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LevelsActivity_ extends LevelsActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener inside init_ register against this
        // instance's notifier. Restoring the previous notifier at the next-but-one line keeps
        // registration scoped to this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is inflated only after super.onCreate has returned, so the superclass's own
        // onCreate runs before any view lookup, listener wiring or afterViews.
        setContentView(R.layout.activity_levels);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // onViewChanged reaches views through this HasViews hook, so lookups resolve against the
        // activity's current content view.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change, not only the first, re-runs onViewChanged on this activity.
        // Listeners are then reattached and afterViews is called again.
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

    public static LevelsActivity_ .IntentBuilder_ intent(Context context) {
        return new LevelsActivity_ .IntentBuilder_(context);
    }

    public static LevelsActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new LevelsActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        {
            View view = hasViews.internalFindViewById(R.id.levelBascio);
            // If the current layout has no view with this id, that level is left without a handler
            // instead of failing.
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LevelsActivity_.this.levelBascio();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.levelIntermedio);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LevelsActivity_.this.levelIntermedio();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.levelAvanzado);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LevelsActivity_.this.levelAvanzado();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.levelProfessional);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LevelsActivity_.this.levelProfessional();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.levelTravel);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LevelsActivity_.this.levelTravel();
                    }

                }
                );
            }
        }
        // afterViews is called only after every click listener has been attached.
        afterViews();
    }

    /**
     * Fluent builder for the launch intent. The static intent(...) factories above choose between
     * the Context and the Fragment constructor.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<LevelsActivity_ .IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LevelsActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity supplies the context. Keeping the fragment lets
            // startForResult deliver the result to the fragment rather than to the activity.
            super(fragment.getActivity(), LevelsActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Three cases. A fragment starts the activity and receives the result. An Activity
            // context starts it for a result, passing any stored options. Any other context, such
            // as an Application, starts it plainly, and the request code is dropped.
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
