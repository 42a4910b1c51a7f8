/*
 * Holds typed, final references to the views of the detail layout so callers can reach each one
 * without their own lookups. The inflate overloads build the tree from Layout.detail, attach it to
 * a parent if asked, and hand the root to bind. bind looks up each required child by id in a fixed
 * order and passes them to the constructor. If any lookup comes back null it throws a
 * NullPointerException naming the first missing id, so a binding is either created with every
 * field set or not created at all.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.binding.BindingUtils.ViewFinder;
import resourceids.Layout;
import resourceids.ViewIds;

public final class DetailBinding2 {
  public final LinearLayout rootView;

  public final ImageView icon1;

  public final ImageView icon2;

  /**
   * Filled from the view found under ViewIds.secondImage, not an icon3 id.
   */
  public final ImageView icon3;

  public final ImageView icon4;

  public final ImageView icon5;

  public final ImageView icon6;

  public final ImageView icon7;

  public final ImageView icon8;

  public final ImageView icon9;

  public final LinearLayout detailLayout;

  /**
   * A nested binding built by HeaderBinding.bind from the view with id header, not a raw view.
   */
  public final HeaderBinding headerBinding;

  /**
   * Holds the view found under ViewIds.titleLayout, passed in as the titleLayout parameter.
   */
  public final LinearLayout mode1Layout;

  public final LinearLayout priceLayout;

  public final LinearLayout statusLayout;

  public final LinearLayout footerLayout;

  /**
   * row1 to row4 hold the views under ViewIds.row1 to row4, passed in as msgLayout, retryLayout,
   * callOutLayout and favLayout in that order.
   */
  public final LinearLayout row1;

  public final LinearLayout row2;

  public final LinearLayout row3;

  public final LinearLayout row4;

  public DetailBinding2(@NonNull LinearLayout rootView, @NonNull HeaderBinding headerLayout,
      @NonNull LinearLayout titleLayout, @NonNull LinearLayout detailLayout,
      @NonNull LinearLayout priceLayout, @NonNull LinearLayout statusLayout,
      @NonNull LinearLayout footerLayout, @NonNull ImageView icon1,
      @NonNull ImageView icon2, @NonNull ImageView icon3, @NonNull ImageView icon4,
      @NonNull ImageView icon5, @NonNull ImageView icon6, @NonNull ImageView icon7,
      @NonNull ImageView icon8, @NonNull ImageView icon9, @NonNull LinearLayout msgLayout,
      @NonNull LinearLayout retryLayout, @NonNull LinearLayout callOutLayout,
      @NonNull LinearLayout favLayout) {
    this.rootView = rootView;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.icon4 = icon4;
    this.icon5 = icon5;
    this.icon6 = icon6;
    this.icon7 = icon7;
    this.icon8 = icon8;
    this.icon9 = icon9;
    this.detailLayout = detailLayout;
    this.headerBinding = headerLayout;
    this.mode1Layout = titleLayout;
    this.priceLayout = priceLayout;
    this.statusLayout = statusLayout;
    this.footerLayout = footerLayout;
    this.row1 = msgLayout;
    this.row2 = retryLayout;
    this.row3 = callOutLayout;
    this.row4 = favLayout;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static DetailBinding2 inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent to build layout params from, so the root's XML
    // layout attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates unattached so the parent still supplies layout params, then adds the view by
    // hand; when attachToParent is true, parent must be non-null or addView fails.
    View root = inflater.inflate(Layout.detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailBinding2 bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still holds the id that was not found.
    int id;
    // Leaves the block with the id of the first required view that is missing.
    missingId: {
      id = ViewIds.header;
      View headerView = ViewFinder.findView(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      // The header view is bound as a whole here, before any of the remaining lookups run.
      HeaderBinding headerLayout = HeaderBinding.bind(headerView);

      id = ViewIds.titleLayout;
      LinearLayout titleLayout = (LinearLayout) ViewFinder.findView(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = ViewIds.detailLayout;
      LinearLayout detailLayout = (LinearLayout) ViewFinder.findView(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = ViewIds.priceLayout;
      LinearLayout priceLayout = (LinearLayout) ViewFinder.findView(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = ViewIds.statusLayout;
      LinearLayout statusLayout = (LinearLayout) ViewFinder.findView(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      id = ViewIds.footerLayout;
      LinearLayout footerLayout = (LinearLayout) ViewFinder.findView(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ViewIds.icon1;
      ImageView icon1 = (ImageView) ViewFinder.findView(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = ViewIds.icon2;
      ImageView icon2 = (ImageView) ViewFinder.findView(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      // icon3 is looked up under ViewIds.secondImage, the same id PageBinding uses for its second
      // image.
      id = ViewIds.secondImage;
      ImageView icon3 = (ImageView) ViewFinder.findView(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = ViewIds.icon4;
      ImageView icon4 = (ImageView) ViewFinder.findView(rootView, id);
      if (icon4 == null) {
        break missingId;
      }

      id = ViewIds.icon5;
      ImageView icon5 = (ImageView) ViewFinder.findView(rootView, id);
      if (icon5 == null) {
        break missingId;
      }

      id = ViewIds.icon6;
      ImageView icon6 = (ImageView) ViewFinder.findView(rootView, id);
      if (icon6 == null) {
        break missingId;
      }

      id = ViewIds.icon7;
      ImageView icon7 = (ImageView) ViewFinder.findView(rootView, id);
      if (icon7 == null) {
        break missingId;
      }

      id = ViewIds.icon8;
      ImageView icon8 = (ImageView) ViewFinder.findView(rootView, id);
      if (icon8 == null) {
        break missingId;
      }

      id = ViewIds.icon9;
      ImageView icon9 = (ImageView) ViewFinder.findView(rootView, id);
      if (icon9 == null) {
        break missingId;
      }

      id = ViewIds.row1;
      LinearLayout msgLayout = (LinearLayout) ViewFinder.findView(rootView, id);
      if (msgLayout == null) {
        break missingId;
      }

      id = ViewIds.row2;
      LinearLayout retryLayout = (LinearLayout) ViewFinder.findView(rootView, id);
      if (retryLayout == null) {
        break missingId;
      }

      id = ViewIds.row3;
      LinearLayout callOutLayout = (LinearLayout) ViewFinder.findView(rootView, id);
      if (callOutLayout == null) {
        break missingId;
      }

      id = ViewIds.row4;
      LinearLayout favLayout = (LinearLayout) ViewFinder.findView(rootView, id);
      if (favLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a root of any other type throws
      // ClassCastException; the arguments follow the constructor's parameter order.
      return new DetailBinding2((LinearLayout) rootView, headerLayout, titleLayout, detailLayout, priceLayout, statusLayout, footerLayout, icon1, icon2, icon3, icon4, icon5, icon6, icon7, icon8, icon9, msgLayout, retryLayout, callOutLayout, favLayout);
    }
    // Reached only through a break; getResourceName turns the int id into a readable name of the
    // form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
