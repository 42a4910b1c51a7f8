package app.res2;

import com.calsatro.xgnyyqsb.R;

/** Images of the app, under the names this code reads. */
public final class Drawables {
    public static final int layoutBody = R.mipmap.layout_body;
    public static final int layoutHeader = R.mipmap.layout_header;
    public static final int layoutRow = R.mipmap.layout_row;
}
