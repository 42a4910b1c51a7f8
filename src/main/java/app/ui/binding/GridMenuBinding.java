/*
 * Binds the grid menu layout. inflate() builds the hierarchy from Layout.gridMenu, adds it to a
 * parent if asked, and passes the root to bind(). bind() resolves six required children in order:
 * a tag flow layout, the custom grid view, three buttons and a footer. It keeps them with the root
 * in final fields. The first child that cannot be found stops construction with an exception
 * naming its resource, so a returned binding holds no null views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.res2.Layout;
import app.res2.ViewIds;
import app.ui.binding.BindingUtils;

import com.calsatro.xgnyyqsb.view.MyGridView;
import com.zhy.view.flowlayout.FlowLayout;

public final class GridMenuBinding {
    public final FrameLayout rootView;

    public final FlowLayout tagLayout;

    public final MyGridView gridView;

    public final Button firstButton;

    public final Button secondButton;

    public final Button thirdButton;

    public final RelativeLayout footerLayout;

    /**
     * Stores the views as given with no checks; only bind() guarantees that none are null.
     */
    public GridMenuBinding(FrameLayout rootView,
        FlowLayout tagLayout, MyGridView gridView, Button firstButton,
        Button secondButton, Button thirdButton, RelativeLayout footerLayout) {
        this.rootView = rootView;
        this.tagLayout = tagLayout;
        this.gridView = gridView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.footerLayout = footerLayout;
    }

    public FrameLayout getRootView() {
        return rootView;
    }

    /**
     * Inflates a new instance from the layout resources. When attachToParent is
     * true, the inflated hierarchy is attached to the parent.
     */
    public static GridMenuBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        // As in the other bindings, the root takes the parent's layout params without being
        // attached, and is added only when attachToParent is true; parent must then be non-null.
        View root = inflater.inflate(Layout.gridMenu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GridMenuBinding bind(View rootView) {
        // On the first missing child, leave the block and report its id.
        int id;
        missingId: {
            // This is the same id constant that FlowFilterBinding uses for its first FlowLayout.
            // Renaming or retyping it in one layout affects both bindings.
            id = ViewIds.flowLayoutId;
            FlowLayout tagLayout = (FlowLayout) BindingUtils.findChildViewById(rootView, id);
            if (tagLayout == null) {
                break missingId;
            }

            id = ViewIds.gridViewId;
            // The cast types this lookup; a plain GridView under this id would throw
            // ClassCastException instead of the missing-view error.
            MyGridView gridView = (MyGridView) BindingUtils.findChildViewById(rootView, id);
            if (gridView == null) {
                break missingId;
            }

            id = ViewIds.gridFirstButtonId;
            Button firstButton = (Button) BindingUtils.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = ViewIds.gridSecondButtonId;
            Button secondButton = (Button) BindingUtils.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = ViewIds.gridThirdButtonId;
            Button thirdButton = (Button) BindingUtils.findChildViewById(rootView, id);
            if (thirdButton == null) {
                break missingId;
            }

            id = ViewIds.gridFooterId;
            RelativeLayout footerLayout = (RelativeLayout) BindingUtils.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            // The root must be a FrameLayout for this cast to succeed.
            return new GridMenuBinding((FrameLayout) rootView,
                    tagLayout, gridView, firstButton, secondButton,
                    thirdButton, footerLayout);
        }
        // This point is reached only by a break. For example, a layout without the footer arrives
        // here with id still set to gridFooterId, after the five earlier lookups have succeeded.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
