package app.res2;

import com.calsatro.xgnyyqsb.R;

/** Images of the app, under the names this code reads. */
public final class ItemBackgrounds {
    public static final int bg = R.drawable.bg;
    public static final int item_background_selected = R.drawable.item_background_selected;
    public static final int tv_corners = R.drawable.tv_corners;
    public static final int tv_corners_error = R.drawable.tv_corners_error;
}
