/*
 * Shows a list of downloadable apps, lets the user download an APK with a progress bar, share an
 * entry or open its link, and shows a tappable QR code on each row. onCreate shows a loading
 * dialog and requests the listing with tag "123". onFetchComplete, called with id 123, turns the
 * JSON rows into AppInfo objects, starts prefetching their images, and binds them to
 * AppListAdapter. Rows are drawn by getView, which loads each icon from a file under downloadDir
 * or fetches it. The download button calls downloadApk, which drives the shared progress views.
 */
package com.calsatro.help.user;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.calsatro.xgnyyqsb.BaseActivity;
import com.calsatro.xgnyyqsb.http.HttpConcurrentFetcher;

import ui.ActivityNavigator;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Styles;
import app.toast.ToastHelper;
import app.util.ActivityUtils;
import app.util.UpdateAppManager;
import app.util.DensityUtils;
import app.util.HttpDownloadFetcher;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;

public class AppMarketActivity extends BaseActivity implements HttpConcurrentFetcher.FetchCallback {

    /**
     * Shared by onCreate, onFetchComplete, onFetchError and onDestroy; each dismisses it and sets
     * it to null, so a later path finds null and skips the dismiss.
     */
    public Dialog loadingDialog4;
    public UpdateAppManager downloader;
    public ProgressBar progressBar;
    public TextView percentText;
    public FrameLayout progressContainer;
    public int screenWidth;
    public int screenHeight;
    /**
     * Set in onCreate to the app files directory plus "/app/"; the trailing slash lets names be
     * appended directly, as in downloadDir + iconUrl.
     */
    public String downloadDir;
    public Toolbar toolbar;

    // 下载APK的实现
    public final void downloadApk(String apkUrl,String fileName) {
        // An empty or null URL shows a toast and starts nothing, so the progress container stays
        // hidden.
        if (TextUtils.isEmpty(apkUrl)) {
            Toast.makeText(this, "更新地址无效", Toast.LENGTH_SHORT).show();
            return;
        }
        if(downloader != null){
            downloader = null;
        }
        // Each call builds a new manager for the given URL and file name; the progress views it
        // updates must already have been bound in onCreate.
        downloader = new UpdateAppManager(this, apkUrl,fileName);
        downloader.setListener(new UpdateAppManager.UpdateListener() {
            @Override
            public void onProgress(int percent) {
                progressBar.setProgress(percent);
                percentText.setText(percent + "%");
                // The container is hidden once progress reaches 100, and onComplete hides it
                // again, so either path leaves it hidden.
                if (percent >= 100) {
                    progressContainer.setVisibility(View.GONE);
                }
            }
            @Override
            public void onComplete() {
                progressBar.setProgress(100);
                percentText.setText("100%");
                progressContainer.setVisibility(View.GONE);
            }
            @Override
            public void onError(Throwable t) {
                progressContainer.setVisibility(View.GONE);
                Toast.makeText(AppMarketActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
        // The container is made visible before startDownload, so an early progress or error
        // callback hides a container that is already visible.
        progressContainer.setVisibility(View.VISIBLE);
        downloader.startDownload();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When authorization fails, onCreate returns before setContentView, so none of the view
        // fields are bound.
        if (!checkAuthorized()) {
            return;
        }
        setContentView(Layouts.appmarket);
        progressContainer = (FrameLayout) findViewById(Ids.progress_container);
        progressBar = (ProgressBar) findViewById(Ids.apk_download_progress);
        percentText = (TextView) findViewById(Ids.percent_text);

        // toolbar must be assigned before initStatusBar runs, because the override below passes
        // this field to setupNavigation.
        toolbar = findViewById(Ids.toolbar);
        TextView title = toolbar.findViewById(Ids.title);
        LinearLayout back = toolbar.findViewById(Ids.back);
        initStatusBar();
        title.setText("烤鱿鱼应用商店");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadingDialog4 = showLoadingDialog("加载中...", true, null);
        HttpConcurrentFetcher fetcher = HttpConcurrentFetcher.getInstance();
        // checkExecutor is called on the shared fetcher before the request; the listing answer
        // arrives through onFetchComplete or onFetchError on this activity.
        fetcher.checkExecutor();
        fetcher.marketapp("123", this);
        // 获取屏幕宽度和高度
        android.view.WindowManager windowManager = (android.view.WindowManager) getSystemService(Context.WINDOW_SERVICE);
        android.util.DisplayMetrics displayMetrics = new android.util.DisplayMetrics();
        // Without a window manager the size falls back to 720 by 1280; screenWidth later sizes the
        // QR dialog.
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        } else {
            screenWidth = 720;
            screenHeight = 1280;
        }
        downloadDir =getFilesDir()+"/app/";
        File folder = new File(downloadDir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The same authorization check as onCreate; when it fails, the dialog and downloader
        // references are left untouched.
        if (!checkAuthorized()) {
            return;
        }
        if (loadingDialog4 != null) {
            loadingDialog4.dismiss();
            loadingDialog4 = null;
        }
        if(downloader != null){
            downloader = null;
        }
    }

    /**
     * One listing row; getters cover only the values passed to the share dialog.
     */
    public static class AppInfo {
        public String id = ""; // 应用唯一标识
        public String title = ""; // 应用名称
        public String description = "";
        public int rating;
        public int downloads;
        public int versionCode;
        public int size;
        public int sortOrder;
        public String fileName = "";
        public String downloadUrl = "";
        public String iconUrl;
        public String imageUrl;
        public int getDownloads() {return downloads;}
        public String getId() {
            return id;
        }
        public int getRating() {
            return rating;
        }
        public int getSortOrder() {
            return sortOrder;
        }
        public int getSize() {
            return size;
        }
        public int getVersionCode() {
            return versionCode;
        }
    }

    @Override
    public void onFetchComplete(int id,String applink, JSONArray data,String filepath,byte[] buffer) {
        // Only the response tagged 123, matching the request in onCreate, is handled; other ids
        // and a null array are ignored.
        if (id == 123) {
            if (data == null) return;
            ArrayList<AppInfo> dataList = new ArrayList<AppInfo>();
            HttpDownloadFetcher fetcher = HttpDownloadFetcher.getInstance();
            fetcher.ensureExecutor();
            // Each element is a positional array: columns 0, 1 and 4 to 13 are read, and columns 2
            // and 3 are not; a missing string becomes "" and a missing number 0.
            for(int i = 0; i < data.length(); i++){
                AppInfo appInfo = new AppInfo();
                JSONArray obs = data.optJSONArray(i);
                appInfo.id = obs.optString(0,"");
                appInfo.title = obs.optString(1,"");
                appInfo.fileName = obs.optString(4,"");
                appInfo.downloadUrl = obs.optString(5,"");
                String iconUrl = obs.optString(6,"");
                String imageUrl = obs.optString(7,"");
                appInfo.description = obs.optString(8,"");
                appInfo.rating = obs.optInt(9,0);
                appInfo.downloads = obs.optInt(10,0);
                appInfo.versionCode = obs.optInt(11,0);
                appInfo.size = obs.optInt(12,0);
                appInfo.sortOrder = obs.optInt(13,0);
                // Only the part before the first "##" is kept, so "a.png##b.png" gives "a.png"; a
                // value of just "##" splits into an empty array, and the empty-string fallback
                // applies.
                appInfo.iconUrl = iconUrl.split("##").length > 0 ? iconUrl.split("##")[0] : "";
                appInfo.imageUrl = imageUrl.split("##").length > 0 ? imageUrl.split("##")[0] : "";
                // A row is listed, and its image prefetched into downloadDir under the icon name,
                // only if both values are non-empty and the icon name resolves inside downloadDir.
                if(!TextUtils.isEmpty(appInfo.imageUrl) && !TextUtils.isEmpty(appInfo.iconUrl)
                        && isInsideDownloadDir(appInfo.iconUrl)){
                    fetcher.prefetch(appInfo.imageUrl, downloadDir, appInfo.iconUrl);
                    dataList.add(appInfo);
                }
            }
            // The adapter is set and the loading dialog dismissed only when at least one row
            // passed the filter; the dismiss is posted so it runs after the list is attached.
            if (!dataList.isEmpty()) {
                // 配置ListView适配器
                ListView appListView = (ListView) findViewById(Ids.app_list_view);
                appListView.setAdapter(new AppListAdapter(AppMarketActivity.this, dataList));
                appListView.setOnItemClickListener(new ItemClickListener());
                appListView.post(new Runnable() {
                    public void run() {
                        if (loadingDialog4 != null){
                            loadingDialog4.dismiss();
                            loadingDialog4 = null;
                        }
                    }
                });
            }
        }
    }

    /**
     * Compares canonical paths after resolving "." and "..": with base ".../files/app", "a.png"
     * becomes ".../files/app/a.png" and passes, while "../x" becomes ".../files/x" and fails. An
     * IOException counts as outside.
     */
    private boolean isInsideDownloadDir(String name) {
        try {
            File base = new File(downloadDir).getCanonicalFile();
            File target = new File(downloadDir + name).getCanonicalFile();
            // The separator is appended so a sibling such as ".../files/app2/x" does not match the
            // prefix ".../files/app".
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onFetchError(HttpConcurrentFetcher.HttpFetcherError err, String apitag) {
        // A failed listing request only closes the loading dialog; the list is left empty.
        if (loadingDialog4 != null){
            loadingDialog4.dismiss();
            loadingDialog4 = null;
        }
    }


    // 应用列表项点击监听器
    public static class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }

    // 自定义应用列表适配器
    public class AppListAdapter extends BaseAdapter {

        /**
         * An inner, non-static adapter, so rows can read downloadDir and screenWidth and call
         * downloadApk and startActivity on the activity.
         */
        public final ArrayList<AppInfo> apps;
        public LayoutInflater inflater;

        public AppListAdapter(Context context, ArrayList<AppInfo> apps) {
            this.inflater = LayoutInflater.from(context);
            this.apps = apps;
        }

        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // ViewHolder模式
        public class ViewHolder {
            public TextView titleText;
            public ImageView iconView;
            public Button downloadButton;
            public Button shareButton;
            public Button linkButton;
            public TextView qrHintText;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // A recycled row reuses the ViewHolder stored in its tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                convertView = inflater.inflate(Layouts.appmarket_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.titleText = (TextView) convertView.findViewById(Ids.item_title);
                viewHolder.iconView = (ImageView) convertView.findViewById(Ids.item_icon);
                viewHolder.linkButton = (Button) convertView.findViewById(Ids.item_link_button);
                viewHolder.downloadButton = (Button) convertView.findViewById(Ids.item_download_button);
                viewHolder.shareButton = (Button) convertView.findViewById(Ids.item_share_button);
                viewHolder.qrHintText = (TextView) convertView.findViewById(Ids.qr_code_hint);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Posted so it runs after layout, when the icon width is known; a width of 200 px
            // gives a height of 300 px.
            viewHolder.iconView.post(new Runnable() {
                public void run() {
                    int width = viewHolder.iconView.getWidth();
                    int height = (int) (width * 1.5);  // 设置高度=宽度的1.5倍
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                    viewHolder.iconView.setLayoutParams(params);
                }
            });
            // 绑定数据
            final AppInfo app = apps.get(position);
            // The tag records which app the row currently shows; the async callback below compares
            // against it because ListView recycles rows.
            viewHolder.iconView.setTag(app);
            File file = new File(downloadDir+app.iconUrl);
            // A cached file under downloadDir is decoded directly; otherwise the icon is cleared
            // first, so a recycled row does not show the previous app's image while the fetch
            // runs.
            if(file.exists()&&file.isFile()){
                Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                viewHolder.iconView.setImageBitmap(bmp);
            }else{
                viewHolder.iconView.setImageDrawable(null);
                HttpDownloadFetcher fetcher = HttpDownloadFetcher.getInstance();
                fetcher.ensureExecutor();
                fetcher.fetch(app.imageUrl, downloadDir, app.iconUrl, new HttpDownloadFetcher.BitmapCallback() {
                    @Override
                    public void onResult(final Bitmap bitmap, int taskid) {
                        // The callback can arrive after the activity is gone. The bitmap is
                        // applied only while it is still valid and the row still shows this app.
                        if(ActivityUtils.isActivityValid(AppMarketActivity.this)
                                && viewHolder.iconView.getTag() == app){
                            viewHolder.iconView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
            viewHolder.titleText.setText(app.title);
            viewHolder.downloadButton.setTag(app);
            viewHolder.downloadButton.setOnClickListener(new DownloadClickListener());
            viewHolder.shareButton.setTag(app);
            viewHolder.shareButton.setOnClickListener(new ShareClickListener());
            // The link button carries the description string, which OpenUrlClickListener opens as
            // a URI.
            viewHolder.linkButton.setTag(app.description);
            viewHolder.linkButton.setOnClickListener(new OpenUrlClickListener());
            // 生成下载二维码，点击可放大查看
            viewHolder.qrHintText.post(new Runnable() {
                public void run() {
                    viewHolder.qrHintText.setText("扫码下载（点击放大）");
                    // Posted so the hint's width is known; the QR side is that width minus the
                    // pixel value of 24 dp, for example 400 px minus 48 px at a density of 2,
                    // giving 352 px.
                    int qrCodeSizePx = viewHolder.qrHintText.getWidth() - DensityUtils.dp2px(AppMarketActivity.this, 24F);
                    Bitmap logo = BitmapFactory.decodeResource(getResources(), Drawables.logo);
                    // Every row encodes the same fixed string with the logo in the centre, so the
                    // code does not depend on the row's app.
                    final Bitmap qrBitmap = QRCodeEncoder.syncEncodeQRCode("https://downloads.example/Ufiles/wxlink?appid=com.calsatro.xgnyyqsb&source=com.calsatro.xgnyyqsb", qrCodeSizePx, Color.BLACK, logo);
                    Drawable drawable = new BitmapDrawable(getResources(), qrBitmap);
                    drawable.setBounds(0, 0, qrCodeSizePx, qrCodeSizePx);
                    viewHolder.qrHintText.setCompoundDrawables(null, null, null, drawable);

                    viewHolder.qrHintText.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Dialog qrDialog = new Dialog(AppMarketActivity.this, Styles.noTitleSytle);
                            qrDialog.setContentView(Layouts.alert_qrcode);
                            Window window = qrDialog.getWindow();
                            if (window != null) {
                                // The enlarged dialog is a square 90% of the screen width, 648 by
                                // 648 px with the 720 px fallback, and reuses the drawable drawn
                                // under the hint.
                                window.setLayout((int) (screenWidth * 0.9), (int) (screenWidth * 0.9));
                                window.setGravity(Gravity.CENTER);
                                window.setDimAmount(0.7f);
                            }
                            qrDialog.setCanceledOnTouchOutside(true);
                            qrDialog.setCancelable(true);
                            ImageView qrView = (ImageView) qrDialog.findViewById(Ids.qr_image);
                            qrView.setImageDrawable(drawable);
                            qrDialog.show();
                        }
                    });
                }
            });
            return convertView;
        }

        // 下载按钮点击事件
        public class DownloadClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                // The button's tag was set to its row's AppInfo in getView, so the click downloads
                // that row's URL into that row's file name.
                AppInfo app = (AppInfo) v.getTag();
                downloadApk(app.downloadUrl, app.fileName);
            }
        }

        public class ShareClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                AppInfo post = (AppInfo) v.getTag();
                ActivityUtils.showShareDialog(AppMarketActivity.this,post.getId(),post.getRating(),post.getDownloads(),post.getVersionCode(),post.getSize(),post.getSortOrder());
            }
        }

        // 打开外部链接
        public class OpenUrlClickListener implements View.OnClickListener {
            public void onClick(View v) {
                // FLAG_ACTIVITY_NEW_TASK is added to the view intent. A missing handler gets the
                // no-browser toast, and any other failure the generic one.
                String url = (String) v.getTag();
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastHelper.showShort("您的系统没有可用浏览器。");
                } catch (Exception e) {
                    ToastHelper.showShort("打开链接失败");
                }
            }
        }
    }

    @Override
    public void initStatusBar() {
        // Runs the base status bar setup first, then attaches navigation to toolbar, which
        // onCreate has already assigned.
        super.initStatusBar();
        ActivityNavigator.setupNavigation(this, toolbar);
    }
}
