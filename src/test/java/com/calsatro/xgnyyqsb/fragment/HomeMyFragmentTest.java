/*
 * Tests the user-centre fragment hosted in a plain AppCompatActivity. setUp stores a logged-in
 * user whose book_id points at a saved book 101. open() then attaches the fragment and drains the
 * main looper so its list is filled. Each test sets session flags before open(), because the
 * fragment reads them while building its rows. The tests check which rows appear, where each row
 * leads, and how account cancellation goes from the confirm dialog back to LoginActivity.
 */
package com.calsatro.xgnyyqsb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.calsatro.xgnyyqsb.LoginActivity;
import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.TestSupport;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.book.BookDetailActivity;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;
import com.calsatro.help.user.OrderInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.toast.MessageDialog;
import app.util.AppPrefs;

/** The user centre tab: its rows, what each opens, and cancelling the account. */
@RunWith(RobolectricTestRunner.class)
public class HomeMyFragmentTest extends TestSupport {
    /**
     * Assigned anew by each open() call and used afterwards to find views and read prefs, so it is
     * null until open() has run.
     */
    private AppCompatActivity host;

    @Before
    public void setUp() throws Exception {
        transformLogin();
        MyApplication app = MyApplication.getInstance();
        // book_id 101 ties this user to the book saved on the next line; that book's name and
        // grade become row 1's subtitle, checked as name, space, grade, trailing space.
        AppPrefs.putUser(app, "{\"id\":\"1\",\"book_id\":\"101\",\"unionid\":\"u1\"}");
        AppPrefs.saveBook(app, "{\"id\":\"101\",\"name\":\"人教PEP英语\",\"grade\":\"三年级上册\"}");
    }

    private ListView open() {
        host = Robolectric.setupActivity(AppCompatActivity.class);
        // commitNow attaches the fragment synchronously, so its view sits under
        // android.R.id.content before the looper is drained.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeMyFragment()).commitNow();
        // Runs the work posted to the main thread, so the list has its adapter and laid-out rows
        // when it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return host.findViewById(R.id.listview);
    }

    @Test
    public void rowsForActivationOrdersReloginUpdateAndShareAreHiddenWhenTheSessionSaysSo() {
        // Set before open() because the rows are chosen when the fragment builds them; with this
        // flag on only 6 rows remain, against the at least 11 children pressed in
        // eachRowOpensItsScreen.
        MyApplication.session.enabled = true;
        ListAdapter rows = open().getAdapter();
        assertEquals(6, rows.getCount());
        for (int i = 0; i < rows.getCount(); i++) {
            // The alternation accepts any of the six titles per row, so neither order nor
            // uniqueness is checked, only membership.
            assertTrue(((OrderInfo) rows.getItem(i)).getTitle().matches("更换课本|用户练习音频设置|清除缓存|用户隐私政策|用户服务协议|联系我们"));
        }
    }

    @Test
    public void eachRowOpensItsScreen() throws Exception {
        ListView list = open();
        assertEquals("人教PEP英语 三年级上册 ", ((OrderInfo) list.getAdapter().getItem(1)).getTitle2());
        // Entry i is the screen that child i must open, for children 0 through 8; children 9 and
        // 10 start no named screen and are checked separately below.
        String[] opened = {"com.calsatro.xgnyyqsb.alipay.PayDemoActivity", "com.calsatro.xgnyyqsb.book.BookDetailActivity",
                "com.calsatro.help.user.UserOrderActivity", "com.calsatro.help.user.ReloginActivity",
                "com.calsatro.xgnyyqsb.set.SettingsActivity", "com.calsatro.xgnyyqsb.set.ClearActivity",
                "com.calsatro.help.user.UserYinsiActivity", "com.calsatro.help.user.UserXieyiActivity",
                "com.calsatro.help.user.ContactUsActivity"};
        for (int i = 0; i < opened.length; i++) {
            // Child i is row i only while the list shows from its first row, which this loop
            // relies on.
            press(list.getChildAt(i));
            Intent screen = next();
            assertEquals(opened[i], screen.getComponent().getClassName());
            if (i == 1) { // 更换课本: the books of the series it names
                // Built from the captured intent, so the book screen gets whatever extras the book
                // row put on it.
                BookDetailActivity books = Robolectric.buildActivity(BookDetailActivity.class, screen).setup().get();
                waitFor(() -> books.binding.gridView.getAdapter() != null);
                assertEquals(1, books.binding.gridView.getAdapter().getCount());
            }
        }
        // Row 9 starts an ACTION_VIEW intent whose data holds the download path, rather than an
        // activity of the app.
        press(list.getChildAt(9));
        Intent update = next();
        assertTrue(Intent.ACTION_VIEW.equals(update.getAction()) && update.getDataString().contains("/Ufiles/downloadmax"));
        press(list.getChildAt(10));
        // Row 10 is checked through the session's author field, which must start with "Share"
        // after the press.
        assertTrue(MyApplication.session.author.startsWith("Share"));
    }

    @Test
    public void cancellingTheAccountRemovesTheUserAndReturnsToLogin() throws Exception {
        // Set before open() so the fragment builds with the session marked loaded, which this flow
        // needs for the cancel button.
        MyApplication.session.loaded = true;
        open();
        press(host.findViewById(R.id.useroff_bt));
        // The cast fails if the button showed any other kind of dialog, so it also checks the
        // dialog type.
        MessageDialog confirm = (MessageDialog) ShadowDialog.getLatestDialog();
        // It floats over the screen, in the message dialog's style.
        assertTrue(confirm.getWindow().isFloating());
        press(confirm.getPositiveButton());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        // The stored user is emptied to "" rather than left in place.
        assertEquals("", AppPrefs.getUser(host));
        String device = MyApplication.getDeviceCode();
        // Queries the server for user index 0 on this device; the exact "[0,0]" reply confirms the
        // account is gone from the server as well.
        assertEquals("[0,0]", AsyncHttpPost.post(AsyncHttpPost.API + "getlastdevice", "userIndex", "0", "device", device));
    }
}
