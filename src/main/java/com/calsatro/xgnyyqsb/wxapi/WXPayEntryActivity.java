/*
 * Receives the WeChat pay result and confirms it before sending the user back to the login screen.
 * onCreate and onNewIntent pass intents to api, which calls onResp. Only OK pay responses go on.
 * Depending on the session flag and payStatus, it shows a loading dialog and after a delay either
 * asks the user, closes, or queries the server. Both query paths reply on handler as what 107.
 * That reply may record the payment and may offer a store review. Otherwise redirectToLogin clears
 * the token, logs out and starts LoginActivity. The delayed runnables reach the loading dialog
 * through currentDialog and getDialog.
 */
package com.calsatro.xgnyyqsb.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calsatro.xgnyyqsb.LoginActivity;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;

import app.toast.DialogUtils;
import app.toast.MessageDialog;
import app.toast.ToastHelper;

import org.json.JSONArray;

import app.util.AppPrefs;
import app.util.ActivityUtils;

import app.res2.HtmlUtils;
import app.res2.LayoutIds;

/**
 * 微信支付结果回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Created in onCreate; onNewIntent assumes it is already set.
     */
    public IWXAPI api;
    /**
     * Holds the dialog returned by showLoadingDialog so the delayed runnables can dismiss it
     * through getDialog.
     */
    public Dialog currentDialog;
    /**
     * Last dialog built by showLoadingDialog; kept so a dialog that is still showing is reused
     * instead of stacked.
     */
    public Dialog loadingDialog;

    /**
     * Requests from WeChat are ignored and leave the activity open.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.pay_result_layout);

        api = WXAPIFactory.createWXAPI(this, HtmlUtils.appId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest pay result.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        // Non-pay responses return without finishing, so the activity stays open.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }

        // A failed or cancelled payment closes the activity with no query and no redirect.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
            return;
        }
        // The session's enabled flag (needQuery) picks the path. payStatus "0" asks the user after
        // 3 s, and "1" just closes after 3 s. Without it, the server is queried after 2 s. Any
        // other payStatus shows nothing and leaves the activity open.
        if (MyApplication.appConfig.enabled) {
            if (HtmlUtils.payStatus.equals("0")) {
                currentDialog = showLoadingDialog("支付结果确认中...", false, null);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have finished during the 3 s wait; this check stops the
                        // code from touching its dialogs or showing a new one.
                        if (!ActivityUtils.isActivityAlive(WXPayEntryActivity.this)) {
                            return;
                        }
                        // The loading dialog is dismissed before the confirm dialog replaces it.
                        if (getDialog(WXPayEntryActivity.this) != null && getDialog(WXPayEntryActivity.this).isShowing()) {
                            getDialog(WXPayEntryActivity.this).dismiss();
                        }
                        DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // "Yes" queries using the order number, user id and device id from
                                // AppPrefs. The reply arrives on handler as what 107. The confirm
                                // dialog is dismissed here.
                                dialog.dismiss();
                                AsyncHttpPost.getInstance(handler).queryorder(
                                        AppPrefs.getOrderNo(WXPayEntryActivity.this),
                                        AppPrefs.getUserId(WXPayEntryActivity.this),
                                        "387",
                                        AppPrefs.getDeviceId(WXPayEntryActivity.this)
                                );
                                return;
                            }
                        };
                        DialogInterface.OnClickListener listener2 = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // "No" only closes the activity; no query is made and no login
                                // redirect is scheduled.
                                dialog.dismiss();
                                finish();
                            }
                        };
                        MessageDialog.createConfirm(
                                WXPayEntryActivity.this, "支付结果确认", "是否完成了支付？",
                                null, "是", listener1, "否", listener2
                        ).show();
                    }
                }, 3000);
            } else if (HtmlUtils.payStatus.equals("1")) {
                currentDialog = showLoadingDialog("支付结果确认中2...", false, null);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!ActivityUtils.isActivityAlive(WXPayEntryActivity.this)) {
                            return;
                        }
                        if (getDialog(WXPayEntryActivity.this) != null && getDialog(WXPayEntryActivity.this).isShowing()) {
                            getDialog(WXPayEntryActivity.this).dismiss();
                        }

                        // With payStatus "1" the activity just closes; no order query is made.
                        finish();
                    }
                }, 3000);
            }
        } else {
            // The query passes appConfig.title, and its reply comes on handler as what 107, the
            // same as the confirm-dialog path.
            currentDialog = showLoadingDialog("支付结果确认中...", false, null);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!ActivityUtils.isActivityAlive(WXPayEntryActivity.this)) {
                        return;
                    }
                    if (getDialog(WXPayEntryActivity.this) != null && getDialog(WXPayEntryActivity.this).isShowing()) {
                        getDialog(WXPayEntryActivity.this).dismiss();
                    }

                    // 向服务器查询订单结果
                    AsyncHttpPost.getInstance(handler).new_wxqueryorder(MyApplication.appConfig.title);
                }
            }, 2000);
        }
    }

    /**
     * Uses the main looper, so query replies are handled on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                // 107: 订单查询的应答
                if (msg.what == 107) {
                    JSONArray data = (JSONArray) msg.obj;
                    boolean success = false;
                    String payState = "";
                    String reviewSloganTitle = "";
                    String reviewSloganContent = "";
                    int reviewFlag = 0;

                    if (data != null) {
                        // The reply is read as [payState, reviewFlag, title, content], with "" and
                        // 0 for missing items; e.g. ["SUCCESS",1,"T","C"] shows the review dialog,
                        // ["SUCCESS",0] redirects after 2 s, and ["FAIL"] toasts and redirects
                        // after 2.5 s.
                        payState = data.optString(0, "");
                        reviewFlag = data.optInt(1, 0);
                        reviewSloganTitle = data.optString(2, "");
                        reviewSloganContent = data.optString(3, "");
                        if (payState.equals("SUCCESS")) {
                            // Pay status is stored before any dialog or redirect, so it is kept
                            // whichever option the user picks.
                            AppPrefs.setPayStatus(WXPayEntryActivity.this, "1");
                            ToastHelper.showLong("已成功激活，感谢您的使用！");
                            success = true;
                        }
                    }

                    if (success) {
                        // The review dialog needs all three: flag 1 and a non-empty title and
                        // content; anything else falls through to a plain 2 s redirect.
                        if (reviewFlag == 1 && !TextUtils.isEmpty(reviewSloganTitle) && !TextUtils.isEmpty(reviewSloganContent)) {
                            String[] dialogOptions = new String[]{"取消", "去商店好评"};
                            DialogUtils.DialogCallback listener = new DialogUtils.DialogCallback() {
                                @Override
                                public void onItemSelected(Dialog dialog, int itemIndex, Object tag) {
                                    // Index 1 is the review option; it records the review flag and
                                    // opens the store, and no login redirect is scheduled on this
                                    // path.
                                    if (itemIndex == 1) {
                                        AppPrefs.setReviewFlag(WXPayEntryActivity.this, 1);
                                        ActivityUtils.goToShopReview(WXPayEntryActivity.this);
                                    } else {
                                        redirectToLogin(1000);
                                    }
                                }

                                @Override
                                public void onCancel2(Dialog dialog, Object tag) {
                                    redirectToLogin(1000);
                                }
                            };
                            DialogUtils.showOptionsDialog(WXPayEntryActivity.this, reviewSloganTitle, reviewSloganContent,
                                    dialogOptions, listener, false, true, null);
                        } else {
                            redirectToLogin(2000);
                        }
                    } else {
                        ToastHelper.showLong("支付出现问题，请稍后再试。");
                        redirectToLogin(2500);
                    }
                } else {
                    // Any other message code only shows a toast; the activity is not closed.
                    ToastHelper.showLong("支付返回数据出错，请稍后再试。");
                }
            }
        }
    };

    /**
     * Shared exit: after delay ms it clears the token, logs out, finishes and starts
     * LoginActivity. Callers use 1000, 2000 or 2500 ms.
     */
    public final void redirectToLogin(int delay) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppPrefs.saveToken(WXPayEntryActivity.this, "");
                MyApplication.getInstance().logout();
                WXPayEntryActivity.this.finish();
                Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(loginIntent);
            }
        }, delay);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the one right after onCreate, so login status 1
        // schedules a redirect whatever pay path is in progress.
        if (AppPrefs.getLoginStatus(this) == 1) {
            redirectToLogin(1000);
        }
    }

    /**
     * Returns null until showLoadingDialog has been called and its result stored in currentDialog.
     */
    public static Dialog getDialog(WXPayEntryActivity activity) {
        return activity.currentDialog;
    }

    public Dialog showLoadingDialog(final String message,
                                    boolean enableBackClose,
                                    Object tag) {
        // 已有正在显示的加载框时直接复用
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            // The callback ignores item and cancel events. When an existing dialog is reused, this
            // call's message, enableBackClose and tag have no effect.
            loadingDialog = DialogUtils.showMessageDialog(this, message, new DialogUtils.DialogCallback() {
                @Override
                public void onItemSelected(Dialog dialog, int itemIndex, Object tag) {
                }

                @Override
                public void onCancel2(Dialog dialog, Object tag) {
                }
            }, enableBackClose, tag);
        }

        return loadingDialog;
    }
}
