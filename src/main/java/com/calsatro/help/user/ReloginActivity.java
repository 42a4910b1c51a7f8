/*
 * Presents a login or re-login screen where the user authenticates through WeChat (app
 * authorization or QR scan) or Alipay, then either stores the returned user id or looks up paid
 * records. Button clicks start requests through AsyncHttpPost, whose replies arrive on
 * responseHandler keyed by msg.what (121 to 125 on success, the negated codes on failure). The
 * blocking Alipay SDK call runs on a worker thread and reports back through alipayHandler. The
 * loginMode flag, read once from the starting intent, decides in both handlers whether a
 * successful authorization saves an id and restarts LoginActivity or leads to RecordSelectDialog
 * with the paid rows.
 */
package com.calsatro.help.user;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RadioGroup;

import com.alipay.sdk.app.AuthTask;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calsatro.xgnyyqsb.BaseActivity;
import com.calsatro.xgnyyqsb.LoginActivity;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;
import com.calsatro.xgnyyqsb.wxapi.WXEntryActivity;

import java.util.Map;

import payment.AuthResult;
import app.ui.binding.FormBinding;
import ui.ActivityNavigator;
import app.res2.HtmlUtils;
import res.IdRes;
import app.res2.MiscIds;
import app.res2.RString;
import app.toast.ToastHelper;
import app.util.ActivityUtils;
import app.util.AppPrefs;

import org.json.JSONArray;

public class ReloginActivity extends BaseActivity
{
    // IWXAPI 是第三方app和微信通信的openApi接口
    public static IWXAPI wxApi;

    public FormBinding binding;
    /**
     * True only when the starting intent carries logintype "1"; a missing or different extra
     * leaves it false and the screen runs in re-login mode.
     */
    public boolean loginMode;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Returns before any view or SDK setup when the check fails, so the title, app info
        // request and WeChat registration are skipped.
        if (!checkAuthorized()) return;

        // Calling equals on the literal keeps a missing extra (null) from throwing and simply
        // yields false.
        loginMode = "1".equals(getIntent().getStringExtra("logintype"));
        if (loginMode)
        {
            // binding has to be assigned by initLayout before this point, otherwise the title
            // update fails.
            binding.statusBar.titleText.setText("登录");
        }
        else
        {
            binding.statusBar.titleText.setText("重新登录");
        }

        // Its reply comes back to responseHandler as code 121 (summary text) or -121 (failure).
        AsyncHttpPost.getInstance(responseHandler).appinfo();

        // The WeChat API object is created and registered here, before any click can call
        // checkWxReady or sendReq on it.
        wxApi = WXAPIFactory.createWXAPI(this, HtmlUtils.appId,true);
        // 将该appId注册到微信
        wxApi.registerApp(HtmlUtils.appId);
    }

    @Override
    public void initStatusBar()
    {
        super.initStatusBar();

        // Uses the status view from the inflated layout, so it depends on initLayout having set
        // binding.
        ActivityNavigator.setupStatusBar(this, binding.statusBar.statusView);
    }

    @Override
    public void bindListeners()
    {
        super.bindListeners();
        binding.statusBar.backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
    }

    @Override
    public void initLayout()
    {
        super.initLayout();
        // The single place binding is assigned; every other method that touches views relies on
        // this having run first.
        binding = FormBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void initTitle()
    {
        super.initTitle();

        String text = "欢迎使用"+getString(RString.appName)+"。";
        binding.labelFive.setText(text);

        binding.labelThree.getPaint().setAntiAlias(true);
        // Index trace for the spans below: 用 sits at 8 and 议 at 11, so 8 to 12 covers 用户协议; 和 is
        // at 12, so 13 to 17 covers 隐私政策, with 17 being the full length.
        SpannableString spannableString = new SpannableString("您可以阅读完整版用户协议和隐私政策");

        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 8, 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 字体加粗
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 13, 17, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 字体加粗

        // The type number chosen here is what AgreementSpan.onClick switches on to choose which
        // agreement screen to open.
        spannableString.setSpan(new AgreementSpan(1), 8, 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 用户协议
        spannableString.setSpan(new AgreementSpan(2), 13, 17, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 隐私政策

        binding.labelThree.setText(spannableString);
        // Without LinkMovementMethod the text view would not pass taps to the ClickableSpans, and
        // the links would not react.
        binding.labelThree.setMovementMethod(LinkMovementMethod.getInstance());
        binding.labelThree.setHighlightColor(getResources().getColor(android.R.color.transparent)); // 设置点击后的颜色为透明

        binding.loginButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isLoginMode(ReloginActivity.this))
                {
                    // The random suffix of 8 gives each attempt its own tag, and the same string
                    // is sent as the WeChat request state below.
                    session.author = "UserLogin" + ActivityUtils.randomId(8);
                } 
                else
                {
                    session.author = "ReLogin" + ActivityUtils.randomId(8);
                }

                // Only the two known radio ids start a login; no selection (-1) or any other id
                // falls through to the prompt.
                int checkedRadioButtonId = binding.optionGroup.getCheckedRadioButtonId();
                if (checkedRadioButtonId == IdRes.radioWechat)
                {
                    // Copied before either authorization flow starts, in the same way in the
                    // Alipay branch.
                    session.pageCount = session.selectedPage;
                    setLoadingDialog(ReloginActivity.this, showLoadingDialog("正在打开微信...", true, null));

                    // When WeChat is missing or too old, isWxReady has already shown a toast and
                    // nothing is sent.
                    if (checkWxReady(wxApi))
                    {
                        WXEntryActivity.setCallback(new WXEntryActivity.ResultCallback()
                        {
                            @Override
                            public void onResult(JSONArray jsonsArray)
                            {
                                // The callback is cleared before it does anything else, so each
                                // registration handles only one result.
                                WXEntryActivity.setCallback(null);
                                new RecordSelectDialog(ReloginActivity.this, jsonsArray).showDialog();
                            }
                        });
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        // WeChat returns the state value with its reply, which lets that reply be
                        // matched to this session's author tag.
                        req.state = session.author;
                        wxApi.sendReq(req);
                        // These three accessors all return the same loadingDialog field, so the
                        // check and the dismiss act on one dialog.
                        if (getProgressDialog(ReloginActivity.this) != null && getWaitDialog(ReloginActivity.this).isShowing())
                        {
                            getLoadingDialog(ReloginActivity.this).dismiss();
                        }
                    }
                }
                else if (checkedRadioButtonId == IdRes.radioAlipay)
                {
                    session.pageCount = session.selectedPage;
                    AsyncHttpPost.getInstance(responseHandler).findaliauth();
                }
                else
                {
                    ToastHelper.showShort("请选择登录方式。");
                }
            }
        });

        binding.confirmButton.setText("拒绝并退出");
        binding.confirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                MyApplication.getInstance().exit();
            }
        });

        // Starts hidden and is shown only while the WeChat radio is checked, as set by the change
        // listener below.
        binding.labelOne.setVisibility(View.INVISIBLE);
        binding.labelOne.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Repeats the radio check, so a tap only requests a QR code while WeChat is
                // selected; the reply arrives as code 123 or -123.
                int checkedRadioButtonId = binding.optionGroup.getCheckedRadioButtonId();
                if (checkedRadioButtonId == IdRes.radioWechat)
                {
                    // 这里发起请求
                    AsyncHttpPost.getInstance(responseHandler).qrcode();
                }
            }
        });

        binding.optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if (checkedId == IdRes.radioWechat)
                {
                    binding.labelOne.setVisibility(View.VISIBLE);
                }
                else
                {
                    binding.labelOne.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
    
    /**
     * Opens the user agreement for type 1 and the privacy policy for type 2; any other type makes
     * taps do nothing.
     */
    public class AgreementSpan extends ClickableSpan
    {
       public final int type;

       public AgreementSpan(int type)
       {
           super();
           this.type = type;
       }

       @Override
       public void onClick(View widget)
       {
           if (type == 1) // 用户协议
           {
               startActivity(new Intent(ReloginActivity.this, UserXieyiActivity.class));
           }
           else if (type == 2) // 隐私政策
           {
               startActivity(new Intent(ReloginActivity.this, UserYinsiActivity.class));
           }
       }

       @Override
       public void updateDrawState(TextPaint ds)
       {
           super.updateDrawState(ds);
           // Runs each time the span is drawn, so the link colour and underline replace the text
           // view's default link styling.
           ds.setColor(getResources().getColor(MiscIds.miscEase));
           ds.setUnderlineText(true);
       }
    }

    /**
     * Bound to the main looper, so all UI work below runs on the UI thread whichever thread
     * AsyncHttpPost posts from.
     */
    public Handler responseHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg != null)
            {
                if (msg.what == 122)
                {
                    // 微信授权信息或已付费信息
                    JSONArray msgs = (JSONArray) msg.obj;
                    // In login mode only the user id is wanted; in re-login mode the rows are
                    // checked for paid records.
                    if (isLoginMode(ReloginActivity.this))
                    {
                        if (msgs != null && msgs.length() > 0)
                        {
                            // The first row's column 8 is taken as the user id; an empty result
                            // takes the failure branch instead.
                            JSONArray members = msgs.optJSONArray(0);
                            String userid = members.optString(8, "");
                            ToastHelper.showLong("微信授权已成功，正在为您跳转...");

                            AppPrefs.saveUserId(getApplicationContext(), userid);
                            // The stored token is cleared, so the restarted LoginActivity goes on
                            // from the saved id.
                            AppPrefs.clearToken(getApplicationContext(), "");
                            // The no-argument Handler uses the current (main) looper; the 1500 ms
                            // delay leaves the toast on screen before logout and the restart of
                            // LoginActivity.
                            new android.os.Handler().postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    MyApplication.getInstance().logout();
                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                    startActivity(intent);
                                }
                            }, 1500);
                        }
                        else
                        {
                            ToastHelper.showLong("微信授权失败，请重试。");
                        }
                    }
                    else
                    {
                        if (msgs != null)
                        {
                            for (int i = 0; i < msgs.length(); i++)
                            {
                                // A row counts as paid only when both column 0 and column 1 are
                                // above zero; the first such row opens the selection dialog with
                                // the whole array and ends handling.
                                JSONArray linedat = msgs.optJSONArray(i);
                                int xmodul_count = linedat.optInt(0, 0);
                                int xcount = linedat.optInt(1, 0);
                                if (xmodul_count > 0 && xcount > 0)
                                {
                                    new RecordSelectDialog(ReloginActivity.this, msgs).showDialog();
                                    return;
                                }
                            }
                        }

                        // Reached when the array is null, empty or has no paid row, so the user
                        // continues as a guest after logout.
                        ToastHelper.showLong("登录成功。您还没有付费，将以访客（Guest）身份使用App。");
                        AppPrefs.clearToken(getApplicationContext(), "");
                        MyApplication.getInstance().logout();
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                    }
                }
                else if (msg.what == 123) // 微信二维码
                {
                    JSONArray qs = (JSONArray) msg.obj;
                    if (qs != null)
                    {
                        // The three QR parameters are read by position (0, 1, 2) and passed
                        // unchanged to WeChatQrDialog.
                        String noncestr = qs.optString(0);
                        String timestamp = qs.optString(1);
                        String signature = qs.optString(2);
                        WeChatQrDialog dialog = new WeChatQrDialog(ReloginActivity.this, noncestr, timestamp, signature, new WeChatQrDialog.AuthCallback()
                        {
                            @Override
                            public void onResult(OAuthErrCode errcode, String code)
                            {
                                if (errcode == OAuthErrCode.WechatAuth_Err_OK)
                                {
                                    // A successful scan exchanges the returned code for paid
                                    // information, which this handler then receives.
                                    AsyncHttpPost.getInstance(responseHandler).wxfindpay(code);
                                }
                                else
                                {
                                    ToastHelper.showShort("未正常扫码授权：" + errcode);
                                }
                            }
                        });
                        dialog.showDialog();
                    }
                    else
                    {
                        ToastHelper.showShort("解析微信二维码信息失败！");
                    }
                }
                else if (msg.what == 124) // 支付宝授权信息
                {
                    JSONArray qs = (JSONArray) msg.obj;
                    // Column 0 of the reply is the auth string for the Alipay SDK; an absent value
                    // becomes an empty string.
                    String alipay = qs.optString(0, "");
                    final String authInfo = alipay;
                    Runnable authRunnable = new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // 调用授权接口，获取授权结果
                            AuthTask authTask = new AuthTask(ReloginActivity.this);
                            // authV2 blocks until the user finishes in the Alipay UI, which is why
                            // it runs on its own thread and forwards the result map as message 2.
                            Map<String, String> result = authTask.authV2(authInfo, true);

                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = result;
                            alipayHandler.sendMessage(msg);
                        }
                    };
                    Thread authThread = new Thread(authRunnable);
                    authThread.start();
                }
                else if (msg.what == 125) // 支付宝付费信息
                {
                    JSONArray mcs = (JSONArray) msg.obj;
                    if (mcs != null)
                    {
                        // Uses the same paid-row rule as the WeChat re-login branch: columns 0 and
                        // 1 must both be above zero.
                        for (int i = 0; i < mcs.length(); i++)
                        {
                            JSONArray linedat = mcs.optJSONArray(i);
                            int xmodul_count = linedat.optInt(0, 0);
                            int xcount = linedat.optInt(1, 0);
                            if (xmodul_count > 0 && xcount > 0)
                            {
                                new RecordSelectDialog(ReloginActivity.this, mcs).showDialog();
                                return;
                            }
                        }
                    }
                    ToastHelper.showLong("登录成功。您还没有付费，将以访客（Guest）身份使用App。");
                    AppPrefs.clearToken(getApplicationContext(), "");
                    MyApplication.getInstance().logout();
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                }
                else if (msg.what == 121) // 简要说明
                {
                    JSONArray xinfos = (JSONArray) msg.obj;
                    if (xinfos != null)
                    {
                        // The summary text is the first column of the first row.
                        String body = xinfos.optJSONArray(0).optString(0);
                        binding.summaryText.setText(body);
                    }
                    else
                    {
                        ToastHelper.showShort("解析简要说明失败！");
                    }
                }
                else if (msg.what == -122)
                {
                    ToastHelper.showShort("微信获取付费信息失败。");
                }
                else if (msg.what == -125)
                {
                    ToastHelper.showShort("支付宝获取付费信息失败。");
                }
                else if (msg.what == -123)
                {
                    ToastHelper.showShort("获取微信二维码信息失败！");
                }
                else if (msg.what == -124)
                {
                    ToastHelper.showShort("获取支付宝授权信息失败！");
                }
                else if (msg.what == -121)
                {
                    ToastHelper.showShort("获取简要说明失败！");
                }
                else
                {
                    // Any code not handled above, including unknown ones, ends up here.
                    ToastHelper.showShort("服务器通信失败！");
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    public final Handler alipayHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Only message 2 (the authV2 result map) is handled; any other code is ignored.
            switch (msg.what)
            {
                case 2: // 支付宝授权结果
                {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // resultStatus 为 9000 且 resultCode 为 200 时视为授权成功
                    if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils.equals(authResult.getResultCode(), "200"))
                    {
                        // The result string is placed after a placeholder host and '?' so Uri can
                        // read it as a query string; a result of user_id=A&auth_code=B yields A
                        // and B below.
                        Uri uri = Uri.parse("https://app.example?" + authResult.getResult() );                        
                        String user_id = uri.getQueryParameter("user_id");
                        String auth_code = uri.getQueryParameter("auth_code");
                        
                        ToastHelper.showShort("支付宝授权已成功，正在为您跳转...");
                        // Login mode keeps only the Alipay user id and restarts login; re-login
                        // mode sends both values to look up paid records.
                        if (isLoginMode(ReloginActivity.this)) // 登录模式
                        {
                            AppPrefs.saveAliUserId(getApplicationContext(), user_id);
                            AppPrefs.clearToken(getApplicationContext(), "");
                            new android.os.Handler().postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    MyApplication.getInstance().logout();
                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                    startActivity(intent);
                                }
                            }, 1500);
                        }
                        else
                        {
                            AsyncHttpPost.getInstance(responseHandler).alifindpay(user_id, auth_code);
                        }
                    }
                    else
                    {
                        ToastHelper.showShort("支付宝未能正常授权！");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * These static helpers read or write fields of the given activity, so anonymous inner classes
     * reach its state through ReloginActivity.this.
     */
    public static boolean isLoginMode(ReloginActivity context)
    {
       return context.loginMode;
    }

    public static Dialog getLoadingDialog(ReloginActivity context)
    {
        return context.loadingDialog;
    }

    public static Handler getAlipayHandler(ReloginActivity context)
    {
        return context.alipayHandler;
    }

    /**
     * Returns the same dialog it stores, so a caller can store and use it in one expression.
     */
    public static Dialog setLoadingDialog(ReloginActivity context, Dialog dialog)
    {
        context.loadingDialog = dialog;
        return dialog;
    }

    public static FormBinding getBinding(ReloginActivity context)
    {
       return context.binding;
    }

    public static Dialog getWaitDialog(ReloginActivity context)
    {
       return context.loadingDialog;
    }

    public static Dialog getProgressDialog(ReloginActivity context)
    {
       return context.loadingDialog;
    }

    /**
     * Delegates directly to isWxReady and adds no checks of its own.
     */
    public static boolean checkWxReady(IWXAPI api)
    {
        return isWxReady(api);
    }

    /**
     * Fails on the first unmet condition, showing a toast and returning false: first when WeChat
     * is not installed, then when its reported API level is below the minimum compared here.
     */
    public static boolean isWxReady(IWXAPI api)
    {
        if (!api.isWXAppInstalled())
        {
            ToastHelper.showShort("微信客户端未安装，请确认");
            return false;
        }

        int version = api.getWXAppSupportAPI();
        // 微信扫码登录所需的最低版本
        if (version < 570425345)
        {
            ToastHelper.showShort("您的微信版本过低，不支持微信扫码登录，请安装或升级微信版本。");
            return false;
        }

        return true;
    }
}
