/*
 * A menu of five levels. Each level method destroys the current banner and opens UnitsActivity_
 * with a fixed level index from 0 to 4. A banner is loaded when the views are first ready and
 * again on resume if none exists. Pressing back destroys the banner and closes the screen.
 */
package co.meldaza.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.meldaza.Globals;

public class LevelsActivity extends Activity {

    Context context;
    /**
     * Makes afterViews run once per instance, so the banner load is not repeated.
     */
    private boolean afterViewsDone = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }
    
	public void afterViews() {
    	if (afterViewsDone) {
			return;
		}
    	afterViewsDone = true;
    	// Display mediation banner at start of activity
		if (Globals.getInstance().banner == null) {
			Globals.getInstance().loadMediationBanner(this);
		}
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onResume() {
		super.onResume();
		if(Globals.getInstance().banner == null){
			Globals.getInstance().loadMediationBanner(this);
		}
	}

	/**
	 * All five level methods follow the same order, destroying the banner and then starting
	 * UnitsActivity_; they differ only in the index, from 0 here to 4 in levelTravel.
	 */
	public void levelBascio() {
		Globals.destroyBanner(Globals.getInstance().banner);
		UnitsActivity_.intent(this).selectedLevelIndex(0).start();
	}

	public void levelIntermedio() {
		Globals.destroyBanner(Globals.getInstance().banner);
		UnitsActivity_.intent(this).selectedLevelIndex(1).start();
	}

	public void levelAvanzado() {
		Globals.destroyBanner(Globals.getInstance().banner);
		UnitsActivity_.intent(this).selectedLevelIndex(2).start();
	}

	public void levelProfessional() {
		Globals.destroyBanner(Globals.getInstance().banner);
		UnitsActivity_.intent(this).selectedLevelIndex(3).start();
	}

	public void levelTravel() {
		Globals.destroyBanner(Globals.getInstance().banner);
		UnitsActivity_.intent(this).selectedLevelIndex(4).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Globals.destroyBanner(Globals.getInstance().banner);
		this.finish();
	}
}
