/*
 * Holds the LinearLayout root of Layout.pagerLayout and the single ViewPager inside it. The
 * one-argument inflate uses no parent, and the three-argument one may attach to one. With just one
 * child, bind checks it inline instead of using a labeled block.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import res.Layout;
import res.ViewIds;
import app.ui.binding.BindingUtils.ViewFinder;

public final class PagerLayoutBinding {
    public final LinearLayout rootLayout;
    public final ViewPager viewPager;

    public PagerLayoutBinding(
        LinearLayout rootLayout,
        ViewPager viewPager
    ) {
        this.rootLayout = rootLayout;
        this.viewPager = viewPager;
    }

    public LinearLayout getRoot() {
        return rootLayout;
    }

    public static PagerLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is inflated unattached so that the new view comes back for bind. If attachToParent
     * is true, parent must be non-null.
     */
    public static PagerLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        android.view.View root = inflater.inflate(Layout.pagerLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PagerLayoutBinding bind(android.view.View view) {
        int id;
        ViewPager viewPager;

        id = ViewIds.viewPager;
        viewPager = (ViewPager) ViewFinder.find(view, id);
        // A missing ViewPager throws the same NullPointerException, naming the id by its resource
        // name.
        if (viewPager == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast to LinearLayout throws ClassCastException if the root is of another type.
        return new PagerLayoutBinding((LinearLayout) view, viewPager);
    }
}
