/*
 * Binds the grid_layout view tree: inflate creates it and bind resolves an action button, a nested
 * header, a grid and a footer row, throwing with the resource name of the first one missing. The
 * header is not kept as a raw view but wrapped by HeaderBinding.bind, so the result carries a
 * nested binding for it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import app.res2.R;

public final class GridLayoutBinding {
  public final LinearLayout rootView;

  public final Button actionButton;

  public final LinearLayout footerLayout;

  public final GridView gridView;

  public final HeaderBinding header;

  public GridLayoutBinding(LinearLayout rootView, Button actionButton, HeaderBinding header,
      GridView gridView, LinearLayout footerLayout) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.footerLayout = footerLayout;
    this.gridView = gridView;
    this.header = header;
  }

  public LinearLayout getRootView() {
    return rootView;
  }

  /** The same root, as GameLianActivity reads it. */
  public LinearLayout getRootLayout() {
    return rootView;
  }

  public static GridLayoutBinding inflate(LayoutInflater inflater) {
    // With a null parent the root gets no parent-specific layout params, and attaching must stay
    // off, since addView would otherwise be called on null.
    return inflate(inflater, null, false);
  }

  public static GridLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.grid_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GridLayoutBinding bind(View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.action_button;
      Button actionButton = (Button) BindingUtils.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.header;
      // Only the header's own presence is checked here, as a plain View, before HeaderBinding.bind
      // receives it.
      View header = BindingUtils.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      HeaderBinding binding_header = HeaderBinding.bind(header);

      id = R.id.grid_view;
      GridView gridView = (GridView) BindingUtils.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      LinearLayout footerLayout = (LinearLayout) BindingUtils.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // Casting the root to LinearLayout fails with ClassCastException, not the missing-view
      // message, if the layout's root has another type.
      return new GridLayoutBinding((LinearLayout) rootView, actionButton, binding_header,
          gridView, footerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
