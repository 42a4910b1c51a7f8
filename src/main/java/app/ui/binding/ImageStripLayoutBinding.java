/*
 * Wraps an inflated image-strip layout and holds direct references to its header binding, three
 * ImageViews and three LinearLayout rows. The inflate overloads build the view tree from
 * Layout.imageStripLayout and hand the root to bind. bind looks up every child by id in a fixed
 * order and builds the binding only when all of them are found. A missing child ends the lookup
 * with a NullPointerException naming that view's resource, so a binding returned by bind holds no
 * null views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import res.Layout;
import res.ViewIds;
import app.ui.binding.BindingUtils;

/**
 * View binding for the layout with a header, three images and three rows.
 */
public final class ImageStripLayoutBinding {
  public final LinearLayout rootView;

  /**
   * Binding for the nested header, built from the view found under ViewIds.headerId.
   */
  public final HeaderBinding common;

  public final ImageView firstImage;

  public final ImageView secondImage;

  public final ImageView thirdImage;

  public final LinearLayout firstRow;

  public final LinearLayout secondRow;

  public final LinearLayout thirdRow;

  public ImageStripLayoutBinding(LinearLayout rootView, HeaderBinding common,
      ImageView firstImage, ImageView secondImage, ImageView thirdImage,
      LinearLayout firstRow, LinearLayout secondRow, LinearLayout thirdRow) {
    this.rootView=rootView;
    this.common=common;
    this.firstImage=firstImage;
    this.secondImage=secondImage;
    this.thirdImage=thirdImage;
    this.firstRow=firstRow;
    this.secondRow=secondRow;
    this.thirdRow=thirdRow;
  }

  public LinearLayout getRootView() {
    return rootView;
  }

  public static ImageStripLayoutBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root takes no layout params from a parent.
    return inflate(inflater,null,false);
  }

  public static ImageStripLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater uses the parent only for layout params, and addView below
    // does the attaching. With attachToParent true, a null parent throws a NullPointerException at
    // addView.
    View root_=inflater.inflate(Layout.imageStripLayout,parent,false);
    if (attachToParent) {
      parent.addView(root_);
    }
    return bind(root_);
  }

  public static ImageStripLayoutBinding bind(View rootView) {
    int id;
    // Each failed lookup leaves the block with the id of the missing view.
    missingId: {
      id=ViewIds.headerId;
      View header_=BindingUtils.find(rootView,id);
      if (header_==null) {
        break missingId;
      }
      // The header is bound as soon as it is found, before the remaining lookups; if a later view
      // is missing, this header binding is dropped.
      HeaderBinding header=HeaderBinding.bind(header_);

      id=ViewIds.firstImageId;
      ImageView firstImage=(ImageView)BindingUtils.find(rootView,id);
      if (firstImage==null) {
        break missingId;
      }

      id=ViewIds.secondImageId;
      ImageView secondImage=(ImageView)BindingUtils.find(rootView,id);
      if (secondImage==null) {
        break missingId;
      }

      id=ViewIds.thirdImageId;
      ImageView thirdImage=(ImageView)BindingUtils.find(rootView,id);
      if (thirdImage==null) {
        break missingId;
      }

      id=ViewIds.firstRowId;
      LinearLayout firstRow=(LinearLayout)BindingUtils.find(rootView,id);
      if (firstRow==null) {
        break missingId;
      }

      id=ViewIds.secondRowId;
      LinearLayout secondRow=(LinearLayout)BindingUtils.find(rootView,id);
      if (secondRow==null) {
        break missingId;
      }

      id=ViewIds.thirdRowId;
      LinearLayout thirdRow=(LinearLayout)BindingUtils.find(rootView,id);
      if (thirdRow==null) {
        break missingId;
      }

      // Requires the root itself to be a LinearLayout; otherwise a ClassCastException is thrown
      // instead of the missing-view error.
      return new ImageStripLayoutBinding((LinearLayout)rootView,header,firstImage,secondImage,thirdImage,firstRow,secondRow,thirdRow);
    }
    // Reached only through a break, with id still holding the lookup that failed. For example, if
    // the first two images are found but thirdImage is not, id is ViewIds.thirdImageId and the
    // rows are never looked up.
    String resourceName=rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
