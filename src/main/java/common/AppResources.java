package common;

import com.calsatro.xgnyyqsb.R;

/** Images of the app, under the names this code reads. */
public final class AppResources {
    public static final int layoutHeader = R.mipmap.layout_header;
}
