/*
 * Binds the grid-screen layout. inflate creates it from LayoutIds.GRID_SCREEN, and bind finds the
 * header child, wraps it in a HeaderBinding, then finds the GridView under ViewIds.LIST. Both
 * children are required, and a missing one ends in a NullPointerException naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import app.res2.LayoutIds;
import res.ViewIds;
import app.ui.binding.BindingUtils.ViewFinder;

/**
 * 表格列表界面绑定
 */
public final class GridScreenBinding {
    public final LinearLayout rootView;
    public final HeaderBinding header;
    public final GridView listView;

    public GridScreenBinding(LinearLayout rootView, HeaderBinding header,
                              GridView listView) {
        this.rootView = rootView;
        this.header = header;
        this.listView = listView;
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the root gets no layout params from a
     * container.
     */
    public static GridScreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static GridScreenBinding inflate(LayoutInflater inflater,
                                            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.GRID_SCREEN, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GridScreenBinding bind(View rootView) {
        // The header is checked before HeaderBinding.bind is called, so a missing header is
        // reported by its own id.
        int id = ViewIds.HEADER;
        View viewHeader = ViewFinder.findView(rootView, id);
        if (viewHeader == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        HeaderBinding binding = HeaderBinding.bind(viewHeader);

        id = ViewIds.LIST;
        GridView listView = ViewFinder.findView(rootView, id);
        if (listView != null) {
            // The root must be a LinearLayout for this cast to succeed.
            return new GridScreenBinding((LinearLayout) rootView, binding, listView);
        } else {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
    }
}
