/*
 * Binds the search panel's root FrameLayout, a tag flow layout, one scrolling list and two
 * buttons. inflate builds the tree from Layout.searchPanel without attaching it, optionally adds
 * it to parent, and calls bind. bind looks up the four children by id, throws with the first
 * missing one's resource name, and returns the holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.calsatro.xgnyyqsb.view.ListViewForScrollView;
import com.zhy.view.flowlayout.FlowLayout;

import resourceids.Layout;
import resourceids.ViewIds;
import app.ui.binding.BindingUtils.ViewFinder;

/**
 * Binds the search_panel layout, which must declare tagFlow, listView, panelPrimaryButton and
 * panelSecondaryButton. AnswerFragment reads the list as answerList.
 */
public final class SearchPanelBinding {
    public final FrameLayout root;
    public final FlowLayout tagFlow;
    public final ListViewForScrollView optionList;
    public final ListViewForScrollView answerList; // optionList, under the name a caller reads
    public final Button primaryButton;
    public final Button secondaryButton;

    public SearchPanelBinding(FrameLayout root, FlowLayout tagFlow, ListViewForScrollView listView,
            Button primaryButton, Button secondaryButton) {
        this.root = root;
        this.tagFlow = tagFlow;
        this.optionList = listView;
        // Assigned from optionList after it is set, so both final fields always point at the same
        // ListViewForScrollView, and nothing can later make them differ.
        this.answerList = this.optionList;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    public static SearchPanelBinding bind(View view) {
        int id;
        
        id = ViewIds.tagFlow;
        // The cast throws ClassCastException if the tagFlow id sits on a view that is not a
        // FlowLayout; a missing view gets past the cast as null and is caught by the check.
        FlowLayout tagFlow = (FlowLayout) ViewFinder.findRequiredView(view, id);
        if (tagFlow == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        
        // Found under ViewIds.listView, then passed to the constructor as the single value behind
        // both list fields.
        id = ViewIds.listView;
        ListViewForScrollView listView = (ListViewForScrollView) ViewFinder.findRequiredView(view, id);
        if (listView == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        
        id = ViewIds.panelPrimaryButton;
        // The buttons are looked up under the panel-specific ids, and the order here sets which
        // missing button is reported first.
        Button primaryButton = (Button) ViewFinder.findRequiredView(view, id);
        if (primaryButton == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        
        id = ViewIds.panelSecondaryButton;
        Button secondaryButton = (Button) ViewFinder.findRequiredView(view, id);
        if (secondaryButton == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        
        // The root is cast only here, so child lookups and their errors come before any
        // ClassCastException for a root that is not a FrameLayout.
        return new SearchPanelBinding((FrameLayout) view,
                tagFlow,
                listView,
                primaryButton,
                secondaryButton);
   }

    public static SearchPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
         int id = Layout.searchPanel;
         // The parent only supplies layout params during inflation; the explicit addView attaches
         // the view when asked, and it needs a non-null parent then.
         View view = inflater.inflate(id, parent, false);
         if (attachToParent) {
             parent.addView(view);
        }
         return bind(view);
   }

    public FrameLayout getRoot() {
         return root;
   }

}
