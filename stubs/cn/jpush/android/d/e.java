// Plain stand-in for a JPush SDK internal: its log helper under the shrunk name
// cn.jpush.android.d.e (used by the bundled PushActions and PushHelper). a logs at VERBOSE, c and d
// at DEBUG, e and f at INFO, g and h at WARN, i and j at ERROR, through android.util.Log.
package cn.jpush.android.d;

import android.util.Log;

public class e {
    public static void a(String tag, String message) {
        Log.v(tag, message);
    }

    public static void c(String tag, String message) {
        Log.d(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.i(tag, message);
    }

    public static void f(String tag, String message) {
        Log.i(tag, message);
    }

    public static void g(String tag, String message) {
        Log.w(tag, message);
    }

    public static void h(String tag, String message) {
        Log.w(tag, message);
    }

    public static void i(String tag, String message) {
        Log.e(tag, message);
    }

    public static void j(String tag, String message) {
        Log.e(tag, message);
    }
}
