/*
 * Names nineteen layout ids as non-final static ints that other classes read through the class
 * name.
 */
package app.ids;

public abstract class LayoutIds
{
    /**
     * All nineteen values are distinct and fall in two clusters, 2131427401 to 2131427415 and
     * 2131427467 to 2131427481, and declaration order follows neither. Being non-final, each read
     * sees the current value rather than a copy inlined at compile time.
     */
    public static int layoutSlot01 = 2131427470;
    public static int layoutSlot02 = 2131427405;
    public static int layoutSlot03 = 2131427401;
    public static int layoutSlot04 = 2131427472;
    public static int layoutSlot05 = 2131427412;
    public static int layoutSlot06 = 2131427413;
    public static int layoutSlot07 = 2131427406;
    public static int layoutSlot08 = 2131427467;
    public static int layoutSlot09 = 2131427475;
    public static int layoutSlot10 = 2131427481;
    public static int layoutSlot11 = 2131427468;
    public static int layoutSlot12 = 2131427480;
    public static int layoutSlot13 = 2131427415;
    public static int layoutSlot14 = 2131427476;
    public static int layoutSlot15 = 2131427409;
    public static int layoutSlot16 = 2131427411;
    public static int layoutSlot17 = 2131427414;
    public static int layoutSlot18 = 2131427410;
    public static int layoutSlot19 = 2131427408;
}
