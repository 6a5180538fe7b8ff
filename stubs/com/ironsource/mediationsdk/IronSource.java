package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import standin.AdActivity;

/**
 * Stand-in for ironSource's mediation SDK, not the SDK (see stubs/ in the README): one
 * interstitial; a load succeeds on the main looper unless the app key given to init is blank; a
 * ready ad shows once on the stand-in ad screen.
 */
public class IronSource {
    private static Activity activity;
    private static String appKey;
    private static InterstitialListener listener;
    private static boolean ready;

    public static void init(Activity activity, String appKey) {
        IronSource.activity = activity;
        IronSource.appKey = appKey;
        ready = false;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        IronSource.listener = listener;
    }

    /**
     * Checks only for a blank app key and never contacts a network, unlike the real SDK.
     */
    public static void loadInterstitial() {
        AdActivity.later(() -> {
            if (appKey == null || appKey.isBlank()) {
                listener.onInterstitialAdLoadFailed(new IronSourceError(501, "blank app key"));
            } else {
                ready = true;
                listener.onInterstitialAdReady();
            }
        });
    }

    public static boolean isInterstitialReady() {
        return ready;
    }

    public static void showInterstitial() {
        if (!ready) {
            listener.onInterstitialAdShowFailed(new IronSourceError(509, "no ad to show"));
            return;
        }
        ready = false;
        AdActivity.show(activity, () -> {
            listener.onInterstitialAdOpened();
            listener.onInterstitialAdShowSucceeded();
        }, listener::onInterstitialAdClicked, listener::onInterstitialAdClosed);
    }
}
