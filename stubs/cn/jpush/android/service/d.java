// Plain stand-in for a JPush SDK internal under the shrunk name cn.jpush.android.service.d (used by
// the bundled PushActions): keeps the pending tag / alias requests by request id.
// a(context, rid, request) records one, a(context, code, rid, request) ends one with a result code
// (telling the app's TagAliasCallback, if any), a(context) is called before a callback request.
package cn.jpush.android.service;

import android.content.Context;

import java.util.HashMap;

public class d {
    public static final d instance = new d();

    public final HashMap<Long, cn.jpush.android.api.a_2> requests = new HashMap<Long, cn.jpush.android.api.a_2>();

    public static d a() {
        return instance;
    }

    public synchronized void a(Context context, Long rid, cn.jpush.android.api.a_2 request) {
        requests.put(rid, request);
    }

    public void a(Context context, int code, long rid, cn.jpush.android.api.a_2 request) {
        synchronized (this) {
            requests.remove(rid);
        }
        if (request != null && request.callback != null) {
            request.callback.gotResult(code, request.alias, request.tags);
        }
    }

    public void a(Context context) {
    }
}
