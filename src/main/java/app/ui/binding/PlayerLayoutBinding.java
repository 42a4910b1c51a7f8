/*
 * Wraps one inflated player screen in an object holding typed references to its root FrameLayout
 * and 35 child views, so callers read fields instead of repeating lookups. inflate builds the view
 * tree from AppResources.LayoutIds.playerLayout, optionally adds it to a parent, and passes the
 * root to bind. bind finds each child by ID through BindingUtils.ViewFinder.findRequiredView,
 * casts it to its widget type, and passes all of them to the constructor in a fixed order. It
 * throws NullPointerException naming the first ID whose lookup returned null. Every field is final
 * and set once in the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.calsatro.xgnyyqsb.view.ListViewForScrollView;
import com.zhy.view.flowlayout.FlowLayout;

import app.res2.AppResources;

/**
 * bind calls the constructor only after every lookup has returned non-null. The public constructor
 * stores what it is given without checks, so direct callers must supply non-null views themselves.
 */
public final class PlayerLayoutBinding {
  /**
   * This is the same object getRootView returns. bind casts the view it was given to FrameLayout,
   * so a layout whose root is another type fails with ClassCastException.
   */
  public final FrameLayout rootView;

  /**
   * Filled from the constructor parameter backIcon, which bind looks up under
   * AppResources.IdRes.backIcon. The field and ID names differ, so search by the ID name when
   * tracing this view in the layout.
   */
  public final ImageView avatarImage;

  public final ImageView closeIcon;

  public final Button likeButton;

  public final LinearLayout actionRow;

  public final TextView commentCountText;

  public final FlowLayout categoryFlow;

  public final LinearLayout bottomBar;

  public final TextView dateText;

  public final LinearLayout commentPanel;

  public final FlowLayout tagFlow;

  public final ImageView coverImage;

  public final LinearLayout headerLayout;

  public final RelativeLayout infoPanel;

  public final ListViewForScrollView episodeList;

  public final ScrollView contentScroll;

  public final LinearLayout listPanel;

  public final LinearLayout shareRow;

  public final TextView descText;

  public final ImageView fullscreenIcon;

  public final Button playButton;

  public final ScrollView descScroll;

  public final ImageView progressIcon;

  /**
   * Filled from the parameter shareIcon, looked up under AppResources.IdRes.shareIcon.
   */
  public final ImageView exerciseAudioButton;

  /**
   * Filled from the parameter iconImage, looked up under AppResources.IdRes.iconImage.
   */
  public final ImageView sentenceAudioButton;

  public final TextView durationText;

  public final TextView likeCountText;

  /**
   * Filled from the parameter shareCountText, looked up under AppResources.IdRes.shareCountText.
   */
  public final TextView subtitleText;

  public final TextView timeText;

  public final TextView titleText;

  /**
   * Filled from the parameter contentLayout, looked up under AppResources.IdRes.contentLayout.
   */
  public final LinearLayout controlBar;

  public final VideoView videoView;

  /**
   * Filled from the parameter actionButton, looked up under AppResources.IdRes.actionButton.
   */
  public final Button followButton;

  public final TextView viewCountText;

  /**
   * Filled from the parameter extraLayout, looked up under AppResources.IdRes.extraLayout.
   */
  public final LinearLayout footerPanel;

  /**
   * Filled from the parameter labelText, looked up under AppResources.IdRes.labelText.
   */
  public final TextView enText;

  /**
   * Parameters are positional and many share a type, so swapping two ImageView or TextView
   * arguments still compiles but stores the wrong view. This order must match the argument list at
   * the end of bind. Several parameters are stored under differently named fields, as the
   * assignments below show.
   */
  public PlayerLayoutBinding(FrameLayout rootView, ImageView backIcon, ImageView closeIcon,
      Button likeButton, LinearLayout actionRow, TextView commentCountText,
      FlowLayout categoryFlow, LinearLayout bottomBar, TextView dateText,
      LinearLayout commentPanel, FlowLayout tagFlow, ImageView coverImage,
      LinearLayout headerLayout, RelativeLayout infoPanel, ListViewForScrollView episodeList,
      ScrollView contentScroll, LinearLayout listPanel, LinearLayout shareRow,
      TextView descText, ImageView fullscreenIcon, Button playButton, ScrollView descScroll,
      ImageView progressIcon, ImageView shareIcon, ImageView iconImage,
      TextView durationText, TextView likeCountText, TextView shareCountText,
      TextView timeText, TextView titleText, LinearLayout contentLayout,
      VideoView videoView, Button actionButton, TextView viewCountText,
      LinearLayout extraLayout, TextView labelText) {
    this.rootView = rootView;
    this.avatarImage = backIcon;
    this.closeIcon = closeIcon;
    this.likeButton = likeButton;
    this.actionRow = actionRow;
    this.commentCountText = commentCountText;
    this.categoryFlow = categoryFlow;
    this.bottomBar = bottomBar;
    this.dateText = dateText;
    this.commentPanel = commentPanel;
    this.tagFlow = tagFlow;
    this.coverImage = coverImage;
    this.headerLayout = headerLayout;
    this.infoPanel = infoPanel;
    this.episodeList = episodeList;
    this.contentScroll = contentScroll;
    this.listPanel = listPanel;
    this.shareRow = shareRow;
    this.descText = descText;
    this.fullscreenIcon = fullscreenIcon;
    this.playButton = playButton;
    this.descScroll = descScroll;
    this.progressIcon = progressIcon;
    this.exerciseAudioButton = shareIcon;
    this.sentenceAudioButton = iconImage;
    this.durationText = durationText;
    this.likeCountText = likeCountText;
    this.subtitleText = shareCountText;
    this.timeText = timeText;
    this.titleText = titleText;
    this.controlBar = contentLayout;
    this.videoView = videoView;
    this.followButton = actionButton;
    this.viewCountText = viewCountText;
    this.footerPanel = extraLayout;
    this.enText = labelText;
  }

  /**
   * Returns the FrameLayout held in rootView, the outermost view under which every child was
   * found.
   */
  public FrameLayout getRootView() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it. When it
   * is false, parent may be null and the returned tree stays detached. A non-null parent still
   * lets the inflater build layout params for the root.
   */
  public static PlayerLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than parent. bind
    // needs that root both to search from and to cast to FrameLayout. Attaching is done separately
    // just below.
    View root = inflater.inflate(AppResources.LayoutIds.playerLayout, parent, false);
    if (attachToParent) {
      // The root is appended after any children the parent already has.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that already holds these IDs, not only one produced by inflate. Each
   * result is cast to its widget type before the null check, so a view with the right ID but the
   * wrong class fails with ClassCastException instead of the missing-view message.
   */
  public static PlayerLayoutBinding bind(View rootView) {
    // Looks up every required child in order; the first missing one ends the search.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the return, while id still holds
    // the ID just tried. Example: if backIcon and closeIcon are found but the likeButton lookup
    // returns null, id equals AppResources.IdRes.likeButton at the break, so the error names that
    // resource.
    missingId: {
      // id is assigned before each lookup instead of passing the constant inline, so the failure
      // path after the block can report it.
      id = AppResources.IdRes.backIcon;
      ImageView backIcon = (ImageView) BindingUtils.ViewFinder.findRequiredView(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = AppResources.IdRes.closeIcon;
      ImageView closeIcon = (ImageView) BindingUtils.ViewFinder.findRequiredView(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = AppResources.IdRes.likeButton;
      Button likeButton = (Button) BindingUtils.ViewFinder.findRequiredView(rootView, id);
      if (likeButton == null) {
        break missingId;
      }

      id = AppResources.IdRes.actionRow;
      LinearLayout actionRow = (LinearLayout) BindingUtils.ViewFinder.findRequiredView(rootView, id);
      if (actionRow == null) {
        break missingId;
      }

      id = AppResources.IdRes.commentCountText;
      TextView commentCountText = (TextView) BindingUtils.ViewFinder.findRequiredView(rootView, id);
      if (commentCountText == null) {
        break missingId;
      }

      id = AppResources.IdRes.categoryFlow;
      FlowLayout categoryFlow = (FlowLayout) BindingUtils.ViewFinder.findRequiredView(rootView, id);
      if (categoryFlow == null) {
        break missingId;
      }

      id = AppResources.IdRes.bottomBar;
      LinearLayout bottomBar = (LinearLayout) BindingUtils.ViewFinder.findRequiredView(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = AppResources.IdRes.dateText;
      TextView dateText = (TextView) BindingUtils.ViewFinder.findRequiredView(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = AppResources.IdRes.commentPanel;
      LinearLayout commentPanel = (LinearLayout) BindingUtils.ViewFinder.findRequiredView(rootView, id);
      if (commentPanel == null) {
        break missingId;
      }

      id = AppResources.IdRes.tagFlow;
      FlowLayout tagFlow = (FlowLayout) BindingUtils.ViewFinder.findRequiredView(rootView, id);
      if (tagFlow == null) {
        break missingId;
      }

      id = AppResources.IdRes.coverImage;
      ImageView coverImage = (ImageView) BindingUtils.ViewFinder.findRequiredView(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = AppResources.IdRes.headerLayout;
      LinearLayout headerLayout = (LinearLayout) BindingUtils.ViewFinder.findRequiredView(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = AppResources.IdRes.infoPanel;
      RelativeLayout infoPanel = (RelativeLayout) BindingUtils.ViewFinder.findRequiredView(rootView, id);
      if (infoPanel == null) {
        break missingId;
      }

      id = AppResources.IdRes.episodeList;
      // Cast to the library list type, so a plain ListView under this ID would fail the cast.
      ListViewForScrollView episodeList = (ListViewForScrollView) BindingUtils.ViewFinder.findRequiredView(rootView, id);
      if (episodeList == null) {
        break missingId;
      }

      id = AppResources.IdRes.contentScroll;
      ScrollView contentScroll = (ScrollView) BindingUtils.ViewFinder.findRequiredView(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      id = AppResources.IdRes.listPanel;
      LinearLayout listPanel = (LinearLayout) BindingUtils.ViewFinder.findRequiredView(rootView, id);
      if (listPanel == null) {
        break missingId;
      }

      id = AppResources.IdRes.shareRow;
      LinearLayout shareRow = (LinearLayout) BindingUtils.ViewFinder.findRequiredView(rootView, id);
      if (shareRow == null) {
        break missingId;
      }

      id = AppResources.IdRes.descText;
      TextView descText = (TextView) BindingUtils.ViewFinder.findRequiredView(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = AppResources.IdRes.fullscreenIcon;
      ImageView fullscreenIcon = (ImageView) BindingUtils.ViewFinder.findRequiredView(rootView, id);
      if (fullscreenIcon == null) {
        break missingId;
      }

      id = AppResources.IdRes.playButton;
      Button playButton = (Button) BindingUtils.ViewFinder.findRequiredView(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = AppResources.IdRes.descScroll;
      ScrollView descScroll = (ScrollView) BindingUtils.ViewFinder.findRequiredView(rootView, id);
      if (descScroll == null) {
        break missingId;
      }

      id = AppResources.IdRes.progressIcon;
      ImageView progressIcon = (ImageView) BindingUtils.ViewFinder.findRequiredView(rootView, id);
      if (progressIcon == null) {
        break missingId;
      }

      id = AppResources.IdRes.shareIcon;
      ImageView shareIcon = (ImageView) BindingUtils.ViewFinder.findRequiredView(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = AppResources.IdRes.iconImage;
      ImageView iconImage = (ImageView) BindingUtils.ViewFinder.findRequiredView(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = AppResources.IdRes.durationText;
      TextView durationText = (TextView) BindingUtils.ViewFinder.findRequiredView(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = AppResources.IdRes.likeCountText;
      TextView likeCountText = (TextView) BindingUtils.ViewFinder.findRequiredView(rootView, id);
      if (likeCountText == null) {
        break missingId;
      }

      id = AppResources.IdRes.shareCountText;
      TextView shareCountText = (TextView) BindingUtils.ViewFinder.findRequiredView(rootView, id);
      if (shareCountText == null) {
        break missingId;
      }

      id = AppResources.IdRes.timeText;
      TextView timeText = (TextView) BindingUtils.ViewFinder.findRequiredView(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = AppResources.IdRes.titleText;
      TextView titleText = (TextView) BindingUtils.ViewFinder.findRequiredView(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = AppResources.IdRes.contentLayout;
      LinearLayout contentLayout = (LinearLayout) BindingUtils.ViewFinder.findRequiredView(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = AppResources.IdRes.videoView;
      VideoView videoView = (VideoView) BindingUtils.ViewFinder.findRequiredView(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = AppResources.IdRes.actionButton;
      Button actionButton = (Button) BindingUtils.ViewFinder.findRequiredView(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = AppResources.IdRes.viewCountText;
      TextView viewCountText = (TextView) BindingUtils.ViewFinder.findRequiredView(rootView, id);
      if (viewCountText == null) {
        break missingId;
      }

      id = AppResources.IdRes.extraLayout;
      LinearLayout extraLayout = (LinearLayout) BindingUtils.ViewFinder.findRequiredView(rootView, id);
      if (extraLayout == null) {
        break missingId;
      }

      id = AppResources.IdRes.labelText;
      TextView labelText = (TextView) BindingUtils.ViewFinder.findRequiredView(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // Reached only when all 35 lookups returned non-null. The root is cast here, after the
      // children, so a non-FrameLayout root with every child present throws ClassCastException at
      // this point rather than NullPointerException.
      return new PlayerLayoutBinding((FrameLayout) rootView, backIcon, closeIcon, likeButton,
          actionRow, commentCountText, categoryFlow, bottomBar, dateText, commentPanel, tagFlow,
          coverImage, headerLayout, infoPanel, episodeList, contentScroll, listPanel, shareRow,
          descText, fullscreenIcon, playButton, descScroll, progressIcon, shareIcon, iconImage,
          durationText, likeCountText, shareCountText, timeText, titleText, contentLayout,
          videoView, actionButton, viewCountText, extraLayout, labelText);
    }
    // Reached only through a break. getResourceName turns the integer ID into its
    // package:type/entry name, and throws Resources.NotFoundException instead if the ID is not a
    // known resource. This string shares its name with the block label, which compiles because
    // labels and variables live in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of bind and inflate are not forced to handle
    // it. The message carries the resource name built on the line above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
