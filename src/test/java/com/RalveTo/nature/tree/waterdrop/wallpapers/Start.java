/*
 * Runs the app as a command-line program rather than as a test suite: main checks the arguments,
 * hands them over in a system property and runs Host through JUnit under Robolectric. Host copies
 * the given prefs files into the app's data directory, opens the launcher screen, then applies
 * each step to the screen on top. It keeps its own stack of screens, because Robolectric starts
 * nothing by itself: settle runs the looper, opens started screens, closes finishing ones and
 * passes results down until nothing changes. After the launch and each applied step, report prints
 * the top screen, latest toast and every prefs file, and saves a screenshot.
 */
package com.RalveTo.nature.tree.waterdrop.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.AdActivity;

/**
 * The start: runs the app with Robolectric as its host, as Android would run it on a device.
 * Usage: Start PREFS_DIR [STEP...], where PREFS_DIR holds shared_prefs XML files and each STEP is
 * rate, continue or close (a tap on that button of the rate screen), ad-click or ad-close (a tap
 * on, or closing of, the shown ad). Screenshots go to target/screens.
 */
public class Start {
    /**
     * The order matters only for the usage message.
     */
    static final List<String> STEPS = Arrays.asList("rate", "continue", "close", "ad-click", "ad-close");

    public static void main(String[] args) {
        // args[0] is the prefs directory and every later argument must be a known step; with a
        // directory alone the list is empty and the check passes.
        if (args.length == 0 || !Arrays.asList(args).subList(1, args.length).stream().allMatch(STEPS::contains)) {
            System.err.println("usage: PREFS_DIR [STEP...], each STEP one of " + STEPS);
            System.exit(2);
        }
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Robolectric loads Host in its own class loader, so the arguments go over as a property.
        System.setProperty("start.args", String.join("\n", args));
        // Exit code is 0 when Host.run passes and 1 on failure, with each trace on stderr; bad
        // usage already exited with 2.
        Result result = new JUnitCore().run(Host.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Host {
        /**
         * These fields are set inside Robolectric's sandbox when JUnit creates Host, so the
         * application and the property are both available here.
         */
        final Application app = RuntimeEnvironment.getApplication();
        /**
         * Undoes the newline join done in main.
         */
        final String[] args = System.getProperty("start.args").split("\n");
        /** The open screens, top first, and the request code that each was started for. */
        final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
        /**
         * -1 marks a screen not started for a result, such as the launcher's; close passes a
         * result down only for codes of 0 or more.
         */
        final Map<Activity, Integer> requestCodes = new HashMap<>();
        /** The launcher's screen, through which Robolectric tells what the app started. */
        Activity launched;

        @Test
        public void run() throws Exception {
            // Shared preferences are read from shared_prefs under the data directory, so the
            // copied XML files become the app's starting settings; REPLACE_EXISTING overwrites any
            // same-named file.
            File prefs = new File(app.getDataDir(), "shared_prefs");
            prefs.mkdirs();
            for (File file : new File(args[0]).listFiles()) {
                Files.copy(file.toPath(), new File(prefs, file.getName()).toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
            }
            for (int i = 0; i < args.length; i++) {
                // Index 0 is the launch, so reports are named "00-launch", "01-rate" and so on; a
                // step the top screen does not offer gets no report, leaving a gap in the numbers.
                String step = i == 0 ? "launch" : args[i];
                System.out.println("== " + step);
                if (i == 0) {
                    // -1 because nothing waits for a result from the launcher screen.
                    open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
                } else if (!act(step)) {
                    continue;
                }
                settle();
                report(prefs, String.format("%02d-%s", i, step));
            }
        }

        /** The screen on top, or null once the app has closed. */
        Activity top() {
            // peek reads the deque's head, where push put the newest screen.
            return screens.isEmpty() ? null : screens.peek().get();
        }

        /** Applies one step to the screen on top; false when that screen does not offer it. */
        boolean act(String step) {
            Activity top = top();
            // Ad steps apply only when the top is AdActivity; ad-close finishes it, and settle
            // then destroys it and resumes the screen below.
            if (step.startsWith("ad-")) {
                if (!(top instanceof AdActivity)) {
                    System.out.println("no ad is shown");
                    return false;
                }
                if (step.equals("ad-click")) {
                    tapAd(top);
                } else {
                    top.finish();
                }
                return true;
            }
            // Any step other than rate or continue is close, since main allowed only names from
            // STEPS.
            int id = step.equals("rate") ? R.id.abhrakasin
                    : step.equals("continue") ? R.id.sufficient : R.id.diffs;
            // The button must be on a RateActivity and shown, so a hidden Continue in the
            // rate-only layout is refused, not clicked.
            View button = top instanceof RateActivity ? top.findViewById(id) : null;
            if (button == null || !button.isShown()) {
                System.out.println("no " + step + " button is shown");
                return false;
            }
            button.performClick();
            return true;
        }

        /** Runs the looper as the device would: starts, finishes, results and the wait timer. */
        void settle() {
            // Each pass handles one event, checked in order: a started screen, then a finishing
            // one, then a pending wait timer; the first pass with none of these returns. 1000
            // passes bound the loop if screens keep starting.
            for (int n = 0; n < 1000; n++) {
                shadowOf(Looper.getMainLooper()).idle();
                // Only one started intent is taken per pass, so several starts are opened one by
                // one on later passes.
                IntentForResult started = shadowOf(launched).getNextStartedActivityForResult();
                Activity top = top();
                ActivityController<? extends Activity> finishing =
                        screens.stream().filter(s -> s.get().isFinishing()).findFirst().orElse(null);
                if (started != null) {
                    open(started.intent, started.requestCode);
                } else if (finishing != null) {
                    close(finishing);
                } else if (top instanceof AdWaitActivity) {
                    // The wait screen's timer is a delayed task that idle does not run;
                    // runToNextTask moves the clock to it, so the wait ends with no real time
                    // passing.
                    shadowOf(Looper.getMainLooper()).runToNextTask();
                } else {
                    return;
                }
            }
        }

        void open(Intent intent, int requestCode) {
            // An intent with no component, such as the store page, has no screen here, so it is
            // only printed and nothing is pushed.
            if (intent.getComponent() == null) {
                System.out.println("started outside the app: " + intent.getAction() + " " + intent.getData());
                return;
            }
            System.out.println("started " + intent.getComponent().getClassName());
            // Pauses the current top first, as Android pauses the screen that starts another.
            if (!screens.isEmpty()) screens.peek().pause();
            try {
                Class<? extends Activity> type =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                screens.push(Robolectric.buildActivity(type, intent).setup());
                // The first opened screen stays launched, even after it closes.
                if (launched == null) launched = screens.peek().get();
                requestCodes.put(screens.peek().get(), requestCode);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }

        /** Destroys a finishing screen; when it was on top, the one below gets its result and resumes. */
        void close(ActivityController<? extends Activity> done) {
            boolean onTop = done == screens.peek();
            screens.remove(done);
            System.out.println("finished " + done.get().getClass().getSimpleName());
            (onTop ? done.pause() : done).stop().destroy();
            if (!onTop || screens.isEmpty()) return;
            // open records every screen's request code, so this lookup finds one; a non-negative
            // code means the screen below asked for a result.
            if (requestCodes.get(done.get()) >= 0) {
                shadowOf(screens.peek().get()).receiveResult(done.getIntent(),
                        shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
            }
            // The result is delivered before resume, in the same order as Android.
            screens.peek().resume();
        }

        void report(File prefs, String name) throws Exception {
            Activity top = top();
            System.out.println("on top: " + (top == null ? "nothing, the app has closed"
                    : top.getClass().getSimpleName()));
            if (top instanceof RateActivity) {
                System.out.println("rate screen: image " + image(top)
                        + ", text \"" + ((TextView) top.findViewById(R.id.terrible)).getText() + "\", buttons"
                        + shown(top, R.id.abhrakasin) + shown(top, R.id.sufficient) + shown(top, R.id.diffs)
                        + ", finishing: " + top.isFinishing());
            }
            System.out.println("latest toast: " + ShadowToast.getTextOfLatestToast());
            // Sorting, and the TreeMap for keys, keep the printed prefs in the same order on every
            // run.
            String[] files = prefs.list();
            Arrays.sort(files);
            for (String file : files) {
                String prefsName = file.replaceAll("\\.xml$", "");
                System.out.println("prefs " + prefsName + ": "
                        + new TreeMap<>(app.getSharedPreferences(prefsName, 0).getAll()));
            }
            if (top != null) {
                View decor = top.getWindow().getDecorView();
                // Draws the decor view at its laid-out size; Host's NATIVE graphics mode makes the
                // drawing produce real pixels.
                Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                decor.draw(new Canvas(bitmap));
                File png = new File("target/screens/" + name + ".png");
                png.getParentFile().mkdirs();
                // try-with-resources closes the file even if compress fails; PNG is lossless, so
                // the quality of 100 has no effect.
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("screen: " + png);
            }
        }

        /** Taps the stand-in ad screen's ad. */
        static void tapAd(Activity ad) {
            ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        }

        /** The name of the drawable that the rate screen's image shows. */
        static String image(Activity activity) {
            // The drawable's resource id is not exposed, so ImageView's private mResource field is
            // read by reflection, then mapped to its entry name such as "peaceful".
            int id = ReflectionHelpers.getField(activity.findViewById(R.id.rate_5star_img), "mResource");
            return activity.getResources().getResourceEntryName(id);
        }

        static String shown(Activity activity, int id) {
            TextView button = activity.findViewById(id);
            // A shown button gives its text after a space, a hidden one gives "", so report can
            // append visible labels straight after "buttons".
            return button.isShown() ? " " + button.getText() : "";
        }
    }
}
