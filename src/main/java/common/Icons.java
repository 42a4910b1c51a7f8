package common;

import com.calsatro.xgnyyqsb.R;

/** Images of the app, under the names this code reads. */
public final class Icons {
    public static final int ic_record_idle = R.drawable.ic_record_idle;
    public static final int ic_record_pause = R.drawable.ic_record_pause;
    public static final int ic_record_play = R.drawable.ic_record_play;
}
