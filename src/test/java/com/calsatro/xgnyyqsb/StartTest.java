package com.calsatro.xgnyyqsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.book.BookActivity;
import com.calsatro.xgnyyqsb.book.BookDetailActivity;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.toast.MessageDialog;
import app.util.AppPrefs;
import stubserver.StubServer;

/** The start: welcome, login, book choice and the main screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        MyApplication.session.selectedPage = 0;
        MyApplication.session.curBook = 0;
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** Lets the app run (replies, timers) until it starts a screen, then brings that screen up. */
    private static Activity next() throws Exception {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            }
        }
        throw new AssertionError("no screen was started; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void login(String userIndex, String device) throws Exception {
        AsyncHttpPost.post(AsyncHttpPost.API + "transform_login", "userIndex", userIndex, "device", device);
    }

    private static void storeUser(int userId, int bookId) {
        AppPrefs.saveLoginMode(RuntimeEnvironment.getApplication(), 1);
        RuntimeEnvironment.getApplication().getSharedPreferences("kaouyu", Context.MODE_PRIVATE).edit()
                .putInt("UserID", userId).putInt("CurBook", bookId).commit();
    }

    @Test
    public void newUserReachesTheMainScreenWithTheServersBook() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, welcome.binding.bottomLayout.getVisibility());
        welcome.binding.logoImage.performClick();
        welcome.binding.tertiaryButton.performClick();

        LoginActivity login = (LoginActivity) next();
        assertEquals(1, MyApplication.session.selectedPage);
        login.binding.shareButton.performClick();
        BookActivity books = (BookActivity) next();
        for (int i = 0; i < 100 && books.binding.listView.getAdapter() == null; i++) idle();
        books.binding.listView.getAdapter().getView(0, null, books.binding.listView).findViewById(app.res2.IdRes.titleText).performClick();
        BookDetailActivity detail = (BookDetailActivity) next();
        for (int i = 0; i < 100 && detail.binding.gridView.getAdapter() == null; i++) idle();
        detail.binding.gridView.getAdapter().getView(0, null, detail.binding.gridView).performClick();

        login = (LoginActivity) next();
        login.binding.shareButton.performClick();
        MainActivity main = (MainActivity) next();
        assertEquals("人教PEP英语三年级上册", login.binding.titleText.getText().toString());
        assertEquals(101, MyApplication.session.curBook);
        assertEquals(View.VISIBLE, main.binding.thirdItemLayout.getVisibility());
        assertTrue(main.homeFragment.isAdded());
    }

    @Test
    public void secondStartWithTheStoredUserSkipsTheConsentPanel() throws Exception {
        login("0", MyApplication.getDeviceCode());
        storeUser(1, 101);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(View.GONE, welcome.binding.bottomLayout.getVisibility());
        assertTrue(next() instanceof LoginActivity);
        assertEquals(101, MyApplication.session.curBook);
    }

    @Test
    public void loginFromAnotherDeviceShowsTheDialog() throws Exception {
        login("0", MyApplication.getDeviceCode());
        login("1", "another-device");
        storeUser(1, 101);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        for (int i = 0; i < 250 && ShadowDialog.getLatestDialog() == null; i++) idle();
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.messageView.getText().toString().contains("其他设备"));
    }

    @Test
    public void deviceCheckOnResumeShowsTheForcedExitDialog() throws Exception {
        login("0", MyApplication.getDeviceCode());
        login("1", "another-device");
        MyApplication.session.selectedPage = 1;
        BookActivity screen = Robolectric.buildActivity(BookActivity.class).setup().get();
        for (int i = 0; i < 250 && screen.alertDialog == null; i++) idle();
        assertTrue(screen.alertDialog.isShowing());
        assertFalse(screen.alertDialog.getPositiveButton().isEnabled());
    }

    @Test
    public void sessionGateSendsAnUnauthorisedScreenBackToWelcome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.checkAuthorized());
        assertTrue(main.isFinishing());
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabSwitchingKeepsOneInstancePerTab() {
        MyApplication.session.selectedPage = 1;
        MyApplication.session.curBook = 101;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (View tab : new View[]{main.binding.fourthItemLayout, main.binding.sixthItemLayout, main.binding.fourthItemLayout}) {
            tab.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertSame(main.messageFragment, main.currentFragment);
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());
    }
}
