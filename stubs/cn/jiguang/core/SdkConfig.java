// Plain stand-in for a JCore SDK internal (cn.jiguang.core.SdkConfig, used by the bundled
// ReportCache): source is the app's distribution source, which nothing sets here ("").
package cn.jiguang.core;

public class SdkConfig {
    public static String source = "";
}
