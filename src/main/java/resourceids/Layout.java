/*
 * Layout resource ids from R.layout under camelCase aliases. The simple name is shared with
 * res.Layout.
 */
package resourceids;

import com.calsatro.xgnyyqsb.R;

/** Layouts of the app, under the names this code reads. */
public final class Layout {
    public static final int detail = R.layout.detail;
    public static final int gridPanel = R.layout.grid_panel;
    public static final int listHeader = R.layout.list_header;
    public static final int listSection = R.layout.list_section;
    public static final int page = R.layout.page;
    public static final int productDetail = R.layout.product_detail;
    public static final int searchPanel = R.layout.search_panel;
}
