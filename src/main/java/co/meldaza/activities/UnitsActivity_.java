/*
 * AndroidAnnotations subclass that fills in the annotated fields of UnitsActivity and builds the
 * intents that start it. onCreate registers this activity for view changes and copies the intent
 * extras, then runs the base onCreate and sets the layout. Setting any content view notifies
 * onViewChanged, which looks up the list and heading, sends item clicks to itemClicked and calls
 * afterViews. IntentBuilder_ writes the same extra keys that injectExtras_ reads back, so the two
 * must stay in step.
 */
package co.meldaza.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import co.meldaza.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UnitsActivity_ extends UnitsActivity implements HasViews, OnViewChangedListener {

    public final static String SELECTED_LEVEL_INDEX_EXTRA = "selectedLevelIndex";

    public final static String SELECTED_UNIT_INDEX_EXTRA = "selectedUnitIndex";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration in init_ goes to whichever notifier is current, so this
        // activity's own notifier is swapped in first and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The extras are copied before the base onCreate runs and before the layout is set, so
        // both index fields hold their values by the time afterViews reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_units);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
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

    public static UnitsActivity_.IntentBuilder_ intent(Context context) {
        return new UnitsActivity_.IntentBuilder_(context);
    }

    public static UnitsActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new UnitsActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by its id in the inflated layout. A missing id leaves the field
        // null, and the click listener is only attached when the list was found.
        unitsListView = ((ListView) hasViews.internalFindViewById(R.id.unitsListView));
        level = ((TextView) hasViews.internalFindViewById(R.id.level));
        if (unitsListView!= null) {
            unitsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    UnitsActivity_.this.itemClicked(i);
                }
            });
        }
        // Every setContentView overload leads here, so afterViews can be reached more than once;
        // its own flag limits the setup to the first call.
        afterViews();
    }

    private void injectExtras_() {
        // A key absent from the extras leaves its field unchanged, which is 0 on first creation.
        // For example, an intent with only selectedLevelIndex set to 2 gives level 2 and unit 0.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SELECTED_LEVEL_INDEX_EXTRA)) {
                selectedLevelIndex = (extras_.getInt(SELECTED_LEVEL_INDEX_EXTRA));
            }
            if (extras_.containsKey(SELECTED_UNIT_INDEX_EXTRA)) {
                selectedUnitIndex = (extras_.getInt(SELECTED_UNIT_INDEX_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent refreshes both index fields; the list and heading that were set up earlier
        // are not rebuilt by this call.
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<UnitsActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UnitsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), UnitsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

        public UnitsActivity_.IntentBuilder_ selectedLevelIndex(int selectedLevelIndex) {
            return super.extra(UnitsActivity_.SELECTED_LEVEL_INDEX_EXTRA, selectedLevelIndex);
        }

        public UnitsActivity_.IntentBuilder_ selectedUnitIndex(int selectedUnitIndex) {
            return super.extra(UnitsActivity_.SELECTED_UNIT_INDEX_EXTRA, selectedUnitIndex);
        }

    }

}
