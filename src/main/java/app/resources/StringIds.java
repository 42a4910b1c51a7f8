/*
 * Holds integer identifiers for text strings, all sharing the upper half 0x7f10 and held in
 * static, non-final fields.
 */
package app.resources;

public abstract class StringIds {
  public static int stringAppName = 0x7f10004a;

  public static int stringHello = 0x7f100005;

  public static int stringFooterText = 0x7f100157;

  public static int stringEmptyMessage = 0x7f100197;

  public static int stringRetryLabel = 0x7f100198;

  public static int stringOkLabel = 0x7f10018b;
}
