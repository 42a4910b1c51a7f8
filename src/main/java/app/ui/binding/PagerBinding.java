/*
 * Binds a screen whose LinearLayout root holds the shared title bar and a CustomViewPager. inflate
 * builds Layout.pager and passes the root to bind. bind wraps the included header view in a
 * HeaderBinding, then finds the pager, and fails with the id of the first view it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.res2.Layout;
import app.res2.ViewIds;
import app.ui.binding.BindingUtils;

import com.calsatro.xgnyyqsb.view.CustomViewPager;

public final class PagerBinding {
    public final LinearLayout rootView;

    /**
     * The title bar's views, reached through HeaderBinding's own fields.
     */
    public final HeaderBinding includedBinding;

    public final CustomViewPager viewPager;

    public PagerBinding(LinearLayout rootView,
        HeaderBinding includedBinding, CustomViewPager pager) {
        this.rootView = rootView;
        this.includedBinding = includedBinding;
        this.viewPager = pager;
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    public static PagerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates a new instance from the layout resources. When attachToParent is
     * true, the inflated hierarchy is attached to the parent.
     */
    public static PagerBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets parent supply the root's LayoutParams without attaching
        // it; parent must not be null when attachToParent is true.
        View root = inflater.inflate(Layout.pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PagerBinding bind(View rootView) {
        // On the first missing child, leave the block and report its id.
        int id;
        missingId: {
            id = ViewIds.includedId;
            View includedBinding = BindingUtils.findChildViewById(rootView, id);
            HeaderBinding headerBinding;
            // A null header skips this whole branch, so the code after the block reports
            // includedId. If the header is found but lacks one of its own views,
            // HeaderBinding.bind throws instead.
            if (includedBinding != null) {
                headerBinding = HeaderBinding.bind(includedBinding);

            id = ViewIds.pagerId;
            CustomViewPager pager = (CustomViewPager) BindingUtils.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }
            // Reached only when both the header and the pager were found; the root must be a
            // LinearLayout for the cast to succeed.
            return new PagerBinding((LinearLayout) rootView, headerBinding, pager);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
