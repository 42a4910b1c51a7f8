package res;

import com.calsatro.xgnyyqsb.R;

/** Images of the app, under the names this code reads. */
public final class DrawableRes {
    public static final int iconLocked = R.drawable.icon_locked;
    public static final int iconUnlocked = R.drawable.icon_unlocked;
    public static final int tab0_normal = R.drawable.tab0_normal;
    public static final int tab0_selected = R.drawable.tab0_selected;
    public static final int tab1_normal = R.drawable.tab1_normal;
    public static final int tab1_selected = R.drawable.tab1_selected;
    public static final int tab1_unselected = R.drawable.tab1_unselected;
    public static final int tab2_normal = R.drawable.tab2_normal;
    public static final int tab2_selected = R.drawable.tab2_selected;
    public static final int tab2_unselected = R.drawable.tab2_unselected;
    public static final int tab3_normal = R.drawable.tab3_normal;
    public static final int tab3_selected = R.drawable.tab3_selected;
    public static final int tab3_unselected = R.drawable.tab3_unselected;
    public static final int tab4_normal = R.drawable.tab4_normal;
    public static final int tab4_selected = R.drawable.tab4_selected;
    public static final int tab4_unselected = R.drawable.tab4_unselected;
    public static final int tab5_normal = R.drawable.tab5_normal;
    public static final int tab5_selected = R.drawable.tab5_selected;
    public static final int tab6_normal = R.drawable.tab6_normal;
    public static final int tab6_selected = R.drawable.tab6_selected;
}
