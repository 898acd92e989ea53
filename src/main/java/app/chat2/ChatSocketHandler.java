/*
 * Listens on a WebSocketClient and keeps two shared host lists, ChatData.sentList and
 * ChatData.userList, in step with JSON messages from the server. When the socket opens it sends
 * CONNECT; the CONNECTED reply may carry an array A of host records, each merged by handleViewer,
 * after which sendLogon sends A_LOGON. Later messages with KEY A merge one record each. Every
 * outcome, including errors and the socket closing, is reported as a local broadcast, so the UI
 * learns of list changes only through those intents.
 */
package app.chat2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.ChatData;
import app.model.HostInfo;
import app.widget.websocket.WebSocketClient;
import app.widget.websocket.WebSocketListener;
import app.util.DebugLog;

public class ChatSocketHandler extends WebSocketListener {
	
	/**
	 * Used only to reach the LocalBroadcastManager for each intent sent here.
	 */
	public Context context;
	/**
	 * Created by the constructor; onOpened and sendMessage check isOpen on it before sending
	 * anything.
	 */
	public WebSocketClient client = null;
	// LOADING starts this with the session (statusMonitor.pinger.start()). The lobby socket's
	// address is named nowhere in the app, so the thread has no connection to open and ends. A
	// LOADING made again in the same process (the app reopened) starts it again: only the first
	// start runs it, as a Thread cannot be started twice.
	public Thread pinger = new Thread() {
		@Override
		public synchronized void start() {
			if (getState() == Thread.State.NEW) super.start();
		}
	};

	public ChatSocketHandler(Context context) {
		this.context = context;
		client = new WebSocketClient();
	}

	@Override
	public void onBinary(byte[] arg0) {

	}

	/**
	 * The close code travels as a String extra, so receivers must parse it back: a code of 1000
	 * arrives as "1000".
	 */
	@Override
	public void onClosed(int code, String reason) {
		Intent intent = new Intent("WEBSOCKET_A_ON_CLOSED");
		intent.putExtra("STATUS", "FCS_A_SOCKET_CLOSE");
		intent.putExtra("CODE", String.valueOf(code));
		intent.putExtra("REASON", reason);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	
	/**
	 * Empty or null text, JSON without KEY, and malformed JSON each send FCS_A_ERR; only valid
	 * messages reach the list merge.
	 */
	@Override
	public void onMessage( String stringdata) {

		if ((stringdata == null) || (stringdata.length() == 0)) {
			Intent intent = DebugLog.makeIntent("FCS_A_ERR", "STAT",
					"SYS", "ERR", "");
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		} else {
			try {
				JSONObject data = new JSONObject(stringdata);
				if (data.has("KEY") == false) {
					Intent intent = new Intent("FCS_A_ERR");
					intent.putExtra("STAT", "SYS");
					intent.putExtra("ERR", "");
					LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
				} else {
					// KEY is matched ignoring case, so "connected" also works; keys other than
					// CONNECTED and A are dropped with no broadcast.
					if (data.getString("KEY").equalsIgnoreCase("CONNECTED")) {
						if ((data.has("A") == true)) {
							JSONArray as = data.getJSONArray("A");
							// Records merge in array order and the logon goes out after all of
							// them. A bad field inside a record is caught in handleViewer, so
							// later records still run, but an element that is not an object throws
							// here and skips the rest and the logon.
							for (int i = 0; i < as.length(); ++i) {
								JSONObject _A = as.getJSONObject(i);
								handleViewer(_A);
							}
						}
						sendLogon();
					} else if (data.getString("KEY").equalsIgnoreCase("A")) {
						// 通宣_A房间信息
						handleViewer(data);
					}
				}
			} catch (JSONException e) {
				String err = "JSONException E:" + e;
				Intent intent = new Intent("FCS_A_ERR");
				intent.putExtra("STAT", "SYS");
				intent.putExtra("ERR", e);
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			}
		}
	}
	/**
	 * The OPEN broadcast is always sent first; CONNECT, carrying the config version as a string,
	 * goes out only if the client already reports open.
	 */
	@Override
	public void onOpened() {
		Intent intent = DebugLog.makeIntent("WEBSOCKET_A_ON_OPENED",
				"STATUS", "FCS_A_SOCKET_OPEN", "ERROR", "");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		if (client.isOpen() == true) {
			HashMap<String, String> data = DebugLog.makeMap("KEY", "CONNECT");
			data.put("VER", String.valueOf(ChatData.config.version));
			data.put("UP5", "SCLUB");
			sendMessage(data);
		}
	}
	@Override
	public void onPong( byte[] arg0) {

	}
	/**
	 * Sends the user's uid as both AID and UID, with cLevel turned into text, e.g. 3 becomes "3".
	 */
	public void sendLogon() {
		HashMap<String, String> data = DebugLog.makeMap("KEY", "A_LOGON");
		data.put("AID", ChatData.userInfo.uid);
		data.put("UID", ChatData.userInfo.uid);
		data.put("CLEVEL", String.valueOf(ChatData.userInfo.cLevel));
		sendMessage(data);
	}
	/**
	 * Null or empty maps and anything sent while closed are dropped with no queue and no
	 * broadcast, so a message sent before onOpened is lost. The map becomes a flat JSON object, so
	 * every value goes out as a string.
	 */
	public void sendMessage(HashMap<String, String> stringdata) {
		if ((stringdata == null) || (stringdata.size() == 0)) {
			return;
		}
		if (client.isOpen() == false) {
			return;
		}
		JSONObject jsObject = new JSONObject(stringdata);
	    client.send(jsObject.toString());
	}
	/**
	 * Merges one host record into both shared lists: sentList holds hosts judged live, userList
	 * holds hosts whose stat is 0 or 1, and each change is announced by a broadcast.
	 */
	public void handleViewer( JSONObject data) {
		HostInfo _A = null;
		try {
			int TYPE = 0;
			if ((data.has("TYPE") == true)) {
				TYPE = data.getInt("TYPE");
			}
			// Every JSON read that can throw happens while building _A, before either list is
			// touched, so a bad field such as a non-numeric STAT leaves both lists unchanged and
			// only sends FCS_A_ERR.
			_A = new HostInfo();
			_A.aid = (data.has("AID") == true) ? data.getString("AID")
					: "";
			_A.stat = (data.has("STAT") == true) ? data.getInt("STAT")
					: 0;
			_A.title = (data.has("TITLE") == true) ? data
					.getString("TITLE") : "";
			_A.memo = (data.has("MEMO") == true) ? data.getString("MEMO")
					: "";
			_A.uid = (data.has("UID") == true) ? data.getString("UID")
					: "";
			_A.name = (data.has("NAME") == true) ? data
					.getString("NAME") : "";
			_A.sex = (data.has("SEX") == true) ? data
					.getString("SEX") : "";
			_A.uphoto = (data.has("UPHOTO") == true) ? data
					.getString("UPHOTO") : "";
			_A.photo = (data.has("PHOTO") == true) ? data
					.getString("PHOTO") : "";
			_A.up5 = (data.has("UP5") == true) ? data
					.getString("UP5") : "";
			_A.mode = (data.has("MODE") == true) ? data
					.getString("MODE") : "";
			_A.online = (data.has("ONLINE") == true) ? data
					.getInt("ONLINE") : 0;
			_A.nu = (data.has("NU") == true) ? data.getInt("NU") : 0;
			_A.cam = (data.has("CAM") == true) ? data.getInt("CAM") : 0;
			_A.mic = (data.has("MIC") == true) ? data.getInt("MIC") : 0;
			_A.updated = System.currentTimeMillis();
			boolean isLiveMember = false;
			int msx_VIEWModel_idx_ONLINE = -1;
			int msx_U_VIEWModel_idx = -1;
			String debugMessage = "";
			// Only the first aid match, ignoring case, counts. A listed host stays live if stat is
			// 0 or 1 and either cam or online is 1.
			for (int a = 0; a < ChatData.sentList.size(); a++) {
				if (ChatData.sentList.get(a).aid
						.equalsIgnoreCase(_A.aid) == true) {
					msx_VIEWModel_idx_ONLINE = a;
					if (((_A.stat == 1) || (_A.stat == 0))
							&& (_A.cam == 1 || _A.online == 1)) {
						isLiveMember = true;
					}
					break;
				}
			}
			// a listed host that is no longer live is removed and marked
			if (msx_VIEWModel_idx_ONLINE != -1 && !isLiveMember) {
				ChatData.sentList.remove(msx_VIEWModel_idx_ONLINE);
				msx_VIEWModel_idx_ONLINE = -99;
			}
			debugMessage = "U_PLAY_VIEWModel.A_LIST_ONLINE.add(_A);"
					+ ":CHK:" + msx_VIEWModel_idx_ONLINE + ":_A.STAT:"
					+ _A.stat;

			// -99 marks a host just removed, -1 one not yet listed, and any other value the index
			// of a live entry.
			if (msx_VIEWModel_idx_ONLINE == -99) {
				// 刪除
			} else if (msx_VIEWModel_idx_ONLINE == -1) {
				// 新增
				if ((_A.stat == 1 || _A.stat == 0) && _A.cam == 1
						&& _A.online == 1) {
					ChatData.sentList.add(_A);
					// The host is added whatever the status; only the A_LIST_UPDATE broadcast
					// depends on ChatData.status being ONLINE, ignoring case.
					if (ChatData.status.equalsIgnoreCase("ONLINE")) {
						Bundle bundle = new Bundle();
						bundle.putString("STAT", "1");
						bundle.putString("TYPE", "ONLINE");
						Intent intent = new Intent("A_LIST_UPDATE");
						intent.putExtras(bundle);
						LocalBroadcastManager.getInstance(context)
								.sendBroadcast(intent);
					}
				}
			} else {
				// 更新
				ChatData.sentList.set(msx_VIEWModel_idx_ONLINE,
						_A);
			}

			// A_LIST
			for (int b = 0; b < ChatData.userList.size(); b++) {
				// Unlike the sentList scan, a match whose stat is not 0 or 1 does not stop the
				// loop: each such entry sends A_DEL with the new record and stays in userList
				// here.
				if (ChatData.userList.get(b).aid
						.equalsIgnoreCase(_A.aid) == true) {
					if ((_A.stat == 1) || (_A.stat == 0)) {
						msx_U_VIEWModel_idx = b;
						break;
					}
					Intent intent = new Intent("A_DEL");
					Bundle bundle = new Bundle();
					bundle.putSerializable("DATA", _A);
					intent.putExtras(bundle);
					LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
				}
			}
			_A.updated = System.currentTimeMillis();
			// With no match at stat 0 or 1, a record at stat 0 or 1 is appended and announced by
			// A_INSERT; any other stat, e.g. 2 for an unknown aid, adds nothing.
			if (msx_U_VIEWModel_idx == -1) {
				if ((_A.stat == 1) || (_A.stat == 0)) {
					ChatData.userList.add(_A);
					Intent intent = new Intent("A_INSERT");
					Bundle bundle = new Bundle();
					bundle.putSerializable("DATA", _A);
					intent.putExtras(bundle);
					LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
				}
			} else {
				// The existing entry is patched in place. Strings compare ignoring case, so a name
				// changing only from "ann" to "Ann" counts as unchanged and keeps the old
				// spelling; new values are read again from data and match those in _A.
				boolean chg = false;

				if (ChatData.userList.get(msx_U_VIEWModel_idx).aid
						.equalsIgnoreCase(_A.aid) == false) {
					ChatData.userList.get(msx_U_VIEWModel_idx).aid = (data
							.has("AID") == true) ? data.getString("AID") : "";
					chg = true;
				}
				if (ChatData.userList.get(msx_U_VIEWModel_idx).title
						.equalsIgnoreCase(_A.title) == false) {
					ChatData.userList.get(msx_U_VIEWModel_idx).title = (data
							.has("TITLE") == true) ? data.getString("TITLE") : "";
					chg = true;
				}
				if (ChatData.userList.get(msx_U_VIEWModel_idx).memo
						.equalsIgnoreCase(_A.memo) == false) {
					ChatData.userList.get(msx_U_VIEWModel_idx).memo = (data
							.has("MEMO") == true) ? data.getString("MEMO") : "";
					chg = true;
				}
				if (ChatData.userList.get(msx_U_VIEWModel_idx).up5
						.equalsIgnoreCase(_A.up5) == false) {
					ChatData.userList.get(msx_U_VIEWModel_idx).up5 = (data
							.has("UP5") == true) ? data.getString("UP5") : "";
					chg = true;
				}
				if (ChatData.userList.get(msx_U_VIEWModel_idx).uid
						.equalsIgnoreCase(_A.uid) == false) {
					ChatData.userList.get(msx_U_VIEWModel_idx).uid = (data
							.has("UID") == true) ? data.getString("UID") : "";
					chg = true;
				}
				if (ChatData.userList.get(msx_U_VIEWModel_idx).name
						.equalsIgnoreCase(_A.name) == false) {
					ChatData.userList.get(msx_U_VIEWModel_idx).name = (data
							.has("NAME") == true) ? data.getString("NAME") : "";
					chg = true;
				}
				if (ChatData.userList.get(msx_U_VIEWModel_idx).sex
						.equalsIgnoreCase(_A.sex) == false) {
					ChatData.userList.get(msx_U_VIEWModel_idx).sex = (data
							.has("SEX") == true) ? data.getString("SEX") : "";
					chg = true;
				}
				if (ChatData.userList.get(msx_U_VIEWModel_idx).uphoto
						.equalsIgnoreCase(_A.uphoto) == false) {
					ChatData.userList.get(msx_U_VIEWModel_idx).uphoto = (data
							.has("UPHOTO") == true) ? data.getString("UPHOTO") : "";
					chg = true;
				}
				if (ChatData.userList.get(msx_U_VIEWModel_idx).photo
						.equalsIgnoreCase(_A.photo) == false) {
					ChatData.userList.get(msx_U_VIEWModel_idx).photo = (data
							.has("PHOTO") == true) ? data.getString("PHOTO") : "";
					chg = true;
				}

				if (ChatData.userList.get(msx_U_VIEWModel_idx).stat != _A.stat) {
					ChatData.userList.get(msx_U_VIEWModel_idx).stat = (data
							.has("STAT") == true) ? data.getInt("STAT") : 0;
					chg = true;
				}
				if (ChatData.userList.get(msx_U_VIEWModel_idx).online != _A.online) {
					ChatData.userList.get(msx_U_VIEWModel_idx).online = (data
							.has("ONLINE") == true) ? data.getInt("ONLINE") : 0;
					chg = true;
				}
				if (ChatData.userList.get(msx_U_VIEWModel_idx).nu != _A.nu) {
					ChatData.userList.get(msx_U_VIEWModel_idx).nu = (data
							.has("NU") == true) ? data.getInt("NU") : 0;
					chg = true;
				}
				if (ChatData.userList.get(msx_U_VIEWModel_idx).cam != _A.cam) {
					ChatData.userList.get(msx_U_VIEWModel_idx).cam = (data
							.has("CAM") == true) ? data.getInt("CAM") : 0;
					chg = true;
				}
				if (ChatData.userList.get(msx_U_VIEWModel_idx).mic != _A.mic) {
					ChatData.userList.get(msx_U_VIEWModel_idx).mic = (data
							.has("MIC") == true) ? data.getInt("MIC") : 0;
					chg = true;
				}
				if (ChatData.userList.get(msx_U_VIEWModel_idx).mode
						.equalsIgnoreCase(_A.mode) == false) {
					ChatData.userList.get(msx_U_VIEWModel_idx).mode = (data
							.has("MODE") == true) ? data.getString("MODE") : "";
					chg = true;
				}
				// updated is refreshed even when nothing changed, and A_UPDATA carries the new
				// record _A, not the patched list entry.
				ChatData.userList.get(msx_U_VIEWModel_idx).updated = _A.updated;
				if (chg) {
					Intent intent = new Intent("A_UPDATA");
					Bundle bundle = new Bundle();
					bundle.putSerializable("DATA", _A);
					intent.putExtras(bundle);
					LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
				}
			}
		} catch (JSONException e) {
			String err = "JSONException E:" + e;
			Intent intent = new Intent("FCS_A_ERR");
			intent.putExtra("STAT", "SYS");
			intent.putExtra("ERR", e);
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		}

	}
}
