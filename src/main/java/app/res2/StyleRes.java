package app.res2;

import com.calsatro.xgnyyqsb.R;

/** Styles of the app, under the names this code reads. */
public final class StyleRes {
    public static final int dialogStyle = R.style.dialogStyle;
    public static final int listDialog = R.style.listDialog;
    public static final int messageDialog = R.style.messageDialog;
}
