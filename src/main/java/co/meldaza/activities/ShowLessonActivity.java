/*
 * Displays one lesson page in a WebView, reads text aloud for it and passes the learner's answers
 * to the correction screen. afterViews looks up the lesson title from the level and unit indexes
 * and resolves its file path. It builds the page from the asset stylesheet, the Globals file
 * content and the asset script, and exposes WebViewJavaScriptInterface to the page as app.
 * showCorrection clicks the page's submit button, or calls app.loadWithoutAnswers when there is
 * none. recieveElms and loadWithoutAnswers both start ShowCorrectionActivity_ with the same url
 * and title.
 */
package co.meldaza.activities;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import co.meldaza.Globals;

import java.net.URLDecoder;
import java.util.Locale;

public class ShowLessonActivity extends Activity {
	
	WebView lessonWebView;
	
	TextView selectedLessonTitle;
	
	Button showCorrection;
	
	Context context;
	
	int selectedLessonIndex;
	int selectedLevelIndex;
	int selectedUnitIndex;
	
	private TextToSpeech tts;
	
	String url;
	
	private boolean afterViewsDone = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;

		Globals.getInstance().loadMediationPopup(false, context);
	}
	
	public void afterViews(){
		if(afterViewsDone)return;
		
		if (Globals.getInstance().banner==null) Globals.getInstance().loadMediationBanner(this);
		
		
		String[] lessonTitlesArray = Globals.getInstance().getMenuItems(this, 2, selectedLevelIndex, selectedUnitIndex);
		
		// selectedLessonIndex must fall inside the titles array, otherwise this throws.
		selectedLessonTitle.setText(lessonTitlesArray[selectedLessonIndex]);
		
		tts = new TextToSpeech(getApplicationContext(), 
			    new TextToSpeech.OnInitListener() {
			        @Override
			        public void onInit(int status) {
			            // Any status other than ERROR counts as ready. A rate of 0.7 is slower
			            // than the normal rate of 1.0.
			            if(status != TextToSpeech.ERROR) {
			                tts.setLanguage(Locale.US);
			                tts.setSpeechRate(0.7f);
			            }
			        }
			});
		
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		audioManager.setStreamVolume(
		    AudioManager.STREAM_MUSIC,
		    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
		    0
		);
		
		url = Globals.getInstance().getUrlByLessonName(this, lessonTitlesArray[selectedLessonIndex]);
		
		// A lesson with no known path closes the screen before anything is loaded.
		if (url == null) {
			finish();
			return;
		}
		
		// load data into string
		String content = "<link rel='stylesheet' type='text/css' href='file:///android_asset/style.css' />";
		content += Globals.getInstance().decryptFile(this, url+"lop");
		
		//add the scripts
		content += "<script src='file:///android_asset/scripts.js' type='text/javascript'></script>";
		
		lessonWebView.loadDataWithBaseURL("",content, "text/html", "UTF-8", null);
		
		lessonWebView.getSettings().setJavaScriptEnabled(true);
		lessonWebView.getSettings().setDomStorageEnabled(true);
		lessonWebView.getSettings().setLoadWithOverviewMode(true);
		lessonWebView.getSettings().setDefaultTextEncodingName("utf-8");
	    
		lessonWebView.addJavascriptInterface(new WebViewJavaScriptInterface(this),"app");
		
		// A title such as "Unit 3 Ex 2", or one containing "Unit Test", reveals the correction
		// button. Other titles leave it as the layout sets it.
		if(lessonTitlesArray[selectedLessonIndex].contains(" Ex") || lessonTitlesArray[selectedLessonIndex].contains("Unit Test")) showCorrection.setVisibility(View.VISIBLE);
		
		afterViewsDone = true;
	}
	
	public void showCorrection(){
		// If no element has that exact set of classes, x[0] is undefined and the click throws, so
		// the catch falls back to app.loadWithoutAnswers.
		lessonWebView.loadUrl("javascript:(function () { try {\n" + 
				"var x = document.getElementsByClassName(\"submit_class css-button-practice form-control\"); x[0].click();;}\n" + 
				"catch(err) {\n" + 
				"app.loadWithoutAnswers();}" +
				"})();");
		
		Globals.getInstance().showMediationPopup(context);
	}
	
	public class WebViewJavaScriptInterface{

	    private Context context;

	    public WebViewJavaScriptInterface(Context context){
	        this.context = context;
	    }

	    /*
	     * Called from the page's JavaScript as "app".
	     */
	    @JavascriptInterface
	    public void speechText(String speech){
	    	try {
				// The page passes URL-encoded text. A bad encoding throws and is only logged.
				final String decodedSpeech = URLDecoder.decode(speech, "UTF-8");
				// The page calls in on a background thread, so the toast is shown on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, decodedSpeech, Toast.LENGTH_LONG).show();
					}
				});
		    	// QUEUE_FLUSH drops any speech still playing, so each call replaces the one
		    	// before.
		    	tts.speak(decodedSpeech, TextToSpeech.QUEUE_FLUSH, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	    
	    @JavascriptInterface
	    public void loadWithoutAnswers(){
	    	Globals.destroyBanner(Globals.getInstance().banner);
	    	
	    	// Empty answer data makes the correction screen show the page with no answers filled
	    	// in.
	    	ShowCorrectionActivity_
			.intent(context)
			.stringAnswerData("")
			.stringLessonTitle(selectedLessonTitle.getText().toString())
			.stringUrl(url)
			.start();
	    }
	    
	    @JavascriptInterface
	    public void recieveElms(String elms){
	    	
	    	Globals.destroyBanner(Globals.getInstance().banner);
	    	
	    	// elms is passed unchanged as the answer data that getAnswers in the correction screen
	    	// splits into name and value pairs.
	    	ShowCorrectionActivity_
    		.intent(context)
    		.stringAnswerData(elms)
    		.stringLessonTitle(selectedLessonTitle.getText().toString())
    		.stringUrl(url)
    		.start();
	    }

	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    
	    /** Load a banner again if none is showing. */
	    if (Globals.getInstance().banner==null) Globals.getInstance().loadMediationBanner(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// tts stays null if afterViews never got as far as creating it.
		if(tts != null){
		    tts.stop();
		    tts.shutdown();
		}
		try {
			if(lessonWebView != null) lessonWebView.destroy();
		} catch (Exception e) {
		}
		try {
			lessonWebView = null;
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed(); 
		Globals.destroyBanner(Globals.getInstance().banner);
		finish();
	}
}
