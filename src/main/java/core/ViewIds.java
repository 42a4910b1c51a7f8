package core;

import com.calsatro.xgnyyqsb.R;

/** View ids of the app, under the names this code reads. */
public final class ViewIds {
    public static final int rbNumber = R.id.rbNumber;
}
