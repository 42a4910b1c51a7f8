/*
 * Wraps the views of one layout, a FrameLayout holding four ImageViews and six TextViews, in one
 * object of final fields. inflate builds the layout from LayoutIds.imageTextGrid and hands its
 * root to bind. bind looks up every child by id in a fixed order and passes them to the
 * constructor. bind returns a binding only once all ten children are found, and otherwise throws a
 * NullPointerException naming the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res2.IdRes;
import app.res2.LayoutIds;

public final class ImageTextGridBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView imageFour;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageThree;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final TextView textFive;

  @NonNull
  public final TextView textSix;

  @NonNull
  public final TextView textFour;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textTwo;

  /**
   * Parameter names and field names differ for three views: subtitleText is stored as textFour,
   * descriptionText as textFive and footerText as textSix. Use this mapping when matching fields
   * to layout ids.
   */
  public ImageTextGridBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageOne,
      @NonNull ImageView imageTwo, @NonNull ImageView imageThree, @NonNull ImageView imageFour,
      @NonNull TextView textOne, @NonNull TextView textTwo, @NonNull TextView textThree,
      @NonNull TextView subtitleText, @NonNull TextView descriptionText,
      @NonNull TextView footerText) {
    this.rootView = rootView;
    this.imageFour = imageFour;
    this.imageOne = imageOne;
    this.imageThree = imageThree;
    this.imageTwo = imageTwo;
    this.textFive = descriptionText;
    this.textSix = footerText;
    this.textFour = subtitleText;
    this.textOne = textOne;
    this.textThree = textThree;
    this.textTwo = textTwo;
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ImageTextGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent supply layout parameters, while
    // attaching is done by hand below. The root is bound whether or not it was attached.
    View root = inflater.inflate(LayoutIds.imageTextGrid, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTextGridBinding bind(@NonNull View rootView) {
    // Leaving the block early means id holds the first view id that was not found.
    int id;
    // For example, if imageOne and imageTwo are found but imageThree is not, id ends as
    // IdRes.imageThree and the message below names that resource. Checking stops at the first
    // miss, so later missing ids are not reported in the same error.
    missingId: {
      id = IdRes.imageOne;
      ImageView imageOne = (ImageView) BindingUtils.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = IdRes.imageTwo;
      ImageView imageTwo = (ImageView) BindingUtils.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = IdRes.imageThree;
      ImageView imageThree = (ImageView) BindingUtils.findChildViewById(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      id = IdRes.imageFour;
      ImageView imageFour = (ImageView) BindingUtils.findChildViewById(rootView, id);
      if (imageFour == null) {
        break missingId;
      }

      id = IdRes.textOne;
      TextView textOne = (TextView) BindingUtils.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = IdRes.textTwo;
      TextView textTwo = (TextView) BindingUtils.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = IdRes.textThree;
      TextView textThree = (TextView) BindingUtils.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = IdRes.subtitleText;
      TextView subtitleText = (TextView) BindingUtils.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = IdRes.descriptionText;
      TextView descriptionText = (TextView) BindingUtils.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = IdRes.footerText;
      TextView footerText = (TextView) BindingUtils.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a root of any other type fails here with a
      // ClassCastException. A child whose type differs from its cast above fails the same way.
      return new ImageTextGridBinding((FrameLayout) rootView, imageOne, imageTwo, imageThree,
          imageFour, textOne, textTwo, textThree, subtitleText, descriptionText, footerText);
    }
    // Reached only by a break. getResourceName turns the numeric id into its resource name for the
    // message, and throws Resources.NotFoundException instead if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
