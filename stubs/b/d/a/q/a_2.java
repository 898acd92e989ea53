// Plain stand-in for the FaceUnity beauty SDK's log helper under its shrunk name b.d.a.q.a_2: the
// static a is the log level (an android.util.Log priority); a(tag, format, args) logs at DEBUG
// and c(tag, format, args) at INFO, each only when its priority reaches the level.
package b.d.a.q;

import android.util.Log;

public class a_2 {
    public static int a = Log.INFO;

    public static void a(String tag, String format, Object... args) {
        if (Log.DEBUG >= a) {
            Log.d(tag, String.format(format, args));
        }
    }

    public static void c(String tag, String format, Object... args) {
        if (Log.INFO >= a) {
            Log.i(tag, String.format(format, args));
        }
    }
}
