/*
 * Shows the corrected version of a lesson page in a WebView and writes the learner's answers into
 * it. afterViews derives the correction page path from stringUrl, wraps its content with the asset
 * stylesheet and script, and loads it. When loading finishes, fillAnswers runs a script that puts
 * a blanked copy of each answer block in front of it, then fills those blanks from getAnswers.
 * stringUrl and stringAnswerData must be set before afterViews runs.
 */
package co.meldaza.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import co.meldaza.Globals;

import java.util.ArrayList;

public class ShowCorrectionActivity extends Activity {

	WebView exerciceCorrectionWebView;
	
	Context context;
	
	String stringAnswerData;
	String stringLessonTitle;
	String stringUrl;
	
	private boolean afterViewsDone = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
	}
	
	public void afterViews(){
		if(afterViewsDone)return;
		
		afterViewsDone = true;
		
		if (Globals.getInstance().banner==null) Globals.getInstance().loadMediationBanner(this);
		
		String content = null;
		
		// the correction page sits next to the lesson page
		String[] newUrlArray = null;
		// A null stringUrl throws here, and the screen closes instead of loading.
		try {
			newUrlArray = stringUrl.split(".html");
		} catch (Exception e) {
			finish();
			return;
		}
		// The split pattern is a regular expression. For "lessons/Unit 1 Ex.html" the first piece
		// is "lessons/Unit 1 Ex", which gives "lessons/Unit 1 Ex Correction.html".
		stringUrl = newUrlArray[0] + " Correction.html";
		
		// load data into string
		content = "<link rel='stylesheet' type='text/css' href='file:///android_asset/style.css' />";
		
		String htmlFileInput = Globals.getInstance().decryptFile(this, stringUrl+"lop");
		
		content += htmlFileInput;
		
		//add the scripts
		content += "<script src='file:///android_asset/scripts.js' type='text/javascript'></script>";
		
		exerciceCorrectionWebView.loadDataWithBaseURL("", content, "text/html", "UTF-8", null);
		
		exerciceCorrectionWebView.getSettings().setJavaScriptEnabled(true);
		
		// Answers are filled in onPageFinished because the script needs the loaded document to
		// find the blanks.
		exerciceCorrectionWebView.setWebViewClient(new WebViewClient() {
		    @Override
		    public void onPageFinished(WebView view, String url) {
		        fillAnswers();
		    }
		});
	}
	
	public void fillAnswers(){
		ArrayList<String> respuestas = getAnswers();
		
		// The inner loop counts down because getElementsByClassName returns a live list. Renaming
		// an element's class removes it from that list, so counting up would skip elements.
		String script = "var requestas = document.getElementsByClassName(\"respuesta\");\n" + 
				"for(s=0; s<requestas.length; s++){ \n" + 
				"\tbob = requestas[s].cloneNode(true);\n" +
				"try {\n" +
				"\tbob.getElementsByClassName(\"on_off\")[0].remove();\n" +
				"}\n" +
				"catch(err) {}" +
				"\tnotar = bob.getElementsByClassName(\"answer_ok\");\n" + 
				"\n" + 
				"\tfor(z=notar.length-1; z>=0; z--){\n" + 
				"\t\tnotar[z].innerHTML = \"____\"; \n" + 
				"\t\tnotar[z].className = \"answer_ok_notar\";\n" + 
				"\t}\n" + 
				"\t\n" + 
				"\trequestas[s].innerHTML = bob.innerHTML + requestas[s].innerHTML;+ '<br>'\n" + 
				"\n" + 
				"}\n" + 
				"var x = document.getElementsByClassName(\"answer_ok_notar\");";
		
		// Entry f fills blank f-1, and entry 0 is never used. With entries ["x", "it's", "", "b"],
		// blank 0 gets it\'s, blank 1 keeps its underscores and blank 2 gets b.
		for(int f=1; f < respuestas.size(); f++){
			if(respuestas.get(f).compareToIgnoreCase("")!= 0) {
				// escape the answer so it stays inside the JavaScript string literal
				String answer = respuestas.get(f).replace("\\", "\\\\").replace("'", "\\'")
						.replace("\n", "\\n").replace("\r", "\\r");
				script += " x[" + (f - 1)+"].innerHTML='"+answer+"'; ";
			}
		}
		
		exerciceCorrectionWebView.loadUrl("javascript:(function () { " + script +  "})();");
	}
	
	public ArrayList<String> getAnswers(){
		
		// An empty string yields one empty piece, which becomes a single "" entry, so fillAnswers
		// (starting at entry 1) fills nothing.
		String[] raw = stringAnswerData.split("@assil-sara-karam@");
		
		ArrayList<String> respuestas = new ArrayList<String>();
		
		for(int i = 0; i < raw.length; i++){
			
			String[] pair = raw[i].split("@-pair-@");
			
			if(pair[0].compareToIgnoreCase("authenticity_token") != 0 && 
					pair[0].compareToIgnoreCase("practice_test_id") != 0 && 
					pair[0].compareToIgnoreCase("user_id") != 0 && 
					pair[0].compareToIgnoreCase("utf8") != 0){
				// A piece without the pair separator has no second element. The exception adds ""
				// so later answers keep their positions, while a value equal to the marker is
				// dropped.
				try {
					if(pair[1].compareToIgnoreCase("@remove-readonly-bob@") != 0)
						respuestas.add(pair[1]);
				} catch (Exception e) {
					respuestas.add("");
				}
				
			}
		
		}
		
		return respuestas;
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    
	    /** Load a banner again if none is showing. */
	    if (Globals.getInstance().banner==null) Globals.getInstance().loadMediationBanner(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if(exerciceCorrectionWebView != null) exerciceCorrectionWebView.destroy();
		} catch (Exception e) {
		}
		try {
			exerciceCorrectionWebView = null;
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
