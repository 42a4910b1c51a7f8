package com.huawei.hms.mlplugin.asr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the HMS ASR plugin's own com.huawei.hms.mlplugin.asr.view.EllipsizeTextView (not
 * served by any registry): a TextView whose setEllipsizeText shows the text.
 */
public class EllipsizeTextView extends TextView {
    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEllipsizeText(String text) {
        setText(text);
    }
}
