/*
 * Binds the pager_grid layout: an included toolbar with search, a custom grid, a title text and a
 * ViewPager under a LinearLayout root. bind resolves the toolbar include and wraps it in a
 * ToolbarSearchBinding. It then finds the grid, title and pager, throwing with the resource name
 * of the first ID whose lookup came back null. inflate inflates pager_grid and passes the root to
 * bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import res.Layout;
import res.ViewIds;
import app.ui.binding.BindingUtils.ViewFinder;

import com.calsatro.xgnyyqsb.view.MyGridView;

public final class PagerGridBinding {
    public final LinearLayout rootView;

    public final ToolbarSearchBinding item;

    /**
     * Holds the MyGridView found under grid_view.
     */
    public final MyGridView unitList;
    /**
     * Holds the view found under pager_title.
     */
    public final TextView titleView;
    public final ViewPager pager;
    public PagerGridBinding(LinearLayout rootView,
                            ToolbarSearchBinding item,
                            MyGridView gridView, TextView titleView, ViewPager pager) {
        this.rootView = rootView;
        this.item = item;
        this.unitList = gridView;
        this.titleView = titleView;
        this.pager = pager;
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    public static PagerGridBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = ViewIds.toolbar_include;
            View toolbarView = ViewFinder.findView(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }
            ToolbarSearchBinding item = ToolbarSearchBinding.bind(toolbarView);

            id = ViewIds.grid_view;
            MyGridView gridView = (MyGridView) ViewFinder.findView(rootView, id);
            if (gridView == null) {
                break missingId;
            }

            id = ViewIds.pager_title;
            TextView titleView = (TextView) ViewFinder.findView(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = ViewIds.pager;
            ViewPager pager = (ViewPager) ViewFinder.findView(rootView, id);
            if (pager == null) {
                break missingId;
            }

            return new PagerGridBinding((LinearLayout) rootView,
                                        item, gridView, titleView, pager);
        }
        // getResourceName turns the numeric ID into its package:type/entry name for the message;
        // this line is reached only through a break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static PagerGridBinding inflate(LayoutInflater inflater,
                                           ViewGroup parent, boolean attachToParent) {
        // The root is inflated against parent for layout parameters and added by hand only when
        // attachToParent is true; bind then runs on the same root either way.
        View root = inflater.inflate(Layout.pager_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
