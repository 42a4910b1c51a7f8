/*
 * Holds references to the views of the layout named by ResourceIds.Layout.listLayoutBinding2,
 * including a nested ToolbarHeaderBinding for its header child. inflate builds the view tree and
 * hands its root to bind. bind finds the header first and passes it to ToolbarHeaderBinding.bind.
 * It then looks up the remaining eight ids in a fixed order. It returns a full binding, or throws
 * naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsatro.xgnyyqsb.view.ListViewForScrollView;

import res.ViewIds;
import app.ui.binding.BindingUtils.ViewFinder;

/**
 * Binding for list_layout_binding2. It has no one-argument inflate, so callers pass a parent, which
 * may be null only when attachToParent is false.
 */
public final class ListLayoutBinding2 {
    public final LinearLayout rootLayout;
    /**
     * This is the nested binding built from the view under ViewIds.header, not that view itself.
     * The header's children are reached through it.
     */
    public final ToolbarHeaderBinding headerBinding;
    public final TextView heading;
    public final ListViewForScrollView firstList;
    public final ListViewForScrollView secondList;
    public final ImageView icon;
    public final Button actionButton;
    public final TextView label;
    public final Button cancelButton;
    public final TextView footerText;

    /**
     * The constructor does no null checks. Only bind checks each child for null before passing it
     * here.
     */
    public ListLayoutBinding2(
        LinearLayout rootLayout,
        ToolbarHeaderBinding headerBinding,
        TextView heading,
        ListViewForScrollView firstList,
        ListViewForScrollView secondList,
        ImageView icon,
        Button actionButton,
        TextView label,
        Button cancelButton,
        TextView footerText
    ) {
        this.rootLayout = rootLayout;
        this.headerBinding = headerBinding;
        this.heading = heading;
        this.firstList = firstList;
        this.secondList = secondList;
        this.icon = icon;
        this.actionButton = actionButton;
        this.label = label;
        this.cancelButton = cancelButton;
        this.footerText = footerText;
    }

    public LinearLayout getRoot() {
        return rootLayout;
    }

    public static ListLayoutBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false returns the inflated view rather than the parent,
        // which bind then casts. A non-null parent still supplies layout parameters.
        android.view.View root = inflater.inflate(ResourceIds.Layout.listLayoutBinding2, parent, false);
        if (attachToParent) {
            // Attaching happens by hand after inflation. A true flag with a null parent throws
            // NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListLayoutBinding2 bind(android.view.View view) {
        int id;
        // The header is kept as a plain View because it is only passed on to
        // ToolbarHeaderBinding.bind and never cast here.
        android.view.View headerView;
        ToolbarHeaderBinding headerBinding;
        TextView heading;
        ListViewForScrollView firstList;
        ListViewForScrollView secondList;
        ImageView icon;
        Button actionButton;
        TextView label;
        Button cancelButton;
        TextView footerText;

        // Any missing view leaves the block with its id set for the error message
        ListLayoutBinding2_checkId:
        {
            id = ViewIds.header;
            // Only presence is checked here; the header's own children are checked by the nested
            // bind.
            headerView = ViewFinder.find(view, id);
            if (headerView == null) {
                break ListLayoutBinding2_checkId;
            }
            // The nested bind runs before any later id is looked up. Any exception it throws is
            // not caught here, so a fault inside the header reaches the caller before heading or
            // the lists are checked.
            headerBinding = ToolbarHeaderBinding.bind(headerView);

            id = ViewIds.heading;
            heading = (TextView) ViewFinder.find(view, id);
            if (heading == null) {
                break ListLayoutBinding2_checkId;
            }

            // firstList and secondList are found by separate ids, so each must exist on its own.
            // The first absent one, in this order, is the one reported.
            id = ViewIds.firstList;
            firstList = (ListViewForScrollView) ViewFinder.find(view, id);
            if (firstList == null) {
                break ListLayoutBinding2_checkId;
            }

            id = ViewIds.secondList;
            secondList = (ListViewForScrollView) ViewFinder.find(view, id);
            if (secondList == null) {
                break ListLayoutBinding2_checkId;
            }

            id = ViewIds.icon;
            icon = (ImageView) ViewFinder.find(view, id);
            if (icon == null) {
                break ListLayoutBinding2_checkId;
            }

            id = ViewIds.actionButton;
            actionButton = (Button) ViewFinder.find(view, id);
            if (actionButton == null) {
                break ListLayoutBinding2_checkId;
            }

            id = ViewIds.label;
            label = (TextView) ViewFinder.find(view, id);
            if (label == null) {
                break ListLayoutBinding2_checkId;
            }

            id = ViewIds.cancelButton;
            cancelButton = (Button) ViewFinder.find(view, id);
            if (cancelButton == null) {
                break ListLayoutBinding2_checkId;
            }

            id = ViewIds.footerText;
            footerText = (TextView) ViewFinder.find(view, id);
            if (footerText == null) {
                break ListLayoutBinding2_checkId;
            }

            // The root is cast to LinearLayout only after all nine lookups succeed. A root of
            // another type fails here with ClassCastException, not the missing-view message.
            return new ListLayoutBinding2(
                (LinearLayout) view,
                headerBinding,
                heading,
                firstList,
                secondList,
                icon,
                actionButton,
                label,
                cancelButton,
                footerText
            );
        }

        // This is reached only through a break, so id names the failed lookup and getResourceName
        // gives its readable name.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
