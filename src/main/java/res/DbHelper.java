package res;

import com.calsatro.xgnyyqsb.R;

/** Images of the app, under the names this code reads. */
public final class DbHelper {
    public static final int layoutCheck = R.mipmap.layout_check;
    public static final int layoutHeader = R.mipmap.layout_header;
    public static final int layoutItem = R.mipmap.layout_item;
}
