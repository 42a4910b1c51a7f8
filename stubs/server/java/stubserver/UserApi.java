package stubserver;

import java.util.Map;

/** The stand-in server's replies for payment, activation, orders, groups and the user centre. */
class UserApi implements StubServer.Area {
    @Override
    public Object answer(String method, Map<String, String> p) throws Exception {
        switch (method) {
            default: return null;
        }
    }
}
