package res;

import com.calsatro.xgnyyqsb.R;

/** Colors of the app, under the names this code reads. */
public final class ColorIds {
    public static final int correctColor = R.color.correctColor;
    public static final int wrongColor = R.color.wrongColor;
}
