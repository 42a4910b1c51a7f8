package res;

import com.calsatro.xgnyyqsb.R;

/** Raw sounds of the app, under the names this code reads. */
public final class RawIds {
    public static final int BG_MUSIC = R.raw.bg_music;
    public static final int NOTICE_SOUND = R.raw.notice_sound;
    public static final int SUCCESS_SOUND = R.raw.success_sound;
}
