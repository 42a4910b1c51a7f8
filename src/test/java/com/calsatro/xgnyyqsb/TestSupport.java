package com.calsatro.xgnyyqsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioRecord;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calsatro.xgnyyqsb.alipay.PayDemoActivity;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.res2.IdRes;
import app.util.AppPrefs;
import stubserver.StubServer;

/**
 * What the tests share: the stand-in server around each test, with user 1 and book 101 in a fresh
 * session; waiting for the app's replies; the next screen; the latest toast; taps by text; sounds
 * and a recording; and the lock on book 101's units, checked in one place for every unit list that has it.
 */
public abstract class TestSupport {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        MyApplication.session.selectedPage = 1;
        MyApplication.session.curBook = 101;
        MyApplication.session.loaded = false;
        MyApplication.session.enabled = false;
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Runs the main looper, its clock standing still, until done holds (250 rounds of 20 ms at most). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(Duration.ZERO, done);
    }

    /** As waitFor, the looper's clock moving on by step each round, for the app's delayed posts. */
    public static void waitFor(Duration step, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(step);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The user with the index logs in on the stand-in from the device, as the welcome screen does. */
    public static void transformLogin(String userIndex, String device) throws Exception {
        AsyncHttpPost.post(AsyncHttpPost.API + "transform_login", "userIndex", userIndex, "device", device);
    }

    /** The first user logs in from this device. */
    public static void transformLogin() throws Exception {
        transformLogin("0", MyApplication.getDeviceCode());
    }

    /** Logs in with the book, as the app does, which stores it and its bought state. */
    public static void login() throws Exception {
        press(Robolectric.buildActivity(LoginActivity.class).setup().get().binding.shareButton);
        waitFor(() -> !AppPrefs.getBookJson(MyApplication.getInstance()).isEmpty());
    }

    /** The screen the app starts next, once it has started one. */
    public static Intent next() throws InterruptedException {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screen the app starts next, which must be of the type, brought up. */
    public static <T extends Activity> T open(Class<T> type) throws InterruptedException {
        Intent intent = next();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The text of the app's latest toast (ToastHelper draws its own view). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        return ((TextView) toast.getView().findViewById(IdRes.toastTitle)).getText().toString();
    }

    /**
     * Taps the view as a person would: scrolled into sight, it must show, measure at least 32dp each
     * way and carry a word or a picture; the touch goes to the window at the view's centre, so a view
     * that is covered or out of reach does not get it.
     */
    public static void press(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " does not show", view.isShown());
        float min = 32 * view.getResources().getDisplayMetrics().density;
        assertTrue(name + " is " + view.getWidth() + "x" + view.getHeight() + " px", view.getWidth() >= min && view.getHeight() >= min);
        assertTrue(name + " has neither word nor picture", labelled(view));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean labelled(View view) {
        if (!view.isShown()) return false;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) return true;
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (labelled(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** Presses the tile or key whose text is each of the tokens, in turn. */
    public static void tap(ViewGroup keys, String... tokens) {
        for (String token : tokens) {
            for (int i = 0; i < keys.getChildCount(); i++) {
                if (((TextView) keys.getChildAt(i)).getText().toString().equals(token)) {
                    press(keys.getChildAt(i));
                    break;
                }
            }
        }
    }

    /** Every sound the app plays lasts the given time; the list returned gathers their sources in order. */
    public static List<DataSource> soundsLasting(int millis) {
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(millis, 0);
        });
        return played;
    }

    /** The microphone, allowed, gives this many bytes of silence, then no more input; the flag tells when all are read. */
    public static AtomicBoolean recordSilence(int bytes) {
        AtomicBoolean full = new AtomicBoolean();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int recorded;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                if (recorded + size <= bytes) {
                    recorded += size;
                    return size;
                }
                full.set(true);
                LockSupport.parkNanos(5_000_000);
                return AudioRecord.ERROR_INVALID_OPERATION;
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        return full;
    }

    /**
     * Book 101's three units, once loaded: the second shows its lock and a tap on it (on the view
     * clickId, 0: the row) opens payment. Returns the first row on screen.
     */
    public static View checkLockedSecondUnit(AbsListView units, int lockId, int clickId) throws Exception {
        waitFor(() -> units.getAdapter() != null);
        assertEquals(3, units.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        View second = units.getChildAt(1);
        assertEquals(View.VISIBLE, second.findViewById(lockId).getVisibility());
        press(clickId == 0 ? second : second.findViewById(clickId));
        assertEquals(PayDemoActivity.class.getName(), next().getComponent().getClassName());
        return units.getChildAt(0);
    }
}
