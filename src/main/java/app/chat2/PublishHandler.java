/*
 * Handles a publish notice by reading STAT as a string and ANAME, storing the name in the shared
 * ChatData.userInfo.aname and broadcasting the status and name locally. Status "1" is applied only
 * when the stored user's uid matches the session's account id, ignoring case. Statuses "2" to "9"
 * are applied without that check, and any other value, such as "10" or "01", changes nothing. A
 * JSON failure goes out as an error broadcast, and each return gives null.
 */
package app.chat2;

import android.support.v4.content.LocalBroadcastManager;
import android.content.Context;
import android.content.Intent;

import app.model.ChatData;
import app.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishHandler
{
    public ChatConnection session = null;

    public Context context;
    public int     chatNumber = -1;


    public PublishHandler(Context context, ChatConnection session) {

        this.context = context;
        this.session = session;
    }


    public String handlePublish(JSONObject JDATA)
    {

        DebugLog.builder("public String U_PUBLISH(JSONObject JDATA) {").append(JDATA.toString()).toString();

        String errString = null;
        String statString = null;
        String anamString = null;

        if (!JDATA.has("STAT"))
            return null;

        try {

            statString = "";
            if(JDATA.has("STAT"))
                statString = JDATA.getString("STAT" );

            anamString = "";
            if(JDATA.has("ANAME"))
                anamString = JDATA.getString("ANAME" );

            if( statString.equalsIgnoreCase("1") ) {

                // only handled when the stored user is this session's user
                if (!ChatData.userInfo.uid.equalsIgnoreCase(session.accountId)) {
                    // On a mismatch, neither the shared name nor any broadcast is touched.
                    return null;
                }

                // The shared user info is written before the broadcast, so receivers that read
                // ChatData already see the new name.
                ChatData.userInfo.aname   = anamString;

                Intent in = new Intent("FCS_CHAT3_U_PUBLISH");
                in.putExtra("CHATNU", chatNumber);
                in.putExtra("STAT", "1");
                in.putExtra("ANAME", anamString);

                LocalBroadcastManager.getInstance(context).sendBroadcast(in);

            }else if( statString.equalsIgnoreCase("2") || statString.equalsIgnoreCase("3") ||
                    statString.equalsIgnoreCase("4") || statString.equalsIgnoreCase("5") ||
                    statString.equalsIgnoreCase("6") || statString.equalsIgnoreCase("7") ||
                    statString.equalsIgnoreCase("8") || statString.equalsIgnoreCase("9") ) {

                ChatData.userInfo.aname   = "";

                ChatData.userInfo.aname   = anamString;

                // STAT is forwarded exactly as received, so receivers can tell which of the eight
                // statuses arrived.
                Intent in = new Intent("FCS_CHAT3_U_PUBLISH");
                in.putExtra("CHATNU", chatNumber);
                in.putExtra("STAT", statString);
                in.putExtra("ANAME", anamString);

                LocalBroadcastManager.getInstance(context).sendBroadcast(in);
            }


        } catch (JSONException e) {

            errString = new StringBuilder().append("JSONException E:").append(e).toString();

            // The error intent carries the exception itself under ERR and an empty STAT.
            Intent in = new Intent("FCS_CHAT3_U_PUBLISH_ERR" );
            in.putExtra("CHATNU", chatNumber);
            in.putExtra("STAT", "");
            in.putExtra("ERR", e);

            LocalBroadcastManager.getInstance(context).sendBroadcast(in);
        }

        return null;
    }
}
