// Plain stand-in for the JCore SDK's entry point (cn.jiguang.api.JCoreInterface, used by the
// bundled cn.jpush.android.action.PushActions and cn.jpush.android.d.PushHelper). No JCore
// service runs here: the app key and channel are the ones set (none by default), request ids
// count up from 1, and there is no daemon service action.
package cn.jiguang.api;

import java.util.concurrent.atomic.AtomicLong;

public class JCoreInterface {
    public static String appKey = "";
    public static String channel = "";
    public static boolean canLaunchedStoppedService = false;
    public static final AtomicLong rid = new AtomicLong(0L);

    public static String getAppKey() {
        return appKey;
    }

    public static String getChannel() {
        return channel;
    }

    public static long getNextRid() {
        return rid.incrementAndGet();
    }

    public static String getDaemonAction() {
        return "";
    }

    public static void setCanLaunchedStoppedService(boolean enable) {
        canLaunchedStoppedService = enable;
    }
}
