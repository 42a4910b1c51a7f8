package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

/**
 * Stand-in for cn.bingoogolapple.qrcode.zxing.ZXingView (BGAQRCode-Android; not served by any registry).
 * A camera scanner view; here a plain view. decodeBitmap(Bitmap) takes the place of a camera frame:
 * it decodes the picture with zxing and hands a found code to the Delegate, as a scan would.
 */
public class ZXingView extends QRCodeView {
    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void decodeBitmap(Bitmap bitmap) {
        String result = QRCodeDecoder.syncDecodeQRCode(bitmap);
        if (result != null && mDelegate != null) {
            mDelegate.onScanQRCodeSuccess(result);
        }
    }
}
