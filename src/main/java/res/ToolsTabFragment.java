package res;

import com.calsatro.xgnyyqsb.R;

/** Layouts of the app, under the names this code reads. */
public final class ToolsTabFragment {
    public static final int childLayout = R.layout.child_layout;
    public static final int groupLayout = R.layout.group_layout;
}
