package stubserver;

// Stands in for the app's server (the MyConstants hosts) in tests. It is the JVM's HTTP proxy, so
// every host the app asks reaches it; it answers by the last path segment (the API method name)
// from stubs/server/data.json and the users it is sent, kept in memory. Replies are JSON arrays in
// the positions AsyncHttpPost's callers read; a method it does not serve answers HTTP 404.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

public class StubServer {

    public static class User {
        public int id;
        public String device = "";
        public int logins;
    }

    private static HttpServer server;
    static JSONObject data;
    static final Map<Integer, User> users = new HashMap<>();
    static final Map<String, User> devices = new HashMap<>();

    /** Starts on a free port of 127.0.0.1, makes it the JVM's HTTP proxy and returns the port. */
    public static int start() throws Exception {
        stop();
        synchronized (StubServer.class) {
            data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", StubServer::handle);
            server.start();
            int port = server.getAddress().getPort();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
            return port;
        }
    }

    /** Stops outside the lock: a request still being answered takes the lock to finish. */
    public static void stop() {
        HttpServer running;
        synchronized (StubServer.class) {
            running = server;
            server = null;
            users.clear();
            devices.clear();
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        if (running != null) running.stop(0);
    }

    /** The served data file as read at start. */
    public static JSONObject data() {
        return data;
    }

    private static void handle(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        String method = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> p = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), p);
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        parse(body.toString("UTF-8"), p);
        // A media file the data names (the path's last part, or the media URL's file parameter)
        // gets a small generated payload: a solid PNG coloured by its name, or 5 s of silent WAV.
        String file = method.contains(".") ? method : p.getOrDefault("file", "");
        if (file.matches(".+\\.(png|jpg|mp3|wav)") && data.toString().contains("\"" + file + "\"")) {
            byte[] media = file.endsWith("g") ? png(file) : wav(5);
            exchange.getResponseHeaders().set("Content-Type", file.endsWith("g") ? "image/png" : "audio/wav");
            exchange.sendResponseHeaders(200, media.length);
            exchange.getResponseBody().write(media);
            exchange.close();
            return;
        }
        Object reply;
        try {
            synchronized (StubServer.class) {
                reply = answer(method, p);
            }
        } catch (Exception e) {
            reply = null;
        }
        int status = reply == null ? 404 : reply instanceof Refused ? 403 : 200;
        String text = reply == null ? "{\"error\":\"no reply for " + method + "\"}" : reply.toString();
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] png(String name) throws java.io.IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(60, 80, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(java.awt.Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.4f, 0.95f));
        g.fillRect(0, 0, 60, 80);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** 8 kHz 8-bit mono silence. */
    private static byte[] wav(int seconds) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + 8000 * seconds).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + 8000 * seconds).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(8000 * seconds);
        while (b.hasRemaining()) b.put((byte) 0x80);
        return b.array();
    }

    private static void parse(String form, Map<String, String> p) throws java.io.IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** The reply of one API method, or null for HTTP 404. */
    private static Object answer(String method, Map<String, String> p) throws Exception {
        String device = p.getOrDefault("device", "");
        switch (method) {
            case "transform_login": return login(p.getOrDefault("userIndex", "0"), parseInt(p.getOrDefault("userId", "0")), device);
            case "getlastdevice": return lastDevice(p.getOrDefault("userIndex", "0"), device);
            case "new_books": return book(p.get("bookId"));
            case "book_type": return bookTypes();
            case "book_list": return bookList(p.getOrDefault("gradetype", ""));
            case "gethtml": return new JSONArray().put(data.getJSONObject("app").getString("help"));
            default:
                for (Area area : AREAS) {
                    Object reply = area.answer(method, p);
                    if (reply != null) return reply;
                }
                return null;
        }
    }

    /** The API methods of one part of the app; null where the method is not its own. */
    interface Area {
        Object answer(String method, Map<String, String> p) throws Exception;
    }

    private static final Area[] AREAS = {new StartApi(), new TextsApi(), new ExercisesApi(), new WordsApi(), new UserApi(), new LettersApi(), new CatalogueApi()};

    /** A refusal the app is told with its message (HTTP 403, {"msg": ...}). */
    static class Refused {
        final String msg;

        Refused(String msg) {
            this.msg = msg;
        }

        @Override
        public String toString() {
            return "{\"msg\":" + JSONObject.quote(msg) + "}";
        }
    }

    /** The user of the request's device, or null. */
    static User user(Map<String, String> p) {
        return devices.get(p.getOrDefault("device", ""));
    }

    static String media(String file) throws Exception {
        return data.getString("media") + file;
    }

    /**
     * userIndex "0": the device's user, or a new one. Another index: that user moves to this device.
     * While the device's user is on another device, a login that still holds that user (userId,
     * the id the app has stored) is told so each time ([12] 2); one that holds none (the app gave
     * the user up) gets a new user for this device.
     */
    private static JSONArray login(String userIndex, int userId, String device) throws Exception {
        User user = users.get(parseInt(userIndex));
        int otherDevice = 0;
        if (user != null) {
            user.device = device;
        } else {
            user = devices.get(device);
            if (user != null && !user.device.equals(device)) {
                if (userId == user.id) otherDevice = 2;
                else user = null;
            }
        }
        if (user == null) {
            user = new User();
            user.id = users.size() + 1;
            user.device = device;
            users.put(user.id, user);
        }
        if (otherDevice == 0) {
            devices.put(device, user);
            user.logins++;
        }
        JSONObject app = data.getJSONObject("app");
        JSONArray ads = new JSONArray();
        JSONArray adList = data.getJSONArray("ads");
        for (int i = 0; i < adList.length(); i++) {
            JSONObject ad = adList.getJSONObject(i);
            ads.put(new JSONArray().put(ad.getString("photo")).put(ad.getString("link")).put(ad.getInt("status"))
                    .put(ad.getInt("opentype")).put(media(ad.getString("photo"))));
        }
        return new JSONArray().put(user.id).put(user.logins).put(0).put(String.valueOf(user.id))
                .put(app.getString("edition")).put(app.getInt("review")).put(ads).put("")
                .put("用户" + user.id).put(media(app.getString("cover"))).put("").put("").put(otherDevice);
    }

    /** [user id, 1 while the user's last login was on this device, else 2]; [0, 0] for no user. */
    private static JSONArray lastDevice(String userIndex, String device) throws Exception {
        User user = users.get(parseInt(userIndex));
        if (user == null) user = devices.get(device);
        if (user == null) return new JSONArray().put(0).put(0);
        return new JSONArray().put(user.id).put(user.device.equals(device) ? 1 : 2);
    }

    static JSONObject findBook(String id) throws Exception {
        JSONArray books = data.getJSONArray("books");
        for (int i = 0; i < books.length(); i++) {
            if (String.valueOf(books.getJSONObject(i).getInt("id")).equals(id)) return books.getJSONObject(i);
        }
        return null;
    }

    /** Flat 0-33: 1 pages, 3 units with texts, 11 exercises, 21 id, 22-29 book fields, 33 bought. */
    private static JSONArray book(String id) throws Exception {
        JSONObject book = findBook(id);
        if (book == null) return null;
        int texts = 0, exercises = 0;
        JSONArray units = book.getJSONArray("units");
        for (int i = 0; i < units.length(); i++) {
            if (units.getJSONObject(i).getJSONArray("sentences").length() > 0) texts++;
            exercises += units.getJSONObject(i).getJSONArray("exercises").length();
        }
        JSONArray row = new JSONArray();
        for (int i = 0; i < 21; i++) row.put(0);
        row.put(1, book.getJSONArray("pages").length()).put(3, texts).put(11, exercises);
        row.put(book.getInt("id")).put(book.getString("name")).put(book.getString("grade"))
                .put(book.getString("photo")).put(media(book.getString("photo"))).put(book.getInt("price"))
                .put(book.getInt("salePrice")).put(book.getString("adInfo")).put(book.getString("detail"))
                .put("").put("").put("");
        // No order is ever paid here, so no book is bought.
        return row.put(0);
    }

    /** Rows [category, series], grouped by category in data order. */
    private static JSONArray bookTypes() throws Exception {
        JSONArray books = data.getJSONArray("books");
        LinkedHashSet<String> categories = new LinkedHashSet<>();
        for (int i = 0; i < books.length(); i++) categories.add(books.getJSONObject(i).getString("category"));
        JSONArray rows = new JSONArray();
        for (String category : categories) {
            LinkedHashSet<String> series = new LinkedHashSet<>();
            for (int i = 0; i < books.length(); i++) {
                JSONObject book = books.getJSONObject(i);
                if (book.getString("category").equals(category)) series.add(book.getString("series"));
            }
            for (String s : series) rows.put(new JSONArray().put(category).put(s));
        }
        return rows;
    }

    /** Rows [id, publisher, grade, photo, photourl, listname] of the books of one series. */
    private static JSONArray bookList(String series) throws Exception {
        JSONArray books = data.getJSONArray("books");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < books.length(); i++) {
            JSONObject book = books.getJSONObject(i);
            if (!book.getString("series").equals(series)) continue;
            rows.put(new JSONArray().put(book.getInt("id")).put(book.getString("publisher")).put(book.getString("grade"))
                    .put(book.getString("photo")).put(media(book.getString("photo"))).put(book.getString("listname")));
        }
        return rows;
    }

    static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
