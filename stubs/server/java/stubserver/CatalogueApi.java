package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/** The stand-in server's replies for the catalogue screens no tab opens (old API: NCE units, unit notes). */
class CatalogueApi implements StubServer.Area {

    @Override
    public Object answer(String method, Map<String, String> p) throws Exception {
        switch (method) {
            case "get_nce_diandu_units": return units(StubServer.findBook(p.get("bookId")));
            case "get_diandu_note_datas": return notes(p.getOrDefault("unitId", ""));
            default: return null;
        }
    }

    /** Unit2 beans {unit_id, name} of the book; none for a book the data does not hold. */
    private static JSONArray units(JSONObject book) throws Exception {
        if (book == null) return null;
        JSONArray units = book.getJSONArray("units"), rows = new JSONArray();
        for (int i = 0; i < units.length(); i++) {
            JSONObject u = units.getJSONObject(i);
            rows.put(new JSONObject().put("unit_id", u.getInt("id")).put("name", u.getString("name")));
        }
        return rows;
    }

    /** KewenNote beans {title, datalist (HTML)} of the unit; a unit without notes gets none (404). */
    private static JSONArray notes(String unitId) throws Exception {
        JSONArray notes = StubServer.data.getJSONArray("notes"), rows = new JSONArray();
        for (int i = 0; i < notes.length(); i++) {
            JSONObject n = notes.getJSONObject(i);
            if (String.valueOf(n.getInt("unit")).equals(unitId)) {
                rows.put(new JSONObject().put("title", n.getString("title")).put("datalist", n.getString("text")));
            }
        }
        return rows.length() == 0 ? null : rows;
    }
}
