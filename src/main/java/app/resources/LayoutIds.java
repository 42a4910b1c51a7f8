/*
 * Holds integer identifiers for layouts, grouped by name into activity, dialog, fragment, item and
 * view entries, all sharing the upper half 0x7f03. The fields are static and not final, so their
 * values are read at run time rather than copied into callers. The low half runs from 0x0002 to
 * 0x031e, with no order tied to declaration.
 */
package app.resources;

public abstract class LayoutIds {
  public static int layoutActivityMain = 0x7f03024f;

  public static int layoutActivityDetail = 0x7f030025;

  /**
   * The list activity and the list view (layoutViewList, 0x7f03001e) are separate ids.
   */
  public static int layoutActivityList = 0x7f030003;

  public static int layoutActivityLogin = 0x7f0300ae;

  public static int layoutDialogAlert = 0x7f0301f9;

  public static int layoutDialogConfirm = 0x7f0300b7;

  public static int layoutFragmentHome = 0x7f030002;

  public static int layoutFragmentSettings = 0x7f030026;

  public static int layoutItemPage = 0x7f03031d;

  public static int layoutItemEntry = 0x7f03000c;

  public static int layoutItemHeader = 0x7f0302fa;

  /**
   * layoutItemFooter differs from layoutViewFooter (0x7f03031e), so an item footer and a view
   * footer are not interchangeable by id.
   */
  public static int layoutItemFooter = 0x7f0300ff;

  public static int layoutViewToolbar = 0x7f030017;

  public static int layoutViewDivider = 0x7f030188;

  public static int layoutViewBadge = 0x7f030005;

  public static int layoutViewCard = 0x7f030272;

  public static int layoutViewGrid = 0x7f030284;

  public static int layoutViewList = 0x7f03001e;

  public static int layoutViewTabs = 0x7f030118;

  public static int layoutViewFooter = 0x7f03031e;

  public static int layoutViewMenu = 0x7f0300ac;

  public static int layoutViewPager = 0x7f030033;

  public static int layoutViewSheet = 0x7f0300aa;

  public static int layoutViewSpinner = 0x7f0301fa;

  public static int layoutViewSwitch = 0x7f030270;

  public static int layoutViewTextField = 0x7f0300ad;

  public static int layoutViewToast = 0x7f030024;

  public static int layoutViewTooltip = 0x7f03007f;

  public static int layoutViewProgress = 0x7f0302a0;

  public static int layoutViewRating = 0x7f0300af;

  public static int layoutViewSearch = 0x7f03001d;

  public static int layoutViewHeaderBar = 0x7f030072;

  public static int layoutViewNavDrawer = 0x7f030113;

  public static int layoutViewBottomBar = 0x7f0300be;

  public static int layoutViewEmptyState = 0x7f030007;

  public static int layoutViewErrorState = 0x7f03000a;

  public static int layoutViewLoading = 0x7f03001b;

  public static int layoutViewRetry = 0x7f030009;

  public static int layoutViewSplash = 0x7f0302c1;

  /**
   * layoutViewOverlay shares its name part with ColorIds.colorOverlay, yet the values differ in
   * the second byte, 03 against 0b.
   */
  public static int layoutViewOverlay = 0x7f030006;

  public static int layoutViewWidget = 0x7f030285;
}
