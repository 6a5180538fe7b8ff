/*
 * Shows a rate screen whose buttons depend on counters kept in shared preferences. The counters
 * record whether the user already declined, how many ads were shown, and how many times the screen
 * was forced into rate-only mode. The rate button opens this app's store page the first time, and
 * later opens a developer page or the bunch activity. The continue button may show an interstitial
 * through AdHelper, waiting first when configured, and the close button only finishes. onCreate
 * loads the ad when conditions allow, onActivityResult forwards to AdHelper, onDestroy releases
 * the ad, and onResume finishes the screen once the user comes back.
 */
package com.RalveTo.nature.tree.waterdrop.wallpapers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

public class RateActivity extends Activity {
        public  Activity activity;
        Button rateButton;
        Button continueButton;
        SharedPreferences prefs;
        SharedPreferences.Editor editor;
        /**
         * Counts onResume calls on this instance; the first call is the initial display.
         */
        long resumeCount;
        String house;
        String speedy;
        long calciumCount, zoologyCount, redmondCount, canoeCount, waysCount,
                vinodCount, downhillCount, flockCount, harinarayanCount, declineCount,
                randomizedCount;
        /**
         * Stays 0 until the continue button reads the wait from the "expands" preference. onResume
         * uses it to allow one extra resume for the wait screen.
         */
        long adWaitTime;
        Settings settings;
        private InterstitialAd interstitialAd;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            resumeCount = 0;
            settings = new Settings();
            //get all shared preferences
            prefs = getSharedPreferences(
                    getString(R.string.ryder), Context.MODE_PRIVATE);
            // Missing string preferences come back as null. adUnitId is dereferenced on every
            // onCreate, and programmer in some branches, so both must be stored beforehand.
            settings.adType = prefs.getString("brian", null);
            settings.adUnitId = prefs.getString("liquor", null);
            settings.hyper = prefs.getLong("tailed", 0);
            settings.laos = prefs.getLong("sanders", 0);
            settings.mayur = prefs.getLong("molecule", 0);
            settings.guts = prefs.getLong("clit", 0);
            settings.summer = prefs.getLong("francs", 0);
            settings.programmer = prefs.getString("gandhik", null);
            settings.economical = prefs.getString("festivals", null);
            settings.publisherId = prefs.getString("illinois", null);
            calciumCount = prefs.getLong("calcium", 0);
            zoologyCount = prefs.getLong("zoology", 0);
            canoeCount = prefs.getLong("canoe", 0);
            redmondCount = prefs.getLong("redmond", 0);
            waysCount = prefs.getLong("ways", 0);
            vinodCount = prefs.getLong("vinod", 0);
            downhillCount = prefs.getLong("downhill", 0);
            flockCount = prefs.getLong("flock", 0);
            harinarayanCount = prefs.getLong("harinarayan", 0);
            declineCount = prefs.getLong("decline", 0);
            randomizedCount = prefs.getLong("randomized", 0);

            setContentView(R.layout.cakes);
            rateButton = findViewById(R.id.abhrakasin);
            continueButton = findViewById(R.id.sufficient);
            rateButton.setOnClickListener(new RateClickListener(this));
            continueButton.setOnClickListener(new ContinueClickListener(this));

            ImageView image = findViewById(R.id.rate_5star_img);
            Button closeButton = findViewById(R.id.diffs);
            closeButton.setVisibility(View.GONE);
            closeButton.setOnClickListener(new CloseClickListener(this));

            // Rate mode, with the rating image, applies when calcium plus zoology is 0, the user
            // never declined, and the screen was forced to rate-only fewer than 3 times.
            if (calciumCount + zoologyCount == 0 && declineCount < 1 && randomizedCount < 3) {
                image.setImageResource(R.drawable.peaceful);

                // Forces rate-only when ads are off (laos is 0 or the unit id is empty), ways
                // exceeds summer and programmer is "RATE"; or when downhill plus flock exceeds 10
                // and ways plus vinod exceeds 1. For example, downhill 6, flock 5, ways 1 and
                // vinod 1 give 11 > 10 and 2 > 1.
                if (((settings.laos == 0 || settings.adUnitId.equals("")) &&
                        waysCount > settings.summer &&
                        settings.programmer.equals("RATE")) ||
                        (downhillCount + flockCount > 10 && waysCount + vinodCount > 1)) {
                    continueButton.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams params =
                            (RelativeLayout.LayoutParams) rateButton.getLayoutParams();
                    // A value of 0 removes the rule.
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    // Centres the rate button in place of the right alignment, because the
                    // continue button is now hidden.
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    rateButton.setLayoutParams(params);
                    closeButton.setVisibility(View.VISIBLE);
                    editor = prefs.edit();
                    // After three forced rounds, the outer check (randomized < 3) fails, so the
                    // screen stops entering this branch.
                    editor.putLong("randomized", prefs.getLong("randomized", 0) + 1);
                    editor.apply();
                    // Keeps the cached count in step, so the ad check below and RateClickListener
                    // see this round.
                    ++randomizedCount;
                }
            } else image.setImageResource(R.drawable.chopper);
            TextView message = findViewById(R.id.terrible);
            message.setText(prefs.getString("engraved", null));

            // Loads an ad only with a non-empty unit id and a non-zero guts, and when the "AD"
            // interval condition holds, laos is above 0, or a rate-only round has occurred,
            // including one counted just above.
            if (!settings.adUnitId.equals("") && settings.guts != 0 && (
                            (settings.laos == 0 && waysCount > settings.summer &&
                            settings.programmer.equals("AD")) || settings.laos > 0
                            || randomizedCount > 0)) {
                AdHelper.setAdType(settings.adType);
                AdHelper.loadAd(settings.adUnitId, this);
            }
        }

    @Override
    protected void onDestroy() {
        AdHelper.destroyAd();
        super.onDestroy();
    }

    @Override
        protected  void onResume() {
            super.onResume();
            ++resumeCount;
            if (adWaitTime == 0) {
                if (resumeCount > 1) {
                    finish();
                }
            } else {
                if (resumeCount > 2) {
                    finish();
                }
            }
        }

        static class CloseClickListener implements View.OnClickListener {
        final RateActivity activity;

        CloseClickListener(RateActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

        static class RateClickListener implements View.OnClickListener {
            final RateActivity activity;

            RateClickListener(RateActivity activity) {
                this.activity = activity;
            }

            @Override
            public void onClick(View v) {
                //if ad has not been clicked and not cleared (randomized) then lead to the store page for rating
                if (activity.calciumCount + activity.zoologyCount == 0 &&
                        activity.declineCount < 1 && activity.randomizedCount < 3) {
                    // Opens this app's store page. NO_HISTORY keeps that screen off the back
                    // stack, and the other two flags open it as a separate task.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" +
                                    activity.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        activity.startActivity(intent);
                        // The decline counter is written only after startActivity succeeds. Once
                        // it is 1, later visits show the other image and take the else branch.
                        activity.editor = activity.prefs.edit();
                        activity.editor.putLong("decline", activity.prefs.getLong("decline", 0) + 1);
                        activity.editor.apply();
                        activity.declineCount += 1;
                    } catch (ActivityNotFoundException ex) {
                        activity.finish();
                    }
                } else {
                    //if ads has been clicked or rate was randomized then
                    //show publisher or options page
                    //if both then every second time show options else publisher
                    if (((activity.waysCount + activity.vinodCount) % 2 == 0 &&
                            activity.settings.economical.toLowerCase().equals("both")) ||
                        activity.settings.economical.toLowerCase().equals("publisher")) {
                        //publisher
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/developer?id=" +
                                        activity.prefs.getString("illinois", null)));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            activity.finish();
                        }
                    } else { //options
                        Intent intent = new Intent(activity, bunch.class);
                        activity.startActivity(intent);
                    }
                }
                // Every branch ends the rate screen here, including the error paths that already
                // called finish.
                activity.finish();
            }
        }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Forwards every result; AdHelper acts only on its own wait request code.
        AdHelper.onAdActivityResult(requestCode, resultCode, intent);
    }

    static class ContinueClickListener implements View.OnClickListener {
            final RateActivity activity;

            ContinueClickListener(RateActivity activity) {
                this.activity = activity;
            }

            @Override
            public void onClick(View v) {

                //only if ad exists and interval reached or randomized then show ad
                if(activity.prefs.getLong("clit", 0) > activity.prefs.getLong("zoology", 0) &&
                        ((activity.settings.laos == 0 && activity.waysCount >
                                activity.settings.summer && activity.settings.programmer.equals("AD")) ||
                                activity.prefs.getLong("sanders", 0) > 0||
                                activity.randomizedCount > 0) &&
                        AdHelper.getDailyCount(activity) < 3 && activity.prefs.getLong("decline",0) < 1) {

                    // If the ad has not finished loading, the screen closes without showing
                    // anything.
                    if (AdHelper.isAdReady() && AdHelper.getDailyCount(activity) < 3) {
                        //show ad and record stats
                        activity.editor = activity.prefs.edit();
                        // Counters are recorded before the show starts, so they count this attempt
                        // even if the network fails to show the ad.
                        activity.editor.putLong("zoology", activity.prefs.getLong("zoology", 0) + 1);
                        activity.editor.putLong("redmond", activity.prefs.getLong("redmond", 0) + 1);
                        activity.editor.apply();
                        activity.zoologyCount += 1;
                        activity.redmondCount += 1;
                        // "expands" must hold at least two comma-separated values, and the second
                        // is the wait in milliseconds; for example, "x,3000" gives 3000.
                        String adWaitedValues[] = activity.prefs.getString("expands","").split(",");
                        activity.adWaitTime = Long.parseLong(adWaitedValues[1]);
                        // adWaitTime is set just before this call, so onResume already allows the
                        // extra resume that comes from the wait screen.
                        AdHelper.launchWait(activity.adWaitTime);
                    } else activity.finish();
                } else activity.finish();
            }
        }
}
