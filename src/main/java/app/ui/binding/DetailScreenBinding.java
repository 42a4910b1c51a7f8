/*
 * Holds direct references to the views of the detail-screen layout so callers can reach them
 * without repeated lookups. inflate creates the layout from LayoutIds.DETAIL_SCREEN and hands the
 * new tree to bind. bind finds twenty-eight child views by their ViewIds constants and passes
 * them, with the root, to the constructor. All fields are final and set once, so a binding
 * reflects the tree it was built from. A missing child makes bind throw rather than return a
 * partly filled binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.calsatro.xgnyyqsb.view.ListViewForScrollView;
import com.zhy.view.flowlayout.FlowLayout;

import app.res2.LayoutIds;
import res.ViewIds;
import app.ui.binding.BindingUtils.ViewFinder;

/**
 * 详情界面绑定
 */
public final class DetailScreenBinding {
  public final FrameLayout rootView;

  public final ImageView imageTop;

  /**
   * Holds the ImageView that bind finds under ViewIds.IMAGE_BOTTOM, passed in through the
   * constructor's imageBottom parameter.
   */
  public final ImageView buttonAudio1;

  public final Button button;

  public final LinearLayout layoutTop;

  public final TextView textTitle;

  public final FlowLayout flowTags;

  public final LinearLayout layoutFooter;

  public final TextView textLabel;

  /**
   * Holds the FlowLayout that bind finds under ViewIds.FLOW_LABELS, passed in as the constructor
   * parameter flowLabels.
   */
  public final FlowLayout flowSlots;

  public final ImageView imageCover;

  public final LinearLayout layoutInfo;

  public final ListViewForScrollView listView;

  public final ScrollView scrollContent;

  public final LinearLayout layoutActions;

  public final TextView textTime;

  public final ImageView imageThumb;

  public final Button buttonSecondary;

  public final ScrollView scrollBody;

  public final TextView textPrice;

  public final TextView textSubtitle;

  public final TextView textCount;

  public final TextView textStatus;

  public final LinearLayout layoutExtra;

  public final VideoView videoPlayer;

  public final Button buttonAction;

  public final TextView textNote;

  /**
   * Holds the LinearLayout that bind finds under ViewIds.LAYOUT_BOTTOM, passed in as the
   * constructor parameter layoutBottom.
   */
  public final LinearLayout layoutNotes;

  public final TextView textFooter;

  /**
   * Stores each view as given and does no null checks of its own; bind is the path that guarantees
   * every argument is non-null. Three parameters land in fields with other names: imageBottom in
   * buttonAudio1, flowLabels in flowSlots and layoutBottom in layoutNotes. The argument order
   * follows the field order, which differs from the lookup order in bind.
   */
  public DetailScreenBinding(FrameLayout rootView, ImageView imageTop,
      ImageView imageBottom, Button button, LinearLayout layoutTop, TextView textTitle,
      FlowLayout flowTags, LinearLayout layoutFooter, TextView textLabel, FlowLayout flowLabels,
      ImageView imageCover, LinearLayout layoutInfo, ListViewForScrollView listView,
      ScrollView scrollContent, LinearLayout layoutActions, TextView textTime, ImageView imageThumb,
      Button buttonSecondary, ScrollView scrollBody, TextView textPrice, TextView textSubtitle,
      TextView textCount, TextView textStatus, LinearLayout layoutExtra, VideoView videoPlayer,
      Button buttonAction, TextView textNote, LinearLayout layoutBottom, TextView textFooter) {
    this.rootView = rootView;
    this.imageTop = imageTop;
    this.buttonAudio1 = imageBottom;
    this.button = button;
    this.layoutTop = layoutTop;
    this.textTitle = textTitle;
    this.flowTags = flowTags;
    this.layoutFooter = layoutFooter;
    this.textLabel = textLabel;
    this.flowSlots = flowLabels;
    this.imageCover = imageCover;
    this.layoutInfo = layoutInfo;
    this.listView = listView;
    this.scrollContent = scrollContent;
    this.layoutActions = layoutActions;
    this.textTime = textTime;
    this.imageThumb = imageThumb;
    this.buttonSecondary = buttonSecondary;
    this.scrollBody = scrollBody;
    this.textPrice = textPrice;
    this.textSubtitle = textSubtitle;
    this.textCount = textCount;
    this.textStatus = textStatus;
    this.layoutExtra = layoutExtra;
    this.videoPlayer = videoPlayer;
    this.buttonAction = buttonAction;
    this.textNote = textNote;
    this.layoutNotes = layoutBottom;
    this.textFooter = textFooter;
  }

    /**
     * Returns the FrameLayout that bind received, which is the top of the inflated tree.
     */
    public FrameLayout getRoot() {
        return rootView;
    }

  public static DetailScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent without adding the root to it; attaching is then done explicitly below. Parent may be
    // null only when attachToParent is false, because otherwise addView would be called on null.
    View root = inflater.inflate(LayoutIds.DETAIL_SCREEN, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup is nested inside the previous lookup's non-null check, so the constructor is
   * reached only when all 28 views are found. On the first null, control falls out of every open
   * block to the throw below while id still holds that view's constant. For example, if the
   * TEXT_TITLE lookup returns null, the exception names the TEXT_TITLE resource and no later
   * lookups run.
   */
  public static DetailScreenBinding bind(View rootView) {
    
    // id is reassigned before each lookup so that the error message names the view that was just
    // found missing.
    int id = ViewIds.IMAGE_TOP;

    ImageView imageTop = ViewFinder.findView(rootView,id);
    if (imageTop != null) {
    
    id = ViewIds.IMAGE_BOTTOM;

    ImageView imageBottom = ViewFinder.findView(rootView,id);
    if (imageBottom != null) {
    
    id = ViewIds.BUTTON;

    Button button = ViewFinder.findView(rootView,id);
    if (button != null) {
    
    id = ViewIds.LAYOUT_TOP;

    LinearLayout layoutTop = ViewFinder.findView(rootView,id);
    if (layoutTop != null) {
    
    id = ViewIds.TEXT_TITLE;

    TextView textTitle = ViewFinder.findView(rootView,id);
    if (textTitle != null) {
    
    id = ViewIds.FLOW_TAGS;

    FlowLayout flowTags = ViewFinder.findView(rootView,id);
    if (flowTags != null) {
    
    id = ViewIds.LAYOUT_FOOTER;

    LinearLayout layoutFooter = ViewFinder.findView(rootView,id);
    if (layoutFooter != null) {
    
    id = ViewIds.TEXT_LABEL;

    TextView textLabel = ViewFinder.findView(rootView,id);
    if (textLabel != null) {
    
    id = ViewIds.FLOW_LABELS;

    FlowLayout flowLabels = ViewFinder.findView(rootView,id);
    if (flowLabels != null) {
    
    // The lookups run in this order rather than in the constructor's order, and this order decides
    // which view is reported when several are absent.
    id = ViewIds.IMAGE_THUMB;

    ImageView imageThumb = ViewFinder.findView(rootView,id);
    if (imageThumb != null) {
    
    id = ViewIds.LAYOUT_EXTRA;

    LinearLayout layoutExtra = ViewFinder.findView(rootView,id);
    if (layoutExtra != null) {
    
    id = ViewIds.LIST_VIEW;

    ListViewForScrollView listView = ViewFinder.findView(rootView,id);
    if (listView != null) {
    
    id = ViewIds.SCROLL_CONTENT;

    ScrollView scrollContent = ViewFinder.findView(rootView,id);
    if (scrollContent != null) {
    
    id = ViewIds.LAYOUT_INFO;

    LinearLayout layoutInfo = ViewFinder.findView(rootView,id);
    if (layoutInfo != null) {
    
    id = ViewIds.TEXT_COUNT;

    TextView textCount = ViewFinder.findView(rootView,id);
    if (textCount != null) {
    
    id = ViewIds.IMAGE_COVER;

    ImageView imageCover = ViewFinder.findView(rootView,id);
    if (imageCover != null) {
    
    id = ViewIds.BUTTON_SECONDARY;

    Button buttonSecondary = ViewFinder.findView(rootView,id);
    if (buttonSecondary != null) {
    
    id = ViewIds.SCROLL_BODY;

    ScrollView scrollBody = ViewFinder.findView(rootView,id);
    if (scrollBody != null) {
    
    id = ViewIds.TEXT_SUBTITLE;

    TextView textSubtitle = ViewFinder.findView(rootView,id);
    if (textSubtitle != null) {
    
    id = ViewIds.TEXT_PRICE;

    TextView textPrice = ViewFinder.findView(rootView,id);
    if (textPrice != null) {
    
    id = ViewIds.TEXT_TIME;

    TextView textTime = ViewFinder.findView(rootView,id);
    if (textTime != null) {
    
    id = ViewIds.TEXT_STATUS;

    TextView textStatus = ViewFinder.findView(rootView,id);
    if (textStatus != null) {
    
    id = ViewIds.LAYOUT_ACTIONS;

    LinearLayout layoutActions = ViewFinder.findView(rootView,id);
    if (layoutActions != null) {
    
    id = ViewIds.VIDEO_PLAYER;

    VideoView videoPlayer = ViewFinder.findView(rootView,id);
    if (videoPlayer != null) {
    
    id = ViewIds.BUTTON_ACTION;

    Button buttonAction = ViewFinder.findView(rootView,id);
    if (buttonAction != null) {
    
    id = ViewIds.TEXT_NOTE;

    TextView textNote = ViewFinder.findView(rootView,id);
    if (textNote != null) {
    
    id = ViewIds.LAYOUT_BOTTOM;

    LinearLayout layoutBottom = ViewFinder.findView(rootView,id);
    if (layoutBottom != null) {
    
    id = ViewIds.TEXT_FOOTER;

    TextView textFooter = ViewFinder.findView(rootView,id);
    if (textFooter != null) {
      // The cast requires the layout's root to be a FrameLayout; any other root type fails here
      // with ClassCastException.
      return new DetailScreenBinding((FrameLayout) rootView, imageTop, imageBottom, button, layoutTop, textTitle, flowTags, layoutFooter, textLabel, flowLabels, imageCover, layoutInfo, listView, scrollContent, layoutActions, textTime, imageThumb, buttonSecondary, scrollBody, textPrice, textSubtitle, textCount, textStatus, layoutExtra, videoPlayer, buttonAction, textNote, layoutBottom, textFooter);
    }}}}}}}}}}}}}}}}}}}}}}}}}}}}
    // getResourceName turns the numeric id into its package:type/entry resource name for the
    // message.
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }
}
