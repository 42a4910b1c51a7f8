package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/** The stand-in server's replies for the words, listening and games tabs. */
class WordsApi implements StubServer.Area {

    /** Stars (task 1-3) each user was sent per word id; a word with any star counts as learned. */
    static final Map<StubServer.User, Map<String, int[]>> stars = new WeakHashMap<>();

    @Override
    public Object answer(String method, Map<String, String> p) throws Exception {
        switch (method) {
            case "wordunits": return wordUnits(p);
            case "unitwordstudied": {
                JSONObject unit = unit(p.get("unitId"));
                return unit == null ? null : new JSONArray().put(learned(p, unit));
            }
            case "wordlist": {
                JSONObject unit = unit(p.get("unitId"));
                if (unit == null) return null;
                JSONArray rows = new JSONArray();
                JSONArray words = unit.getJSONArray("words");
                for (int i = 0; i < words.length(); i++) rows.put(wordRow(p, words.getJSONObject(i)));
                return rows;
            }
            case "oneword": return oneWord(p);
            case "gameunits": return gameUnits(p);
            case "gamewords": return gameWords(p);
            case "completed_task1": return task(p, 0);
            case "completed_task2": return task(p, 1);
            case "completed_task3": return task(p, 2);
            case "audioscore": return new JSONArray().put(String.valueOf(score(p.getOrDefault("audio", ""))));
            default: return null;
        }
    }

    static JSONObject unit(String id) throws Exception {
        JSONArray books = StubServer.data.getJSONArray("books");
        for (int b = 0; b < books.length(); b++) {
            JSONArray units = books.getJSONObject(b).getJSONArray("units");
            for (int i = 0; i < units.length(); i++) {
                if (String.valueOf(units.getJSONObject(i).getInt("id")).equals(id)) return units.getJSONObject(i);
            }
        }
        return null;
    }

    static int[] stars(Map<String, String> p, String wordId) {
        StubServer.User user = StubServer.user(p);
        if (user == null) return new int[3];
        return stars.computeIfAbsent(user, u -> new HashMap<>()).computeIfAbsent(wordId, w -> new int[3]);
    }

    static int learned(Map<String, String> p, JSONObject unit) throws Exception {
        int learned = 0;
        JSONArray words = unit.getJSONArray("words");
        for (int i = 0; i < words.length(); i++) {
            int[] s = stars(p, String.valueOf(words.getJSONObject(i).getInt("id")));
            if (s[0] + s[1] + s[2] > 0) learned++;
        }
        return learned;
    }

    /** Rows [id, unit id, name, keyword, name zh, learned, total, 0 x3, total, unit id, photo, photo url, status]. */
    static JSONArray wordUnits(Map<String, String> p) throws Exception {
        JSONObject book = StubServer.findBook(p.get("bookId"));
        if (book == null) return null;
        JSONArray rows = new JSONArray();
        JSONArray units = book.getJSONArray("units");
        for (int i = 0; i < units.length(); i++) {
            JSONObject unit = units.getJSONObject(i);
            rows.put(new JSONArray().put(unit.getInt("id")).put(unit.getInt("id")).put(unit.getString("name")).put("")
                    .put(unit.getString("nameZh")).put(learned(p, unit)).put(unit.getJSONArray("words").length())
                    .put(0).put(0).put(0).put(unit.getJSONArray("words").length()).put(unit.getInt("id")).put(unit.getString("photo"))
                    .put(StubServer.media(unit.getString("photo"))).put(0));
        }
        return rows;
    }

    /**
     * The word row of wordlist and oneword: 0 id, 1 en, 2 zh, 3 phonetic, 4/5 audio and url, 6/7 second
     * audio, 8/9 video, 10/11 photo, 18 example ("en##zh"), 19/20 example audio, 33/35/41 the user's
     * task 2/3/1 stars, 42 the exercises [id, type, label, prompt, answer, answerExtra, hint,
     * explanation (image names), their urls, promptExtra, label url].
     */
    static JSONArray wordRow(Map<String, String> p, JSONObject word) throws Exception {
        int[] s = stars(p, String.valueOf(word.getInt("id")));
        JSONArray row = new JSONArray();
        for (int i = 0; i < 45; i++) row.put("");
        String exampleAudio = word.optString("exampleAudio", "");
        row.put(0, word.getInt("id")).put(1, word.getString("en")).put(2, word.getString("zh"))
                .put(3, word.getString("phonetic")).put(4, word.getString("audio"))
                .put(5, StubServer.media(word.getString("audio"))).put(10, word.getString("photo"))
                .put(11, StubServer.media(word.getString("photo"))).put(18, word.optString("example", ""))
                .put(19, exampleAudio).put(20, exampleAudio.isEmpty() ? "" : StubServer.media(exampleAudio))
                .put(33, s[1]).put(35, s[2]).put(41, s[0]);
        for (int i = 29; i <= 40; i++) if (i != 33 && i != 35) row.put(i, 0);
        JSONArray exercises = new JSONArray();
        JSONArray list = word.optJSONArray("exercises");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject e = list.getJSONObject(i);
            String label = e.optString("label", ""), images = e.optString("explanation", "");
            // The option images' URLs, one per line as their names are.
            StringBuilder urls = new StringBuilder();
            for (String image : images.isEmpty() ? new String[0] : images.split("\r\n")) {
                urls.append(urls.length() > 0 ? "\r\n" : "").append(StubServer.media(image));
            }
            exercises.put(new JSONArray().put(e.getInt("id")).put(e.getInt("type")).put(label)
                    .put(e.optString("prompt", "")).put(e.optString("answer", "")).put(e.optString("answerExtra", ""))
                    .put(e.optString("hint", "")).put(images).put(urls.toString())
                    .put(e.optString("promptExtra", "")).put(label.isEmpty() ? "" : StubServer.media(label)));
        }
        return row.put(42, exercises).put(44, 0);
    }

    /** The book's word spelled as asked (any case), as a one-row list; an empty list when none. */
    static JSONArray oneWord(Map<String, String> p) throws Exception {
        JSONObject book = StubServer.findBook(p.get("bookId"));
        JSONArray rows = new JSONArray();
        if (book == null) return rows;
        JSONArray units = book.getJSONArray("units");
        for (int i = 0; i < units.length(); i++) {
            JSONArray words = units.getJSONObject(i).getJSONArray("words");
            for (int j = 0; j < words.length(); j++) {
                if (words.getJSONObject(j).getString("en").equalsIgnoreCase(p.getOrDefault("word", "").trim())) {
                    return rows.put(wordRow(p, words.getJSONObject(j)));
                }
            }
        }
        return rows;
    }

    /** Rows [id, book id, name, load, auto tag, status] of the book's units. */
    static JSONArray gameUnits(Map<String, String> p) throws Exception {
        JSONObject book = StubServer.findBook(p.get("gameId"));
        if (book == null) return null;
        JSONArray rows = new JSONArray();
        JSONArray units = book.getJSONArray("units");
        for (int i = 0; i < units.length(); i++) {
            rows.put(new JSONArray().put(units.getJSONObject(i).getInt("id")).put(book.getInt("id"))
                    .put(units.getJSONObject(i).getString("name")).put(0).put(0).put(0));
        }
        return rows;
    }

    /** Rows [id, en, zh] of a unit's words, or of all a book's words when the id is a book's. */
    static JSONArray gameWords(Map<String, String> p) throws Exception {
        JSONArray units = new JSONArray();
        JSONObject unit = unit(p.get("unitId"));
        JSONObject book = StubServer.findBook(p.get("unitId"));
        if (unit != null) units.put(unit);
        else if (book != null) units = book.getJSONArray("units");
        else return null;
        JSONArray rows = new JSONArray();
        for (int i = 0; i < units.length(); i++) {
            JSONArray words = units.getJSONObject(i).getJSONArray("words");
            for (int j = 0; j < words.length(); j++) {
                JSONObject w = words.getJSONObject(j);
                rows.put(new JSONArray().put(w.getInt("id")).put(w.getString("en")).put(w.getString("zh")));
            }
        }
        return rows;
    }

    /** Stores the stars sent for task n (0-2) of a word; answers [stars]. */
    static JSONArray task(Map<String, String> p, int n) {
        int[] s = stars(p, p.getOrDefault("wordId", ""));
        s[n] = Math.max(0, Math.min(3, StubServer.parseInt(p.getOrDefault("task", "0"))));
        return new JSONArray().put(s[n]);
    }

    /**
     * The score of a recording (Base64 WAV): the percentage of its 16-bit samples louder than
     * 1/32 of full scale, doubled and capped at 100, so speech filling half the take scores 100
     * and silence 0.
     */
    static int score(String audio) {
        byte[] wav = java.util.Base64.getMimeDecoder().decode(audio);
        int samples = (wav.length - 44) / 2, loud = 0;
        for (int i = 0; i < samples; i++) {
            int v = (short) ((wav[44 + 2 * i] & 0xff) | (wav[45 + 2 * i] << 8));
            if (Math.abs(v) > 1024) loud++;
        }
        return samples <= 0 ? 0 : Math.min(100, 200 * loud / samples);
    }
}
