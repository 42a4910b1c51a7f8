/*
 * Holds typed references to the views of one layout: a FrameLayout root containing a FlowLayout, a
 * MyGridView and two buttons. Callers either use inflate, which creates the layout and hands it to
 * bind, or call bind on an existing view. bind looks up each child by ID and builds the holder
 * only when all four are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import res.Layout;
import res.ViewIds;
import app.ui.binding.BindingUtils.ViewFinder;
import com.calsatro.xgnyyqsb.view.MyGridView;
import com.zhy.view.flowlayout.FlowLayout;

public final class FlowGridBinding2 {

    public final FrameLayout rootView;

    public final FlowLayout flowLayout;

    public final MyGridView gridView;

    public final Button firstButton;

    public final Button secondButton;

    public FlowGridBinding2(FrameLayout rootView, FlowLayout flowLayout, MyGridView gridView, Button firstButton,
                            Button secondButton) {
        this.rootView = rootView;
        this.flowLayout = flowLayout;
        this.gridView = gridView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    public FrameLayout getRootView() {
        return rootView;
    }

    public static FlowGridBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with false so the returned view is the new layout root rather than the parent;
        // it is attached afterwards only on request, and parent must be non-null in that case.
        View root = inflater.inflate(Layout.flowGridLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FlowGridBinding2 bind( View rootView) {
        int id;
        // Any failed lookup breaks to the shared error path below; id is reassigned before each
        // lookup, so after a break it holds the ID of the first view that was not found.
        missingId: {
            id = ViewIds.flowLayoutId;
            FlowLayout flowLayout = ViewFinder.findView(rootView, id);
            if (flowLayout == null) {
                break missingId;
            }

            id = ViewIds.gridViewId;
            MyGridView gridView = ViewFinder.findView(rootView, id);
            if (gridView == null) {
                break missingId;
            }

            id = ViewIds.firstButtonId;
            Button firstButton = ViewFinder.findView(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = ViewIds.secondButtonId;
            Button secondButton = ViewFinder.findView(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            // The cast requires the layout root to be a FrameLayout; another root type fails here
            // with ClassCastException instead of the missing-view error.
            return new FlowGridBinding2((FrameLayout) rootView, flowLayout, gridView, firstButton,
                    secondButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
