package stubserver;

import java.util.Map;

/** The stand-in server's replies for the start screens, the book choice and the user centre tabs (issue 3). */
class StartApi implements StubServer.Area {
    @Override
    public Object answer(String method, Map<String, String> p) throws Exception {
        switch (method) {
            default: return null;
        }
    }
}
