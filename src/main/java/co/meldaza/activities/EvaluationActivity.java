/*
 * Scores a ten-question quiz, with correct answers marked by radio-button tags, and opens Results_
 * with the score. afterViews loads a banner if none exists. seeResult destroys the banner before
 * leaving.
 */
package co.meldaza.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import co.meldaza.Globals;

public class EvaluationActivity extends Activity {

	LinearLayout container;
	private int score;
	Context context;
	private boolean afterViewsDone = false;

	public EvaluationActivity() {
		super();
		score = 0;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        context = this;
        Globals.getInstance().loadMediationPopup(false, this);
	}

	public void afterViews() {
		if (afterViewsDone) {
			return;
		}
		afterViewsDone = true;
		if (Globals.getInstance().banner == null) {
			Globals.getInstance().loadMediationBanner(this);
		}
	}
	
	public void seeResult() {
		Globals.destroyBanner(Globals.getInstance().banner);
		Results_.intent(this).score(getScore()).start();
	}

	public int getScore() {
		score = 0;
		// Tags correct1 to correct10 must each exist inside container, or findViewWithTag returns
		// null and isChecked throws. For example, checking only correct2 and correct7 gives 2.
		for (int i = 1; i <= 10; i++) {
			RadioButton r = container.findViewWithTag("correct"
					+ i);
			if (r.isChecked()) {
				score += 1;
			}
		}
		return score;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Globals.destroyBanner(Globals.getInstance().banner);
		finish();
	}
}
