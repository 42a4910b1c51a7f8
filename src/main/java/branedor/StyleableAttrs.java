/*
 * Holds public, non-final static int arrays of attribute ids grouped for styled views, plus a
 * static int counter; nothing in this class reads or changes them.
 */
package branedor;

/**
 * Attribute id arrays for styled views.
 */
public abstract class StyleableAttrs {

  public static int unusedCounter;
  public static int[] attrsGroupA={16843173, 16843551, 2130903080};

  public static int[] attrsGroupB={2130903386, 2130903387, 2130903388,
      2130903389, 2130903390, 2130903391};

  public static int[] attrsGroupC={16844082, 16844083, 16844095, 16844143,
      16844144, 2130903384, 2130903392, 2130903393, 2130903394, 2130903861};

  public static int[] attrsGroupD={16843165, 16843166, 16843169, 16843170,
      16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050,
      16844051};

  /**
   * Its first entry repeats the first entry of attrsGroupA.
   */
  public static int[] attrsGroupE={16843173, 16844052};

  public static int[] attrsGroupF={16842948, 16842987, 16842993, 2130903358,
      2130903359, 2130903360, 2130903361, 2130903362, 2130903472, 2130903674,
      2130903709, 2130903715};

  /**
   * Single entry, equal to the first entry of attrsGroupF.
   */
  public static int[] attrsGroupG={16842948};
}
