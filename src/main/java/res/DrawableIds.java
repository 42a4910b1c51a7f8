package res;

import com.calsatro.xgnyyqsb.R;

/** Images and Images of the app, under the names this code reads. */
public final class DrawableIds {
    public static final int layout_body = R.mipmap.layout_body;
    public static final int layout_header = R.mipmap.layout_header;
    public static final int layout_header_bar = R.mipmap.layout_header_bar;
    public static final int layout_row = R.mipmap.layout_row;
    public static final int optionBackground = R.drawable.option_background;
    public static final int selectedBackground = R.drawable.selected_background;
}
