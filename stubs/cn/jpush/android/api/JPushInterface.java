// Plain stand-in for the JPush client SDK's entry point (cn.jpush.android.api.JPushInterface); the
// SDK and its push service are not served, so no push connection is made. It keeps what the app
// sets (debug mode, the context it was started with, the alias) and tells the alias callback,
// on the main thread, that the alias was set (code 0). JPushInterface.a_2 holds the result codes
// the bundled cn.jpush.android.action.PushActions broadcasts (this stand-in's own numbering).
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Set;

public class JPushInterface {
    /** Tag / alias request result codes; 0 is success. */
    public static class a_2 {
        /** Neither tags nor an alias were given. */
        public static final int b = 1;
        /** The request failed inside the SDK. */
        public static final int j = 2;
        /** The tags or alias are too long. */
        public static final int i = 3;
        /** Too many requests within 10 seconds. */
        public static final int l = 4;
        /** The clock went back; the request rate cannot be checked. */
        public static final int n = 5;
        /** Push is stopped. */
        public static final int m = 6;
        /** A request of this kind is still running. */
        public static final int u = 7;
        /** A tag request cannot be queued. */
        public static final int v = 8;
        /** An alias request cannot be queued. */
        public static final int w = 9;
    }

    public static boolean debugMode = false;
    public static Context context = null;
    public static String alias = null;

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void setAlias(Context ctx, final String newAlias, final TagAliasCallback callback) {
        alias = newAlias;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, newAlias, Collections.<String>emptySet());
                }
            });
        }
    }
}
