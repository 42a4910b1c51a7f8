/*
 * Binds the scroll_content view tree, whose root is a ScrollView holding a nested header, a list,
 * two linear sections, two images and three text views. inflate creates the tree and bind resolves
 * every child by ID, returning a binding only when all nine are present and otherwise throwing
 * NullPointerException with the resource name of the first absent one. The header view is handed
 * to HeaderBinding.bind, so the result carries a nested binding rather than the header view
 * itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.res2.R;
import com.calsatro.xgnyyqsb.view.ListViewForScrollView;

public final class ScrollContentBinding {
  public final ScrollView rootView;

  public final ImageView arrowImage;

  public final LinearLayout bottomLayout;

  public final ImageView toggleIcon;

  public final TextView footerText;

  public final HeaderBinding headerBinding;

  public final ListViewForScrollView listView;

  public final TextView subtitleText;

  public final LinearLayout topLayout;

  public final TextView titleText;

  /**
   * The view found under close_image is stored as toggleIcon; parameter order differs from field
   * order, so matching arguments by type alone is not enough for the two ImageViews, two
   * LinearLayouts and three TextViews.
   */
  public ScrollContentBinding(ScrollView rootView, HeaderBinding header, ImageView arrowImage,
      ListViewForScrollView listView, LinearLayout topLayout, LinearLayout bottomLayout,
      ImageView closeImage, TextView titleText, TextView subtitleText, TextView footerText) {
    this.rootView = rootView;
    this.arrowImage = arrowImage;
    this.bottomLayout = bottomLayout;
    this.toggleIcon = closeImage;
    this.footerText = footerText;
    this.headerBinding = header;
    this.listView = listView;
    this.subtitleText = subtitleText;
    this.topLayout = topLayout;
    this.titleText = titleText;
  }

  public ScrollView getScrollRoot() {
    return rootView;
  }

  public static ScrollContentBinding inflate(LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach, so the root gets no parent-specific
    // layout params.
    return inflate(inflater, null, false);
  }

  public static ScrollContentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred and done by addView so that bind always receives the inflated root
    // itself; inflating with attach set would return the parent instead.
    View root = inflater.inflate(R.layout.scroll_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ScrollContentBinding bind(View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // The header is looked up first, so when several children are absent the message names the
      // header before any other.
      id = R.id.header;
      View header = BindingUtils.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      HeaderBinding binding_header = HeaderBinding.bind(header);

      id = R.id.arrow_image;
      ImageView arrowImage = (ImageView) BindingUtils.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.list_view;
      ListViewForScrollView listView =
          (ListViewForScrollView) BindingUtils.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.top_layout;
      LinearLayout topLayout = (LinearLayout) BindingUtils.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = (LinearLayout) BindingUtils.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.close_image;
      ImageView closeImage = (ImageView) BindingUtils.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = (TextView) BindingUtils.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = (TextView) BindingUtils.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = (TextView) BindingUtils.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // A root that is not a ScrollView fails here with ClassCastException instead of the
      // missing-view message.
      return new ScrollContentBinding((ScrollView) rootView, binding_header, arrowImage, listView,
          topLayout, bottomLayout, closeImage, titleText, subtitleText, footerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
