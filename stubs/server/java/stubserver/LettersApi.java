package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;
import java.util.Map;

/** The stand-in server's replies for the letters (old API: units, words, stt). */
class LettersApi implements StubServer.Area {

    @Override
    public Object answer(String method, Map<String, String> p) throws Exception {
        switch (method) {
            case "units": return units(p);
            case "words": return words(p);
            case "stt": return new JSONObject().put("rate", score(p.getOrDefault("audio", "")));
            default: return null;
        }
    }

    /** The letters book (data "letters") or a book of the list. */
    static JSONObject book(String id) throws Exception {
        JSONObject letters = StubServer.data.getJSONObject("letters");
        return String.valueOf(letters.getInt("id")).equals(id) ? letters : StubServer.findBook(id);
    }

    /** Unit beans of the book, with its word count and the words the user has stars for. */
    static JSONArray units(Map<String, String> p) throws Exception {
        JSONObject book = book(p.get("bookId"));
        if (book == null) return null;
        JSONArray rows = new JSONArray();
        JSONArray units = book.getJSONArray("units");
        for (int i = 0; i < units.length(); i++) {
            JSONObject unit = units.getJSONObject(i);
            rows.put(new JSONObject().put("id", String.valueOf(unit.getInt("id"))).put("book_id", String.valueOf(book.getInt("id")))
                    .put("name", unit.getString("name")).put("photo", unit.getString("photo"))
                    .put("sort_order", String.valueOf(i + 1))
                    .put("word_total", String.valueOf(unit.getJSONArray("words").length()))
                    .put("word_completed_total", String.valueOf(WordsApi.learned(p, unit))));
        }
        return rows;
    }

    /** Word beans of one unit of the book. */
    static JSONArray words(Map<String, String> p) throws Exception {
        JSONObject book = book(p.get("bookId"));
        if (book == null) return null;
        JSONArray units = book.getJSONArray("units");
        for (int i = 0; i < units.length(); i++) {
            JSONObject unit = units.getJSONObject(i);
            if (!String.valueOf(unit.getInt("id")).equals(p.get("unitId"))) continue;
            JSONArray rows = new JSONArray();
            JSONArray words = unit.getJSONArray("words");
            for (int j = 0; j < words.length(); j++) {
                JSONObject w = words.getJSONObject(j);
                String audio1 = w.optString("audio1", "");
                rows.put(new JSONObject().put("word_id", String.valueOf(w.getInt("id"))).put("book_id", String.valueOf(book.getInt("id")))
                        .put("unit_id", String.valueOf(unit.getInt("id"))).put("en", w.getString("en")).put("zh", w.getString("zh"))
                        .put("phonetic", w.getString("phonetic")).put("audio_0", w.getString("audio"))
                        .put("audio0url", StubServer.media(w.getString("audio"))).put("audio_1", audio1)
                        .put("audio1url", audio1.isEmpty() ? "" : StubServer.media(audio1)).put("video", "").put("animate", "")
                        .put("photo", w.getString("photo")).put("photourl", StubServer.media(w.getString("photo"))));
            }
            return rows;
        }
        return null;
    }

    /**
     * The score of a recording (Base64): an AMR-NB take scores the percentage of its frames that
     * carry speech (modes 0-7, not silence or no-data frames); any other take is read as WAV.
     */
    static int score(String audio) {
        byte[] amr = Base64.getMimeDecoder().decode(audio);
        if (!new String(amr, 0, Math.min(6, amr.length)).equals("#!AMR\n")) return WordsApi.score(audio);
        int[] size = {12, 13, 15, 17, 19, 20, 26, 31, 5, 6, 5, 5, 0, 0, 0, 0};
        int frames = 0, speech = 0;
        for (int i = 6; i < amr.length; i += 1 + size[(amr[i] >> 3) & 15], frames++) {
            if (((amr[i] >> 3) & 15) < 8) speech++;
        }
        return frames == 0 ? 0 : 100 * speech / frames;
    }
}
