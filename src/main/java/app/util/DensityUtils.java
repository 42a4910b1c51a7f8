/*
 * Converts dp to whole pixels from the display density; the other four methods all return dp2px's
 * result unchanged.
 */
package app.util;

import android.content.Context;

/** dp to pixels, rounded, under the names the screens call. */
public abstract class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds halves upward: 3dp at density 1.5 is 4.5, becomes
        // 5.0, then 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int toPixels(Context context, float dp) {
        return dp2px(context, dp);
    }
}
