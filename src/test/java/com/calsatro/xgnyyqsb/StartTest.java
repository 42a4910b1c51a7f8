/*
 * Covers the app's start against the stub server: a first launch through consent, login, grade and
 * book choice to the main screen. It also checks the consent and login links, a second start with
 * a stored user, the dialog for a login from another device, the session check, tab fragments and
 * the update download. nextScreen turns each started intent into a live activity, so a test
 * follows the app screen by screen. setUp resets the session that TestSupport prepares, so each
 * test starts on page 0 with no book.
 */
package com.calsatro.xgnyyqsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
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
import com.calsatro.help.user.UserXieyiActivity;
import com.calsatro.help.user.UserYinsiActivity;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Executors;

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
import app.util.DownloadTask;

/** The start: welcome, login, book choice and the main screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends TestSupport {

    @Before
    public void setUp() {
        // JUnit runs the superclass @Before first, so these resets override TestSupport's page 1
        // and book 101; tests that need those set them again.
        MyApplication.session.selectedPage = 0;
        MyApplication.session.curBook = 0;
    }

    /** Lets the app run (replies, timers) until it starts a screen, then brings that screen up. */
    private static Activity nextScreen() throws Exception {
        // Up to 100 rounds of 20 ms real time plus 200 ms looper time each, about 2 s real and 20
        // s of app time, before failing.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            }
        }
        // The latest toast in the failure message shows why the app stayed where it was.
        throw new AssertionError("no screen was started; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    private static void storeUser(int userId, int bookId) {
        // commit writes synchronously, so the WelcomeActivity built right after already reads the
        // stored user and book.
        AppPrefs.saveLoginMode(RuntimeEnvironment.getApplication(), 1);
        RuntimeEnvironment.getApplication().getSharedPreferences("kaouyu", Context.MODE_PRIVATE).edit()
                .putInt("UserID", userId).putInt("CurBook", bookId).commit();
    }

    @Test
    public void newUserReachesTheMainScreenWithTheServersBook() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // On this first start the consent panel is shown.
        assertEquals(View.VISIBLE, welcome.binding.bottomLayout.getVisibility());
        press(welcome.binding.tertiaryButton);

        LoginActivity login = (LoginActivity) nextScreen();
        // Pressing consent has set selectedPage to 1 by the time login opens.
        assertEquals(1, MyApplication.session.selectedPage);
        press(login.binding.shareButton);
        BookActivity books = (BookActivity) nextScreen();
        waitFor(() -> books.binding.listView.getChildCount() > 0);
        Object subjects = books.binding.listView.getAdapter();
        // assertNotSame compares identity: tapping the first grade's tab must install a new
        // adapter, even with the same contents.
        press(books.binding.container.getChildAt(0)); // the first grade's tab lists its subjects again
        assertNotSame(subjects, books.binding.listView.getAdapter());
        press(books.binding.listView.getChildAt(0).findViewById(app.res2.IdRes.titleText));
        BookDetailActivity detail = (BookDetailActivity) nextScreen();
        waitFor(() -> detail.binding.gridView.getChildCount() > 0);
        press(detail.binding.gridView.getChildAt(0));

        // Choosing a book leads back to LoginActivity; this second login carries the book and
        // leads to MainActivity.
        login = (LoginActivity) nextScreen();
        press(login.binding.shareButton);
        MainActivity main = (MainActivity) nextScreen();
        // Read from the login screen after it started MainActivity, showing the title of the book
        // that was chosen.
        assertEquals("人教PEP英语三年级上册", login.binding.titleText.getText().toString());
        // The first book in the grid has id 101 on this server, and the login stores it in the
        // session.
        assertEquals(101, MyApplication.session.curBook);
        assertEquals(View.VISIBLE, main.binding.thirdItemLayout.getVisibility());
        assertTrue(main.homeFragment.isAdded());
    }

    @Test
    public void consentAndLoginPanelsOpenThePrivacyPolicyAndTheTerms() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Paired with opened by index: each link must start the activity at the same position.
        View[] links = {welcome.binding.titleText, welcome.binding.subtitleText, login.binding.durationText, login.binding.dateText};
        Class<?>[] opened = {UserYinsiActivity.class, UserXieyiActivity.class, UserYinsiActivity.class, UserXieyiActivity.class};
        for (int i = 0; i < links.length; i++) {
            press(links[i]);
            // next() pops intents in order, so each press's intent is checked before the following
            // press.
            assertEquals(opened[i].getName(), next().getComponent().getClassName());
        }
    }

    @Test
    public void secondStartWithTheStoredUserSkipsTheConsentPanel() throws Exception {
        // Logs in on the server first, then stores the user locally, so the welcome screen finds
        // both.
        transformLogin();
        storeUser(1, 101);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // With a stored user the consent panel stays hidden and welcome moves on to login by
        // itself.
        assertEquals(View.GONE, welcome.binding.bottomLayout.getVisibility());
        assertTrue(nextScreen() instanceof LoginActivity);
        assertEquals(101, MyApplication.session.curBook);
    }

    @Test
    public void loginFromAnotherDeviceShowsTheDialogAtEachStartUntilConfirmed() throws Exception {
        transformLogin();
        // A second login from another device code, so the server reports this device's session as
        // taken.
        transformLogin("1", "another-device");
        storeUser(1, 101);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        MessageDialog first = (MessageDialog) ShadowDialog.getLatestDialog();
        assertTrue(first.messageView.getText().toString().contains("其他设备"));
        // The negative button closes the app, leaving welcome finishing.
        press(first.negativeButton);
        assertTrue(welcome.isFinishing());

        // The next start, while the user is still on the other device, is told so again.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Comparing against first ensures a new dialog from this start, not the earlier one.
        waitFor(() -> ShadowDialog.getLatestDialog() != first);
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && dialog.messageView.getText().toString().contains("其他设备"));
        // The positive button is not enabled at once; looper time moves 1 s per round so the app's
        // delayed enabling can run.
        waitFor(Duration.ofSeconds(1), () -> dialog.getPositiveButton().isEnabled());
        press(dialog.getPositiveButton());
        assertTrue(nextScreen() instanceof LoginActivity);
        // Confirming this dialog sets selectedPage to 2, unlike the 1 set by the consent path.
        assertEquals(2, MyApplication.session.selectedPage);
    }

    @Test
    public void deviceCheckOnResumeShowsTheForcedExitDialog() throws Exception {
        transformLogin();
        transformLogin("1", "another-device");
        MyApplication.session.selectedPage = 1;
        BookActivity screen = Robolectric.buildActivity(BookActivity.class).setup().get();
        // The field is set only once the device check after resume has an answer, so it is polled.
        waitFor(() -> screen.alertDialog != null);
        assertTrue(screen.alertDialog.isShowing());
        // The forced-exit dialog's positive button starts disabled.
        assertFalse(screen.alertDialog.getPositiveButton().isEnabled());
    }

    @Test
    public void sessionGateSendsAnUnauthorisedScreenBackToWelcome() throws Exception {
        // With setUp's page 0, book 0 and no login, the session check fails.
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
        // Fourth, sixth, then fourth again: the revisit must reuse the fourth tab's fragment.
        for (View tab : new View[]{main.binding.fourthItemLayout, main.binding.sixthItemLayout, main.binding.fourthItemLayout}) {
            press(tab);
        }
        assertSame(main.messageFragment, main.currentFragment);
        // Two fragments after three presses on two tabs means the revisit added none.
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());
        MainActivity recreated = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        // A recreated activity ends with a single fragment in its manager.
        assertEquals(1, recreated.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void updatePackageIsDownloadedToItsPath() throws Exception {
        String apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "update.apk").getPath();
        String[] result = new String[1];
        // The listener writes into a one-element array because an anonymous class may only capture
        // effectively final locals.
        new DownloadTask(new DownloadTask.Listener() {
            public void onResult(String path) { result[0] = path; }
            public void onProgress(Integer... progress) { }
        }).executeOnExecutor(Executors.newSingleThreadExecutor(), AsyncHttpPost.API + "apk?file=wordcard.apk", apk);
        waitFor(() -> result[0] != null);
        // onResult receives the path the file was written to, which must equal the one requested.
        assertEquals(apk, result[0]);
    }
}
