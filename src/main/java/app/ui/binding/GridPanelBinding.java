/*
 * Wraps the grid panel layout so callers reach its toolbar header and its grid through fields
 * instead of doing their own lookups. inflate builds the view tree from Layout.gridPanel and hands
 * it to bind. bind finds each required child, stops with the child's resource name if one is
 * absent, and returns a holder whose fields never change afterwards.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import resourceids.Layout;
import resourceids.ViewIds;
import app.ui.binding.BindingUtils.ViewFinder;

public final class GridPanelBinding {
    public final LinearLayout root;
    public final ToolbarHeaderBinding toolbarBinding;
    /**
     * Holds the GridView found under ViewIds.gridView; despite the name, it is typed as a
     * GridView.
     */
    public final GridView listView;

    public GridPanelBinding(LinearLayout root, ToolbarHeaderBinding toolbarBinding,
            GridView gridView) {
        this.root = root;
        this.toolbarBinding = toolbarBinding;
        this.listView = gridView;
    }

    public static GridPanelBinding bind(View view) {
        int id;
        
        id = ViewIds.toolbarHeader;
        View toolbarView = ViewFinder.findRequiredView(view, id);
        if (toolbarView == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The nested header binding is built before the grid is looked up, so a failure inside the
        // header surfaces before any check on the grid.
        ToolbarHeaderBinding toolbarBinding = ToolbarHeaderBinding.bind(toolbarView);
        
        id = ViewIds.gridView;
        GridView gridView = (GridView) ViewFinder.findRequiredView(view, id);
        if (gridView == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        
        // The root cast runs only after both children are found, and it throws ClassCastException
        // if the bound view is not a LinearLayout.
        return new GridPanelBinding((LinearLayout) view,
                toolbarBinding,
                gridView);
   }

    public static GridPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
         int id = Layout.gridPanel;
         // Passing parent with attachToRoot false lets the inflater take layout params from parent
         // without adding the view; addView then attaches it only when asked, which needs a
         // non-null parent.
         View view = inflater.inflate(id, parent, false);
         if (attachToParent) {
             parent.addView(view);
        }
         return bind(view);
   }

    public LinearLayout getRoot() {
         return root;
   }

}
