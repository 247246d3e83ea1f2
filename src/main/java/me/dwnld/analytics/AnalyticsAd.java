/*
 * Sends a fixed event name when a banner loads or fails to load, and drops the error code.
 * AnalyticsApp has to be set up first, because getInstance returns null until then.
 */
package me.dwnld.analytics;

import com.google.android.gms.ads.AdListener;

/**
 * Reports the banner ad's outcome to the usage analytics.
 */
public class AnalyticsAd extends AdListener {

    @Override
    public void onAdLoaded() {
        AnalyticsApp.getInstance().trackEvent("Ad.Banner.Loaded");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        AnalyticsApp.getInstance().trackEvent("Ad.Banner.FailedToLoad");
    }
}
