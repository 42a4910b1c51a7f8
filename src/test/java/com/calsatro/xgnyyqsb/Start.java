/*
 * Drives the app from its welcome screen to the main screen as a person would, saving a PNG of
 * each screen that comes to the front, then presses each main tab and saves it too. follow
 * advances the main looper and builds whichever activity the app started, so the loop moves from
 * screen to screen. show and snap capture each screen into target/screens with a running number.
 * On every tenth step spent on the same screen, it taps the login agreement or the first book row,
 * so a screen waiting for input does not hold the run.
 */
package com.calsatro.xgnyyqsb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The host of the start command (README): starts the stand-in server, launches the manifest's
 * launcher, lets the app's timers run, taps what a person taps (consent, then each main tab) and
 * writes a PNG of each screen that comes to the front under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {
    /**
     * Relative to the working directory the test runs in; run creates it before the first snap.
     */
    private final File dir = new File("target/screens");
    /**
     * Counts screenshots so file names sort in the order taken: 01-..., 02-....
     */
    private int shots;

    @Test
    public void run() throws Exception {
        // Started here because this class does not extend TestSupport, whose @Before would do it.
        StubServer.start();
        dir.mkdirs();
        Activity screen = show(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        View consent = screen.findViewById(R.id.tertiaryButton);
        View box = screen.findViewById(R.id.logoImage);
        // Either view may be absent or hidden, so each is tapped only when shown.
        if (box != null && box.isShown()) TestSupport.press(box);
        if (consent != null && consent.isShown()) TestSupport.press(consent);
        // At most 300 steps of 200 ms looper time each; the loop ends as soon as MainActivity is
        // in front.
        for (int step = 0; step < 300 && !(screen instanceof MainActivity); step++) {
            Activity shown = screen;
            screen = follow(screen);
            // Taps are tried only when the same screen survived the step and the step index ends
            // in 9 (9, 19, 29...), so a fresh screen first gets time to load.
            if (screen != shown || step % 10 != 9) continue;
            // Agree on the login screen; with no book yet, choose the first series and book.
            View agree = screen.findViewById(R.id.shareButton);
            if (screen instanceof LoginActivity && agree != null && agree.isShown()) TestSupport.press(agree);
            if (screen instanceof com.calsatro.xgnyyqsb.book.BookActivity
                    || screen instanceof com.calsatro.xgnyyqsb.book.BookDetailActivity) tapFirstRow(screen.getWindow().getDecorView());
        }
        // Pressing order of the main tabs; each press is followed by 2 s of looper time (10 × 200
        // ms) before its snapshot, named tab0 to tab6.
        int[] tabs = {R.id.sixthItemLayoutId, R.id.thirdItemLayoutId, R.id.headerLayoutId, R.id.firstItemLayoutId,
                R.id.fourthItemLayoutId, R.id.secondItemLayoutId, R.id.fifthItemLayoutId};
        for (int i = 0; screen instanceof MainActivity && i < tabs.length; i++) {
            TestSupport.press(screen.findViewById(tabs[i]));
            for (int step = 0; step < 10; step++) run(200);
            snap(screen, "tab" + i);
        }
        StubServer.stop();
    }

    /**
     * Depth-first search for the first AdapterView that has rows, then taps the first clickable
     * view in its first row; returns false when no such list or clickable view is found.
     */
    private static boolean tapFirstRow(View view) {
        if (view instanceof android.widget.AdapterView && ((ViewGroup) view).getChildCount() > 0) {
            return tapFirstClickable(((ViewGroup) view).getChildAt(0));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapFirstRow(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /**
     * Presses the view itself if it has a click listener, otherwise the first descendant that
     * does, in child order.
     */
    private static boolean tapFirstClickable(View view) {
        if (view.hasOnClickListeners()) {
            TestSupport.press(view);
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapFirstClickable(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** Runs the app for a moment; a screen it starts comes to the front. */
    private Activity follow(Activity screen) throws Exception {
        run(200);
        // getNextStartedActivity pops the intent, so each started screen is built only once.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An implicit intent has no component and cannot be built as an activity, so the current
        // screen stays in front.
        if (next == null || next.getComponent() == null) return screen;
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return show(Robolectric.buildActivity(type, next).setup().get());
    }

    private Activity show(Activity screen) throws Exception {
        run(200);
        snap(screen, screen.getClass().getSimpleName());
        return screen;
    }

    private static void run(long millis) throws InterruptedException {
        // The real sleep lets background threads post their results before the looper runs them.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void snap(Activity screen, String name) throws Exception {
        View root = screen.getWindow().getDecorView();
        // A window not yet laid out has zero width, and createBitmap rejects a zero size, so the
        // shot is skipped.
        if (root.getWidth() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shots, name)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
