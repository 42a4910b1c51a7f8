/*
 * Binds the views of the flow filter layout. inflate() builds the hierarchy and, if asked, adds it
 * to a parent, then hands the root to bind(). bind() looks up seven required children by id in a
 * fixed order and keeps them, with the root, in final fields, so screens reach the buttons, flow
 * layouts and texts without repeated lookups. A missing child stops construction with an exception
 * naming its resource, so a returned binding never holds a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.res2.Layout;
import app.res2.ViewIds;
import app.ui.binding.BindingUtils;

import com.zhy.view.flowlayout.FlowLayout;

public final class FlowFilterBinding {
    public final FrameLayout rootView;

    public final Button firstButton;

    public final FlowLayout firstFlowLayout;

    public final FlowLayout secondFlowLayout;

    public final Button secondButton;

    public final TextView firstTextView;

    public final Button thirdButton;

    public final TextView secondTextView;

    /**
     * Stores the views as given with no null checks; bind() has already ensured each one exists,
     * and any other caller must do the same.
     */
    public FlowFilterBinding(FrameLayout rootView,
        Button firstButton, FlowLayout firstFlowLayout,
        FlowLayout secondFlowLayout, Button secondButton,
        TextView firstTextView, Button thirdButton, TextView secondTextView) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.firstFlowLayout = firstFlowLayout;
        this.secondFlowLayout = secondFlowLayout;
        this.secondButton = secondButton;
        this.firstTextView = firstTextView;
        this.thirdButton = thirdButton;
        this.secondTextView = secondTextView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates a new instance from the layout resources. When attachToParent is
     * true, the inflated hierarchy is attached to the parent.
     */
    public static FlowFilterBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching lets the root take the parent's layout
        // params; addView then attaches it only when asked. When attachToParent is true, parent
        // must not be null.
        View root = inflater.inflate(Layout.flowFilter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FlowFilterBinding bind(View rootView) {
        // On the first missing child, leave the block and report its id.
        int id;
        missingId: {
            id = ViewIds.flowFirstButton;
            // Each cast assumes the id names a view of that class; a view of another type throws
            // ClassCastException instead of reaching the missing-view report.
            Button firstButton = (Button) BindingUtils.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = ViewIds.flowLayoutId;
            FlowLayout firstFlowLayout = (FlowLayout) BindingUtils.findChildViewById(rootView, id);
            if (firstFlowLayout == null) {
                break missingId;
            }

            id = ViewIds.flowSecondFlowLayout;
            FlowLayout secondFlowLayout = (FlowLayout) BindingUtils.findChildViewById(rootView, id);
            if (secondFlowLayout == null) {
                break missingId;
            }

            id = ViewIds.flowSecondButton;
            Button secondButton = (Button) BindingUtils.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = ViewIds.flowFirstTextView;
            TextView firstTextView = (TextView) BindingUtils.findChildViewById(rootView, id);
            if (firstTextView == null) {
                break missingId;
            }

            id = ViewIds.flowThirdButton;
            Button thirdButton = (Button) BindingUtils.findChildViewById(rootView, id);
            if (thirdButton == null) {
                break missingId;
            }

            id = ViewIds.flowSecondTextView;
            TextView secondTextView = (TextView) BindingUtils.findChildViewById(rootView, id);
            if (secondTextView == null) {
                break missingId;
            }

            // The root itself must be a FrameLayout, or this cast throws.
            return new FlowFilterBinding((FrameLayout) rootView,
                    firstButton, firstFlowLayout, secondFlowLayout,
                    secondButton, firstTextView, thirdButton, secondTextView);
        }
        // This point is reached only through a break, so id holds the first lookup that came back
        // null. For example, if the first text view is absent, the message names the
        // flowFirstTextView resource, and the two lookups after it never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
