/*
 * Checks the rate screen's image, text and three buttons against settings written straight to its
 * prefs file. open clears that file, writes a fixed base set, applies the given overrides as
 * key/value pairs, commits, and starts the screen from the launcher intent, so each test begins
 * from the same prefs whatever an earlier test stored. shown reads a view's visibility, and image,
 * borrowed from Start.Host, names the drawable the screen shows. The tests then click buttons and
 * check which intent was started, which counters changed and whether the screen finishes.
 */
package com.RalveTo.nature.tree.waterdrop.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.RalveTo.nature.tree.waterdrop.wallpapers.Start.Host.image;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RateActivityTest {
    /**
     * The page Rate is expected to open: the store details page for this app's own package, read
     * from RateActivity's package name.
     */
    static final String STORE = "http://play.google.com/store/apps/details?id=" + RateActivity.class.getPackage().getName();

    /**
     * Stores settings that show the rate screen with no ad and no rate-only layout, then the
     * given key/value overrides, and opens the screen as the launcher does.
     */
    static ActivityController<RateActivity> open(Object... overrides) {
        Application app = RuntimeEnvironment.getApplication();
        // The file name comes from R.string.ryder, the same resource the screen uses; clear
        // removes keys left by earlier tests before the base values go in.
        SharedPreferences.Editor editor = app.getSharedPreferences(app.getString(R.string.ryder), 0).edit().clear()
                .putString("engraved", "Rate us").putString("brian", "admob").putString("liquor", "unit")
                .putString("gandhik", "AD").putString("festivals", "options").putString("illinois", "Pub")
                .putString("expands", "0,1500").putLong("clit", 5);
        // Overrides come as name then value; a String is stored as a string and any Number as a
        // long, so 1 becomes long 1. An odd count throws on i + 1.
        for (int i = 0; i < overrides.length; i += 2) {
            if (overrides[i + 1] instanceof String) editor.putString((String) overrides[i], (String) overrides[i + 1]);
            else editor.putLong((String) overrides[i], ((Number) overrides[i + 1]).longValue());
        }
        // commit writes synchronously, so every value is in place before the screen is built.
        editor.commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms the launcher entry is RateActivity, so the screen opens as a device launcher
        // would open it.
        assertEquals(RateActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(RateActivity.class, launch).setup();
    }

    static boolean shown(RateActivity activity, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both read as hidden.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void opensFromLauncherWithRateAndContinue() {
        RateActivity activity = open().get();
        // Base settings give the "peaceful" image and show the "engraved" value as the text.
        assertEquals("peaceful", image(activity));
        assertEquals("Rate us", ((TextView) activity.findViewById(R.id.terrible)).getText().toString());
        assertTrue(shown(activity, R.id.abhrakasin) && shown(activity, R.id.sufficient));
        assertFalse(shown(activity, R.id.diffs));
    }

    @Test
    public void imageIsChopperOnceAdsOrRatingWereUsed() {
        // Any one of these counters at 1 switches the image to "chopper"; "randomized" must reach
        // 3, since 2 still shows "peaceful".
        for (String counter : new String[] {"calcium", "zoology", "decline"}) {
            assertEquals(counter, "chopper", image(open(counter, 1).get()));
        }
        assertEquals("chopper", image(open("randomized", 3).get()));
        assertEquals("peaceful", image(open("randomized", 2).get()));
    }

    @Test
    public void rateOnlyLayoutCentresRateAndShowsClose() {
        // "gandhik" "RATE" with "francs" 1 and "ways" 2 hides Continue, shows Close, centres Rate
        // without right alignment, and raises "randomized" from 0 to 1.
        RateActivity activity = open("gandhik", "RATE", "francs", 1, "ways", 2).get();
        assertFalse(shown(activity, R.id.sufficient));
        assertTrue(shown(activity, R.id.diffs));
        // getRules holds one anchor per verb: 0 means the rule is off and RelativeLayout.TRUE
        // means it is on.
        int[] rules = ((RelativeLayout.LayoutParams) activity.findViewById(R.id.abhrakasin).getLayoutParams()).getRules();
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(1, activity.prefs.getLong("randomized", 0));
    }

    @Test
    public void rateOnlyRule() {
        // "francs" 2 keeps Close hidden; "sanders" 1 hides it unless "liquor" is blank. With
        // "gandhik" still "AD", Close shows when "downhill" 6 exceeds "flock" 5 with "vinod" 1,
        // but not at 5 against 5 or without "vinod".
        assertFalse(shown(open("gandhik", "RATE", "francs", 2, "ways", 2).get(), R.id.diffs));
        assertFalse(shown(open("gandhik", "RATE", "ways", 1, "sanders", 1).get(), R.id.diffs));
        assertTrue(shown(open("gandhik", "RATE", "ways", 1, "sanders", 1, "liquor", "").get(), R.id.diffs));
        assertTrue(shown(open("downhill", 6, "flock", 5, "ways", 1, "vinod", 1).get(), R.id.diffs));
        assertFalse(shown(open("downhill", 5, "flock", 5, "ways", 1, "vinod", 1).get(), R.id.diffs));
        assertFalse(shown(open("downhill", 6, "flock", 5, "ways", 1).get(), R.id.diffs));
    }

    @Test
    public void rateOpensStorePageAndCloses() {
        RateActivity activity = open().get();
        activity.findViewById(R.id.abhrakasin).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());
        assertEquals(1208483840, store.getFlags());
        // The tap is counted in "decline" once the store page starts.
        assertEquals(1, activity.prefs.getLong("decline", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateWithNoStoreAppJustCloses() {
        // checkActivities makes a start fail when nothing resolves the intent, as on a device with
        // no store app; the screen must then start nothing, leave "decline" at 0 and still finish.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        RateActivity activity = open().get();
        activity.findViewById(R.id.abhrakasin).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, activity.prefs.getLong("decline", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateAfterAdsOpensPublisherOrOptions() {
        String publisher = "https://play.google.com/store/apps/developer?id=Pub";
        // Each case is the expected target, then overrides. "festivals" "Publisher" leads to the
        // developer page built from "illinois" "Pub", while "both" leads there in one row and to
        // bunch in another, depending on the other counters.
        Object[][] cases = {
                {publisher, new Object[] {"calcium", 1, "festivals", "Publisher"}},
                {publisher, new Object[] {"decline", 1, "festivals", "both", "ways", 1, "vinod", 1}},
                {bunch.class.getName(), new Object[] {"randomized", 3, "festivals", "both", "ways", 1}},
                {bunch.class.getName(), new Object[] {"zoology", 1}},
        };
        for (Object[] c : cases) {
            RateActivity activity = open((Object[]) c[1]).get();
            activity.findViewById(R.id.abhrakasin).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            // An intent with no component points outside the app, so its data URL is compared;
            // otherwise the started class name is.
            assertEquals(c[0], started.getComponent() == null ? started.getDataString()
                    : started.getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void closeFinishes() {
        RateActivity activity = open("gandhik", "RATE", "ways", 1).get();
        activity.findViewById(R.id.diffs).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishesWhenResumedAgain() {
        // A screen paused and resumed once finishes at once; with adWaitTime set to 1500, the
        // first return keeps it open and only the second finishes it.
        ActivityController<RateActivity> screen = open().pause().resume();
        assertTrue(screen.get().isFinishing());
        screen = open();
        screen.get().adWaitTime = 1500;
        assertFalse(screen.pause().resume().get().isFinishing());
        assertTrue(screen.pause().resume().get().isFinishing());
    }
}
