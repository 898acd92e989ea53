// Plain stand-in for a JCore SDK internal (cn.jiguang.core.device.DeviceInfo, used by the bundled
// ReportCache): the device's JCore registration. No JCore server exists here, so the device is
// never registered: id 0, no secret, no report server host.
package cn.jiguang.core.device;

import android.content.Context;

public class DeviceInfo {
    public static long getId(Context context) {
        return 0L;
    }

    public static String getSecret(Context context) {
        return "";
    }

    public static String getServerHost() {
        return "";
    }
}
