package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for com.gyf.barlibrary.ImmersionBar (gyf-dev ImmersionBar 2.x; not served by any registry).
 * Only the chain the app calls: with(Activity|Fragment).titleBar(id).keyboardEnable(b).init().
 * init() makes the status bar transparent and, with keyboardEnable(true), resizes the window for
 * the soft keyboard; the content is not drawn under the status bar, so the title bar keeps its place.
 */
public class ImmersionBar {
    private final Activity activity;
    private boolean keyboardEnable;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    public ImmersionBar titleBar(int viewId) {
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        if (keyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    // The library frees its per-screen state here; this stand-in keeps none.
    public void destroy() {
    }
}
