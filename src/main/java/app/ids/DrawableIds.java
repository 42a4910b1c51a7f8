/*
 * Names seven drawable ids as non-final static ints read by name, each distinct, between
 * 2130837505 and 2130837518.
 */
package app.ids;

public abstract class DrawableIds
{
    public static int drawableSlot01 = 2130837506;
    public static int drawableSlot02 = 2130837505;
    public static int drawableSlot03 = 2130837511;
    public static int drawableSlot04 = 2130837513;
    public static int drawableSlot05 = 2130837518;
    public static int drawableSlot06 = 2130837517;
    public static int drawableSlot07 = 2130837512;
}
