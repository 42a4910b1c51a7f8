package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calsatro.xgnyyqsb.application.MyApplication;

/**
 * The app's stored values, in the preferences file "kaouyu" (SharedUtils, FollowReadPrefs and
 * AutoPlayPrefs are this store under other names). The screens read and write one value under
 * several method names; each group below shares one key, so every getter reads what its setters
 * write. Values are kept as text and the int getters parse them.
 */
public abstract class AppPrefs {

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
    }

    public static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static int getInt(Context context, String key, int defaultValue) {
        try {
            return Integer.parseInt(get(context, key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static void put(Context context, String key, Object value) {
        prefs(context).edit().putString(key, String.valueOf(value)).apply();
    }

    public static void clearAll(Context context) {
        prefs(context).edit().clear().apply();
    }

    // The user id, sent with every request.
    public static String getUserId(Context c) { return get(c, "user_id"); }
    public static String getLoginInfo(Context c) { return getUserId(c); }
    public static String getUuid(Context c) { return getUserId(c); }
    public static String getUserKey(Context c) { return getUserId(c); }
    public static String getUserToken(Context c) { return getUserId(c); }
    public static String getGrade(Context c) { return getUserId(c); }
    public static String getBookSeries(Context c) { return getUserId(c); }
    public static String instance(Context c) { return getUserId(c); }
    public static void saveUserId(Context c, String v) { put(c, "user_id", v); }
    public static void setUserId(Context c, String v) { saveUserId(c, v); }
    public static void putUserId(Context c, String v) { saveUserId(c, v); }

    // The current book's id.
    public static String getBookId(Context c) { return get(c, "book_id"); }
    public static String getBookLevel(Context c) { return getBookId(c); }
    public static void saveBookId(Context c, String v) { put(c, "book_id", v); }
    public static void setBookId(Context c, String v) { saveBookId(c, v); }
    public static void putBookId(Context c, String v) { saveBookId(c, v); }
    public static void saveCourseId(Context c, String v) { saveBookId(c, v); }
    public static void saveCurBook(Context c, String v) { saveBookId(c, v); }

    // The current book as JSON; clearing the token clears it before the next login rewrites it.
    public static String getBookJson(Context c) { return get(c, "book"); }
    public static String getBook(Context c) { return getBookJson(c); }
    public static String getBookData(Context c) { return getBookJson(c); }
    public static String getToken(Context c) { return getBookJson(c); }
    public static void saveBook(Context c, String v) { put(c, "book", v); }
    public static void saveBookJson(Context c, String v) { saveBook(c, v); }
    public static void setBookJson(Context c, String v) { saveBook(c, v); }
    public static void saveSelectedBook(Context c, String v) { saveBook(c, v); }
    public static void putBook(Context c, String v) { saveBook(c, v); }
    public static void saveToken(Context c, String v) { saveBook(c, v); }
    public static void setToken(Context c, String v) { saveBook(c, v); }
    public static void clearToken(Context c, String v) { saveBook(c, v); }

    // "1" when the current book is bought or activated; written only from server replies.
    public static String getActivated(Context c) { return get(c, "book_status"); }
    // SharedUtils' book status is "" until the book is bought (its callers test "" or "1"), so the
    // "0" that login writes for an unpaid book reads as "".
    public static String getBookStatus(Context c) { return "1".equals(getActivated(c)) ? "1" : ""; }
    public static String getVipFlag(Context c) { return getActivated(c); }
    public static String getPayFlag(Context c) { return getActivated(c); }
    public static String getMemberState(Context c) { return getActivated(c); }
    public static String getUserType(Context c) { return getActivated(c); }
    public static String getFreeFlag(Context c) { return getActivated(c); }
    public static int getPayState(Context c) { return getInt(c, "book_status", 0); }
    public static void putBookStatus(Context c, String v) { put(c, "book_status", v); }
    public static void saveActive(Context c, String v) { putBookStatus(c, v); }
    public static void setActivated(Context c, String v) { putBookStatus(c, v); }
    public static void setVipFlag(Context c, String v) { putBookStatus(c, v); }
    public static void setPayStatus(Context c, String v) { putBookStatus(c, v); }

    // 1 when the book is free; nothing in the app writes it.
    public static int getIfFree(Context c) { return getInt(c, "if_free", 0); }
    public static int getUserStatus(Context c) { return getIfFree(c); }
    public static int getPurchaseState(Context c) { return getIfFree(c); }
    public static int getVipLevel(Context c) { return getIfFree(c); }
    public static int getAccountType(Context c) { return getIfFree(c); }
    public static int getUserLevel(Context c) { return getIfFree(c); }
    public static int getMemberType(Context c) { return getIfFree(c); }
    public static int getPayType(Context c) { return getIfFree(c); }
    public static int getFreeLevel(Context c) { return getIfFree(c); }
    public static int getNetworkType(Context c) { return getIfFree(c); }

    // Set when the user goes to rate the app after paying.
    public static void setReviewed(Context c, int v) { put(c, "reviewed", v); }
    public static void setReviewFlag(Context c, int v) { setReviewed(c, v); }
    public static void setUserState(Context c, int v) { setReviewed(c, v); }

    // Cached ads as JSON, and the index of the ad shown last.
    public static String getAdJson(Context c) { return get(c, "ads"); }
    public static String getUnitsJson(Context c) { return getAdJson(c); }
    public static void saveAdsJson(Context c, String v) { put(c, "ads", v); }
    public static void putAppAds(Context c, String v) { saveAdsJson(c, v); }
    public static int getAdIndex(Context c) { return getInt(c, "ad_index", 0); }
    public static int getSavedAdIndex(Context c) { return getAdIndex(c); }
    public static void saveAdIndex(Context c, int v) { put(c, "ad_index", v); }
    public static String getAdEnabled(Context c) { return get(c, "ad_enabled"); }
    public static void saveFlag(Context c, int v) { put(c, "flag", v); }

    // 1 once the user agreed to the privacy terms.
    public static int getAgreeFlag(Context c) { return getInt(c, "agree", 0); }
    public static void saveLoginMode(Context c, int v) { put(c, "agree", v); }

    // Dictation settings: word order mode, interval in ms, repeat count (style).
    public static int getMode(Context c) { return getInt(c, "mode", 1); }
    public static int getOrderMode(Context c) { return getMode(c); }
    public static void setMode(Context c, int v) { put(c, "mode", v); }
    public static void setStatus(Context c, int v) { setMode(c, v); }
    public static int getInterval(Context c) { return getInt(c, "interval", 2000); }
    public static int getSavedIntervalMs(Context c) { return getInterval(c); }
    public static void setInterval(Context c, int v) { put(c, "interval", v); }
    public static int getStyle(Context c) { return getInt(c, "style", 2); }
    public static int getSavedRepeatCount(Context c) { return getStyle(c); }
    public static void setStyle(Context c, int v) { put(c, "style", v); }

    // Follow-read settings: pause in ms and repeat count (mode).
    public static int loadIntervalMillis(Context c) { return getInt(c, "interval_ms", 2000); }
    public static int loadPauseInterval(Context c) { return loadIntervalMillis(c); }
    public static void saveIntervalMillis(Context c, int v) { put(c, "interval_ms", v); }
    public static int loadSelectedMode(Context c) { return getInt(c, "selected_mode", 2); }
    public static int loadRepeatCount(Context c) { return loadSelectedMode(c); }
    public static void saveSelectedMode(Context c, int v) { put(c, "selected_mode", v); }

    // Playing on to the next item, the settings screen's first switch; only "0" turns it off.
    public static String getSpeakMode(Context c) { return getFirstFlag(c); }
    public static boolean isAutoPlay(Context c) { return !"0".equals(getSpeakMode(c)); }

    // Switches of the settings screen; the third is the sound switch ("1" = muted).
    public static String getFirstFlag(Context c) { return get(c, "first_flag"); }
    public static void setFirstFlag(Context c, String v) { put(c, "first_flag", v); }
    public static String getSecondFlag(Context c) { return get(c, "second_flag"); }
    public static void setSecondFlag(Context c, String v) { put(c, "second_flag", v); }
    public static String getThirdFlag(Context c) { return get(c, "third_flag"); }
    public static void setThirdFlag(Context c, String v) { put(c, "third_flag", v); }
    public static String getMuteFlag(Context c) { return getThirdFlag(c); }

    // Login state; getLoginStatus and getOtherLogin are 1 when the user must log in again.
    public static int getLoginStatus(Context c) { return getInt(c, "login_status", 0); }
    public static void setLoginStatus(Context c, String v) { put(c, "login_status", v); }
    public static void saveLoginState(Context c, String v) { setLoginStatus(c, v); }
    public static int getOtherLogin(Context c) { return getInt(c, "other_login", 0); }
    public static String getUserName(Context c) { return get(c, "user_name"); }
    public static String getUserPassword(Context c) { return get(c, "user_password"); }
    public static String getUser(Context c) { return get(c, "user"); }
    public static void putUser(Context c, String v) { put(c, "user", v); }
    public static void saveStatus(Context c, String v) { put(c, "status", v); }
    public static void saveAliUserId(Context c, String v) { put(c, "ali_user_id", v); }

    // Orders and payments.
    // The order number the pay screen keeps in the session's title (PayDemoActivity).
    public static String getOrderNo(Context c) { return MyApplication.session.title; }
    public static String getDeviceId(Context c) { return get(c, "device_id"); }
    public static String getFdOut_trade_no(Context c) { return get(c, "fd_out_trade_no"); }
    public static void putFdOut_trade_no(Context c, String v) { put(c, "fd_out_trade_no", v); }
    public static void putDataBookId(Context c, String v) { put(c, "data_book_id", v); }
    public static void putAppShares(Context c, String v) { put(c, "app_shares", v); }
    public static void putWxfx(Context c, String v) { put(c, "wxfx", v); }
}
