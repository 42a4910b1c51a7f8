package common;

/** The dictation unit and its word list, handed between the listening screens. */
public final class Global {
    public static String rootUnit;
    public static String parentUnit;
    public static String childUnit;
    public static String cachedJson;
}
