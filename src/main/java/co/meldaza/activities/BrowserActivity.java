/*
 * Shows a web page whose address and optional title are read from the shared Globals singleton,
 * with a mediation banner and a delayed mediation popup. onCreate only starts loading the popup;
 * the view fields stay null until a subclass fills them and calls afterViews, which does the real
 * setup. afterViews returns to MainActivity_ when no address is set. Otherwise it schedules the
 * popup at 2.5 seconds, swaps the placeholder screen for the main one at 3 seconds, and loads the
 * page.
 */
package co.meldaza.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.meldaza.Globals;

public class BrowserActivity extends Activity {

	WebView browsWebView;
	Button showCorrection;
	TextView browserTitle;
	LinearLayout defaultScreen;
	RelativeLayout tempScreen;
	/**
	 * Makes afterViews run once, so a later content-view change does not reload the banner, post
	 * the timers again or reload the page.
	 */
	private boolean afterViewsDone = false;
	String url;
	Context context;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Globals.getInstance().loadMediationPopup(false, context);
    }
	
	public void afterViews() {
		if (afterViewsDone) {
			return;
		}
		afterViewsDone = true;
		// Whatever banner the previous screen left is destroyed before one is loaded for this
		// activity.
		Globals.destroyBanner(Globals.getInstance().banner);
		Globals.getInstance().loadMediationBanner(this);
		url = Globals.getInstance().browsURL;
        // With no address there is nothing to load, so the banner just loaded is removed, the main
        // screen is opened and this activity closes; the return keeps loadUrl from getting null.
        if (url == null) {
        	Globals.destroyBanner(Globals.getInstance().banner);
        	MainActivity_.intent(context).start();
        	finish();
        	return ;
        }
        
        browserTitle.setVisibility(View.GONE);
        // compareToIgnoreCase("") is 0 only for the empty string, so the header stays hidden for a
        // null or empty title.
        if (Globals.getInstance().browsTitle != null && Globals.getInstance().browsTitle.compareToIgnoreCase("") != 0) {
        	browserTitle.setText(Globals.getInstance().browsTitle);
        	browserTitle.setVisibility(View.VISIBLE);
        }
        
        // Both timers use the main-thread Handler and are not cancelled, so they can still fire if
        // the activity is left within 3 seconds.
        new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Globals.getInstance().showMediationPopup(context);
			}
		}, 2500);
        
        new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				defaultScreen.setVisibility(View.VISIBLE);
				tempScreen.setVisibility(View.GONE);
			}
		}, 3000);
        
        browsWebView.loadUrl(url);
        browsWebView.getSettings().setJavaScriptEnabled(true);
        browsWebView.getSettings().setDomStorageEnabled(true);
        browsWebView.getSettings().setLoadWithOverviewMode(true);
        browsWebView.getSettings().setDefaultTextEncodingName("utf-8");
        browsWebView.getSettings().setUseWideViewPort(true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(Globals.getInstance().banner == null){
			Globals.getInstance().loadMediationBanner(this);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (browsWebView != null) {
				browsWebView.destroy();
			}
		} catch (Exception e) {}
		
		try {
			browsWebView = null;
		} catch (Exception e) {}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Globals.destroyBanner(Globals.getInstance().banner);
	}
}
