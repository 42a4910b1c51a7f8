/*
 * Collects the app's layout resource ids as int constants under the names the rest of the code
 * reads. Each value comes straight from the app's generated R class. The explicit import takes
 * precedence over app.res2.R, which sits in this same package. Every constant is a plain int, so a
 * layout id passed where a style or drawable id is expected still compiles and fails only when it
 * is used.
 */
package app.res2;

import com.calsatro.xgnyyqsb.R;

/** Layouts of the app, under the names this code reads. */
public final class LayoutIds {
    /**
     * Upper-case, camel-case and underscore names all occur here; callers must match each spelling
     * exactly.
     */
    public static final int DETAIL_SCREEN = R.layout.detail_screen;
    public static final int GRID_SCREEN = R.layout.grid_screen;
    public static final int adItem = R.layout.ad_item;
    public static final int alertDialog = R.layout.alert_dialog;
    public static final int buttonList = R.layout.button_list;
    public static final int childLayout = R.layout.child_layout;
    public static final int exampleItem = R.layout.example_item;
    public static final int exerciseOptionItem = R.layout.exercise_option_item;
    public static final int expandableList = R.layout.expandable_list;
    public static final int flowPanel = R.layout.flow_panel;
    public static final int grid = R.layout.grid;
    public static final int groupLayout = R.layout.group_layout;
    public static final int imageTextGrid = R.layout.image_text_grid;
    public static final int itemBlankOption = R.layout.item_blank_option;
    public static final int itemGameUnit = R.layout.item_game_unit;
    public static final int itemLayout = R.layout.item_layout;
    public static final int itemOption = R.layout.item_option;
    public static final int itemQuestionNumber = R.layout.item_question_number;
    public static final int itemRecord = R.layout.item_record;
    public static final int item_book = R.layout.item_book;
    public static final int item_book_type = R.layout.item_book_type;
    public static final int layoutBlankItem = R.layout.layout_blank_item;
    public static final int layoutItem = R.layout.layout_item;
    /**
     * StyleRes also declares listDialog and messageDialog as style ids, while these two are layout
     * ids.
     */
    public static final int listDialog = R.layout.list_dialog;
    public static final int listPanel = R.layout.list_panel;
    public static final int mainView = R.layout.main_view;
    public static final int messageDialog = R.layout.message_dialog;
    public static final int numberItem = R.layout.number_item;
    public static final int orderItem = R.layout.order_item;
    public static final int pay_result_layout = R.layout.pay_result_layout;
    public static final int popup_permission_tip = R.layout.popup_permission_tip;
    public static final int qrDialog = R.layout.qr_dialog;
    public static final int recordListHeader = R.layout.record_list_header;
    public static final int recordListItem = R.layout.record_list_item;
    public static final int recordSelectDialog = R.layout.record_select_dialog;
    public static final int resultItem = R.layout.result_item;
    public static final int timedToast = R.layout.timed_toast;
    public static final int toast = R.layout.toast;
    /**
     * The constant name does not match the resource text_unit_item, so search for both when
     * renaming.
     */
    public static final int unitItem = R.layout.text_unit_item;
    public static final int updateLayout = R.layout.update_layout;
    public static final int wordItem = R.layout.word_item;
    public static final int wordItemLayout = R.layout.word_item_layout;
    /**
     * word_item is a separate constant from wordItem and wordItemLayout above, and it inflates
     * game_card.
     */
    public static final int word_item = R.layout.game_card;
}
