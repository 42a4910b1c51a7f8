/*
 * Wraps the page layout, whose root is a FrameLayout, in typed references to its image, text,
 * list, button and layout children. The one inflate overload builds the tree from Layout.page and
 * always needs an explicit parent argument and attach flag. It then passes the root to bind, which
 * looks up eight child ids in order and stops at the first one missing. That missing id's resource
 * name goes into a NullPointerException, so no partly filled binding is returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.binding.BindingUtils.ViewFinder;
import resourceids.Layout;
import resourceids.ViewIds;

public final class PageBinding {
  public final FrameLayout rootView;

  public final Button actionButton;

  public final ListView listView;

  public final TextView subtitleView;

  public final TextView titleView;

  public final LinearLayout containerLayout;

  public final RelativeLayout headerLayout;

  public final ImageView imageView;

  public final ImageView previewView;

  /**
   * The secondImageView argument becomes previewView and actionLayout becomes containerLayout; the
   * other arguments keep their field names.
   */
  public PageBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageView,
      @NonNull ImageView secondImageView, @NonNull LinearLayout actionLayout,
      @NonNull ListView listView, @NonNull TextView titleView, @NonNull TextView subtitleView,
      @NonNull Button actionButton, @NonNull RelativeLayout headerLayout) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.listView = listView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
    this.containerLayout = actionLayout;
    this.headerLayout = headerLayout;
    this.imageView = imageView;
    this.previewView = secondImageView;
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static PageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false then calling addView keeps the parent's layout params without letting the
    // inflater attach; if attachToParent is true, parent must be non-null.
    View root = inflater.inflate(Layout.page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the code after the block knows which id failed.
    int id;
    // Leaves the block with the id of the first required view that is missing.
    missingId: {
      // The lookup order fixes which missing id is reported: if firstImage and actionButton are
      // both absent, the message names firstImage.
      id = ViewIds.firstImage;
      ImageView imageView = (ImageView) ViewFinder.findView(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.secondImage;
      ImageView secondImageView = (ImageView) ViewFinder.findView(rootView, id);
      if (secondImageView == null) {
        break missingId;
      }

      id = ViewIds.containerLayout;
      LinearLayout containerLayout = (LinearLayout) ViewFinder.findView(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = ViewIds.listView;
      ListView listView = (ListView) ViewFinder.findView(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView titleView2 = (TextView) ViewFinder.findView(rootView, id);
      if (titleView2 == null) {
        break missingId;
      }

      id = ViewIds.subtitleText;
      TextView subtitleView2 = (TextView) ViewFinder.findView(rootView, id);
      if (subtitleView2 == null) {
        break missingId;
      }

      id = ViewIds.actionButton;
      Button actionButton = (Button) ViewFinder.findView(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.headerLayout;
      RelativeLayout headerLayout = (RelativeLayout) ViewFinder.findView(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      // A root that is not a FrameLayout makes this cast throw ClassCastException, even when all
      // eight children were found.
      return new PageBinding((FrameLayout) rootView, imageView, secondImageView, containerLayout, listView, titleView2, subtitleView2, actionButton, headerLayout);
    }
    // Runs only after a break; getResourceName gives a name such as package:id/entry for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
