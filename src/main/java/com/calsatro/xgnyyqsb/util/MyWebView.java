/*
 * A WebView whose every constructor passes its context through getFixedContext. On API level 22
 * the view is therefore built on a context created from an empty Configuration, and on every other
 * level on the caller's context unchanged.
 */
package com.calsatro.xgnyyqsb.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MyWebView extends WebView {

    public MyWebView(Context context) {
        super(getFixedContext(context));
    }

    /**
     * Static so it can be called inside the super(...) argument before the instance exists.
     */
    private static Context getFixedContext(Context context) {
        if (Build.VERSION.SDK_INT == 22) {
            return context.createConfigurationContext(new Configuration());
        } else {
            return context;
        }
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(getFixedContext(context), attrs, defStyleAttr, defStyleRes);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(getFixedContext(context), attrs, defStyleAttr, privateBrowsing);
    }

}
