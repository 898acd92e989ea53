// Plain stand-in for a JCore SDK internal (cn.jiguang.core.device.LocalSettings, used by the
// bundled ReportCache): settings the SDK keeps by key; none are set here, so every key reads "".
package cn.jiguang.core.device;

import java.util.HashMap;

public class LocalSettings {
    public static final HashMap<String, String> values = new HashMap<String, String>();

    public static String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }
}
