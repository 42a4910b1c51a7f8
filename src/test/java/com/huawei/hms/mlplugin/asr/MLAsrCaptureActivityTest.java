/*
 * Checks that the speech capture activity closes with result code 0 (RESULT_CANCELED) and an empty
 * result extra in two cases: when backed out, and when touched outside its window. The second test
 * first confirms that the window is shorter than the display. It then dispatches a down and an up
 * event 100 px below the window's bottom edge.
 */
package com.huawei.hms.mlplugin.asr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The speech capture dialog runs on the stand-in engine, which hears nothing. */
@RunWith(RobolectricTestRunner.class)
public class MLAsrCaptureActivityTest {
    @Test
    public void backingOutReturnsAnEmptyResult() {
        MLAsrCaptureActivity capture = Robolectric.buildActivity(MLAsrCaptureActivity.class).setup().get();
        capture.onBackPressed();

        assertTrue(capture.isFinishing());
        assertEquals(0, shadowOf(capture).getResultCode());
        // The result intent exists even though nothing was heard; its result extra is the empty
        // string.
        assertEquals("", shadowOf(capture).getResultIntent().getStringExtra("result"));
    }

    /** The dialog floats over the screen: a tap below it, outside its window, closes it with what was heard. */
    @Test
    public void tapOutsideTheDialogReturnsAnEmptyResult() {
        MLAsrCaptureActivity capture = Robolectric.buildActivity(MLAsrCaptureActivity.class).setup().get();
        View window = capture.getWindow().getDecorView();
        // The window must be shorter than the display, or no point below it would lie outside the
        // window.
        assertTrue(window.getHeight() < window.getResources().getDisplayMetrics().heightPixels);
        float x = window.getWidth() / 2f, y = window.getHeight() + 100;
        long now = SystemClock.uptimeMillis();
        // Both events use the same time and point, forming one tap outside the window.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            capture.dispatchTouchEvent(event);
            // Each event goes back to the pool once dispatched.
            event.recycle();
        }

        assertTrue(capture.isFinishing());
        assertEquals(0, shadowOf(capture).getResultCode());
        assertEquals("", shadowOf(capture).getResultIntent().getStringExtra("result"));
    }
}
