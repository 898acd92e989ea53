// Plain stand-in for a JPush SDK internal under the shrunk name cn.jpush.android.a_2 (used by the
// bundled PushActions): a(context) tells whether the push service can take requests (no push
// service runs here: false); c is the category of the SDK's result broadcasts.
package cn.jpush.android;

import android.content.Context;

public class a_2 {
    public static String c = "cn.jpush.android.intent.RESULT";

    public static boolean a(Context context) {
        return false;
    }
}
