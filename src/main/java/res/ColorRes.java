package res;

import com.calsatro.xgnyyqsb.R;

/** Colors of the app, under the names this code reads. */
public final class ColorRes {
    public static final int colorSelected = R.color.colorSelected;
    public static final int colorUnselected = R.color.colorUnselected;
    public static final int selected = R.color.selected;
    public static final int tab_text_normal = R.color.tab_text_normal;
    public static final int tab_text_selected = R.color.tab_text_selected;
    public static final int unselected = R.color.unselected;
}
