/*
 * Wraps the children of one inflated panel layout in final fields: action, cancel and confirm
 * buttons, two FlowLayouts, a message text and a hint text. Callers reach each child without
 * repeating lookups. The inflate method builds the view tree from Layout.flowDetailLayout, can
 * attach it to a parent, and then passes it to bind. bind looks up the seven children in a fixed
 * order and either returns an instance whose child fields are all non-null or throws.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;

import app.ui.binding.BindingUtils.ViewFinder;
import app.res2.Layout;
import app.res2.ViewIds;

public final class FlowDetailBinding {
    public final FrameLayout root;
    public final Button actionButton;
    /**
     * Set from the view found under ViewIds.flowLayoutId, which the constructor receives as its
     * flowLayout argument.
     */
    public final FlowLayout optionLayout;
    public final FlowLayout selectedFlowLayout;
    public final Button cancelButton;
    public final TextView messageView;
    public final Button confirmButton;
    public final TextView hintView;

    /**
     * Only stores the references and checks nothing, so a direct caller can pass nulls that bind
     * would have rejected.
     */
    public FlowDetailBinding(FrameLayout root, Button actionButton, FlowLayout flowLayout,
                             FlowLayout selectedFlowLayout, Button cancelButton, TextView messageView,
                             Button confirmButton, TextView hintView) {
        this.root = root;
        this.actionButton = actionButton;
        this.optionLayout = flowLayout;
        this.selectedFlowLayout = selectedFlowLayout;
        this.cancelButton = cancelButton;
        this.messageView = messageView;
        this.confirmButton = confirmButton;
        this.hintView = hintView;
    }

    public FrameLayout getRoot() {
        return root;
    }

    /**
     * The view must be the layout's root and a FrameLayout. The cast runs only after all seven
     * lookups succeed, so a missing child is reported before a wrong root type can raise
     * ClassCastException.
     */
    public static FlowDetailBinding bind(View view) {
        // Holds the id of the view currently being looked up, reported if it is missing
        int id = ViewIds.actionButtonId;
        Button actionButton = ViewFinder.findView(view, id);
        // Each lookup runs only if the one before it succeeded, so the first missing child in this
        // order ends the chain with id still naming it. For example, if both FlowLayouts are found
        // but the cancel button is not, id equals cancelButtonId when the error is built.
        if (actionButton != null) {
            id = ViewIds.flowLayoutId;
            FlowLayout flowLayout = ViewFinder.findView(view, id);
            if (flowLayout != null) {
                id = ViewIds.selectedFlowLayoutId;
                FlowLayout selectedFlowLayout = ViewFinder.findView(view, id);
                if (selectedFlowLayout != null) {
                    id = ViewIds.cancelButtonId;
                    Button cancelButton = ViewFinder.findView(view, id);
                    if (cancelButton != null) {
                        id = ViewIds.messageViewId;
                        TextView messageView = ViewFinder.findView(view, id);
                        if (messageView != null) {
                            id = ViewIds.confirmButtonId;
                            Button confirmButton = ViewFinder.findView(view, id);
                            if (confirmButton != null) {
                                id = ViewIds.hintViewId;
                                TextView hintView = ViewFinder.findView(view, id);
                                if (hintView != null) {
                                    return new FlowDetailBinding(
                                            (FrameLayout) view,
                                            actionButton,
                                            flowLayout,
                                            selectedFlowLayout,
                                            cancelButton,
                                            messageView,
                                            confirmButton,
                                            hintView
                                    );
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only after some lookup returned null. getResourceName turns the
        // remaining id into its package:type/name form for the message, and it throws
        // Resources.NotFoundException itself if the id has no resource entry.
        String resName = view.getResources().getResourceName(id);
        String errorMessage = "Missing required view with ID: ".concat(resName);
        throw new NullPointerException(errorMessage);
    }

    public static FlowDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                            boolean attachToParent) {
        int layoutId = Layout.flowDetailLayout;
        // Passing parent with false lets the inflater give the root layout parameters from parent
        // without adding it. Attaching is left to the next line.
        View view = inflater.inflate(layoutId, parent, false);
        // When attachToParent is true, parent must be non-null or addView throws. The view is
        // added before bind runs, so if bind fails the view stays attached.
        if (attachToParent) parent.addView(view);
        return bind(view);
    }
}
