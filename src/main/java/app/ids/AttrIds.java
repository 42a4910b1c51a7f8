/*
 * Holds a fixed table of integer ids for attributes, one public static int per slot, which other
 * classes read through the class name. The class declares no methods, so its only job is to give
 * each number a name that callers look up and pass on as a plain int.
 */
package app.ids;

/**
 * Declared abstract, so new AttrIds() won't compile, but a subclass may still exist; it would
 * share these same static fields.
 */
public abstract class AttrIds
{
    /**
     * These fields aren't final, so they aren't compile-time constants: every read fetches the
     * current value, any code may reassign one, and none can serve as a switch case label. The 43
     * values span 2130903085 to 2130903864.
     */
    public static int attrSlot01 = 2130903724;
    public static int attrSlot02 = 2130903223;
    public static int attrSlot03 = 2130903091;
    public static int attrSlot04 = 2130903437;
    public static int attrSlot05 = 2130903705;
    public static int attrSlot06 = 2130903564;
    public static int attrSlot07 = 2130903085;
    public static int attrSlot08 = 2130903226;
    public static int attrSlot09 = 2130903808;
    public static int attrSlot10 = 2130903178;
    public static int attrSlot11 = 2130903805;
    public static int attrSlot12 = 2130903575;
    public static int attrSlot13 = 2130903193;
    public static int attrSlot14 = 2130903664;
    public static int attrSlot15 = 2130903110;
    public static int attrSlot16 = 2130903726;
    public static int attrSlot17 = 2130903864;
    public static int attrSlot18 = 2130903727;
    public static int attrSlot19 = 2130903217;
    public static int attrSlot20 = 2130903611;
    public static int attrSlot21 = 2130903838;
    public static int attrSlot22 = 2130903350;
    public static int attrSlot23 = 2130903229;
    public static int attrSlot24 = 2130903323;
    public static int attrSlot25 = 2130903723;
    public static int attrSlot26 = 2130903725;
    public static int attrSlot27 = 2130903364;
    public static int attrSlot28 = 2130903222;
    public static int attrSlot29 = 2130903841;
    public static int attrSlot30 = 2130903322;
    public static int attrSlot31 = 2130903769;
    public static int attrSlot32 = 2130903563;
    public static int attrSlot33 = 2130903214;
    public static int attrSlot34 = 2130903320;
    public static int attrSlot35 = 2130903576;
    public static int attrSlot36 = 2130903573;
    public static int attrSlot37 = 2130903130;
    public static int attrSlot38 = 2130903167;
    public static int attrSlot39 = 2130903213;
    public static int attrSlot40 = 2130903132;
    public static int attrSlot41 = 2130903790;
    public static int attrSlot42 = 2130903129;
    public static int attrSlot43 = 2130903745;
}
