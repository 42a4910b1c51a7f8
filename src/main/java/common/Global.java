package common;

/** The dictation word list, handed between the listening screens. */
public final class Global {
    public static String cachedJson;
}
