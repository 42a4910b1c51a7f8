/*
 * Shows WeChat and Alipay payment QR codes for the current book and asks the server whether
 * payment went through. onCreate reuses QR bitmaps cached in session when both stored ids contain
 * the current page/book tag and are under 90 minutes old. Otherwise it requests the WeChat code,
 * and that handler then chains the Alipay request, so both codes load in sequence. The two confirm
 * buttons send the stored ids back after a two-second loading delay; on success the pay handlers
 * set the VIP flag and log out to the login screen. Leaving is gated by canExit until payment
 * succeeds or the user confirms exit on a second attempt.
 */
package com.calsatro.xgnyyqsb.alipay;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.calsatro.xgnyyqsb.BaseActivity;
import com.calsatro.xgnyyqsb.LoginActivity;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.book.Book;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;

import app.toast.DialogUtils;
import app.toast.MessageDialog;
import app.toast.ToastHelper;

import app.ui.binding.PanelBinding;

import app.res2.AppResources.LayoutIds2;
import app.res2.AppResources.MiscIds;

import app.util.ActivityUtils;
import app.util.AppPrefs;

import ui.ActivityNavigator;

import org.json.JSONArray;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import json.JsonUtil;

public class PayByQrcodeActivity extends BaseActivity {
    /**
     * Becomes true after a confirmed payment or a second confirmed exit; while false, both the
     * system back key and the title back button ask before leaving.
     */
    private boolean canExit = false;
    /**
     * Counts exit attempts since the last onResume; the exit dialog only lets the screen close
     * once this reaches 2.
     */
    private int backPressCount = 0;// 退出次数
    /**
     * Receives the Alipay QR result on the main looper, reached only after wxQrHandler chains the
     * request. The array holds state, status, an id and the QR payload; the id is written to
     * session.subtitle even when generation failed, and a non-empty value is what enables the
     * Alipay confirm button.
     */
    public Handler aliQrHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == 113) {
                    JSONArray content = (JSONArray) msg.obj;
                    if (content != null) {
                        // Defaults of -1 and "" make a short or malformed array fail the success
                        // check instead of throwing.
                        int state = content.optInt(0, -1);
                        String status = content.optString(1, "");
                        session.subtitle = content.optString(2, "");
                        String qrcode = content.optString(3, "");

                        // The status match ignores case. On success the payload is encoded as a
                        // 300-pixel QR with opaque black modules and a logo decoded from a layout
                        // resource, then shown and cached with a timestamp so onCreate can reuse
                        // it.
                        if (state == 0 && status.equalsIgnoreCase("success")) {
                            Bitmap bmp = QRCodeEncoder.syncEncodeQRCode(
                                    qrcode,
                                    300,
                                    0xff000000,
                                    BitmapFactory.decodeResource(getResources(),
                                            LayoutIds2.layoutAlt));
                            binding.secondImage.setImageBitmap(bmp);
                            session.coverBitmap = bmp;
                            session.lastModified = System.currentTimeMillis();
                        }
                    }
                } else {
                    // Any message code other than 113 is reported as a QR generation failure.
                    ToastHelper.showShort("支付宝二维码生成异常！");
                }
            }
        }
    };
    /**
     * Same array layout as aliQrHandler, but the id goes into session.version and the bitmap into
     * the first image and session.thumbBitmap.
     */
    public Handler wxQrHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == 112) {
                    JSONArray content = (JSONArray) msg.obj;
                    if (content != null) {

                        int state = content.optInt(0, -1);
                        String status = content.optString(1, "");
                        session.version = content.optString(2, "");
                        String qrcode = content.optString(3, "");

                        if (state == 0 && status.equalsIgnoreCase("success")) {
                            Bitmap bmp = QRCodeEncoder.syncEncodeQRCode(
                                    qrcode,
                                    300,
                                    0xff000000,
                                    BitmapFactory.decodeResource(getResources(),
                                            LayoutIds2.layoutDialog));
                            binding.firstImage.setImageBitmap(bmp);
                            session.thumbBitmap = bmp;
                            session.lastModified = System.currentTimeMillis();
                        }
                    }
                    // Runs for every code-112 message, even a failed or empty one, so the Alipay
                    // code is always requested after the WeChat attempt; salePrice comes from
                    // onCreate.
                    AsyncHttpPost.getInstance(aliQrHandler).getalicode(session.curBook, salePrice);
                } else {
                    ToastHelper.showShort("微信二维码生成异常！");
                }
            }
        }
    };

    /**
     * Handles the WeChat payment check. The array is status, popup flag, popup title, popup text,
     * and only an exact "SUCCESS" counts as paid.
     */
    public Handler wxPayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == 114) {
                    JSONArray content = (JSONArray) msg.obj;
                    if (content != null) {
                        String status = content.optString(0, "");
                        int isPopUpShow = content.optInt(1, 0);
                        String popUpTitle = content.optString(2, "");
                        String popUpContent = content.optString(3, "");
                        if (status.equals("SUCCESS")) {
                            // Set before the delayed logout so the user can leave without the exit
                            // dialog while it is pending.
                            canExit = true;
                            AppPrefs.setVipFlag(PayByQrcodeActivity.this, "1");
                            ToastHelper.showLong("已成功激活，感谢您的使用！");
                            // The follow-up dialog appears only when the flag is 1 and both title
                            // and text are non-empty; otherwise the user is logged out after 2000
                            // ms.
                            if (isPopUpShow == 1 && !TextUtils.isEmpty(popUpTitle) && !TextUtils.isEmpty(popUpContent)) {
                                String[] menus = new String[]{"取消", "去商店好评"};
                                DialogUtils.showDialog(PayByQrcodeActivity.this,
                                        popUpTitle, popUpContent, menus,
                                        new DialogUtils.DialogCallback() {
                                            @Override
                                            public void onCancel2(Dialog dialog,
                                                                  Object data) {
                                                logoutAfterDelay(1000);
                                            }

                                            @Override
                                            public void onItemSelected(
                                                    Dialog dialog,
                                                    int selectedPosition,
                                                    Object data) {
                                                // Index 1 is the second menu entry; choosing it
                                                // stores user state 1 and restarts the app instead
                                                // of logging out. The first entry or cancelling logs
                                                // out after 1000 ms.
                                                if (selectedPosition == 1) {
                                                    AppPrefs.setUserState(
                                                            PayByQrcodeActivity.this,
                                                            1);
                                                    ActivityUtils
                                                            .restartApp(PayByQrcodeActivity.this);
                                                } else {
                                                    logoutAfterDelay(1000);
                                                }
                                            }
                                        }, false, true, null);
                            } else {
                                logoutAfterDelay(2000);
                            }
                        } else {
                            // A non-success status and a missing array both end in the same
                            // failure toast, and canExit stays false.
                            Toast.makeText(PayByQrcodeActivity.this, "支付未成功，请稍后再试。",
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(PayByQrcodeActivity.this, "支付未成功，请稍后再试。",
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Other message codes are treated as payment not yet seen or delayed.
                    ToastHelper.showLong("未支付或系统延迟请稍后重试！");
                }
            }
        }
    };

    /**
     * Mirrors wxPayHandler for the Alipay check, with message code 115.
     */
    public Handler aliPayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == 115) {
                    JSONArray content = (JSONArray) msg.obj;
                    if (content != null) {
                        String status = content.optString(0, "");
                        int isPopUpShow = content.optInt(1, 0);
                        String popUpTitle = content.optString(2, "");
                        String popUpContent = content.optString(3, "");
                        // Any of three status strings counts as paid here, compared
                        // case-sensitively, unlike the single status accepted for WeChat.
                        if (status.equals("TRADE_SUCCESS") || status.equals("TRADE_FINISHED") || status.equals("SUCCESS")) {
                            canExit = true;
                            AppPrefs.setVipFlag(PayByQrcodeActivity.this, "1");
                            ToastHelper.showLong("已成功激活，感谢您的使用！");
                            if (isPopUpShow == 1 && !TextUtils.isEmpty(popUpTitle) && !TextUtils.isEmpty(popUpContent)) {
                                String[] menus = new String[]{"取消", "去商店好评"};
                                DialogUtils.showDialog(PayByQrcodeActivity.this,
                                        popUpTitle, popUpContent, menus,
                                        new DialogUtils.DialogCallback() {
                                            @Override
                                            public void onCancel2(Dialog dialog,
                                                                  Object data) {
                                                logoutAfterDelay(1000);
                                            }

                                            @Override
                                            public void onItemSelected(
                                                    Dialog dialog,
                                                    int selectedPosition,
                                                    Object data) {
                                                if (selectedPosition == 1) {
                                                    AppPrefs.setUserState(PayByQrcodeActivity.this, 1);
                                                    ActivityUtils.restartApp(PayByQrcodeActivity.this);
                                                } else {
                                                    logoutAfterDelay(1000);
                                                }
                                            }
                                        }, false, true, null);
                            } else {
                                logoutAfterDelay(2000);
                            }
                        } else {
                            Toast.makeText(PayByQrcodeActivity.this, "支付未成功，请稍后再试。",
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(PayByQrcodeActivity.this, "支付未成功，请稍后再试。",
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    ToastHelper.showLong("未支付或系统延迟请稍后重试！");
                }
            }
        }
    };
    private PanelBinding binding;
    /**
     * Read from the saved token in onCreate and sent with the QR requests; stays unset when cached
     * QR codes are reused.
     */
    private String salePrice;
    /**
     * Shared by both confirm buttons; each click replaces it with a new loading dialog.
     */
    private Dialog loadingDialog2;

    @Override
    public void initLayout() {
        super.initLayout();
        // onCreate, initStatusBar and bindListeners all dereference binding, so it has to be
        // assigned here before they run.
        binding = PanelBinding.createBinding(getLayoutInflater());
        setContentView(binding.getRootView());
    }

    @Override
    public void initTitle() {
        super.initTitle();
    }

    /**
     * Example: the first press makes backPressCount 1, so "yes" only closes the dialog. A second
     * press makes it 2, and "yes" sets canExit and re-enters this method, which then takes the
     * super path. "No" clicks both confirm buttons, so both payment checks start.
     */
    @Override
    public void onBackPressed() {
        if (canExit) {
            super.onBackPressed();
        } else {
            backPressCount++;
            // Captured when the dialog is built, so it reflects the count at this press and not at
            // the later click.
            final boolean finalFinishThis = backPressCount >= 2;
            MessageDialog messageDialog = MessageDialog.createFull(this, "退出确认", "支付尚未确认，仍然退出吗？",
                    null, "是，退出支付", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (finalFinishThis) {
                                canExit = true;
                                onBackPressed();
                            }
                        }
                    }, "否，返回确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    binding.firstButton.callOnClick();
                                    binding.secondButton.callOnClick();
                                }
                            });
                        }
                    }, null, null, false, false);

            // The positive button is recoloured from a colour resource to set it apart.
            messageDialog.getPositiveButton().setTextColor(getResources().getColor(MiscIds.miscBlink));
            messageDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stops setup when not authorized, so no QR request is made.
        if (!checkAuthorized()) return;
        binding.innerBinding.titleText.setText("扫描二维码支付");

        long time = System.currentTimeMillis();
        // Tag built from the selected page and book, e.g. page 3 and book 7 give "U3B7A"; cached
        // ids must contain it to be reused.
        String matchUPA = "U" + session.selectedPage + "B" + session.curBook + "A";
        // Reuse needs both ids, both bitmaps and an age under 90 minutes (5,400,000 ms); any
        // mismatch falls through to a fresh WeChat request.
        if (!TextUtils.isEmpty(session.version) &&
                session.version.contains(matchUPA) &&
                TextUtils.isEmpty(session.subtitle) == false &&
                session.subtitle.contains(matchUPA) &&
                session.thumbBitmap != null &&
                session.coverBitmap != null &&
                (time - session.lastModified < 90 * 60 * 1000)
        ) {
            binding.firstImage.setImageBitmap(session.thumbBitmap);
            binding.secondImage.setImageBitmap(session.coverBitmap);
            return;
        }

        String token = AppPrefs.getToken(PayByQrcodeActivity.this);
        // The saved token is parsed as JSON into a Book to get the price sent with both QR
        // requests.
        Book book = (Book) JsonUtil.fromJson(token, Book.class);
        salePrice = book.getSale_price();
        // Only the WeChat request starts here; its handler starts the Alipay one.
        AsyncHttpPost.getInstance(wxQrHandler).getwxcode(session.curBook, salePrice);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset so each return to the screen needs two fresh exit attempts before the dialog lets
        // it close.
        backPressCount = 0;
        // A stored pay state of 1 sends the user to logout after 1000 ms without another check.
        if (AppPrefs.getPayState(this) == 1) {
            logoutAfterDelay(1000);
        }
    }

    /**
     * Posts to a Handler on the calling thread's looper. After the delay it clears the saved
     * token, logs out through the application and opens LoginActivity; the code here does not
     * finish this activity.
     */
    public final void logoutAfterDelay(int delay) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                AppPrefs.saveToken(PayByQrcodeActivity.this, "");
                MyApplication.getInstance().logout();
                Intent intent = new Intent(getApplicationContext(),
                        LoginActivity.class);
                startActivity(intent);
            }
        }, delay);
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        ActivityNavigator.setupSystemBar(this, binding.innerBinding.navBar);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        binding.innerBinding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same two-attempt rule as onBackPressed, but the exit path calls finish directly
                // instead of re-entering the handler.
                if (canExit) {
                    finish();
                } else {
                    backPressCount++;
                    final boolean finalFinishThis = backPressCount >= 2;
                    MessageDialog messageDialog = MessageDialog.createFull(PayByQrcodeActivity.this, "退出确认", "支付尚未确认，仍然退出吗？",
                            null, "是，退出支付", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (finalFinishThis) {
                                        canExit = true;
                                        finish();
                                    }
                                }
                            }, "否，返回确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            binding.firstButton.callOnClick();
                                            binding.secondButton.callOnClick();
                                        }
                                    });
                                }
                            }, null, null, false, false);
                    messageDialog.getPositiveButton().setTextColor(getResources().getColor(MiscIds.miscBlink));
                    messageDialog.show();
                }
            }
        });
        binding.firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the WeChat id saved by the QR step there is nothing to confirm.
                if (!TextUtils.isEmpty(session.version)) {
                    loadingDialog2 = showLoadingDialog("支付结果确认中...", false, null);
                    // The 2000 ms wait keeps the loading dialog up before the check; if the
                    // activity is no longer alive by then, the check is skipped.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!ActivityUtils.isAlive(PayByQrcodeActivity.this))
                                return;
                            if (loadingDialog2 != null && loadingDialog2.isShowing())
                                loadingDialog2.dismiss();
                            // wxPayHandler treats message code 114 as this result.
                            AsyncHttpPost.getInstance(wxPayHandler).comfirm_wxcodepay(
                                    session.curBook, session.version);
                        }
                    }, 2000);
                } else {
                    ToastHelper.showShort("没有付款信息！");
                }
            }
        });
        binding.secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Alipay check depends on session.subtitle, set by aliQrHandler.
                if (!TextUtils.isEmpty(session.subtitle)) {
                    loadingDialog2 = showLoadingDialog("支付结果确认中...", false, null);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!ActivityUtils.isAlive(PayByQrcodeActivity.this))
                                return;
                            if (loadingDialog2 != null && loadingDialog2.isShowing())
                                loadingDialog2.dismiss();
                            // aliPayHandler treats message code 115 as this result.
                            AsyncHttpPost.getInstance(aliPayHandler).comfirm_alicodepay(
                                    session.curBook, session.subtitle);
                        }
                    }, 2000);
                } else {
                    ToastHelper.showShort("没有付款信息！");
                }
            }
        });
    }
}
