package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import app.ui.binding.BindingUtils.ViewFinder;
import resourceids.ViewIds;

/**
 * Has no inflate method and only binds an existing view tree whose root is a Toolbar.
 */
public final class TitleBarBinding {
  public final Toolbar rootView;
  public final Toolbar titleBar; // rootView, under the name a caller reads

  public final LinearLayout containerLayout;
  public final LinearLayout backButton; // containerLayout, under the name a caller reads

  public final TextView subtitleView;
  public final TextView titleText; // subtitleView, under the name a caller reads

  public final Toolbar titleView;

  public final TextView toolbar;
  public final TextView actionText; // toolbar, under the name a caller reads
  public final TextView modeView; // toolbar, under the name a caller reads

  public TitleBarBinding(@NonNull Toolbar rootView, @NonNull LinearLayout containerLayout,
      @NonNull TextView titleView, @NonNull TextView toolbarTitle, @NonNull Toolbar subtitleView) {
    this.rootView = rootView;
    this.titleBar = this.rootView;
    this.containerLayout = containerLayout;
    this.backButton = this.containerLayout;
    this.subtitleView = titleView;
    this.titleText = this.subtitleView;
    this.titleView = subtitleView;
    this.toolbar = toolbarTitle;
    this.actionText = this.toolbar;
    this.modeView = this.toolbar;
  }

  /**
   * If rootView is not a Toolbar, this throws ClassCastException rather than the missing-view
   * exception, and only after the three child views are found.
   */
  @NonNull
  public static TitleBarBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first required view that is missing.
    missingId: {
      id = ViewIds.toolbarContainer;
      LinearLayout containerLayout = (LinearLayout) ViewFinder.findView(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = ViewIds.toolbarSubtitle;
      TextView titleView = (TextView) ViewFinder.findView(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ViewIds.toolbarTitle;
      TextView toolbarTitle = (TextView) ViewFinder.findView(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The root view itself is the toolbar.
      Toolbar subtitleView = (Toolbar) rootView;

      // The same Toolbar goes in as the first and last argument, so rootView and titleView refer
      // to one object.
      return new TitleBarBinding(subtitleView, containerLayout, titleView, toolbarTitle, subtitleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
