// Plain stand-in for a JPush SDK internal under the shrunk name cn.jpush.android.a.d (used by the
// bundled PushHelper): a(messageId, code, detail, context) reports a message's status to the push
// server. No push server exists here, so nothing is reported.
package cn.jpush.android.a;

import android.content.Context;

public class d {
    public static void a(String messageId, int code, String detail, Context context) {
    }
}
