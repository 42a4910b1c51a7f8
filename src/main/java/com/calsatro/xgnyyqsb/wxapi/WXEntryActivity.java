/*
 * Handles WeChat SDK callbacks for login authorization and for messages sent to WeChat. onCreate
 * and onNewIntent hand each intent to the static api, which calls back onReq or onResp on this
 * activity. An OK auth response whose state matches the stored value either marks login success
 * and restarts at LoginActivity after 1.5 s ("UserLogin"), or sends the code to wxfindpay
 * ("ReLogin"). The wxfindpay reply comes back on handler as what 122. There it either goes to the
 * static callback or sends the user back to login as a guest.
 */
package com.calsatro.xgnyyqsb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calsatro.xgnyyqsb.LoginActivity;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;

import org.json.JSONArray;

import app.util.AppPrefs;

import app.res2.HtmlUtils;

import app.toast.ToastHelper;

/**
 * 微信回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Static and reassigned on every onCreate, so it holds the API built by the latest instance;
     * onNewIntent relies on onCreate having set it.
     */
    public static IWXAPI api; // IWXAPI是第三方app和微信通信的openapi接口
    /**
     * Static and possibly null; it is invoked only from handler, and only when a paid record is
     * found, with the whole result array.
     */
    public static ResultCallback callback;

    public static void setCallback(ResultCallback callback_) {
        callback = callback_;
    }

    public static ResultCallback getCallback() {
        return callback;
    }

    public interface ResultCallback {
        void onResult(JSONArray result);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Zero enter and exit animations, so this callback screen shows and closes without a
        // visible transition.
        overridePendingTransition(0, 0);

        api = WXAPIFactory.createWXAPI(this, HtmlUtils.appId, true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        overridePendingTransition(0, 0);

        // Unlike the pay activity, setIntent is not called, so getIntent still returns the intent
        // that started the activity.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        req.getType();

        // Every incoming request from WeChat just closes the activity.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any non-OK code, such as a cancel or denial, closes the activity with no message.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
            return;
        }

        int type = resp.getType();
        if (type == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp oauthResponse = (SendAuth.Resp) resp;
            final String state = oauthResponse.state;
            String code = oauthResponse.code;

            // The state must equal the value stored in appConfig.author when the request was
            // sent. Otherwise the code is rejected before it is used.
            if (!state.equals(MyApplication.appConfig.author)) {
                ToastHelper.showShort("微信验证失败。");
                finish();
                return;
            }

            // State already equals appConfig.author here, so the branch depends on what that
            // stored value contains; if it contains neither marker, the activity stays open.
            if (state.contains("UserLogin")) {
                ToastHelper.showLong("微信授权已成功，正在为您跳转...");
                // 保存登录成功的信息
                AppPrefs.setLoginStatus(getApplicationContext(), "SUCCESS");
                AppPrefs.saveToken(getApplicationContext(), "");
                // The 1.5 s delay lets the toast show before the activity finishes, logs out and
                // restarts at LoginActivity.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        MyApplication.getInstance().logout();
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                    }
                }, 1500);
            } else if (state.contains("ReLogin")) {
                // The auth code is sent to the server; the activity stays open until the reply
                // reaches handler as what 122.
                AsyncHttpPost.getInstance(handler).wxfindpay(code);
            }
        } else if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            ToastHelper.showShort("分享成功"); // 发送到微信的返回
            finish();
        }
    }

    /**
     * Bound to the main looper, so replies posted by AsyncHttpPost are handled on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        // 通知主线程更新UI
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                // 122: wxfindpay 的应答
                if (msg.what == 122) {
                    JSONArray result = (JSONArray) msg.obj;
                    boolean hasBought = false;

                    if (result != null) {

                        for (int i = 0; i < result.length(); i++) {
                            // Each row is read as [itemType, orderStatus], with 0 for missing
                            // values; e.g. [[0,1],[2,1]]: the first row fails itemType > 0, the
                            // second passes, so hasBought is true.
                            JSONArray item = result.optJSONArray(i);
                            int itemType = item.optInt(0, 0);
                            int orderStatus = item.optInt(1, 0);

                            if (itemType > 0 && orderStatus > 0) {
                                hasBought = true;
                                break;
                            }
                        }
                    }
                    if (hasBought) {
                        if (getCallback() != null) {
                            getCallback().onResult(result);
                        }
                        finish();
                    }

                    // Reached when the result is null or no row has both values positive; the
                    // token is cleared before logout and the return to login.
                    if (!hasBought) {
                        // 没有找到付费记录，以访客身份返回登录界面
                        ToastHelper.showLong("登录成功。您还没有付费，将以访客（Guest）身份使用App。");
                        AppPrefs.saveToken(getApplicationContext(), "");
                        WXEntryActivity.this.finish();
                        MyApplication.getInstance().logout();
                        Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(loginIntent);
                    }
                } else {
                    // Any other message code counts as a failed lookup and closes the activity.
                    ToastHelper.showShort("微信获取信息失败。");
                    finish();
                }
            }
        }
    };

}
