/*
 * Stand-in for the ironSource ad mediation SDK, which no registry here serves. There are no ads
 * to fill: every banner and interstitial load reports a failure to its listener.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {
    private static String appKey;
    private static InterstitialListener interstitialListener;

    public static void init(Activity activity, String key) {
        appKey = key;
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner, String placement) {
        banner.bannerListener.onBannerAdLoadFailed(new IronSourceError("No ad to fill " + placement));
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        if (banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /** The listener that the ad service reports to, as the last setInterstitialListener gave it. */
    public static InterstitialListener getInterstitialListener() {
        return interstitialListener;
    }

    public static void loadInterstitial() {
        interstitialListener.onInterstitialAdLoadFailed(new IronSourceError("No ad to fill"));
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    public static void showInterstitial(String placement) {
        interstitialListener.onInterstitialAdShowFailed(new IronSourceError("No ad to show " + placement));
    }
}
