/*
 * Handles the server's reply to a logon request. On success it copies the user's uid, name, photo,
 * level, ip and AC values into the shared static app.model.ChatData.userInfo, updates login state
 * on the ChatConnection session and broadcasts FCS_CHAT3_UID_LOGON_OK. Known error codes broadcast
 * FCS_CHAT3_UID_LOGON_ERR, and some reset the session first. stepFlag is set to 1 on success, and
 * later decides how an ERR_SYS reply is treated.
 */
package app.chat2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONException;
import org.json.JSONObject;

import tv.solvolor.J1.APP;

public class UidLogonHandler {

	public Context context;
	/**
	 * Every success branch and several error branches use this field, so a null session ends in a
	 * NullPointerException.
	 */
	public ChatConnection session=null;
	/**
	 * Stays -1 unless assigned from outside; it is copied into the CHATNU extra of every intent
	 * sent here.
	 */
	public int chatNumber=-1;
	public UidLogonHandler(Context context,ChatConnection session)
	{
		this.context=context;
		this.session=session;
	}
	/**
	 * Builds at most one intent in localIntent and sends it once, at the end of the STAT block;
	 * the ERR_SYS and fallback paths handle their own broadcast and return early. Always returns
	 * null, and JSONException from getString, getInt or getDouble propagates to the caller
	 * uncaught.
	 */
	public String handleUidLogon(final JSONObject jsonObj) throws JSONException 
	{
		new StringBuilder("public String UID_LOGON(JSONObject JDATA) {JDATA.getString('PHOTO')").append(jsonObj.optString("PHOTO")).toString();
		Intent localIntent=null;
		// With no STAT key, localIntent stays null and nothing is broadcast.
		if (jsonObj.has("STAT")) {
		if (jsonObj.getString("STAT").equalsIgnoreCase(
		"UID_LOGON")) {

			// UID_LOGON and AID_LOGON store the UID in session.pendingTag as well as in userInfo;
			// USER_LOGON below updates only userInfo.uid.
			session.pendingTag = jsonObj.has("UID") ? jsonObj.getString("UID") : "";

			app.model.ChatData.userInfo.uid = jsonObj.has("UID") ? jsonObj.getString("UID") : "";
			
			// For type codes U1 through U10, matched ignoring case, the server's NAME is not
			// written, so the name already in userInfo stays; any other code overwrites it, with
			// an empty string when NAME is absent.
			if(app.model.ChatData.config.typeCode.equalsIgnoreCase("U1")||
					app.model.ChatData.config.typeCode.equalsIgnoreCase("U2")||
					app.model.ChatData.config.typeCode.equalsIgnoreCase("U3")||
					app.model.ChatData.config.typeCode.equalsIgnoreCase("U4")||
					app.model.ChatData.config.typeCode.equalsIgnoreCase("U5")||
					app.model.ChatData.config.typeCode.equalsIgnoreCase("U6")||
					app.model.ChatData.config.typeCode.equalsIgnoreCase("U7")||
					app.model.ChatData.config.typeCode.equalsIgnoreCase("U8")||
					app.model.ChatData.config.typeCode.equalsIgnoreCase("U9")||
					app.model.ChatData.config.typeCode.equalsIgnoreCase("U10")
					)
			{
				
			}
			else
			{
				app.model.ChatData.userInfo.name = jsonObj.has("NAME") ? jsonObj.getString("NAME") : "";	
			}
			
			
			app.model.ChatData.userInfo.photo = jsonObj.has("PHOTO") ? jsonObj.getString("PHOTO") : "";
			
			app.model.ChatData.userInfo.level = jsonObj.has("LEVEL") ? jsonObj.getInt("LEVEL") : 0;
			
			app.model.ChatData.userInfo.ip = jsonObj.has("IP") ? jsonObj.getString("IP") : "";
			
			// micStat is assigned before syncChatLevel runs, so the call happens after the new
			// CLEVEL value, 0 when missing, is in place.
			session.micStat = jsonObj.has("CLEVEL") ? jsonObj.getInt("CLEVEL") : 0;
			session.syncChatLevel();
			
			// AC and AC_R are read as doubles and default to 0 when missing.
			app.model.ChatData.userInfo.ac = jsonObj.has("AC") ? jsonObj.getDouble("AC") : 0;
			app.model.ChatData.userInfo.acR = jsonObj.has("AC_R") ? jsonObj.getDouble("AC_R") : 0;
			// loginType U is set by UID_LOGON and USER_LOGON; AID_LOGON sets A.
			this.session.loginType="U";
			this.session.stepFlag="1";			 
			localIntent = new Intent(
			"FCS_CHAT3_UID_LOGON_OK" );
			localIntent.putExtra("CHATNU", this.chatNumber);
		
			localIntent.putExtra("STAT", "FCS_CHAT3_UID_LOGON_OK");
			localIntent.putExtra("ERR", "");
		}
		else if (jsonObj.getString("STAT").equalsIgnoreCase(
		"AID_LOGON")) {
			 
			session.pendingTag = jsonObj.has("UID") ? jsonObj.getString("UID") : "";

			app.model.ChatData.userInfo.uid = jsonObj.has("UID") ? jsonObj.getString("UID") : "";
			
			// Unlike the other two success branches, AID_LOGON always overwrites the name,
			// whatever the type code.
			app.model.ChatData.userInfo.name = jsonObj.has("NAME") ? jsonObj.getString("NAME") : "";
			
			
			app.model.ChatData.userInfo.photo = jsonObj.has("PHOTO") ? jsonObj.getString("PHOTO") : "";
			
			app.model.ChatData.userInfo.level = jsonObj.has("LEVEL") ? jsonObj.getInt("LEVEL") : 0;
			
			app.model.ChatData.userInfo.ip = jsonObj.has("IP") ? jsonObj.getString("IP") : "";
			session.micStat = jsonObj.has("CLEVEL") ? jsonObj.getInt("CLEVEL") : 0;
			session.syncChatLevel();
			app.model.ChatData.userInfo.ac = jsonObj.has("AC") ? jsonObj.getDouble("AC") : 0;
			app.model.ChatData.userInfo.acR = jsonObj.has("AC_R") ? jsonObj.getDouble("AC_R") : 0;
			this.session.loginType="A";
			this.session.stepFlag="1";			
			localIntent = new Intent(
	    			"FCS_CHAT3_UID_LOGON_OK" );
	    	localIntent.putExtra("CHATNU", this.chatNumber);
	    
	    	localIntent.putExtra("STAT", "FCS_CHAT3_UID_LOGON_OK");
	    	localIntent.putExtra("ERR", "");
 		}
		else if (jsonObj.getString("STAT").equalsIgnoreCase(
		"USER_LOGON")) {
			 
			app.model.ChatData.userInfo.uid = jsonObj.has("UID") ? jsonObj.getString("UID") : "";
			
			if(app.model.ChatData.config.typeCode.equalsIgnoreCase("U1")||
					app.model.ChatData.config.typeCode.equalsIgnoreCase("U2")||
					app.model.ChatData.config.typeCode.equalsIgnoreCase("U3")||
					app.model.ChatData.config.typeCode.equalsIgnoreCase("U4")||
					app.model.ChatData.config.typeCode.equalsIgnoreCase("U5")||
					app.model.ChatData.config.typeCode.equalsIgnoreCase("U6")||
					app.model.ChatData.config.typeCode.equalsIgnoreCase("U7")||
					app.model.ChatData.config.typeCode.equalsIgnoreCase("U8")||
					app.model.ChatData.config.typeCode.equalsIgnoreCase("U9")||
					app.model.ChatData.config.typeCode.equalsIgnoreCase("U10")
					)
			{
				
			}
			else
			{
				app.model.ChatData.userInfo.name = jsonObj.has("NAME") ? jsonObj.getString("NAME") : "";	
			}
			
			
			app.model.ChatData.userInfo.photo = jsonObj.has("PHOTO") ? jsonObj.getString("PHOTO") : "";
			
			app.model.ChatData.userInfo.level = jsonObj.has("LEVEL") ? jsonObj.getInt("LEVEL") : 0;
			
			app.model.ChatData.userInfo.ip = jsonObj.has("IP") ? jsonObj.getString("IP") : "";			
			session.micStat = jsonObj.has("CLEVEL") ? jsonObj.getInt("CLEVEL") : 0;			
			session.syncChatLevel();
			app.model.ChatData.userInfo.ac = jsonObj.has("AC") ? jsonObj.getDouble("AC") : 0;
			app.model.ChatData.userInfo.acR = jsonObj.has("AC_R") ? jsonObj.getDouble("AC_R") : 0;		
			this.session.loginType="U";
			this.session.stepFlag="1";			
			localIntent = new Intent(
	    			"FCS_CHAT3_UID_LOGON_OK" );
	    	localIntent.putExtra("CHATNU", this.chatNumber);
	    
	    	localIntent.putExtra("STAT", "FCS_CHAT3_UID_LOGON_OK");
	    	localIntent.putExtra("ERR", "");
 		}
		else if (((String) jsonObj.get("STAT"))
		.equalsIgnoreCase("ERR_PASSWORD")) {
			// ERR_PASSWORD and ERR_AID only report the error; the session is left as it is.
			localIntent = new Intent(
	    			"FCS_CHAT3_UID_LOGON_ERR" );
	    	localIntent.putExtra("CHATNU", this.chatNumber);
	    		
	    	localIntent.putExtra("STAT", "ERR_PASSWORD");
	    	localIntent.putExtra("ERR", "");
			}
			else if (((String) jsonObj.get("STAT"))
			.equalsIgnoreCase("ERR_AID")) {
				localIntent = new Intent(
		    			"FCS_CHAT3_UID_LOGON_ERR" );
		    		localIntent.putExtra("CHATNU", this.chatNumber);
		    		
		    		localIntent.putExtra("STAT", "ERR_AID");
		    		localIntent.putExtra("ERR", "");				
			}
			else if (((String) jsonObj.get("STAT"))
			.equalsIgnoreCase("ERR_NAME")) {
				// ERR_NAME and ERR_ANAME reset the session before the error intent is built and
				// sent.
				session.reset();
				localIntent = new Intent(
		    			"FCS_CHAT3_UID_LOGON_ERR" );
		    		localIntent.putExtra("CHATNU", this.chatNumber);
		    		
		    		localIntent.putExtra("STAT", "ERR_NAME");
		    		localIntent.putExtra("ERR", "");				
			}
			else if (((String) jsonObj.get("STAT"))
			.equalsIgnoreCase("ERR_ANAME")) {
				session.reset();
				localIntent = new Intent(
		    			"FCS_CHAT3_UID_LOGON_ERR" );
		    		localIntent.putExtra("CHATNU", this.chatNumber);
		    		
		    		localIntent.putExtra("STAT", "ERR_ANAME");
		    		localIntent.putExtra("ERR", "");				
			}
			else {
			if (((String) jsonObj.get("STAT"))
			.equalsIgnoreCase("ERR_SYS")) {
				// a system error before logon has completed drops the connection
				if(!this.session.stepFlag.equalsIgnoreCase("1"))
				{
					// Besides the DISCONNECT_ACTION broadcast, a dialog is posted to the current
					// activity's UI thread; the method then returns at once, with no
					// session.reset() and no FCS_CHAT3_UID_LOGON_ERR intent.
					Intent discoIntent = new Intent(
			    			"DISCONNECT_ACTION" );
					discoIntent.putExtra("CHATNU", this.chatNumber);
			
					discoIntent.putExtra("STAT", "DISCONNECT_ACTION");
					discoIntent.putExtra("ERR", "");
					LocalBroadcastManager.getInstance(context).sendBroadcast(discoIntent);
					((APP)APP.instance).currentActivity.runOnUiThread(new Runnable() {
                        public void run() {
                       	 
                       	 
                                String dtitle = ""; 
                                String dmsg = ""; 
                                // config.mode 1 selects simplified Chinese text and any other mode
                                // uses traditional characters; the button label is the same either
                                // way.
                                if(app.model.ChatData.config.mode==1)
                                {
                                	dtitle = "系统提醒"; 
                               	 dmsg = "连线失败请重新登入。"; 
                                }
                                else
                                {
                                	dtitle = "系統提醒"; 
                                	 dmsg = "連線失敗請重新登入。"; 
                                }
                                
                      			AlertDialog.Builder d = new AlertDialog.Builder(((APP)APP.instance).currentActivity)
                      					.setTitle(dtitle)
                      					.setMessage(
                      							dmsg);
                      	  // The listener is empty, so pressing the button only closes the dialog
                      	  // through AlertDialog's default handling.
                      	  d.setNeutralButton("確定",
                      					new DialogInterface.OnClickListener() {
                      						public void onClick(DialogInterface dialog,
                      								int which) {
                      							 					}
                      			});
                      			d.show();	                         
                         
                        }});
					
					return null;
				}
				}
				else
				{
				// A STAT not listed above is reported as a generic ERR with an empty message, sent
				// here because this path returns before the shared broadcast.
				localIntent = new Intent(
				"FCS_CHAT3_UID_LOGON_ERR" );
				localIntent.putExtra("CHATNU", this.chatNumber);
	
				localIntent.putExtra("STAT", "ERR");
				localIntent.putExtra("ERR", "");
				LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);
				}
				// Reached for ERR_SYS when stepFlag is already 1, which resets the session without
				// any broadcast, and for any unlisted STAT after the generic ERR intent is sent.
				session.reset();
				return null;
			}
				 
				// Sends the intent built by the three success branches or the four listed error
				// codes.
				LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);
		}
				return null;
	 

	}

}
