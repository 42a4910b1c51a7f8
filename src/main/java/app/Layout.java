package app;

import com.calsatro.xgnyyqsb.R;

/** Layouts of the app, under the names this code reads. */
public final class Layout {
    public static final int form = R.layout.form;
    public static final int screen = R.layout.screen;
    public static final int webView = R.layout.web_view;
}
