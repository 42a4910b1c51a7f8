/*
 * Gives typed, final access to the children of the layout Layout.flowPanelLayout: action, cancel
 * and confirm buttons, two FlowLayouts, an icon and a message text. inflate creates the tree, can
 * add it to a parent, and hands it to bind. bind checks seven child ids one after another and
 * builds the binding only when every child is found. Otherwise it throws a NullPointerException
 * that names the first id that could not be resolved.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;

import app.ui.binding.BindingUtils.ViewFinder;
import app.res2.Layout;
import app.res2.ViewIds;

public final class FlowPanelBinding2 {
    public final FrameLayout root;
    public final Button actionButton;
    /**
     * Holds the FlowLayout looked up under ViewIds.flowLayoutId, passed in as the constructor's
     * flowLayout parameter.
     */
    public final FlowLayout optionFlow;
    public final FlowLayout selectedFlowLayout;
    public final ImageView iconView;
    public final Button cancelButton;
    public final TextView messageView;
    public final Button confirmButton;

    /**
     * Assigns the fields directly with no validation. Only bind guarantees that the child fields
     * are non-null.
     */
    public FlowPanelBinding2(FrameLayout root, Button actionButton, FlowLayout flowLayout,
                             FlowLayout selectedFlowLayout, ImageView iconView, Button cancelButton,
                             TextView messageView, Button confirmButton) {
        this.root = root;
        this.actionButton = actionButton;
        this.optionFlow = flowLayout;
        this.selectedFlowLayout = selectedFlowLayout;
        this.iconView = iconView;
        this.cancelButton = cancelButton;
        this.messageView = messageView;
        this.confirmButton = confirmButton;
    }

    public FrameLayout getRoot() {
        return root;
    }

    /**
     * The root view must be a FrameLayout. The cast comes last, after every child lookup, so a
     * missing child is reported before any ClassCastException.
     */
    public static FlowPanelBinding2 bind(View view) {
        // Holds the id of the view currently being looked up, reported if it is missing
        int id = ViewIds.actionButtonId;
        Button actionButton = ViewFinder.findView(view, id);
        // The nesting makes the lookups strictly ordered, and id is updated before each one. If
        // the icon is absent while the first three children exist, the chain stops there and id
        // still equals iconViewId. The later lookups for cancel, message and confirm never run.
        if (actionButton != null) {
            id = ViewIds.flowLayoutId;
            FlowLayout flowLayout = ViewFinder.findView(view, id);
            if (flowLayout != null) {
                id = ViewIds.selectedFlowLayoutId;
                FlowLayout selectedFlowLayout = ViewFinder.findView(view, id);
                if (selectedFlowLayout != null) {
                    id = ViewIds.iconViewId;
                    ImageView iconView = ViewFinder.findView(view, id);
                    if (iconView != null) {
                        id = ViewIds.cancelButtonId;
                        Button cancelButton = ViewFinder.findView(view, id);
                        if (cancelButton != null) {
                            id = ViewIds.messageViewId;
                            TextView messageView = ViewFinder.findView(view, id);
                            if (messageView != null) {
                                id = ViewIds.confirmButtonId;
                                Button confirmButton = ViewFinder.findView(view, id);
                                if (confirmButton != null) {
                                    return new FlowPanelBinding2(
                                            (FrameLayout) view,
                                            actionButton,
                                            flowLayout,
                                            selectedFlowLayout,
                                            iconView,
                                            cancelButton,
                                            messageView,
                                            confirmButton
                                    );
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only a failed lookup falls through to here. The resource name of the last id tried makes
        // up the message, and getResourceName throws Resources.NotFoundException if that id is
        // unknown to the resources.
        String resName = view.getResources().getResourceName(id);
        String errorMessage = "Missing required view with ID: ".concat(resName);
        throw new NullPointerException(errorMessage);
    }

    public static FlowPanelBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
                                            boolean attachToParent) {
        int layoutId = Layout.flowPanelLayout;
        // The parent is given only for layout parameters. The attachToParent argument is false
        // here so that adding the view stays under the explicit check below.
        View view = inflater.inflate(layoutId, parent, false);
        // A null parent with attachToParent true throws from addView. Because the view is attached
        // before bind, it stays in parent even if bind then throws.
        if (attachToParent) parent.addView(view);
        return bind(view);
    }
}
