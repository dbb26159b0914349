/*
 * Shows the results screen with view binding and intent extras handled through the
 * AndroidAnnotations runtime. onCreate copies the score and level index from the launching intent
 * into the inherited fields, then sets the results layout. Each setContentView overload triggers
 * onViewChanged, which finds the two text views, wires the goLesson button to goToLesson and calls
 * setText. IntentBuilder_ is the matching launcher: score and selectedLevelIndex write the same
 * keys that injectExtras_ reads, and startForResult starts from a fragment, an activity or a plain
 * context.
 */
package co.meldaza.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import co.meldaza.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Results_ extends Results implements HasViews, OnViewChangedListener {
	public final static String SCORE_EXTRA = "score";

	public final static String SELECTED_LEVEL_INDEX_EXTRA = "selectedLevelIndex";

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The notifier is swapped in only while init_ runs, so the static
		// registerOnViewChangedListener call attaches this activity to its own notifier. The
		// previous notifier is restored right after super.onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// The layout is set last, so the extras are already injected when onViewChanged calls
		// setText.
		setContentView(R.layout.activity_results);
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
		scoreView = (TextView) hasViews.internalFindViewById(R.id.scoreView);
		level = (TextView) hasViews.internalFindViewById(R.id.level);
		View view_goLesson = hasViews.internalFindViewById(R.id.goLesson);
		if (view_goLesson!= null) {
			view_goLesson.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Results_.this.goToLesson();
				}
			});
		}
		setText();
	}

	private void injectExtras_() {
		Bundle extras_ = getIntent().getExtras();
		if (extras_!= null) {
			// Each field is assigned only when its key is present, so a missing score or level
			// extra leaves the field at the value it already held.
			if (extras_.containsKey(SCORE_EXTRA)) {
				score = extras_.getInt(SCORE_EXTRA);
			}
			if (extras_.containsKey(SELECTED_LEVEL_INDEX_EXTRA)) {
				selectedLevelIndex = extras_.getInt(SELECTED_LEVEL_INDEX_EXTRA);
			}
		}
	}

	@Override
	public void setIntent(Intent newIntent) {
		// Re-reading the extras lets a new intent update score and selectedLevelIndex, but the
		// views are not rebound here, so the shown text changes only if setText runs again.
		super.setIntent(newIntent);
		injectExtras_();
	}

	public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
		private Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, Results_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), Results_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			if (fragmentSupport_!= null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else {
				// Only an Activity can receive a result. For any other context the intent is
				// started normally and requestCode is dropped.
				if (context instanceof Activity) {
					ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
				} else {
					context.startActivity(intent);
				}
			}
			return new PostActivityStarter(context);
		}

		public IntentBuilder_ score(int score) {
			return super.extra(SCORE_EXTRA, score);
		}

		public IntentBuilder_ selectedLevelIndex(int selectedLevelIndex) {
			return super.extra(SELECTED_LEVEL_INDEX_EXTRA, selectedLevelIndex);
		}

	}

}
