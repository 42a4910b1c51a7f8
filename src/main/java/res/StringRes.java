package res;

import com.calsatro.xgnyyqsb.R;

/** Strings of the app, under the names this code reads. */
public final class StringRes {
    public static final int appName = R.string.appName;
    public static final int app_name = R.string.app_name;
}
