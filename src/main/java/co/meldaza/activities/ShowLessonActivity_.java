/*
 * Adds view binding, intent extras and a launcher to the lesson screen using the
 * AndroidAnnotations runtime. onCreate injects the lesson, level and unit indexes into the
 * inherited fields before the base onCreate runs, then sets the lesson layout. That triggers
 * onViewChanged, which binds the WebView, title and correction button, wires the button to
 * showCorrection and calls afterViews. IntentBuilder_ writes the three indexes under the same keys
 * injectExtras_ reads.
 */
package co.meldaza.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import co.meldaza.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShowLessonActivity_ extends ShowLessonActivity implements HasViews, OnViewChangedListener {
	public final static String SELECTED_LESSON_INDEX_EXTRA = "selectedLessonIndex";

	public final static String SELECTED_LEVEL_INDEX_EXTRA = "selectedLevelIndex";

	public final static String SELECTED_UNIT_INDEX_EXTRA = "selectedUnitIndex";

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Installing this notifier around init_ makes the static listener registration attach to
		// this activity's own notifier. The previous notifier is restored afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// The layout is set after injection, so afterViews already has all three indexes when it
		// looks up the lesson title.
		setContentView(R.layout.activity_show_lesson);
	}

	@Override
    public <T extends View> T internalFindViewById(int id) {
    	return (T) findViewById(id);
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

	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	public static IntentBuilder_ intent(Fragment supportFragment) {
		return new IntentBuilder_(supportFragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		lessonWebView = (WebView) hasViews.internalFindViewById(R.id.lessonWebView);
		selectedLessonTitle = (TextView) hasViews.internalFindViewById(R.id.selectedLessonTitle);
		showCorrection = (Button) hasViews.internalFindViewById(R.id.showCorrection);
		// The click listener is attached only if the layout contains a showCorrection button.
		if (showCorrection!= null) {
			showCorrection.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ShowLessonActivity_.this.showCorrection();
				}
			});
		}
		// afterViews runs last because it uses lessonWebView, selectedLessonTitle and
		// showCorrection.
		afterViews();
	}

	private void injectExtras_() {
		Bundle extras_ = getIntent().getExtras();
		if (extras_!= null) {
			// A missing index extra leaves its int field unchanged, 0 on a fresh activity, so
			// afterViews falls back to the first entry of the list.
			if (extras_.containsKey(SELECTED_LESSON_INDEX_EXTRA)) {
				selectedLessonIndex = extras_.getInt(SELECTED_LESSON_INDEX_EXTRA);
			}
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
		// New indexes replace the fields, but the lesson already shown is not reloaded.
		super.setIntent(newIntent);
		injectExtras_();
	}

	public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
		private Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, ShowLessonActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), ShowLessonActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			if (fragmentSupport_!= null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else {
				// Only an Activity can receive a result. Any other context starts the intent
				// plainly and drops requestCode.
				if (context instanceof Activity) {
					ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
				} else {
					context.startActivity(intent);
				}
			}
			return new PostActivityStarter(context);
		}

		/**
		 * For example,
		 * intent(ctx).selectedLevelIndex(1).selectedUnitIndex(2).selectedLessonIndex(0).start()
		 * sets every key that injectExtras_ reads.
		 */
		public IntentBuilder_ selectedLessonIndex(int selectedLessonIndex) {
			return super.extra(SELECTED_LESSON_INDEX_EXTRA, selectedLessonIndex);
		}

		public IntentBuilder_ selectedLevelIndex(int selectedLevelIndex) {
			return super.extra(SELECTED_LEVEL_INDEX_EXTRA, selectedLevelIndex);
		}

		public IntentBuilder_ selectedUnitIndex(int selectedUnitIndex) {
			return super.extra(SELECTED_UNIT_INDEX_EXTRA, selectedUnitIndex);
		}

	}

}
