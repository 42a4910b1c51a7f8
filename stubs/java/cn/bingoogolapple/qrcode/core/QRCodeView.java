package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for cn.bingoogolapple.qrcode.core.QRCodeView (BGAQRCode-Android; not served by any registry).
 * The real view drives the camera; here there is no camera, so startCamera/startSpot/stopCamera show
 * nothing. Only the members ScanActivity calls, plus the Delegate it implements.
 */
public abstract class QRCodeView extends View {
    protected Delegate mDelegate;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
    }

    public void startSpot() {
    }

    public void stopCamera() {
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
