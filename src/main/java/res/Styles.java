package res;

import com.calsatro.xgnyyqsb.R;

/** Styles of the app, under the names this code reads. */
public final class Styles {
    public static final int noTitleSytle = R.style.noTitleSytle;
}
