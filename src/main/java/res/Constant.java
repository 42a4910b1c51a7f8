package res;

import android.text.Spanned;

/** The WeChat app id and the HTML text helper. */
public final class Constant {
    public static String simplepassword;

    public static Spanned fromHtml(String source) {
        return app.res2.HtmlUtils.fromHtml(source);
    }
}
