/*
 * Runs a camera QR scan and hands the decoded text back to the caller as the "result" extra.
 * Spotting starts only after the camera permission is confirmed, either at creation or in the
 * permission callback. The camera is opened in onStart and closed in onStop. A successful decode
 * vibrates, releases the camera and finishes the screen, and it sets RESULT_OK only for non-empty
 * text.
 */
package com.calsatro.xgnyyqsb.qrcode;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.calsatro.xgnyyqsb.BaseActivity;
import com.calsatro.xgnyyqsb.R;

//二维码扫描
public class ScanActivity extends BaseActivity implements QRCodeView.Delegate, ActivityCompat.OnRequestPermissionsResultCallback {
    private ZXingView zXingView;
    /**
     * Request code sent with the camera permission request and matched in
     * onRequestPermissionsResult.
     */
    private int CODE_FOR_CAMERA = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        zXingView = (ZXingView) findViewById(R.id.zx_view);
        zXingView.setDelegate(this);
        // onStart opens the camera after onCreate returns, so only spotting waits on the
        // permission here. Without the permission the system dialog is shown, and scanning begins
        // from its callback instead.
        if (checkCameraPermission()) {
            zXingView.startSpot();
        }
    }

    /**
     * Returns true when the camera permission is already granted. Otherwise it fires an
     * asynchronous request and returns false, leaving the caller to wait for
     * onRequestPermissionsResult.
     */
    private boolean checkCameraPermission() {
        // 检查该权限是否已经获取
        int i = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        // 权限是否已经 授权 GRANTED---授权  DINIED---拒绝
        if (i == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // 如果没有授予该权限，就去提示用户请求
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CODE_FOR_CAMERA);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grant array, which the platform delivers when a request is interrupted, changes
        // nothing.
        if (requestCode == CODE_FOR_CAMERA && grantResults.length > 0) {
            //判断第一个是不是自己想要的权限，且是否已授权
            if (!permissions[0].equals(Manifest.permission.CAMERA)
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                //用户拒绝权限
                /**
                 * 一般会在这个判断里面去给用户解释原因。
                 */
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    // The explanation dialog appears only when the platform says a rationale
                    // should be shown. After a permanent denial nothing is shown and the screen
                    // stays without scanning.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setMessage("应用需要获得拍照权限，否则无法正常使用！");
                    dialog.setPositiveButton("授权", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Asks again; if the permission is still refused, this callback runs
                            // once more.
                            if (checkCameraPermission()) {
                                zXingView.startSpot();
                            }
                        }
                    });
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.create().show();
                }
            } else {
                // The camera is opened here as well, because the onStart call ran before the
                // permission was granted.
                zXingView.startCamera();
                zXingView.startSpot();
            }
        }

    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // The decoded text is shown first. Then the device vibrates for 300 ms and the camera is
        // released before the screen closes.
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        vibrate();
        zXingView.stopCamera();
        // An empty decode sets no result, so the caller gets the default cancelled result.
        // Non-empty text goes back under the "result" key that the caller reads.
        if (result.equals("")) {
            Toast.makeText(ScanActivity.this, "验证码识别失败!", Toast.LENGTH_SHORT).show();
        } else {
            Intent data = new Intent();
            Bundle b = new Bundle();
            b.putString("result", result);
            data.putExtras(b);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Toast.makeText(ScanActivity.this, "打开相机出错！请检查是否开启权限！", Toast.LENGTH_SHORT).show();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(300);
    }

    @Override
    protected void onStart() {
        super.onStart();
        zXingView.startCamera();
    }

    @Override
    protected void onStop() {
        // The camera is released before the superclass stop runs.
        zXingView.stopCamera();
        super.onStop();
    }
}
