// Plain stand-in for a JPush SDK internal under the shrunk name cn.jpush.android.d.h (used by the
// bundled PushHelper): a(context, key, defaultValue) reads a device identifier kept by the SDK
// under key; none is kept here, so the default comes back.
package cn.jpush.android.d;

import android.content.Context;

public class h {
    public static String a(Context context, String key, String defaultValue) {
        return defaultValue;
    }
}
