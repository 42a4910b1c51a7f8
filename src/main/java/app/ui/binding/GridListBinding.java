/*
 * Binds the grid_list layout: an included toolbar wrapped in a ToolbarBinding, a grid and a plain
 * list under a LinearLayout root. bind resolves the include before the two scrolling views and
 * throws a NullPointerException naming the first ID whose lookup returned null. inflate feeds bind
 * a freshly inflated root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import res.Layout;
import res.ViewIds;
import app.ui.binding.BindingUtils.ViewFinder;

public final class GridListBinding {
    public final LinearLayout rootView;

    /**
     * Nested binding built from the view found under header_include, which here is bound as a
     * ToolbarBinding rather than a HeaderBinding.
     */
    public final ToolbarBinding item;

    public final GridView gridView;

    public final ListView listView;
    public GridListBinding(LinearLayout rootView,
                           ToolbarBinding item,
                           GridView gridView, ListView listView) {
        this.rootView = rootView;
        this.item = item;
        this.gridView = gridView;
        this.listView = listView;
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    public static GridListBinding bind(View rootView) {
        int id;
        // Every break from this block leaves id equal to the ID just looked up, which is what the
        // message after the block reports.
        missingId:
        {
            id = ViewIds.header_include;
            View headerView = ViewFinder.findView(rootView, id);
            if (headerView == null) {
                break missingId;
            }
            ToolbarBinding item = ToolbarBinding.bind(headerView);

            id = ViewIds.grid_view;
            GridView gridView = (GridView) ViewFinder.findView(rootView, id);
            if (gridView == null) {
                break missingId;
            }

            id = ViewIds.list_view;
            ListView listView = (ListView) ViewFinder.findView(rootView, id);
            if (listView == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so a layout with another root type fails here with
            // ClassCastException instead of the missing-view exception.
            return new GridListBinding((LinearLayout) rootView,
                           item, gridView, listView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static GridListBinding inflate(LayoutInflater inflater,
                                          ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(Layout.grid_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
