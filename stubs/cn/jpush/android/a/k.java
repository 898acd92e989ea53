// Plain stand-in for a JPush SDK internal under the shrunk name cn.jpush.android.a.k (used by the
// bundled PushActions): tracks the running tag (command 1) and alias (command 2) requests.
// a(context, command, rid) tells whether a request of that kind is still running, a(command)
// whether a new one can be queued, a(command, action, rid, tags, alias) records one, and
// a(context, rid, code, response, intent) ends one, handing back the result intent to broadcast.
package cn.jpush.android.a;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class k {
    public static final k instance = new k();

    /** Request id of the running request, by command. */
    public final HashMap<Integer, Long> running = new HashMap<Integer, Long>();

    public static k a() {
        return instance;
    }

    public static boolean a(Context context, int command, long rid) {
        synchronized (instance) {
            Long current = instance.running.get(command);
            return current != null && current.longValue() != rid;
        }
    }

    public synchronized boolean a(int command) {
        return !running.containsKey(command);
    }

    public synchronized void a(int command, int action, long rid, List<String> tags, String alias) {
        running.put(command, rid);
    }

    public synchronized Intent a(Context context, long rid, int code, JSONObject response, Intent intent) {
        for (Integer command : running.keySet()) {
            if (running.get(command).longValue() == rid) {
                running.remove(command);
                break;
            }
        }
        return intent;
    }
}
