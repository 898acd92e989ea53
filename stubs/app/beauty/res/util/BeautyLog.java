// Stand-in for the beauty module's log helper (FaceUnity wrapper): writes to android.util.Log.
package app.beauty.res.util;

import android.util.Log;

public class BeautyLog {

    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, args.length == 0 ? format : String.format(format, args));
    }
}
