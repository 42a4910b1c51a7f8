/*
 * Runs the splash and first-start screen: it restores the saved user id and current book from the
 * "kaouyu" preferences, then either shows a consent panel (copying bundled data assets) or sends a
 * login request whose reply reaches loginHandler. parseUserInfo copies the positional reply array
 * into the shared session and, from the enabled flag and the first ad entry, either schedules
 * navigation or builds an ad pager driven by adRotator and a ten-second SplashCountDownTimer.
 * adHandler handles two more reply codes: 15 for an ad list and 98 for sync data. Navigation goes
 * through enterApp, which the navigated flag limits to one run, while adClicked stops the delayed
 * auto-navigation runnables after an ad link is opened.
 */
package com.calsatro.xgnyyqsb;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.book.Book;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;
import com.calsatro.help.user.Ads;
import com.calsatro.help.user.ReloginActivity;
import com.calsatro.help.user.UserXieyiActivity;
import com.calsatro.help.user.UserYinsiActivity;

import app.toast.MessageDialog;
import app.toast.ToastHelper;

import app.ui.binding.PagerScreenBinding;

import androidx.viewpager.widget.PagerAdapter;

import app.util.AppPrefs;
import app.util.ActivityUtils;

import res.DbHelper;
import app.res2.HtmlUtils;
import app.res2.IdRes;
import app.res2.LayoutIds;

import json.JsonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 实现向导页
 */
public class WelcomeActivity extends BaseActivity {

    // 广告集合
    public ArrayList ads;
    /**
     * One inflated page per ad, shared by reference with AdPagerAdapter; the adapter takes its
     * page count from this list and reads ads by the same position, so the two lists must stay the
     * same length.
     */
    public final List adViews = new ArrayList();
    /**
     * Page the pager shows; seeded from the stored ad index and advanced by adRotator.
     */
    public int adIndex = 0;
    // 同意状态
    public int agreeState;
    public ImageOptions imageOptions; //图像设置参数
    /**
     * Set when an ad link is launched; the delayed auto-navigation runnables check it, so the
     * screen does not switch to login while the user is in the browser or market. The close button
     * and the timer's onFinish ignore it.
     */
    public boolean adClicked = false; //广告是否被点击
    /**
     * Created only when ads are shown; enterApp cancels it and sets it to null.
     */
    public SplashCountDownTimer timer; //倒计时
    /**
     * Several delayed runnables, the timer and the close button can all call enterApp; this flag
     * lets only the first call start the next screen. onNewIntent resets it.
     */
    public boolean navigated = false;
    /**
     * View binding created in initLayout; loadUserState uses it right after super.onCreate, so it
     * must already be set by then.
     */
    public PagerScreenBinding binding;

    /**
     * Login reply handler on the main thread: code 97 carries a positional JSON array in obj, and
     * any other code is shown as a service error toast.
     */
    public Handler loginHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) return;
            if (msg.what == 97) {
                JSONArray response = (JSONArray) msg.obj;
                if (response == null) {
                    ToastHelper.showShort("解析登录信息错误");
                    return;
                }
                // Element 12 equal to 2 marks a login from another device; a modal dialog then
                // replaces the normal parsing, offering either to clear the stored user and log in
                // again or to exit.
                if (response.optInt(12,0) == 2) { //其他设备登录
                    MessageDialog dialog = MessageDialog
                            .createFull(WelcomeActivity.this, "重要提示", "系统检测到您的设备信息变化，可能您已从其他设备登录。您可在个人中心选择“重新登录”，以取回您的账号。点击取消按钮直接退出。", null,
                                    "确定(8秒)", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            dialogInterface.dismiss();
                                            // selectedPage holds the user id (parseUserInfo
                                            // compares it with element 0); zeroing it lets
                                            // parseUserInfo adopt whatever id the fresh login
                                            // returns.
                                            session.selectedPage = 0;
                                            SharedPreferences preferences =
                                                    getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor editor = preferences.edit();
                                            editor.putInt("UserID", 0);
                                            editor.putString("UserIndex", "0");
                                            // commit writes synchronously, so the cleared id and
                                            // "0" index are stored before the new request goes
                                            // out.
                                            editor.commit();
                                            // The reply goes to userHandler, which skips the
                                            // other-device check, so this dialog is not shown
                                            // again for the same reply.
                                            AsyncHttpPost.getInstance(userHandler).transform_login("0");
                                        }
                                    }, "取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            dialogInterface.dismiss();
                                            MyApplication.getInstance().exitApp();
                                        }
                                    }, null, null, Boolean.FALSE, Boolean.FALSE
                            );
                    // The confirm button stays disabled for 8 seconds; each tick rewrites its
                    // label with the whole seconds left, e.g. 5400 ms left gives 5400 / 1000 = 5,
                    // shown as 确定(5秒).
                    final Button button = dialog.getPositiveButton();
                    button.setEnabled(false);
                    dialog.show();
                    new CountDownTimer(8000, 1000) {
                        public void onFinish() {
                            button.setEnabled(true);
                            button.setText("确定");
                        }
                        public void onTick(long millisUntilFinished) {
                            button.setText("确定(" + millisUntilFinished / 1000 + "秒)");
                        }
                    }.start();
                    return;
                }
                parseUserInfo(response);
            } else {
                ToastHelper.showShort("请求服务错误：" + msg.what);
            }

        }

    };

    /**
     * Handles the re-login reply from the dialog; same as loginHandler but without the
     * other-device check.
     */
    public Handler userHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) return;
            if (msg.what == 97) {
                JSONArray response = (JSONArray) msg.obj;
                if (response == null) {
                    ToastHelper.showShort("解析登录信息错误");
                    return;
                }
                parseUserInfo(response);
            } else {
                ToastHelper.showShort("请求服务错误：" + msg.what);
            }

        }

    };

    /**
     * Reads the login reply by position: 0 user id, 1 to 5 session values (5 > 0 means enabled), 6
     * the ad array, 9 the cover URL. It adopts a new user id only when no different positive id is
     * stored, then either navigates after 1.5 s or, for a not-enabled user with a valid first ad,
     * builds the ad pager, rotation and countdown.
     */
    public final void parseUserInfo(JSONArray response) {
        int userId = response.optInt(0,0);
        session.count = response.optInt(1,0);
        session.sortOrder = response.optInt(2,0);
        session.code = response.optString(3,"");
        session.edition = response.optString(4,"");
        session.enabled = response.optInt(5,0)>0;
        JSONArray ads = response.optJSONArray(6);
        String userName = response.optString(8,"");
        HtmlUtils.coverUrl = response.optString(9,"");
        if(userId>0){
            // Example: stored 0 and reply 42 adopts 42 and saves it to both stores; stored 42 and
            // reply 42 writes nothing; stored 17 and reply 42 shows a toast and returns with no
            // navigation.
            if(session.selectedPage!=userId){
                if(session.selectedPage>0){
                    ToastHelper.showShort("用户信息出错，请退出后重试。");
                    return;
                }
                session.selectedPage = userId;
                SharedPreferences preferences = getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("UserID", session.selectedPage);
                editor.apply();
                AppPrefs.saveUserId(this,String.valueOf(session.selectedPage));
            }
            // With loaded false, instantiateItem loads ad images from the local data folder or the
            // proxy instead of the remote upload path.
            session.loaded = false;
        }

        // Reached when the reply has no positive id and no user is stored; no navigation is
        // scheduled.
        if (session.selectedPage <= 0) {
            ToastHelper.showShort("用户信息出错");
            return;
        }
        // An enabled user gets flag 1 and skips ads, going on after 1.5 s unless an ad was
        // clicked.
        if (session.enabled) {
            AppPrefs.saveFlag(this, 1);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!ActivityUtils.isActivityAlive(WelcomeActivity.this))
                        return;
                    if (!adClicked) enterApp();
                }
            }, 1500);
        } else {
            AppPrefs.saveFlag(this, 0);
            // A not-enabled user with no ads still navigates after 1.5 s.
            if (ads == null || ads.length() <= 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!ActivityUtils.isActivityAlive(WelcomeActivity.this))
                            return;
                        if (!adClicked) enterApp();
                    }
                }, 1500);
                return;
            }
            // Saved before the first entry is checked, so the raw array is stored even when the ad
            // is not shown.
            AppPrefs.saveAdsJson(this, ads.toString()); // 保存ads json到SharedPreferences
            // Only the first entry is used; its fields by position are 0 photo file name, 1 link,
            // 2 status, 3 open type, 4 photo URL.
            JSONArray banner = ads.optJSONArray(0);
            String photo = banner.optString(0,"");
            String link = banner.optString(1,"");
            int status = banner.optInt(2,0);
            int opentype = banner.optInt(3,0);
            String photourl = banner.optString(4,"");
            // For browser links containing "wxlink?" the package name is appended as an extra
            // query parameter, e.g. "…/wxlink?id=5" becomes
            // "…/wxlink?id=5&source=com.calsatro.xgnyyqsb".
            if(opentype==0&&link.contains("wxlink?")) {
                link += "&source=com.calsatro.xgnyyqsb";
            }
            // Only status 1 with open type 0 (browser) or 2 (market page) is shown, the two types
            // the pager's click handler acts on; anything else navigates after 1.5 s.
            if (status != 1 || (opentype!=0&&opentype!=2)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!ActivityUtils.isActivityAlive(WelcomeActivity.this))
                            return;
                        if (!adClicked) enterApp();
                    }
                }, 1500);
                return;
            }

            // Replaces the field with a one-element list holding the chosen ad, so the pager has
            // exactly one page.
            this.ads = new ArrayList();
            Ads ad = new Ads();
            ad.setPhoto(photo);
            ad.photourl = photourl;
            ad.opentype = opentype;
            ad.setLink(link);
            this.ads.add(ad);
            imageOptions = new ImageOptions.Builder()
                    .setImageScaleType(ImageView.ScaleType.FIT_XY)
                    .setLoadingDrawableId(DbHelper.layoutHeader)
                    .setFailureDrawableId(DbHelper.layoutHeader).build();
            addAdViews(this.ads);

            // The pager stays invisible for 200 ms; the runnable then shows it and picks a start
            // page from the stored index i and ad count n: if n - i > 1 it shows and stores i + 1,
            // otherwise 0. Example: n = 3, i = 1 gives 2 > 1, so page 2; the next start has i = 2,
            // 3 - 2 = 1, so page 0. With one ad it is always page 0.
            binding.viewPager.setAdapter(new AdPagerAdapter(adViews, this.ads));
            binding.viewPager.setVisibility(View.INVISIBLE);
            binding.viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!ActivityUtils.isActivityAlive(WelcomeActivity.this))
                        return;
                    binding.viewPager.setVisibility(View.VISIBLE);
                    adIndex = AppPrefs.getAdIndex(WelcomeActivity.this);
                    if (WelcomeActivity.this.ads.size() - adIndex > 1) {
                        AppPrefs.saveAdIndex(WelcomeActivity.this, adIndex + 1);
                        binding.viewPager.setCurrentItem(adIndex + 1, false);
                    } else {
                        AppPrefs.saveAdIndex(WelcomeActivity.this, 0);
                        binding.viewPager.setCurrentItem(0, false);//显示第一页
                    }
                }
            }, 200);
            // Rotation starts at once and then repeats every AD_DURATION ms through handler.
            handler.post(adRotator);
            binding.headerLayout.setVisibility(View.VISIBLE);
            // Ten seconds in one-second ticks; onTick writes the seconds left on the close button
            // and onFinish navigates.
            timer = new SplashCountDownTimer(10000, 1000);
            timer.start();
        }
    }

    /**
     * Second reply handler: code 15 brings a list of Ads, code 98 brings sync data, and any other
     * code navigates after 3 s.
     */
    public Handler adHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) return;
            if (msg.what == 15) {
                List<Ads> response = (List<Ads>) msg.obj;
                // A non-empty list is saved as JSON, then read back and filtered only when the
                // ad-enabled flag is "1"; each failed check falls through to a 3 s navigation.
                if (!response.isEmpty()) {
                    AppPrefs.saveAdsJson(WelcomeActivity.this, JsonUtil.toJson(response)); // 保存ads json到SharedPreferences
                    if (AppPrefs.getAdEnabled(WelcomeActivity.this).equals("1")) {
                        // Same image options as in parseUserInfo plus corners rounded by 5 dp.
                        imageOptions = new ImageOptions.Builder()
                                .setRadius(DensityUtil.dip2px(5))
                                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                                .setLoadingDrawableId(DbHelper.layoutHeader)
                                .setFailureDrawableId(DbHelper.layoutHeader).build();
                        // Saved JSON of 10 characters or fewer counts as no ads, e.g. an empty
                        // array "[]" has length 2.
                        if (AppPrefs.getAdJson(WelcomeActivity.this).length() > 10) {
                            List<Ads> listResponse = JsonUtil.fromJson(AppPrefs.getAdJson(WelcomeActivity.this), Ads.class);
                            ads = new ArrayList<Ads>();
                            if (listResponse != null && !listResponse.isEmpty()) {
                                for (int i = 0; i < listResponse.size(); i++) {
                                    // Only entries whose info equals "a" are kept; getInfo() is
                                    // checked for null first.
                                    if (listResponse.get(i).getInfo() != null && listResponse.get(i).getInfo().equals("a")) {
                                        ads.add(listResponse.get(i));
                                    }
                                }
                                // If no entry passes the filter, the header with the close button
                                // is hidden and the app moves on after 3 s.
                                if (ads.isEmpty()) {
                                    binding.headerLayout.setVisibility(View.GONE);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!ActivityUtils.isActivityAlive(WelcomeActivity.this))
                                                return;
                                            if (!adClicked) enterApp();
                                        }
                                    }, 3000);
                                    return;
                                }
                                addAdViews(ads);

                                // Same pager setup as in parseUserInfo: hidden for 200 ms, start
                                // page from the stored index, rotation, header and ten-second
                                // countdown.
                                binding.viewPager.setAdapter(new AdPagerAdapter(adViews, ads));
                                binding.viewPager.setVisibility(View.INVISIBLE);
                                binding.viewPager.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!ActivityUtils.isActivityAlive(WelcomeActivity.this))
                                            return;
                                        binding.viewPager.setVisibility(View.VISIBLE);
                                        adIndex = AppPrefs.getAdIndex(WelcomeActivity.this);
                                        if (ads.size() - adIndex > 1) {
                                            AppPrefs.saveAdIndex(WelcomeActivity.this, adIndex + 1);
                                            binding.viewPager.setCurrentItem(adIndex + 1, false);
                                        } else {
                                            AppPrefs.saveAdIndex(WelcomeActivity.this, 0);
                                            binding.viewPager.setCurrentItem(0, false);//显示第一页
                                        }
                                    }
                                }, 200);
                                handler.post(adRotator);
                                binding.headerLayout.setVisibility(View.VISIBLE);
                                timer = new SplashCountDownTimer(10000, 1000);
                                timer.start();
                            } else {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!ActivityUtils.isActivityAlive(WelcomeActivity.this))
                                            return;
                                        if (!adClicked) enterApp();
                                    }
                                }, 3000);
                            }
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!ActivityUtils.isActivityAlive(WelcomeActivity.this))
                                        return;
                                    if (!adClicked) enterApp();
                                }
                            }, 3000);
                        }
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!ActivityUtils.isActivityAlive(WelcomeActivity.this))
                                    return;
                                if (!adClicked) enterApp();
                            }
                        }, 3000);
                    }
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!ActivityUtils.isActivityAlive(WelcomeActivity.this))
                                return;
                            if (!adClicked) enterApp();
                        }
                    }, 3000);
                }
            } else if (msg.what == 98) {
                // Code 98 carries an outer array whose element 0 is the record: 0 user id, 1 book
                // id to make current, 2 enabled when equal to 1, 3 phone string, 4 cover URL.
                JSONArray array = (JSONArray) msg.obj;
                if (array == null) {
                    ToastHelper.showShort("解析同步信息错误");
                    return;
                }
                JSONArray response = array.optJSONArray(0);
                int userId = response.optInt(0,0);
                int pageId = response.optInt(1,0);
                int bookId = response.optInt(2,0);
                String telno = response.optString(3,"");
                HtmlUtils.coverUrl = response.optString(4,"");
                // Enabled only for exactly 1, e.g. 0 or 2 both give false and save flag 0.
                session.enabled = 1==bookId;
                if(session.enabled) AppPrefs.saveFlag(WelcomeActivity.this, 1);
                else AppPrefs.saveFlag(WelcomeActivity.this, 0);
                if (userId > 0) {
                    session.loaded = false;
                    // Unlike parseUserInfo, a different stored user id is overwritten here, not
                    // rejected.
                    if (session.selectedPage != userId) {
                        session.selectedPage = userId;

                        SharedPreferences preferences =
                                WelcomeActivity.this.getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putInt("UserID", session.selectedPage);
                        editor.apply();
                    }
                    // setCurBook runs only when the book changes.
                    if (session.curBook != pageId) session.setCurBook(pageId);

                    AppPrefs.saveUserId(WelcomeActivity.this, String.valueOf(session.selectedPage));

                    // The current book is stored both as its id string and as a JSON Book whose id
                    // and book id fields both hold session.curBook.
                    Book book = new Book();
                    book.setId(String.valueOf(session.curBook));
                    book.setCzqsb_book_id(session.curBook);
                    AppPrefs.saveCurBook(WelcomeActivity.this, String.valueOf(session.curBook));
                    AppPrefs.saveBook(WelcomeActivity.this, JsonUtil.toJson(book));

                    // Success navigates after 3 s; a non-positive user id only shows a toast and
                    // does not navigate.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!ActivityUtils.isActivityAlive(WelcomeActivity.this))
                                return;
                            if (!adClicked) enterApp();
                        }
                    }, 3000);
                } else {
                    ToastHelper.showShort("同步用户信息错误");
                }
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!ActivityUtils.isActivityAlive(WelcomeActivity.this))
                            return;
                        if (!adClicked) enterApp();
                    }
                }, 3000);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the binding, so the layout must already be inflated when this runs.
        loadUserState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // enterApp may already have cancelled the timer and set it to null; the null check covers
        // that and the case where ads were never shown.
        if(checkAuthorized()&&timer!=null) {
            timer.cancel();
        }
    }

    /**
     * Restores UserID, CurBook and UserIndex from "kaouyu" and shows the footer only for channels
     * "D" and "A". A stored positive user is mirrored into AppPrefs with loaded false; otherwise
     * loaded is true. A zero agree flag shows the consent panel and copies the data assets; any
     * other value sends the login request at once.
     */
    public final void loadUserState(){
        if(ActivityUtils.getChannel().equals("D")||ActivityUtils.getChannel().equals("A")){
            binding.footerLayout.setVisibility(View.VISIBLE);
        }else{
            binding.footerLayout.setVisibility(View.GONE);
        }
        Context mContext = getApplicationContext();
        SharedPreferences preferences = mContext.getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
        session.selectedPage = preferences.getInt("UserID", 0);
        session.curBook = preferences.getInt("CurBook", 0);
        String userIndex = preferences.getString("UserIndex", "0");
        if(session.selectedPage>0){
            AppPrefs.saveUserId(this,String.valueOf(session.selectedPage));
            Book book = new Book();
            book.setId(String.valueOf(session.curBook));
            book.setCzqsb_book_id(session.curBook);
            AppPrefs.saveCurBook(this,String.valueOf(session.curBook));
            AppPrefs.saveBook(this, JsonUtil.toJson(book));
            session.loaded = false;
        }else session.loaded = true;
        // The saved ad JSON is cleared on each start; parseUserInfo and adHandler write it again
        // from new replies.
        AppPrefs.saveAdsJson(this,""); // 保存ads json到SharedPreferences
        agreeState=AppPrefs.getAgreeFlag(WelcomeActivity.this);
        if(agreeState==0){
            // agreeState 0 shows layoutCheck on the logo and 1 shows layoutItem; the logo click
            // handler toggles the same pair.
            binding.logoImage.setImageResource(DbHelper.layoutCheck);
            binding.bottomLayout.setVisibility(View.VISIBLE);
            binding.bottomLayout.bringToFront();
            // copyAssets leaves existing files alone, so repeated first starts do not overwrite
            // copied data.
            copyAssets("data", MyApplication.dataPath);
        }else {
            binding.logoImage.setImageResource(DbHelper.layoutItem);
            binding.bottomLayout.setVisibility(View.GONE);
            // UserIndex defaults to "0" when nothing was saved.
            AsyncHttpPost.getInstance(loginHandler).transform_login(userIndex);
        }
    }

    /**
     * Restarting via a new intent clears the per-run state (ad index, views, navigation and click
     * flags), hides the three panels, binds the listeners again and reruns loadUserState so a
     * fresh login and ad cycle can reach enterApp again.
     */
    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        adIndex = 0;
        adViews.clear();
        navigated = false;
        adClicked = false;
        binding.footerLayout.setVisibility(View.GONE);
        binding.bottomLayout.setVisibility(View.GONE);
        binding.headerLayout.setVisibility(View.GONE);
        bindListeners();
        loadUserState();
    }

    @Override
    public void bindListeners() {
        // The close button that shows the countdown: hides the header and navigates after 2 s,
        // whether or not an ad was clicked.
        binding.secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.headerLayout.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!ActivityUtils.isActivityAlive(WelcomeActivity.this))
                            return;
                        enterApp();
                    }
                }, 2000);
            }
        });

        binding.tertiaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Channels "D" and "A" need the logo toggled to agree before going on; other
                // channels set agreement automatically.
                if (ActivityUtils.getChannel().equals("D")||ActivityUtils.getChannel().equals("A")) {
                    if (agreeState == 0) {
                        ToastHelper.showLong("请先阅读《隐私政策》和《许可协议》，并勾选“同意”。");
                        return;
                    }
                } else {
                    agreeState = 1;
                }
                // Login mode 1 is saved before the request; the exit button saves 0.
                AppPrefs.saveLoginMode(WelcomeActivity.this,1);
                binding.bottomLayout.setVisibility(View.GONE);
                Context mContext = getApplicationContext();
                SharedPreferences preferences = mContext.getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
                // Uses the same stored user index as loadUserState, default "0".
                String userIndex = preferences.getString("UserIndex", "0");
                AsyncHttpPost.getInstance(loginHandler).transform_login(userIndex);
            }
        });

        // titleText opens UserYinsiActivity and subtitleText opens UserXieyiActivity, the two
        // documents named in the agreement toast.
        binding.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), UserYinsiActivity.class);
                startActivity(intent);
            }
        });

        binding.subtitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), UserXieyiActivity.class);
                startActivity(intent);
            }
        });

        // Declining saves login mode 0, finishes this screen and exits the app.
        binding.exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastHelper.showLong("您将无法继续使用本软件！");
                AppPrefs.saveLoginMode(WelcomeActivity.this,0);
                WelcomeActivity.this.finish();
                MyApplication.getInstance().exitApp();
            }
        });

        // Toggles agreeState between 0 and 1 with the matching image; no agree flag is written by
        // this handler.
        binding.logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(agreeState==0) {
                    binding.logoImage.setImageResource(DbHelper.layoutItem);
                    agreeState=1;
                }else {
                    binding.logoImage.setImageResource(DbHelper.layoutCheck);
                    agreeState=0;
                }
            }
        });
    }

    /**
     * Copies an asset path to storage recursively. An empty listing from AssetManager.list means a
     * plain file, copied only if the target does not exist; otherwise the target folder is created
     * and each child copied. Returns true if at least one file was written, e.g. "data" holding
     * a.db and img/b.png copies to targetPath/a.db and targetPath/img/b.png. Exceptions are logged
     * and the result so far is returned.
     */
    public boolean copyAssets(String sourcePath, String targetPath) {
        boolean isSuc = false;//定义处理结果
        String[] files; //如果是目录，读取其下的文件或文件夹暂存于数组
        try {
            files = getResources().getAssets().list(sourcePath);//如果是目录，读取其下的文件或文件夹暂存于数组
            if (files == null || files.length <= 0) {
                File cacheFile = new File(targetPath);
                // An existing target file is skipped and counts as not copied.
                if (cacheFile.exists()) return false;
                InputStream isAssets = getResources().getAssets().open(sourcePath); //读取assets目录下的文件
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(cacheFile); //创建向目标写入文件的文件输出流
                    // One 1024-byte buffer is reused for every read; count limits each write to
                    // the bytes actually read.
                    byte[][] buffer = new byte[1][1024];
                    int count;
                    while ((count = (isAssets.read(buffer[0]))) != -1) { //循环从输入流读取字节并写到输出流中
                        fos.write(buffer[0], 0, count);
                    }
                    fos.flush(); //关闭流
                } catch (IOException e) {
                    // On a write error the partial file is closed and deleted, then the error is
                    // rethrown to the outer catch, which logs it and returns false.
                    if (fos != null) {
                        fos.close();
                        fos = null;
                    }
                    cacheFile.delete();
                    throw e;
                } finally {
                    // The nested finally closes the output stream even if closing the asset stream
                    // throws.
                    try {
                        isAssets.close();
                    } finally {
                        if (fos != null) fos.close();
                    }
                }
                isSuc = true;
                return true;
            } else {
                File targetFile = new File(targetPath);
                // A missing folder that cannot be created stops the copy with false.
                if (!targetFile.exists() && !targetFile.mkdirs()) { //如果目录不存在则创建该目录
                    return false; //处理结果为失败返回
                }
                for (String fileName : files) {          //读取原目录下的所有文件及文件名
                    if (copyAssets(sourcePath + '/' + fileName,     //以原目录和文件名为参数进行递归调用
                            targetPath + '/' + fileName)) {
                        isSuc = true;
                    }
                }
            }
        } catch (Exception e) {  //处理io异常
            Log.e("WelcomeActivity", "copyFilesFassets Error", e);
        }
        return isSuc;
    }

    /**
     * Inflates one ad page per entry with the pager as layout parent but not attached; the adapter
     * adds them later. Pages are appended, so onNewIntent clears the list before a new run.
     */
    public void addAdViews(List<Ads> ads) {
        LayoutInflater inflater = LayoutInflater.from(this);

        for (int i = 0; i < ads.size(); i++) {
            View view = inflater.inflate(LayoutIds.adItem,
                    binding.viewPager, false);

            adViews.add(view);
        }
    }

    @Override
    public void initLayout() {
        super.initLayout();
        // The binding becomes the content view here; every other method reads views through it.
        binding = PagerScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    /**
     * Created on the thread building the activity; the rotator reposts itself through it.
     */
    public final Handler handler = new Handler();
    /**
     * Reposts itself before changing the page, so the loop keeps running every AD_DURATION ms
     * until the activity is no longer alive. With 3 ads the index goes 0, 1, 2, 0, wrapping after
     * the last.
     */
    public final Runnable adRotator = new Runnable() {
        @Override
        public void run() {
            if (!ActivityUtils.isActivityAlive(WelcomeActivity.this))
                return;
            handler.postDelayed(this, AD_DURATION);
            if (adIndex < ads.size() - 1) {
                adIndex++;
            } else {
                adIndex = 0;
            }
            binding.viewPager.setCurrentItem(adIndex, false);
        }
    };

    /**
     * Delay between ad page changes, in milliseconds.
     */
    private static final int AD_DURATION = 3000;

    /**
     * Serves the pre-inflated views by position and reads the matching ad from the parallel list
     * for image, counter and click.
     */
    public class AdPagerAdapter extends PagerAdapter {
        public final List views;
        public final List ads;

        public AdPagerAdapter(List views, List ads) {
            this.views = views;
            this.ads = ads;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view but keeps it in the list, so instantiateItem can add it again.
            container.removeView((View) views.get(position));
        }

        /**
         * With loaded true the image comes from the remote upload path plus the photo name.
         * Otherwise it uses the local file dataPath + curBook + "_" + photo, e.g. book 7 and
         * "p.jpg" gives dataPath + "7_p.jpg", or, when that file is absent, a proxy URL built from
         * photourl with the file name added. The counter shows position + 1 over the count, e.g.
         * "1/3".
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = (View) views.get(position);
            ImageView image = (ImageView) view.findViewById(IdRes.adImage);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            if(session.loaded){
                String imageUrl="http://xx.adhost.example/upload/ad/" + ((Ads) ads.get(position)).getPhoto();
                x.image().bind(image, imageUrl, imageOptions, null);
            }else{
                String imageUrl=MyApplication.dataPath+session.curBook+"_"+((Ads) ads.get(position)).getPhoto();
                File file = new File(imageUrl);
                if(!file.exists()){
                    imageUrl= MyApplication.getProxy().
                            getProxyUrl(((Ads) ads.get(position)).photourl+"&filename="+((Ads) ads.get(position)).getPhoto());
                }
                x.image().bind(image, imageUrl, imageOptions, null);
            }
            ((TextView) view.findViewById(IdRes.adCounter))
                    .setText(String.valueOf(position + 1) + "/" + ads.size());
            container.addView(view);

            // 设置图片的点击监听器
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Ads ad = (Ads) ads.get(position);

                    // Open type 0 opens the link in a browser; type 2 opens the market details
                    // page with the link as package id. adClicked is set before launching, so a
                    // failed launch still stops the delayed auto-navigation and only the countdown
                    // or close button moves on.
                    if (ad.opentype == 0) {
                        adClicked = true;
                        Uri uri = Uri.parse(ad.getLink());
                            Intent it = new Intent(Intent.ACTION_VIEW,uri);
                            // NEW_TASK starts the target as its own task.
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(it);
                        } catch (ActivityNotFoundException e) {
                            ToastHelper.showShort("您的系统没有可用浏览器。");
                        } catch (Exception e) {
                            ToastHelper.showShort("打开链接失败");
                        }
                    } else if (ad.opentype == 2) {
                        try {
                            adClicked = true;
                            Uri uri = Uri.parse("market://details?id=" + ad.getLink());
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(it);
                        }catch(Exception e){
                            ToastHelper.showShort("您的手机没有安装Android应用市场");
                        }
                    }
                }
            });
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the match.
            return view == object;
        }

        @Override
        public int getCount() {
            // Count comes from the views, not the ads.
            return views.size();
        }

    }

    /**
     * 定义一个倒计时的内部类
     */
    public class SplashCountDownTimer extends CountDownTimer {

        public SplashCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Hides the header and navigates after 1 s, whether or not an ad was clicked.
         */
        @Override
        public void onFinish() {
            binding.headerLayout.setVisibility(View.GONE);
            // timer normally refers to this same countdown, so cancelling it here does no harm.
            if (timer != null) {
                timer.cancel();
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!ActivityUtils.isActivityAlive(WelcomeActivity.this))
                        return;
                    enterApp();
                }
            }, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, e.g. 7300 ms shows " 关闭推荐 7".
            binding.secondaryButton.setText(" 关闭推荐 " + millisUntilFinished / 1000);
        }
    }

    /**
     * One-shot navigation: cancels the countdown, then for channel "C" opens ReloginActivity with
     * logintype "1" when both stored user name and password are empty, or LoginActivity otherwise;
     * every other channel opens LoginActivity. Each branch calls finish so this screen leaves the
     * back stack.
     */
    public final void enterApp() {
        if (navigated) return;
        navigated = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (ActivityUtils.getChannel().equals("C")) {
            Context mContext = getApplicationContext();
            String mobile = AppPrefs.getUserName(mContext);
            String passwd = AppPrefs.getUserPassword(mContext);
            if ("".equals(mobile) && "".equals(passwd)) {
                Intent intent = new Intent(getApplicationContext(), ReloginActivity.class);
                intent.putExtra("logintype", "1");
                startActivity(intent);
                finish();
            } else {
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                finish();
            }
        } else {
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            finish();
        }
    }
}
