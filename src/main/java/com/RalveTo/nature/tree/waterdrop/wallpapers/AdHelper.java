/*
 * Wraps three interstitial ad networks (Facebook Audience Network, AdMob and IronSource) behind
 * static methods that share one selected network, the last host activity and the current ad
 * object. Callers must call setAdType before loadAd, and loadAd before isAdReady or any show,
 * because every switch reads adType and the show paths read the ad fields. launchWait either shows
 * the ad at once or starts AdWaitActivity for a result; the host activity forwards that result to
 * onAdActivityResult, which then shows the ad. Ad clicks are counted per calendar day in shared
 * preferences under a date-stamped key, and getDailyCount reads that count back.
 */
package com.RalveTo.nature.tree.waterdrop.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class AdHelper {

    /**
     * Number of loadAd calls since the class was loaded or resetLoadCount last ran. isAdReady
     * treats 0 as not ready, and the IronSource branch sets up the SDK only when this is exactly
     * 1.
     */
    private static int loadCount;
    /**
     * Network name in lower case, or null until setAdType runs. Switching on null throws
     * NullPointerException: loadAd and isAdReady catch it, and destroyAd checks for null first.
     */
    private static String adType;
    private static InterstitialAd facebookAd;
    private static com.google.android.gms.ads.InterstitialAd admobAd;
    private static AdRequest adRequest;
    /**
     * Last activity passed to loadAd. launchWait starts the wait screen from it, so this activity
     * receives the result and must forward it to onAdActivityResult.
     */
    private static Activity activity;
    /**
     * Same object as activity. It is used as the Context for toasts, preferences and the
     * wait-screen intent.
     */
    private static Context appContext;

    public static void setAdType(String type) {
        // Lower-casing lets a value such as "AdMob" still match the "admob" case. A null type
        // throws here.
        adType = type.toLowerCase();
    }

    public static void resetLoadCount() {
        loadCount = 0;
    }

    /**
     * Builds the same per-day key that the click callbacks increment. The key is "adhik" plus the
     * yyyy-mm-dd text of java.sql.Date with the hyphens removed, so each calendar day starts a new
     * counter at 0.
     */
    public static long getDailyCount(Activity activity) {
        String key = "adhik";
        java.sql.Date date = new java.sql.Date(System.currentTimeMillis());
        key += date.toString().replace("-", "");
        SharedPreferences prefs =
                activity.getSharedPreferences("smritiman", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    /**
     * Saves the activity, bumps loadCount, then creates and loads an interstitial for the selected
     * network. Any exception, including one from a null adType, is caught and only printed.
     */
    public static void loadAd(String unit_id, Activity activity) {
        try {
            AdHelper.activity = activity;
            AdHelper.appContext = activity;
            ++loadCount;
            switch (adType) {
                case "facebook":
                    facebookAd = new InterstitialAd(activity, unit_id);
                    facebookAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Reloading on dismiss keeps an ad loading for the next show. The
                            // listener reads the static field, so it reloads whatever ad object is
                            // current at that moment.
                            facebookAd.loadAd();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            Toast.makeText(appContext, "settlers: " + adError
                                    .getErrorMessage(), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // Reads today's count (0 if absent), adds 1 and writes it back with
                            // apply, which saves asynchronously. getDailyCount later reads this
                            // value.
                            String key = "adhik";
                            java.sql.Date date =
                                    new java.sql.Date(System.currentTimeMillis());
                            key += date.toString().replace("-", "");
                            SharedPreferences prefs =
                                    appContext.getSharedPreferences("smritiman", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putLong(key, prefs.getLong(key, 0) + 1);
                            editor.apply();
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });
                    facebookAd.loadAd();
                    break;
                case "admob":
                    admobAd = new com.google.android.gms.ads.InterstitialAd(activity);
                    admobAd.setAdUnitId(unit_id);
                    // The request is kept in a static field so the same built request can be
                    // passed to loadAd right after the listener is attached.
                    adRequest = new AdRequest.Builder()
                            .build();
                    admobAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // Load the next ad.
                            adRequest = new AdRequest.Builder()
                                    .build();
                            // A fresh request each time the ad closes loads the next interstitial.
                            admobAd.loadAd(adRequest);
                        }

                        @Override
                        public void onAdLeftApplication() {
                            // Runs when the user leaves the app from the ad. It increments the
                            // same daily key as the Facebook onAdClicked callback, so both
                            // networks feed one counter.
                            String key = "adhik";
                            java.sql.Date date =
                                    new java.sql.Date(System.currentTimeMillis());
                            key += date.toString().replace("-", "");
                            SharedPreferences prefs =
                                    appContext.getSharedPreferences("smritiman", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putLong(key, prefs.getLong(key, 0) + 1);
                            editor.apply();
                        }
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                        }

                        @Override
                        public void onAdLoaded() {
                        }
                        public void onAdOpened() {
                        }
                    });
                    admobAd.loadAd(adRequest);
                    break;

                case "ironsource":
                    // The SDK is set up and its listener registered only on the first loadAd call
                    // since the class was loaded or resetLoadCount ran. Later calls only request
                    // another interstitial.
                    if (loadCount==1) {
                        IronSource.init(activity, unit_id);
                        IronSource.setInterstitialListener(new InterstitialListener() {
                            /**
                             * Invoked when Interstitial Ad is ready to be shown after load function was called.
                             */
                            @Override
                            public void onInterstitialAdReady() {

                            }

                            /**
                             * invoked when there is no Interstitial Ad availableAd after calling load function.
                             *
                             * @param ironSourceError - reason why Interstitial ad did not load
                             */
                            @Override
                            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

                            }

                            /**
                             * Invoked when the Interstitial Ad Unit has opened. This is the impression indication.
                             */
                            @Override
                            public void onInterstitialAdOpened() {

                            }

                            /**
                             * Invoked when the ad was opened and shown successfully.
                             */
                            @Override
                            public void onInterstitialAdShowSucceeded() {

                            }

                            /**
                             * Invoked when the ad failed to show
                             *
                             * @param ironSourceError - An object which represents the reason of showInterstitialAd failure.
                             */
                            @Override
                            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

                            }

                            /**
                             * Invoked when end user clicked on the interstitial ad.
                             */
                            @Override
                            public void onInterstitialAdClicked() {

                            }

                            /**
                             * Invoked when the Interstitial Ad closes.
                             */
                            @Override
                            public void onInterstitialAdClosed() {
                                // Requesting the next interstitial on close gives
                                // isInterstitialReady a chance to be true again before the next
                                // show.
                                IronSource.loadInterstitial();
                            }
                        });
                    }
                    IronSource.loadInterstitial();
                    break;
                default:
                    // Reached when adType is set but matches none of the three networks. No ad is
                    // created.
                    System.out.println("birding baalaark TYPE. CHECK IF " +
                            "baalaark TYPE IS SET BY setADType");
            }
        } catch (Exception e) {
            System.out.println("took occurred");
        }
    }

    /**
     * Returns false before any loadAd call, and otherwise asks the selected network whether its ad
     * is loaded. A null ad field or a null adType throws inside the try and yields false.
     */
    public static boolean isAdReady() {
        try {
            if (loadCount==0) return false;
            switch (adType) {
                case "facebook":
                    return facebookAd.isAdLoaded();
                case "admob":
                    return admobAd.isLoaded();
                case "ironsource":
                    return IronSource.isInterstitialReady();
                default:
                    System.out.println("birding baalaark TYPE. CHECK IF " +
                            "baalaark TYPE IS SET BY setADType");
                    return false;
            }
        } catch (Exception e) {
            System.out.println("took occurred");
            return false;
        }
    }

    /**
     * A non-zero wait shows AdWaitActivity first, with request code 789. The ad is then shown
     * from onAdActivityResult, and 0 shows it at once.
     */
    public static void launchWait(long waitMillis) {
        try {
            // The wait is passed in the "stability" extra. AdWaitActivity reads that extra as its
            // countdown length.
            if(waitMillis != 0) {
                Intent intent = new Intent(appContext, AdWaitActivity.class);
                intent.putExtra("stability", waitMillis);
                // The wait screen is started from the activity saved by loadAd, so launchWait
                // needs a prior loadAd call.
                activity.startActivityForResult(intent, 789);
            } else {
                showAd();
            }
        } catch (Exception e) {
            System.out.println("took occurred");
        }
    }

    public static void destroyAd() {
        // Called from RateActivity.onDestroy. A null adType skips the switch entirely. The
        // Facebook ad is destroyed if it exists, the AdMob case does nothing, and the IronSource
        // case calls showInterstitial.
        if(adType!=null) switch (adType) {
            case "facebook":
                if (facebookAd != null) {
                    facebookAd.destroy();
                }
                break;
            case "admob":
                break;
            case "ironsource":
                IronSource.showInterstitial();
                break;
            default:
                System.out.println("anisa baalaark TYPE. CHECK IF " +
                        "baalaark TYPE IS SET BY setADType");
        }
    }

    static void onAdActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so the host activity can forward every result here.
        if (requestCode == 789) {
            // The ad is shown only when the wait screen finished normally.
            if (resultCode != Activity.RESULT_OK) return;
            showAd();
        }
    }

    /**
     * Shows the selected network's ad and skips a null Facebook or AdMob field. There is no try
     * here, so when this is called from onAdActivityResult a null adType throws to the caller.
     */
    static void showAd() {
        switch (adType) {
            case "facebook":
                if (facebookAd != null) {
                    facebookAd.show();
                }
                break;
            case "admob":
                if (admobAd != null) {
                    admobAd.show();
                }
                break;
            case "ironsource":
                IronSource.showInterstitial();
                break;
            default:
                System.out.println("birding baalaark TYPE. CHECK IF " +
                        "baalaark TYPE IS SET BY setADType");
        }
    }
}
