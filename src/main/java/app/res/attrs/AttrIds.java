/*
 * Integer mode constants and resource attribute id arrays, stored as mutable statics with no
 * logic.
 */
package app.res.attrs;

public abstract class AttrIds {
    /**
     * Mode values repeat: defaultMode, gravityMode and orientationMode are 0; visibilityMode,
     * typeMode and layoutMode are 1; sizeMode and shapeMode are 2; scaleMode and stateMode are 3.
     * None of these can be identified by its value alone.
     */
    public static int sizeMode = 0x00000002;
    public static int defaultMode = 0x00000000;
    public static int scaleMode = 0x00000003;
    public static int gravityMode = 0x00000000;
    public static int visibilityMode = 0x00000001;
    public static int orientationMode = 0x00000000;
    public static int typeMode = 0x00000001;
    public static int stateMode = 0x00000003;
    public static int alignMode = 0x00000005;
    public static int layoutMode = 0x00000001;
    public static int displayMode = 0x00000004;
    public static int shapeMode = 0x00000002;

    /**
     * Each array lists its ids in ascending order, with framework 0x0101 ids before app 0x7f ids.
     */
    public static int[] themeAttrs = {0x0101011c, 0x01010194, 0x01010195, 0x01010196, 0x0101030c, 0x0101030d};
    public static int[] frameAttrs = {0x010100d0, 0x01010199};
    public static int[] textAttrs = {0x01010199, 0x01010449, 0x0101044a, 0x0101044b};
    public static int[] iconAttrs = {0x010101a5, 0x0101031f, 0x7f030028};
    public static int[] buttonAttrs = {0x7f03015a, 0x7f03015b, 0x7f03015c, 0x7f03015d, 0x7f03015e, 0x7f03015f};
    public static int[] cardAttrs = {0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f030158, 0x7f030160, 0x7f030161, 0x7f030162, 0x7f030335};
    public static int[] badgeAttrs = {0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4, 0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513};
    public static int[] tabAttrs = {0x010101a5, 0x01010514};
    /**
     * Holds the same six ids as themeAttrs in the same order, but as a separate array object, so
     * writes to one leave the other unchanged.
     */
    public static int[] toolbarAttrs = {0x0101011c, 0x01010194, 0x01010195, 0x01010196, 0x0101030c, 0x0101030d};
    public static int[] dialogAttrs = {0x01010199};
}
