package res;

import android.text.Spanned;

/** HTML text helper; the same as app.res2.HtmlUtils.fromHtml. */
public final class HtmlHelper {
    public static Spanned fromHtml(String source) {
        return app.res2.HtmlUtils.fromHtml(source);
    }
}
