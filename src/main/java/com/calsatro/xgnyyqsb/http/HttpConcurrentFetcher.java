/*
 * Runs the marketapp request on a shared pool and returns the result on the main thread through a
 * FetchCallback. getInstance gives one shared object whose executor starts null, so checkExecutor
 * must run before marketapp. On success the callback gets the rows and the tag parsed as the id.
 * Any failure, including a reply that is not a JSON array, reaches onFetchError with the tag.
 */
package com.calsatro.xgnyyqsb.http;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches a list from the server on a pool thread and hands it to the callback on the main
 * thread; the tag is the request id given back to onFetchComplete.
 */
public class HttpConcurrentFetcher {

    public enum HttpFetcherError { REQUEST_FAILED }

    public interface FetchCallback {
        void onFetchComplete(int id, String applink, JSONArray data, String filepath, byte[] buffer);

        void onFetchError(HttpFetcherError err, String apitag);
    }

    private static final HttpConcurrentFetcher INSTANCE = new HttpConcurrentFetcher();
    public ExecutorService executor;

    public static HttpConcurrentFetcher getInstance() {
        return INSTANCE;
    }

    public void checkExecutor() {
        // Creates a pool of 4 threads when none exists or the old one was shut down. Otherwise the
        // current pool is kept.
        if (executor == null || executor.isShutdown()) executor = Executors.newFixedThreadPool(4);
    }

    public void marketapp(final String tag, final FetchCallback callback) {
        final String url = AsyncHttpPost.API + "marketapp";
        executor.execute(new Runnable() {
            @Override
            public void run() {
                JSONArray data = null;
                try {
                    // Posts only the tag field. Unlike AsyncHttpPost.send, no device pair is
                    // added.
                    data = new JSONArray(AsyncHttpPost.post(url, "tag", tag));
                } catch (Exception e) {
                    data = null;
                }
                final JSONArray rows = data;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // tag must be a decimal integer string. For example, "7" gives id 7, while
                        // a non-numeric tag throws NumberFormatException on the main thread.
                        if (rows != null) callback.onFetchComplete(Integer.parseInt(tag), url, rows, null, null);
                        else callback.onFetchError(HttpFetcherError.REQUEST_FAILED, tag);
                    }
                });
            }
        });
    }
}
