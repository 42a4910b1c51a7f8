package app.res2;

import com.calsatro.xgnyyqsb.R;

/** Images of the app, under the names this code reads. */
public final class DimenIdsHolder {
    public static final int dimenElevation = R.drawable.dimen_elevation;
}
