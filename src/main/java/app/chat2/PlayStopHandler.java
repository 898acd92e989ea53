/*
 * Converts a play-stop JSON notice into a local broadcast carrying a ChatMessage in which only
 * stat and chatNumber hold data. handlePlayStop ignores notices without STAT or with STAT outside
 * 1 to 9 and broadcasts in every other accepted case. A JSON failure is reported by a separate
 * error broadcast, and the method always returns null. The session passed to the constructor is
 * not stored.
 */
package app.chat2;

import android.support.v4.content.LocalBroadcastManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.model.ChatMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayStopHandler
{
    public Context context;
    public int    chatNumber = -1;

    public PlayStopHandler(Context context, ChatConnection session)
    {
        this.context = context;
    }

    public String handlePlayStop(JSONObject JDATA)
    {
        String errString = "";
        String NAMEString = "";
        String ANAMEString = "";
        int stat = 0;


        if (!JDATA.has("STAT"))
            return null;

        try{

            stat = 0;
            // A numeric string is accepted here; a non-numeric STAT throws and leads to the error
            // broadcast.
            if(JDATA.has("STAT"))
                stat = JDATA.getInt("STAT" );

            NAMEString = "";
            if(JDATA.has("NAME"))
                NAMEString = JDATA.getString("NAME" );

             ANAMEString = "";
            if(JDATA.has("ANAME"))
                ANAMEString = JDATA.getString("ANAME" );

            // For example, a STAT of 0 or 12 returns null with no broadcast of either kind.
            if ( stat < 1 || stat > 9 ) return null;

            // Every string field, userId included, is set to "", so receivers learn only the
            // status and chatNumber. Unlike PlayHandler, there is no change check: each accepted
            // notice is broadcast.
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.userId     = "";
            chatMessage.stat   = stat;
            chatMessage.name   = "";
            chatMessage.aname   = "";
            chatMessage.type   = "";
            chatMessage.extra1    = "";
            chatMessage.extra2    = "";
            chatMessage.extra3    = "";
            chatMessage.extra4    = "";
            chatMessage.chatNumber = chatNumber;

            Intent in = new Intent("FCS_CHAT3_U_PLAY_STOP");
            in.putExtra("STAT", "");
            in.putExtra("ERR", "");

            Bundle b = new Bundle();
            b.putSerializable("DATA", chatMessage);
            in.putExtras( b );

            LocalBroadcastManager.getInstance(context).sendBroadcast(in);

        }catch(JSONException e){
            errString = "JSONException E:"+e;

            // The error intent carries chatNumber under CHATNU and the exception under ERR.
            Intent in = new Intent("FCS_CHAT3_U_PLAY_STOP_ERR");
            in.putExtra("CHATNU", chatNumber);
            in.putExtra("STAT", "");
            in.putExtra("ERR", e);

            LocalBroadcastManager.getInstance(context).sendBroadcast(in);
        }

        return null;

    }
}
