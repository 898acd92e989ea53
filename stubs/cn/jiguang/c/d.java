// Plain stand-in for a JCore SDK internal: its log helper under the shrunk name cn.jiguang.c.d
// (used by the bundled cn.jiguang.a.a.a.a_2). c(tag, message) logs at DEBUG, i(tag, message) at
// ERROR, through android.util.Log.
package cn.jiguang.c;

import android.util.Log;

public class d {
    public static void c(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.e(tag, message);
    }
}
