package core;

/** Two-digit time fields. */
public final class TimeFormat {
    public static String pad(int value) {
        return app.res2.TimeFormatter.twoDigits(value);
    }
}
