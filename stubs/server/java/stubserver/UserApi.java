package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * The stand-in server's replies for payment, activation, orders, groups and the user centre.
 * Orders are created and kept (in the data read at start) but never paid: each is stored in its
 * unpaid state and every query reports that state. Activation codes and purchase vouchers
 * are refused (book_active) or get no reply (user_register), so the app gets its failure code.
 */
class UserApi implements StubServer.Area {
    @Override
    public Object answer(String method, Map<String, String> p) throws Exception {
        switch (method) {
            case "bookdetail": return bookDetail(p.get("bookId"));
            // Every activation code is refused.
            case "book_active": return new StubServer.Refused("激活码无效");
            case "payorder": return payOrder(p, "1".equals(p.get("type")) ? 1 : 0);
            case "getwxcode": return qrOrder(p, 2, "weixin://wxpay/bizpayurl?pr=");
            case "getalicode": return qrOrder(p, 3, "https://qr.alipay.com/");
            case "new_aliqueryorder": return state(lastOrder(p, p.get("bookId"), 1), 1);
            case "new_wxqueryorder": case "queryorder": case "comfirm_wxcodepay": return state(order(p.get(p.containsKey("tradeNo") ? "tradeNo" : "orderNo")), 0);
            case "comfirm_alicodepay": return state(order(p.get("tradeNo")), 1);
            case "get_groups": return groupsOf(p.get("unionid"));
            case "create_group2": return createGroup(p);
            case "add_group_member": return addMember(p);
            case "get_members": return members(group(p.get("group_id")));
            case "update_group": return updateGroup(p);
            case "delete_group": return deleteGroup(p);
            case "delete_member": return deleteMember(p);
            case "update_member": return updateMember(p);
            case "new_myorder": case "myorder": { // the user's orders: rows [book, grade, , trade no, date, valid until, , , type, remaining]; old API: Order beans
                StubServer.User user = StubServer.user(p);
                JSONArray orders = kept("orders"), rows = new JSONArray();
                for (int i = 0; i < orders.length(); i++) {
                    JSONObject o = orders.getJSONObject(i), book = StubServer.findBook(String.valueOf(o.getInt("bookId")));
                    if (user == null || o.getInt("user") != user.id) continue;
                    rows.put(method.equals("myorder") ? new JSONObject().put("courseName", book.getString("name")).put("orderNo", o.getString("tradeNo"))
                            .put("buyDate", "").put("payType", o.getInt("type")).put("validity", "").put("remaining", "0")
                            : new JSONArray().put(book.getString("name")).put(book.getString("grade")).put("").put(o.getString("tradeNo"))
                            .put("").put("").put("").put("").put(o.getInt("type")).put("0"));
                }
                return rows;
            }
            case "service_qcode": { // [wechat id, QR file name, QR text, QR type]
                JSONObject service = StubServer.data.getJSONObject("service");
                return new JSONArray().put(service.getString("wechat")).put(service.getString("qrFile"))
                        .put(service.getString("qrLink")).put("url");
            }
            case "servicecode": { // [the user's service code]
                StubServer.User user = StubServer.user(p);
                return user == null ? null : new JSONArray().put(StubServer.data.getJSONObject("service").getString("codePrefix") + user.id);
            }
            case "user_off": { // removes the device's user
                StubServer.User user = StubServer.user(p);
                if (user == null) return null;
                StubServer.users.remove(user.id);
                StubServer.devices.values().removeIf(u -> u == user);
                return new JSONArray().put(user.id);
            }
            case "marketapp": { // rows [id, title, , , file, download URL, icon file, icon URL, page, rating, downloads, version, size, order]
                JSONArray apps = StubServer.data.getJSONArray("apps"), rows = new JSONArray();
                for (int i = 0; i < apps.length(); i++) {
                    JSONObject app = apps.getJSONObject(i);
                    rows.put(new JSONArray().put(app.getString("id")).put(app.getString("title")).put("").put("")
                            .put(app.getString("file")).put("http://xx.learnapp.example/api/apk?file=" + app.getString("file"))
                            .put(app.getString("icon")).put(StubServer.media(app.getString("icon"))).put(app.getString("page"))
                            .put(app.getInt("rating")).put(app.getInt("downloads")).put(app.getInt("versionCode"))
                            .put(app.getInt("size")).put(app.getInt("sortOrder")));
                }
                return rows;
            }
            case "apk": { // the package file of a listed app (a stand-in body naming it)
                JSONArray apps = StubServer.data.getJSONArray("apps");
                for (int i = 0; i < apps.length(); i++) {
                    JSONObject app = apps.getJSONObject(i);
                    if (app.getString("file").equals(p.get("file"))) return "PK stand-in package " + app.getString("title") + " version " + app.getInt("versionCode");
                }
                return null;
            }
            default: return null;
        }
    }

    /** A list kept in the data, so a restart of the stand-in starts it empty. */
    private static JSONArray kept(String key) throws Exception {
        if (!StubServer.data.has(key)) StubServer.data.put(key, new JSONArray());
        return StubServer.data.getJSONArray(key);
    }

    /** [id, price, sale price, detail, ad lines, amount paid (-1: not bought), paid at, valid until]. */
    private static JSONArray bookDetail(String bookId) throws Exception {
        JSONObject book = StubServer.findBook(bookId);
        if (book == null) return null;
        return new JSONArray().put(book.getInt("id")).put(book.getInt("price")).put(book.getInt("salePrice"))
                .put(book.getString("detail")).put(book.getString("adInfo")).put(-1).put("").put("");
    }

    /** type 0 WeChat, 1 Alipay, 2 WeChat QR, 3 Alipay QR; the number holds U(user)B(book)A. */
    private static JSONObject newOrder(Map<String, String> p, int type) throws Exception {
        JSONObject book = StubServer.findBook(p.get("bookId"));
        if (book == null) return null;
        StubServer.User user = StubServer.user(p);
        JSONArray orders = kept("orders");
        JSONObject order = new JSONObject().put("user", user == null ? 0 : user.id).put("bookId", book.getInt("id"))
                .put("type", type).put("amount", book.getInt("salePrice")).put("state", type % 2 == 1 ? "WAIT_BUYER_PAY" : "NOTPAY");
        order.put("tradeNo", "U" + order.getInt("user") + "B" + book.getInt("id") + "A" + (orders.length() + 1));
        orders.put(order);
        return order;
    }

    /** Alipay: [trade no, order string]; WeChat: [0, "success", trade no, prepay reply]. */
    private static JSONArray payOrder(Map<String, String> p, int type) throws Exception {
        JSONObject order = newOrder(p, type);
        if (order == null) return null;
        String tradeNo = order.getString("tradeNo");
        if (type == 1) {
            return new JSONArray().put(tradeNo).put("out_trade_no=" + tradeNo + "&total_amount=" + order.getInt("amount") / 100.0);
        }
        return new JSONArray().put(0).put("success").put(tradeNo).put(new JSONObject().put("return_code", "SUCCESS")
                .put("result_code", "SUCCESS").put("prepayid", "wx" + tradeNo).put("noncestr", Integer.toHexString(tradeNo.hashCode()))
                .put("package", "Sign=WXPay").put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
    }

    /** [0, "success", trade no, text of the QR code to pay it]. */
    private static JSONArray qrOrder(Map<String, String> p, int type, String url) throws Exception {
        JSONObject order = newOrder(p, type);
        if (order == null) return null;
        return new JSONArray().put(0).put("success").put(order.getString("tradeNo")).put(url + order.getString("tradeNo"));
    }

    private static JSONObject order(String tradeNo) throws Exception {
        JSONArray orders = kept("orders");
        for (int i = 0; i < orders.length(); i++) {
            if (orders.getJSONObject(i).getString("tradeNo").equals(tradeNo)) return orders.getJSONObject(i);
        }
        return null;
    }

    private static JSONObject lastOrder(Map<String, String> p, String bookId, int type) throws Exception {
        StubServer.User user = StubServer.user(p);
        JSONArray orders = kept("orders");
        for (int i = orders.length() - 1; i >= 0; i--) {
            JSONObject order = orders.getJSONObject(i);
            if (order.getInt("user") == (user == null ? 0 : user.id) && String.valueOf(order.getInt("bookId")).equals(bookId)
                    && order.getInt("type") == type) return order;
        }
        return null;
    }

    /** [order state, review popup 0, "", ""]; an unknown order is reported as not existing. */
    private static JSONArray state(JSONObject order, int alipay) throws Exception {
        String state = order != null ? order.getString("state") : alipay == 1 ? "TRADE_NOT_EXIST" : "ORDERNOTEXIST";
        return new JSONArray().put(state).put(0).put("").put("");
    }

    private static JSONObject group(String id) throws Exception {
        JSONArray groups = kept("groups");
        for (int i = 0; i < groups.length(); i++) {
            if (String.valueOf(groups.getJSONObject(i).getInt("id")).equals(id)) return groups.getJSONObject(i);
        }
        return null;
    }

    private static int memberIndex(JSONObject group, String unionid) throws Exception {
        JSONArray members = group.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            if (members.getJSONObject(i).getString("unionid").equals(unionid)) return i;
        }
        return -1;
    }

    /** The groups the user is a member of: [{id, name, unionid (owner), headimgurl, member_total}]. */
    private static JSONArray groupsOf(String unionid) throws Exception {
        JSONArray groups = kept("groups"), list = new JSONArray();
        for (int i = 0; i < groups.length(); i++) {
            JSONObject g = groups.getJSONObject(i);
            if (memberIndex(g, unionid) < 0) continue;
            list.put(new JSONObject().put("id", g.getInt("id")).put("name", g.getString("name")).put("unionid", g.getString("unionid"))
                    .put("headimgurl", g.getString("headimgurl")).put("member_total", g.getJSONArray("members").length()));
        }
        return list;
    }

    /** The group has no members until its owner is added; {group_id, headimgurl}. */
    private static JSONObject createGroup(Map<String, String> p) throws Exception {
        JSONArray groups = kept("groups");
        int id = groups.length() == 0 ? 1 : groups.getJSONObject(groups.length() - 1).getInt("id") + 1;
        JSONObject g = new JSONObject().put("id", id).put("name", p.get("name")).put("unionid", p.get("unionid"))
                .put("headimgurl", p.getOrDefault("uheadimgurl", "")).put("members", new JSONArray());
        groups.put(g);
        return new JSONObject().put("group_id", id).put("headimgurl", g.getString("headimgurl"));
    }

    private static Object addMember(Map<String, String> p) throws Exception {
        JSONObject g = group(p.get("group_id"));
        if (g == null || memberIndex(g, p.get("unionid")) >= 0) return null;
        g.getJSONArray("members").put(new JSONObject().put("unionid", p.get("unionid")).put("nickname", p.getOrDefault("nickname", ""))
                .put("headimgurl", p.getOrDefault("headimgurl", "")).put("summary", p.getOrDefault("summary", ""))
                .put("unit_completed_total", "0").put("word_completed_total", "0")
                .put("create_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        return g.getJSONArray("members").length();
    }

    /** {members: [...]} in the order they joined; the stand-in keeps no study totals, so all are 0. */
    private static JSONObject members(JSONObject g) throws Exception {
        return g == null ? null : new JSONObject().put("members", g.getJSONArray("members"));
    }

    /** Only the owner may rename or delete the group. */
    private static Object updateGroup(Map<String, String> p) throws Exception {
        JSONObject g = group(p.get("group_id"));
        if (g == null || !g.getString("unionid").equals(p.get("unionid"))) return null;
        if (p.containsKey("name")) g.put("name", p.get("name"));
        return g.getInt("id");
    }

    private static Object deleteGroup(Map<String, String> p) throws Exception {
        JSONObject g = group(p.get("group_id"));
        if (g == null || !g.getString("unionid").equals(p.get("unionid"))) return null;
        JSONArray groups = kept("groups");
        for (int i = 0; i < groups.length(); i++) {
            if (groups.getJSONObject(i) == g) groups.remove(i);
        }
        return g.getInt("id");
    }

    private static Object deleteMember(Map<String, String> p) throws Exception {
        JSONObject g = group(p.get("group_id"));
        int i = g == null ? -1 : memberIndex(g, p.get("unionid"));
        if (i < 0) return null;
        g.getJSONArray("members").remove(i);
        return g.getJSONArray("members").length();
    }

    private static Object updateMember(Map<String, String> p) throws Exception {
        JSONObject g = group(p.get("group_id"));
        int i = g == null ? -1 : memberIndex(g, p.get("unionid"));
        if (i < 0) return null;
        if (p.containsKey("summary")) g.getJSONArray("members").getJSONObject(i).put("summary", p.get("summary"));
        return i;
    }
}
