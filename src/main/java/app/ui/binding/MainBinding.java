/*
 * Gives typed access to the views of one screen layout: a header with an icon and title, six items
 * that each have a layout, an icon and a title, and a footer frame. inflate builds the view tree
 * from Layout.sixItemLayout and hands its root to bind. bind looks up the twenty-two child views
 * by id in a fixed order and stops at the first one not found, so a MainBinding returned by bind
 * never holds a null view. The root itself must be a RelativeLayout, because bind casts it to that
 * type when it builds the result.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import res.Layout;
import res.ViewIds;
import app.ui.binding.BindingUtils.ViewFinder;

public final class MainBinding {

    /**
     * The same View that was passed to bind; getRootView returns it.
     */
    public final RelativeLayout rootView;

    /**
     * Header views, bound from headerLayoutId, headerIconId and headerTitleId in that order.
     */
    public final LinearLayout headerLayout;

    public final ImageView headerIcon;

    public final TextView headerTitle;

    /**
     * All six items have the same shape: a LinearLayout, an ImageView and a TextView. They are
     * numbered first to sixth in the order bind looks them up.
     */
    public final LinearLayout firstItemLayout;

    public final ImageView firstItemIcon;

    public final TextView firstItemTitle;

    public final LinearLayout secondItemLayout;

    public final ImageView secondItemIcon;

    public final TextView secondItemTitle;

    public final LinearLayout thirdItemLayout;

    public final ImageView thirdItemIcon;

    public final TextView thirdItemTitle;

    public final LinearLayout fourthItemLayout;

    public final ImageView fourthItemIcon;

    public final TextView fourthItemTitle;

    public final LinearLayout fifthItemLayout;

    public final ImageView fifthItemIcon;

    public final TextView fifthItemTitle;

    public final LinearLayout sixthItemLayout;

    public final ImageView sixthItemIcon;

    public final TextView sixthItemTitle;

    /**
     * Unlike the LinearLayout item rows, the footer is a FrameLayout, and bind looks it up last.
     */
    public final FrameLayout footerLayout;

    /**
     * Stores the views as given, with no checks; only bind guarantees that none of them is null.
     */
    public MainBinding(RelativeLayout rootView, LinearLayout headerLayout, ImageView headerIcon,
                          TextView headerTitle, LinearLayout firstItemLayout, ImageView firstItemIcon,
                          TextView firstItemTitle, LinearLayout secondItemLayout, ImageView secondItemIcon,
                          TextView secondItemTitle, LinearLayout thirdItemLayout, ImageView thirdItemIcon,
                          TextView thirdItemTitle, LinearLayout fourthItemLayout, ImageView fourthItemIcon,
                          TextView fourthItemTitle, LinearLayout fifthItemLayout, ImageView fifthItemIcon,
                          TextView fifthItemTitle, LinearLayout sixthItemLayout, ImageView sixthItemIcon,
                          TextView sixthItemTitle, FrameLayout footerLayout) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.headerIcon = headerIcon;
        this.headerTitle = headerTitle;
        this.firstItemLayout = firstItemLayout;
        this.firstItemIcon = firstItemIcon;
        this.firstItemTitle = firstItemTitle;
        this.secondItemLayout = secondItemLayout;
        this.secondItemIcon = secondItemIcon;
        this.secondItemTitle = secondItemTitle;
        this.thirdItemLayout = thirdItemLayout;
        this.thirdItemIcon = thirdItemIcon;
        this.thirdItemTitle = thirdItemTitle;
        this.fourthItemLayout = fourthItemLayout;
        this.fourthItemIcon = fourthItemIcon;
        this.fourthItemTitle = fourthItemTitle;
        this.fifthItemLayout = fifthItemLayout;
        this.fifthItemIcon = fifthItemIcon;
        this.fifthItemTitle = fifthItemTitle;
        this.sixthItemLayout = sixthItemLayout;
        this.sixthItemIcon = sixthItemIcon;
        this.sixthItemTitle = sixthItemTitle;
        this.footerLayout = footerLayout;
    }

    /**
     * Returns the root that inflate or bind received.
     */
    public RelativeLayout getRootView() {
        return rootView;
    }

    /**
     * With no parent, the inflater has nothing to build LayoutParams from for the root, and
     * nothing is attached.
     */
    public static MainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater derive the root's LayoutParams from parent
        // without adding the root to it; the add happens below only on request. parent must not be
        // null when attachToParent is true.
        View root = inflater.inflate(Layout.sixItemLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The attach happens before binding, so if a view is missing, the root may already be
        // inside parent when bind throws.
        return bind(root);
    }

    /**
     * Each step sets id before it searches, so when a lookup returns null and the break leaves the
     * block, id names exactly the view that was not found.
     */
    public static MainBinding bind( View rootView) {
        int id;
        missingId: {
            // The order is: header, then each item's layout, icon and title from first to sixth,
            // then the footer. If several views are missing, this order decides which id is
            // reported.
            id = ViewIds.headerLayoutId;
            LinearLayout headerLayout = ViewFinder.findView(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = ViewIds.headerIconId;
            ImageView headerIcon = ViewFinder.findView(rootView, id);
            if (headerIcon == null) {
                break missingId;
            }

            id = ViewIds.headerTitleId;
            TextView headerTitle = ViewFinder.findView(rootView, id);
            if (headerTitle == null) {
                break missingId;
            }

            // Each item takes three lookups; a null at any of them skips every later item and the
            // footer.
            id = ViewIds.firstItemLayoutId;
            LinearLayout firstItemLayout = ViewFinder.findView(rootView, id);
            if (firstItemLayout == null) {
                break missingId;
            }

            id = ViewIds.firstItemIconId;
            ImageView firstItemIcon = ViewFinder.findView(rootView, id);
            if (firstItemIcon == null) {
                break missingId;
            }

            id = ViewIds.firstItemTitleId;
            TextView firstItemTitle = ViewFinder.findView(rootView, id);
            if (firstItemTitle == null) {
                break missingId;
            }

            id = ViewIds.secondItemLayoutId;
            LinearLayout secondItemLayout = ViewFinder.findView(rootView, id);
            if (secondItemLayout == null) {
                break missingId;
            }

            id = ViewIds.secondItemIconId;
            ImageView secondItemIcon = ViewFinder.findView(rootView, id);
            if (secondItemIcon == null) {
                break missingId;
            }

            id = ViewIds.secondItemTitleId;
            TextView secondItemTitle = ViewFinder.findView(rootView, id);
            if (secondItemTitle == null) {
                break missingId;
            }

            id = ViewIds.thirdItemLayoutId;
            LinearLayout thirdItemLayout = ViewFinder.findView(rootView, id);
            if (thirdItemLayout == null) {
                break missingId;
            }

            id = ViewIds.thirdItemIconId;
            ImageView thirdItemIcon = ViewFinder.findView(rootView, id);
            if (thirdItemIcon == null) {
                break missingId;
            }

            id = ViewIds.thirdItemTitleId;
            TextView thirdItemTitle = ViewFinder.findView(rootView, id);
            if (thirdItemTitle == null) {
                break missingId;
            }

            id = ViewIds.fourthItemLayoutId;
            LinearLayout fourthItemLayout = ViewFinder.findView(rootView, id);
            if (fourthItemLayout == null) {
                break missingId;
            }

            id = ViewIds.fourthItemIconId;
            ImageView fourthItemIcon = ViewFinder.findView(rootView, id);
            if (fourthItemIcon == null) {
                break missingId;
            }

            id = ViewIds.fourthItemTitleId;
            TextView fourthItemTitle = ViewFinder.findView(rootView, id);
            if (fourthItemTitle == null) {
                break missingId;
            }

            id = ViewIds.fifthItemLayoutId;
            LinearLayout fifthItemLayout = ViewFinder.findView(rootView, id);
            if (fifthItemLayout == null) {
                break missingId;
            }

            id = ViewIds.fifthItemIconId;
            ImageView fifthItemIcon = ViewFinder.findView(rootView, id);
            if (fifthItemIcon == null) {
                break missingId;
            }

            id = ViewIds.fifthItemTitleId;
            TextView fifthItemTitle = ViewFinder.findView(rootView, id);
            if (fifthItemTitle == null) {
                break missingId;
            }

            id = ViewIds.sixthItemLayoutId;
            LinearLayout sixthItemLayout = ViewFinder.findView(rootView, id);
            if (sixthItemLayout == null) {
                break missingId;
            }

            id = ViewIds.sixthItemIconId;
            ImageView sixthItemIcon = ViewFinder.findView(rootView, id);
            if (sixthItemIcon == null) {
                break missingId;
            }

            id = ViewIds.sixthItemTitleId;
            TextView sixthItemTitle = ViewFinder.findView(rootView, id);
            if (sixthItemTitle == null) {
                break missingId;
            }

            // The footer is checked last, so a missing footer is reported only when all header and
            // item views are present.
            id = ViewIds.footerLayoutId;
            FrameLayout footerLayout = ViewFinder.findView(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            // Reached only when all twenty-two lookups succeed. The cast requires rootView to be a
            // RelativeLayout; any other type throws ClassCastException here, even though every
            // child was found.
            return new MainBinding((RelativeLayout) rootView, headerLayout, headerIcon,
                    headerTitle, firstItemLayout, firstItemIcon, firstItemTitle, secondItemLayout,
                    secondItemIcon, secondItemTitle, thirdItemLayout, thirdItemIcon,
                    thirdItemTitle, fourthItemLayout, fourthItemIcon, fourthItemTitle,
                    fifthItemLayout, fifthItemIcon, fifthItemTitle, sixthItemLayout, sixthItemIcon,
                    sixthItemTitle, footerLayout);
        }
        // Reached only through a break. getResourceName turns the int id into its
        // package:type/entry name. For example, if fourthItemIconId is absent, the fifth and sixth
        // items are never searched, and the message names fourthItemIconId's entry. An id with no
        // resource makes getResourceName throw before this message is built.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
