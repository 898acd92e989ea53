// Plain stand-in for a JCore SDK internal (cn.jiguang.cache.UploadCallback, used by the bundled
// ReportCache): told the result of an upload, 0 when the records were sent, -1 otherwise.
package cn.jiguang.cache;

public interface UploadCallback {
    void onResult(int code);
}
