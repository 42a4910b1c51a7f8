/*
 * Gives access to ImmersionBar.with plus one routine, setTitleBar, that pushes a header below the
 * status bar. Every other static helper is an alias that forwards to setTitleBar unchanged. A
 * weak-keyed set of views that were already pushed keeps repeated calls from stacking the offset.
 */
package ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import com.gyf.barlibrary.ImmersionBar;

/**
 * Status-bar helpers the screens call after ImmersionBar's init(). Every form pushes the given
 * header view below the status bar when the window lays its content under that bar.
 */
public abstract class ActivityNavigator {

    /**
     * Weak keys let a view that is no longer used be garbage-collected without ever being removed
     * from this set.
     */
    private static final Set<View> PUSHED = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    public static ImmersionBar with(Activity activity) {
        return ImmersionBar.with(activity);
    }

    // EMUI 3.1 (Huawei on Android 5) drops the bar settings when a screen resumes.
    public static boolean requiresResumeInit() {
        // VERSION_CODES.M is API 23, so this is true only for the manufacturer named in the
        // string, on API 22 or lower.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    public static void setTitleBar(Context context, View view) {
        if (!(context instanceof Activity) || view == null) return;
        int ui = ((Activity) context).getWindow().getDecorView().getSystemUiVisibility();
        // Without LAYOUT_FULLSCREEN the content already starts below the status bar, so adding the
        // bar height would leave a double gap.
        if ((ui & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == 0) return;
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the identifier lookup returns 0, the height stays 0, yet the view is still recorded
        // as pushed. A later call will therefore not add the offset.
        int height = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        // Screens call this again on resume; a view already pushed down stays as it is.
        if (!PUSHED.add(view)) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed positive height grows; MATCH_PARENT (-1) and WRAP_CONTENT (-2) keep their
        // value and rely on the padding alone. Example: a 48px header with a 24px bar becomes 72px
        // tall with 24px more top padding.
        if (lp != null && lp.height > 0) lp.height += height;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Each method from here down forwards both arguments to setTitleBar and does nothing else.
     */
    public static void setupHeader(Context context, View view) { setTitleBar(context, view); }

    public static void applyStatusBar(Context context, View view) { setTitleBar(context, view); }

    public static void applyStatusBarPadding(Context context, View view) { setTitleBar(context, view); }

    public static void applyStatusBarStyle(Context context, View view) { setTitleBar(context, view); }

    public static void setStatusBarColor(Context context, View view) { setTitleBar(context, view); }

    public static void setupStatusBar(Context context, View view) { setTitleBar(context, view); }

    public static void setupSystemBar(Context context, View view) { setTitleBar(context, view); }

    public static void setupNavigation(Context context, View view) { setTitleBar(context, view); }

    public static void bindNavigation(Context context, View view) { setTitleBar(context, view); }

    public static void setupTitle(Context context, View view) { setTitleBar(context, view); }

    public static void bindBackIcon(Context context, View view) { setTitleBar(context, view); }

    public static void setBackView(Context context, View view) { setTitleBar(context, view); }

    public static void layoutNav(Context context, View view) { setTitleBar(context, view); }

    public static void navigate(Context context, View view) { setTitleBar(context, view); }

    public static void showEmpty(Context context, View view) { setTitleBar(context, view); }
}
