/*
 * Downloads files and images over HTTP on a pool of eight worker threads and reports each outcome
 * on the Android main thread. The entry methods downloadFile, downloadWithProgress, downloadBitmap
 * and prefetch, plus their aliases, first check their arguments. If a file already exists at
 * path/fileName and opens for append, they return it at once; if it exists but does not open, they
 * delete it. Otherwise they hand one of four Runnable task types to the shared executor. Each task
 * repeats the existing-file check on its worker thread, reads the body, checks the result and
 * posts an integer code: 0 on success, negative values for missing arguments or failures.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpDownloadFetcher {
    private static final String TAG = "HttpDownloadFetcher";
    /**
     * Sets the size of the fixed pool: at most eight downloads run at once, and later submissions
     * wait in the executor's queue.
     */
    private final static int MAX_THREAD_COUNT = 8;
    /**
     * Minimum size in bytes. isFileValid requires file length >= 32, so a 31-byte file fails and a
     * 32-byte file passes. BitmapDownloadTask compares it with decoded pixel memory using a strict
     * >.
     */
    private final static int MIN_FILE_SIZE = 32;
    /**
     * Public and reassignable so ensureExecutor can swap in a new pool. Every download method
     * hands work to whatever pool this field holds at the moment of the call.
     */
    public ExecutorService executor;

    /**
     * Each instance builds its own pool. Only instances obtained through getInstance share one.
     */
    public HttpDownloadFetcher() {
        executor = Executors.newFixedThreadPool(MAX_THREAD_COUNT);
    }
    /**
     * The JVM initializes this holder and its INSTANCE only once, when the class is first used.
     * Being abstract, it cannot be instantiated.
     */
    public abstract static class InstanceHolder {
        public static final HttpDownloadFetcher INSTANCE = new HttpDownloadFetcher();
        public static HttpDownloadFetcher getInstance() {
            return INSTANCE;
        }
    }
    /**
     * Returns the eager singleton held by InstanceHolder.
     */
    public static HttpDownloadFetcher getInstance() {
        return InstanceHolder.getInstance();
    }
    // Opening for append fails while the file is still locked or incomplete
    public static boolean canOpenForAppend(File file) {
        // Append mode creates the file if it is absent and never truncates existing bytes. Every
        // caller checks exists() first or has just written the file. A successful open is the
        // "download is complete" signal used throughout.
        try (FileOutputStream fos = new FileOutputStream(file, true)) {
            fos.flush();
            return true;
        } catch (IOException e) {
            // A failure is only logged and returned as false. Callers treat false as an incomplete
            // file: they delete and redownload it, or report -3 after a download.
            Log.w(TAG, "File may still be locked or incomplete: " + e.getMessage());
            return false;
        }
    }

    /**
     * Null-tolerant, so the finally block can call it even when the connection was never opened.
     */
    public static void disconnect(HttpURLConnection conn) {
        if (conn != null) {
            conn.disconnect();
        }
    }
    /**
     * Swallows close errors, so cleanup in a finally block cannot replace the exception already
     * being thrown. Per the Closeable contract, closing an already-closed stream has no effect,
     * which makes the double close in downloadToFile harmless.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {}
        }
    }

    /**
     * Requires an existing regular file of at least MIN_FILE_SIZE bytes. A directory or a 10-byte
     * body fails.
     */
    public static boolean isFileValid(File file) {
        return file.exists() && file.isFile() && file.length() >= MIN_FILE_SIZE;
    }

    /**
     * Used as the completeness test both before and after downloads.
     */
    public static boolean isFileWritable(File file) {
        return canOpenForAppend(file);
    }

    public static boolean isDownloadValid(File file) {
        return isFileValid(file);
    }
    public static void disconnectQuietly(HttpURLConnection conn) {
        disconnect(conn);
    }

    public static void closeQuietly(Closeable closeable) {
        close(closeable);
    }

    /**
     * The only task that uses HttpURLConnection directly, so it can reject non-200 statuses and
     * read the content length for progress reporting. Its lastUpdate field throttles progress
     * posts per task instance.
     */
    public static class ProgressDownloadTask implements Runnable {
        public final ProgressCallback listener;
        /**
         * Time in milliseconds of the last posted progress. Starting at 0 makes the first
         * updateProgress call always pass the 500 ms throttle.
         */
        public long lastUpdate = 0;
        public String url;
        public String path;
        public String fileName;

        public ProgressDownloadTask(String url, String path, String fileName, ProgressCallback listener) {
            this.url = url;
            this.path = path;
            this.fileName = fileName;
            this.listener = listener;
        }

        /**
         * Streams into a sibling temp file and renames it to outputFile only after the whole body
         * was read, synced and closed. Any exception propagates to run, and the finally block
         * releases whatever was opened.
         */
        public final void downloadToFile(String urlStr, File outputFile) throws IOException {
            HttpURLConnection conn = null;
            InputStream in = null;
            FileOutputStream fos = null;
            FileChannel channel = null;
            BufferedOutputStream bos = null;
            // For outputFile "/x/a.zip" the bytes first go to "/x/a.zip.tmp".
            File tempFile = new File(outputFile.getPath() + ".tmp");

            try {
                conn = (HttpURLConnection) new URL(urlStr).openConnection();
                conn.connect();

                // Any status other than 200, including 206 or 304, becomes an IOException, which
                // run reports as -5.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("Server returned HTTP " + conn.getResponseCode());
                }

                // getContentLength gives an int, and -1 when the length is unknown or exceeds
                // Integer.MAX_VALUE. In that case updateProgress keeps the percent at 0.
                long totalLength = conn.getContentLength();
                fos = new FileOutputStream(tempFile);
                // The channel and the buffered stream share fos. Flushing bos moves buffered bytes
                // into fos before channel.force syncs them.
                channel = fos.getChannel();
                bos = new BufferedOutputStream(fos);
                in = new BufferedInputStream(conn.getInputStream());

                byte[] buffer = new byte[4096];
                long downloaded = 0;
                int bytesRead;

                // Each 4096-byte chunk calls updateProgress, which itself decides whether to post,
                // so the loop never waits on the main thread.
                while ((bytesRead = in.read(buffer)) != -1) {
                    bos.write(buffer, 0, bytesRead);
                    downloaded += bytesRead;
                    updateProgress(downloaded, totalLength);
                }
                bos.flush();
                // force(true) writes both content and metadata to the storage device before the
                // rename, so the renamed file already has its bytes on disk.
                if (channel != null) {
                    channel.force(true);
                }
                // Streams are closed before renameTo so the temp file is released first. The
                // finally block closes them again, which has no further effect.
                closeQuietly(bos);
                closeQuietly(fos);
                closeQuietly(in);
                closeQuietly(channel);
                disconnectQuietly(conn);
                // renameTo reports failure by returning false rather than throwing, so it is
                // turned into an IOException here.
                if (!tempFile.renameTo(outputFile)) {
                    throw new IOException("Failed to rename temporary file to final file");
                }
                Log.i(TAG, "Download completed successfully: " + downloaded + " bytes");
                // Passing downloaded == total yields 100 when the length is known, which bypasses
                // the throttle. With an unknown length (-1) the percent is 0, so this final post
                // still depends on the 500 ms throttle.
                updateProgress(totalLength, totalLength);
            } finally {
                closeQuietly(bos);
                closeQuietly(fos);
                closeQuietly(in);
                closeQuietly(channel);
                disconnectQuietly(conn);
            }
        }

        /**
         * The percent is computed in long arithmetic before dividing, so large files do not
         * overflow. For example, 1500 of 6000 bytes gives 150000 / 6000 = 25. min caps the result
         * at 100 when the server sends more than it declared.
         */
        public final void updateProgress(long downloaded, long totalLength) {
            if (listener == null) return;
            int percent = (totalLength > 0 && downloaded > 0)
                    ? Math.min((int) (downloaded * 100 / totalLength), 100) : 0;
            long now = System.currentTimeMillis();
            // Posts at most once every 500 ms, except that reaching 100 percent always posts.
            if (now - lastUpdate >= 500 || percent == 100) {
                lastUpdate = now;
                // A handler on the main looper with zero delay queues the callback on the main
                // thread. The captured parameter values are the ones reported, even if more bytes
                // arrive before it runs.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(percent, downloaded, totalLength);
                    }
                }, 0);
            }
        }

        @Override
        public void run() {
            try {
                File file = new File(path, fileName);
                // The entry method already checked this path before submitting, but other tasks on
                // the pool can write the same path meanwhile, so the check is repeated on the
                // worker thread.
                if (file.exists() && file.isFile()) {
                    if (isFileWritable(file)) {
                        Log.i(TAG, "File already exists: " + file.getPath());
                        if (listener != null) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onResult(file, 0);
                                }
                            }, 0);
                        }
                        return;
                    } else {
                        Log.i(TAG, "Existing file appears incomplete, redownloading");
                        // A failed delete is only logged. The later rename onto this path may then
                        // fail and surface as -5.
                        if (!file.delete()) {
                            Log.w(TAG, "Failed to delete incomplete file");
                        }
                    }
                }
                downloadToFile(url, file);
                // The append-open test runs again on the renamed file. Failure is reported as -3
                // with a null file.
                if (!isFileWritable(file)) {
                    Log.e(TAG, "File is not fully written to disk");
                    if (listener != null) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listener.onResult(null, -3);
                            }
                        }, 0);
                    }
                    return;
                }
                // Files under MIN_FILE_SIZE bytes are reported as -4. For example, a 20-byte body
                // returned with status 200 fails here.
                if (!isDownloadValid(file)) {
                    Log.e(TAG, "Downloaded file is invalid");
                    if (listener != null) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listener.onResult(null, -4);
                            }
                        }, 0);
                    }
                    return;
                }
                if (listener != null) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(file, 0);
                        }
                    }, 0);
                }

            } catch (IOException e) {
                Log.e(TAG, "IO Error during download: " + e.getMessage(), e);
                if (listener != null) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(null, -5);
                        }
                    }, 0);
                }
            } catch (Exception e) {
                Log.e(TAG, "Unexpected error during download: " + e.getMessage(), e);
                if (listener != null) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(null, -6);
                        }
                    }, 0);
                }
            }
        }
    }
    /**
     * Downloads with URL.openStream and has no explicit status check and no progress reporting. It
     * then applies the same rename, append-open (-3) and size (-4) checks as the progress task,
     * mapping IOException to -5 and other exceptions to -6.
     */
    public static class CallbackDownloadTask implements Runnable {
        public final FileCallback callback;
        public String url;
        public String path;
        public String fileName;

        public CallbackDownloadTask(String url, String path, String fileName, FileCallback callback) {
            this.url = url;
            this.path = path;
            this.fileName = fileName;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                File file = new File(this.path, this.fileName);
                if (file.exists() && file.isFile()) {
                    if (isFileWritable(file)) {
                        Log.i(TAG, "File already exists: " + file.getPath());
                        if (callback != null) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(file, 0);
                                }
                            }, 0);
                        }
                        return;
                    } else {
                        Log.i(TAG, "Existing file appears incomplete, redownloading");
                        if (!file.delete()) {
                            Log.w(TAG, "Failed to delete incomplete file");
                        }
                    }
                }
                // Like the progress task, this writes to a sibling ".tmp" file and renames it only
                // after a full read, so an interrupted download leaves no partial file at that path.
                File tempFile = new File(file.getPath() + ".tmp");
                // Resources close in reverse order: bos, bis, fos, in. Closing bos first flushes
                // its buffer into fos before fos itself closes.
                try (InputStream in = new URL(this.url).openStream();
                     FileOutputStream fos = new FileOutputStream(tempFile);
                     BufferedInputStream bis = new BufferedInputStream(in);
                     BufferedOutputStream bos = new BufferedOutputStream(fos);) {
                    byte[] buffer = new byte[8192];
                    int bytesRead;

                    while ((bytesRead = bis.read(buffer)) != -1) {
                        bos.write(buffer, 0, bytesRead);
                    }
                    bos.flush();
                }
                // The rename runs after the try-with-resources block, so every stream on the temp
                // file is already closed.
                if (!tempFile.renameTo(file)) {
                    throw new IOException("Failed to rename temporary file to final file");
                }

                // If the renamed file cannot be opened for append, the callback receives null with
                // -3.
                if (!isFileWritable(file)) {
                    Log.e(TAG, "File is not fully written to disk");
                    if (callback != null) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(null, -3);
                            }
                        }, 0);
                    }
                    return;
                }
                // A file shorter than 32 bytes is reported as -4 with a null file.
                if (!isDownloadValid(file)) {
                    Log.e(TAG, "Downloaded file is invalid");
                    if (callback != null) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(null, -4);
                            }
                        }, 0);
                    }
                    return;
                }
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(file, 0);
                        }
                    }, 0);
                }
            } catch (IOException e) {
                Log.e(TAG, "IO Error during download: " + e.getMessage(), e);
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(null, -5);
                        }
                    }, 0);
                }
            } catch (Exception e) {
                Log.e(TAG, "Unexpected error during download: " + e.getMessage(), e);
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(null, -6);
                        }
                    }, 0);
                }
            }
        }

    }
    /**
     * Fire-and-forget download used by prefetch. It has no callback and writes straight to the
     * final path without a temp file. After an IOException it deletes the partial file, and all
     * errors are only logged.
     */
    public static class SimpleDownloadTask implements Runnable {
        public String url;
        public String path;
        public String fileName;

        public SimpleDownloadTask(String url, String path, String fileName) {
            this.url = url;
            this.path = path;
            this.fileName = fileName;
        }

        @Override
        public void run() {
            try {
                File file = new File(this.path, this.fileName);
                if (file.exists() && file.isFile()) {
                    if (isFileWritable(file)) {
                        // An existing file that opens for append counts as already fetched, so
                        // nothing is downloaded.
                        return;
                    } else {
                        if (!file.delete()) {
                            Log.w(TAG, "Failed to delete incomplete file");
                        }
                    }
                }

                try (InputStream in = new URL(this.url).openStream();
                     FileOutputStream out = new FileOutputStream(file);
                     BufferedInputStream bis = new BufferedInputStream(in);
                     BufferedOutputStream bos = new BufferedOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int bytesRead;

                    while ((bytesRead = bis.read(buffer)) != -1) {
                        bos.write(buffer, 0, bytesRead);
                    }
                    bos.flush();
                } catch (IOException e) {
                    Log.e(TAG, "IO Error during download: " + e.getMessage(), e);
                    // Removes the partly written file so a later existence check does not treat it
                    // as complete.
                    if (file.exists() && !file.delete()) {
                        Log.w(TAG, "Failed to delete incomplete file");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Unexpected error during download: " + e.getMessage(), e);
                }
            } catch (Exception e) {
                Log.e(TAG, "Unexpected error during download: " + e.getMessage(), e);
            }
        }
    }
    /**
     * Receives a decoded bitmap with 0, or null with a negative code: -1 and -2 for missing
     * arguments, -3 for an undecodable existing file, -4 for a missing or too-small image, -5 for
     * errors.
     */
    public interface BitmapCallback {
        void onResult(Bitmap bitmap, int resultCode);
    }
    public interface FileCallback {
        void onResult(File file, int resultCode);
    }
    // The screens name the file callback this way.
    public interface DownloadCallback extends FileCallback {
    }
    /**
     * onProgress may fire several times before the single onResult, and both run on the main
     * thread.
     */
    public interface ProgressCallback {
        void onProgress(int percent, long downloaded, long total);
        void onResult(File file, int resultCode);
    }
    /**
     * Decodes the image straight from the network stream, posts the bitmap, then writes a
     * re-encoded copy to path/fileName on a separate thread. An existing complete file is decoded
     * instead of downloaded.
     */
    public static class BitmapDownloadTask implements Runnable {
        public final BitmapCallback callback;
        public String url;
        public String path;
        public String fileName;

        public BitmapDownloadTask(String url, String path, String fileName, BitmapCallback callback) {
            this.url = url;
            this.path = path;
            this.fileName = fileName;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                File file = new File(this.path, this.fileName);
                if (file.exists() && file.isFile()) {
                    if (isFileWritable(file)) {
                        if (callback != null) {
                            // decodeFile returns null for data it cannot decode, and that case is
                            // reported as -3.
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            if (bitmap != null) {
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResult(bitmap, 0);
                                    }
                                }, 0);
                            } else {
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResult(null, -3);
                                    }
                                }, 0);
                            }
                        }
                        return;
                    } else {
                        Log.i(TAG, "Existing file appears incomplete, redownloading");
                        if (!file.delete()) {
                            Log.w(TAG, "Failed to delete incomplete file");
                        }
                    }
                }
                try {
                    // The stream is not in try-with-resources because the writer thread closes it
                    // after saving. The other paths close it with closeQuietly.
                    InputStream in = new URL(this.url).openStream();
                    final Bitmap bitmap;
                    try {
                        // A runtime failure while decoding closes the stream before rethrowing,
                        // and the outer catch reports it as -5.
                        bitmap = BitmapFactory.decodeStream(in);
                    } catch (RuntimeException e) {
                        closeQuietly(in);
                        throw e;
                    }
                    // getByteCount measures pixel memory, not the downloaded size. A 4x2 ARGB_8888
                    // image is 32 bytes and fails the strict >, while 3x3 (36 bytes) passes.
                    if (bitmap != null && bitmap.getByteCount() > MIN_FILE_SIZE) {
                        if (callback != null) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(bitmap, 0);
                                }
                            }, 0);
                        }
                        // Write img locally
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    if (bitmap.getByteCount() > 0) {
                                        // Names ending in ".png" are saved as PNG, and everything
                                        // else as JPEG at quality 100. PNG is lossless and ignores
                                        // the quality value.
                                        Bitmap.CompressFormat format = fileName.endsWith(".png")
                                                ? Bitmap.CompressFormat.PNG
                                                : Bitmap.CompressFormat.JPEG;
                                        File file = new File(path, fileName);
                                        FileOutputStream out = new FileOutputStream(file);
                                        bitmap.compress(format, 100, out);
                                        out.flush();
                                        out.close();
                                    }
                                    // The network stream is closed only here on the success path,
                                    // after the bitmap has been written.
                                    in.close();
                                } catch (Exception e) {
                                    Log.e(TAG, "Unexpected error during download: " + e.getMessage(), e);
                                }
                            }
                        }.start();
                    } else {
                        closeQuietly(in);
                        if (callback != null) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(null, -4);
                                }
                            }, 0);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Unexpected error during download: " + e.getMessage(), e);
                    // Logs and rethrows, so the outer catch logs the same failure again and posts
                    // -5.
                    throw e;
                }
            } catch (Exception e) {
                Log.e(TAG, "Unexpected error during download: " + e.getMessage(), e);
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(null, -5);
                        }
                    }, 0);
                }
            }
        }
    }

    /**
     * Argument checks and the existing-file shortcut run on the calling thread, including the
     * synchronous decodeFile. Only a fresh download goes to the executor.
     */
    public void downloadBitmap(final String url, final String path, final String fileName, final BitmapCallback callback) {
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "Missing URL");
            if (callback != null) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(null, -1);
                    }
                }, 0);
            }
            return;
        }
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(fileName)) {
            Log.e(TAG, "Missing File or Path");
            if (callback != null) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(null, -2);
                    }
                }, 0);
            }
            return;
        }
        File file = new File(path, fileName);
        // The task checks the same path again when it runs, because a deletion or write can happen
        // between this call and execution.
        if (file.exists() && file.isFile()) {
            if (isFileWritable(file)) {
                Log.i(TAG, "File already exists: " + file.getPath());
                if (callback != null) {
                    final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (bitmap != null) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(bitmap, 0);
                            }
                        }, 0);
                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(null, -3);
                            }
                        }, 0);
                    }
                }
                return;
            } else {
                Log.i(TAG, "Existing file appears incomplete, redownloading");
                if (!file.delete()) {
                    Log.w(TAG, "Failed to delete incomplete file");
                }
            }
        }

        executor.submit(new BitmapDownloadTask(url, path, fileName, callback));
    }
    /**
     * Reports -1 for an empty URL and -2 for an empty path or name. An existing file that opens
     * for append is returned with 0 without a download. Otherwise a CallbackDownloadTask is
     * queued.
     */
    public void downloadFile(final String url, final String path, final String fileName, final FileCallback callback) {
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "Missing URL");
            if (callback != null) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(null, -1); // Missing URL
                    }
                }, 0);

            }
            return;
        }
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(fileName)) {
            Log.e(TAG, "Missing File or Path");
            if (callback != null) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(null, -2); // Missing path or filename
                    }
                }, 0);
            }
            return;
        }
        final File file = new File(path, fileName);
        if (file.exists() && file.isFile()) {
            if (isFileWritable(file)) {
                Log.i(TAG, "File already exists: " + file.getPath());
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(file, 0); // File already exists
                        }
                    }, 0);
                }
                return;
            } else {
                Log.i(TAG, "Existing file appears incomplete, redownloading");
                if (!file.delete()) {
                    Log.w(TAG, "Failed to delete incomplete file");
                }
            }
        }

        executor.submit(new CallbackDownloadTask(url, path, fileName, callback));
    }

    /**
     * Same argument and existing-file handling as downloadFile. When the file already exists, only
     * onResult fires and onProgress never does.
     */
    public void downloadWithProgress(final String url, final String path, final String fileName, final ProgressCallback listener) {
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "Missing URL");
            if (listener != null) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(null, -1); // Missing URL
                    }
                }, 0);
            }
            return;
        }

        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(fileName)) {
            Log.e(TAG, "Missing File or Path");
            if (listener != null) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(null, -2); // Missing path or filename
                    }
                }, 0);
            }
            return;
        }

        final File file = new File(path, fileName);
        if (file.exists() && file.isFile()) {
            if (isFileWritable(file)) {
                Log.i(TAG, "File already exists: " + file.getPath());
                if (listener != null) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(file, 0); // File already exists
                        }
                    }, 0);
                }
                return;
            } else {
                Log.i(TAG, "Existing file appears incomplete, redownloading");
                if (!file.delete()) {
                    Log.w(TAG, "Failed to delete incomplete file");
                }
            }
        }

        // The task owns the throttle state, so each call gets its own progress timing.
        executor.submit(new ProgressDownloadTask(url, path, fileName, listener));
    }

    public void download(String url, String path, String fileName, FileCallback callback) {
        downloadFile(url, path, fileName, callback);
    }

    public void fetch(String url, String path, String fileName, BitmapCallback callback) {
        downloadBitmap(url, path, fileName, callback);
    }

    /**
     * Replaces a missing or shut-down pool. The download methods do not call this themselves, and
     * submit or execute on a shut-down pool throws RejectedExecutionException, so it must run
     * after any shutdown.
     */
    public void ensureExecutor() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(MAX_THREAD_COUNT);
        }
    }

    /**
     * Missing arguments are ignored without any callback. execute is used because nothing waits on
     * the result, and SimpleDownloadTask catches its own exceptions.
     */
    public void prefetch(String url, String path, String fileName) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path) || TextUtils.isEmpty(fileName)) return;
        File file = new File(path, fileName);
        if (file.exists() && file.isFile()) {
            if (isFileWritable(file)) return;
            if (!file.delete()) {
                Log.w(TAG, "Failed to delete incomplete file");
            }
        }
        executor.execute(new SimpleDownloadTask(url, path, fileName));
    }
}
