/*
 * Binds a layout whose LinearLayout root holds an included toolbar, a LinearLayout and a
 * ScrollView, exposing them as final fields. The inflate overloads create the tree and delegate to
 * bind. bind checks the three children in order and throws with the resource name of the first one
 * it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.res2.ViewIds;
import app.ui.binding.BindingUtils;

public final class ScrollContentBinding2 {
    /**
     * Built from the included toolbar view by ToolbarHeaderBinding.bind during bind.
     */
    public final ToolbarHeaderBinding contentBinding;

    /**
     * Holds the view found under ViewIds.scrollContentLayout; the constructor stores its
     * contentLayout argument here.
     */
    public final LinearLayout unitListButton;

    public final ScrollView scrollView;

    public final LinearLayout rootView;

    public ScrollContentBinding2(LinearLayout rootView, ToolbarHeaderBinding contentBinding, LinearLayout contentLayout, ScrollView scrollView) {
        this.contentBinding = contentBinding;
        this.unitListButton = contentLayout;
        this.scrollView = scrollView;
        this.rootView = rootView;
    }

    public LinearLayout getRootView() {
        return this.rootView;
    }

    public static ScrollContentBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ScrollContentBinding2 inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent only for layout params; attaching happens below and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(ResourceIds.Layout.scrollContentBinding2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ScrollContentBinding2 bind(View rootView) {
        // On the first missing child, leave the block and report its id.
        int id;
        missingId: {
            id = ViewIds.toolbarId;
            View contentBinding = BindingUtils.findChildViewById(rootView, id);
            if (contentBinding == null) {
                break missingId;
            }
            // The toolbar is bound before the other two lookups, so this work is thrown away if
            // either of them fails.
            ToolbarHeaderBinding toolbarBinding = ToolbarHeaderBinding.bind(contentBinding);
            id = ViewIds.scrollContentLayout;
            LinearLayout contentLayout = (LinearLayout) BindingUtils.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }
            id = ViewIds.scrollContentScrollView;
            ScrollView scrollView = (ScrollView) BindingUtils.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }
            // Casting rootView to LinearLayout throws ClassCastException if the layout root is
            // another view type.
            return new ScrollContentBinding2((LinearLayout) rootView, toolbarBinding, contentLayout, scrollView);
        }
        // id still holds the value set just before the failed lookup, which gives the name of the
        // first missing child.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
