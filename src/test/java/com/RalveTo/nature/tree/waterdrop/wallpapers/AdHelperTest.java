/*
 * Drives the rate screen and the ad helper together under Robolectric to check when an ad is
 * preloaded, when Continue shows one, and how each ad type loads, shows and reloads. Each test
 * starts from RateActivityTest.open, which writes settings to the prefs file and opens the rate
 * screen, then runs the main looper with idle so that queued loads finish before isAdReady is
 * read. AdHelper keeps its ad state in static members, so resetLoadCount runs before every test
 * and between cases inside a loop. adScreen takes the intent that the last show started and builds
 * the ad screen from it.
 */
package com.RalveTo.nature.tree.waterdrop.wallpapers;

import static com.RalveTo.nature.tree.waterdrop.wallpapers.RateActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.AdActivity;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
    /** Settings under which the rate screen preloads an ad and Continue may show it, and more. */
    static Object[] adMode(Object... more) {
        // The result is flat key/value pairs for open, with "ways" 1 first and the extra pairs
        // after it; open writes pairs in order, so a later pair for the same key wins, e.g.
        // adMode("ways", 0) stores 0.
        return Stream.concat(Stream.of("ways", 1),
                Arrays.stream(more)).toArray();
    }

    @Before
    public void noAdLoaded() {
        // AdHelper's state is static and outlives a test, so without this a ready ad from an
        // earlier test would make results depend on test order.
        AdHelper.resetLoadCount();
    }

    static void idle() {
        // Ad loads here finish through tasks on the main looper, so isAdReady stays false until
        // the queued tasks run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the ad screen that was just started, as Android would. */
    static ActivityController<AdActivity> adScreen(Activity activity) {
        // Consumes the next started intent, so a second call without another show gets null and
        // fails on getComponent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(AdActivity.class, started).setup();
    }

    @Test
    public void preloadsAdOnOpen() {
        // The type is given as "FaceBook" in mixed case, and the test still expects a ready ad.
        open(adMode("brian", "FaceBook"));
        idle();
        assertTrue(AdHelper.isAdReady());
    }

    @Test
    public void preloadRule() {
        // Each row is the expected readiness, then override pairs; copyOfRange drops element 0 so
        // open gets only pairs. E.g. the third row adds "clit" 0 to "sanders" 1 and expects no
        // preload, and the last expects none when "gandhik" is "OFF" even with "ways" 1.
        Object[][] cases = {{true, "sanders", 1}, {true, "gandhik", "RATE", "randomized", 1},
                {false, "sanders", 1, "clit", 0}, {false, "sanders", 1, "liquor", ""},
                {false, "ways", 1, "francs", 1}, {false, "gandhik", "OFF", "ways", 1}};
        for (Object[] c : cases) {
            // An ad loaded for one row would still be ready in the next without this reset.
            AdHelper.resetLoadCount();
            open(Arrays.copyOfRange(c, 1, c.length));
            idle();
            assertEquals(c[0], AdHelper.isAdReady());
        }
    }

    @Test
    public void continueWaitsThenShowsAdAndScreenClosesAfterIt() {
        ActivityController<RateActivity> screen = open(adMode());
        RateActivity activity = screen.get();
        idle();
        // Continue is expected to raise "zoology" and "redmond" to 1 and start a wait screen with
        // "stability" 1500, the second number of the default "expands" value "0,1500".
        activity.findViewById(R.id.sufficient).performClick();
        assertEquals(1, activity.prefs.getLong("zoology", 0));
        assertEquals(1, activity.prefs.getLong("redmond", 0));
        Intent wait = shadowOf(activity).getNextStartedActivity();
        assertEquals(1500, wait.getLongExtra("stability", 0));
        // Pausing mirrors Android moving the rate screen behind the wait screen; the later resume
        // is when it acts on the result.
        screen.pause();
        Activity waitScreen = Robolectric.buildActivity(AdWaitActivity.class, wait).setup().get();
        // At 1400 of 1500 ms the wait screen is still open; the last 100 ms makes it finish with
        // RESULT_OK, so the wait lasts the "stability" value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertFalse(waitScreen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(waitScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(waitScreen).getResultCode());
        // Robolectric does not pass the result back by itself, so it is handed to the rate screen
        // before resume.
        shadowOf(activity).receiveResult(wait, Activity.RESULT_OK, shadowOf(waitScreen).getResultIntent());
        screen.resume();
        // Starting the ad leaves the rate screen open; it finishes only once the ad screen is
        // destroyed and the rate screen resumes again.
        assertFalse(activity.isFinishing());
        ActivityController<AdActivity> ad = adScreen(activity);
        screen.pause();
        ad.pause().stop().destroy();
        screen.resume();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void continueShowsAdAtOnceOrNoneOnCancelledWait() {
        // With "expands" set to "x,0", Continue starts the ad screen with no wait; adScreen fails
        // unless the next started screen is the ad.
        RateActivity activity = open(adMode("expands", "x,0")).get();
        idle();
        activity.findViewById(R.id.sufficient).performClick();
        adScreen(activity);
        AdHelper.resetLoadCount();
        activity = open(adMode()).get();
        idle();
        activity.findViewById(R.id.sufficient).performClick();
        Intent wait = shadowOf(activity).getNextStartedActivity();
        // A cancelled wait must start nothing at all.
        shadowOf(activity).receiveResult(wait, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void continueClosesWhenNoAdIsAllowed() {
        // Each row overrides adMode, after which Continue must start nothing and finish the
        // screen, e.g. "liquor" set to an empty string.
        Object[][] cases = {{"clit", 0}, {"ways", 0}, {"decline", 1}, {"liquor", ""}};
        for (Object[] settings : cases) {
            AdHelper.resetLoadCount();
            RateActivity activity = open(adMode(settings)).get();
            idle();
            activity.findViewById(R.id.sufficient).performClick();
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void eachAdTypeLoadsShowsAndReloads() {
        Activity activity = open().get();
        // For each type name, in any case, a load makes the ad ready, showing uses it up, and
        // destroying the ad screen starts a new load that idle completes.
        for (String type : new String[] {"FACEBOOK", "AdMob", "ironSource"}) {
            AdHelper.resetLoadCount();
            assertFalse(AdHelper.isAdReady());
            AdHelper.setAdType(type);
            AdHelper.loadAd("unit", activity);
            idle();
            assertTrue(type, AdHelper.isAdReady());
            AdHelper.showAd();
            assertFalse(AdHelper.isAdReady());
            adScreen(activity).pause().stop().destroy();
            idle();
            assertTrue(type, AdHelper.isAdReady());
            // Drops the reloaded ad so the next type starts from not ready.
            AdHelper.resetLoadCount();
            assertFalse(AdHelper.isAdReady());
        }
    }

    @Test
    public void destroyingRateScreenDestroysFacebookAd() {
        ActivityController<RateActivity> screen = open(adMode("brian", "facebook"));
        idle();
        screen.pause().stop().destroy();
        assertFalse(AdHelper.isAdReady());
    }

    @Test
    public void unknownTypePrintsAndIsNeverReady() {
        // Captures what loadAd prints for an unknown type; finally restores System.out even when
        // an assertion fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            AdHelper.setAdType("unity");
            AdHelper.loadAd("unit", open().get());
            idle();
            assertFalse(AdHelper.isAdReady());
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("CHECK IF baalaark TYPE IS SET BY setADType"));
    }

    @Test
    public void adClicksCountTodayAndThreeStopContinueAds() {
        RateActivity activity = open(adMode()).get();
        // Three shows and taps across two types; tapAd clicks the ad screen's first content view.
        // Three taps reach getDailyCount, after which Continue starts nothing and closes even
        // though adMode allows ads.
        for (String type : new String[] {"facebook", "admob", "facebook"}) {
            AdHelper.setAdType(type);
            AdHelper.loadAd("unit", activity);
            idle();
            AdHelper.showAd();
            Start.Host.tapAd(adScreen(activity).get());
        }
        assertEquals(3, AdHelper.getDailyCount(activity));
        activity.findViewById(R.id.sufficient).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void facebookLoadErrorShowsToast() {
        AdHelper.setAdType("facebook");
        // A blank placement id fails the Facebook load, and the expected toast is the error
        // message after the "settlers: " prefix.
        AdHelper.loadAd(" ", open().get());
        idle();
        assertEquals("settlers: No fill: blank placement id", ShadowToast.getTextOfLatestToast());
    }
}
