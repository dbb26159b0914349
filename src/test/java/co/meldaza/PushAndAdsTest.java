/*
 * Checks what opening a OneSignal push does, the browser screen it can lead to, and how banners
 * and interstitials behave when no ad fills. A push's page and title are kept in the shared
 * Globals instance as browsURL and browsTitle. The After method clears them so one test's push
 * cannot reach the next. The interstitial checks follow which listener IronSource holds; a
 * different listener shows that the popup was loaded again.
 */
package co.meldaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import co.meldaza.activities.BrowserActivity_;
import co.meldaza.activities.MainActivity_;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import java.time.Duration;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushAndAdsTest {

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @After
    public void forgetThePush() {
        Globals.getInstance().browsURL = null;
        Globals.getInstance().browsTitle = null;
    }

    @Test
    public void pushWithPageDataOpensTheMainScreenThenTheBrowserWithTitleAndPage() throws Exception {
        // The kamuUrl and kamuTitle keys carry the page and its title. Opening the push starts the
        // main screen first.
        JSONObject data = new JSONObject().put("kamuUrl", "https://news.example/lesson.html").put("kamuTitle", "New lesson");
        OneSignal.openNotification(new OSNotification(null, data));
        Intent main = nextStarted();
        assertEquals(MainActivity_.class.getName(), main.getComponent().getClassName());

        // The browser is started only once the main screen runs its setup and finds the stored
        // page.
        Robolectric.buildActivity(MainActivity_.class, main).setup();
        Intent browserIntent = nextStarted();
        assertEquals(BrowserActivity_.class.getName(), browserIntent.getComponent().getClassName());
        BrowserActivity_ browser = Robolectric.buildActivity(BrowserActivity_.class, browserIntent).setup().get();
        assertEquals("New lesson", ((TextView) browser.findViewById(R.id.browserTitle)).getText().toString());
        assertEquals("https://news.example/lesson.html", shadowOf((WebView) browser.findViewById(R.id.browsWebView)).getLastLoadedUrl());
        // tempScreen covers the page at first. Advancing the main looper clock by three seconds
        // hides it and shows defaultScreen.
        assertEquals(View.VISIBLE, browser.findViewById(R.id.tempScreen).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, browser.findViewById(R.id.tempScreen).getVisibility());
        assertEquals(View.VISIBLE, browser.findViewById(R.id.defaultScreen).getVisibility());
    }

    @Test
    public void pushWithALaunchUrlStartsNothingAndOneWithoutDataOpensTheMainScreen() {
        // A push with a launch URL starts no screen, while one with no data opens the main screen
        // and stores no page.
        OneSignal.openNotification(new OSNotification("https://news.example/", new JSONObject()));
        assertNull(nextStarted());
        OneSignal.openNotification(new OSNotification(null, null));
        assertEquals(MainActivity_.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(Globals.getInstance().browsURL);
    }

    @Test
    public void browserWithNoUrlGoesBackToTheMainScreen() {
        // With no page, the browser finishes during creation and sends the user back to the main
        // screen, so only create() runs.
        BrowserActivity_ browser = Robolectric.buildActivity(BrowserActivity_.class).create().get();
        assertTrue(browser.isFinishing());
        assertEquals(MainActivity_.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void bannerGoesIntoItsContainerAndIsTakenOutWhenNoAdFills() {
        // Any banner left from an earlier test is taken out of its container first.
        // IronSource.loadBanner reports onBannerAdLoadFailed at once, so the new banner is removed
        // again, leaving the container empty while Globals still holds it.
        Globals.destroyBanner(Globals.getInstance().banner);
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        assertNotNull(Globals.getInstance().banner);
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.banner_container)).getChildCount());
    }

    @Test
    public void twoAdClicksCloseThePopupForTheDayAndANewDayOpensIt() {
        Context context = RuntimeEnvironment.getApplication();
        Globals ads = Globals.getInstance();
        // isInterstitialReady is false, so showing the popup sets up a fresh listener and load,
        // which is why first and retry differ.
        ads.loadMediationPopup(false, context);
        InterstitialListener first = IronSource.getInterstitialListener();
        ads.showMediationPopup(context);
        InterstitialListener retry = IronSource.getInterstitialListener();
        assertNotSame(first, retry);

        // Two clicks within one day reach the daily limit, after which showing the popup leaves
        // the listener as it was.
        retry.onInterstitialAdClicked();
        retry.onInterstitialAdClicked();
        ads.showMediationPopup(context);
        assertSame(retry, IronSource.getInterstitialListener());

        // Storing yesterday's day of year under ad_day_year places the limit in the past, so a new
        // listener is set. On 1 January this stores 0, which still differs from today's 1.
        int yesterday = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1;
        Globals.saveObject(context, "ad_day_year", String.valueOf(yesterday));
        ads.showMediationPopup(context);
        assertNotSame(retry, IronSource.getInterstitialListener());
    }
}
