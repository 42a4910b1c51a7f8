/*
 * Holds references to the seven views of the layout named by
 * ResourceIds.Layout.flowLayoutBinding2. Two of them are FlowLayout containers from the com.zhy
 * flowlayout library. inflate builds the view tree and passes its root to bind. bind looks up each
 * id in a fixed order and returns a full binding, or throws naming the first id that was absent.
 * Only the three-argument inflate exists, so the caller always decides the parent and whether to
 * attach.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;

import res.ViewIds;
import app.ui.binding.BindingUtils.ViewFinder;

/**
 * Binding for flow_layout_binding2. Its root is a FrameLayout, unlike the LinearLayout roots of the
 * other bindings, so any view bound here must be a FrameLayout.
 */
public final class FlowLayoutBinding2 {
    public final FrameLayout rootLayout;
    public final Button searchButton;
    /**
     * This field is filled from the view found under ViewIds.tagFlow. The field name and the id
     * differ, so trace it in the layout by tagFlow.
     */
    public final FlowLayout answerFlow;
    public final FlowLayout historyFlow;
    public final Button clearButton;
    public final TextView emptyText;
    public final Button submitButton;
    public final TextView hintText;

    /**
     * The tagFlow parameter is stored into answerFlow; every other parameter is stored under its
     * own name.
     */
    public FlowLayoutBinding2(
        FrameLayout rootLayout,
        Button searchButton,
        FlowLayout tagFlow,
        FlowLayout historyFlow,
        Button clearButton,
        TextView emptyText,
        Button submitButton,
        TextView hintText
    ) {
        this.rootLayout = rootLayout;
        this.searchButton = searchButton;
        this.answerFlow = tagFlow;
        this.historyFlow = historyFlow;
        this.clearButton = clearButton;
        this.emptyText = emptyText;
        this.submitButton = submitButton;
        this.hintText = hintText;
    }

    public FrameLayout getRoot() {
        return rootLayout;
    }

    /**
     * The view is inflated without attaching so that the inflated view itself, not the parent,
     * comes back for bind. parent may be null only while attachToParent is false; otherwise
     * addView throws NullPointerException.
     */
    public static FlowLayoutBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        android.view.View root = inflater.inflate(ResourceIds.Layout.flowLayoutBinding2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FlowLayoutBinding2 bind(android.view.View view) {
        // After a break, id holds the id that was missing, which is what the error message
        // reports.
        int id;
        Button searchButton;
        FlowLayout tagFlow;
        FlowLayout historyFlow;
        Button clearButton;
        TextView emptyText;
        Button submitButton;
        TextView hintText;

        // Any missing view leaves the block with its id set for the error message
        FlowLayoutBinding2_checkId:
        {
            // Lookup order sets which id is reported. If searchButton and hintText are both
            // absent, searchButton is named.
            id = ViewIds.searchButton;
            searchButton = (Button) ViewFinder.find(view, id);
            if (searchButton == null) {
                break FlowLayoutBinding2_checkId;
            }

            id = ViewIds.tagFlow;
            tagFlow = (FlowLayout) ViewFinder.find(view, id);
            if (tagFlow == null) {
                break FlowLayoutBinding2_checkId;
            }

            id = ViewIds.historyFlow;
            historyFlow = (FlowLayout) ViewFinder.find(view, id);
            if (historyFlow == null) {
                break FlowLayoutBinding2_checkId;
            }

            id = ViewIds.clearButton;
            clearButton = (Button) ViewFinder.find(view, id);
            if (clearButton == null) {
                break FlowLayoutBinding2_checkId;
            }

            id = ViewIds.emptyText;
            emptyText = (TextView) ViewFinder.find(view, id);
            if (emptyText == null) {
                break FlowLayoutBinding2_checkId;
            }

            id = ViewIds.submitButton;
            submitButton = (Button) ViewFinder.find(view, id);
            if (submitButton == null) {
                break FlowLayoutBinding2_checkId;
            }

            id = ViewIds.hintText;
            hintText = (TextView) ViewFinder.find(view, id);
            if (hintText == null) {
                break FlowLayoutBinding2_checkId;
            }

            // The FrameLayout cast runs only after every child is found. A root of any other type
            // throws ClassCastException even when all children exist.
            return new FlowLayoutBinding2(
                (FrameLayout) view,
                searchButton,
                tagFlow,
                historyFlow,
                clearButton,
                emptyText,
                submitButton,
                hintText
            );
        }

        // This is reached only through a break, so id is the failed lookup; getResourceName turns
        // it into a readable name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
