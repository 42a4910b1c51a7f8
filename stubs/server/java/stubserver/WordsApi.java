package stubserver;

import java.util.Map;

/** The stand-in server's replies for the words, listening and games tabs. */
class WordsApi implements StubServer.Area {
    @Override
    public Object answer(String method, Map<String, String> p) throws Exception {
        switch (method) {
            default: return null;
        }
    }
}
