package common;

import com.calsatro.xgnyyqsb.R;

/** Images of the app, under the names this code reads. */
public final class Drawables {
    public static final int ic_group_collapsed = R.drawable.ic_group_collapsed;
    public static final int ic_group_expanded = R.drawable.ic_group_expanded;
}
