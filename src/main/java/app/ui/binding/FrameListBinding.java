/*
 * Holds typed references to the views of the frame_list layout: a scroll-aware list, a header text
 * and two buttons under a FrameLayout root. inflate builds the view tree and hands it to bind.
 * bind looks up each child by ID in a fixed order and returns a filled binding, or throws naming
 * the first missing ID. The fields are final and set once, so callers read views directly without
 * repeated lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import res.Layout;
import res.ViewIds;
import app.ui.binding.BindingUtils.ViewFinder;

import com.calsatro.xgnyyqsb.view.ListViewForScrollView;

public final class FrameListBinding {
    public final FrameLayout rootView;

    public final ListViewForScrollView listView;

    /**
     * Holds the view found under header_title; the constructor stores its titleView argument here.
     */
    public final TextView questionText;
    public final Button leftButton;
    public final Button rightButton;
    public FrameListBinding(FrameLayout rootView,
                            ListViewForScrollView listView, TextView titleView,
                            Button leftButton, Button rightButton) {
        this.rootView = rootView;
        this.listView = listView;
        this.questionText = titleView;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
    }

    public FrameLayout getRootView() {
        return rootView;
    }

    public static FrameListBinding bind(View rootView) {
        int id;
        // id is reassigned before each lookup, so when a null result breaks out of this labeled
        // block it still holds the missing ID, and the code after the block turns it into a
        // resource name for the exception message.
        missingId:
        {
            id = ViewIds.list_view;
            ListViewForScrollView listView = (ListViewForScrollView) ViewFinder.findView(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = ViewIds.header_title;
            TextView titleView = (TextView) ViewFinder.findView(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = ViewIds.left_button;
            Button leftButton = (Button) ViewFinder.findView(rootView, id);
            if (leftButton == null) {
                break missingId;
            }

            id = ViewIds.right_button;
            Button rightButton = (Button) ViewFinder.findView(rootView, id);
            if (rightButton == null) {
                break missingId;
            }

            // Casting rootView throws ClassCastException if the layout's root is not a
            // FrameLayout.
            return new FrameListBinding((FrameLayout) rootView, listView, titleView,
                                leftButton, rightButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FrameListBinding inflate(LayoutInflater inflater,
                                           ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding by hand lets the root take layout parameters from
        // parent while bind runs the same way in both cases; parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(Layout.frame_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
