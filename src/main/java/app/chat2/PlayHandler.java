/*
 * Turns a play notice, given as a JSON object, into a ChatMessage and sends it as a local
 * broadcast inside the app. handlePlay reads STAT, UID, NAME, ANAME, TYPE and four more string
 * fields, and drops the notice when STAT is absent or outside 1 to 9. Otherwise it fills a fresh
 * ChatMessage tagged with the session's account id and this handler's chatNumber, and broadcasts
 * it only when some field differs from that fresh message's own values. A JSON failure goes out as
 * a separate error broadcast, and each return gives null.
 */
package app.chat2;

import android.support.v4.content.LocalBroadcastManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.model.ChatMessage;
import app.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayHandler
{
    /**
     * Supplies accountId as the userId of every message, so it must be non-null by the time
     * handlePlay gets a valid notice.
     */
    public ChatConnection session = null;

    public Context context;
    /**
     * Copied into every message and into the error broadcast; it stays -1 until the caller assigns
     * it.
     */
    public int    chatNumber = -1;
    public boolean enabled  = false;

    public PlayHandler(Context context, ChatConnection session)
    {
        this.context = context;
        this.session = session;
    }

    /**
     * The result is always null; the useful output is the broadcast, so callers must register a
     * receiver for the intent actions below.
     */
    public String handlePlay(JSONObject JDATA)
    {
        DebugLog.builder("public String U_PLAY(JSONObject JDATA) {").append(JDATA.toString()).toString();

        String errString = null;
        String UIDString = null;
        String NAMEString = null;
        String ANAMEString = null;
        String TYPEString = null;
        String X1String = null;
        String X2String = null;
        String X3String = null;
        String X4String = null;
        int    stat = 0;

        // A notice without STAT ends here with neither a normal nor an error broadcast.
        if (!JDATA.has("STAT"))
            return null;

        try {

            stat = 0;
            // getInt also accepts a numeric string such as "3"; a non-numeric STAT throws
            // JSONException and takes the error broadcast path.
            if (JDATA.has("STAT"))
                stat = JDATA.getInt("STAT");

            // Absent fields default to "", so the equalsIgnoreCase checks below never get a null
            // argument.
            UIDString = "";
            if (JDATA.has("UID"))
                UIDString = JDATA.getString("UID");

            NAMEString = "";
            if (JDATA.has("NAME"))
                NAMEString = JDATA.getString("NAME");

            ANAMEString = "";
            if (JDATA.has("ANAME"))
                ANAMEString = JDATA.getString("ANAME");

            TYPEString = "";
            if (JDATA.has("TYPE"))
                TYPEString = JDATA.getString("TYPE");

            X1String = "";
            if (JDATA.has(""))
                X1String = JDATA.getString("");

            X2String = "";
            if (JDATA.has(""))
                X2String = JDATA.getString("");

            X3String = "";
            if (JDATA.has(""))
                X3String = JDATA.getString("");

            X4String = "";
            if (JDATA.has(""))
                X4String = JDATA.getString("");

            // The range check runs after all fields are read, so a parse error is reported even
            // for an out-of-range STAT; a STAT of 0 or 10 returns here with nothing sent.
            if ( stat < 1 || stat > 9 ) return null;

            // The comparisons below are made against the defaults of a newly built ChatMessage,
            // not a previous notice, so a field counts as changed only when it differs, ignoring
            // case, from that default; each compared field must be non-null after construction.
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.userId     = session.accountId;
            chatMessage.stat   = stat;

            // only broadcast when some field differs from the fresh message's values
            boolean isChanged = false;

            if (!chatMessage.uid.equalsIgnoreCase(UIDString) ) {
                chatMessage.uid = UIDString; isChanged = true;
            }

            if (!chatMessage.name.equalsIgnoreCase(NAMEString) ){
                chatMessage.name = NAMEString; isChanged = true;
            }
            if (!chatMessage.aname.equalsIgnoreCase(ANAMEString) ) {
                chatMessage.aname = ANAMEString; isChanged = true;
            }
            if (!chatMessage.type.equalsIgnoreCase(TYPEString) ) {
                chatMessage.type = TYPEString; isChanged = true;
            }
            if (!chatMessage.extra1.equalsIgnoreCase(X1String) ){
                chatMessage.extra1 = X1String; isChanged = true;
            }
            if (!chatMessage.extra2.equalsIgnoreCase(X2String) ){
                chatMessage.extra2 = X2String; isChanged = true;
            }
            if (!chatMessage.extra3.equalsIgnoreCase(X3String) ){
                chatMessage.extra3 = X3String; isChanged = true;
            }
            if (!chatMessage.extra4.equalsIgnoreCase(X4String) ){
                chatMessage.extra4 = X4String; isChanged = true;
            }

            // Set after the comparisons, so chatNumber never affects isChanged.
            chatMessage.chatNumber = chatNumber;

            String chatNo = "" + X4String;

            // If no field differs from the defaults, the notice is dropped without any broadcast.
            if (isChanged ==true) {

                // Receivers find the message under the "DATA" extra as a Serializable; the STAT
                // and ERR extras are empty strings, and the real status travels in the message's
                // stat.
                Intent in = new Intent("FCS_CHAT3_U_PLAY");
                in.putExtra("STAT", "");
                in.putExtra("ERR", "");

                Bundle b = new Bundle();
                b.putSerializable("DATA", chatMessage);
                in.putExtras(b);

                LocalBroadcastManager.getInstance(context).sendBroadcast(in);
            }

        }catch(JSONException e){
            errString = "JSONException E:" + e;

            // Unlike the normal broadcast, which carries chatNumber inside the message, the error
            // broadcast carries it under CHATNU, with the exception object itself under ERR.
            Intent in = new Intent("FCS_CHAT3_U_PLAY_ERR");

            in.putExtra("CHATNU", chatNumber);
            in.putExtra("STAT", "");
            in.putExtra("ERR", e);

            LocalBroadcastManager.getInstance(context).sendBroadcast(in);
        }



        return null;

    }

}
