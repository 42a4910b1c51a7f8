/*
 * Downloads one URL to a local file on an AsyncTask background thread and reports progress and the
 * outcome to a Listener. execute takes two strings, the URL and the target file path. download
 * returns the file path on success or a string starting with "ERR_" on failure, and onPostExecute
 * passes that string to Listener.onResult. Progress is published as a whole percentage when the
 * server gives a content length.
 */
package app.util;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class DownloadTask extends AsyncTask {

    public final Listener listener;

    public DownloadTask(final Listener listener) {
        this.listener = listener;
    }

    public void notifyResult(String result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }

    @Override
    public Object doInBackground(Object[] params) {
        // The Object parameters are copied into a String array; a non-String argument makes this
        // copy throw.
        return download(Arrays.copyOf(params, params.length, String[].class));
    }

    public String download(String... myURLs) {
        String result = null;
        String urlString = myURLs[0];
        String filename = myURLs[1];
        int len, fileLength = 0;
        long totalLength = 0;
        File file = null;
        HttpURLConnection connection = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            int responseCode = connection.getResponseCode();
            // Any status other than 200 returns early with the code and message, and no file is
            // created.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                result = "ERR_Server returned HTTP "
                        + connection.getResponseCode() + " "
                        + connection.getResponseMessage();
                return result;
            }
            fileLength = connection.getContentLength();
            inputStream = connection.getInputStream();
            outputStream = new FileOutputStream(filename);
            byte data[] = new byte[1024];
            while ((len = inputStream.read(data)) != -1) {
                // 判断是否停止
                if (isCancelled()) {
                    inputStream.close();
                    return "ERR_CANCELLED";
                }
                totalLength += len;
                if (fileLength > 0) {
                    // The percentage uses long arithmetic, so 3000000 of 6000000 bytes gives 50;
                    // nothing is published when the length is unknown (-1).
                    publishProgress(new Integer[]{(int) ((totalLength * 100L) / fileLength)});
                }
                outputStream.write(data, 0, len);
            }
        } catch (Exception e) {
            // Any exception, such as a bad URL or a write error, becomes "ERR_" plus its text; the
            // finally block still closes the streams and disconnects.
            return "ERR_" + e.toString();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ignored) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        // 下载完成报告给调用者
        result = filename;
        // A declared length of zero removes the created file and reports ERR_FILE_SIZE, or
        // ERR_FAIL_DELFILE if the delete fails; an unknown length (-1) still counts as success.
        if (fileLength == 0) {
            // 防止空文件
            file = new File(filename);
            if (file.isFile() && file.exists()) {
                if (!file.delete()) {
                    result = "ERR_FAIL_DELFILE";
                } else {
                    result = "ERR_FILE_SIZE";
                }
            } else {
                result = "ERR_FILE_SIZE";
            }
        }
        return result;
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        // Runs on the main thread and hands the percentage to the listener.
        reportProgress((Integer[]) values);
    }

    public void reportProgress(Integer... progress) {
        super.onProgressUpdate(progress);
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    @Override
    public void onPostExecute(Object result) {
        // Runs on the main thread with the string returned by download.
        notifyResult((String) result);
    }

    public interface Listener {
        void onResult(String result);

        void onProgress(Integer... progress);
    }
}
