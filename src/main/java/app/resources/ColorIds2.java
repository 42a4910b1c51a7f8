/*
 * Maps names to int resource ids, where the number in each name equals the id minus a shared base:
 * color9 and color10 hold values that differ by one.
 */
package app.resources;

// Resource ids, named after their entry index.
public abstract class ColorIds2 {
public static int color10 = 2131099658;
public static int color9 = 2131099657;
public static int color55 = 2131099703;
public static int color347 = 2131099995;
public static int color22 = 2131099670;
public static int color351 = 2131099999;
public static int color350 = 2131099998;
public static int color41 = 2131099689;
public static int color54 = 2131099702;
public static int color348 = 2131099996;
public static int color42 = 2131099690;
public static int color23 = 2131099671;

}
