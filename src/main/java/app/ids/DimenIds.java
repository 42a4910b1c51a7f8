/*
 * Names eight dimension ids as non-final static ints; the values are distinct and run from
 * 2131165323 to 2131165370.
 */
package app.ids;

public abstract class DimenIds
{
    public static int dimenSlot01 = 2131165327;
    public static int dimenSlot02 = 2131165323;
    public static int dimenSlot03 = 2131165370;
    public static int dimenSlot04 = 2131165354;
    public static int dimenSlot05 = 2131165362;
    public static int dimenSlot06 = 2131165365;
    public static int dimenSlot07 = 2131165363;
    public static int dimenSlot08 = 2131165356;
}
