// Plain stand-in for a JPush SDK internal under the shrunk name cn.jpush.android.a.e (used by the
// bundled PushActions): a(context) is the sender of request messages, a(message, timeout) sends
// one. No push connection exists here, so the message is kept as the last one not sent.
package cn.jpush.android.a;

import android.content.Context;

public class e {
    public static final e instance = new e();

    public cn.jpush.a.b_2 unsent = null;

    public static e a(Context context) {
        return instance;
    }

    public synchronized void a(cn.jpush.a.b_2 message, int timeoutMillis) {
        unsent = message;
    }
}
