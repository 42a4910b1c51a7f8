/*
 * Exposes the children of the Layout.gridPanelLayout tree as final fields: a GridView, a
 * LinearLayout, an icon, title and subtitle texts, a button and a RelativeLayout footer. inflate
 * creates the tree and delegates to bind. bind resolves the seven ids in sequence and returns the
 * binding only if all of them are present. A missing child ends the sequence with a
 * NullPointerException naming the id that failed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.binding.BindingUtils.ViewFinder;
import app.res2.Layout;
import app.res2.ViewIds;

public final class GridPanelBinding2 {
    public final FrameLayout root;
    public final GridView gridView;
    /**
     * Filled with the LinearLayout found under ViewIds.contentLayoutId, which reaches the
     * constructor as contentLayout.
     */
    public final LinearLayout audioContainer;
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView subtitleView;
    /**
     * Resolved from ViewIds.gridActionButtonId, not the actionButtonId used by the flow bindings,
     * so the two layouts can give their buttons different ids.
     */
    public final Button actionButton;
    public final RelativeLayout footerLayout;

    /**
     * Only stores the arguments, so a direct caller is responsible for passing non-null views.
     */
    public GridPanelBinding2(FrameLayout root, GridView gridView, LinearLayout contentLayout,
                             ImageView iconView, TextView titleView, TextView subtitleView,
                             Button actionButton, RelativeLayout footerLayout) {
        this.root = root;
        this.gridView = gridView;
        this.audioContainer = contentLayout;
        this.iconView = iconView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.actionButton = actionButton;
        this.footerLayout = footerLayout;
    }

    public FrameLayout getRoot() {
        return root;
    }

    /**
     * The view must be the root FrameLayout of the layout. The cast is done only once all seven
     * children have been found.
     */
    public static GridPanelBinding2 bind(View view) {
        // Holds the id of the view currently being looked up, reported if it is missing
        int id = ViewIds.gridViewId;
        GridView gridView = ViewFinder.findView(view, id);
        // Every lookup depends on the previous one returning non-null, and id is reassigned just
        // before each one. For instance, if the GridView and content layout exist but the icon
        // does not, the chain stops with id equal to iconViewId. The title, subtitle, button and
        // footer are then never searched.
        if (gridView != null) {
            id = ViewIds.contentLayoutId;
            LinearLayout contentLayout = ViewFinder.findView(view, id);
            if (contentLayout != null) {
                id = ViewIds.iconViewId;
                ImageView iconView = ViewFinder.findView(view, id);
                if (iconView != null) {
                    id = ViewIds.titleViewId;
                    TextView titleView = ViewFinder.findView(view, id);
                    if (titleView != null) {
                        id = ViewIds.subtitleViewId;
                        TextView subtitleView = ViewFinder.findView(view, id);
                        if (subtitleView != null) {
                            id = ViewIds.gridActionButtonId;
                            Button actionButton = ViewFinder.findView(view, id);
                            if (actionButton != null) {
                                id = ViewIds.footerLayoutId;
                                RelativeLayout footerLayout = ViewFinder.findView(view, id);
                                if (footerLayout != null) {
                                    return new GridPanelBinding2(
                                            (FrameLayout) view,
                                            gridView,
                                            contentLayout,
                                            iconView,
                                            titleView,
                                            subtitleView,
                                            actionButton,
                                            footerLayout
                                    );
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs only after a null lookup. The message contains the full resource name of the
        // failing id, and getResourceName throws Resources.NotFoundException if that id has no
        // entry.
        String resName = view.getResources().getResourceName(id);
        String errorMessage = "Missing required view with ID: ".concat(resName);
        throw new NullPointerException(errorMessage);
    }

    public static GridPanelBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
                                            boolean attachToParent) {
        int layoutId = Layout.gridPanelLayout;
        // Inflating against parent without attaching gives the root its layout parameters from
        // parent. Attachment is handled separately on the next line.
        View view = inflater.inflate(layoutId, parent, false);
        // Needs a non-null parent when attachToParent is true. The view is added before bind, so
        // it remains attached if bind throws.
        if (attachToParent) parent.addView(view);
        return bind(view);
    }
}
