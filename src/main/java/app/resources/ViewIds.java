/*
 * Holds integer identifiers for views inside layouts, all sharing the upper half 0x7f0f in static,
 * non-final fields.
 */
package app.resources;

public abstract class ViewIds {
  public static int idButtonOk = 0x7f0f0004;

  public static int idButtonCancel = 0x7f0f0001;

  public static int idTextTitle = 0x7f0f000d;

  public static int idImageIcon = 0x7f0f000e;

  public static int idTextSubtitle = 0x7f0f0008;

  public static int idRecyclerView = 0x7f0f0011;

  public static int idProgressBar = 0x7f0f0015;

  public static int idEditText = 0x7f0f0010;

  public static int idEmptyView = 0x7f0f000a;

  public static int idErrorView = 0x7f0f000c;

  public static int idLoadingView = 0x7f0f000f;

  /**
   * idRetryButton (0x7f0f000b) is its own value, apart from idButtonOk and idButtonCancel.
   */
  public static int idRetryButton = 0x7f0f000b;

  public static int idRootLayout = 0x7f0f0009;
}
