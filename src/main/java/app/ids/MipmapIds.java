/*
 * Names thirty-four mipmap ids as non-final static ints read by other classes through the class
 * name; the class holds no logic.
 */
package app.ids;

public abstract class MipmapIds
{
    /**
     * The 34 values are distinct and range from 2131230840 to 2131231358; they aren't in numeric
     * order, so a slot number says nothing about which id is larger.
     */
    public static int mipmapSlot01 = 2131231284;
    public static int mipmapSlot02 = 2131231097;
    public static int mipmapSlot03 = 2131230866;
    public static int mipmapSlot04 = 2131231111;
    public static int mipmapSlot05 = 2131231282;
    public static int mipmapSlot06 = 2131231187;
    public static int mipmapSlot07 = 2131230840;
    public static int mipmapSlot08 = 2131231098;
    public static int mipmapSlot09 = 2131231090;
    public static int mipmapSlot10 = 2131231229;
    public static int mipmapSlot11 = 2131231091;
    public static int mipmapSlot12 = 2131231281;
    public static int mipmapSlot13 = 2131230893;
    public static int mipmapSlot14 = 2131231358;
    public static int mipmapSlot15 = 2131231095;
    public static int mipmapSlot16 = 2131231280;
    public static int mipmapSlot17 = 2131231105;
    public static int mipmapSlot18 = 2131231099;
    public static int mipmapSlot19 = 2131231104;
    public static int mipmapSlot20 = 2131231283;
    public static int mipmapSlot21 = 2131231285;
    public static int mipmapSlot22 = 2131231109;
    public static int mipmapSlot23 = 2131231096;
    public static int mipmapSlot24 = 2131231103;
    public static int mipmapSlot25 = 2131231115;
    public static int mipmapSlot26 = 2131231093;
    public static int mipmapSlot27 = 2131231102;
    public static int mipmapSlot28 = 2131231230;
    public static int mipmapSlot29 = 2131231228;
    public static int mipmapSlot30 = 2131230970;
    public static int mipmapSlot31 = 2131231088;
    public static int mipmapSlot32 = 2131231092;
    /**
     * mipmapSlot34 is declared ahead of mipmapSlot33; static fields initialise in textual order,
     * but since neither initializer reads another field the order changes no value.
     */
    public static int mipmapSlot34 = 2131231038;
    public static int mipmapSlot33 = 2131230894;
}
