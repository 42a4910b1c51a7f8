/*
 * Maps names to int resource ids, where each name's number is the id's offset from a shared base,
 * so layout48, layout49 and layout50 hold consecutive values 2131230768, 2131230769 and
 * 2131230770. Fields are public, static and non-final, and appear in no numeric order.
 */
package app.resources;

// Resource ids, named after their entry index.
public abstract class LayoutIds2 {
public static int layout488 = 2131231208;
/**
 * Breaks the naming pattern but follows the same numbering: its value is one above layout148's
 * 2131230868, which puts it at entry 149.
 */
public static int AppConfig = 2131230869;
public static int layout49 = 2131230769;
public static int layout250 = 2131230970;
public static int layout486 = 2131231206;
public static int layout333 = 2131231053;
/**
 * The smallest value in this class; every other id here lies above it, up to layout581 at
 * 2131231301.
 */
public static int layout48 = 2131230768;
public static int layout159 = 2131230879;
public static int layout572 = 2131231292;
public static int layout515 = 2131231235;
public static int layout62 = 2131230782;
public static int layout513 = 2131231233;
public static int layout421 = 2131231141;
public static int layout63 = 2131230783;
public static int layout482 = 2131231202;
public static int layout50 = 2131230770;
public static int layout490 = 2131231210;
public static int layout574 = 2131231294;
public static int layout553 = 2131231273;
public static int layout491 = 2131231211;
public static int layout114 = 2131230834;
public static int layout481 = 2131231201;
public static int layout533 = 2131231253;
public static int layout581 = 2131231301;
public static int layout212 = 2131230932;
public static int layout160 = 2131230880;
public static int layout205 = 2131230925;
public static int layout487 = 2131231207;
public static int layout489 = 2131231209;
public static int layout240 = 2131230960;
public static int layout148 = 2131230868;
public static int layout534 = 2131231254;
public static int layout168 = 2131230888;
public static int layout493 = 2131231213;
public static int layout258 = 2131230978;
public static int layout554 = 2131231274;
public static int layout71 = 2131230791;
public static int layout167 = 2131230887;
public static int layout480 = 2131231200;
public static int layout364 = 2131231084;
public static int layout54 = 2131230774;
public static int layout60 = 2131230780;
public static int layout66 = 2131230786;
public static int layout56 = 2131230776;
public static int layout500 = 2131231220;
public static int layout53 = 2131230773;
public static int layout571 = 2131231291;
public static int layout492 = 2131231212;

}
