package res;

import com.calsatro.xgnyyqsb.R;

/** Images of the app, under the names this code reads. */
public final class MipmapRes {
    public static final int arrowCollapsed = R.mipmap.arrow_collapsed;
    public static final int arrowExpanded = R.mipmap.arrow_expanded;
}
