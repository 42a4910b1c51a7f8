/*
 * Re-exports layout resource ids from the app's generated R class as int constants under the names
 * the rest of the code reads.
 */
package app.res2;

import com.calsatro.xgnyyqsb.R;

/** Layouts of the app, under the names this code reads. */
public final class Layout {
    /**
     * The explicit import makes R mean the app's own class here, not app.res2.R in this package.
     */
    public static final int flowDetailLayout = R.layout.flow_detail_layout;
    public static final int flowFilter = R.layout.flow_filter;
    public static final int flowPanelLayout = R.layout.flow_panel_layout;
    public static final int gridMenu = R.layout.grid_menu;
    public static final int gridPanelLayout = R.layout.grid_panel_layout;
    public static final int nestedLayout = R.layout.nested_layout;
    public static final int pager = R.layout.pager;
    public static final int titleBar = R.layout.title_bar;
}
