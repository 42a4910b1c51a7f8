package res;

import com.calsatro.xgnyyqsb.R;

/** Images and Images of the app, under the names this code reads. */
public final class Backgrounds {
    public static final int dimenElevation = R.drawable.dimen_elevation;
    public static final int layoutGroup = R.mipmap.layout_group;
}
