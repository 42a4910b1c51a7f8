/*
 * Names fifty-five raw ids as public static ints, read by other classes through the class name.
 * The class declares no methods and no constructor, so callers can only read or overwrite these
 * fields.
 */
package app.ids;

/**
 * Declared abstract, which blocks new RawIds() while still allowing subclasses; a subclass sees
 * these same static fields, not copies of them.
 */
public abstract class RawIds
{
    /**
     * Values run from 2131099739 (rawSlot08) to 2131099963 (rawSlot45) and are listed out of
     * numeric order, so slot numbers say nothing about which id is larger.
     */
    public static int rawSlot01 = 2131099868;
    /**
     * Because none of these fields is final, a value reassigned at runtime is seen by every later
     * reader, and the names can't be used as switch case labels or annotation arguments.
     */
    public static int rawSlot02 = 2131099777;
    public static int rawSlot03 = 2131099740;
    public static int rawSlot04 = 2131099814;
    public static int rawSlot05 = 2131099855;
    public static int rawSlot06 = 2131099956;
    public static int rawSlot07 = 2131099817;
    public static int rawSlot08 = 2131099739;
    public static int rawSlot09 = 2131099778;
    public static int rawSlot10 = 2131099945;
    public static int rawSlot11 = 2131099895;
    public static int rawSlot12 = 2131099748;
    public static int rawSlot13 = 2131099894;
    public static int rawSlot14 = 2131099847;
    public static int rawSlot15 = 2131099753;
    public static int rawSlot16 = 2131099854;
    public static int rawSlot17 = 2131099741;
    public static int rawSlot18 = 2131099955;
    public static int rawSlot19 = 2131099870;
    public static int rawSlot20 = 2131099946;
    public static int rawSlot21 = 2131099928;
    public static int rawSlot22 = 2131099871;
    public static int rawSlot23 = 2131099763;
    public static int rawSlot24 = 2131099850;
    public static int rawSlot25 = 2131099897;
    public static int rawSlot26 = 2131099947;
    public static int rawSlot27 = 2131099812;
    public static int rawSlot28 = 2131099781;
    public static int rawSlot29 = 2131099811;
    public static int rawSlot30 = 2131099856;
    public static int rawSlot31 = 2131099869;
    public static int rawSlot32 = 2131099813;
    public static int rawSlot33 = 2131099768;
    public static int rawSlot34 = 2131099916;
    public static int rawSlot35 = 2131099784;
    public static int rawSlot36 = 2131099886;
    public static int rawSlot37 = 2131099816;
    public static int rawSlot38 = 2131099937;
    public static int rawSlot39 = 2131099758;
    public static int rawSlot40 = 2131099957;
    public static int rawSlot41 = 2131099783;
    public static int rawSlot42 = 2131099848;
    public static int rawSlot43 = 2131099818;
    public static int rawSlot44 = 2131099745;
    public static int rawSlot45 = 2131099963;
    public static int rawSlot46 = 2131099747;
    public static int rawSlot47 = 2131099757;
    public static int rawSlot48 = 2131099746;
    public static int rawSlot49 = 2131099952;
    public static int rawSlot50 = 2131099887;
    public static int rawSlot51 = 2131099744;
    public static int rawSlot52 = 2131099939;
    public static int rawSlot53 = 2131099872;
    public static int rawSlot54 = 2131099958;
    public static int rawSlot55 = 2131099949;
}
