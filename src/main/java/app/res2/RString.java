package app.res2;

import com.calsatro.xgnyyqsb.R;

/** Strings of the app, under the names this code reads. */
public final class RString {
    public static final int appName = R.string.appName;
    public static final int fetchUrl = R.string.fetchUrl;
    public static final int loggedInLabel = R.string.loggedInLabel;
}
