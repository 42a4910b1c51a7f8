/*
 * Forwards to app.res2.HtmlUtils.formatText and returns its Spanned result directly.
 */
package common;

import android.text.Spanned;

/** The meaning formatter. */
public final class HtmlUtils {
    public static Spanned formatText(String text) {
        return app.res2.HtmlUtils.formatText(text);
    }
}
