// Plain stand-in for the JCore SDK's SdkType (cn.jiguang.api.SdkType): the SDKs that report
// through JCore; the bundled ReportCache names JANALYTICS.
package cn.jiguang.api;

public enum SdkType {
    JANALYTICS
}
