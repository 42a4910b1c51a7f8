/*
 * Resource ids as mutable static ints: eighteen fixed 0x7f07 literals, then two values read from
 * R.drawable when the class initializes.
 */
package app.res2;

import com.calsatro.xgnyyqsb.R;

public abstract class DimenIds {
    public static int dimenPadding = 0x7f0700a1;
    public static int dimenMargin = 0x7f070066;
    public static int dimenTextSize = 0x7f070061;
    public static int dimenIconSize = 0x7f0700a2;
    public static int dimenRadius = 0x7f07009a;
    public static int dimenSpacing = 0x7f07009b;
    public static int dimenExtra = 0x7f070067;
    public static int dimenHeight = 0x7f07009f;
    public static int dimenWidth = 0x7f0700a7;
    public static int dimenInset = 0x7f0700a0;
    public static int dimenElevation = 0x7f0700df;
    public static int dimenGap = 0x7f07009d;
    public static int dimenLarge = 0x7f0700db;
    public static int dimenSmall = 0x7f070069;
    public static int dimenMedium = 0x7f070081;
    public static int dimenTiny = 0x7f07009c;
    public static int dimenXSmall = 0x7f07006a;
    public static int dimenMini = 0x7f070068;
    /**
     * These two follow whatever ids the resource build gives R.drawable, while the literals above
     * stay fixed and can drift from the generated table if resources change.
     */
    public static int dimenCopy = R.drawable.dimen_copy;
    public static int dimenFirst = R.drawable.dimen_first;
}
