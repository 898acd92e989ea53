// Plain stand-in for the JCore SDK's shared settings (cn.jiguang.api.MultiSpHelper, used by the
// bundled cn.jpush.android.d.PushHelper): values read from the app's SharedPreferences file
// "jcore_settings", with the caller's default when unset.
package cn.jiguang.api;

import android.content.Context;

public class MultiSpHelper {
    public static String getString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences("jcore_settings", Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences("jcore_settings", Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }
}
