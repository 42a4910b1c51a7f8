/*
 * Holds one mutable drawable resource id in the app's 0x7f package range.
 */
package app.res.attrs;

public abstract class DrawableIds {
    public static int drawableId = 0x7f07005b;
}
