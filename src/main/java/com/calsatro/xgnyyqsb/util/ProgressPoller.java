/*
 * Polls the system download record for the manager's current download and reports percent progress
 * to the manager's callback on the main thread. It reschedules itself on the given handler every
 * 200 ms until a row reaches 100 percent, succeeds or fails, or no row is found.
 */
package com.calsatro.xgnyyqsb.util;

import android.app.DownloadManager;
import android.database.Cursor;
import android.os.Handler;

class ProgressPoller implements Runnable {
    private final UpdateAppManager manager;
    private final Handler handler;

    ProgressPoller(UpdateAppManager manager, Handler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public void run() {
        boolean finished = false;
        try (Cursor cursor = manager.queryDownloadStatus()) {
            if (cursor.moveToFirst()) {
                do {
                    int progress;
                    int totalIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                    // The multiplication happens on long values before the cast, e.g. 512 of 2048
                    // bytes gives 51200 / 2048 = 25.
                    progress = (int) ((cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)) * 100)
                            / cursor.getLong(totalIndex));

                    int status = cursor.getInt(
                            cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                    if (manager.callback != null) {
                        UpdateAppManager.postToMainThread(() -> manager.callback.onProgress(progress));
                    }

                    // Any one of these stops the rescheduling below.
                    if (progress == 100 || status == DownloadManager.STATUS_SUCCESSFUL
                            || status == DownloadManager.STATUS_FAILED) {
                        finished = true;
                    }
                } while (cursor.moveToNext());
            } else {
                // An empty cursor means no record exists for the download id, so polling stops.
                finished = true;
            }
        }

        if (!finished) {
            handler.postDelayed(this, 200);
        }
    }
}
