/*
 * Binds LessonsActivity to the activity_lessons layout, reads its level and unit indexes from
 * intent extras, and provides a builder that writes those extras. onCreate calls init_, which
 * registers for view changes and copies the extras into the fields. This happens before the
 * superclass onCreate and before the layout is set, so afterViews already sees the requested
 * indexes. onViewChanged binds the unit label, list and button, links the button to gotoNextUnit
 * and list clicks to selectLesson, and then calls afterViews.
 */
package co.meldaza.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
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

public final class LessonsActivity_
    extends LessonsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The builder setters and injectExtras_ share these keys. If one of them is renamed, the
     * indexes no longer reach the activity.
     */
    public final static String SELECTED_LEVEL_INDEX_EXTRA = "selectedLevelIndex";
    public final static String SELECTED_UNIT_INDEX_EXTRA = "selectedUnitIndex";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registration in init_ go to this activity's own notifier; the previous
        // notifier is put back right after the superclass onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_lessons);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Reading the extras here, before setContentView, matters because afterViews uses both
        // indexes as soon as the views are bound.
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

    public static LessonsActivity_.IntentBuilder_ intent(Context context) {
        return new LessonsActivity_.IntentBuilder_(context);
    }

    public static LessonsActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new LessonsActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        unit = ((TextView) hasViews.internalFindViewById(R.id.unit));
        lessonsListView = ((ListView) hasViews.internalFindViewById(R.id.lessonsListView));
        gotoNextUnit = ((Button) hasViews.internalFindViewById(R.id.gotoNextUnit));
        if (gotoNextUnit!= null) {
            gotoNextUnit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    gotoNextUnit();
                }

            }
            );
        }
        if (lessonsListView!= null) {
            lessonsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int p, long id) {
                    // p is the clicked row position. selectLesson uses it as an index into the
                    // lessons array, so the adapter's rows must match that array.
                    selectLesson(p);
                }

            }
            );
        }
        afterViews();
    }

    private void injectExtras_() {
        // With no extras, or without a key, the matching field keeps its default of 0, so an
        // intent with no extras shows level 0, unit 0.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SELECTED_LEVEL_INDEX_EXTRA)) {
                selectedLevelIndex = extras_.getInt(SELECTED_LEVEL_INDEX_EXTRA);
            }
            if (extras_.containsKey(SELECTED_UNIT_INDEX_EXTRA)) {
                selectedUnitIndex = extras_.getInt(SELECTED_UNIT_INDEX_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Only the index fields are refreshed. afterViews runs once because of its guard, so the
        // list and label are not rebuilt here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LessonsActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LessonsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LessonsActivity_.class);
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

        /**
         * Stores the index as an int extra under the key that injectExtras_ reads back with
         * getInt.
         */
        public LessonsActivity_.IntentBuilder_ selectedLevelIndex(int selectedLevelIndex) {
            return super.extra(SELECTED_LEVEL_INDEX_EXTRA, selectedLevelIndex);
        }

        public LessonsActivity_.IntentBuilder_ selectedUnitIndex(int selectedUnitIndex) {
            return super.extra(SELECTED_UNIT_INDEX_EXTRA, selectedUnitIndex);
        }

    }

}
