/*
 * Wraps an inflated flow panel layout so callers get typed references to its root frame and seven
 * child views instead of looking each one up. The static inflate method creates the view tree and
 * passes it to bind. You can also call bind directly on a tree that already exists. bind finds
 * every child by ID and builds the immutable holder through the constructor. If a required child
 * cannot be found, binding stops with an exception naming that child's resource, so a binding
 * returned by bind never holds a null child.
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

import app.res2.LayoutIds;
import res.ViewIds;
import app.ui.binding.BindingUtils.ViewFinder;

public final class FlowPanelBinding {
    public final FrameLayout rootFrame;

    public final Button firstButton;

    public final FlowLayout firstFlow;

    public final FlowLayout secondFlow;

    public final ImageView imageView;

    public final TextView textView;

    public final Button secondButton;

    public final TextView statusText;

    public FlowPanelBinding(FrameLayout rootFrame, Button firstButton, FlowLayout firstFlow,
            FlowLayout secondFlow, ImageView imageView, TextView textView,
            Button secondButton, TextView statusText) {
        this.rootFrame = rootFrame;
        this.firstButton = firstButton;
        this.firstFlow = firstFlow;
        this.secondFlow = secondFlow;
        this.imageView = imageView;
        this.textView = textView;
        this.secondButton = secondButton;
        this.statusText = statusText;
    }

    public FrameLayout getRootFrame() {
        return rootFrame;
    }

    /**
     * The layout is always inflated with attachToRoot false, so the returned view is the layout
     * root rather than the parent, while a non-null parent still supplies its layout parameters.
     * Attaching is then done by hand. Passing true for attachToParent with a null parent fails at
     * addView.
     */
    public static FlowPanelBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.flowPanel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must itself be a FrameLayout. It is only cast in the final return, after all seven
     * lookups succeed, so a root of another type passes every lookup and then fails with a
     * ClassCastException.
     */
    public static FlowPanelBinding bind(View rootView) {
        // Each child view is looked up in turn; the first missing one is reported below.
        int id;
        missingId: {
            id = ViewIds.flowPanelFirstButton;
            Button firstButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = ViewIds.flowPanelFirstFlow;
            FlowLayout firstFlow = (FlowLayout) ViewFinder.findChildViewById(rootView, id);
            if (firstFlow == null) {
                break missingId;
            }

            id = ViewIds.flowPanelSecondFlow;
            FlowLayout secondFlow = (FlowLayout) ViewFinder.findChildViewById(rootView, id);
            if (secondFlow == null) {
                break missingId;
            }

            id = ViewIds.flowPanelImage;
            ImageView imageView = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ViewIds.flowPanelText;
            TextView textView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = ViewIds.flowPanelSecondButton;
            Button secondButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = ViewIds.flowPanelStatus;
            TextView statusText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            return new FlowPanelBinding((FrameLayout) rootView, firstButton, firstFlow, secondFlow,
                    imageView, textView, secondButton, statusText);
        }
        // id still holds the value set just before the failing lookup. For example, if the first
        // button and first flow are found but the second flow is not, the message names the second
        // flow's resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
