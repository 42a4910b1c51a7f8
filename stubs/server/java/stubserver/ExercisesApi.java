package stubserver;

import java.util.Map;

/** The stand-in server's replies for the exercises tab. */
class ExercisesApi implements StubServer.Area {
    @Override
    public Object answer(String method, Map<String, String> p) throws Exception {
        switch (method) {
            default: return null;
        }
    }
}
