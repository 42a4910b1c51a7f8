/*
 * Drives the payment screens under Robolectric and checks each attempt through the server's own
 * order-query endpoints, so that a result counts only if the server still reports the order unpaid
 * and the local paid, activated or VIP flag stays "0". Each test logs in, opens the payment screen
 * through payScreen, presses one of its buttons, then compares the toast the screen shows with
 * what orderState gets back from the server. The WeChat tests then feed a success code into the
 * result screen and check that the server's answer, not that code, decides the outcome. The last
 * test first puts a local proxy in front of the server with setPaidByTheTest, so every later
 * request, login included, gets replies rewritten to read as a bought book; tearDown stops that
 * proxy.
 */
package com.calsatro.xgnyyqsb.alipay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.GridView;

import com.calsatro.xgnyyqsb.MainActivity;
import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.TestSupport;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;
import com.calsatro.xgnyyqsb.wxapi.WXPayEntryActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.base.BookUnitFragment;
import app.toast.MessageDialog;
import app.util.AppPrefs;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

/** The payment screens against the stand-in: orders are made and stay unpaid, so the book stays locked. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends TestSupport {
    /**
     * Set only by setPaidByTheTest and left null in every other test, which is why tearDown checks
     * it before stopping.
     */
    private HttpServer paidProxy;

    @Before
    public void setUp() throws Exception {
        transformLogin();
        // Both session fields are emptied before each test because the QR test waits for subtitle
        // to become non-empty and builds its expected URLs from subtitle and version.
        MyApplication.session.version = MyApplication.session.subtitle = "";
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once without waiting for open exchanges, so its port is
        // released before the next test.
        if (paidProxy != null) paidProxy.stop(0);
    }

    /**
     * Posts fields[0] and fields[1] as one key/value pair plus the device code, parses the reply
     * as a JSON array and returns its first element; only those two fields are read, so at least
     * two must be passed.
     */
    private static String orderState(String method, String... fields) throws Exception {
        return new JSONArray(AsyncHttpPost.post(AsyncHttpPost.API + method, fields[0], fields[1], "device", MyApplication.getDeviceCode())).getString(0);
    }

    private static PayDemoActivity payScreen() throws Exception {
        PayDemoActivity pay = Robolectric.buildActivity(PayDemoActivity.class).setup().get();
        // The price label being filled shows the book detail has arrived, so the buttons are ready
        // to press.
        waitFor(() -> pay.binding.seventhTextView.getText().toString().equals("￥18.00"));
        return pay;
    }

    @Test
    public void alipayAttemptEndsUnpaidAndTheBookStaysLocked() throws Exception {
        login();
        PayDemoActivity pay = payScreen();
        assertEquals("扫码支付", pay.binding.thirdButton.getText().toString());
        press(pay.binding.firstButton);
        waitFor(() -> "您取消了支付".equals(toast()));
        // The server still reports the Alipay order for book 101 as WAIT_BUYER_PAY, and the
        // activation flag is untouched.
        assertEquals("WAIT_BUYER_PAY", orderState("new_aliqueryorder", "bookId", "101"));
        assertEquals("0", AppPrefs.getActivated(pay));
    }

    @Test
    public void weChatOrderStaysUnpaidAndItsResultScreenSaysSo() throws Exception {
        login();
        press(payScreen().binding.secondButton);
        waitFor(() -> "您尚未安装微信，请安装微信后再试。".equals(toast()));
        // The WeChat order is looked up by the order number the payment screen left in
        // session.title.
        assertEquals("NOTPAY", orderState("new_wxqueryorder", "orderNo", MyApplication.session.title));
        PayResp paid = new PayResp();
        // A success code reaching the result screen is not enough: the screen asks the server,
        // which still answers NOTPAY, so the error toast follows and the paid flag stays "0".
        paid.errCode = PayResp.ErrCode.ERR_OK;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(paid);
        waitFor(Duration.ofMillis(100), () -> "支付出现问题，请稍后再试。".equals(toast())); // after the screen's delayed query
        assertEquals("0", AppPrefs.getPayFlag(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void weChatResultOnTheQueryPathAsksThenQueriesTheOrderUnpaid() throws Exception {
        login();
        press(payScreen().binding.secondButton);
        waitFor(() -> "您尚未安装微信，请安装微信后再试。".equals(toast()));
        // With session.enabled set, the result screen first asks the user in a MessageDialog
        // before querying, as the waits below show.
        MyApplication.session.enabled = true;
        PayResp paid = new PayResp();
        paid.errCode = PayResp.ErrCode.ERR_OK;
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        List<Object> replies = new ArrayList<>();
        Handler screen = result.handler; // the test sees the stand-in's reply on its way to the screen
        // The wrapper records each message's obj and then hands the same message to the screen's
        // own handler, so the screen behaves as before while replies.get(0) keeps the first reply,
        // a parsed JSON array.
        result.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(msg.obj);
                screen.handleMessage(msg);
            }
        };
        result.onResp(paid);
        waitFor(Duration.ofMillis(100), () -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        MessageDialog ask = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否完成了支付？", ask.messageView.getText().toString());
        // Confirming the dialog starts the order query whose reply the wrapper captures.
        press(ask.positiveButton);
        waitFor(Duration.ofMillis(100), () -> "支付出现问题，请稍后再试。".equals(toast()));
        assertEquals("NOTPAY", ((JSONArray) replies.get(0)).getString(0)); // the real order, unpaid
        assertEquals("0", AppPrefs.getPayFlag(result));
    }

    @Test
    public void qrScreenShowsTwoCodesAndItsConfirmReportsUnpaid() throws Exception {
        login();
        press(payScreen().binding.thirdButton);
        Activity qr = open(PayByQrcodeActivity.class);
        waitFor(() -> MyApplication.session.coverBitmap != null && !MyApplication.session.subtitle.isEmpty());
        // Both codes are decoded back from the session bitmaps: thumbBitmap carries the WeChat URL
        // ending in session.version, coverBitmap the Alipay URL ending in session.subtitle.
        assertEquals("weixin://wxpay/bizpayurl?pr=" + MyApplication.session.version, QRCodeDecoder.syncDecodeQRCode(MyApplication.session.thumbBitmap));
        assertEquals("https://qr.alipay.com/" + MyApplication.session.subtitle, QRCodeDecoder.syncDecodeQRCode(MyApplication.session.coverBitmap));
        press(qr.findViewById(R.id.secondButton));
        waitFor(Duration.ofMillis(100), () -> "支付未成功，请稍后再试。".equals(toast())); // after the screen's delayed query
        assertEquals("0", AppPrefs.getVipFlag(qr));
    }

    /** Test-only: a proxy in front of the stand-in that reports the book bought. */
    private void setPaidByTheTest() throws Exception {
        // Port of the server already set as the HTTP proxy; getInteger returns null when the
        // property is missing, and unboxing that into int throws.
        int standIn = Integer.getInteger("http.proxyPort");
        // Port 0 lets the system choose a free port, read back after start.
        paidProxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        paidProxy.createContext("/", exchange -> {
            // Requests sent through a proxy carry the absolute URL, so it can be reopened as is
            // and forwarded with the original server as the proxy.
            HttpURLConnection c = (HttpURLConnection) new URL(exchange.getRequestURI().toString())
                    .openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", standIn)));
            // Only POST bodies are copied through; doOutput has to be set before the connection
            // opens.
            c.setDoOutput(exchange.getRequestMethod().equals("POST"));
            if (c.getDoOutput()) {
                try (OutputStream out = c.getOutputStream(); InputStream in = exchange.getRequestBody()) {
                    in.transferTo(out);
                }
            }
            int status = c.getResponseCode();
            // Error statuses are read from the error stream, since getInputStream throws for them,
            // and the status is passed back unchanged.
            byte[] bytes = (status == 200 ? c.getInputStream() : c.getErrorStream()).readAllBytes();
            // The method is the last path segment; a path ending in /api/bookdetail gives
            // bookdetail.
            String method = exchange.getRequestURI().getPath().replaceAll(".*/", "");
            try {
                // JSONArray.put at an index past the end pads with nulls, so these writes succeed
                // whatever length the reply has.
                if (method.equals("new_books")) bytes = new JSONArray(new String(bytes, StandardCharsets.UTF_8)).put(33, 1).toString().getBytes(StandardCharsets.UTF_8);
                if (method.equals("bookdetail")) bytes = new JSONArray(new String(bytes, StandardCharsets.UTF_8)).put(5, 1800).put(6, "2024-09-01").put(7, "2025-08-31").toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                // The handler may throw only IOException, so the checked JSONException is wrapped.
                throw new IOException(e);
            }
            // The length is taken after the rewrite, so the header matches the changed body.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        paidProxy.start();
        // Changing the property last sends all later requests, the login that follows included,
        // through the proxy.
        System.setProperty("http.proxyPort", String.valueOf(paidProxy.getAddress().getPort()));
    }

    @Test
    public void aBookPaidByTheTestOpensEveryUnitAndShowsActivated() throws Exception {
        setPaidByTheTest();
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView units = main.homeFragment.binding.unitList;
        // Waits until each adapter item has a child view, since the loop below reaches every row
        // by index through getChildAt.
        waitFor(() -> units.getAdapter() != null && units.getChildCount() == units.getAdapter().getCount());
        for (int i = 0; i < units.getAdapter().getCount(); i++) {
            press(((BookUnitFragment.UnitViewHolder) units.getChildAt(i).getTag()).unitLayout);
            // With the book read as bought, each unit row starts the word list instead of the
            // payment screen.
            assertEquals(".word.WordListActivity", next().getComponent().getShortClassName());
        }
        assertEquals("已激活", payScreen().binding.firstButton.getText().toString());
    }
}
