/*
 * Mutable static resource id arrays and state constants with no logic; selectedState and
 * defaultState share the value 0.
 */
package app.gif.render;

public abstract class RenderIds {
    public static int[] styleAttrs = {0x7f030169, 0x7f03018e};
    public static int[] viewAttrs = {0x7f030165, 0x7f030168, 0x7f030204, 0x7f030258};

    public static int focusedState = 0x00000001;
    public static int selectedState = 0x00000000;
    public static int checkedState = 0x00000002;
    public static int defaultState = 0x00000000;
}
