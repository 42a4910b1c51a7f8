package res;

import com.calsatro.xgnyyqsb.R;

/** Images and Images of the app, under the names this code reads. */
public final class Images {
    public static final int iconStar = R.drawable.icon_star;
    public static final int layoutBody = R.mipmap.layout_body;
    public static final int layoutPanel = R.mipmap.layout_panel;
    public static final int layoutRow = R.mipmap.layout_row;
}
