/*
 * Binds the list_detail layout: two image views, a LinearLayout, a list and three text views under
 * a FrameLayout root. bind looks up all seven children in a fixed order. The first lookup that
 * returns null ends the labeled block, and the method throws a NullPointerException carrying that
 * view's resource name. inflate creates the tree from list_detail and returns bind's result,
 * attaching the root to parent first if asked.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import res.Layout;
import res.ViewIds;
import app.ui.binding.BindingUtils.ViewFinder;

public final class ListDetailBinding {
    public final FrameLayout rootView;

    public final ImageView avatar;
    /**
     * Holds the image view found under badge; the constructor's badge argument is stored here.
     */
    public final ImageView playButton;

    public final LinearLayout container;

    public final ListView listView;

    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView footerView;
    /**
     * Argument order must match the call in bind: avatar, badge, container, list, then the title,
     * subtitle and footer text views.
     */
    public ListDetailBinding(FrameLayout rootView,
                             ImageView avatar, ImageView badge, LinearLayout container,
                             ListView listView,
                             TextView titleView, TextView subtitleView, TextView footerView) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.playButton = badge;
        this.container = container;
        this.listView = listView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.footerView = footerView;
    }

    public FrameLayout getRootView() {
        return rootView;
    }

    public static ListDetailBinding bind(View rootView) {
        int id;
        // Each lookup sets id first. For example, a layout lacking title_view breaks out with id
        // equal to title_view, and the exception names it even though avatar, badge, container and
        // list were found.
        missingId:
        {
            id = ViewIds.avatar;
            ImageView avatar = (ImageView) ViewFinder.findView(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = ViewIds.badge;
            ImageView badge = (ImageView) ViewFinder.findView(rootView, id);
            if (badge == null) {
                break missingId;
            }

            id = ViewIds.container;
            LinearLayout container = (LinearLayout) ViewFinder.findView(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = ViewIds.list_view;
            ListView listView = (ListView) ViewFinder.findView(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = ViewIds.title_view;
            TextView titleView = (TextView) ViewFinder.findView(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = ViewIds.subtitle_view;
            TextView subtitleView = (TextView) ViewFinder.findView(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = ViewIds.footer_view;
            TextView footerView = (TextView) ViewFinder.findView(rootView, id);
            if (footerView == null) {
                break missingId;
            }

            // Reached only when all seven lookups returned views; a root that is not a FrameLayout
            // fails the cast here.
            return new ListDetailBinding((FrameLayout) rootView,
                                avatar, badge, container, listView, titleView, subtitleView, footerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ListDetailBinding inflate(LayoutInflater inflater,
                                            ViewGroup parent, boolean attachToParent) {
        // With attachToParent true and a null parent, the addView call below throws.
        View root = inflater.inflate(Layout.list_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
