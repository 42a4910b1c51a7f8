package appres;

import com.calsatro.xgnyyqsb.R;

/** View ids of the app, under the names this code reads. */
public final class Ids {
    public static final int extraView = R.id.extraView;
    public static final int meaningText = R.id.meaningText;
    public static final int phoneticText = R.id.phoneticText;
    public static final int photoView = R.id.photoView;
    public static final int selectIcon = R.id.selectIcon;
    public static final int wordText = R.id.wordText;
}
