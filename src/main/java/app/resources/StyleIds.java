/*
 * Holds the single style identifier, 0x7f040000, for the app theme.
 */
package app.resources;

public abstract class StyleIds {
  public static int styleAppTheme = 0x7f040000;
}
