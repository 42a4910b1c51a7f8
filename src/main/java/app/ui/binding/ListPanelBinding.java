/*
 * Binds the children of a list panel layout rooted in a LinearLayout. The children are four
 * buttons, an included title bar, a RelativeLayout, two FlowLayouts, a ListViewForScrollView, a
 * logo ImageView, a ScrollView and six TextViews. Both inflate overloads build the layout from
 * LayoutIds.listPanel and pass the root to bind, which finds each child by id in a fixed order and
 * hands them to the constructor. The included header becomes its own TitleBarBinding, so its views
 * are reached through headerInclude. The first child not found ends binding with a
 * NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calsatro.xgnyyqsb.view.ListViewForScrollView;
import com.zhy.view.flowlayout.FlowLayout;

import app.res2.IdRes;
import app.res2.LayoutIds;

public final class ListPanelBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final FlowLayout filterFlowLayout;

  @NonNull
  public final TextView footerText;

  /**
   * Holds a TitleBarBinding built from the included view rather than a view itself, so the
   * header's own views are reached through this object.
   */
  @NonNull
  public final TitleBarBinding headerInclude;

  @NonNull
  public final ListViewForScrollView listView;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button exerciseButton;

  @NonNull
  public final FlowLayout tagFlowLayout;

  @NonNull
  public final Button tertiaryButton;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * The secondaryButton argument is stored in the field exerciseButton, and every other argument
   * keeps its name. Field order and parameter order differ, so match arguments by name when
   * editing.
   */
  public ListPanelBinding(@NonNull LinearLayout rootView, @NonNull Button primaryButton,
      @NonNull Button secondaryButton, @NonNull Button tertiaryButton,
      @NonNull TitleBarBinding headerInclude, @NonNull RelativeLayout contentLayout,
      @NonNull FlowLayout tagFlowLayout, @NonNull FlowLayout filterFlowLayout,
      @NonNull ListViewForScrollView listView, @NonNull ImageView logoImage,
      @NonNull ScrollView scrollView, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView descriptionText,
      @NonNull TextView footerText, @NonNull TextView countText,
      @NonNull Button actionButton, @NonNull TextView captionText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.captionText = captionText;
    this.countText = countText;
    this.descriptionText = descriptionText;
    this.filterFlowLayout = filterFlowLayout;
    this.footerText = footerText;
    this.headerInclude = headerInclude;
    this.listView = listView;
    this.logoImage = logoImage;
    this.contentLayout = contentLayout;
    this.scrollView = scrollView;
    this.primaryButton = primaryButton;
    this.exerciseButton = secondaryButton;
    this.tagFlowLayout = tagFlowLayout;
    this.tertiaryButton = tertiaryButton;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ListPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout is inflated without a parent's layout parameters and is never
    // attached. The caller must add getRootView() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters during inflation, and attaching is done by hand
    // afterwards. Passing true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(LayoutIds.listPanel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListPanelBinding bind(@NonNull View rootView) {
    // Leaving the block early means id holds the first view id that was not found.
    int id;
    // As an example, if the three buttons are found but headerInclude is not, id is
    // IdRes.headerInclude when the block exits. No ids after the first miss are checked.
    missingId: {
      id = IdRes.primaryButton;
      Button primaryButton = (Button) BindingUtils.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = IdRes.secondaryButton;
      Button secondaryButton = (Button) BindingUtils.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = IdRes.tertiaryButton;
      Button tertiaryButton = (Button) BindingUtils.findChildViewById(rootView, id);
      if (tertiaryButton == null) {
        break missingId;
      }

      id = IdRes.headerInclude;
      // The include is fetched as a plain View without a cast, because it is handed to
      // TitleBarBinding.bind rather than stored directly.
      View headerInclude = BindingUtils.findChildViewById(rootView, id);
      if (headerInclude == null) {
        break missingId;
      }
      // This runs as soon as the include is found, before contentLayout and the later ids are
      // checked, so the title bar is bound in the middle of this sequence.
      TitleBarBinding binding_headerInclude = TitleBarBinding.bind(headerInclude);

      id = IdRes.contentLayout;
      RelativeLayout contentLayout = (RelativeLayout) BindingUtils.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = IdRes.tagFlowLayout;
      FlowLayout tagFlowLayout = (FlowLayout) BindingUtils.findChildViewById(rootView, id);
      if (tagFlowLayout == null) {
        break missingId;
      }

      id = IdRes.filterFlowLayout;
      FlowLayout filterFlowLayout = (FlowLayout) BindingUtils.findChildViewById(rootView, id);
      if (filterFlowLayout == null) {
        break missingId;
      }

      id = IdRes.listView;
      // ListViewForScrollView and FlowLayout come from libraries outside the platform. A view with
      // this id of another type fails the cast with a ClassCastException.
      ListViewForScrollView listView = (ListViewForScrollView) BindingUtils.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = IdRes.logoImage;
      ImageView logoImage = (ImageView) BindingUtils.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = IdRes.scrollView;
      ScrollView scrollView = (ScrollView) BindingUtils.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = IdRes.titleText;
      TextView titleText = (TextView) BindingUtils.findChildViewById(rootView, id);
      if (titleText == null) {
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

      id = IdRes.countText;
      TextView countText = (TextView) BindingUtils.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = IdRes.actionButton;
      Button actionButton = (Button) BindingUtils.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = IdRes.captionText;
      TextView captionText = (TextView) BindingUtils.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      // The root and all seventeen children are passed by position. The root must be a
      // LinearLayout or the cast throws a ClassCastException.
      return new ListPanelBinding((LinearLayout) rootView, primaryButton, secondaryButton,
          tertiaryButton, binding_headerInclude, contentLayout, tagFlowLayout, filterFlowLayout,
          listView, logoImage, scrollView, titleText, subtitleText, descriptionText, footerText,
          countText, actionButton, captionText);
    }
    // Reached only by a break. getResourceName converts id to its resource name for the message,
    // and throws Resources.NotFoundException if id has none.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
