/*
 * Copies the AC and AC_R numbers from a JSON message into the shared ChatData.userInfo and reports
 * the result to the app as a local broadcast on the stored context; the ChatConnection passed to
 * the constructor is not kept.
 */
package app.chat2;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.ChatData;

public class AcUpdateHandler {

	public int retryCount = -1;
	public Context context;

	public AcUpdateHandler(Context context, ChatConnection l_ctl) {
		this.context = context;
	}

	/**
	 * Returns null in every case; results go out only as broadcasts. A message without AC does
	 * nothing. A missing AC_R becomes 0, but a non-numeric AC_R throws after ac is already stored,
	 * so AC_UPDATE_ERR follows a partial update.
	 */
	public String handleAcUpdate(JSONObject js) {
		if ((js.has("AC") == true)) {
			try {
				ChatData.userInfo.ac = (js.has("AC") == true) ? js.getDouble("AC")
						: 0;
				ChatData.userInfo.acR = (js.has("AC_R") == true) ? js
						.getDouble("AC_R") : 0;
				Intent intent = new Intent("AC_UPDATE");
				intent.putExtra("STAT", "OK");
				intent.putExtra("ERR", "");
				intent.putExtra("DATA", ChatData.userInfo.toString());
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			} catch (JSONException e) {
				String err = "JSONException E:" + e;
				Intent intent = new Intent("AC_UPDATE_ERR");
				intent.putExtra("STAT", "SYS");
				intent.putExtra("ERR", e);
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			}
		}
		return null;
	}
}
