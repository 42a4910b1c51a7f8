/*
 * Binds the list-section layout: a header, bound through HeaderBinding, and a
 * ListViewForScrollView, each found by id under one root. inflate builds the tree from
 * Layout.listSection and then delegates to bind. bind resolves the header first and the list
 * second. If either is missing it throws a NullPointerException naming that id, so a binding
 * always holds both views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.binding.BindingUtils.ViewFinder;
import com.calsatro.xgnyyqsb.view.ListViewForScrollView;
import resourceids.Layout;
import resourceids.ViewIds;

public final class ListSectionBinding {
  public final LinearLayout rootView;

  public final HeaderBinding headerBinding;

  public final ListViewForScrollView listView;

  public ListSectionBinding(@NonNull LinearLayout rootView, @NonNull HeaderBinding headerLayout,
      @NonNull ListViewForScrollView projectListView) {
    this.rootView = rootView;
    this.headerBinding = headerLayout;
    this.listView = projectListView;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ListSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params; attachToParent with a null
    // parent fails in addView.
    View root = inflater.inflate(Layout.listSection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSectionBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first required view that is missing.
    missingId: {
      id = ViewIds.header;
      View headerView = ViewFinder.findView(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      HeaderBinding headerLayout = HeaderBinding.bind(headerView);

      id = ViewIds.listView;
      // Looked up only after the header has been found and bound; the missing-view message names
      // whichever of the two ids failed first.
      ListViewForScrollView projectListView = (ListViewForScrollView) ViewFinder.findView(rootView, id);
      if (projectListView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ListSectionBinding((LinearLayout) rootView, headerLayout, projectListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
