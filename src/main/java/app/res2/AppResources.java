/*
 * Holds resource-id aliases in nested groups, plus a static hand-off slot for the test unit opened
 * from a list screen. Each constant copies the generated id of the resource named on its right, so
 * callers use the left-hand name and a resource rename only touches the right-hand side. The
 * nested HtmlUtils fields are process-wide statics: one screen writes them and a later screen
 * reads them back. They return to null when the process restarts.
 */
package app.res2;

import android.text.Spanned;

import com.calsatro.xgnyyqsb.R;

import app.exercise.ExerciseUnit;

/** Resource ids of the app grouped by the names this code reads, and the unit hand-off state. */
public final class AppResources {
    public static final class DimenIds {
        public static final int dimenElevation = R.drawable.dimen_elevation;
    }

    /**
     * Some names here, such as contentLayout and headerLayout, read the same generated id as
     * constants in app.R, so both lookups find one view.
     */
    public static final class IdRes {
        public static final int actionButton = R.id.actionButton;
        public static final int actionRow = R.id.actionRow;
        public static final int backIcon = R.id.backIcon;
        public static final int badgeId = R.id.badgeId;
        public static final int bottomBar = R.id.bottomBar;
        public static final int categoryFlow = R.id.categoryFlow;
        public static final int clickId = R.id.clickId;
        public static final int closeIcon = R.id.closeIcon;
        public static final int commentCountText = R.id.commentCountText;
        public static final int commentPanel = R.id.commentPanel;
        public static final int containerId = R.id.containerId;
        public static final int contentLayout = R.id.contentLayout;
        public static final int contentScroll = R.id.contentScroll;
        public static final int coverImage = R.id.coverImage;
        public static final int dateText = R.id.dateText;
        public static final int descScroll = R.id.descScroll;
        public static final int descText = R.id.descText;
        public static final int durationText = R.id.durationText;
        public static final int episodeList = R.id.episodeList;
        public static final int extraLayout = R.id.extraLayout;
        public static final int fullscreenIcon = R.id.fullscreenIcon;
        public static final int headerLayout = R.id.headerLayout;
        public static final int itemIcon = R.id.itemIcon;
        public static final int itemText = R.id.itemText;
        public static final int iconId = R.id.iconId;
        public static final int iconImage = R.id.iconImage;
        public static final int idAnswer = R.id.idAnswer;
        public static final int idImage = R.id.idImage;
        public static final int idMark = R.id.idMark;
        public static final int infoPanel = R.id.infoPanel;
        public static final int labelText = R.id.labelText;
        public static final int optionImage = R.id.optionImage;
        public static final int likeButton = R.id.likeButton;
        public static final int likeCountText = R.id.likeCountText;
        public static final int listPanel = R.id.listPanel;
        public static final int playButton = R.id.playButton;
        public static final int progressIcon = R.id.progressIcon;
        public static final int shareCountText = R.id.shareCountText;
        public static final int shareIcon = R.id.shareIcon;
        public static final int shareRow = R.id.shareRow;
        public static final int subtitleId = R.id.subtitleId;
        public static final int tagFlow = R.id.tagFlow;
        public static final int timeText = R.id.timeText;
        public static final int titleId = R.id.titleId;
        public static final int titleText = R.id.titleText;
        public static final int videoView = R.id.videoView;
        public static final int viewCountText = R.id.viewCountText;
    }

    /**
     * The left-hand names differ from the resource names (unitItem is listen_unit_item, itemLayout
     * is exercise_unit_item), so search by the right-hand side when renaming a layout.
     */
    public static final class LayoutIds {
        public static final int itemExerciseBlank = R.layout.item_exercise_blank;
        public static final int itemLayout = R.layout.exercise_unit_item;
        public static final int optionItem = R.layout.option_item;
        public static final int playerLayout = R.layout.player_layout;
        public static final int sentenceItem = R.layout.sentence_item;
        public static final int unitItem = R.layout.listen_unit_item;
    }

    /**
     * These ids come from the mipmap resource type, grouped under layout-style names.
     */
    public static final class LayoutIds2 {
        public static final int layoutAlt = R.mipmap.layout_alt;
        public static final int layoutDialog = R.mipmap.layout_dialog;
        public static final int layoutHeader = R.mipmap.layout_header;
        public static final int layoutPanel = R.mipmap.layout_panel;
        public static final int layoutBody = R.mipmap.layout_body;
        public static final int layoutRow = R.mipmap.layout_row;
        public static final int layoutTitle = R.mipmap.layout_title;
        public static final int layoutWide = R.mipmap.layout_wide;
    }

    public static final class MiscIds {
        public static final int miscBlink = R.color.miscBlink;
        public static final int miscFlip = R.color.miscFlip;
        public static final int miscPulse = R.color.miscPulse;
        public static final int miscSpin = R.color.miscSpin;
    }

    /** The unit opened from a unit list. */
    public static final class HtmlUtils {
        /**
         * Null until a unit list assigns it; a screen reading it earlier gets null.
         */
        public static ExerciseUnit selectedUnit;
        /**
         * Kept as separate strings beside selectedUnit, and nothing here keeps them in step with
         * it. A writer that changes only selectedUnit leaves these holding the previous unit's
         * values.
         */
        public static String selectedUnitId;
        public static String selectedCount;
        public static String selectedTitle;

        /**
         * The fully qualified name is needed because, inside this nested class, the simple name
         * HtmlUtils means the nested class itself. An unqualified call would recurse into this
         * method without end.
         */
        public static Spanned fromHtml(String source) {
            return app.res2.HtmlUtils.fromHtml(source);
        }
    }
}
