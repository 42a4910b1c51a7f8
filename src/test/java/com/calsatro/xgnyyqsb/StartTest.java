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

import java.time.Duration;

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

/** The start: welcome, login, book choice and the main screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends TestSupport {

    @Before
    public void setUp() {
        MyApplication.session.selectedPage = 0;
        MyApplication.session.curBook = 0;
    }

    /** Lets the app run (replies, timers) until it starts a screen, then brings that screen up. */
    private static Activity nextScreen() throws Exception {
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

        LoginActivity login = (LoginActivity) nextScreen();
        assertEquals(1, MyApplication.session.selectedPage);
        login.binding.shareButton.performClick();
        BookActivity books = (BookActivity) nextScreen();
        waitFor(() -> books.binding.listView.getAdapter() != null);
        books.binding.listView.getAdapter().getView(0, null, books.binding.listView).findViewById(app.res2.IdRes.titleText).performClick();
        BookDetailActivity detail = (BookDetailActivity) nextScreen();
        waitFor(() -> detail.binding.gridView.getAdapter() != null);
        detail.binding.gridView.getAdapter().getView(0, null, detail.binding.gridView).performClick();

        login = (LoginActivity) nextScreen();
        login.binding.shareButton.performClick();
        MainActivity main = (MainActivity) nextScreen();
        assertEquals("人教PEP英语三年级上册", login.binding.titleText.getText().toString());
        assertEquals(101, MyApplication.session.curBook);
        assertEquals(View.VISIBLE, main.binding.thirdItemLayout.getVisibility());
        assertTrue(main.homeFragment.isAdded());
    }

    @Test
    public void secondStartWithTheStoredUserSkipsTheConsentPanel() throws Exception {
        transformLogin();
        storeUser(1, 101);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(View.GONE, welcome.binding.bottomLayout.getVisibility());
        assertTrue(nextScreen() instanceof LoginActivity);
        assertEquals(101, MyApplication.session.curBook);
    }

    @Test
    public void loginFromAnotherDeviceShowsTheDialogAtEachStartUntilConfirmed() throws Exception {
        transformLogin();
        transformLogin("1", "another-device");
        storeUser(1, 101);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        MessageDialog first = (MessageDialog) ShadowDialog.getLatestDialog();
        assertTrue(first.messageView.getText().toString().contains("其他设备"));
        press(first.negativeButton);
        assertTrue(welcome.isFinishing());

        // The next start, while the user is still on the other device, is told so again.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != first);
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && dialog.messageView.getText().toString().contains("其他设备"));
        waitFor(Duration.ofSeconds(1), () -> dialog.getPositiveButton().isEnabled());
        press(dialog.getPositiveButton());
        assertTrue(nextScreen() instanceof LoginActivity);
        assertEquals(2, MyApplication.session.selectedPage);
    }

    @Test
    public void deviceCheckOnResumeShowsTheForcedExitDialog() throws Exception {
        transformLogin();
        transformLogin("1", "another-device");
        MyApplication.session.selectedPage = 1;
        BookActivity screen = Robolectric.buildActivity(BookActivity.class).setup().get();
        waitFor(() -> screen.alertDialog != null);
        assertTrue(screen.alertDialog.isShowing());
        assertFalse(screen.alertDialog.getPositiveButton().isEnabled());
    }

    @Test
    public void sessionGateSendsAnUnauthorisedScreenBackToWelcome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.checkAuthorized());
        assertTrue(main.isFinishing());
        assertEquals(WelcomeActivity.class.getName(), next().getComponent().getClassName());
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
