package res;

import com.calsatro.xgnyyqsb.R;

/** Images of the app, under the names this code reads. */
public final class DrawableRes {
    public static final int iconLocked = R.drawable.icon_locked;
    public static final int iconUnlocked = R.drawable.icon_unlocked;
}
