package res;

import com.calsatro.xgnyyqsb.R;

/** View ids of the app, under the names this code reads. */
public final class ContainerIds {
    public static final int childLock = R.id.childLock;
    public static final int childTitle = R.id.childTitle;
    public static final int groupIndicator = R.id.groupIndicator;
    public static final int groupTitle = R.id.groupTitle;
    public static final int subtitle = R.id.subtitle;
}
