/*
 * Adds view binding, intent extras and a launcher to the correction screen using the
 * AndroidAnnotations runtime. onCreate injects the answer data, lesson title and url extras into
 * the inherited fields before the base onCreate runs. It then sets the correction layout, which
 * triggers onViewChanged to find the WebView and call afterViews. IntentBuilder_ writes its extras
 * under the same keys injectExtras_ reads, so a launch such as
 * intent(context).stringAnswerData(data).stringUrl(url).start() arrives with those fields filled.
 */
package co.meldaza.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import co.meldaza.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShowCorrectionActivity_ extends ShowCorrectionActivity implements HasViews, OnViewChangedListener {
	public final static String STRING_ANSWER_DATA_EXTRA = "stringAnswerData";

	public final static String STRING_LESSON_TITLE_EXTRA = "stringLessonTitle";

	public final static String STRING_URL_EXTRA = "stringUrl";

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This notifier is installed only while init_ runs, so the static registration in init_
		// lands on it. The previous notifier is put back once the base onCreate returns.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// The layout is set after the extras are injected, so afterViews sees stringUrl and
		// stringAnswerData. A later setContentView call reaches afterViews again, where its flag
		// stops a second load.
		setContentView(R.layout.activity_show_correction);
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
		exerciceCorrectionWebView = (WebView) hasViews.internalFindViewById(R.id.exerciceCorrectionWebView);
		// afterViews runs only after the WebView field is set, because it loads content into that
		// view.
		afterViews();
	}

	private void injectExtras_() {
		Bundle extras_ = getIntent().getExtras();
		if (extras_!= null) {
			// An absent key leaves its field unchanged. If stringUrl stays null, afterViews
			// finishes the activity.
			if (extras_.containsKey(STRING_ANSWER_DATA_EXTRA)) {
				stringAnswerData = extras_.getString(STRING_ANSWER_DATA_EXTRA);
			}
			if (extras_.containsKey(STRING_LESSON_TITLE_EXTRA)) {
				stringLessonTitle = extras_.getString(STRING_LESSON_TITLE_EXTRA);
			}
			if (extras_.containsKey(STRING_URL_EXTRA)) {
				stringUrl = extras_.getString(STRING_URL_EXTRA);
			}
		}
	}

	@Override
	public void setIntent(Intent newIntent) {
		// New extras replace the fields, but the page already loaded is not reloaded.
		super.setIntent(newIntent);
		injectExtras_();
	}

	public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
		private Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, ShowCorrectionActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), ShowCorrectionActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			if (fragmentSupport_!= null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else {
				// Only an Activity can deliver a result. Any other context starts the intent
				// plainly and ignores requestCode.
				if (context instanceof Activity) {
					ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
				} else {
					context.startActivity(intent);
				}
			}
			return new PostActivityStarter(context);
		}

		public IntentBuilder_ stringAnswerData(String stringAnswerData) {
			return super.extra(STRING_ANSWER_DATA_EXTRA, stringAnswerData);
		}

		public IntentBuilder_ stringLessonTitle(String stringLessonTitle) {
			return super.extra(STRING_LESSON_TITLE_EXTRA, stringLessonTitle);
		}

		public IntentBuilder_ stringUrl(String stringUrl) {
			return super.extra(STRING_URL_EXTRA, stringUrl);
		}

	}

}
