/*
 * Starts one APK download into the app cache directory and routes its results, through
 * ApkInstaller, to an optional UpdateListener whose callbacks are posted to the main thread.
 * ApkInstaller reads the context and listener through the static getters, so setListener can be
 * called before or after startDownload.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;

public class UpdateAppManager {
    public final Context context;
    public final String url;
    public final String fileName;
    public UpdateListener listener;
    public boolean downloading = false;

    public UpdateAppManager(Context context, String url, String fileName) {
        this.context = context;
        this.url = url;
        this.fileName = fileName;
    }

    public void startDownload() {
        // A null or empty url reports an error and leaves downloading false, so a later call can
        // retry.
        if (url == null || url.isEmpty()) {
            if (listener != null)
                runOnMainThread(() -> listener.onError(new Exception("无效的下载地址")));
            return;
        }
        // A second call while downloading is true returns silently.
        if (downloading) return;
        downloading = true;
        // Removes any previous file with the same name so a stale file cannot pass the exists
        // check in ApkInstaller for this download.
        deleteOldFile();
        HttpDownloadFetcher fetcher = HttpDownloadFetcher.getInstance();
        fetcher.ensureExecutor();
        fetcher.downloadWithProgress(url, context.getCacheDir().getAbsolutePath(), fileName, new ApkInstaller(this));
    }

    public final void deleteOldFile() {
        File file = new File(context.getCacheDir(), this.fileName);
        if (file.exists() && !file.delete()) Log.e("UpdateAppManager", "旧文件删除失败: " + file.getAbsolutePath());
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    // Entry point used by the download callback to reach the main thread.
    public static void post(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public static Context getContext(UpdateAppManager ctx) {
        return ctx.context;
    }

    public static UpdateListener getListener(UpdateAppManager ctx) {
        return ctx.listener;
    }

    public interface UpdateListener {
        void onProgress(int percent);

        void onComplete();

        void onError(Throwable e);
    }
}
