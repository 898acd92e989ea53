// Plain stand-in for a JCore SDK internal (cn.jiguang.cache.UploadTask, used by the bundled
// ReportCache): the background job ReportCache.uploadRecordsAsync queues; it hands the records to
// ReportCache.sendBatches.
package cn.jiguang.cache;

import android.content.Context;

import org.json.JSONArray;

public class UploadTask implements Runnable {
    public final Context context;
    public final JSONArray records;
    public final String sdkType;

    public UploadTask(Context context, JSONArray records, String sdkType) {
        this.context = context;
        this.records = records;
        this.sdkType = sdkType;
    }

    @Override
    public void run() {
        ReportCache.sendBatches(context, records, sdkType);
    }
}
