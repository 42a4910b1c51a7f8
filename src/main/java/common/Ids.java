/*
 * Re-exports the app's generated R.id view ids as static int constants under the same names, so
 * code in this package can use them without importing the app's R. Each field copies the id of the
 * same name. If a view id is renamed or removed in the layouts, compilation fails here and not at
 * the call sites.
 */
package common;

import com.calsatro.xgnyyqsb.R;

/** View ids of the app, under the names this code reads. */
public final class Ids {
    /**
     * Each value is only an int resource id, not a view. A caller must still look the view up, for
     * example with findViewById, inside a layout that actually contains that id.
     */
    public static final int iv_group_arrow = R.id.iv_group_arrow;
    public static final int layout_extra = R.id.layout_extra;
    public static final int layout_label = R.id.layout_label;
    public static final int layout_link = R.id.layout_link;
    public static final int layout_meaning = R.id.layout_meaning;
    public static final int layout_note = R.id.layout_note;
    public static final int layout_pinyin = R.id.layout_pinyin;
    public static final int layout_ref = R.id.layout_ref;
    public static final int layout_remark = R.id.layout_remark;
    public static final int layout_sentence = R.id.layout_sentence;
    public static final int layout_translation = R.id.layout_translation;
    public static final int list_details = R.id.list_details;
    public static final int tv_extra = R.id.tv_extra;
    public static final int tv_group_page = R.id.tv_group_page;
    public static final int tv_group_title = R.id.tv_group_title;
    public static final int tv_hint = R.id.tv_hint;
    public static final int tv_label = R.id.tv_label;
    public static final int tv_link = R.id.tv_link;
    public static final int tv_mark = R.id.tv_mark;
    public static final int tv_meaning = R.id.tv_meaning;
    public static final int tv_note = R.id.tv_note;
    public static final int tv_number = R.id.tv_number;
    public static final int tv_original = R.id.tv_original;
    public static final int tv_pinyin = R.id.tv_pinyin;
    public static final int tv_ref = R.id.tv_ref;
    public static final int tv_remark = R.id.tv_remark;
    public static final int tv_sentence = R.id.tv_sentence;
    public static final int tv_translation = R.id.tv_translation;
}
