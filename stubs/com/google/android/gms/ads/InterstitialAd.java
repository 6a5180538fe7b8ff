package com.google.android.gms.ads;

import android.content.Context;

import standin.AdActivity;

/**
 * Stand-in for Google Mobile Ads' old InterstitialAd API, not the SDK (see stubs/ in the README):
 * a load succeeds on the main looper unless the ad unit id is blank; a loaded ad shows once on the
 * stand-in ad screen, where a tap leaves the application.
 */
public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Fills any non-blank unit id locally, whereas the real SDK requests over the network.
     */
    public void loadAd(AdRequest request) {
        AdActivity.later(() -> {
            if (adUnitId == null || adUnitId.isBlank()) {
                listener.onAdFailedToLoad(1); // invalid request
            } else {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        AdActivity.show(context, listener::onAdOpened, listener::onAdLeftApplication,
                listener::onAdClosed);
    }
}
