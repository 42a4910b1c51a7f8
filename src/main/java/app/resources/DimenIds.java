/*
 * Holds integer identifiers for dimension values; all eight share the upper half 0x7f05 and, like
 * the other id classes, are static but not final.
 */
package app.resources;

public abstract class DimenIds {
  public static int dimenMarginSmall = 0x7f050006;

  public static int dimenMarginLarge = 0x7f050005;

  public static int dimenTextSize = 0x7f050018;

  public static int dimenPadding = 0x7f050013;

  public static int dimenIconSize = 0x7f050015;

  public static int dimenCornerRadius = 0x7f050017;

  public static int dimenElevation = 0x7f050016;

  public static int dimenSpacing = 0x7f050014;
}
