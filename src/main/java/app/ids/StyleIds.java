/*
 * Names twenty-one style ids as non-final static ints that other classes read through the class
 * name.
 */
package app.ids;

public abstract class StyleIds
{
    /**
     * The values are distinct, lie between 2131689507 (styleSlot03) and 2131689565 (styleSlot12),
     * and are declared out of numeric order; since the fields aren't final, any code can reassign
     * one and every later read sees the new id.
     */
    public static int styleSlot01 = 2131689536;
    public static int styleSlot02 = 2131689508;
    public static int styleSlot03 = 2131689507;
    public static int styleSlot04 = 2131689542;
    public static int styleSlot05 = 2131689528;
    public static int styleSlot06 = 2131689529;
    public static int styleSlot07 = 2131689509;
    public static int styleSlot08 = 2131689532;
    public static int styleSlot09 = 2131689564;
    public static int styleSlot10 = 2131689547;
    public static int styleSlot11 = 2131689563;
    public static int styleSlot12 = 2131689565;
    public static int styleSlot13 = 2131689533;
    public static int styleSlot14 = 2131689562;
    public static int styleSlot15 = 2131689531;
    public static int styleSlot16 = 2131689561;
    public static int styleSlot17 = 2131689514;
    public static int styleSlot18 = 2131689527;
    public static int styleSlot19 = 2131689530;
    public static int styleSlot20 = 2131689515;
    public static int styleSlot21 = 2131689511;
}
