package com.facebook.ads;

/** Stand-in for Facebook Audience Network's interstitial listener (see stubs/ in the README). */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
