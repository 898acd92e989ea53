// Plain stand-in for a JCore SDK internal (cn.jiguang.cache.RecordSender, used by the bundled
// ReportCache): send(context, request, retry) posts report records to the JCore report server
// and answers its HTTP status. That server is not rebuilt and none is configured, so nothing is
// sent: -1, on which ReportCache keeps the records cached.
package cn.jiguang.cache;

import android.content.Context;

import org.json.JSONObject;

public class RecordSender {
    public static int send(Context context, JSONObject request, boolean retry) {
        return -1;
    }
}
