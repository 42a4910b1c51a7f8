/*
 * Holds the list header layout's search header and its record list, both of which must be present.
 * inflate supplies no parent and never attaches, then delegates to inflateWithParent.
 * inflateWithParent inflates Layout.listHeader and passes the tree to bind. bind locates each
 * child by id, throws with the missing resource's name, and builds the holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calsatro.xgnyyqsb.view.ListViewForScrollView;

import resourceids.Layout;
import resourceids.ViewIds;
import app.ui.binding.BindingUtils.ViewFinder;

public final class ListHeaderBinding {
    public final LinearLayout root;
    public final HeaderBinding searchBinding;
    /**
     * Set from the view found under ViewIds.headerListView.
     */
    public final ListViewForScrollView recordList;

    public ListHeaderBinding(LinearLayout root, HeaderBinding searchBinding,
            ListViewForScrollView listView) {
        this.root = root;
        this.searchBinding = searchBinding;
        this.recordList = listView;
    }

    public static ListHeaderBinding bind(View view) {
        int id;
        
        id = ViewIds.searchHeader;
        View searchView = ViewFinder.findRequiredView(view, id);
        if (searchView == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The search header is bound as its own nested binding, so its required children are
        // checked before the list is looked up.
        HeaderBinding searchBinding = HeaderBinding.bind(searchView);
        
        id = ViewIds.headerListView;
        // The cast runs before the null check; casting null is legal in Java, so a missing view
        // still reaches the check, while a view of another type throws ClassCastException here
        // instead.
        ListViewForScrollView listView = (ListViewForScrollView) ViewFinder.findRequiredView(view, id);
        if (listView == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        
        return new ListHeaderBinding((LinearLayout) view,
                searchBinding,
                listView);
   }

    public static ListHeaderBinding inflate(LayoutInflater inflater) {
         // With a null parent the root gets no layout params from a container, and attachToParent
         // false keeps addView from running on null.
         return inflateWithParent(inflater, (ViewGroup) null, false);
   }

    public static ListHeaderBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
         int id = Layout.listHeader;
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
