/*
 * Holds integer identifiers for drawable icons as static, non-final int fields, so a value read
 * now can differ from one read after code reassigns the field. All share the upper half 0x7f07 and
 * differ only in their low byte, so an id here never equals a color, layout or view id from the
 * sibling classes.
 */
package app.resources;

public abstract class DrawableIds {
  public static int drawableIconSettings = 0x7f07004b;

  public static int drawableIconMenu = 0x7f07001b;

  public static int drawableIconHome = 0x7f070008;

  public static int drawableIconClose = 0x7f07003c;

  public static int drawableIconAlert = 0x7f070049;

  public static int drawableIconCheck = 0x7f07003e;

  public static int drawableIconBack = 0x7f070006;

  public static int drawableIconList = 0x7f07001e;

  public static int drawableIconGrid = 0x7f07005a;

  public static int drawableIconPage = 0x7f070054;

  /**
   * drawableIconSearch (0x7f070010) and drawableIconFind (0x7f070017) are different ids, not
   * aliases of one another.
   */
  public static int drawableIconSearch = 0x7f070010;

  public static int drawableIconHeader = 0x7f070053;

  public static int drawableIconFooter = 0x7f070040;

  public static int drawableIconImage = 0x7f070015;

  public static int drawableIconDivider = 0x7f070048;

  public static int drawableIconInfo = 0x7f070009;

  public static int drawableIconCard = 0x7f07004d;

  public static int drawableIconStar = 0x7f070057;

  public static int drawableIconTable = 0x7f07004f;

  public static int drawableIconPlaylist = 0x7f070019;

  public static int drawableIconTab = 0x7f070047;

  public static int drawableIconDown = 0x7f070055;

  public static int drawableIconMore = 0x7f070025;

  public static int drawableIconPager = 0x7f070020;

  public static int drawableIconSheet = 0x7f070024;

  public static int drawableIconSpinner = 0x7f07004a;

  public static int drawableIconToggle = 0x7f07004c;

  public static int drawableIconText = 0x7f070031;

  public static int drawableIconNotice = 0x7f07001a;

  public static int drawableIconWarning = 0x7f070056;

  public static int drawableIconHint = 0x7f070023;

  public static int drawableIconLoading = 0x7f070051;

  /**
   * The outline star is its own id, 0x7f07003d, distinct from drawableIconStar at 0x7f070057.
   */
  public static int drawableIconStarOutline = 0x7f07003d;

  public static int drawableIconBell = 0x7f070058;

  public static int drawableIconFind = 0x7f070017;

  public static int drawableIconBookmark = 0x7f070021;

  public static int drawableIconDrawer = 0x7f070046;

  public static int drawableIconBottom = 0x7f07003f;

  public static int drawableIconEmpty = 0x7f07000d;

  public static int drawableIconError = 0x7f07000f;

  /**
   * drawableIconRefresh and drawableIconRetry hold different values, 0x7f070016 and 0x7f07000e, so
   * code comparing against one will not match the other.
   */
  public static int drawableIconRefresh = 0x7f070016;

  public static int drawableIconRetry = 0x7f07000e;

  public static int drawableIconSplash = 0x7f070052;

  public static int drawableIconClear = 0x7f07000a;

  public static int drawableIconLink = 0x7f070059;

  public static int drawableIconWidget = 0x7f070050;
}
