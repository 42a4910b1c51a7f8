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
import viewbindingutils.ViewFinder;

/**
 * Binding for the flow panel layout: a tag flow, a list and two buttons under a FrameLayout root.
 */
public final class FlowPanelBinding {
    public final FrameLayout root;
    public final FlowLayout tagFlow;
    public final ListViewForScrollView listView;
    public final Button primaryButton;
    public final Button secondaryButton;

    public FlowPanelBinding(FrameLayout root, FlowLayout tagFlow, ListViewForScrollView listView,
            Button primaryButton, Button secondaryButton) {
        this.root = root;
        this.tagFlow = tagFlow;
        this.listView = listView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    /**
     * Child lookups come first and the root cast comes last. A root of the wrong type is therefore
     * reported only after all four children are found. The first missing child throws and skips
     * the remaining lookups.
     */
    public static FlowPanelBinding bind(View view) {
        int id;
        
        id = ViewIds.tagFlow;
        FlowLayout tagFlow = (FlowLayout) ViewFinder.findRequiredView(view, id);
        if (tagFlow == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        
        id = ViewIds.listView;
        ListViewForScrollView listView = (ListViewForScrollView) ViewFinder.findRequiredView(view, id);
        if (listView == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        
        // Uses the panel button ids, which differ from the ids ProductDetailBinding looks up for
        // its buttons.
        id = ViewIds.panelPrimaryButton;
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
        
        return new FlowPanelBinding((FrameLayout) view,
                tagFlow,
                listView,
                primaryButton,
                secondaryButton);
   }

    public static FlowPanelBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
         int id = Layout.flowPanel;
         // parent only supplies layout params here. Attaching is a separate step, so a null parent
         // is accepted when attachToParent is false.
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
