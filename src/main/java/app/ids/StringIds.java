/*
 * Names thirty-two string ids as non-final static ints that other classes read through the class
 * name.
 */
package app.ids;

public abstract class StringIds
{
    /**
     * Values range from 2131755233 (stringSlot07) to 2131755708 (stringSlot01); 26 of the 32 sit
     * between 2131755602 and 2131755708, and the other six, such as stringSlot03 and stringSlot31,
     * fall lower.
     */
    public static int stringSlot01 = 2131755708;
    /**
     * stringSlot02 and stringSlot08 differ by one, as do several other pairs, yet slot order
     * doesn't follow value order.
     */
    public static int stringSlot02 = 2131755610;
    public static int stringSlot03 = 2131755323;
    public static int stringSlot04 = 2131755647;
    public static int stringSlot05 = 2131755684;
    public static int stringSlot06 = 2131755653;
    public static int stringSlot07 = 2131755233;
    public static int stringSlot08 = 2131755611;
    public static int stringSlot09 = 2131755603;
    public static int stringSlot10 = 2131755656;
    public static int stringSlot11 = 2131755604;
    public static int stringSlot12 = 2131755683;
    public static int stringSlot13 = 2131755372;
    public static int stringSlot14 = 2131755607;
    public static int stringSlot15 = 2131755660;
    public static int stringSlot16 = 2131755645;
    public static int stringSlot17 = 2131755612;
    public static int stringSlot18 = 2131755633;
    public static int stringSlot19 = 2131755704;
    public static int stringSlot20 = 2131755651;
    public static int stringSlot21 = 2131755608;
    public static int stringSlot22 = 2131755625;
    public static int stringSlot23 = 2131755652;
    public static int stringSlot24 = 2131755606;
    public static int stringSlot25 = 2131755624;
    public static int stringSlot26 = 2131755659;
    public static int stringSlot27 = 2131755654;
    public static int stringSlot28 = 2131755383;
    public static int stringSlot29 = 2131755602;
    public static int stringSlot30 = 2131755605;
    public static int stringSlot31 = 2131755537;
    public static int stringSlot32 = 2131755382;
}
