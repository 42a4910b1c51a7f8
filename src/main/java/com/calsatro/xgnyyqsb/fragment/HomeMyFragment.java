/*
 * Builds a user-centre screen from what AppPrefs has stored. initData parses the saved book and
 * user JSON, shows an avatar and an "E<id>-B<bookId>" label, and fills listview with OrderInfo
 * rows; which rows appear depends on myuser.enabled. A tap on a row, wired in
 * ListViewAdapter.getView, either starts the activity named by the row's class name, opens its
 * link, or sends a WeChat web-page share. listview2 shows AppShare entries: a server reply handled
 * by appShareHandler when myuser.loaded is set, otherwise one local row backed by a QR-code image
 * saved in the app's files directory. The logout and account-deletion buttons both ask for
 * confirmation first, and deletion can finish through userOffHandler.
 */
package com.calsatro.xgnyyqsb.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calsatro.xgnyyqsb.LoginActivity;
import com.calsatro.xgnyyqsb.R;
import adapter.BaseListAdapter;
import app.res2.HtmlUtils;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.book.Book;
import com.calsatro.xgnyyqsb.entity.AppShare;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;
import com.calsatro.help.user.OrderInfo;
import com.calsatro.xgnyyqsb.user.UserInfo;
import app.util.AppPrefs;
import app.util.ActivityUtils;
import app.toast.MessageDialog;
import com.calsatro.xgnyyqsb.view.ListViewForScrollView;
import app.toast.ToastHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_user_center)
public class HomeMyFragment extends BaseFragment {

    OrderInfo m_useritemservice;
    @ViewInject(R.id.logo_iv)
    private ImageView logo_iv;
    @ViewInject(R.id.name_tv)
    private TextView name_tv;
    @ViewInject(R.id.logout_bt)
    private Button logout_bt;
    @ViewInject(R.id.useroff_bt)
    private Button useroff_bt;
    @ViewInject(R.id.version_tv)
    private TextView version_tv;
    /**
     * Built in initData and read by ListViewAdapter2 when it binds share photos, so the share list
     * must not draw before initData has run.
     */
    private ImageOptions imageOptions2;
    @ViewInject(R.id.listview)
    ListViewForScrollView listview;
    @ViewInject(R.id.listview2)
    ListViewForScrollView listview2;
    @ViewInject(R.id.title_tv)
    TextView title_tv;
    private ListViewAdapter listViewAdapter;
    /**
     * Set only when the stored user JSON is non-empty; the account-deletion dialog reads it again
     * to send the user's unionid.
     */
    private UserInfo userInfo;

    @Override
    protected void initData() {
        super.initData();
        title_tv.setText("个人中心");
        // The side is 80dp and the corner radius is 40dp, half the side, so the avatar is drawn as
        // a circle; on a density-2 screen that is a 160px square with an 80px radius.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(80), DensityUtil.dip2px(80))//图片大小
                .setRadius(DensityUtil.dip2px(40))//ImageView圆角半径
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();

        imageOptions2 = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();

        // This shows, for example, "版本：com.calsatro.xgnyyqsb  V2.1.8".
        version_tv.setText(String.format(Locale.getDefault(),"版本：%s  V%s", "com.calsatro.xgnyyqsb", "2.1.8"));
        // The parsed book feeds the subtitle of the change-book row below.
        Book book =  JSON.parseObject(AppPrefs.getBook(MyApplication.getInstance()), Book.class);
        String userJson= AppPrefs.getUser(MyApplication.getInstance());
        // An empty stored user string skips everything inside this block, so both lists stay
        // without adapters and only the title and version text are set.
        if(!userJson.equals("")) {
            userInfo = JSON.parseObject(userJson, UserInfo.class);
            if(myuser.loaded)
               x.image().bind(logo_iv,userInfo.getHeadimgurl(),imageOptions,null);
            else
                logo_iv.setImageResource(R.mipmap.ic_launcher);
            // For example, an id of 12 and a book_id of 3 give the label "E12-B3".
            String username = "E"+userInfo.getId()+"-B"+userInfo.getBook_id();
            name_tv.setText(username);
            // Rows appear in the order they are added. When myuser.enabled is true, the
            // activation, order, relogin, update and share entries are all left out.
            ArrayList<OrderInfo> entries = new ArrayList<>();
            // The activation row, when present, is the first row in the list.
            if(!myuser.enabled){
                OrderInfo activateItem = new OrderInfo();
                activateItem.setTitle("APP激活");
                activateItem.setTitle2("");
                activateItem.setClassname("com.calsatro.xgnyyqsb.alipay.PayDemoActivity");
                entries.add(activateItem);
            }
            //更新课本信息
            OrderInfo bookItem = new OrderInfo();
            bookItem.setTitle("更换课本");
            // With myuser.loaded the subtitle is the book's body text; otherwise it joins name,
            // grade and semester with single spaces.
            if(myuser.loaded)
                bookItem.setTitle2(book.getBody());
            else
                bookItem.setTitle2(book.name+" "+book.grade+" "+book.semester);
            // Class names are resolved by reflection in the click handler, so renaming a target
            // activity without updating this string makes the row do nothing but print a stack
            // trace.
            bookItem.setClassname("com.calsatro.xgnyyqsb.book.BookDetailActivity");
            entries.add(bookItem);
            //我的订单
            if(!myuser.enabled){
            OrderInfo ordersItem = new OrderInfo();
            ordersItem.setTitle("我的订单");
            ordersItem.setTitle2("");
            ordersItem.setClassname("com.calsatro.help.user.UserOrderActivity");
            entries.add(ordersItem);
            OrderInfo reloginItem = new OrderInfo();
            reloginItem.setTitle("重新登录");
            reloginItem.setTitle2("");
            reloginItem.setClassname("com.calsatro.help.user.ReloginActivity");
            entries.add(reloginItem);
            }
            OrderInfo audioSettingsItem = new OrderInfo();
            audioSettingsItem.setTitle("用户练习音频设置");
            audioSettingsItem.setTitle2("");
            audioSettingsItem.setClassname("com.calsatro.xgnyyqsb.set.SettingsActivity");
            entries.add(audioSettingsItem);
            OrderInfo clearCacheItem = new OrderInfo();
            clearCacheItem.setTitle("清除缓存");
            clearCacheItem.setTitle2("");
            clearCacheItem.setClassname("com.calsatro.xgnyyqsb.set.ClearActivity");
            entries.add(clearCacheItem);

            OrderInfo privacyItem = new OrderInfo();
            privacyItem.setTitle("用户隐私政策");
            privacyItem.setTitle2("");
            privacyItem.setClassname("com.calsatro.help.user.UserYinsiActivity");
            entries.add(privacyItem);

            OrderInfo agreementItem = new OrderInfo();
            agreementItem.setTitle("用户服务协议");
            agreementItem.setTitle2("");
            agreementItem.setClassname("com.calsatro.help.user.UserXieyiActivity");
            entries.add(agreementItem);

            OrderInfo contactItem = new OrderInfo();
            contactItem.setTitle("联系我们");
            contactItem.setTitle2("");
            contactItem.setClassname("com.calsatro.help.user.ContactUsActivity");
            entries.add(contactItem);

            if(!myuser.enabled) {
                //更新
                OrderInfo updateItem = new OrderInfo();
                updateItem.setTitle("下载更新");
                updateItem.setTitle2("");
                String nonce = ActivityUtils.randomString(6);
                Map<String, String> params = new HashMap<>();
                params.put("innerversion", "200100801");
                params.put("appid", "com.calsatro.xgnyyqsb");
                params.put("userid", String.valueOf(myuser.selectedPage));
                params.put("appversion", String.valueOf(2001008));
                params.put("api", "3");
                // Seconds since the epoch, cast to int; for example 1,700,000,000,000 ms becomes
                // 1,700,000,000.
                params.put("time", String.valueOf((int) (System.currentTimeMillis() / 1000)));
                params.put("funcid", String.valueOf(99));
                params.put("nonce", nonce);
                String link = "";
                try {
                    // If signing throws, link stays empty here and then becomes the bare
                    // download path with no query.
                    link = ActivityUtils.buildSignedQuery(params, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                link = "https://app.host.example/v3/Ufiles/downloadmax" + link;
                updateItem.setLink(link);
                entries.add(updateItem);
            }
            if(!myuser.enabled){
                //微信分享链接
                OrderInfo shareItem = new OrderInfo();
                shareItem.setTitle("推荐给朋友");
                shareItem.setTitle2("");
                entries.add(shareItem);
            }

            // The adapter shows the rows in list order, and each row's position decides its click
            // target through the item captured in getView.
            listViewAdapter = new ListViewAdapter(getActivity(), entries);
            listview.setAdapter(listViewAdapter);
            // The loaded path fills listview2 later, when appShareHandler receives the server
            // reply; the other path builds one local share row right away.
            if(myuser.loaded)
               AsyncHttpPost.getInstance(appShareHandler).app_share();
            else{
                if(!myuser.enabled) {
                ArrayList<AppShare> shares = new ArrayList<AppShare>();
                AppShare appShare = new AppShare();
                appShare.setInfo(getString(R.string.app_name)+"App");
                appShare.setPhoto("");
                try {
                    String codePath = MyApplication.getInstance().getFilesDir()+"/img_appqcode.jpg";
                    File file = new File(codePath);
                    // The QR image is written only when the file is missing, so later runs reuse
                    // the saved file; changing the encoded content has no effect until that file
                    // is deleted.
                    if (!file.exists()) {
                        if(file.createNewFile()){
                            // The QR code is 300 by 300 pixels with black modules and the launcher
                            // icon passed as its centre logo.
                            Bitmap qrCode = QRCodeEncoder.syncEncodeQRCode("https://app.host.example/Ufiles/wxlink?appid="+"com.calsatro.xgnyyqsb"+"&source="+"com.calsatro.xgnyyqsb", 300, Color.BLACK,
                                    BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                            FileOutputStream fout = new FileOutputStream(file);
                            // JPEG at quality 100; ListViewAdapter2 decodes this same path when it
                            // draws the row.
                            qrCode.compress(Bitmap.CompressFormat.JPEG, 100 , fout);
                            fout.flush();
                            fout.close();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                shares.add(appShare);
                // Built with the application context rather than the activity.
                ListViewAdapter2 shareAdapter = new ListViewAdapter2(MyApplication.getInstance(), shares);
                listview2.setAdapter(shareAdapter);
                }
            }
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Confirming closes the dialog and then calls AppExit; cancelling only closes the dialog.
        logout_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog.getDialog(getActivity(), "退出App", "确定要退出吗", null, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        MyApplication.getInstance().AppExit();
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
        useroff_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog.getDialog(getActivity(), "注销账号", "将删除用户所有购买信息及学习记录，并退出应用，确定要注销账号吗", null, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // With myuser.loaded the deletion goes to the server with the user's unionid,
                    // and the outcome arrives on userOffHandler; otherwise every stored preference
                    // is cleared locally.
                    if(myuser.loaded)
                       AsyncHttpPost.getInstance(userOffHandler).user_off(userInfo.getUnionid());
                    else{
                        AppPrefs.clearAll(MyApplication.getInstance());
                        // new Handler() binds to the looper of the thread running this click, the
                        // main thread, and waits 1000 ms after clearing before AppExit.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                MyApplication.getInstance().AppExit();
                            }
                        }, 1000);

                    }
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
    }

    @Override
    public void initImmersionBar() {
        // Pads the toolbar below the status bar and lets the window adjust when the soft keyboard
        // opens.
        ImmersionBar.with(this).titleBar(R.id.toolbar).keyboardEnable(true).init();
    }

    /**
     * Row holder used by both adapters, so each row looks up its four views once when inflated and
     * reuses them on recycling.
     */
    public static class TextViewTag {
        public TextView textView;
        public TextView textView2;
        public TextView textView3;
        public ImageView imageView;
        public TextViewTag(TextView textView, TextView textView2,TextView textView3,ImageView imageView) {
            this.textView=textView;
            this.textView2=textView2;
            this.textView3=textView3;
            this.imageView=imageView;
        }
    }

    private class ListViewAdapter extends BaseListAdapter<OrderInfo> {

        public ListViewAdapter(Context context, ArrayList<OrderInfo> list) {
            super(context, list);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextViewTag holder = null;
            // A null convertView means a fresh row to inflate and tag; otherwise the recycled
            // row's holder comes back from its tag.
            if(convertView == null){
                convertView = layoutInflater.inflate(R.layout.userceter_list_item, parent, false);
                TextView textView = (TextView)convertView.findViewById(R.id.tv);
                TextView textView2 = (TextView)convertView.findViewById(R.id.tv2);
                TextView textView3 = (TextView)convertView.findViewById(R.id.tv3);
                ImageView imageView = (ImageView)convertView.findViewById(R.id.icon_iv);
                holder = new TextViewTag(textView,textView2,textView3,imageView);
                convertView.setTag(holder);
            } else {
                holder = (TextViewTag)convertView.getTag();
            }

            final OrderInfo userCenterItem = items.get(position);
            holder.textView.setText(userCenterItem.getTitle());
            holder.textView2.setText(userCenterItem.getTitle2());
            // Both branches set text and visibility because a recycled row may still carry another
            // item's third line.
            if(userCenterItem.getTitle3()!=null && !userCenterItem.getTitle3().equals("")){
                holder.textView3.setText(userCenterItem.getTitle3());
                holder.textView3.setVisibility(View.VISIBLE);
            }else{
                holder.textView3.setText("");
                holder.textView3.setVisibility(View.GONE);
            }
            // The icon is picked by exact title text, so a title string changed in initData must
            // change here too; any title not matched gets the default app icon.
            if(userCenterItem.getTitle().equals("APP激活"))
                holder.imageView.setImageResource(R.mipmap.user_active);
            else if(userCenterItem.getTitle().equals("更换课本"))
                holder.imageView.setImageResource(R.mipmap.user_kb);
            else if(userCenterItem.getTitle().equals("免费在另一个手机上使用"))
                holder.imageView.setImageResource(R.mipmap.user_code);
            else if(userCenterItem.getTitle().equals("我的订单"))
                holder.imageView.setImageResource(R.mipmap.user_order);
            else if(userCenterItem.getTitle().equals("重新登录"))
                holder.imageView.setImageResource(R.mipmap.user_zy);
            else if(userCenterItem.getTitle().equals("联系我们"))
                holder.imageView.setImageResource(R.mipmap.user_us);
            else if(userCenterItem.getTitle().equals("用户服务协议"))
                holder.imageView.setImageResource(R.mipmap.user_xy);
            else if(userCenterItem.getTitle().equals("用户隐私政策"))
                holder.imageView.setImageResource(R.mipmap.user_yinsi);
            else if(userCenterItem.getTitle().equals("用户练习音频设置"))
                holder.imageView.setImageResource(R.mipmap.user_lx_audio);
            else if(userCenterItem.getTitle().equals("清除缓存"))
                holder.imageView.setImageResource(R.mipmap.user_lx_audio);
            else if(userCenterItem.getTitle().equals("推荐给朋友"))
                holder.imageView.setImageResource(R.mipmap.user_tj);
            else if(userCenterItem.getTitle().equals("下载更新"))
                holder.imageView.setImageResource(R.mipmap.user_app);
            else
                holder.imageView.setImageResource(R.mipmap.user_app);

            // A new listener is set on every bind so a recycled row always acts on the item at its
            // current position.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Precedence is class name first, then link, then the share title; a row
                        // with both a class name and a link only starts the activity.
                        if(userCenterItem.getClassname()!=null && !userCenterItem.getClassname().equals("")) {
                            Class cls = Class.forName(userCenterItem.getClassname());
                            Intent intent = new Intent(getActivity(), cls);
                            // Only the change-book row gets these three extras for the started
                            // activity.
                            if (userCenterItem.getTitle().equals("更换课本")) {
                                intent.putExtra("gradetype", "新概念");
                                intent.putExtra("publisher", "新概念英语青少版");
                                intent.putExtra("type", "1");
                            }
                            startActivity(intent);
                        }else if(userCenterItem.getLink()!=null && !userCenterItem.getLink().equals("")) {
                            // ACTION_VIEW hands the link to whichever installed app handles that
                            // URI, usually a browser.
                            Uri uri = Uri.parse(userCenterItem.getLink());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }else if (userCenterItem.getTitle().equals("推荐给朋友")) {
                            // The API object is created and registered with HtmlUtils.appId before
                            // any request is sent through it.
                            IWXAPI api = WXAPIFactory.createWXAPI(MyApplication.getInstance(), HtmlUtils.appId, true);
                            api.registerApp(HtmlUtils.appId);
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = "https://mp.weixin.qq.com/s/_rlp9SRt1TmgXsmSDjdsCw";
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = "推荐下载 ";
                            msg.description = "推荐下载"+getString(R.string.app_name)+"App";
                            Bitmap thumb = BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher);
                            // The launcher icon is scaled to 96 by 96 for the thumbnail;
                            // bmpToByteArray recycles that scaled copy after encoding it.
                            Bitmap thumbnail = Bitmap.createScaledBitmap(thumb, 96, 96, true);
                            msg.thumbData = bmpToByteArray(thumbnail, true);

                            myuser.author = "Share"+ ActivityUtils.randomString(8);
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            // For "webpage" this gives "webpage" followed by the current
                            // milliseconds, for example "webpage1700000000000".
                            req.transaction = buildTransaction("webpage");
                            // WXSceneSession sends the page to a chat rather than to a shared
                            // feed.
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            req.message = msg;
                            api.sendReq(req);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
            return convertView;
        }

        private String buildTransaction(final String type) {
            // A null type yields only the millisecond count, such as "1700000000000".
            return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
        }

        /**
         * Encodes as PNG, where the quality value of 100 has no effect, and reads the bytes before
         * closing the in-memory stream. When needRecycle is true the bitmap is recycled, so the
         * caller must not use it afterwards.
         */
        private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
            if (needRecycle) {
                bmp.recycle();
            }

            byte[] result = output.toByteArray();
            try {
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }
    }

    /**
     * Runs on the main looper, so it can touch views and start activities. Code 58 clears the
     * stored user, book, ids and ads, finishes the activities and opens LoginActivity; code -58
     * only shows a failure toast; any other code is ignored.
     */
    Handler userOffHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg!=null){
                if(msg.what == 58) {
                   AppPrefs.putUser(MyApplication.getInstance(), "");
                   AppPrefs.putUserId(MyApplication.getInstance(), "");
                   AppPrefs.putBookStatus(MyApplication.getInstance(), "");
                   AppPrefs.putBook(MyApplication.getInstance(), "");
                   AppPrefs.putUserId(MyApplication.getInstance(), "");
                   AppPrefs.putBookId(MyApplication.getInstance(), "");
                   AppPrefs.putDataBookId(MyApplication.getInstance(), "");
                   AppPrefs.putAppAds(MyApplication.getInstance(), "");
                   // Activities are finished before LoginActivity is started.
                   MyApplication.getInstance().finishAllActivity();
                   startActivity(new Intent(MyApplication.getInstance(), LoginActivity.class));
                   ToastHelper.showShortToast("已注销账户，需重新授权登录，创建新用户！");
                }else if(msg.what == -58){
                    ToastHelper.showShortToast("注销账户失败！");
                }
            }
        }
    };
    /**
     * Second adapter, for AppShare rows inflated from userceter_list_item2; only the first text
     * view and the image view are filled.
     */
    private class ListViewAdapter2 extends BaseListAdapter<AppShare> {

        public ListViewAdapter2(Context context, ArrayList<AppShare> list) {
            super(context, list);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextViewTag holder = null;
            if(convertView == null){
                convertView = layoutInflater.inflate(R.layout.userceter_list_item2, parent, false);
                TextView textView = (TextView)convertView.findViewById(R.id.tv);
                TextView textView2 = (TextView)convertView.findViewById(R.id.tv2);
                TextView textView3 = (TextView)convertView.findViewById(R.id.tv3);
                ImageView imageView = (ImageView)convertView.findViewById(R.id.icon_iv);
                holder = new TextViewTag(textView,textView2,textView3,imageView);
                convertView.setTag(holder);
            } else {
                holder = (TextViewTag)convertView.getTag();
            }

            final AppShare appShare = items.get(position);
            holder.textView.setText(appShare.getInfo());
            // With myuser.loaded the photo URL is loaded through xUtils using imageOptions2.
            // Otherwise the local QR file is decoded on every bind; if it cannot be decoded,
            // decodeFile returns null and the image is cleared.
            if(myuser.loaded)
               x.image().bind(holder.imageView,appShare.getPhoto(),imageOptions2,null);
            else{
                String codePath = MyApplication.getInstance().getFilesDir()+"/img_appqcode.jpg";
                Bitmap qrCode = BitmapFactory.decodeFile(codePath);
                holder.imageView.setImageBitmap(qrCode);
            }
            return convertView;
        }

    }
    /**
     * Code 38 with a non-empty list saves it to AppPrefs as JSON and replaces listview2's adapter.
     * A null or empty list, or any other code, leaves listview2 unchanged.
     */
    Handler appShareHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg!=null){
                if(msg.what == 38) {
                    // msg.obj is cast without a type check, so whatever sends code 38 must put an
                    // ArrayList of AppShare there.
                    ArrayList<AppShare> shares = (ArrayList<AppShare>) msg.obj;
                    if(shares!=null && shares.size()>0){
                            AppPrefs.putAppShares(MyApplication.getInstance(), JSON.toJSONString(shares));
                        ListViewAdapter2 shareAdapter = new ListViewAdapter2(getActivity(), shares);
                        listview2.setAdapter(shareAdapter);
                    }
                }
            }
        }
    };
}
