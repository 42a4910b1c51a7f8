/*
 * Binds a header layout whose root is itself an appcompat Toolbar, finding a logo ImageView, left
 * and right LinearLayouts and three TextViews by id. Only bind is offered, so the caller must pass
 * an already inflated root, and bind throws a NullPointerException naming the first missing id.
 * Several fields are extra names for the same objects: rootView, innerToolbar, titleBar, emptyView
 * and path all refer to one Toolbar.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import app.res2.IdRes;

public final class ToolbarHeaderBinding {
  @NonNull
  public final Toolbar rootView;

  @NonNull
  public final LinearLayout leftContainer;
  public final LinearLayout backButton; // leftContainer, under the name a caller reads

  @NonNull
  public final LinearLayout rightContainer;

  @NonNull
  public final Toolbar innerToolbar;
  public final Toolbar titleBar; // innerToolbar, under the name a caller reads
  public final Toolbar emptyView; // innerToolbar, under the name a caller reads
  public final Toolbar path; // innerToolbar, under the name a caller reads

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView titleText;
  public final TextView titleView; // titleText, under the name a caller reads

  public ToolbarHeaderBinding(@NonNull Toolbar rootView, @NonNull ImageView logoImage,
      @NonNull LinearLayout leftContainer, @NonNull TextView textOne,
      @NonNull LinearLayout rightContainer, @NonNull TextView textTwo,
      @NonNull TextView titleText, @NonNull Toolbar innerToolbar) {
    this.rootView = rootView;
    this.leftContainer = leftContainer;
    // Each alias reads its source field, so its assignment must come after that field's. Java
    // rejects reading a final field before it is assigned.
    this.backButton = this.leftContainer;
    this.rightContainer = rightContainer;
    this.innerToolbar = innerToolbar;
    this.titleBar = this.innerToolbar;
    this.emptyView = this.innerToolbar;
    this.path = this.innerToolbar;
    this.logoImage = logoImage;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.titleText = titleText;
    this.titleView = this.titleText;
  }

  @NonNull
  public static ToolbarHeaderBinding bind(@NonNull View rootView) {
    // Leaving the block early means id holds the first view id that was not found.
    int id;
    // For example, if the logo and left container exist but toolbarTextOne does not, id is
    // IdRes.toolbarTextOne when the block exits and the message names it.
    missingId: {
      id = IdRes.toolbarLogo;
      ImageView logoImage = (ImageView) BindingUtils.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = IdRes.leftContainer;
      LinearLayout leftContainer = (LinearLayout) BindingUtils.findChildViewById(rootView, id);
      if (leftContainer == null) {
        break missingId;
      }

      id = IdRes.toolbarTextOne;
      TextView textOne = (TextView) BindingUtils.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = IdRes.rightContainer;
      LinearLayout rightContainer = (LinearLayout) BindingUtils.findChildViewById(rootView, id);
      if (rightContainer == null) {
        break missingId;
      }

      id = IdRes.toolbarTextTwo;
      TextView textTwo = (TextView) BindingUtils.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = IdRes.toolbarTitle;
      TextView titleText = (TextView) BindingUtils.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root view itself is the toolbar.
      Toolbar innerToolbar = (Toolbar) rootView;

      // The same Toolbar is passed as both rootView and innerToolbar. A root that is not a Toolbar
      // throws ClassCastException on the cast above, only after all six children were found.
      return new ToolbarHeaderBinding(innerToolbar, logoImage, leftContainer, textOne,
          rightContainer, textTwo, titleText, innerToolbar);
    }
    // Reached only by a break. getResourceName gives the resource name for the message, or throws
    // Resources.NotFoundException if id has none.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
