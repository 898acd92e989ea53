/*
 * Ends a publish. When the notice has STAT, it clears the shared ChatData.userInfo.aname and
 * broadcasts status "0" with an empty name and this handler's chatNumber. STAT's value is never
 * read, and the method returns null either way.
 */
package app.chat2;

import android.support.v4.content.LocalBroadcastManager;
import android.content.Context;
import android.content.Intent;

import app.model.ChatData;

import org.json.JSONObject;

public class PublishStopHandler
{
    public Context context;
    public int    chatNumber = -1;

    public PublishStopHandler(Context context, ChatConnection session)
    {
        this.context = context;
    }

    public String handlePublishStop(JSONObject JDATA)
    {
        // Without STAT, the shared name stays as it was and nothing is sent.
        if ( !JDATA.has( "STAT" ) )
            return null;

            // 지울 때가 됐다.
            ChatData.userInfo.aname = "";

            // 발제 중지하면 브로드 캐스트를 날립니다.
            Intent in = new Intent( "FCS_CHAT3_U_PUBLISH_STOP" );
            in.putExtra( "CHATNU", chatNumber );
            in.putExtra( "STAT", "0" );
            in.putExtra( "ANAME", "" );

            LocalBroadcastManager.getInstance(context).sendBroadcast(in);

            return null;
    }
}
