/*
 * Exercises user centre screens against the stub server, after @Before logs in the first user from
 * this device. The contact screen must load its QR image, copy a service code from its third row
 * and open AboutUsActivity from its first; its top layout toggles a help footer. The relogin
 * screen switches panels between two options and toasts when login cannot proceed. Orders come
 * from a payorder post made in the test itself. The market screen hands a downloaded package to
 * the installer and draws a QR code that must decode to the expected link.
 */
package com.calsatro.help.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calsatro.xgnyyqsb.TestSupport;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;
import com.calsatro.xgnyyqsb.user.AboutUsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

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
        // The QR image loads in the background, so the drawable is polled rather than read right
        // after setup.
        waitFor(() -> screen.binding.arrowImage.getDrawable() != null);
        assertNotNull(screen.binding.arrowImage.getDrawable());
        assertEquals("xxyy_kefu", screen.binding.subtitleText.getText().toString());

        ListView list = screen.binding.listView;
        press(list.getChildAt(2));
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy is not assumed to happen synchronously; the test polls until a clip exists
        // before reading it.
        waitFor(clipboard::hasPrimaryClip);
        assertEquals("KF1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // next() pops the first started activity, which for row 0 must be AboutUsActivity.
        press(list.getChildAt(0));
        assertEquals(AboutUsActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void helpOpensUnderItsRowAndClosesAgain() throws Exception {
        ContactUsActivity screen = Robolectric.setupActivity(ContactUsActivity.class);
        press(screen.binding.topLayout);
        // Both conditions are needed: the footer could be shown while its help text is still
        // empty.
        waitFor(() -> screen.binding.footerText.isShown() && screen.binding.footerText.getText().length() > 0);
        press(screen.binding.topLayout);
        // A second press on the same row collapses the footer, so isShown is false without any
        // waiting.
        assertFalse(screen.binding.footerText.isShown());
    }

    @Test
    public void reloginOffersTheQrLoginForWeChatAndNeedsTheWeChatApp() throws Exception {
        ReloginActivity screen = Robolectric.setupActivity(ReloginActivity.class);
        // Choosing the second option hides labelOne and choosing the first shows it again, proving
        // the options switch panels.
        press(screen.binding.secondOption);
        assertFalse(screen.binding.labelOne.isShown());
        press(screen.binding.firstOption);
        assertTrue(screen.binding.labelOne.isShown());
        press(screen.binding.loginButton);
        assertEquals("微信客户端未安装，请确认", toast());
    }

    @Test
    public void ordersAreTheOnesTheUserCreated() throws Exception {
        // The order is created through the same HTTP helper the app uses, with this device's code,
        // so the order list built next has one entry.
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
        shadowOf(Looper.getMainLooper()).idle();
        press(list.getChildAt(0).findViewById(Ids.item_download_button));
        Intent install = next();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Besides the install intent's action and APK MIME type, the progress bar must read 100
        // once the download is handed over.
        assertEquals(100, screen.progressBar.getProgress());
    }

    @Test
    public void marketDownloadCodeIsReadableAndATapEnlargesIt() throws Exception {
        AppMarketActivity screen = Robolectric.setupActivity(AppMarketActivity.class);
        ListView list = screen.findViewById(Ids.app_list_view);
        waitFor(() -> list.getChildCount() > 0);
        TextView hint = list.getChildAt(0).findViewById(Ids.qr_code_hint);
        // density converts dp to pixels: at density 2.0, 120dp is 240 px and 200dp is 400 px.
        float dp = screen.getResources().getDisplayMetrics().density;
        // Index 3 of getCompoundDrawables is the bottom drawable, where the QR code sits under the
        // hint text.
        waitFor(() -> hint.getCompoundDrawables()[3] != null);
        assertTrue(hint.getCompoundDrawables()[3].getBounds().width() >= 120 * dp);
        press(hint);
        // The tap opens a dialog; ShadowDialog returns the latest one so its image can be measured
        // and decoded.
        ImageView enlarged = ShadowDialog.getLatestDialog().findViewById(Ids.qr_image);
        assertTrue(enlarged.isShown() && enlarged.getWidth() >= 200 * dp);
        // Decoding the bitmap proves the enlarged code is actually readable, not merely drawn.
        assertEquals("https://downloads.example/Ufiles/wxlink?appid=com.calsatro.xgnyyqsb&source=com.calsatro.xgnyyqsb", QRCodeDecoder.syncDecodeQRCode(((BitmapDrawable) enlarged.getDrawable()).getBitmap()));
    }
}
