package appres;

import com.calsatro.xgnyyqsb.R;

/** Images and Images of the app, under the names this code reads. */
public final class Drawables {
    public static final int headerLayout = R.drawable.header_layout;
    public static final int layoutLarge = R.mipmap.layout_large;
    public static final int layoutRowItem = R.mipmap.layout_row_item;
}
