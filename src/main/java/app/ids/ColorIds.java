/*
 * Names fourteen colour ids as non-final static ints, read by other classes through the class
 * name.
 */
package app.ids;

public abstract class ColorIds
{
    /**
     * All fourteen values are distinct and lie between 2131034206 and 2131034314, so no two names
     * map to the same id.
     */
    public static int colorSlot01 = 2131034314;
    public static int colorSlot02 = 2131034210;
    public static int colorSlot03 = 2131034206;
    public static int colorSlot04 = 2131034260;
    public static int colorSlot05 = 2131034261;
    public static int colorSlot06 = 2131034211;
    public static int colorSlot07 = 2131034310;
    public static int colorSlot08 = 2131034311;
    public static int colorSlot09 = 2131034292;
    public static int colorSlot10 = 2131034213;
    public static int colorSlot11 = 2131034259;
    public static int colorSlot12 = 2131034262;
    public static int colorSlot13 = 2131034258;
    public static int colorSlot14 = 2131034212;
}
