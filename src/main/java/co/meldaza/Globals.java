/*
 * Acts as the app's shared helper: it reads JSON and per-language encrypted files from the assets,
 * stores small values in default SharedPreferences, picks and applies the UI language, and drives
 * mediation banner and interstitial ads. Instance state (the banner, the interstitial failure
 * flag, the browse URL and title) lives in one lazily created object from getInstance, while
 * preference and locale helpers are static. Language selection runs through updateLang, then
 * changeTheLangage, then setLocale, which restarts the activity. Interstitial display goes through
 * showMediationPopup, which checks the daily click counter kept by preventAdPopup and saveClickAd
 * before showing or reloading.
 */
package co.meldaza;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.meldaza.utils.AES;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

public class Globals {
    /**
     * Set by loadMediationBanner and cleared by destroyBanner, so it refers to the most recent
     * banner created.
     */
    public IronSourceBannerLayout banner;

    public String appUrl = "https://play.google.com/store/apps/details?id=co.meldaza";
    /**
     * Language codes with their own asset folders; any other device language falls back to "en" in
     * changeTheLangage and getTransformedDeviseLocal.
     */
    public static String[] langageArray = {"en","es","fr"};
    /**
     * Preference key under which setIsRating and getIsRating store the rating flag.
     */
    static final String rating = "RATINGYES3";
    /**
     * Default returned by getIsRating when the flag was never stored.
     */
    static Boolean userRating = false;

    private Globals() {
    }

    private static Globals single_instance = null;

    /**
     * Creates the instance on first call and returns the same one afterwards, so all instance
     * fields are shared by every caller.
     */
    public static Globals getInstance() {
        if (single_instance == null)
            single_instance = new Globals();

        return single_instance;
    }

    /**
     * Joins the keys with a separator and splits again, so a key containing "@-:-@" comes back as
     * several entries. An object with no keys yields a one-element array holding an empty string,
     * not an empty array.
     */
    public String[] getKeys(JSONObject jsonObject) {
        String keys = "";
        Iterator<?> iter = jsonObject.keys();
        while(iter.hasNext()){
            keys = keys + iter.next() + "@-:-@";
        }
        return keys.split("@-:-@");
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8; any
     * IOException prints the trace and returns null.
     */
    public String loadJSONFromAsset(Context context, String fileName) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(fileName);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Walks "Nivels" in key order: inter 1 returns the unit names of level posLevel, inter 2
     * returns the keys inside unit posUnit of level posLevel, any other inter returns null. For
     * example inter 2, posLevel 0, posUnit 1 returns the keys of the second unit of the first
     * level.
     */
    public String[] getMenuItems(Context context, int inter, int posLevel, int posUnit)
    {
        String json = loadJSONFromAsset(context, "listUnits.json");
        try {
            JSONObject obj = new JSONObject(json);
            JSONObject listLevels = obj.getJSONObject("Nivels");

            String[] listKeyLevels = getKeys(listLevels);
            ArrayList<String[]> listUnits = new ArrayList<String[]>();
            for (int i = 0; i < listKeyLevels.length; i++) {
                JSONObject objectLevel = listLevels.getJSONObject(listKeyLevels[i]);
                listUnits.add(i, getKeys(objectLevel));
                for (int j = 0; j < listUnits.get(i).length; j++) {
                    // Returns as soon as the requested unit is reached, so later levels are never
                    // parsed in this case.
                    if (inter == 2 && posLevel == i && posUnit == j) {
                        JSONObject objectUnit = objectLevel.getJSONObject(listUnits.get(i)[j]);
                        return getKeys(objectUnit);
                    }
                }
            }
            // Reached only after every level was read; a posLevel past the end throws and is
            // turned into null by the catch below.
            if(inter == 1){
                return listUnits.get(posLevel);
            }
        }catch (Exception ex) {
            return null;
        }
        return null;
    }

    /**
     * Returns the "url" field of the named lesson, or null if the file, the lesson or the field is
     * missing.
     */
    public String getUrlByLessonName(Context context, String lessonName)
    {
        String json = loadJSONFromAsset(context, "listLessons.json");
        try {
            JSONObject obj = new JSONObject(json);

            JSONObject lessonObject = obj.getJSONObject(lessonName);
            return lessonObject.getString("url");
        }catch (Exception ex) {
            return null;
        }

    }

    public String browsURL = null;
    public String browsTitle = null;

    private String aesKey = "AES_KEY_PLACEHOLDER";
    /**
     * Reads the asset under the current language folder, for example "fr/lpida/" plus fileName,
     * joining the lines without newlines before decrypting.
     */
    public String decryptFile(Context context, String fileName)
    {
        try {
            InputStream is;
            StringBuilder buf = new StringBuilder();
            String deviseLocale = this.getTransformedDeviseLocal();
            is = context.getAssets().open(deviseLocale +"/lpida/"+fileName);
            BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String str;
            while ((str = in.readLine()) != null) {
                buf.append(str);
            }

            in.close();
            // The key is set just before each decrypt, and the result is read back from AES
            // afterwards rather than taken from the decrypt call.
            AES.setKey(aesKey);
            AES.decrypt(buf.toString());
            return AES.getDecryptedString();
        }catch (Exception ex) {
            ex.printStackTrace();
            // Every failure, from a missing asset to a bad cipher text, returns this message
            // instead of null, so callers can show it directly.
            return "Please try again!";
        }

    }

    /**
     * Mirrors decryptFile on the same asset path, returning the encrypted form through
     * AES.getEncryptedString.
     */
    public String encryptFile(Context context, String fileName)
    {
        try {
            InputStream is;
            StringBuilder buf = new StringBuilder();
            String deviseLocale = this.getTransformedDeviseLocal();
            is = context.getAssets().open(deviseLocale +"/lpida/"+fileName);
            BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String str;
            while ((str = in.readLine()) != null) {
                buf.append(str);
            }

            in.close();
            AES.setKey(aesKey);
            AES.encrypt(buf.toString());
            return AES.getEncryptedString();
        }catch (Exception ex) {
            ex.printStackTrace();
            return "Please try again!";
        }

    }

    public static void saveObject(Context context, String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(key, value);
        // apply writes asynchronously; a getObject right after still sees the new value through
        // the in-memory preferences.
        editor.apply();
    }

    public static String getObject(Context context, String key, String defaultValue) {
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getString(key, defaultValue);
    }
    static SharedPreferences getSharedPreferences( Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setIsRating(Context context, Boolean value) {

        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(rating, value);
        // commit writes synchronously, unlike saveObject.
        editor.commit();
    }

    public static Boolean getIsRating(Context context) {

        return getSharedPreferences(context).getBoolean(rating, userRating);
    }

    public static boolean isOnline(Context con){
        ConnectivityManager connMgr =
                (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which is reported as offline.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Changes the app resources' locale, starts the clazz activity and finishes the current one,
     * so context must be an Activity or the cast throws after the new activity has been started.
     */
    public static void setLocale(Context context,String lang,Class clazz) {
        Locale myLocale = new Locale(lang);
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        Intent refresh = new Intent(context, clazz);
        context.startActivity(refresh);
        ((Activity) context).finish();
    }

    public static String getDeviseLocale()
    {
        return Locale.getDefault().getLanguage();
    }
    public static String getLocale(Context context)
    {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * On first run the device language is stored, or "en" if it is not in langageArray; for
     * example a device set to "de" stores "en". The activity is restarted only when the stored
     * language differs from the resources' current language, which keeps it from restarting in a
     * loop.
     */
    public static void changeTheLangage(Context context,Class clazz)
    {
        String currentLang = Globals.getObject(context, "currentLangage", "");
        if(currentLang.compareToIgnoreCase("") == 0)
        {
            String deviseLangage = Globals.getDeviseLocale();
            boolean isExistLang = Arrays.asList(langageArray).contains(deviseLangage);
            if(!isExistLang)
            {
                deviseLangage = "en";
            }
            Globals.saveObject(context,"currentLangage",deviseLangage);
            currentLang = deviseLangage;
        }
        if(currentLang.compareToIgnoreCase(Globals.getLocale(context)) != 0)
        {
            Globals.saveObject(context,"currentLangage",currentLang);
            Globals.setLocale(context,currentLang,clazz);
        }

    }

    /**
     * Returns the device language if supported, otherwise "en"; "es" gives "es", "it" gives "en".
     */
    public static  String getTransformedDeviseLocal()
    {
        boolean isExisteLang = Arrays.asList(langageArray).contains(getDeviseLocale());
        if(isExisteLang)
            return getDeviseLocale();
        return "en";
    }


    /**
     * With a stored language it always delegates to changeTheLangage. Otherwise it compares the
     * resource string current_language with the supported device language and delegates only when
     * they differ, which then stores the choice.
     */
    public void updateLang(Context _context,Class clazz)
    {
        String lang = Globals.getInstance().getTransformedDeviseLocal();

        String currentLang = Globals.getInstance().getObject(_context, "currentLangage", "");
        if(currentLang.compareToIgnoreCase("") != 0)
        {
            Globals.getInstance().changeTheLangage(_context,clazz);
        }
        else
        {
            String selectedLang = _context.getString(R.string.current_language);

            if(selectedLang.compareToIgnoreCase(lang) != 0)
            {
                Globals.getInstance().changeTheLangage(_context,clazz);
            }
        }
    }


    /**
     * Clears the shared banner field whatever banner was passed in; exceptions from destroying are
     * ignored.
     */
    public static void destroyBanner(IronSourceBannerLayout banner)
    {
        if(banner != null) {
            try {
                IronSource.destroyBanner(banner);
                Globals.getInstance().banner = null;
            }catch (Exception ex){}
        }


    }


    public void loadMediationBanner(final Activity activity)
    {
        try {
            // The layout must contain a LinearLayout with id banner_container; the banner is
            // inserted at index 0 and spans the full width.
            final LinearLayout bannerContainer = activity.findViewById(R.id.banner_container);
            this.banner = IronSource.createBanner(activity, ISBannerSize.SMART);
            bannerContainer.addView(this.banner, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            this.banner.setBannerListener(new BannerListener() {
                @Override
                public void onBannerAdLoaded() {
                // Called after a banner ad has been successfully loaded
                }

                @Override
                public void onBannerAdLoadFailed(IronSourceError error) {
                    // The failure callback is dispatched through runOnUiThread because the
                    // container's views are removed from it.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                bannerContainer.removeAllViews();
                            } catch (Exception ex) {
                            }
                        }
                    });
                }

                @Override
                public void onBannerAdClicked() {
                // Called after a banner has been clicked
                }

                @Override
                public void onBannerAdScreenPresented() {
                // Called when a banner is about to present a full screen content
                }@Override
                public void onBannerAdScreenDismissed() {
                // Called after a full screen content has been dismissed
                }

                @Override
                public void onBannerAdLeftApplication() {
                // Called when a user would be taken out of the application context
                }
            });
            // Loading starts only after the listener is attached, so a load failure still clears
            // the container.
            IronSource.loadBanner(this.banner, "main_banner");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Set when an interstitial fails to load; showMediationPopup uses it to decide whether to
     * request a new load.
     */
    boolean interstitialLoadFailed = false;
    /**
     * Each call replaces the listener. With showAD true the ad is shown as soon as it is ready;
     * after a successful show another ad is loaded, and each click is counted by saveClickAd.
     */
    public void loadMediationPopup(final boolean showAD, Context context)
    {
        interstitialLoadFailed = false;
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                interstitialLoadFailed = false;
                if(showAD)
                {
                    IronSource.showInterstitial("main_popup");
                }
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                interstitialLoadFailed = true;
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                IronSource.loadInterstitial();
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {

            }

            @Override
            public void onInterstitialAdClicked() {
                saveClickAd(context);
            }

            @Override
            public void onInterstitialAdOpened() {

            }

            @Override
            public void onInterstitialAdClosed() {

            }
        });
        IronSource.loadInterstitial();
    }

    // Blocks the popup once two ad clicks have been counted for the current day.
    public boolean preventAdPopup(Context context)
    {
        try{
            Calendar rightNow = Calendar.getInstance();
            // The counter is tied to the day of the year; for example a stored 45 on day 46 resets
            // nbADClick to "0", so the popup is allowed again.
            String dayYearSave = getObject(context, "ad_day_year", "-1");
            int dayYear = Integer.valueOf(dayYearSave).intValue();
            if(dayYear != rightNow.get(Calendar.DAY_OF_YEAR))
            {
                saveObject(context,"ad_day_year",String.valueOf(rightNow.get(Calendar.DAY_OF_YEAR)));
                saveObject(context,"nbADClick","0");
            }
            String strClickCount = getObject(context, "nbADClick", "0");
            int clickCount = Integer.valueOf(strClickCount).intValue();
            if(clickCount == 2)
            {
                return true;
            }else
            {
                return false;
            }
        }catch (Exception ex)
        {
            // An unreadable stored number blocks the popup rather than risking more ads.
            return true;
        }


    }
    /**
     * Uses the same day reset as preventAdPopup, then counts 0 to 1 and 1 to 2; at 2 it stops,
     * which is the value that blocks the popup.
     */
    public void saveClickAd(Context context)
    {
        try{
            Calendar rightNow = Calendar.getInstance();
            String dayYearSave = getObject(context, "ad_day_year", "-1");
            int dayYear = Integer.valueOf(dayYearSave).intValue();
            if(dayYear != rightNow.get(Calendar.DAY_OF_YEAR))
            {
                saveObject(context,"ad_day_year",String.valueOf(rightNow.get(Calendar.DAY_OF_YEAR)));
                saveObject(context,"nbADClick","0");
            }
            String strClickCount = getObject(context, "nbADClick", "0");
            int clickCount = Integer.valueOf(strClickCount).intValue();

            if(clickCount == 0)
            {
                saveObject(context,"nbADClick","1");
            }else if(clickCount ==1)
            {
                saveObject(context,"nbADClick","2");
            }
        }catch (Exception ex)
        {
        }

    }

    /**
     * Shows a ready interstitial unless two clicks were counted today. If none is ready, it
     * reloads with immediate showing only when the last load failed; otherwise a load is assumed
     * to be in progress.
     */
    public void showMediationPopup(Context _context)
    {
        if (preventAdPopup(_context)) {
            return;
        }
        if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial("main_popup");
        } else {
            if(interstitialLoadFailed)
            {
                loadMediationPopup(true,_context);
            }
        }
    }

}
