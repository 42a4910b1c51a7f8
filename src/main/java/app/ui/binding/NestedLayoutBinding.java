/*
 * Binds a LinearLayout root that contains a header sub-tree, bound through HeaderBinding, and a
 * LinearLayout found under ViewIds.contentId. inflate builds the tree from Layout.nestedLayout and
 * calls bind. A one-argument inflate inflates with no parent. bind handles the header first and
 * the content second, and throws a NullPointerException naming whichever id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ui.binding.BindingUtils.ViewFinder;
import app.res2.Layout;
import app.res2.ViewIds;

public final class NestedLayoutBinding {
    public final LinearLayout root;
    public final HeaderBinding nestedBinding;
    /**
     * Holds the LinearLayout found under ViewIds.contentId, which the constructor receives as
     * contentLayout.
     */
    public final LinearLayout clearButton;

    public NestedLayoutBinding(LinearLayout root, HeaderBinding nestedBinding, LinearLayout contentLayout) {
        this.root = root;
        this.nestedBinding = nestedBinding;
        this.clearButton = contentLayout;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static NestedLayoutBinding bind(View view) {
        // Holds the id of the view currently being looked up, reported if it is missing
        int id = ViewIds.headerId;
        View headerView = ViewFinder.findView(view, id);
        if (headerView != null) {
            // The header is bound before the content lookup, so any exception from
            // HeaderBinding.bind propagates first.
            HeaderBinding nestedBinding = HeaderBinding.bind(headerView);
            id = ViewIds.contentId;
            // If the content id is absent, id stays contentId and the message built below names
            // it.
            LinearLayout contentLayout = (LinearLayout) ViewFinder.findView(view, id);
            if (contentLayout != null) {
                return new NestedLayoutBinding(
                        (LinearLayout) view,
                        nestedBinding,
                        contentLayout
                );
            }
        }
        String resName = view.getResources().getResourceName(id);
        String errorMessage = "Missing required view with ID: ".concat(resName);
        throw new NullPointerException(errorMessage);
    }

    public static NestedLayoutBinding inflate(LayoutInflater inflater) {
        // With a null parent, the inflated root gets no layout parameters from a parent. Passing
        // false keeps addView from running on that null parent.
        return inflate(inflater, null, false);
    }

    public static NestedLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                              boolean attachToParent) {
        int layoutId = Layout.nestedLayout;
        View view = inflater.inflate(layoutId, parent, false);
        // When attachToParent is true, parent must be non-null. The view is added before bind, so
        // a failing bind leaves it attached.
        if (attachToParent) parent.addView(view);
        return bind(view);
    }
}
