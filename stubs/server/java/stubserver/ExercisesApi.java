package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** The stand-in server's replies for the exercises tab. */
class ExercisesApi implements StubServer.Area {
    /** The tests each user submitted, oldest first: [id, unit id, result, score, time, date, answers]. */
    private final Map<StubServer.User, List<JSONArray>> tests = new WeakHashMap<>();

    @Override
    public Object answer(String method, Map<String, String> p) throws Exception {
        switch (method) {
            case "testunits": return units(StubServer.findBook(p.get("bookId")));
            case "get_testlist": return questions(p.getOrDefault("unitId", ""));
            case "get_quiz_items": return sections(p.get("bookId"), p.getOrDefault("unitId", ""));
            case "submittest": return submit(StubServer.user(p), p);
            case "testhistory": return history(StubServer.user(p), p.getOrDefault("quizId", ""));
            default: return null;
        }
    }

    /** Rows [number, unit id, name, Chinese name, photo, number] of the book's units. */
    private static JSONArray units(JSONObject book) throws Exception {
        if (book == null) return null;
        JSONArray units = book.getJSONArray("units"), rows = new JSONArray();
        for (int i = 0; i < units.length(); i++) {
            JSONObject u = units.getJSONObject(i);
            rows.put(new JSONArray().put(i + 1).put(u.getInt("id")).put(u.getString("name")).put(u.getString("nameZh"))
                    .put(u.getString("photo")).put(i + 1));
        }
        return rows;
    }

    /** Rows [id, type, question, items, items' URLs, answer, media, media URL, instruction, note,
     *  prompt] of the unit's questions; the items of picture types (2, 6) are media files. */
    private static JSONArray questions(String unitId) throws Exception {
        JSONArray books = StubServer.data.getJSONArray("books");
        for (int b = 0; b < books.length(); b++) {
            JSONArray units = books.getJSONObject(b).getJSONArray("units");
            for (int i = 0; i < units.length(); i++) {
                if (!String.valueOf(units.getJSONObject(i).getInt("id")).equals(unitId)) continue;
                JSONArray exercises = units.getJSONObject(i).getJSONArray("exercises"), rows = new JSONArray();
                for (int e = 0; e < exercises.length(); e++) {
                    JSONObject q = exercises.getJSONObject(e);
                    int type = q.getInt("type");
                    String items = q.getString("items"), media = q.optString("media", "");
                    List<String> urls = new ArrayList<>();
                    if (type == 2 || type == 6) {
                        for (String file : items.split("\r\n")) urls.add(StubServer.media(file));
                    }
                    rows.put(new JSONArray().put(q.getInt("id")).put(type).put(q.getString("question")).put(items)
                            .put(String.join("\r\n", urls)).put(q.getString("answer")).put(media)
                            .put(media.isEmpty() ? "" : StubServer.media(media)).put(q.optString("instruction", ""))
                            .put(q.optString("note", "")).put(q.optString("prompt", "")));
                }
                return rows;
            }
        }
        return null;
    }

    /** {sections: [{name}]} of the book's unit: one section per question type in order of first
     *  use, named by the type's label. */
    private static JSONObject sections(String bookId, String unitId) throws Exception {
        JSONArray rows = StubServer.findBook(bookId) == null ? null : questions(unitId);
        if (rows == null) return null;
        Map<Integer, JSONObject> byType = new java.util.LinkedHashMap<>();
        for (int i = 0; i < rows.length(); i++) {
            int type = rows.getJSONArray(i).getInt(1);
            if (!byType.containsKey(type)) {
                byType.put(type, new JSONObject().put("name", StubServer.data.getJSONObject("exerciseTypes").optString(String.valueOf(type))));
            }
        }
        return new JSONObject().put("sections", new JSONArray(byType.values()));
    }

    /** Stores the user's test and answers [[id, score, time used, right answers, date]]; nothing
     *  for an unknown user. */
    private JSONArray submit(StubServer.User user, Map<String, String> p) throws Exception {
        JSONArray reply = new JSONArray();
        if (user == null) return reply;
        JSONArray answers = new JSONArray(p.getOrDefault("answers", "[]"));
        int right = 0;
        for (int i = 0; i < answers.length(); i++) {
            if (answers.getJSONObject(i).optBoolean("if_right")) right++;
        }
        List<JSONArray> mine = tests.computeIfAbsent(user, u -> new ArrayList<>());
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JSONArray test = new JSONArray().put(mine.size() + 1).put(p.getOrDefault("unitId", ""))
                .put(p.getOrDefault("result", "")).put(StubServer.parseInt(p.getOrDefault("score", "0")))
                .put(StubServer.parseInt(p.getOrDefault("time", "0"))).put(date).put(answers.toString());
        mine.add(test);
        return reply.put(new JSONArray().put(test.get(0)).put(p.getOrDefault("score", "")).put(test.get(4)).put(right).put(date));
    }

    /** Rows [id, result, score, time used, date, answers] of the user's tests of the unit, newest first. */
    private JSONArray history(StubServer.User user, String unitId) throws Exception {
        JSONArray rows = new JSONArray();
        if (user == null || !tests.containsKey(user)) return rows;
        List<JSONArray> mine = tests.get(user);
        for (int i = mine.size() - 1; i >= 0; i--) {
            JSONArray t = mine.get(i);
            if (t.optString(1).equals(unitId)) {
                rows.put(new JSONArray().put(t.get(0)).put(t.get(2)).put(t.get(3)).put(t.get(4)).put(t.get(5)).put(t.get(6)));
            }
        }
        return rows;
    }
}
