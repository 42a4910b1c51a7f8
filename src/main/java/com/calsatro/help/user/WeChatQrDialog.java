/*
 * Runs a WeChat QR-code login. The constructor starts a different-device OAuth request through the
 * WeChat open SDK. The inner listener then decodes the QR image it receives, may overlay an icon
 * on it, and posts it to the dialog's views on the main looper. showDialog must be called to place
 * the inflated content in the window and display it. Finishing authorization dismisses the dialog
 * and passes the error code and auth code to the callback; each dismissal stops and detaches the
 * OAuth session and recycles the shared QR bitmap.
 */
package com.calsatro.help.user;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;

import app.util.ActivityUtils;
import app.res2.DimenIds;
import app.res2.HtmlUtils;
import app.res2.IdRes;
import app.res2.LayoutIds;
import app.res2.StyleRes;

public class WeChatQrDialog {
    public final IDiffDevOAuth oauth;
    public final Dialog dialog;
    public final View contentView;
    public final ProgressBar progressBar;
    public final TextView tipText;
    public final ImageView qrImageView;
    public final AuthCallback callback;
    public Context context;
    public Bitmap qrBitmap;
    public String authCode;

    public interface AuthCallback {
        void onResult(OAuthErrCode errCode, String authCode);
    }

    public WeChatQrDialog(Context context, String nonceStr, String timestamp, String signature, AuthCallback callback) {
        this.context = context;
        this.callback = callback;
        this.dialog = new Dialog(context, StyleRes.dialogStyle);
        this.contentView = LayoutInflater.from(context).inflate(LayoutIds.qrDialog, null);

        this.progressBar = contentView.findViewById(IdRes.progressBar);
        this.tipText = contentView.findViewById(IdRes.tipText);
        this.qrImageView = contentView.findViewById(IdRes.qrImage);
        // Starts empty so the field is non-null until onAuthFinish stores whatever code the SDK
        // reports.
        this.authCode = "";

        oauth = DiffDevOAuthFactory.getDiffDevOAuth();
        // The request starts before showDialog, so SDK callbacks may arrive while the dialog is
        // still hidden; the listener updates views either way.
        oauth.auth(HtmlUtils.appId, "snsapi_userinfo", nonceStr, timestamp, signature, new AuthListener());

        Button closeButton = contentView.findViewById(IdRes.closeButton);
        closeButton.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        progressBar.setVisibility(View.VISIBLE);
        tipText.setText("正在生成二维码...");

        // Dismissal is the cleanup point. Listeners are removed first so late callbacks don't
        // reach the views. The image is then cleared from the view before the bitmap is recycled,
        // so the ImageView never holds a recycled bitmap.
        dialog.setOnDismissListener(dialog -> {
            oauth.removeAllListeners();
            oauth.stopAuth();
            oauth.detach();
            qrImageView.setImageBitmap(null);
            if (qrBitmap != null && !qrBitmap.isRecycled()) {
                qrBitmap.recycle();
                qrBitmap = null;
            }
        });
    }

    public class AuthListener implements OAuthListener {
        @Override
        public void onAuthFinish(OAuthErrCode errCode, String authCode) {
            // Dismissing here runs the cleanup listener before the callback; a null callback just
            // skips notification.
            WeChatQrDialog.this.authCode = authCode;
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (callback != null) {
                callback.onResult(errCode, WeChatQrDialog.this.authCode);
            }
        }

        @Override
        public void onAuthGotQrcode(String path, byte[] imageByteArray) {
            if (imageByteArray == null) return;

            Bitmap bitmap = null;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                bitmap = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length, options);
            } catch (Exception e) {
                Toast.makeText(context, "二维码解码失败。", Toast.LENGTH_SHORT).show();
                return;
            }

            if (bitmap == null) {
                Toast.makeText(context, "二维码解码失败。", Toast.LENGTH_SHORT).show();
                return;
            }

            // With an icon, the code and icon are merged into a new bitmap and both sources are
            // recycled; otherwise the decoded bitmap itself becomes qrBitmap.
            Bitmap icon = ActivityUtils.createScaledBitmap(context, DimenIds.dimenWidth, 400, 400, true);
            if (icon != null) {
                qrBitmap = ActivityUtils.overlay(bitmap, icon, 0.2f);
                bitmap.recycle();
                icon.recycle();
            } else {
                qrBitmap = bitmap;
            }

            // View updates are posted to the main looper rather than assuming the listener's
            // thread. The image is set whenever the bitmap is still live, even before the dialog is shown.
            new Handler(context.getMainLooper()).post(() -> {
                // Guards against a dismissal that recycled the bitmap between posting and running
                // this runnable.
                if (qrBitmap != null && !qrBitmap.isRecycled()) {
                    qrImageView.setImageBitmap(qrBitmap);
                }
                progressBar.setVisibility(View.GONE);
                tipText.setText("扫码完成前请勿退出此页面");
            });
        }

        @Override
        public void onQrcodeScanned() {
            Toast.makeText(context, "请同意微信授权。", Toast.LENGTH_SHORT).show();
        }
    }

    public void showDialog() {
        if (dialog == null || dialog.getWindow() == null) return;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // 720 is used only when no WindowManager is returned; a 1080-pixel-wide display gives a
        // width of (int)(1080 * 0.9) = 972.
        int screenWidth = 720;
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
        }

        dialog.getWindow().setContentView(contentView);
        dialog.getWindow().setLayout((int) (screenWidth * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        // Back presses and outside taps won't close it; within this class, dismissal comes from
        // the close button or a finished authorization.
        dialog.setCancelable(false);
        dialog.getWindow().setDimAmount(0.7f);
        dialog.show();
    }
}
