/*
 * Downloads an update package through the system DownloadManager into the app's external downloads
 * directory, copies it into the cache directory and opens the package installer on a FileProvider
 * URI. startDownload enqueues the request, registers a receiver for the completion broadcast and
 * starts a ProgressPoller; the receiver and the poller both look up the same downloadId record.
 * Every callback call is posted to the main looper. The downloading flag stops a second enqueue
 * until the receiver sees success or failure, and cleanup unregisters the receiver, deletes the
 * cached copy and removes the download.
 */
package com.calsatro.xgnyyqsb.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UpdateAppManager {
    private final Context context;
    private final String url;
    private final String fileName;

    /**
     * Both this class and ProgressPoller call these through postToMainThread.
     */
    public interface DownloadCallback {
        void onProgress(int percent);
        void onComplete();
        void onError(Throwable e);
    }

    // 下载完成或失败时回调，并注销自身
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The completion broadcast is not matched against an id, so the receiver looks up its
            // own downloadId; a status other than success or failure leaves it registered.
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor cursor = downloadManager.query(query);
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    downloading = false;
                    if (callback != null) {
                        postToMainThread(() -> callback.onProgress(100));
                        postToMainThread(() -> callback.onComplete());
                    }
                    // The file is reached through the download manager's URI and copied to the
                    // cache by installApk.
                    Uri downloadedUri = downloadManager.getUriForDownloadedFile(downloadId);
                    installApk(downloadedUri);
                    cursor.close();
                    context.unregisterReceiver(downloadReceiver);
                } else if (status == DownloadManager.STATUS_FAILED) {
                    downloading = false;
                    if (callback != null) {
                        postToMainThread(() -> callback.onError(new Exception("下载失败")));
                    }
                    cursor.close();
                    context.unregisterReceiver(downloadReceiver);
                }
            }
            // Closes the cursor when there was no row or the status was neither success nor
            // failure.
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    };
    private DownloadManager downloadManager;
    /**
     * Package-private so ProgressPoller can read it directly.
     */
    DownloadCallback callback;
    /**
     * Set by enqueue; the receiver, the poller and cleanup all filter on it.
     */
    private long downloadId;
    /**
     * Cleared only by the receiver, so after a cancelled download a new startDownload is ignored
     * until cleanup and a new manager.
     */
    boolean downloading = false;

    public UpdateAppManager(Context context, String appDownloadUrl, String appFileName) {
        this.context = context;
        this.url = appDownloadUrl;
        this.fileName = appFileName;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    /**
     * An empty or null url reports onError and enqueues nothing. new Handler() below binds to the
     * calling thread's looper, so this must be called on a thread that has one, such as the main
     * thread.
     */
    public void startDownload(boolean showNotification) {
        if (url == null || url.isEmpty()) {
            if (callback != null) {
                postToMainThread(() ->
                        callback.onError(new Exception("无效的下载地址"))
                );
            }
            return;
        }
        // While a download is in progress, a further call returns without a second request,
        // receiver or poller.
        if (!downloading){

            downloading = true;
            // Clears any earlier package of the same name from the directory the request writes
            // to.
            removeOldFile();  // 先删除旧文件
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                    .setAllowedOverRoaming(true);

// 通知可见性控制
            if (showNotification) {
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            } else {
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            }

// 公共下载目录兼容
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                request.setVisibleInDownloadsUi(false);
            }

            request.setTitle("应用更新");
            request.setDescription("正在下载新版本...");
            // This is the same path removeOldFile deletes.
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
            if (downloadManager == null){
                downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            }
            if (downloadManager != null) {
                // The returned id is what later queries, the receiver and cleanup use.
                downloadId = downloadManager.enqueue(request);
            }
            // 注册接收器
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(downloadReceiver,
                        new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                        Context.RECEIVER_EXPORTED); // 下载完成广播由下载服务进程发出
            } else {
                context.registerReceiver(downloadReceiver,
                        new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            }
            // 启动进度轮询
            Handler handler = new Handler();
            // The first status check runs 100 ms after enqueueing, and later checks follow every
            // 200 ms.
            ProgressPoller progressPoller = new ProgressPoller(this, handler);
            handler.postDelayed(progressPoller, 100);
        }
    }

    // 删除旧文件
    private void removeOldFile() {
        File oldFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        if (oldFile.exists()) {
            if (!oldFile.delete()) {
                Log.e("UpdateAppManager", "旧文件删除失败: " + oldFile.getAbsolutePath());
            }
        }
    }
    /**
     * Valid only after startDownload has set downloadManager; the caller must close the returned
     * cursor, which ProgressPoller does with try-with-resources.
     */
    public Cursor queryDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        return downloadManager.query(query);
    }

    // 确保回调在主线程执行
    static void postToMainThread(Runnable runnable) {
        // Runs the runnable on the main looper even when called from the receiver or a background
        // thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }


    /**
     * Safe to call more than once: unregistering a receiver that is not registered throws, which
     * is caught, and a successful unregister nulls the field so later calls skip it.
     */
    public void cleanup() {
        // 1. 彻底注销广播接收器
        if (downloadReceiver != null) {
            try {
                context.unregisterReceiver(downloadReceiver);
                downloadReceiver = null; // 释放引用
            } catch (Exception e) {
                Log.e("UpdateAppManager", "unregisterReceiver error", e);
            }
        }

        // 2. 清理缓存文件
        File cachedApk = new File(context.getCacheDir(), fileName);
        if (cachedApk.exists()) {
            if (!cachedApk.delete()) {
                Log.e("UpdateAppManager", "缓存APK删除失败: " + cachedApk.getAbsolutePath());
            }
        }

        // 3. 取消可能存在的下载任务
        if (downloadId != -1 && downloadManager != null) {
            // DownloadManager.remove cancels a running download and deletes its downloaded file.
            downloadManager.remove(downloadId);
        }
    }

    private void installApk(Uri sourceUri) {
        // getUriForFile needs a provider declared under this authority whose paths cover the cache
        // directory; otherwise it throws, and the catch reports the error through onError.
        String authority = context.getPackageName() + ".fileprovider";

        // 复制文件到缓存目录
        try {
            File targetFile = copyUriToCache(context, sourceUri);
            // The installer receives a content URI for the cache copy instead of the download
            // manager's URI.
            Uri contentUri = FileProvider.getUriForFile(context, authority, targetFile);

            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            // Without this read grant the installer activity could not open the content URI.
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(installIntent);
        }catch (Exception e) {
            // 记录具体错误原因
            Log.e("installApk", "安装失败", e);
            if (callback != null) {
                postToMainThread(() -> callback.onError(e));
            }
        }
    }

    /**
     * Copies in 1 KB chunks into cacheDir/fileName, truncating any existing file there; cleanup
     * deletes this same file.
     */
    private File copyUriToCache(Context context, Uri uri) throws IOException {
        File targetFile;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // ContentResolver.openInputStream may return null, so that case is turned into an
            // IOException here.
            if (in == null) throw new IOException("无法打开文件流");

            targetFile = new File(context.getCacheDir(), fileName);
            try (FileOutputStream out = new FileOutputStream(targetFile)) {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        }
        return targetFile;
    }
}
