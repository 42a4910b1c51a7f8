/*
 * Binds an inflated list layout to typed references: a header binding, a ListView and a
 * LinearLayout container. inflate builds the tree from Layout.listLayout, then bind resolves the
 * header, list and container in that order. The first id not found raises a NullPointerException
 * that names its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import res.Layout;
import res.ViewIds;
import app.ui.binding.BindingUtils;

/**
 * View binding for the layout with a header, a list and a container.
 */
public final class ListLayoutBinding {
  public final LinearLayout rootView;

  public final HeaderBinding common;

  public final ListView listView;

  public final LinearLayout container;

  public ListLayoutBinding(LinearLayout rootView, HeaderBinding common, ListView listView,
      LinearLayout container) {
    this.rootView=rootView;
    this.common=common;
    this.listView=listView;
    this.container=container;
  }

  public LinearLayout getRootView() {
    return rootView;
  }

  public static ListLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater,null,false);
  }

  public static ListLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here; addView attaches the root only when
    // asked, which then needs a non-null parent.
    View root_=inflater.inflate(Layout.listLayout,parent,false);
    if (attachToParent) {
      parent.addView(root_);
    }
    return bind(root_);
  }

  public static ListLayoutBinding bind(View rootView) {
    int id;
    // Each failed lookup leaves the block with the id of the missing view.
    missingId: {
      id=ViewIds.headerId;
      View header_=BindingUtils.find(rootView,id);
      if (header_==null) {
        break missingId;
      }
      HeaderBinding header=HeaderBinding.bind(header_);

      id=ViewIds.listViewId;
      ListView list=(ListView)BindingUtils.find(rootView,id);
      if (list==null) {
        break missingId;
      }

      // This layout's container uses ViewIds.listContainerId, not the containerId looked up by the
      // view-pager binding.
      id=ViewIds.listContainerId;
      LinearLayout container=(LinearLayout)BindingUtils.find(rootView,id);
      if (container==null) {
        break missingId;
      }

      // The root view must be a LinearLayout, or the cast throws ClassCastException.
      return new ListLayoutBinding((LinearLayout)rootView,header,list,container);
    }
    // Example: if the header and list are found but no container is, the message carries the
    // resource name of ViewIds.listContainerId.
    String resourceName=rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
