/*
 * Binds an inflated expandable-list layout to a toolbar sub-binding and an expandable list view.
 * inflate creates the view detached, optionally adds it to the parent, then calls bind, which
 * finds the toolbar and then the list, throwing with the first missing ID's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calsatro.xgnyyqsb.view.ExpandableListViewForScrollView;

import app.res2.LayoutIds;
import app.res2.ViewIds;

public final class ExpandableListBinding {
    public final FrameLayout rootView;
    /**
     * Despite its name, this holds the ToolbarBinding passed in as the toolbar argument.
     */
    public final ToolbarBinding headerBinding;
    public final ExpandableListViewForScrollView listView;

    public ExpandableListBinding (FrameLayout rootView, ToolbarBinding toolbar, ExpandableListViewForScrollView expandableListView) {
        this.rootView = rootView;
        this.headerBinding = toolbar;
        this.listView = expandableListView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ExpandableListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // As in the other bindings, attaching is done by hand, so attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(LayoutIds.expandableList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ExpandableListBinding bind(View rootView) {
        int id;
        missingId: {
            id = ViewIds.toolbar;
            View toolbarView = BindingUtils.findChildView(rootView, id);
            if (toolbarView != null) {
                ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);
                // Updating id before this lookup makes the error name the list when only the list
                // is absent.
                id = ViewIds.expandableListView;
                ExpandableListViewForScrollView expandableListView = (ExpandableListViewForScrollView) BindingUtils.findChildView(rootView, id);
                if (expandableListView != null) {
                    return new ExpandableListBinding((FrameLayout) rootView, toolbar, expandableListView);
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
