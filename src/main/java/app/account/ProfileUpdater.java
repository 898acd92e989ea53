/*
 * Checks host-profile edits (category, country, title, memo) on the caller's thread, then posts
 * them with PUT A_UPDATE to the a_update.phtml endpoint on a new background thread. A synchronous
 * failure returns a Bundle with a STAT code and an empty ERR. Once the request has started, the
 * call returns null and the outcome arrives later as an A_UPDATE_OK or A_UPDATE_ERR local
 * broadcast. The updating flag, shared with the worker, rejects overlapping calls. A successful
 * reply overwrites ChatData.userInfo.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.chat.ChatMessageHandler;
import app.model.ChatData;
import app.util.DebugLog;
import tv.solvolor.J1.APP;

public class ProfileUpdater 
{
    /**
     * Used only to obtain the LocalBroadcastManager for result broadcasts.
     */
    public Context context = null;
    /**
     * True from the moment the worker is launched until HttpHelper.postForm returns; while it is
     * set, updateProfile answers STAT RE.
     */
    public Boolean updating = false;
    /**
     * The chatHandler argument is ignored; only the context is kept.
     */
    public ProfileUpdater(Context context, ChatMessageHandler chatHandler)
    {
        this.context = context;
    }

    /**
     * Only the first failing rule is reported, in this order: busy, network, UID, password, CA,
     * COUNTRY, TITLE, MEMO.
     */
    public Bundle updateProfile(final String uid, final String password, final String ca, final String country, final String title, final String memo)
    {
        Bundle extras = new Bundle();

		if ( updating )
		{
				extras.putString("STAT","RE");
		}
		else if ( false == ChatData.enabled ) {
				extras.putString("STAT","NETWORK"); // 网络错误
		} else if ( (null == uid) || (uid.length() == 0) ||
                    ( false == DebugLog.matches("^[0-9]+$", uid) ) ) {
                extras.putString("STAT","UID"); // ID 格式错误
        } else if ( (null == password) || (((password.length() != 32)&&(password.length() < 6 || password.length() > 20)) ||
                    ( false == DebugLog.matches("^([a-zA-Z0-9])+([_.-])?([a-zA-Z0-9])+$", password) ) ) ) {
            extras.putString("STAT","PASSWORD"); // 密码格式错误( 6 ～20英文及数字，或32，英文 )
        } else if ( (null == ca) || (ca.length() == 0)) {
            extras.putString("STAT","CA");
        } else if ( (null == country) || (country.length() == 0)) {
            extras.putString("STAT","COUNTRY");
        } else if (null == title) {
            extras.putString("STAT", "TITLE");
        } else if (title.length() < 2 || title.length() > 20) {
            extras.putString("STAT", "TITLE");
        } else if (null == memo || memo.length() == 0) {
            extras.putString("STAT", "MEMO");
        }else {
            // Set before the thread starts so that a repeat call during the request gets RE.
            updating = true;

            // All seven values travel as form fields through HttpHelper.postForm.
            final HashMap params = DebugLog.mapOf("PUT", "A_UPDATE", "UID", uid);
            params.put("PASSWORD", password);
            params.put("CA", ca);
            params.put("COUNTRY", country);
            params.put("TITLE", title);
            params.put("MEMO", memo);

            final String url = DebugLog.concat(new StringBuilder().append(ChatData.server.hosts.get(0)).append("/API/"), ChatData.server.apiPath, "/a_update.phtml");

            String urlLog = ":URL:" + url + ":PARAMS:" + params;

            new Thread(new Runnable ()
            {
                public void run()
                {
                    // Blocks the worker until the server answers. A null result is treated as a
                    // network failure.
                    byte[] data = HttpHelper.postForm( url, params);
                    if ( null != data )
                    {
                        DebugLog.builder("DATA:").append(new String(data)).toString();

                        // Cleared before parsing, so a bad reply still unblocks the next update.
                        updating = false;

                        try {
                            JSONObject json = new JSONObject(new String(data));

                            handleUpdateResult(json);

                        } catch (JSONException ex) {
                            // Covers both an unparsable body and a JSONException thrown by
                            // handleUpdateResult, for example a missing RESULT; both are broadcast
                            // as STAT SYS.
                            String errorLog = "JSON ERROR : " + ex;

                            Intent intent = new Intent("A_UPDATE_ERR");
                            intent.putExtra("STAT", "SYS");
                            intent.putExtra("ERR", "");
                            LocalBroadcastManager.getInstance(context).sendBroadcast( intent);
                        }
                    }
                    else
                    {
                        // The request got no response, so the flag is cleared and STAT NETWORK is
                        // sent.
                        updating = false;

                        Intent intent = new Intent("A_UPDATE_ERR");
                        intent.putExtra("STAT", "NETWORK");
                        intent.putExtra("ERR", "");
                        LocalBroadcastManager.getInstance(context).sendBroadcast( intent);
                    }
                }

            }).start();

            // Null means the outcome will come only through the broadcast.
            return null;
        }

        // Reached only by validation failures, always with an empty ERR.
        extras.putString("ERR", "");
        return extras;
    }

    /**
     * Broadcasts exactly one intent, and only when the reply has an ERR key. The codes CA,
     * COUNTRY, TITLE, MEMO and PASSWORD map straight to STAT. RESULT is consulted only after
     * those: "1" is success, and any other value becomes STAT SYS, whereas PhotoUploader uses STAT
     * ERR in that case.
     */
    public Object handleUpdateResult(JSONObject json)  throws JSONException 
    {
        Intent intent = null;

        if ( json.has("ERR") )
        {
				 if ( ((String)json.get("ERR")).equalsIgnoreCase("CA") )
			     {
            		intent = new Intent("A_UPDATE_ERR");
            		intent.putExtra("STAT", "CA");
			     }
				 else if ( ((String)json.get("ERR")).equalsIgnoreCase("COUNTRY") )
			     {
				         intent = new Intent("A_UPDATE_ERR");
            	    	 intent.putExtra("STAT", "COUNTRY");
			     }
				 else if ( ((String)json.get("ERR")).equalsIgnoreCase("TITLE") )
			     {
				         intent = new Intent("A_UPDATE_ERR");
            	    	 intent.putExtra("STAT", "TITLE");
			     }
				 else if ( ((String)json.get("ERR")).equalsIgnoreCase("MEMO") )
			     {
				         intent = new Intent("A_UPDATE_ERR");
            	    	 intent.putExtra("STAT", "MEMO");
			     }
				 else if ( ((String)json.get("ERR")).equalsIgnoreCase("PASSWORD") )
			     {
				         intent = new Intent("A_UPDATE_ERR");
            	    	 intent.putExtra("STAT", "PASSWORD"); // 密碼無效
			     }
				 else if ( ((String)json.get("RESULT")).equalsIgnoreCase("1") )
                 {
						  // Missing fields are stored as empty strings, overwriting any previous
						  // profile values.
						  ChatData.userInfo.uid = json.has("UID") ? json.getString("UID") : "";
						  ChatData.userInfo.uidType = json.has("UID_TYPE") ? json.getString("UID_TYPE") : "";
						  ChatData.userInfo.language = json.has("A_CA") ? json.getString("A_CA") : "";
						  ChatData.userInfo.aCountry = json.has("A_COUNTRY") ? json.getString("A_COUNTRY") : "";
						  ChatData.userInfo.aTitle = json.has("A_TITLE") ? json.getString("A_TITLE") : "";
						  ChatData.userInfo.aMemo = json.has("A_MEMO") ? json.getString("A_MEMO") : "";
						  ChatData.userInfo.aPhoto = json.has("A_PHOTO") ? json.getString("A_PHOTO") : "";
						  // The stored photo value is replaced by what APP.instance.toPhotoUrl
						  // returns for it.
						  ChatData.userInfo.aPhoto = APP.instance.toPhotoUrl(ChatData.userInfo.aPhoto);

						  intent = new Intent("A_UPDATE_OK");
				          intent.putExtra("STAT", "OK");
				 }
                 else
                 {
						  intent = new Intent("A_UPDATE_ERR");
				          intent.putExtra("STAT", "SYS");
                 }

                 // Every outcome carries an empty ERR extra, matching the synchronous Bundle
                 // shape.
                 intent.putExtra("ERR", "");
                 LocalBroadcastManager.getInstance(context).sendBroadcast( intent);
        }

        return null;
	}

}
