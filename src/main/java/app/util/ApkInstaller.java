/*
 * Relays download callbacks from a fetcher to an UpdateAppManager's listener on the main thread
 * and, once a file exists, opens it with the system package installer through a FileProvider
 * content URI.
 */
package app.util;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;

public class ApkInstaller implements HttpDownloadFetcher.ProgressCallback {
    public final UpdateAppManager manager;

    public ApkInstaller(UpdateAppManager manager) {
        this.manager = manager;
    }

    /**
     * Only percent is forwarded, and it is posted to the main looper rather than called on the
     * download thread.
     */
    @Override
    public void onProgress(int percent, long downloaded, long total) {
        if (UpdateAppManager.getListener(manager) != null)
            UpdateAppManager.post(() -> UpdateAppManager.getListener(manager).onProgress(percent)
            );

    }

    @Override
    public void onResult(File file, int code) {
        if (file != null && file.exists()) {
            // Both posts go to the same main-thread queue, so the listener sees onProgress(100)
            // before onComplete; each one checks the listener again because it runs later.
            if (UpdateAppManager.getListener(manager) != null) {
                UpdateAppManager.post(() -> {
                    if (UpdateAppManager.getListener(manager) != null)
                        UpdateAppManager.getListener(manager).onProgress(100);
                });
                UpdateAppManager.post(() -> {
                    if (UpdateAppManager.getListener(manager) != null)
                        UpdateAppManager.getListener(manager).onComplete();
                });
            }
            //安装
            String authority = UpdateAppManager.getContext(manager).getPackageName() + ".fileprovider";
            try {
                Uri uri = FileProvider.getUriForFile(UpdateAppManager.getContext(manager), authority, file);
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(uri, "application/vnd.android.package-archive");
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                UpdateAppManager.getContext(manager).startActivity(install);
            } catch (Exception e) {
                // onComplete may already be queued here, so a listener can get onComplete followed
                // by onError.
                Log.e("installApk", "安装失败", e);
                UpdateAppManager.post(() -> {
                    if (UpdateAppManager.getListener(manager) != null)
                        UpdateAppManager.getListener(manager).onError(e);
                });
            }
        } else {
            if (UpdateAppManager.getListener(manager) != null)
                UpdateAppManager.post(() -> {
                    if (UpdateAppManager.getListener(manager) != null)
                        UpdateAppManager.getListener(manager).onError(new Exception("文件不存在！"));
                });
        }
    }
}
