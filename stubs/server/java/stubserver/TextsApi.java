/*
 * Answers the text and point-reading API methods from StubServer.data without keeping any state of
 * its own: unit lists, sentence rows, a page catalogue with clickable track boxes, and a recording
 * score. A null reply means the method is not this area's or the data lacks the book, unit or
 * sentence, and StubServer then answers HTTP 404. An exception thrown here, such as bad Base64,
 * gives 404 the same way. The sentence lookup is shared by the track rows and the score, so both
 * depend on a track's text matching a sentence's English text exactly.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/** The stand-in server's replies for the texts and point-reading tabs. */
class TextsApi implements StubServer.Area {
    @Override
    public Object answer(String method, Map<String, String> p) throws Exception {
        // A method not listed gives null, so StubServer goes on to ask the next area.
        switch (method) {
            case "textunits": return textUnits(StubServer.findBook(p.get("bookId")));
            case "sentancelist": return sentences(p.getOrDefault("unitId", ""));
            case "new_dddatas": return catalogue(StubServer.findBook(p.get("bookId")));
            case "audioscore": return score(p.getOrDefault("audio", ""), p.getOrDefault("text", ""));
            default: return null;
        }
    }

    /** Rows [id, name, Chinese name, name, number, photo, photo URL] of the units that have texts. */
    private static JSONArray textUnits(JSONObject book) throws Exception {
        if (book == null) return null;
        JSONArray units = book.getJSONArray("units"), rows = new JSONArray();
        for (int i = 0; i < units.length(); i++) {
            JSONObject u = units.getJSONObject(i);
            // Units with no sentences are skipped, but the number column still uses the unit's
            // position among all units, so it can have gaps.
            if (u.getJSONArray("sentences").length() == 0) continue;
            rows.put(new JSONArray().put(u.getInt("id")).put(u.getString("name")).put(u.getString("nameZh"))
                    .put(u.getString("name")).put(i + 1).put(u.getString("photo")).put(StubServer.media(u.getString("photo"))));
        }
        return rows;
    }

    /** Rows of 69 columns: 0 id, 1 section number, 2 section, 3 audio file, 4 its URL, 5 text,
     *  6 translation, 7/8 start/end s, 12 scored (1/0), 65 page showing it (-1: none); no detail blocks. */
    private static JSONArray sentences(String unitId) throws Exception {
        // Every book is searched for the unit id, and the first match is used; the page search
        // below only looks at that unit's own book.
        for (JSONObject book : list(StubServer.data.getJSONArray("books"))) {
            for (JSONObject u : list(book.getJSONArray("units"))) {
                if (!String.valueOf(u.getInt("id")).equals(unitId)) continue;
                List<String> sections = new ArrayList<>();
                JSONArray rows = new JSONArray();
                for (JSONObject s : list(u.getJSONArray("sentences"))) {
                    // Section numbers follow the order of first use: sections A, B, A get numbers
                    // 1, 2, 1.
                    if (!sections.contains(s.getString("section"))) sections.add(s.getString("section"));
                    int page = -1;
                    for (JSONObject pg : list(book.getJSONArray("pages"))) {
                        // JSONObject.quote adds the surrounding quotes, so this matches a whole
                        // JSON string equal to the sentence rather than part of one; later pages
                        // overwrite earlier ones, so the last page that matches wins.
                        if (pg.getJSONArray("tracks").toString().contains(JSONObject.quote(s.getString("en")))) page = pg.getInt("index");
                    }
                    JSONArray row = new JSONArray();
                    // All 69 columns are filled first, with 0 in 47-64 and empty strings
                    // elsewhere, so the put(index, ...) calls below replace entries rather than
                    // extend the row.
                    for (int c = 0; c < 69; c++) row.put(c >= 47 && c <= 64 ? (Object) 0 : "");
                    row.put(0, s.getInt("id")).put(1, sections.indexOf(s.getString("section")) + 1)
                            .put(2, s.getString("section")).put(3, s.getString("audio"))
                            .put(4, StubServer.media(s.getString("audio"))).put(5, s.getString("en"))
                            .put(6, s.getString("zh")).put(7, s.getDouble("start")).put(8, s.getDouble("end"))
                            .put(12, s.optInt("score", 1)).put(65, page);
                    rows.put(row);
                }
                return rows;
            }
        }
        return null;
    }

    /** One row a unit with pages: [name, 3 free (the first) / 2 paid, sections [[title, page,
     *  page]] one a pageSize pages, pages [[id, index, name, photo, URL, tracks]], 0, pageSize]. */
    private static JSONArray catalogue(JSONObject book) throws Exception {
        if (book == null) return null;
        int pageSize = book.getInt("pageSize");
        JSONArray rows = new JSONArray();
        for (JSONObject u : list(book.getJSONArray("units"))) {
            JSONArray sections = new JSONArray(), pages = new JSONArray();
            for (JSONObject pg : list(book.getJSONArray("pages"))) {
                if (pg.getInt("unit") != u.getInt("id")) continue;
                // A new section starts at every pageSize-th page of the unit: with pageSize 2 and
                // five pages, sections start at the first, third and fifth page.
                if (pages.length() % pageSize == 0) {
                    sections.put(new JSONArray().put(pg.getString("name")).put(pg.getInt("index")).put(pg.getInt("index")));
                }
                pages.put(new JSONArray().put(pg.getInt("id")).put(pg.getInt("index")).put(pg.getString("name"))
                        .put(pg.getString("photo")).put(StubServer.media(pg.getString("photo"))).put(tracks(book, pg)));
            }
            if (pages.length() == 0) continue;
            // rows.length() counts only units already added, so the first unit that has pages gets
            // 3 even when units before it were skipped.
            rows.put(new JSONArray().put(u.getString("name")).put(rows.length() == 0 ? 3 : 2).put(sections)
                    .put(pages).put(0).put(pageSize));
        }
        return rows;
    }

    /** Track rows [id, start, end, translation, x, width, y, height (ratios of the page), text,
     *  number, audio file, scored (1/0), text to score, audio URL]. */
    private static JSONArray tracks(JSONObject book, JSONObject page) throws Exception {
        // These are doubles so the divisions give ratios: left 100, right 400 and width 1000 give
        // x 0.1 and width 0.3.
        double w = book.getInt("pageWidth"), h = book.getInt("pageHeight");
        JSONArray rows = new JSONArray();
        for (JSONObject t : list(page.getJSONArray("tracks"))) {
            JSONObject s = sentence(t.getString("text"));
            // The translation comes from the first sentence whose English text equals the track's
            // text, or is empty if none does; the number is the track's 1-based position on the
            // page.
            rows.put(new JSONArray().put(t.getInt("id")).put(t.getDouble("start")).put(t.getDouble("end"))
                    .put(s == null ? "" : s.getString("zh")).put(t.getInt("left") / w)
                    .put((t.getInt("right") - t.getInt("left")) / w).put(t.getInt("top") / h)
                    .put((t.getInt("bottom") - t.getInt("top")) / h).put(t.getString("text")).put(rows.length() + 1)
                    .put(t.getString("audio")).put(t.optInt("score", 1)).put(t.getString("text"))
                    .put(StubServer.media(t.getString("audio"))));
        }
        return rows;
    }

    /** [score 0-100]: how near the recording's length (16 kHz 16-bit mono) comes to the length of
     *  the sentence it reads; a text the data does not hold gets no score (404). */
    private static JSONArray score(String audio, String text) throws Exception {
        JSONObject s = sentence(text);
        if (s == null) return null;
        byte[] bytes = Base64.getDecoder().decode(audio);
        // Only a take longer than 44 bytes that begins with RIFF is treated as WAV, and its
        // 44-byte header is left out of the length.
        boolean wav = bytes.length > 44 && new String(bytes, 0, 4, "US-ASCII").equals("RIFF");
        // At 16000 samples a second and 2 bytes a sample, 32000 bytes make one second.
        double got = (bytes.length - (wav ? 44 : 0)) / 32000.0, want = s.getDouble("end") - s.getDouble("start");
        // The shorter length is divided by the longer: a 2.0 s take against a 2.5 s sentence
        // scores 80.0, and an empty take scores 0.
        double score = got <= 0 ? 0 : 100 * Math.min(got, want) / Math.max(got, want);
        // ROOT locale keeps the decimal point a dot whatever the JVM's default locale is.
        return new JSONArray().put(String.format(java.util.Locale.ROOT, "%.1f", score));
    }

    /**
     * Returns the first sentence in data order whose English text equals the given text exactly,
     * or null.
     */
    private static JSONObject sentence(String text) throws Exception {
        for (JSONObject book : list(StubServer.data.getJSONArray("books"))) {
            for (JSONObject u : list(book.getJSONArray("units"))) {
                for (JSONObject s : list(u.getJSONArray("sentences"))) {
                    if (s.getString("en").equals(text)) return s;
                }
            }
        }
        return null;
    }

    /**
     * Copies the array's objects so the loops above can use for-each; an entry that is not an
     * object throws.
     */
    private static List<JSONObject> list(JSONArray array) throws Exception {
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) items.add(array.getJSONObject(i));
        return items;
    }
}
