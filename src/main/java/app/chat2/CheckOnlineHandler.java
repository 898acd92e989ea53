/*
 * Reports the result of an online check as a local broadcast. An OK STAT goes out on
 * FCS_CHAT3_CHECK_ONLINE_OK and anything else on FCS_CHAT3_CHECK_ONLINE_ERR, each with CHATNU,
 * STAT and an empty ERR.
 */
package app.chat2;

import android.support.v4.content.LocalBroadcastManager;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;


public class CheckOnlineHandler {

    public Context context;
    public int chatNu = -1;

    public CheckOnlineHandler(Context context, ChatConnection session){
        this.context = context;
    }

    /**
     * A reply without STAT sends nothing, and every path returns null.
     */
    public String handleCheckOnline(JSONObject JDATA) throws JSONException {
        Intent intent;
        if (JDATA.has("STAT")) {
            // STAT is cast to String, so a numeric STAT throws ClassCastException, which is
            // neither caught here nor declared.
            String statCode = (String) JDATA.get("STAT");

            if (statCode.equalsIgnoreCase("OK")) {
                intent = new Intent("FCS_CHAT3_CHECK_ONLINE_OK");
                intent.putExtra("CHATNU", chatNu);
                intent.putExtra("STAT", "OK");
            } else if (((String) JDATA.get("STAT")).equalsIgnoreCase("ERR_AID")) {
                intent = new Intent("FCS_CHAT3_CHECK_ONLINE_ERR");
                intent.putExtra("CHATNU", chatNu);
                intent.putExtra("STAT", "ERR_AID");
            } else if (((String) JDATA.get("STAT")).equalsIgnoreCase("ERR_SYS")) {
                intent = new Intent("FCS_CHAT3_CHECK_ONLINE_ERR");
                intent.putExtra("CHATNU", chatNu);
                intent.putExtra("STAT", "ERR_SYS");
            } else {
                intent = new Intent("FCS_CHAT3_CHECK_ONLINE_ERR");
                intent.putExtra("CHATNU", chatNu);
                intent.putExtra("STAT", "ERR");
            }

            // Set once after the branches, so every outcome carries an empty ERR.
            intent.putExtra("ERR", "");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        return null;
    }

}
