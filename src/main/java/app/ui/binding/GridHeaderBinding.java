/*
 * Binds the grid_header layout: an included header section, wrapped in its own HeaderBinding, and
 * a grid view under a LinearLayout root. inflate creates the tree, and bind resolves the include
 * first and then the grid, throwing a NullPointerException that names the first ID not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import res.Layout;
import res.ViewIds;
import app.ui.binding.BindingUtils.ViewFinder;

public final class GridHeaderBinding {
    public final LinearLayout rootView;

    /**
     * Nested binding built by HeaderBinding.bind from the view found under header_include.
     */
    public final HeaderBinding item;

    /**
     * Named unitList but holds the view found under grid_view.
     */
    public final GridView unitList;
    public GridHeaderBinding(LinearLayout rootView,
                             HeaderBinding item,
                             GridView gridView) {
        this.rootView = rootView;
        this.item = item;
        this.unitList = gridView;
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    public static GridHeaderBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = ViewIds.header_include;
            View headerView = ViewFinder.findView(rootView, id);
            if (headerView == null) {
                break missingId;
            }
            HeaderBinding item = HeaderBinding.bind(headerView);

            id = ViewIds.grid_view;
            GridView gridView = (GridView) ViewFinder.findView(rootView, id);
            if (gridView == null) {
                break missingId;
            }

            return new GridHeaderBinding((LinearLayout) rootView,
                               item, gridView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Overload with no parent and no attaching; the inflated root then gets no layout parameters
     * from a parent.
     */
    public static GridHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static GridHeaderBinding inflate(LayoutInflater inflater,
                                            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(Layout.grid_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
