// Plain stand-in for a JCore SDK internal (cn.jiguang.util.StringUtils, used by the bundled
// ReportCache): isEmpty(text) is true for null or "".
package cn.jiguang.util;

public class StringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
