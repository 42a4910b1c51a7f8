/*
 * Binds the grid_info layout: a grid plus a LinearLayout with an icon and two text views, all
 * under a FrameLayout root. bind looks up the five children in order, stops at the first null
 * lookup and throws with that ID's resource name; inflate only supplies the inflated root. Field
 * names do not match the IDs one to one, so check the mapping before reading a field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import res.Layout;
import res.ViewIds;
import app.ui.binding.BindingUtils.ViewFinder;

public final class GridInfoBinding {
    public final FrameLayout rootView;

    public final GridView gridView;

    /**
     * Holds the LinearLayout found under container.
     */
    public final LinearLayout audioButton;
    public final ImageView icon;
    /**
     * Receives the view found under subtitle_view, because bind passes subtitleView into the
     * constructor's titleView slot.
     */
    public final TextView titleView;
    /**
     * Receives the view found under footer_view, as set by the argument order in bind.
     */
    public final TextView subtitleView;
    public GridInfoBinding(FrameLayout rootView,
                           GridView gridView,
                           LinearLayout container, ImageView icon, TextView titleView,
                           TextView subtitleView) {
        this.rootView = rootView;
        this.gridView = gridView;
        this.audioButton = container;
        this.icon = icon;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public FrameLayout getRootView() {
        return rootView;
    }

    public static GridInfoBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = ViewIds.grid_view;
            GridView gridView = (GridView) ViewFinder.findView(rootView, id);
            if (gridView == null) {
                break missingId;
            }

            id = ViewIds.container;
            LinearLayout container = (LinearLayout) ViewFinder.findView(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = ViewIds.icon;
            ImageView icon = (ImageView) ViewFinder.findView(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // subtitle_view is checked before footer_view; the order only decides which ID is
            // reported when several are absent.
            id = ViewIds.subtitle_view;
            TextView subtitleView = (TextView) ViewFinder.findView(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = ViewIds.footer_view;
            TextView titleView = (TextView) ViewFinder.findView(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            return new GridInfoBinding((FrameLayout) rootView,
                                gridView, container, icon, subtitleView, titleView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static GridInfoBinding inflate(LayoutInflater inflater,
                                          ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false gives the root layout parameters from parent, and
        // attachToParent then decides whether it is added; parent must not be null when that flag
        // is true.
        View root = inflater.inflate(Layout.grid_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
