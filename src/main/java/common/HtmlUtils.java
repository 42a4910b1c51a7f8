package common;

import android.text.Spanned;

/** The word list handed to the follow-read player, and the meaning formatter. */
public final class HtmlUtils {
    public static String wordJson;

    public static Spanned formatText(String text) {
        return app.res2.HtmlUtils.formatText(text);
    }
}
