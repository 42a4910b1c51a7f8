package com.calsatro.help.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.calsatro.xgnyyqsb.TestSupport;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;
import com.calsatro.xgnyyqsb.user.AboutUsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import res.Ids;

/** The user centre's own screens against the stand-in: contact, orders, app market. */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest extends TestSupport {

    @Before
    public void setUp() throws Exception {
        // The device's user, as the welcome screen's first login makes it.
        transformLogin();
    }

    @Test
    public void contactShowsTheQrCodeCopiesTheServiceCodeAndOpensAbout() throws Exception {
        ContactUsActivity screen = Robolectric.setupActivity(ContactUsActivity.class);
        waitFor(() -> screen.binding.arrowImage.getDrawable() != null);
        assertNotNull(screen.binding.arrowImage.getDrawable());
        assertEquals("xxyy_kefu", screen.binding.subtitleText.getText().toString());

        ListView list = screen.binding.listView;
        list.getAdapter().getView(2, null, list).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        waitFor(clipboard::hasPrimaryClip);
        assertEquals("KF1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        list.getAdapter().getView(0, null, list).performClick();
        assertEquals(AboutUsActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void ordersAreTheOnesTheUserCreated() throws Exception {
        AsyncHttpPost.post(AsyncHttpPost.API + "payorder", "type", "1", "bookId", "101", "salePrice", "1800", "device", MyApplication.getDeviceCode());
        UserOrderActivity screen = Robolectric.setupActivity(UserOrderActivity.class);
        waitFor(() -> screen.binding.listView.getAdapter() != null);
        assertEquals(1, screen.binding.listView.getAdapter().getCount());
        Order order = (Order) screen.binding.listView.getAdapter().getItem(0);
        assertEquals("U1B101A1", order.getOrderNo());
        assertEquals("支付宝支付", order.getPayTypeName());
    }

    @Test
    public void marketDownloadIsHandedToTheInstaller() throws Exception {
        AppMarketActivity screen = Robolectric.setupActivity(AppMarketActivity.class);
        ListView list = screen.findViewById(Ids.app_list_view);
        waitFor(() -> list.getAdapter() != null);
        list.getAdapter().getView(0, null, list).findViewById(Ids.item_download_button).performClick();
        Intent install = next();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(100, screen.progressBar.getProgress());
    }
}
