/*
 * Turns a camera-status reply into at most one local broadcast. handleChangeCamStat reads STAT and
 * maps it to either FCS_CHAT3_CHANGE_CAM_STAT_OK or FCS_CHAT3_CHANGE_CAM_STAT_ERR, attaching
 * CHATNU, a normalized STAT and an ERR text. Receivers registered with LocalBroadcastManager on
 * the same context pick it up. Every path returns null, so the result reaches the rest of the app
 * only through the broadcast.
 */
package app.chat2;

import android.support.v4.content.LocalBroadcastManager;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;


public class ChangeCamStatHandler {

    /**
     * Used only to obtain the LocalBroadcastManager instance, so it must be non-null before any
     * reply is handled.
     */
    public Context context;
    /**
     * Sent as CHATNU in every broadcast. The constructor does not set it, so it stays -1 unless a
     * caller assigns it.
     */
    public int chatNu = -1;

    /**
     * Only the context is stored; the session argument is not retained.
     */
    public ChangeCamStatHandler(Context context, ChatConnection session) {
        this.context = context;
    }

    /**
     * A reply without a STAT key produces no broadcast at all. STAT is converted with toString, so
     * a numeric 99 and the string "99" match the same branch. Matching ignores case, so "ok_auto"
     * takes the OK_AUTO branch.
     */
    public String handleChangeCamStat(JSONObject JDATA) {
        // debug text that is built but never used
        new StringBuilder("public String CHANGE_CAM_STAT(JSONObject JDATA) {").append(JDATA.toString()).toString();
        Intent intent;
        if (JDATA.has("STAT")) {
            try {
                String stat = JDATA.get("STAT").toString();

                // The codes 99, 9, 0 and OK all yield the same OK broadcast with STAT "OK", so
                // receivers cannot tell them apart.
                if (stat.equalsIgnoreCase("99")) {
                    intent = new Intent("FCS_CHAT3_CHANGE_CAM_STAT_OK");
                    intent.putExtra("CHATNU", chatNu);
                    intent.putExtra("STAT", "OK");
                    intent.putExtra("ERR", "");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    return null;
                } else if (stat.equalsIgnoreCase("9")) {
                    intent = new Intent("FCS_CHAT3_CHANGE_CAM_STAT_OK");
                    intent.putExtra("CHATNU", chatNu);
                    intent.putExtra("STAT", "OK");
                    intent.putExtra("ERR", "");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    return null;
                } else if (stat.equalsIgnoreCase("0")) {
                    intent = new Intent("FCS_CHAT3_CHANGE_CAM_STAT_OK");
                    intent.putExtra("CHATNU", chatNu);
                    intent.putExtra("STAT", "OK");
                    intent.putExtra("ERR", "");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    return null;
                } else if (stat.equalsIgnoreCase("OK")) {
                    intent = new Intent("FCS_CHAT3_CHANGE_CAM_STAT_OK");
                    intent.putExtra("CHATNU", chatNu);
                    intent.putExtra("STAT", "OK");
                    intent.putExtra("ERR", "");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    return null;
                } else if (stat.equalsIgnoreCase("OK_AUTO")) {
                    intent = new Intent("FCS_CHAT3_CHANGE_CAM_STAT_OK");
                    intent.putExtra("CHATNU", chatNu);
                    intent.putExtra("STAT", "OK_AUTO");
                    intent.putExtra("ERR", "");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    return null;
                } else if (stat.equalsIgnoreCase("NO")) {
                    intent = new Intent("FCS_CHAT3_CHANGE_CAM_STAT_OK");
                    intent.putExtra("CHATNU", chatNu);
                    intent.putExtra("STAT", "ERR_PASSWORD");
                    intent.putExtra("ERR", "");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    return null;
                } else if (stat.equalsIgnoreCase("ERR_CONNECT_ID")) {
                    intent = new Intent("FCS_CHAT3_CHANGE_CAM_STAT_ERR");
                    intent.putExtra("CHATNU", chatNu);
                    intent.putExtra("STAT", "ERR_CONNECT_ID");
                    intent.putExtra("ERR", "開播 失敗~連線失敗");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    return null;
                } else if (stat.equalsIgnoreCase("ERR_NAME")) {
                    intent = new Intent("FCS_CHAT3_CHANGE_CAM_STAT_ERR");
                    intent.putExtra("CHATNU", chatNu);
                    intent.putExtra("STAT", "ERR_NAME");
                    intent.putExtra("ERR", "開播 失敗~對象離線");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    return null;
                } else if (stat.equalsIgnoreCase("ERR_MAX")) {
                    intent = new Intent("FCS_CHAT3_CHANGE_CAM_STAT_ERR");
                    intent.putExtra("CHATNU", chatNu);
                    intent.putExtra("STAT", "ERR_MAX");
                    intent.putExtra("ERR", "開播 失敗~最多只能3位來賓 開播");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    return null;
                } else if (stat.equalsIgnoreCase("ERR_CAM_STAT")) {
                    intent = new Intent("FCS_CHAT3_CHANGE_CAM_STAT_ERR");
                    intent.putExtra("CHATNU", chatNu);
                    intent.putExtra("STAT", "ERR_CAM_STAT");
                    intent.putExtra("ERR", "開播 失敗~對象不 開播");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    return null;
                } else {
                    intent = new Intent("FCS_CHAT3_CHANGE_CAM_STAT_ERR");
                    intent.putExtra("CHATNU", chatNu);
                    intent.putExtra("STAT", "ERR");
                    intent.putExtra("ERR", "");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    return null;
                }
            } catch (JSONException e) {
                String E = "JSONException E:" + e;
                intent = new Intent("FCS_CHAT3_CHANGE_CAM_STAT_ERR");
                intent.putExtra("CHATNU", chatNu);
                intent.putExtra("STAT", "SYS");
                // Here ERR holds the exception object itself rather than its text; the other
                // branches put a String.
                intent.putExtra("ERR", e);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                return null;
            }
        } else {
            // Without STAT no broadcast goes out, so listeners hear nothing about this reply.
            return null;
        }
    }

}
