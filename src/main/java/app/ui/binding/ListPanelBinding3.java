/*
 * Binds a LinearLayout root that contains a header, wrapped by ToolbarHeaderBinding, and a
 * ListView. bind resolves the header view, binds it as a nested binding, then finds the list. If
 * either view is missing, it throws a NullPointerException naming the id that failed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.ui.binding.BindingUtils.ViewFinder;
import app.res2.ViewIds;

public final class ListPanelBinding3 {
    public final LinearLayout root;
    /**
     * Holds the binding of the view under ViewIds.toolbarHeaderId, built by
     * ToolbarHeaderBinding.bind on that sub-tree.
     */
    public final ToolbarHeaderBinding nestedBinding;
    public final ListView listView;

    public ListPanelBinding3(LinearLayout root, ToolbarHeaderBinding nestedBinding, ListView listView) {
        this.root = root;
        this.nestedBinding = nestedBinding;
        this.listView = listView;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ListPanelBinding3 bind(View view) {
        // Holds the id of the view currently being looked up, reported if it is missing
        int id = ViewIds.toolbarHeaderId;
        View nestedView = ViewFinder.findView(view, id);
        if (nestedView != null) {
            // The nested bind runs before the ListView lookup, so any exception it throws
            // propagates and the list is never searched.
            ToolbarHeaderBinding nestedBinding = ToolbarHeaderBinding.bind(nestedView);
            id = ViewIds.listViewId;
            ListView listView = ViewFinder.findView(view, id);
            if (listView != null) {
                // The root cast to LinearLayout happens only after both the header and the list
                // are found.
                return new ListPanelBinding3(
                        (LinearLayout) view,
                        nestedBinding,
                        listView
                );
            }
        }
        String resName = view.getResources().getResourceName(id);
        String errorMessage = "Missing required view with ID: ".concat(resName);
        throw new NullPointerException(errorMessage);
    }

    public static ListPanelBinding3 inflate(LayoutInflater inflater, ViewGroup parent,
                                            boolean attachToParent) {
        int layoutId = ResourceIds.Layout.listPanelBinding3;
        // The parent supplies layout parameters only. A null parent with attachToParent true makes
        // addView throw, and attaching happens before bind runs.
        View view = inflater.inflate(layoutId, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }
}
