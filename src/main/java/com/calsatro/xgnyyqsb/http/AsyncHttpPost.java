/*
 * Turns each server call into a form POST run on its own new thread, and returns the result
 * through the optional Handler. A named method picks a reply code and goes through either json
 * (the new-API root, giving a JSONArray) or bean (a given URL and a class name for fastjson). Both
 * paths reach send, which appends the device pair, calls post, parses the reply according to type
 * and posts exactly one Message. post builds the urlencoded body, reads the whole reply, and
 * throws with the body text on any non-200 status. The only state shared between calls is the
 * final handler, so an instance from the no-argument getInstance still makes the request but
 * delivers nothing.
 */
package com.calsatro.xgnyyqsb.http;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.entity.Err;
import com.calsatro.xgnyyqsb.application.MyConstants;

import org.json.JSONArray;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;

/**
 * The app's server calls. Each method posts its fields as a form to a MyConstants root plus the
 * method name on its own thread and hands the reply to the handler as Message(what, obj):
 * the new API (codes 96-170) gives an org.json JSONArray, the old API the bean class the callers
 * cast to, looked up by name (an ArrayList of them when the reply is a list), parsed with
 * fastjson. A failed call gives the failure code (the negative code unless noted) with obj null.
 * Every call also sends the device code, by which the server knows the user.
 */
public class AsyncHttpPost {

    /**
     * The new-API root. json always appends the method name to it, e.g. API + "book_list".
     */
    public static final String API = MyConstants.rootUrl2;
    /**
     * Roots for the bean calls. Those calls add the method name themselves, e.g. OLD + "units" or
     * CZ + "get_quiz_items".
     */
    public static final String OLD = MyConstants.rootUrl;
    public static final String CZ = MyConstants.czrootUrl;

    /**
     * Null for instances made by the no-argument getInstance. send then skips the Message at the
     * end.
     */
    public final Handler handler;

    public AsyncHttpPost(Handler handler) {
        this.handler = handler;
    }

    /**
     * Each call returns a new instance, so requests share nothing except the handler passed in.
     */
    public static AsyncHttpPost getInstance(Handler handler) {
        return new AsyncHttpPost(handler);
    }

    public static AsyncHttpPost getInstance() {
        return new AsyncHttpPost(null);
    }

    /** Posts the fields (name, value, ...; a File goes as Base64 text) and returns the reply text. */
    public static String post(String url, Object... fields) throws Exception {
        // Fields are read in name/value pairs, and a trailing name with no value is dropped
        // because the loop needs i + 1 in range. For example, 5 fields send 2 pairs.
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            Object value = fields[i + 1];
            if (value instanceof File) {
                // Reads the whole file into memory before encoding. The Base64 text is about 4/3
                // of the file size, and URL encoding then adds more.
                value = Base64.getEncoder().encodeToString(Files.readAllBytes(((File) value).toPath()));
            }
            // & goes only between pairs, and a null value is sent as an empty string. For example,
            // ("a", null, "b", 2) gives a=&b=2.
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(String.valueOf(fields[i]), "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
        }
        // A new connection is made per call, and the finally block disconnects it whether the call
        // returns or throws.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Allows 15 s to connect and 30 s to read. A timeout throws, and send reports it as
            // the failure code with obj null.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            // The body must be fully written and the stream closed before getResponseCode sends
            // the request and waits for the status.
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // A refusal's body (e.g. {"msg": ...}) is the exception's message.
            boolean ok = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
            // getInputStream throws for 4xx and 5xx statuses, so their body is read from the error
            // stream instead.
            InputStream in = ok ? conn.getInputStream() : conn.getErrorStream();
            // Some failures carry no body at all. The status and URL then become the message,
            // which send cannot parse as an Err.
            if (in == null) throw new Exception("HTTP " + conn.getResponseCode() + " from " + url);
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies 8 KB at a time until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) text.write(buffer, 0, n);
            in.close();
            // The status is acted on only after the full body is read, so send gets the whole
            // refusal text to test.
            if (!ok) throw new Exception(text.toString("UTF-8"));
            return text.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    /** type null: obj is a JSONArray; "": the reply text; else the bean class of that name. */
    public void send(final int code, final int fail, final String type, final String url, Object... fields) {
        // Copies the caller's fields and adds the device pair last, so even a call with no fields,
        // such as book_type, sends device.
        final Object[] all = new Object[fields.length + 2];
        System.arraycopy(fields, 0, all, 0, fields.length);
        all[fields.length] = "device";
        all[fields.length + 1] = MyApplication.getDeviceCode();
        // One thread per request, so replies can arrive in any order. Handlers tell them apart
        // only by the what code.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays at the failure code until parsing finishes. A 200 reply whose text fails
                // to parse is also reported as a failure.
                int what = fail;
                Object payload = null;
                try {
                    String text = post(url, all);
                    // Picks the parse from type. null (from json) gives a JSONArray, an empty
                    // string gives the raw text, and anything else is loaded with Class.forName
                    // and parsed by fastjson.
                    if (type == null) {
                        payload = new JSONArray(text);
                    } else if (type.isEmpty()) {
                        payload = text;
                    } else if (text.trim().startsWith("[")) {
                        // Copied into a new ArrayList so callers can cast obj to ArrayList
                        // whatever List type fastjson returns.
                        payload = new ArrayList<Object>(JSON.parseArray(text, Class.forName(type)));
                    } else {
                        payload = JSON.parseObject(text, Class.forName(type));
                    }
                    what = code;
                } catch (Exception e) {
                    // The old API's callers read a refusal as an Err with its message.
                    String reply = String.valueOf(e.getMessage());
                    // json calls (type null) always get obj null here. For bean calls, only a
                    // message starting with exactly {"msg" becomes an Err, so a timeout or an
                    // "HTTP 500 from ..." message also gives null. A null message arrives as the
                    // text "null".
                    payload = type != null && reply.startsWith("{\"msg\"")
                            ? JSON.parseObject(reply, Err.class) : null;
                }
                // what is code after a successful parse and fail otherwise. With no handler, the
                // result is discarded.
                if (handler != null) handler.obtainMessage(what, payload).sendToTarget();
            }
        }).start();
    }

    /**
     * The failure code is the negation of code, e.g. 105 fails as -105. On success, obj is a
     * JSONArray.
     */
    public void json(int code, String method, Object... fields) {
        send(code, -code, null, API + method, fields);
    }

    /**
     * Takes a full URL, so the caller chooses the root. Failure is -code, and obj is either an Err
     * or null.
     */
    public void bean(int code, String type, String url, Object... fields) {
        send(code, -code, type, url, fields);
    }

    /**
     * Flattens xUtils params into the alternating name/value array that post expects, with query
     * params first and body params after. Callers pass the URL separately through getUri.
     */
    public static Object[] fields(RequestParams params) {
        ArrayList<Object> pairs = new ArrayList<Object>();
        for (KeyValue kv : params.getQueryStringParams()) {
            pairs.add(kv.key);
            pairs.add(kv.value);
        }
        for (KeyValue kv : params.getBodyParams()) {
            pairs.add(kv.key);
            pairs.add(kv.value);
        }
        return pairs.toArray();
    }

    // ---- start, login, books ----

    /**
     * Sends the stored user id too: WelcomeActivity's other-device 确定 stores 0 (with commit) before
     * this request, and the server then gives the device a new user; a start that still holds the
     * moved user is told again that it is on another device.
     */
    public void transform_login(String userIndex) {
        // Reads UserID from the kaouyu preferences at call time, so it must already be written
        // when this runs. It defaults to 0 when absent.
        json(97, "transform_login", "userIndex", userIndex, "userId", MyApplication.getInstance()
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE).getInt("UserID", 0));
    }

    public void getlastdevice(Handler handler, String userIndex) {
        // Runs on a fresh instance bound to the given handler, so the 170 reply goes there rather
        // than to this object's handler.
        new AsyncHttpPost(handler).json(170, "getlastdevice", "userIndex", userIndex);
    }

    public void new_books(int bookId) {
        // bookId is an int here, and String.valueOf turns it into form text such as "12".
        json(102, "new_books", "bookId", bookId);
    }

    public void getURL(String apkName) {
        json(156, "getURL", "apkName", apkName);
    }

    public void book_type() {
        json(104, "book_type");
    }

    public void book_list(String gradetype) {
        json(105, "book_list", "gradetype", gradetype);
    }

    public void books(String userId, String grade, String series, String type, String token) {
        bean(1, "com.calsatro.xgnyyqsb.book.Book", OLD + "books", "userId", userId, "grade", grade,
                "series", series, "type", type, "token", token);
    }

    public void app() {
        bean(17, "com.calsatro.xgnyyqsb.user.AppTuijian", OLD + "app");
    }

    public void gethtml(String url) {
        json(96, "gethtml", "url", url);
    }

    // ---- units, words, texts ----

    public void units(String userId, String bookId) {
        bean(2, "com.calsatro.xgnyyqsb.word.Unit", OLD + "units", "userId", userId, "bookId", bookId);
    }

    public void wordunits(String bookId) {
        json(130, "wordunits", "bookId", bookId);
    }

    public void textunits(String bookId) {
        json(133, "textunits", "bookId", bookId);
    }

    public void unitwordstudied(String unitId) {
        json(149, "unitwordstudied", "unitId", unitId);
    }

    public void wordSearch(String userId, String word) {
        bean(92, "com.calsatro.xgnyyqsb.word.Word", OLD + "wordSearch", "userId", userId, "word", word);
    }

    public void oneword(String word, String bookId) {
        json(139, "oneword", "word", word, "bookId", bookId);
    }

    public void wordlist(String unitId, int type) {
        json(131, "wordlist", "unitId", unitId, "type", type);
    }

    public void words(String userId, String bookId, String unitId) {
        bean(3, "com.calsatro.xgnyyqsb.word.Word", OLD + "words", "userId", userId, "bookId", bookId,
                "unitId", unitId);
    }

    public void gamewords(String unitId) {
        json(154, "gamewords", "unitId", unitId);
    }

    public void gameunits(String gameId, int type) {
        json(153, "gameunits", "gameId", gameId, "type", type);
    }

    public void sentancelist(String unitId) {
        json(134, "sentancelist", "unitId", unitId);
    }

    public void get_nce_diandu_units(String userId, String bookId) {
        bean(40, "com.calsatro.xgnyyqsb.kewen.Unit2", OLD + "get_nce_diandu_units", "userId", userId,
                "bookId", bookId);
    }

    public void get_diandu_note_datas(String userId, String bookId, String unitId) {
        bean(42, "com.calsatro.xgnyyqsb.kewen.KewenNote", OLD + "get_diandu_note_datas", "userId", userId,
                "bookId", bookId, "unitId", unitId);
    }

    public void kuybook_catalogues(Context context, RequestParams params) {
        // Takes the URI and fields from params. A failure posts -49 with obj an Err or null.
        send(49, -49, "app.catalog.Chapter", params.getUri(), fields(params));
    }

    public void new_dddatas(String bookId) {
        json(128, "new_dddatas", "bookId", bookId);
    }

    public void kuybook_pages(Context context, RequestParams params) {
        // obj is a PageMain, or an ArrayList of them when the reply is a JSON array.
        bean(50, "com.calsatro.xgnyyqsb.diandu.PageMain", params.getUri(), fields(params));
    }

    public void completed_task1(String unitId, String wordId, String exercount, String task) {
        // Code 0 is used, so -0 is also 0 and success and failure both post what 0. Only obj (a
        // JSONArray or null) tells them apart.
        json(0, "completed_task1", "unitId", unitId, "wordId", wordId, "exercount", exercount, "task", task);
    }

    public void completed_task2(String unitId, String wordId, String exercount, String task) {
        json(0, "completed_task2", "unitId", unitId, "wordId", wordId, "exercount", exercount, "task", task);
    }

    public void completed_task3(String unitId, String wordId, String exercount, String task) {
        json(0, "completed_task3", "unitId", unitId, "wordId", wordId, "exercount", exercount, "task", task);
    }

    public void user_completed_task1(String userId, String bookId, String unitId, String wordId, String task) {
        // Empty type, so on success obj is the reply text as a String, unparsed.
        bean(0, "", OLD + "user_completed_task1", "userId", userId, "bookId", bookId, "unitId", unitId,
                "wordId", wordId, "task", task);
    }

    public void user_completed_task3(String userId, String bookId, String unitId, String wordId, String task) {
        bean(0, "", OLD + "user_completed_task3", "userId", userId, "bookId", bookId, "unitId", unitId,
                "wordId", wordId, "task", task);
    }

    // ---- speech ----

    public void audioscore(File audio, String text, String format) {
        // The audio File goes as Base64 text inside the form body, and post reads it whole when
        // the call runs.
        json(129, "audioscore", "audio", audio, "text", text, "format", format);
    }

    /** LetterActivity reads a failed stt2 as -49. */
    public void stt2(Context context, RequestParams params) {
        // On success, obj is a Stt whose rate holds the score.
        send(48, -49, "com.calsatro.xgnyyqsb.word.Stt", params.getUri(), fields(params));
    }

    // ---- exercises ----

    public void get_quiz_units(String userId, String bookId) {
        // The reply class name is passed as written, so Class.forName must find exactly that name
        // or the call fails as -51.
        bean(51, "app.exercise.ExerciseUnit", CZ + "get_quiz_units", "userId", userId, "bookId", bookId);
    }

    public void testunits(String bookId) {
        json(135, "testunits", "bookId", bookId);
    }

    public void get_quiz_items(String userId, String bookId, String unitId) {
        bean(52, "com.calsatro.xgnyyqsb.exs.ExercisesBean", CZ + "get_quiz_items", "userId", userId,
                "bookId", bookId, "unitId", unitId);
    }

    public void get_testlist(String unitId) {
        json(136, "get_testlist", "unitId", unitId);
    }

    public void add_user_test(String userId, String unitId, String answers, String result, String time,
                              String score) {
        // All six values go as form text. score and time are Strings, so the caller formats them
        // first.
        bean(60, "app.exercise.ResultItem", CZ + "add_user_test", "userId", userId, "unitId", unitId,
                "answers", answers, "result", result, "time", time, "score", score);
    }

    public void submittest(String quizId, String unitId, String answers, String result, String time,
                           String score) {
        json(138, "submittest", "quizId", quizId, "unitId", unitId, "answers", answers, "result", result,
                "time", time, "score", score);
    }

    public void user_quiz(String token, String quizId) {
        bean(61, "model.TestRecord", CZ + "user_quiz", "token", token, "quizId", quizId);
    }

    public void testhistory(String quizId) {
        json(137, "testhistory", "quizId", quizId);
    }

    // ---- user, help ----

    public void appinfo() {
        json(121, "appinfo");
    }

    public void wxfindpay(String code) {
        json(122, "wxfindpay", "code", code);
    }

    public void qrcode() {
        json(123, "qrcode");
    }

    public void findaliauth() {
        json(124, "findaliauth");
    }

    public void alifindpay(String userId, String authCode) {
        json(125, "alifindpay", "userId", userId, "authCode", authCode);
    }

    public void saveuserinfo(String extra) {
        json(169, "saveuserinfo", "extra", extra);
    }

    public void myorder(String userId) {
        bean(18, "com.calsatro.help.user.Order", OLD + "myorder", "userId", userId);
    }

    public void new_myorder() {
        json(120, "new_myorder");
    }

    public void service_qcode() {
        json(155, "service_qcode");
    }

    public void servicecode() {
        json(126, "servicecode");
    }

    public void app_share() {
        bean(38, "com.calsatro.xgnyyqsb.entity.AppShare", OLD + "app_share");
    }

    public void user_off(String unionid) {
        bean(58, "", OLD + "user_off", "unionid", unionid);
    }

    public void user_register(String unionid, String appId) {
        bean(12, "com.calsatro.xgnyyqsb.user.UserInfo", OLD + "user_register", "unionid", unionid,
                "appId", appId);
    }

    // ---- payment, activation ----

    public void bookdetail(String bookId) {
        json(106, "bookdetail", "bookId", bookId);
    }

    public void getQdsappPrice() {
        bean(57, "", OLD + "getQdsappPrice");
    }

    public void unifiedorder3(String userId, String bookId, String appId, String productId) {
        bean(9, "", OLD + "unifiedorder3", "userId", userId, "bookId", bookId, "appId", appId,
                "productId", productId);
    }

    public void unifiedorder(String userId, String bookId, String appId, String productId) {
        bean(24, "", OLD + "unifiedorder", "userId", userId, "bookId", bookId, "appId", appId,
                "productId", productId);
    }

    /** type 1 is Alipay (reply 110), 0 WeChat (reply 109). */
    public void payorder(int type, String bookId, String salePrice) {
        // Sends type as a form field too, so the server receives "1" or "0" along with the book
        // and price.
        json(type == 1 ? 110 : 109, "payorder", "type", type, "bookId", bookId, "salePrice", salePrice);
    }

    public void new_aliqueryorder(int bookId) {
        json(108, "new_aliqueryorder", "bookId", bookId);
    }

    public void getwxcode(int bookId, String salePrice) {
        json(112, "getwxcode", "bookId", bookId, "salePrice", salePrice);
    }

    public void getalicode(int bookId, String salePrice) {
        json(113, "getalicode", "bookId", bookId, "salePrice", salePrice);
    }

    public void comfirm_wxcodepay(int bookId, String tradeNo) {
        json(114, "comfirm_wxcodepay", "bookId", bookId, "tradeNo", tradeNo);
    }

    public void comfirm_alicodepay(int bookId, String tradeNo) {
        json(115, "comfirm_alicodepay", "bookId", bookId, "tradeNo", tradeNo);
    }

    public void queryorder(String orderNo, String userId, String appId, String deviceId) {
        // Shares reply code 107 with new_wxqueryorder, so a handler receiving 107 cannot tell the
        // two apart by what alone.
        json(107, "queryorder", "orderNo", orderNo, "userId", userId, "appId", appId, "deviceId", deviceId);
    }

    public void new_wxqueryorder(String orderNo) {
        json(107, "new_wxqueryorder", "orderNo", orderNo);
    }

    public void book_status(String userId, String bookId) {
        bean(14, "com.calsatro.xgnyyqsb.user.BookStatus", OLD + "book_status", "userId", userId,
                "bookId", bookId);
    }

    public void book_active(String userId, String bookId, String vcode) {
        bean(19, "", OLD + "book_active", "userId", userId, "bookId", bookId, "vcode", vcode);
    }

    public void wxfindorder(String userId, String bookId, String appId) {
        bean(68, "com.calsatro.xgnyyqsb.wxapi.WxPay", OLD + "wxfindorder", "userId", userId,
                "bookId", bookId, "appId", appId);
    }

    public void alifdorder(String userId, String bookId, String appId) {
        bean(70, "com.calsatro.xgnyyqsb.alipay.PayMian", OLD + "alifdorder", "userId", userId,
                "bookId", bookId, "appId", appId);
    }

    public void wfdqueryorder(String userId, String bookId, String appId, String tradeNo) {
        bean(69, "com.calsatro.xgnyyqsb.user.UserInfo", OLD + "wfdqueryorder", "userId", userId,
                "bookId", bookId, "appId", appId, "tradeNo", tradeNo);
    }

    public void alifdqueryorder(String userId, String bookId, String appId, String tradeNo) {
        bean(71, "com.calsatro.xgnyyqsb.user.UserInfo", OLD + "alifdqueryorder", "userId", userId,
                "bookId", bookId, "appId", appId, "tradeNo", tradeNo);
    }

    // ---- groups ----

    public void get_groups(String unionid) {
        // Reply code 112 is also the one getwxcode posts. A handler making both calls tells them
        // apart only by which one it started.
        bean(112, "com.calsatro.xgnyyqsb.group.SGroup", OLD + "get_groups", "unionid", unionid);
    }

    public void create_group(RequestParams params) {
        // Like the other group calls below, this takes its URL and fields from params rather than
        // a fixed root.
        bean(57, "com.calsatro.xgnyyqsb.group.CreateGroupResult", params.getUri(), fields(params));
    }

    public void add_group_member(RequestParams params) {
        bean(58, "", params.getUri(), fields(params));
    }

    public void get_members(RequestParams params) {
        // On success, obj is a GroupMembers, whose members list holds the rows.
        bean(113, "com.calsatro.xgnyyqsb.group.GroupMembers", params.getUri(), fields(params));
    }

    public void update_group(RequestParams params) {
        // Empty type, so success gives the raw reply text and failure gives -114 with an Err or
        // null.
        bean(114, "", params.getUri(), fields(params));
    }

    public void delete_group(RequestParams params) {
        bean(55, "", params.getUri(), fields(params));
    }

    public void delete_member(RequestParams params) {
        bean(54, "", params.getUri(), fields(params));
    }

    public void update_member(RequestParams params) {
        bean(53, "", params.getUri(), fields(params));
    }
}
