// Plain stand-in for a JPush SDK internal under the shrunk name cn.jpush.android.b_2 (used by the
// bundled PushHelper): b(context) is the push time window set for the app; none is set here ("").
package cn.jpush.android;

import android.content.Context;

public class b_2 {
    public static String b(Context context) {
        return "";
    }
}
