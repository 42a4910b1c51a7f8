/*
 * Static helpers for measuring text width in pixels and for testing whether text is blank.
 */
package app.util;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

public abstract class StringUtils {
    public static  float measureTextWidth(String text, float textSize) {
        // A fresh default Paint has only its size set, so the width ignores the view's typeface.
        Paint mPaint = new Paint();
        mPaint.setTextSize(textSize);
        return mPaint.measureText(text);
    }

    public static  float measureViewText(String text,TextView textView) {
        if (textView == null || TextUtils.isEmpty(text)) return 0f;
        return StringUtils.measureTextWidth(text, textView.getTextSize()) * textView.getTextScaleX();
    }
    public static boolean isBlank(final CharSequence cs) {
        if (cs == null) return true;
        int len;
        // A String equal to "null" counts as blank; a StringBuilder holding those letters does
        // not, since its equals compares identity.
        if (cs.equals("null") || (len = cs.length()) == 0) return true;
        for (int i = 0; i < len; ++i)
            if (!Character.isWhitespace(cs.charAt(i)))
                return false;
        return true;
    }
    public static boolean isNotBlank(final CharSequence cs) {
        return !isBlank(cs);
    }
}
