package res;

import com.calsatro.xgnyyqsb.R;

/** Colors of the app, under the names this code reads. */
public final class Colors {
    public static final int miscFlip = R.color.miscFlip;
    public static final int miscPulse = R.color.miscPulse;
    public static final int miscSpin = R.color.miscSpin;
}
