/*
 * Holds integer identifiers for named colors as static fields of an abstract class, read as
 * ColorIds.colorAccent without any instance. Every value shares the upper half 0x7f0b, so none
 * equals an id in the sibling classes.
 */
package app.resources;

public abstract class ColorIds {
  /**
   * Not final, so not a compile-time constant: readers fetch the current value, and any assignment
   * changes it for all of them.
   */
  public static int colorAccent = 0x7f0b0012;

  public static int colorPrimary = 0x7f0b0002;

  public static int colorBackground = 0x7f0b00af;

  public static int colorSurface = 0x7f0b0000;

  public static int colorOnPrimary = 0x7f0b0013;

  public static int colorText = 0x7f0b000c;

  public static int colorDivider = 0x7f0b000d;

  public static int colorSecondary = 0x7f0b0003;

  public static int colorBorder = 0x7f0b0010;

  public static int colorMenu = 0x7f0b0019;

  public static int colorTab = 0x7f0b0015;

  public static int colorSheet = 0x7f0b0018;

  public static int colorHint = 0x7f0b001b;

  public static int colorNotice = 0x7f0b0011;

  public static int colorTooltip = 0x7f0b0017;

  public static int colorSearch = 0x7f0b000f;

  public static int colorHeader = 0x7f0b0016;

  public static int colorEmpty = 0x7f0b0006;

  public static int colorError = 0x7f0b000b;

  public static int colorLoading = 0x7f0b000e;

  public static int colorRetry = 0x7f0b0007;

  public static int colorOverlay = 0x7f0b0005;
}
