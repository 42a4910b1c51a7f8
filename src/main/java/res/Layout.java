/*
 * Layout resource ids from R.layout. Some use camelCase aliases, such as cardLayout for
 * card_layout, and others keep the resource's own snake_case name.
 */
package res;

import com.calsatro.xgnyyqsb.R;

/** Layouts of the app, under the names this code reads. */
public final class Layout {
    /**
     * resourceids.Layout has the same simple name, so a file importing both must fully qualify one
     * of them.
     */
    public static final int cardLayout = R.layout.card_layout;
    public static final int flowGridLayout = R.layout.flow_grid_layout;
    public static final int frame_list = R.layout.frame_list;
    public static final int grid_header = R.layout.grid_header;
    public static final int grid_info = R.layout.grid_info;
    public static final int grid_list = R.layout.grid_list;
    public static final int imageStripLayout = R.layout.image_strip_layout;
    public static final int listLayout = R.layout.list_layout;
    public static final int listPanelLayout = R.layout.list_panel_layout;
    public static final int list_detail = R.layout.list_detail;
    public static final int pagerLayout = R.layout.pager_layout;
    public static final int pager_grid = R.layout.pager_grid;
    public static final int sixItemLayout = R.layout.six_item_layout;
    public static final int viewPagerLayout = R.layout.view_pager_layout;
}
