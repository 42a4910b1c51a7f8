package stubserver;

import org.json.JSONArray;

import java.util.Map;

/** The stand-in server's replies for the start screens, the book choice and the user centre tabs. */
class StartApi implements StubServer.Area {
    @Override
    public Object answer(String method, Map<String, String> p) throws Exception {
        switch (method) {
            // The sign-in screen's note (channel "C" starts there): [[text]].
            case "appinfo": return new JSONArray().put(new JSONArray().put(StubServer.data.getJSONObject("app").getString("relogin")));
            default: return null;
        }
    }
}
