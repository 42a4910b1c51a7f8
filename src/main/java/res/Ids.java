/*
 * View ids copied from R.id, each under exactly the same name as its resource. IdRes differs:
 * there some constants point at differently named ids, such as radioWechat at optionOneId.
 */
package res;

import com.calsatro.xgnyyqsb.R;

/** View ids of the app, under the names this code reads. */
public final class Ids {
    /**
     * Entries are in alphabetical order. Because each value comes from R.id, renaming an id in a
     * layout stops this file compiling until the entry is updated.
     */
    public static final int apk_download_progress = R.id.apk_download_progress;
    public static final int app_list_view = R.id.app_list_view;
    public static final int back = R.id.back;
    public static final int idEnglish = R.id.idEnglish;
    public static final int idErrorCount = R.id.idErrorCount;
    public static final int idRightCount = R.id.idRightCount;
    public static final int idTryCount = R.id.idTryCount;
    public static final int item_download_button = R.id.item_download_button;
    public static final int item_icon = R.id.item_icon;
    public static final int item_link_button = R.id.item_link_button;
    public static final int item_share_button = R.id.item_share_button;
    public static final int item_title = R.id.item_title;
    public static final int percent_text = R.id.percent_text;
    public static final int progress_container = R.id.progress_container;
    public static final int qr_code_hint = R.id.qr_code_hint;
    public static final int qr_image = R.id.qr_image;
    public static final int title = R.id.title;
    public static final int toolbar = R.id.toolbar;
}
