// Plain stand-in for a JCore SDK internal under the shrunk name cn.jiguang.a.b.a_2 (used by the
// bundled cn.jiguang.a.a.a.a_2): e(context) is the report interval in milliseconds that the SDK's
// server configures. No JCore server exists here, so none is configured: 0.
package cn.jiguang.a.b;

import android.content.Context;

public class a_2 {
    public static long e(Context context) {
        return 0L;
    }
}
