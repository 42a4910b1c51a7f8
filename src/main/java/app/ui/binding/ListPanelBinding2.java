/*
 * Binds a FrameLayout-rooted panel layout to typed fields: a header LinearLayout, a ListView, an
 * icon, two text views, an action button and a footer RelativeLayout. inflate builds the layout
 * from Layout.listPanelLayout, optionally attaches it, and passes the root to bind. bind resolves
 * the seven children in a fixed order and returns a holder only if every one is present; otherwise
 * it throws. The fields are final and set once in the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import res.Layout;
import res.ViewIds;
import app.ui.binding.BindingUtils.ViewFinder;

public final class ListPanelBinding2 {

    public final FrameLayout rootView;

    public final LinearLayout headerLayout;

    public final ListView listView;

    public final ImageView itemIcon;

    public final TextView titleText;

    public final TextView subtitleText;

    public final Button actionButton;

    public final RelativeLayout footerLayout;

    public ListPanelBinding2(FrameLayout rootView, LinearLayout headerLayout, ListView listView,
                             ImageView itemIcon, TextView titleText, TextView subtitleText, Button actionButton,
                             RelativeLayout footerLayout) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.listView = listView;
        this.itemIcon = itemIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionButton = actionButton;
        this.footerLayout = footerLayout;
    }

    public FrameLayout getRootView() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false, because the true branch calls
     * parent.addView directly.
     */
    public static ListPanelBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(Layout.listPanelLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListPanelBinding2 bind( View rootView) {
        int id;
        // Lookups run in field order and stop at the first null. Because id is updated before each
        // lookup, a missing icon, for example, leaves id equal to ViewIds.itemIconId when control
        // leaves the block, and the header and list view are never reported even if found.
        missingId: {
            id = ViewIds.panelHeaderLayoutId;
            LinearLayout headerLayout = ViewFinder.findView(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = ViewIds.listViewId;
            ListView listView = ViewFinder.findView(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = ViewIds.itemIconId;
            ImageView itemIcon = ViewFinder.findView(rootView, id);
            if (itemIcon == null) {
                break missingId;
            }

            id = ViewIds.titleTextId;
            TextView titleText = ViewFinder.findView(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.subtitleTextId;
            TextView subtitleText = ViewFinder.findView(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.actionButtonId;
            Button actionButton = ViewFinder.findView(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ViewIds.panelFooterLayoutId;
            RelativeLayout footerLayout = ViewFinder.findView(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            // Reached only after all seven lookups succeed; the root must be a FrameLayout or this
            // cast throws ClassCastException.
            return new ListPanelBinding2((FrameLayout) rootView, headerLayout, listView, itemIcon,
                    titleText, subtitleText, actionButton, footerLayout);
        }
        // The integer ID is converted to its resource name so the message identifies the absent
        // view; the failure is reported as a NullPointerException rather than returning null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
