/*
 * Logs a user on to a chat session and loads the server's reply into the shared ChatData model.
 * Its state is all static: the context and listener set by the constructor, the loggingIn flag and
 * the chat number. A constructor call must therefore come before any logon or reply handling that
 * broadcasts or calls back. logon checks the nickname and password unless TYPE is ENTER, posts the
 * form on a background thread and returns null, or returns a Bundle for an immediate refusal.
 * handleLogonResponse copies profile, bonus and default video settings into ChatData, then passes
 * the reply to the listener.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.chat.ChatMessageHandler;
import app.model.ChatData;
import app.model.StringPair;
import app.util.DebugLog;

public class LogonHandler {
    public static Context context;
    public static ChatMessageHandler listener;
    /**
     * True from the moment a request is posted until its reply or network failure comes back; it
     * is cleared before the reply is parsed.
     */
    public static Boolean loggingIn = false;
    /**
     * Set at the start of every logon call, refused ones included, and read by the worker when it
     * reports its result.
     */
    public static int chatNumber = -1;

    public LogonHandler(Context context, ChatMessageHandler listener) {
        LogonHandler.context = context;
        LogonHandler.listener = listener;
    }

    /**
     * Returns null once the request is posted. Otherwise it returns a Bundle holding CHATNU, an
     * empty ERR and a STAT: RE while a logon is in flight, NICKNAME or PASSWORD when a check
     * fails, and NETWORK when ChatData.enabled is false.
     */
    public static Bundle logon(final int chatnu, String nickname, String password, String mid, String action, String type, String fix_aid, String ltype, String s_uid, String say_init, String fid) {
        final String msg = "public Bundle UID_LOGON() {" + ":AID:" + fix_aid + ":MID:" + mid + ":TYPE:" + type;
        chatNumber = chatnu;
        Bundle bundle = new Bundle();
        bundle.putInt("CHATNU", chatNumber);
        if (loggingIn) {
            bundle.putString("STAT", "RE");
        } else if (ChatData.enabled) {
            // ENTER requests skip both format checks, so nickname and password may be null or
            // empty for them.
            if (!type.equalsIgnoreCase("ENTER")) {
                // The length must be 2 to 20, and the pattern allows letters and digits with at
                // most one _, . or - that is neither first nor last. For example a.b passes, while
                // a_b_c and _ab fail.
                if (nickname == null || nickname.length() < 2 || nickname.length() > 20 || !DebugLog.matches("^([a-zA-Z0-9])+([_.-])?([a-zA-Z0-9])+$", nickname)) {
                    bundle.putString("STAT", "NICKNAME");
                    bundle.putString("ERR", "");
                    return bundle;
                }
                // A password passes at exactly 32 characters or at 6 to 20, and must fit the same
                // pattern as the nickname. A 32-character run of letters and digits therefore
                // passes even though it is longer than 20.
                if (password == null || (password.length() != 32 && (password.length() < 6 || password.length() > 20)) || !DebugLog.matches("^([a-zA-Z0-9])+([_.-])?([a-zA-Z0-9])+$", password)) {
                    bundle.putString("STAT", "PASSWORD");
                    bundle.putString("ERR", "");
                    return bundle;
                }
            }
            // Set only after validation, so a refused call leaves the flag unchanged.
            loggingIn = true;
            final HashMap<String, String> params = DebugLog.mapOf("NICKNAME", nickname, "PASSWORD", password);
            params.put("MID", mid);
            params.put("ACTION", action);
            params.put("TYPE", type);
            params.put("AID", fix_aid);
            params.put("LTYPE", ltype);
            params.put("SID", s_uid);
            params.put("SAY_INIT", say_init);
            params.put("FID", fid);
            final String url = DebugLog.buildUrl(new StringBuilder().append(ChatData.config.hostList.get(0)).append("/API/"), ChatData.config.domain, "/u_logon.phtml");
            final String debugLine = ":URL:" + url + ":PARAMS:" + params;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A null body is treated as a network failure and broadcast as UID_LOGON_ERR
                    // with STAT NETWORK.
                    byte[] data = HttpHelper.postForm(url, params);

                    if (data != null) {
                        String dataLine = DebugLog.logLine("DATA:").append(new String(data)).toString();
                        logDebug(dataLine);
                        // The flag is cleared before parsing. A JSONException thrown inside
                        // handleLogonResponse, and not only one from parsing the body, ends in the
                        // SYS broadcast below.
                        loggingIn = false;
                        try {
                            JSONObject json = new JSONObject(new String(data));
                            handleLogonResponse(chatNumber, json);
                        } catch (JSONException e) {
                            String msg = "JSON ERROR : " + e;
                            Intent intent = new Intent("UID_LOGON_ERR");
                            intent.putExtra("CHATNU", chatNumber);
                            intent.putExtra("STAT", "SYS");
                            intent.putExtra("ERR", "");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    } else {
                        logError("HTTP CONN ERROR return1;");
                        loggingIn = false;
                        Intent intent = new Intent("UID_LOGON_ERR");
                        intent.putExtra("CHATNU", chatNumber);
                        intent.putExtra("STAT", "NETWORK");
                        intent.putExtra("ERR", "");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                }
            }).start();
            return null;
        } else {
            bundle.putString("STAT", "NETWORK");
        }
        bundle.putString("ERR", "");
        return bundle;
    }


    public static void logError(String msg) {}

    public static void logDebug(String msg) {}

    /**
     * Nothing happens without CHK. A CHK of UID_LOGON or AID_LOGON overwrites the stored profile,
     * using empty strings or zero for missing keys, and calls onUidLogon unless TYPE is ENTER. Any
     * other CHK sends UID_LOGON_ERR unless TYPE is ENTER. Separately, an ENTER reply with FMS_FCS
     * goes to onChatUidEnter. The method always returns null.
     */
    public static Object handleLogonResponse(int chatNumber, JSONObject json) throws JSONException {
        // Only logs keys whose value is JSON null; the reply itself is not changed here.
        for (Iterator iterator = json.keys(); iterator.hasNext(); ) {
            String key = iterator.next().toString();
            if (json.isNull(key)) {
                DebugLog.log("KEY '", key, "' is null!", iterator);
            }
        }

        if (json.has("CHK")) {
            if (((String) json.get("CHK")).equalsIgnoreCase("UID_LOGON") || ((String) json.get("CHK")).equalsIgnoreCase("AID_LOGON")) {
                ChatData.userInfo.uid = json.has("U_ID") ? json.getString("U_ID") : "";
                // For uids below 1000 or in this fixed set, rebroadcast every stored entry
                if(!ChatData.userInfo.uid.equalsIgnoreCase("") && (Integer.valueOf(ChatData.userInfo.uid) < 1000 || Integer.valueOf(ChatData.userInfo.uid) == 4900 || Integer.valueOf(ChatData.userInfo.uid) == 4919 || Integer.valueOf(ChatData.userInfo.uid) == 4920 || Integer.valueOf(ChatData.userInfo.uid) == 4921 || Integer.valueOf(ChatData.userInfo.uid) == 4922 || Integer.valueOf(ChatData.userInfo.uid) == 4923|| Integer.valueOf(ChatData.userInfo.uid) == 4924 || Integer.valueOf(ChatData.userInfo.uid) == 4925|| Integer.valueOf(ChatData.userInfo.uid) == 4926 || Integer.valueOf(ChatData.userInfo.uid) < 1000)) {
                    // Each entry of ChatData.userList goes out as its own A_UPDATA broadcast, with
                    // the entry serialized under DATA.
                    for (int T = 0; T < ChatData.userList.size(); T++) {
                        Intent add_UPDATA = new Intent("A_UPDATA");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("DATA", ChatData.userList.get(T));
                        add_UPDATA.putExtras(bundle);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(add_UPDATA);
                    }
                }
                // BONUS is read only when it is an array. Each item first loses its null-valued
                // keys, then its D and C values become the key and value of a StringPair merged
                // into ChatData through upsertPair.
                if (json.has("BONUS") && json.get("BONUS") instanceof JSONArray) {
                    JSONArray BONUS_LIST = json.getJSONArray("BONUS");
                    for (int i = 0; i < BONUS_LIST.length(); i++) {
                        JSONObject item = BONUS_LIST.getJSONObject(i);
                        Iterator bonusIterator = item.keys();
                        while (bonusIterator.hasNext()) {
                            String key = bonusIterator.next().toString();
                            if (item.isNull(key)) {
                                String msg = "BONUS_LIST key: " + key;
                                bonusIterator.remove();
                            }
                        }
                        StringPair pair = new StringPair();
                        pair.key = item.getString("D");
                        pair.value = item.getString("C");
                        ChatData.upsertPair(pair);
                    }
                }
                // This loop only logs the stored pairs and changes nothing.
                for (int Y = 0; Y < ChatData.tagPairs.size(); Y++) {
                    DebugLog.logIndex(":Model.BONUS_LIST.get(", Y, ").DAY:").append(ChatData.tagPairs.get(Y).value).toString();
                }

                // A missing switch or day is stored as the string 0, not as an empty string.
                ChatData.cursorB = json.has("BONUS_SWITCH") ? json.getString("BONUS_SWITCH") : "0";
                ChatData.cursorC = json.has("BONUS_DAY") ? json.getString("BONUS_DAY") : "0";

                ChatData.userInfo.account = json.has("U_ID_TYPE") ? json.getString("U_ID_TYPE") : "";
                ChatData.userInfo.gender = json.has("NICKNAME") ? json.getString("NICKNAME") : "";
                ChatData.userInfo.userId = json.has("PASSWORD") ? json.getString("PASSWORD") : "";
                ChatData.userInfo.name = json.has("NAME") ? json.getString("NAME") : "";
                ChatData.userInfo.photo = json.has("PHOTO") ? json.getString("PHOTO") : "";
                // LEVEL is read as a string and parsed with Integer.valueOf; a missing key gives
                // 0.
                ChatData.userInfo.level = json.has("LEVEL") ? Integer.valueOf(json.getString("LEVEL")) : 0;

                ChatData.userInfo.language = json.has("A_CA") ? json.getString("A_CA") : "";
                ChatData.userInfo.aCountry = json.has("A_COUNTRY") ? json.getString("A_COUNTRY") : "";
                ChatData.userInfo.aTitle = json.has("A_TITLE") ? json.getString("A_TITLE") : "";
                ChatData.userInfo.aMemo = json.has("A_MEMO") ? json.getString("A_MEMO") : "";
                ChatData.userInfo.aPhoto = json.has("A_PHOTO") ? json.getString("A_PHOTO") : "";

                ChatData.userInfo.sex = json.has("SEX") ? json.getString("SEX") : "";
                ChatData.userInfo.phone = json.has("TEL") ? json.getString("TEL") : "";
                ChatData.userInfo.email = json.has("EMAIL") ? json.getString("EMAIL") : "";
                ChatData.userInfo.ip = json.has("IP") ? json.getString("IP") : "";
                ChatData.userInfo.fid = json.has("FID") ? json.getString("FID") : "";
                // AC and AC_R are read as numbers and default to 0 when absent.
                ChatData.userInfo.ac = json.has("AC") ? json.getDouble("AC") : 0;
                ChatData.userInfo.acR = json.has("AC_R") ? json.getDouble("AC_R") : (double) 0;

                DebugLog.logLine(":Model.USER.AC_R:").append(ChatData.userInfo.acR).toString();

                ChatData.config.videoMic = json.has("DEFAULT_VIDEO_MIC") ? json.getString("DEFAULT_VIDEO_MIC") : "";
                ChatData.config.videoCam = json.has("DEFAULT_VIDEO_CAM") ? json.getString("DEFAULT_VIDEO_CAM") : "";
                ChatData.config.videoSlider = json.has("DEFAULT_VIDEO_SLIDER") ? Integer.valueOf(json.getString("DEFAULT_VIDEO_SLIDER")) : 0;
                // Missing video defaults are 15 fps and a bandwidth of 320 * 1024 = 327680. The
                // slider, width and height fall back to 0, and the other fields to empty strings.
                ChatData.config.videoFps = json.has("DEFAULT_VIDEO_FPS") ? Integer.valueOf(json.getString("DEFAULT_VIDEO_FPS")) : 15;
                ChatData.config.videoQuality = json.has("DEFAULT_VIDEO_QUALITY") ? json.getString("DEFAULT_VIDEO_QUALITY") : "";
                ChatData.config.videoW = json.has("DEFAULT_VIDEO_W") ? Integer.valueOf(json.getString("DEFAULT_VIDEO_W")): 0;
                ChatData.config.videoH = json.has("DEFAULT_VIDEO_H") ? Integer.valueOf(json.getString("DEFAULT_VIDEO_H")) : 0;
                ChatData.config.videoBandwidth = json.has("DEFAULT_VIDEO_BANDWIDTH") ? Integer.valueOf(json.getString("DEFAULT_VIDEO_BANDWIDTH")) : 320 * 1024;

                // Only non-ENTER logons reach onUidLogon; ENTER replies are routed by the FMS_FCS
                // check further down.
                if(!((String) json.get("TYPE")).equalsIgnoreCase("ENTER"))
                    listener.onUidLogon(chatNumber, json);
            } else if(!((String) json.get("TYPE")).equalsIgnoreCase("ENTER")) {
                Intent extra = DebugLog.makeIntent("UID_LOGON_ERR", "STAT", "UID_LOGON_ERR", "ERR", "");
                LocalBroadcastManager.getInstance(context).sendBroadcast(extra);
            }
            // This check sits outside the UID_LOGON/AID_LOGON branch, so it runs whatever the CHK
            // value is.
            if(json.has("TYPE") && ((String) json.get("TYPE")).equalsIgnoreCase("ENTER") && json.has("FMS_FCS")) {
                listener.onChatUidEnter(chatNumber, json);
            }
        }
        return null;
    }

    // ChatMessageHandler asks for this after a logon on a device that holds a push token
    // (ChatData.currentIndex 1, set by MyFirebaseInstanceIDService). The push stand-ins hand out
    // no token, so there is no push registration to renew here.
    public void refresh() {
    }
}
