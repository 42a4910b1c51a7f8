/*
 * Pads integers below ten with a leading zero, so 7 gives "07".
 */
package app.res2;

/** Two-digit time fields. */
public final class TimeFormatter {
    public static String twoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
