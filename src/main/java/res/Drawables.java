/*
 * Drawable and mipmap resource ids from the app's generated R class, under the names other code
 * reads.
 */
package res;

import com.calsatro.xgnyyqsb.R;

/** Images and Images of the app, under the names this code reads. */
public final class Drawables {
    /**
     * These three mipmap entries point at the same resources as Images.layoutBody, layoutPanel and
     * layoutRow. Changing one alias leaves the others as they are.
     */
    public static final int layoutBody = R.mipmap.layout_body;
    public static final int layoutPanel = R.mipmap.layout_panel;
    public static final int layoutRow = R.mipmap.layout_row;
    public static final int logo = R.drawable.logo;
    public static final int pause_b = R.drawable.pause_b;
    public static final int play_small = R.drawable.play_small;
    public static final int plays = R.drawable.plays;
    public static final int start = R.drawable.start;
    public static final int stop = R.drawable.stop;
    public static final int suspend = R.drawable.suspend;
    public static final int suspend_b = R.drawable.suspend_b;
}
