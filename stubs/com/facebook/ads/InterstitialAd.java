package com.facebook.ads;

import android.content.Context;

import standin.AdActivity;

/**
 * Stand-in for Facebook Audience Network's interstitial, not the SDK (see stubs/ in the README):
 * a load succeeds on the main looper unless the placement id is blank; a loaded ad shows once on
 * the stand-in ad screen.
 */
public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded, destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Never contacts a network, unlike the real SDK, and fills any non-blank id.
     */
    public void loadAd() {
        AdActivity.later(() -> {
            if (destroyed) return;
            if (placementId == null || placementId.isBlank()) {
                listener.onError(this, new AdError("No fill: blank placement id"));
            } else {
                loaded = true;
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        AdActivity.show(context, () -> {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
        }, () -> listener.onAdClicked(this), () -> listener.onInterstitialDismissed(this));
        return true;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
