/*
 * Checks the two activation routes for a logged-in user: scanning a voucher QR code and typing an
 * activation code. The scan route grants the camera permission and follows the started-for-result
 * intent into ScanActivity. It decodes a generated QR bitmap there and passes the scanner's result
 * back to the activation screen. Both routes wait for their refusal toast and then check that no
 * book status was saved.
 */
package com.calsatro.xgnyyqsb.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.TestSupport;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.qrcode.ScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.util.AppPrefs;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

/** A purchase voucher given as a picture to the scanner is refused by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest extends TestSupport {

    @Before
    public void setUp() throws Exception {
        transformLogin();
        login();
    }

    @Test
    public void aScannedVoucherIsRefusedAndTheScreenSaysSo() throws Exception {
        // The permission is granted on the application before the screen is built, so the scan
        // button's permission check passes.
        shadowOf(MyApplication.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        ActiveByQCodeActivity active = Robolectric.buildActivity(ActiveByQCodeActivity.class).setup().get();
        press(active.findViewById(R.id.bt));
        // The shadow keeps the intent started for a result. The same intent builds ScanActivity
        // and later matches the returned result to the request.
        ShadowActivity.IntentForResult scan = shadowOf(active).getNextStartedActivityForResult();
        Activity scanner = Robolectric.buildActivity(ScanActivity.class, scan.intent).setup().get();
        ((ZXingView) scanner.findViewById(R.id.zx_view)).decodeBitmap(QRCodeEncoder.syncEncodeQRCode("u1#101", 300, Color.BLACK));
        Intent result = shadowOf(scanner).getResultIntent();
        // Delivers the scanner's result intent to the activation screen with RESULT_OK.
        shadowOf(active).receiveResult(scan.intent, Activity.RESULT_OK, result);
        // The refusal arrives after the check completes, so the toast text is polled.
        waitFor(() -> "找回凭证验证失败或找回次数超限限！".equals(toast()));
        assertEquals("", AppPrefs.getBookStatus(active)); // not bought
    }

    @Test
    public void aTypedCodeIsRefusedAndTheScreenSaysSo() throws Exception {
        UserHasVcodeActivity active = Robolectric.buildActivity(UserHasVcodeActivity.class).setup().get();
        ((android.widget.EditText) active.findViewById(R.id.et_tv)).setText("abc==");
        press(active.findViewById(R.id.bt2));
        waitFor(() -> "激活码无效".equals(toast()));
        assertEquals("", AppPrefs.getBookStatus(active)); // not bought
    }
}
