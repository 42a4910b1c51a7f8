/*
 * Shows a book's price and purchase details and lets the user pay for activation through Alipay,
 * WeChat Pay or a QR-code page. onCreate either refreshes the price (loaded session) or fetches
 * the book detail, and both routes end in bookDetailHandler. That handler fills currentBook from a
 * positional JSON array, renders it, saves it to AppPrefs and wires the buy buttons. Order replies
 * reach payOrderHandler or wxOrderHandler; an Alipay order runs PayTask on a worker thread whose
 * result returns through alipayHandler, which later asks queryOrderHandler to confirm the trade.
 * Every Handler field runs on the main looper, and the static helpers only read or write this
 * activity's fields.
 */
package com.calsatro.xgnyyqsb.alipay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.u580cu55f2u7a11u6c1bu5e7cu526du9bd7u5268u72e4u6690u5928u85d3_2;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calsatro.xgnyyqsb.BaseActivity;
import com.calsatro.xgnyyqsb.LoginActivity;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.book.Book;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;

import app.ui.binding.PageViewBinding;

import json.JsonUtil;

import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import payment.AuthResult;
import payment.OrderResult;
import payment.PayResult;

import price.PriceInfo;

import res.Constant;
import res.R;

import app.toast.DialogUtils;
import app.toast.ToastHelper;

import ui.ActivityNavigator;

import app.util.ActivityUtils;
import app.util.AppPrefs;

/**
 * 支付宝支付业务示例页面
 *
 */
public class PayDemoActivity extends BaseActivity {

    private static final String TAG = "PayDemoActivity";

    /**
     * Inflated in initLayout and null before that, so initStatusBar, bindListeners and the view
     * setup in onCreate all rely on initLayout having run first.
     */
    public PageViewBinding binding;
    public Book book;
    /**
     * Created and registered in onCreate with the app id from Constant; payOrderHandler uses it to
     * check that WeChat is installed and to send the PayReq.
     */
    public IWXAPI wxApi;
    /**
     * Filled by bookDetailHandler on message 106, starting from the book JSON saved in AppPrefs;
     * it stays null until that reply arrives, and onResume checks for null before reading it.
     */
    public Book currentBook;
    /**
     * Holds the payment-confirming dialog opened after an Alipay success, kept apart from the
     * inherited loadingDialog that the data handlers dismiss.
     */
    public Dialog loadingDialog3;	// 对话框

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When authorization fails nothing below runs: no WeChat registration, no loading dialog
        // and no data request.
        if (!checkAuthorized())
            return;
        // 微信支付常量及代码
        wxApi = WXAPIFactory.createWXAPI(this, Constant.simplepassword);
        // Registration uses the same id the api was created with, and must happen before
        // payOrderHandler can send a PayReq.
        wxApi.registerApp(Constant.simplepassword);

        binding.innerPageBinding.secondTextView.setText("APP激活");

        // The dialog is kept in the inherited loadingDialog; bookRefreshHandler or
        // bookDetailHandler dismisses it when its reply arrives.
        loadingDialog = showLoadingDialog("数据加载中...", false, null);

        // The five ad-info rows stay invisible until message 106 supplies their text.
        binding.ninthTextView.setVisibility(View.INVISIBLE);
        binding.tenthTextView.setVisibility(View.INVISIBLE);
        binding.eleventhTextView.setVisibility(View.INVISIBLE);
        binding.twelfthTextView.setVisibility(View.INVISIBLE);
        binding.thirteenthTextView.setVisibility(View.INVISIBLE);

        // A loaded session refreshes the price first and fetches the book list only after that
        // reply; otherwise the session's current book id is fetched directly. Both paths end in
        // bookDetailHandler.
        if (session.loaded) {
            AsyncHttpPost.getInstance(bookRefreshHandler).getQdsappPrice();
        } else {

            // A book id of zero or below means no book can be fetched, so only a toast is shown
            // and the loading dialog stays open.
            if (session.curBook > 0) {
                AsyncHttpPost.getInstance(bookDetailHandler).bookdetail(String.valueOf(session.curBook));
            }
            else {
                ToastHelper.show("书本信息无效，请退出App后重试。");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //刷新激活状态
        if (currentBook != null && currentBook.isActive()) {
            AppPrefs.setActivated(PayDemoActivity.this, "1");
        }

        //检查是否有其他用户已经登录
        if(AppPrefs.getOtherLogin(PayDemoActivity.this) == 1){

            logoutDelayed(1000);
        }

    }


    @Override
    public void initStatusBar() {
        super.initStatusBar();
        // Reads binding, so initLayout must have inflated it before this is called.
        ActivityNavigator.applyStatusBar(this, binding.innerPageBinding.firstLayout);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();

        binding.innerPageBinding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayDemoActivity.this.finish();
            }
        });

        // Purchase listeners are set here only for a loaded session; bookDetailHandler replaces
        // the firstButton and secondButton listeners on message 106, since setOnClickListener
        // keeps only the last one.
        if (session.loaded) {
            // 已激活时显示激活状态
            if(AppPrefs.getActivated(PayDemoActivity.this).equals("1")){

                binding.firstButton.setBackgroundColor(getResources().getColor(R.color.shake));
                binding.firstButton.setText("已激活");

                binding.secondButton.setVisibility(View.GONE);
                binding.thirdButton.setVisibility(View.GONE);
                binding.sixthLayout.setVisibility(View.GONE);
                // Returning here leaves firstButton and secondButton without listeners until
                // bookDetailHandler sets them.
                return;
            }

            binding.firstButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extra code "385" is passed only when the book has an other_book_id or
                    // has_diandu equals "1"; otherwise the last argument is null. Example:
                    // other_book_id null and has_diandu "0" sends null, has_diandu "1" sends
                    // "385". getBook reads currentBook, which must be set by the time of the
                    // click.
                    if (PayDemoActivity.getBook(PayDemoActivity.this).getOther_book_id() == null
                            && (PayDemoActivity.getBook(PayDemoActivity.this).getHas_diandu() == null
                            || !PayDemoActivity.getBook(PayDemoActivity.this).getHas_diandu().equals("1"))) {
                        AsyncHttpPost.getInstance(PayDemoActivity.this.payOrderHandler).unifiedorder3(AppPrefs.getUserId(PayDemoActivity.this), PayDemoActivity.getBook(PayDemoActivity.this).getId(), "387", null);
                        return;
                    }
                    AsyncHttpPost.getInstance(PayDemoActivity.this.payOrderHandler).unifiedorder3(AppPrefs.getUserId(PayDemoActivity.this), PayDemoActivity.getBook(PayDemoActivity.this).getId(), "387", "385");
                }
            });

            binding.secondButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same rule as the first button, but the order goes through unifiedorder and
                    // its reply lands in wxOrderHandler instead of payOrderHandler.
                    if (PayDemoActivity.getBook(PayDemoActivity.this).getOther_book_id() == null
                            && (PayDemoActivity.getBook(PayDemoActivity.this).getHas_diandu() == null
                            || !PayDemoActivity.getBook(PayDemoActivity.this).getHas_diandu().equals("1"))) {
                        AsyncHttpPost.getInstance(PayDemoActivity.this.wxOrderHandler).unifiedorder(AppPrefs.getUserId(PayDemoActivity.this), PayDemoActivity.getBook(PayDemoActivity.this).getId(), "387", null);
                        return;
                    }
                    AsyncHttpPost.getInstance(PayDemoActivity.this.wxOrderHandler).unifiedorder(AppPrefs.getUserId(PayDemoActivity.this), PayDemoActivity.getBook(PayDemoActivity.this).getId(), "387", "385");
                }
            });
        }

    }

    @Override
    public void initContent() {
        super.initContent();
    }

    @Override
    public void initLayout() {
        super.initLayout();

        // Every other method reads binding, so this inflation has to precede them; setContentView
        // then attaches the inflated root.
        binding = PageViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void initTitle() {
        super.initTitle();
    }



    /**
     * Logs the user out after delay milliseconds by clearing the stored user id and the cookies,
     * then opening LoginActivity; this activity itself is not finished.
     */
    private void logoutDelayed(int delay){

        // The no-argument Handler binds to the calling thread's Looper; every caller here runs on
        // the main thread.
        Handler handler = new Handler();

        handler.postDelayed(new Runnable(){
            @Override
            public void run() {

                // 清空用户id并显示登录页面
                AppPrefs.setUserId(PayDemoActivity.this, "");

                // 清空cookie
                MyApplication.getInstance().clearCookies();

                Intent intent = new Intent(PayDemoActivity.this.getApplicationContext(), LoginActivity.class);
                PayDemoActivity.this.startActivity(intent);
            }
        }, delay);
    }


    /**
     * Receives results posted from the Alipay worker thread: what 1 carries the payV2 result map,
     * what 2 an auth result map, and other codes are ignored.
     */
    public final Handler alipayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {

                        // Stores the confirming dialog in loadingDialog3 so the delayed runnable
                        // can close it.
                        PayDemoActivity.setLoadingDialog(PayDemoActivity.this, PayDemoActivity.this.showLoadingDialog("支付结果确认中...", false, null));

                        // The order status is queried only after 3000 ms, from the main thread
                        // since this handler runs there.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                // The activity may have been destroyed during the delay, so its
                                // dialog and handlers are left untouched in that case.
                                if (!ActivityUtils.isAlive(PayDemoActivity.this)) {

                                    return;
                                }

                                // 关闭加载框
                                if (PayDemoActivity.getLoadingDialog(PayDemoActivity.this) != null && PayDemoActivity.getLoadingDialog(PayDemoActivity.this).isShowing()) {

                                    PayDemoActivity.getLoadingDialog(PayDemoActivity.this).dismiss();
                                }

                                PayDemoActivity activity = PayDemoActivity.this;
                                // An unloaded session queries the order using session.curBook; the
                                // reply goes to queryOrderHandler as message 108.
                                if (!activity.session.loaded) {
                                    AsyncHttpPost.getInstance(activity.queryOrderHandler).new_aliqueryorder(PayDemoActivity.this.session.curBook);
                                    return;
                                }

                                AsyncHttpPost.getInstance(activity.queryOrderHandler);
                                AppPrefs.getUserId(PayDemoActivity.this);
                                AppPrefs.getUserToken(PayDemoActivity.this);
                                PayDemoActivity.resolveResult(PayDemoActivity.this);
                                // resolveResult always returns null, so this path fails
                                throw null;
                            }

                        }, 3000L);
                        return;
                    }

                    // Any status other than "9000", including a null status, is reported as a user
                    // cancellation.
                    ToastHelper.show("您取消了支付");
                    break;
                }
                case 2: {
                    AuthResult authResult = new AuthResult((Map) msg.obj, true);
                    // Both status "9000" and result code "200" are required for the success text;
                    // if either differs the failure text is shown, followed by the result's string
                    // form.
                    if (TextUtils.equals(authResult.getResultStatus(), "9000")
                            && TextUtils.equals(authResult.getResultCode(), "200")) {
                        PayDemoActivity.showPayMessage(PayDemoActivity.this, PayDemoActivity.this.getString(R.string.pay_success) + authResult);
                        return;
                    }
                    PayDemoActivity.showPayMessage(PayDemoActivity.this, PayDemoActivity.this.getString(R.string.pay_failed) + authResult);
                    break;
                }
                default:
                    break;
            }
        }

    };

    /**
     * Handles the price reply: both 57 and -57 go on to request the book list into
     * bookDetailHandler, so the page still fills in when the price call fails; other codes only
     * dismiss the dialog.
     */
    public Handler bookRefreshHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg != null) {

                // All three getters here return the same inherited loadingDialog, so this is a
                // null-and-showing check on one dialog.
                if (PayDemoActivity.getProgressDialog(PayDemoActivity.this) != null && PayDemoActivity.getSpinnerDialog(PayDemoActivity.this).isShowing()) {
                    PayDemoActivity.getStatusDialog(PayDemoActivity.this).dismiss();
                }

                switch (msg.what) {
                    case 57:
                        u580cu55f2u7a11u6c1bu5e7cu526du9bd7u5268u72e4u6690u5928u85d3_2.dua3ewddk2h3ehj(msg.obj);
                        PayDemoActivity.setPriceInfo(PayDemoActivity.this, null);

                        AsyncHttpPost.getInstance(PayDemoActivity.this.bookDetailHandler).books(AppPrefs.getUserId(PayDemoActivity.this), "", "", "", AppPrefs.getUserToken(PayDemoActivity.this));
                        break;
                    case -57:
                        AsyncHttpPost.getInstance(PayDemoActivity.this.bookDetailHandler).books(AppPrefs.getUserId(PayDemoActivity.this), "", "", "", AppPrefs.getUserToken(PayDemoActivity.this));

                        break;
                }
            }
        }
    };


    /**
     * Builds the page from message 106, a JSONArray whose positions are id, price, sale_price,
     * detail, ad_info, paid amount in hundredths, create time and valid date. Any other code shows
     * a load-failure toast, and a null 106 payload changes nothing.
     */
    public Handler bookDetailHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (PayDemoActivity.getPendingDialog(PayDemoActivity.this) != null && PayDemoActivity.getWaitingDialog(PayDemoActivity.this).isShowing()) {
                    PayDemoActivity.getDismissibleDialog(PayDemoActivity.this).dismiss();	// 关闭等待框
                }

                switch (msg.what) {
                    case 106:

                        if (msg.obj != null) {
                            JSONArray array = (JSONArray)msg.obj;

                            PayDemoActivity.getBinding(PayDemoActivity.this).ninthTextView.setVisibility(View.VISIBLE);
                            PayDemoActivity.getBinding(PayDemoActivity.this).tenthTextView.setVisibility(View.VISIBLE);
                            PayDemoActivity.getBinding(PayDemoActivity.this).eleventhTextView.setVisibility(View.VISIBLE);
                            PayDemoActivity.getBinding(PayDemoActivity.this).twelfthTextView.setVisibility(View.VISIBLE);
                            PayDemoActivity.getBinding(PayDemoActivity.this).thirteenthTextView.setVisibility(View.VISIBLE);

                            // Starts from the book saved in AppPrefs so fields not carried by the
                            // array, such as name and grade, keep their stored values; a null
                            // result falls back to an empty Book.
                            PayDemoActivity.setCurrentBook(PayDemoActivity.this, (Book) JsonUtil.fromJson(AppPrefs.getBookJson(PayDemoActivity.this), Book.class));
                            if(PayDemoActivity.getCurrentBook(PayDemoActivity.this) == null)
                                PayDemoActivity.setCurrentBook(PayDemoActivity.this, new Book());

                            // n walks the array positions in order, so reordering these reads
                            // would shift every field.
                            int n = 0;
                            PayDemoActivity.getCurrentBook(PayDemoActivity.this).id = array.optString(n++, "0");
                            PayDemoActivity.getCurrentBook(PayDemoActivity.this).price = array.optString(n++, "0");
                            // Missing prices default to "0" for price and "9999" for sale_price,
                            // so an absent sale price shows as ￥99.99.
                            PayDemoActivity.getCurrentBook(PayDemoActivity.this).sale_price = array.optString(n++, "9999");
                            PayDemoActivity.getCurrentBook(PayDemoActivity.this).detail = array.optString(n++, "");
                            PayDemoActivity.getCurrentBook(PayDemoActivity.this).ad_info = array.optString(n++, "");
                            int amount = array.optInt(n++, -1);
                            String createtime = array.optString(n++, "");
                            String validdate = array.optString(n++, "");

                            // A non-negative amount marks the book as bought, while -1 is the
                            // default when position 5 is absent. ad_info is then replaced by four
                            // lines; example: amount 1990 gives 支付金额：￥19.90 on the second line.
                            if (amount >= 0) {

                                // 显示完整信息
                                PayDemoActivity.getCurrentBook(PayDemoActivity.this).ad_info = String.format(Locale.getDefault(), "本书您已购买。\r\n支付金额：￥%.2f\r\n支付时间：%s\r\n有效日期：%s", Double.valueOf(amount / 100.0), createtime, validdate);

                                PayDemoActivity.getCurrentBook(PayDemoActivity.this).active = true;

                                // Also written to AppPrefs so bindListeners and onResume later see
                                // the book as activated.
                                AppPrefs.setActivated(PayDemoActivity.this, "1");
                            }

                            // id must be a decimal integer string here: the default "0" parses to
                            // 0, while a non-numeric id throws NumberFormatException on the main
                            // thread.
                            PayDemoActivity.getCurrentBook(PayDemoActivity.this).setCzqsb_book_id(Integer.parseInt(PayDemoActivity.getCurrentBook(PayDemoActivity.this).id));

                            // Persisting the merged book means the next reply starts from this
                            // state, including active and any rewritten ad_info.
                            AppPrefs.setBookJson(PayDemoActivity.this, JsonUtil.toJson(PayDemoActivity.getCurrentBook(PayDemoActivity.this)));

                            AppPrefs.setBookId(PayDemoActivity.this, PayDemoActivity.getCurrentBook(PayDemoActivity.this).getId());

                            PayDemoActivity.getBinding(PayDemoActivity.this).firstTextView.setTextColor(PayDemoActivity.this.getResources().getColor(R.color.alert_btn_l));
                            PayDemoActivity.getBinding(PayDemoActivity.this).firstTextView.setBackgroundColor(PayDemoActivity.this.getResources().getColor(R.color.tran));

                            // 显示实体课本标题
                            String name = PayDemoActivity.getCurrentBook(PayDemoActivity.this).getName() + " " + PayDemoActivity.getCurrentBook(PayDemoActivity.this).getGrade();
                            // Name and grade are joined by a space; a null part prints as "null"
                            // through string concatenation.
                            PayDemoActivity.getBinding(PayDemoActivity.this).fourteenthTextView.setText(name);

                            PayDemoActivity.getBinding(PayDemoActivity.this).fourthTextView.setVisibility(View.GONE);

                            PayDemoActivity.getBinding(PayDemoActivity.this).fifthTextView.setVisibility(View.GONE);

                            // 显示实体定价
                            if (Integer.parseInt(PayDemoActivity.getCurrentBook(PayDemoActivity.this).getPrice()) > Integer.parseInt(PayDemoActivity.getCurrentBook(PayDemoActivity.this).getSale_price()) + 49) {

                                // setFlags replaces the paint's whole flag set with strike-through
                                // rather than adding to it.
                                PayDemoActivity.getBinding(PayDemoActivity.this).sixthTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                PayDemoActivity.getBinding(PayDemoActivity.this).sixthTextView.setText(String.format(Locale.getDefault(), "定价：￥%.2f", Double.valueOf(Float.parseFloat(PayDemoActivity.getCurrentBook(PayDemoActivity.this).getPrice()) / 100.0)));
                                PayDemoActivity.getBinding(PayDemoActivity.this).sixthTextView.setVisibility(View.VISIBLE);
                            } else {

                                PayDemoActivity.getBinding(PayDemoActivity.this).sixthTextView.setVisibility(View.GONE);
                            }

                            // 显示实体书销售价
                            PayDemoActivity.getBinding(PayDemoActivity.this).seventhTextView.setText(String.format(Locale.getDefault(), "￥%.2f", Double.valueOf(Float.parseFloat(PayDemoActivity.getCurrentBook(PayDemoActivity.this).getSale_price()) / 100.0)));

                            // Detail is rendered as HTML through Constant.fromHtml; a null detail
                            // leaves the view's previous text.
                            if (PayDemoActivity.getCurrentBook(PayDemoActivity.this).getDetail() != null) {
                                PayDemoActivity.getBinding(PayDemoActivity.this).eighthTextView.setText(Constant.fromHtml(PayDemoActivity.getCurrentBook(PayDemoActivity.this).getDetail()));
                            }

                            // Each "\r\n"-separated line of ad_info fills one of five rows in
                            // order; rows past the line count are hidden and lines after the fifth
                            // are dropped. Example: the bought-book text has four lines, so
                            // fifthLayout is hidden.
                            String[] infos = PayDemoActivity.getCurrentBook(PayDemoActivity.this).getAd_info().split("\r\n");

                            if (infos.length>0) {
                                PayDemoActivity.getBinding(PayDemoActivity.this).firstLayout.setVisibility(View.VISIBLE);
                                PayDemoActivity.getBinding(PayDemoActivity.this).ninthTextView.setText(infos[0]);

                            } else {
                                PayDemoActivity.getBinding(PayDemoActivity.this).firstLayout.setVisibility(View.GONE);

                            }
                            if (infos.length>1) {
                                PayDemoActivity.getBinding(PayDemoActivity.this).secondLayout.setVisibility(View.VISIBLE);
                                PayDemoActivity.getBinding(PayDemoActivity.this).tenthTextView.setText(infos[1]);
                            } else {
                                PayDemoActivity.getBinding(PayDemoActivity.this).secondLayout.setVisibility(View.GONE);

                            }
                            if (infos.length>2) {
                                PayDemoActivity.getBinding(PayDemoActivity.this).thirdLayout.setVisibility(View.VISIBLE);
                                PayDemoActivity.getBinding(PayDemoActivity.this).eleventhTextView.setText(infos[2]);
                            } else {
                                PayDemoActivity.getBinding(PayDemoActivity.this).thirdLayout.setVisibility(View.GONE);

                            }
                            if (infos.length>3) {
                                PayDemoActivity.getBinding(PayDemoActivity.this).fourthLayout.setVisibility(View.VISIBLE);
                                PayDemoActivity.getBinding(PayDemoActivity.this).twelfthTextView.setText(infos[3]);
                            } else {
                                PayDemoActivity.getBinding(PayDemoActivity.this).fourthLayout.setVisibility(View.GONE);

                            }
                            if (infos.length>4) {
                                PayDemoActivity.getBinding(PayDemoActivity.this).fifthLayout.setVisibility(View.VISIBLE);
                                PayDemoActivity.getBinding(PayDemoActivity.this).thirteenthTextView.setText(infos[4]);
                            } else {
                                PayDemoActivity.getBinding(PayDemoActivity.this).fifthLayout.setVisibility(View.GONE);

                            }
                            // 已激活或已购买时显示激活状态
                            if (AppPrefs.getActivated(PayDemoActivity.this).equals("1") || PayDemoActivity.getCurrentBook(PayDemoActivity.this).isActive()) {

                                PayDemoActivity.getBinding(PayDemoActivity.this).firstButton.setBackgroundColor(PayDemoActivity.this.getResources().getColor(R.color.shake));
                                PayDemoActivity.getBinding(PayDemoActivity.this).firstButton.setText("已激活");

                                PayDemoActivity.getBinding(PayDemoActivity.this).secondButton.setVisibility(View.GONE);

                                PayDemoActivity.getBinding(PayDemoActivity.this).thirdButton.setText("打分支持");

                                PayDemoActivity.getBinding(PayDemoActivity.this).sixthLayout.setVisibility(View.GONE);
                            } else {

                                PayDemoActivity.getBinding(PayDemoActivity.this).thirdButton.setText("扫码支付");

                                PayDemoActivity.getBinding(PayDemoActivity.this).sixthLayout.setVisibility(View.VISIBLE);

                            }

                            // These listeners replace any set in bindListeners and re-check
                            // activation at click time, so a purchase recorded after rendering
                            // still blocks a second order. Payment type 1 is sent with the book's
                            // id and sale_price, and the reply reaches payOrderHandler.
                            PayDemoActivity.getBinding(PayDemoActivity.this).firstButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (AppPrefs.getActivated(PayDemoActivity.this).equals("1") || PayDemoActivity.getCurrentBook(PayDemoActivity.this).isActive()) {
                                        ToastHelper.show("本用户已经购买此书，请勿重复购买。");
                                    } else {
                                        AsyncHttpPost.getInstance(PayDemoActivity.this.payOrderHandler).payorder(1, PayDemoActivity.getCurrentBook(PayDemoActivity.this).id, PayDemoActivity.getCurrentBook(PayDemoActivity.this).sale_price);
                                    }
                                }
                            });


                            // Same guard as the first button but with payment type 0; the reply is
                            // also handled by payOrderHandler.
                            PayDemoActivity.getBinding(PayDemoActivity.this).secondButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (AppPrefs.getActivated(PayDemoActivity.this).equals("1") || PayDemoActivity.getCurrentBook(PayDemoActivity.this).isActive()) {
                                        ToastHelper.show("本用户已经购买此书，请勿重复购买。");
                                    } else {
                                        AsyncHttpPost.getInstance(PayDemoActivity.this.payOrderHandler).payorder(0, PayDemoActivity.getCurrentBook(PayDemoActivity.this).id, PayDemoActivity.getCurrentBook(PayDemoActivity.this).sale_price);
                                    }
                                }
                            });

                            PayDemoActivity.getBinding(PayDemoActivity.this).thirdButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The button text acts as state: only the 扫码支付 label opens
                                    // PayByQrcodeActivity, and any other label sends the user to
                                    // the app-store listing.
                                    if ("扫码支付".equals(PayDemoActivity.getBinding(PayDemoActivity.this).thirdButton.getText().toString())) {
                                        if (AppPrefs.getActivated(PayDemoActivity.this).equals("1") || PayDemoActivity.getCurrentBook(PayDemoActivity.this).isActive()) {
                                            ToastHelper.show("本用户已经购买此书，请勿重复购买。");
                                        } else {

                                            PayDemoActivity.this.startActivity(new Intent(PayDemoActivity.this, PayByQrcodeActivity.class));
                                        }
                                    } else {

                                        // startActivity throws ActivityNotFoundException when no
                                        // app handles the market scheme; it is caught and reported
                                        // through a toast and a log entry.
                                        try {

                                            Uri uri = Uri.parse("market://details?id=com.calsatro.xgnyyqsb");

                                            Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);

                                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                            PayDemoActivity.this.startActivity(intent2);

                                        } catch (Exception e) {
                                            ToastHelper.show("您的手机没有安装Android应用市场");
                                            Log.e(TAG, "NO Android Matket", e);
                                        }
                                    }
                                }
                            });

                        }

                        break;

                    default:
                        ToastHelper.show("获取课本失败！");
                        break;
                }
            }
        }
    };


    /**
     * Handles order replies: 109 carries a WeChat Pay prepay object and 110 an Alipay order
     * string; any code other than 9, 109 and 110 shows 订单异常！.
     */
    public Handler payOrderHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {

                switch (msg.what) {
                    case 9:
                        u580cu55f2u7a11u6c1bu5e7cu526du9bd7u5268u72e4u6690u5928u85d3_2.dua3ewddk2h3ehj(msg.obj);
                        PayDemoActivity.applyResult(PayDemoActivity.this, null);
                        PayDemoActivity.resolveResult(PayDemoActivity.this);
                        // resolveResult always returns null, so this path fails
                        throw null;

                    case 109: {

                        JSONArray array = (JSONArray)msg.obj;

                        // Position 0 must be 0 and position 1 exactly "success"; otherwise the
                        // reply is dropped with no message.
                        int responseCode = array.optInt(0, -1);
                        String result = array.optString(1, "");

                        if (responseCode != 0 || !result.equals("success")) {
                            break;
                        }

                        // 微信支付调用
                        session.title = array.optString(2, "");

                        // Position 3 holds the WeChat result object; when it is missing the flow
                        // also ends without a message.
                        JSONObject object = array.optJSONObject(3);

                        if (object == null) {
                            break;
                        }

                        // A missing return_code or result_code defaults to "SUCCESS", so only an
                        // explicit non-SUCCESS value stops the flow and shows the server's message
                        // or a fallback.
                        String return_code = object.optString("return_code", "SUCCESS");

                        if(!return_code.equals("SUCCESS")){

                            ToastHelper.show(object.optString("return_msg", "微信支付调用返回错误。"));
                            break;
                        }

                        String result_code = object.optString("result_code", "SUCCESS");

                        if(!result_code.equals("SUCCESS")){

                            ToastHelper.show(object.optString("err_code_des", "微信支付失败。"));
                            break;
                        }

                        // Checked after the server fields, so this toast only appears for an
                        // otherwise valid order.
                        if (!PayDemoActivity.getWxApi(PayDemoActivity.this).isWXAppInstalled()) {

                            ToastHelper.show("您尚未安装微信，请安装微信后再试。");
                            break;
                        }

                        PayReq req = new PayReq();

                        // Each PayReq field is copied from the server object by key; org.json's
                        // optString gives an empty string for a missing key.
                        req.appId = object.optString("appid");
                        req.nonceStr = object.optString("noncestr");
                        req.packageValue = object.optString("package");
                        req.partnerId = object.optString("partnerid");
                        req.prepayId = object.optString("prepayid");
                        req.timeStamp = object.optString("timestamp");
                        req.sign =object.optString("sign");

                        // sendReq hands the request to the WeChat app; nothing in this activity
                        // receives the payment outcome from it.
                        PayDemoActivity.getWxApi(PayDemoActivity.this).sendReq(req);

                        break;
                    }

                    case 110: {

                        // 支付宝支付调用
                        JSONArray array = (JSONArray)msg.obj;

                        // Position 0 becomes session.title and position 1 is the order string
                        // handed to payV2; a missing order string is read as "FAIL" and ends the
                        // flow silently.
                        String states = array.optString(0, "");

                        String orderInfo = array.optString(1, "FAIL");

                        if (orderInfo.equals("FAIL")) {

                            break;
                        }

                        session.title = states;

                        // 必须异步调用
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                // payV2 blocks until the Alipay flow ends, so it runs on a new
                                // Thread; its result map is posted as what 1 to alipayHandler,
                                // which runs on the main looper.
                                PayTask alipay = new PayTask(PayDemoActivity.this);
                                Map<String, String> result = alipay.payV2(orderInfo, true);

                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                PayDemoActivity.getAlipayHandler(PayDemoActivity.this).sendMessage(msg);
                            }
                        };

                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();

                        break;
                    }

                    default:

                        ToastHelper.show("订单异常！");

                        break;
                }
            }
        }
    };


    /**
     * Handles unifiedorder replies: -24 shows an order error toast, 24 passes msg.obj to
     * dua3ewddk2h3ehj and reads the current book, and any other code is ignored.
     */
    public Handler wxOrderHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg != null) {

                switch (msg.what) {

                    case 24:
                        u580cu55f2u7a11u6c1bu5e7cu526du9bd7u5268u72e4u6690u5928u85d3_2.dua3ewddk2h3ehj(msg.obj);
                        PayDemoActivity.getBook(PayDemoActivity.this);
                        break;

                    case -24:

                        ToastHelper.show("订单异常！");

                        break;
                }
            }
        }
    };

    /**
     * Confirms the trade: message 108 carries status, popup flag, popup title and popup content,
     * while every other code shows a data-error toast.
     */
    public Handler queryOrderHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg != null) {

                switch (msg.what) {

                    case 108:

                        boolean isSuccess = false;

                        String popupTitle = "";
                        String popupContent = "";
                        boolean shouldShowPopup = false;

                        // A null payload counts as failure, so the user still gets the problem
                        // toast and a logout after 2500 ms.
                        if (msg.obj != null) {
                            JSONArray array = (JSONArray)msg.obj;
                            int n = 0;

                            String status = array.optString(n++, "");
                            shouldShowPopup = array.optInt(n++, 0) == 1;
                            popupTitle = array.optString(n++, "");
                            popupContent = array.optString(n++, "");

                            // Any of these three statuses activates the app in AppPrefs; anything
                            // else, including an empty status, is a failure.
                            if (status.equals("TRADE_SUCCESS") || status.equals("TRADE_FINISHED") || status.equals("SUCCESS")) {
                                AppPrefs.setActivated(PayDemoActivity.this, "1");
                                ToastHelper.showLong("已成功激活，感谢您的使用！");
                                isSuccess = true;
                            }
                        }

                        if (isSuccess) {
                            // The review popup needs the flag equal to 1 and both texts non-empty;
                            // otherwise logout is scheduled after 2000 ms.
                            if (shouldShowPopup && !TextUtils.isEmpty(popupTitle) && !TextUtils.isEmpty(popupContent)) {
                                String[] yuandianButton = {"取消", "去商店好评"};
                                DialogUtils.showDialog(PayDemoActivity.this,
                                        popupTitle,
                                        popupContent, yuandianButton, new DialogUtils.DialogCallback() {
                                            @Override
                                            public void onItemSelected(Dialog dlg, int btnIndex, Object obj) {
                                                // Index 1 marks the app reviewed and opens the store
                                                // without scheduling a logout; index 0 or cancelling
                                                // the dialog logs out after 1000 ms.
                                                if (btnIndex == 1) {
                                                    AppPrefs.setReviewed(PayDemoActivity.this, 1);
                                                    ActivityUtils.openAppStore(PayDemoActivity.this);
                                                } else {
                                                    PayDemoActivity.scheduleLogin(PayDemoActivity.this, 1000);
                                                }
                                            }

                                            @Override
                                            public void onCancel2(Dialog dlg, Object obj) {
                                                PayDemoActivity.scheduleLogin(PayDemoActivity.this, 1000);
                                            }

                                        },
                                        false, true, null);

                            } else {
                                PayDemoActivity.scheduleLogin(PayDemoActivity.this, 2000);
                            }

                        } else {
                            ToastHelper.showLong("支付出现问题，请稍后再试。");
                            PayDemoActivity.scheduleLogin(PayDemoActivity.this, 2500);

                        }

                        break;

                    default:

                        ToastHelper.showLong("支付返回数据出错，请稍后再试。");

                        break;
                }
            }
        }
    };

    /**
     * The positive button has no listener, so tapping it just dismisses the dialog, and the
     * dismissal still fires listener4 when one is given.
     */
    public static void showAlertDialog(Context ctx, String content, DialogInterface.OnDismissListener listener4) {
        new AlertDialog.Builder(ctx).setMessage(content).setPositiveButton(R.string.confirm, null).setOnDismissListener(listener4)
                .show();
    }

    // Only verifies that the activity is not null
    public static void applyResult(PayDemoActivity activity, OrderResult result) {
        activity.getClass();
    }

    public static void setLoadingDialog(PayDemoActivity activity, Dialog dialog) {
        activity.loadingDialog3 = dialog;
    }

    public static PageViewBinding getBinding(PayDemoActivity activity) {
        return activity.binding;
    }

    /**
     * Lets the anonymous handlers reach the private logoutDelayed; delay is in milliseconds.
     */
    public static void scheduleLogin(PayDemoActivity activity, int delay) {
        activity.logoutDelayed(delay);
    }

    /**
     * getStatusDialog, getWaitingDialog, getSpinnerDialog, getProgressDialog, getPendingDialog and
     * getDismissibleDialog all return the inherited loadingDialog, while getLoadingDialog returns
     * loadingDialog3.
     */
    public static Dialog getStatusDialog(PayDemoActivity activity) {
        return activity.loadingDialog;
    }

    /**
     * Goes through showDialogMessage to showAlertDialog, giving a one-button alert with no dismiss
     * listener.
     */
    public static void showPayMessage(Context ctx, String obj) {
        showDialogMessage(ctx, obj);
    }

    public static Book getCurrentBook(PayDemoActivity activity) {
        return activity.currentBook;
    }

    public static Dialog getLoadingDialog(PayDemoActivity activity) {
        return activity.loadingDialog3;
    }

    public static Dialog getWaitingDialog(PayDemoActivity activity) {
        return activity.loadingDialog;
    }

    public static Dialog getSpinnerDialog(PayDemoActivity activity) {
        return activity.loadingDialog;
    }

    public static Dialog getProgressDialog(PayDemoActivity activity) {
        return activity.loadingDialog;
    }

    public static IWXAPI getWxApi(PayDemoActivity activity) {
        return activity.wxApi;
    }

    public static void setCurrentBook(PayDemoActivity activity, Book book) {
        activity.currentBook = book;
    }

    public static Handler getAlipayHandler(PayDemoActivity activity) {
        return activity.alipayHandler;
    }

    /**
     * Returns currentBook exactly like getCurrentBook, so it is null until message 106 has been
     * handled.
     */
    public static Book getBook(PayDemoActivity activity) {
        return activity.currentBook;
    }

    // Only verifies that the activity is not null
    public static void setPriceInfo(PayDemoActivity activity, PriceInfo priceInfo) {
        activity.getClass();
    }

    // Always returns null
    public static OrderResult resolveResult(PayDemoActivity activity) {
        activity.getClass();
        return null;
    }

    public static Dialog getPendingDialog(PayDemoActivity activity) {
        return activity.loadingDialog;
    }

    public static Dialog getDismissibleDialog(PayDemoActivity activity) {
        return activity.loadingDialog;
    }

    public static void showDialogMessage(Context ctx, String content) {
        showAlertDialog(ctx, content, null);
    }

}
