// Plain stand-in for the Facebook SDK's CallbackManagerImpl under its shrunk name b.c.m0.e: a
// holds the callbacks registered for request codes (b(requestCode, callback) registers one), the
// static a(requestCode) finds a callback registered for every manager. e.a_2 is the callback:
// a(resultCode, data) handles an activity result.
package b.c.m0;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class e implements b.c.CallbackManager {
    public interface a_2 {
        boolean a(int resultCode, Intent data);
    }

    public static final Map<Integer, a_2> staticCallbacks = new HashMap<Integer, a_2>();

    public Map<Integer, a_2> a = new HashMap<Integer, a_2>();

    public static synchronized a_2 a(Integer requestCode) {
        return staticCallbacks.get(requestCode);
    }

    public void b(int requestCode, a_2 callback) {
        a.put(requestCode, callback);
    }
}
