/*
 * Turns a server reply to a chat message send into local broadcasts. A STAT of OK or 1 becomes a
 * ChatMessage2 sent under FCS_CHAT3_SAY_OK. Each known error code becomes an FCS_CHAT3_SAY_ERR
 * intent whose STAT is the code and whose ERR is a user-facing Chinese message. The codes -404 and
 * -405 show a toast instead of broadcasting. The only state used is the context for
 * LocalBroadcastManager and chatNumber, which is copied into each broadcast; handleSay returns
 * null on every path, so callers get results only through the broadcasts.
 */
package app.chat2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tv.solvolor.J1.APP;

public class SayBinding {
	public Context context;
	/**
	 * Starts at -1 and is not changed here; whatever value it holds when handleSay runs goes into
	 * the CHATNU extra of error intents and into msg.chatNumber on success.
	 */
	public int chatNumber=-1;
	public boolean enabled=true;
	/**
	 * The session argument is not stored; only the context is kept, for broadcasting.
	 */
	public SayBinding(Context context,ChatConnection session)
	{
		this.context=context;
	}
	/**
	 * 發言結果 (SAY)
	 */
	public String handleSay(JSONObject JDATA)
	{
		new StringBuilder("public String SAY(JSONObject JDATA) {").append(JDATA.toString()).toString();
	 
 	// With no STAT key nothing is broadcast and null is returned. STAT is read with a String cast
 	// in each branch, so it must be a JSON string.
 	if (JDATA.has("STAT"))
 	try {
 	// OK and 1 both count as success, compared ignoring case.
 	if (((String) JDATA.get("STAT")).equalsIgnoreCase("OK")
			|| ((String) JDATA.get("STAT")).equalsIgnoreCase("1")) {
 		app.model.ChatMessage2 msg = new app.model.ChatMessage2();
 		// Every message built from a SAY reply gets type 1.
 		msg.type = 1;
 	{
 		// Each optional field falls back to an empty string when absent, so receivers never get a
 		// null field from this path.
 		msg.kid = JDATA.has("KID")?JDATA.getString("KID"):"";
 		msg.id = JDATA.has("ID")?JDATA.getString("ID"):"";
 		
 		// A reply without an ID, or with an empty one, is dropped silently: neither an OK nor an
 		// error broadcast is sent.
 		if(msg.id.equalsIgnoreCase(""))
 			return null;
 		
 		msg.mid = JDATA.has("MID")?JDATA.getString("MID"):"";
 		if(JDATA.has("ROOM"))
 		{
 			JDATA.getString("ROOM");
 		}
 		msg.lTime = JDATA.has("LTIME")?JDATA.getString("LTIME"):"";
 		msg.uid = JDATA.has("UID")?JDATA.getString("UID"):"";
 		if(JDATA.has("UID_TYPE"))
  		{
 			String x = JDATA.getString("UID_TYPE"); 			 
   		}
 		msg.name = JDATA.has("NAME")?JDATA.getString("NAME"):"";
 		msg.sex = JDATA.has("SEX")?JDATA.getString("SEX"):"";
 		msg.photo = JDATA.has("PHOTO")?JDATA.getString("PHOTO"):"";
 		
 		msg.toUid = JDATA.has("TO_UID")?JDATA.getString("TO_UID"):"";
 		if(JDATA.has("TO_UID_TYPE"))
  		{
 			String x = JDATA.getString("TO_UID_TYPE"); 			
   		}
 		msg.toName = JDATA.has("TO_NAME")?JDATA.getString("TO_NAME"):"";
 		msg.toSex =JDATA.has("TO_SEX")?JDATA.getString("TO_SEX"):"";
 		msg.toPhoto =JDATA.has("TO_PHOTO")?JDATA.getString("TO_PHOTO"):"";		
 		msg.pm = JDATA.has("PM")?JDATA.getString("PM"):"";
 		msg.say =JDATA.has("SAY")?JDATA.getString("SAY"):"";
 		msg.wordMood =JDATA.has("WORD_MOOD")?JDATA.getString("WORD_MOOD"):"";		
 		msg.data =JDATA.has("DATA")?JDATA.getString("DATA"):"";
 		msg.dataType =JDATA.has("DATA_TYPE")?JDATA.getString("DATA_TYPE"):"";
 		msg.color =JDATA.has("COLOR")?JDATA.getString("COLOR"):"";
 		msg.size =JDATA.has("SIZE")?JDATA.getString("SIZE"):"";		
 		msg.chatNumber =this.chatNumber;
 		// LEVEL defaults to 0; a LEVEL that is present but not numeric makes getInt throw
 		// JSONException, so the catch below sends a SYS error instead of the message.
 		msg.level =JDATA.has("LEVEL")?JDATA.getInt("LEVEL"):0;			
 	 
	// The success intent carries the message as a Serializable under DATA; the chat number travels
	// inside the message rather than as a CHATNU extra.
	Intent localIntent = new Intent(
			"FCS_CHAT3_SAY_OK" );
	localIntent.putExtra("STAT", "OK");
	localIntent.putExtra("ERR", "");	
	Bundle b = new Bundle();
	b.putSerializable("DATA", msg);
	localIntent.putExtras(b);
	LocalBroadcastManager.getInstance(this.context).sendBroadcast(localIntent);
	return null;
	}
	}
	else if (((String) JDATA.get("STAT")).equalsIgnoreCase("ERR_CONNECT_ID")) 
	{
		// Each error branch below follows one pattern: CHATNU, the server code as STAT and a
		// display message as ERR.
		Intent localIntent = new Intent(
		"FCS_CHAT3_SAY_ERR" );
		localIntent.putExtra("CHATNU", this.chatNumber);
		localIntent.putExtra("STAT", "ERR_CONNECT_ID");
		
		localIntent.putExtra("ERR", "訊息傳送失敗~連線失敗");
		LocalBroadcastManager.getInstance(this.context).sendBroadcast(localIntent);
	}
	else if (((String) JDATA.get("STAT")).equalsIgnoreCase("ERR_AID")) 
	{					 
		Intent localIntent = new Intent(
		"FCS_CHAT3_SAY_ERR" );
		localIntent.putExtra("CHATNU", this.chatNumber);
		localIntent.putExtra("STAT", "ERR_AID");
		localIntent.putExtra("ERR", "登入失敗!包廂編號錯誤");
		LocalBroadcastManager.getInstance(this.context).sendBroadcast(localIntent);
	}
	
	else if (((String) JDATA.get("STAT")).equalsIgnoreCase("ERR_NAME")) 
	{
		Intent localIntent = new Intent(
		"FCS_CHAT3_SAY_ERR" );
		localIntent.putExtra("CHATNU", this.chatNumber);
		localIntent.putExtra("STAT", "ERR_NAME");
		localIntent.putExtra("ERR", "訊息傳送失敗~網名錯誤");
		LocalBroadcastManager.getInstance(this.context).sendBroadcast(localIntent);
	}
	else if (((String) JDATA.get("STAT")).equalsIgnoreCase("ERR_KNAME")) 
	{
		Intent localIntent = new Intent(
		"FCS_CHAT3_SAY_ERR" );
		localIntent.putExtra("CHATNU", this.chatNumber);
		localIntent.putExtra("STAT", "ERR_KNAME");
		localIntent.putExtra("ERR", "訊息傳送失敗~您使用的網名被禁止傳送訊息");
		LocalBroadcastManager.getInstance(this.context).sendBroadcast(localIntent);
	}
	else if (((String) JDATA.get("STAT")).equalsIgnoreCase("ERR_KUID")) 
	{
		Intent localIntent = new Intent(
		"FCS_CHAT3_SAY_ERR" );
		localIntent.putExtra("CHATNU", this.chatNumber);
		localIntent.putExtra("STAT", "ERR_KUID");
		localIntent.putExtra("ERR", "訊息傳送失敗~您使用的會員帳號被禁止傳送訊息");
		LocalBroadcastManager.getInstance(this.context).sendBroadcast(localIntent);
	}
	else if (((String) JDATA.get("STAT")).equalsIgnoreCase("ERR_KIP")) 
	{
		Intent localIntent = new Intent(
		"FCS_CHAT3_SAY_ERR" );
		localIntent.putExtra("CHATNU", this.chatNumber);
		localIntent.putExtra("STAT", "ERR_AIP");
		localIntent.putExtra("ERR", "訊息傳送失敗~您使用的IP被禁止傳送訊息");
		LocalBroadcastManager.getInstance(this.context).sendBroadcast(localIntent);
	}
	else if (((String) JDATA.get("STAT")).equalsIgnoreCase("ERR_LEVEL")) 
	{
		Intent localIntent = new Intent(
		"FCS_CHAT3_SAY_ERR" );
		localIntent.putExtra("CHATNU", this.chatNumber);
		localIntent.putExtra("STAT", "ERR_LEVEL");
		localIntent.putExtra("ERR", "訊息傳送失敗~會員才能傳送訊息");
		LocalBroadcastManager.getInstance(this.context).sendBroadcast(localIntent);
	}
	else if (((String) JDATA.get("STAT")).equalsIgnoreCase("ERR_TONAME")) 
	{
		Intent localIntent = new Intent(
		"FCS_CHAT3_SAY_ERR" );
		localIntent.putExtra("CHATNU", this.chatNumber);

		localIntent.putExtra("STAT", "ERR_TONAME");
		// The offline message names the target when the reply has NAME, e.g. NAME X gives
		// 訊息傳送失敗~[X]離線; without NAME only the generic offline text is used.
		localIntent.putExtra("ERR", JDATA.has("NAME")?"訊息傳送失敗~["+JDATA.getString("NAME")+"]離線":"訊息傳送失敗~離線");

		LocalBroadcastManager.getInstance(this.context).sendBroadcast(localIntent);
		return null;
	}
	else if (((String) JDATA.get("STAT")).equalsIgnoreCase("ERR_RE")) 
	{
		Intent localIntent = new Intent(
		"FCS_CHAT3_SAY_ERR" );
		localIntent.putExtra("CHATNU", this.chatNumber);
		localIntent.putExtra("STAT", "ERR_RE");
		localIntent.putExtra("ERR", "訊息傳送失敗~訊息重覆");
		LocalBroadcastManager.getInstance(this.context).sendBroadcast(localIntent);
	}
	else if (((String) JDATA.get("STAT")).equalsIgnoreCase("ERR_S1")) 
	{
		// ERR_S1 through ERR_S60 are rate-limit rejections; each message states the window and
		// count, e.g. ERR_S10 means at most 5 messages per 10 seconds.
		Intent localIntent = new Intent(
		"FCS_CHAT3_SAY_ERR" );
		localIntent.putExtra("CHATNU", this.chatNumber);
		localIntent.putExtra("STAT", "ERR_S1");
		localIntent.putExtra("ERR", "訊息傳送失敗~每1秒不可超過1則訊息");
		LocalBroadcastManager.getInstance(this.context).sendBroadcast(localIntent);
	}
	else if (((String) JDATA.get("STAT")).equalsIgnoreCase("ERR_S3")) 
	{
		Intent localIntent = new Intent(
		"FCS_CHAT3_SAY_ERR" );
		localIntent.putExtra("CHATNU", this.chatNumber);
		localIntent.putExtra("STAT", "ERR_S3");
		localIntent.putExtra("ERR", "訊息傳送失敗~每3秒不可超過3則訊息");
		LocalBroadcastManager.getInstance(this.context).sendBroadcast(localIntent);
	}
	else if (((String) JDATA.get("STAT")).equalsIgnoreCase("ERR_S10")) 
	{
		Intent localIntent = new Intent(
		"FCS_CHAT3_SAY_ERR" );
		localIntent.putExtra("CHATNU", this.chatNumber);
		localIntent.putExtra("STAT", "ERR_S10");
		localIntent.putExtra("ERR", "訊息傳送失敗~每10秒不可超過5則訊息");
		LocalBroadcastManager.getInstance(this.context).sendBroadcast(localIntent);
	}
	else if (((String) JDATA.get("STAT")).equalsIgnoreCase("ERR_S30")) 
	{
		Intent localIntent = new Intent(
		"FCS_CHAT3_SAY_ERR" );
		localIntent.putExtra("CHATNU", this.chatNumber);
		localIntent.putExtra("STAT", "ERR_S30");
		localIntent.putExtra("ERR", "訊息傳送失敗~每30秒不可超過10則訊息");
		LocalBroadcastManager.getInstance(this.context).sendBroadcast(localIntent);
	}
	else if (((String) JDATA.get("STAT")).equalsIgnoreCase("ERR_S60")) 
	{
		Intent localIntent = new Intent(
		"FCS_CHAT3_SAY_ERR" );
		localIntent.putExtra("CHATNU", this.chatNumber);
		localIntent.putExtra("STAT", "ERR_S60");
		localIntent.putExtra("ERR", "訊息傳送失敗~每60秒不可超過15則訊息");
		LocalBroadcastManager.getInstance(this.context).sendBroadcast(localIntent);
	}
	else if(((String) JDATA.get("STAT")).equalsIgnoreCase("ERR_SYS"))
	{
		Intent localIntent = new Intent(
		"FCS_CHAT3_SAY_ERR" );
		localIntent.putExtra("CHATNU", this.chatNumber);
		localIntent.putExtra("STAT", "ERR_SYS");
		localIntent.putExtra("ERR", "訊息傳送失敗~系統異常");
		LocalBroadcastManager.getInstance(this.context).sendBroadcast(localIntent);
	}
	else if(((String) JDATA.get("STAT")).equalsIgnoreCase("-404"))
	{
		((APP)(APP.getAppContext())).showToast("您必需 啟動一對一 才可以發言", Toast.LENGTH_SHORT);
		// The -404 and -405 codes show a short toast through the application object and return
		// without a broadcast, so FCS_CHAT3_SAY_ERR listeners are not told.
		return null;
	}
	else if(((String) JDATA.get("STAT")).equalsIgnoreCase("-405"))
	{
		((APP)(APP.getAppContext())).showToast("您必需 啟動一對多 才可以發言", Toast.LENGTH_SHORT);
		return null;
	}
	else 
	{
		// Any STAT not matched above produces a generic ERR with an empty message.
		Intent localIntent = new Intent(
		"FCS_CHAT3_SAY_ERR" );
		localIntent.putExtra("CHATNU", this.chatNumber);
		localIntent.putExtra("STAT", "ERR");
		localIntent.putExtra("ERR","" );
		LocalBroadcastManager.getInstance(this.context).sendBroadcast(localIntent);
	}
 	}
 	catch(JSONException e)
 	{
 		 String err="JSONException E:"+e;
 		 // A JSONException from any getString or getInt above is reported as STAT SYS on the error
 		 // action, with the exception object itself placed in ERR.
 		 Intent localIntent = new Intent(
 	        			"FCS_CHAT3_SAY_ERR" );
 					localIntent.putExtra("CHATNU", this.chatNumber);
 	        	localIntent.putExtra("STAT", "SYS" );
 	        	localIntent.putExtra("ERR", e );
 	        	LocalBroadcastManager.getInstance(this.context).sendBroadcast(localIntent);
 	}	 
		return null;
	}

}
