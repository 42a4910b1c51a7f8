package app.res2;

import android.text.Html;
import android.text.Spanned;

import java.util.ArrayList;

/**
 * State that one screen hands to the next through static fields, and the HTML text helpers.
 */
public final class HtmlUtils {
    /** WeChat app id. */
    public static String appId;
    /** The WeChat pay result screen's state: "0" (not known paid) asks the user, then queries the order. */
    public static String payStatus = "0";
    public static String coverUrl;

    /** The study group, its members and the user's own member entry, as JSON; account texts. */
    public static String group_info;
    public static String members_info;
    public static String member_info;
    public static String off_content;
    public static String wx_pay_com;

    /** Book pages for the reader. */
    public static int pageCount;
    public static int currentIndex;
    public static int selectedIndex;
    public static String pagesJson;
    /** The swipe hint is shown once, then the flag is cleared. */
    public static boolean showSwipeTip = true;
    public static boolean swipeTipShown = true;

    /** Words handed to the word screens. */
    public static String unitId = "0";
    public static String wordJson;
    public static String wordIndex;
    public static String wordsJson;
    public static String lrData;
    public static String hintData;

    /** The questions and the test record under review. */
    public static ArrayList questions;
    public static model.TestRecord selectedRecord;
    /** The sections of a unit and the one tapped. */
    public static ArrayList<com.calsatro.xgnyyqsb.exs.ExercisesBean.SectionsBean> sectionsBeans;
    public static int sectionbean_index;

    public static Spanned fromHtml(String source) {
        return Html.fromHtml(source);
    }

    /** Meanings use "|" and line breaks between senses; each becomes an HTML line break. */
    public static Spanned formatText(String text) {
        return fromHtml(text.replace("|", "<br>").replace("\r\n", "<br>"));
    }
}
