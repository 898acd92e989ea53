/*
 * Turns the server's JSON replies for logons, host lists, gifts, votes, versions and chat lines
 * into app state and local broadcasts, and starts new requests. sendRequest builds the endpoint
 * from the first configured host and the app code and hands the parameter map to a RequestTask on
 * a fresh thread, so the only thing returned at once is a NETWORK bundle when ChatData is
 * disabled. Each on* method takes one parsed reply, in many cases first drops its null-valued
 * keys, then writes into the static ChatData stores (userInfo and the host, gift, user and version
 * lists) and into the chatHelper of rooms held in app.chatViews, saves logon fields through
 * app.saveString and saveInt, and reports the outcome as broadcasts whose action names and STAT
 * and ERR extras listeners match on. Toasts and dialog tasks are posted through handler, and every
 * on* method returns null.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.chat.ui.ChatOverlayView;
import app.model.ChatData;
import app.model.HostInfo;
import app.model.ItemRecord;
import app.model.StringPair;
import app.model.UserEntry;
import app.model.UserInfo;
import app.model.VersionRecord;
import app.util.DebugLog;
import tv.solvolor.J1.APP;

/**
 * Keeps no reply data of its own apart from connecting and chatIndex; account and list data lives
 * in static ChatData fields and in the views reached through app, so two instances act on the same
 * data.
 */
public class ChatResponseHandler {
    /**
     * Context for LocalBroadcastManager.getInstance in most handlers; onSay's GO_UID_LOGON_FORM
     * broadcast uses the application context from app instead, and a few broadcasts go through
     * DebugLog.broadcast with app.
     */
    public Context context;
    /**
     * Read from APP.instance once, when the object is built, so the application object must
     * already exist by then; app supplies chatViews, chatRoomCount, toPhotoUrl, accountCache, the
     * preference savers and showToast.
     */
    public APP app = (APP) APP.instance;
    /**
     * Set to true by sendRequest each time a request thread is started.
     */
    public Boolean connecting = false;
    /**
     * A Handler made without a Looper argument binds to the Looper of the thread that constructs
     * this object, so every toast and dialog task posted here runs on that thread; constructing on
     * a thread without a Looper throws.
     */
    public Handler handler = new Handler();
    /**
     * Index into app.chatViews used by onAidEnter and sent as CHATNU by onVote. It is -1 until
     * onUidLogonResult accepts a UID_LOGON reply and sets it to 0.
     */
    public int chatIndex = -1;
    public boolean active = true;

    /**
     * Only keeps the context for local broadcasts; nothing is sent or read here.
     */
    public ChatResponseHandler(Context context) {
        this.context = context;
    }

    /**
     * Starts a request and reports only whether it could start: null means a RequestTask thread is
     * running with this object, the URL and the map, while a Bundle with STAT NETWORK and an empty
     * ERR means ChatData.enabled was false and nothing was sent. The reply is not returned here.
     */
    public Bundle sendRequest(HashMap<String, String> map) {
        Bundle b = new Bundle();
        if (ChatData.enabled) {
            connecting = true;
            // Only the first entry of hosts is used. For a host H and app code C the URL is H +
            // /API/ + C + /index.phtml; an empty hosts list makes get(0) throw before any thread
            // starts.
            String URLS = ChatData.config.hosts.get(0) + "/API/" + ChatData.config.appCode + "/index.phtml";
            String debug_str = ":URL:" + URLS + ":PARAMS:" + map; //DEBUG_LOG
            // The network call runs off the calling thread, so the caller returns at once and the
            // reply is dealt with later, outside this method.
            Thread thread = new Thread(new RequestTask(this, URLS, map));
            thread.start();
        } else {
            // No thread is started and connecting keeps whatever value it had.
            b.putString("STAT", "NETWORK");
            b.putString("ERR", "");
            return b;
        }
        // Null here marks a request in flight, not a failure; callers must test for a null Bundle
        // to tell the two outcomes apart.
        return null;
    }

    /**
     * Applies a room-entry reply to the room chosen by CHATNU. Order: strip null keys; on CHK
     * UID_LOGON refresh ac and acR; when A is present, stop early for an unchanged session, send a
     * DISCONNECT_ACTION or U_PLAY_RESET broadcast when a connected room gets a different logon,
     * copy A's fields into that room's chatHelper, rebuild its stream slots from PS and reconnect
     * when needed. The int parameter only feeds a debug string.
     */
    public final Object onUidEnter(int i, JSONObject JSON_DATA) throws JSONException {
        JSONObject JD;
        // Entries whose value is JSON null are deleted through the key iterator, so the has()
        // checks below treat them as absent and fall back to the empty or zero default instead of
        // reading the null value. Most handlers here repeat this step, some also for the objects
        // nested in arrays.
        Iterator<String> keys = JSON_DATA.keys();
        while (keys.hasNext()) {
            String key = keys.next().toString();
            if (JSON_DATA.isNull(key)) {
                String key_null_str = "KEY '" + key + "' is null!";
                keys.remove();
            }
        }
        // Without CHK the reply is ignored. Any CHK value reaches the A handling below; only the
        // balance refresh depends on it being UID_LOGON.
        if (JSON_DATA.has("CHK")) {
            // The cast expects CHK to be a JSON string. On UID_LOGON a missing AC or AC_R resets
            // that balance to 0 rather than keeping the old value.
            if (((String) JSON_DATA.get("CHK")).equalsIgnoreCase("UID_LOGON")) {
                if (JSON_DATA.has("AC")) {
                    ChatData.userInfo.ac = JSON_DATA.getDouble("AC");
                } else {
                    ChatData.userInfo.ac = 0;
                }
                if (JSON_DATA.has("AC_R")) {
                    ChatData.userInfo.acR = JSON_DATA.getDouble("AC_R");
                } else {
                    ChatData.userInfo.acR = 0;
                }
            }
            // A carries the room data; a reply without it ends in a UID_ENTER_ERR broadcast with
            // STAT FMS_FCS instead.
            if (JSON_DATA.has("A")) {
                String FMS_FCS;
                JD = JSON_DATA.getJSONObject("A");
                // CHATNU arrives as text and picks the view in app.chatViews, defaulting to room
                // 0; text that is not a whole number makes Integer.valueOf throw
                // NumberFormatException.
                int CHATNU = JSON_DATA.has("CHATNU") ? Integer.valueOf(JSON_DATA.getString("CHATNU")).intValue() : 0;
                ChatOverlayView overlay = this.app.chatViews.get(CHATNU);
                String AID = JD.has("AID") ? JD.getString("AID") : "";
                // AID and FMS_FCS default to empty strings, which then compare equal only to an
                // empty accountId or serverHost.
                String FMSFCS = JD.has("FMS_FCS") ? JD.getString("FMS_FCS") : "";

                FMS_FCS = FMSFCS;
                // chatMode is only overwritten when CHAT_MODE is sent; otherwise the room keeps
                // its previous mode.
                if (JD.has("CHAT_MODE")){
                    overlay.chatHelper.chatMode = JD.getString("CHAT_MODE");
                }
                // ONLINE is read as text and parsed, defaulting to 0 when absent, which satisfies
                // the ONLINE < 1 test below.
                int ONLINE = 0;
                if (JD.has("ONLINE")){
                    ONLINE = Integer.valueOf(JD.getString("ONLINE"));
                }
                // Returns before anything else changes when the room already has this account and
                // server, its lastStat is -200 and ONLINE is below 1. Example: accountId 12, AID
                // 12, equal servers, lastStat -200 and ONLINE 0 leave the user name, helper fields
                // and stream slots untouched; the same reply with ONLINE 1 goes on. All
                // comparisons ignore case.
                if (overlay.chatHelper.accountId.equalsIgnoreCase(AID) && overlay.chatHelper.serverHost.equalsIgnoreCase(FMS_FCS) && overlay.chatHelper.lastStat.equalsIgnoreCase("-200") && ONLINE < 1) {
                    String UID_ENTER_OK = "UID_ENTER_OK():" + overlay.chatHelper.accountId + "==" + AID + "||" + overlay.chatHelper.serverHost + "==" + FMS_FCS + ":" + overlay.chatHelper.lastStat + ":ONLINE:" + ONLINE; //DEBUG_LOG
                    return null;
                }
                // For a room that is already connected, a differing account, pending tag or server
                // sets this NEW_LOGON to 1 and sends a broadcast before the new data is copied in;
                // when all three match, nothing is sent.
                if (overlay.chatHelper.isConnected() == true){
                  String NEW_LOGON = "1";
                  // The reply's top-level UID is compared with pendingTag; a missing UID compares
                  // as an empty string.
                  String UID_TMP = (JSON_DATA.has("UID"))?JSON_DATA.getString("UID"):"";
                  if (overlay.chatHelper.accountId.equalsIgnoreCase(AID) && overlay.chatHelper.pendingTag.equalsIgnoreCase(UID_TMP) && overlay.chatHelper.serverHost.equalsIgnoreCase(FMS_FCS)) NEW_LOGON = "0";
                  if (NEW_LOGON.equalsIgnoreCase("1")) {
                      Intent intent;
                      // orientStat 0 sends DISCONNECT_ACTION with an empty STAT; any other value
                      // sends U_PLAY_RESET. Both go through DebugLog.broadcast with app, not
                      // LocalBroadcastManager with context.
                      if (overlay.orientStat == 0) {
                          intent = DebugLog.intentWithExtra("DISCONNECT_ACTION", "STAT", "");
                      } else {
                          intent = DebugLog.intentWithExtra("U_PLAY_RESET", "STAT", "U_PLAY_RESET");
                      }
                      intent.putExtra("ERR", "");
                      DebugLog.broadcast(app, intent);
                  }
                }
                String NAME;
                try {
                    // NAME comes from the top level of the reply, not from A, and replaces the
                    // global user name; when absent the name becomes empty.
                    if (JSON_DATA.has("NAME")) {
                        NAME = JSON_DATA.getString("NAME");
                    } else {
                        NAME = "";
                    }

                    ChatData.userInfo.name = NAME;
                    String debugMsg = "" + ":A11:Model.USER.NAME:" + ChatData.userInfo.name; //DEBUG_LOG

                    // Marks this room's logon as type U; onAidEnter instead takes loginType from
                    // LTYPE.
                    overlay.chatHelper.loginType = "U";

                    // NEW_LOGON is worked out again from account and server only, and must be
                    // computed before the two assignments below overwrite accountId and
                    // serverHost; done after them it would always stay 0. Example: old serverHost
                    // S1 and FMS_FCS S2 give 1, which forces the reconnect check further down to
                    // call reconnectIfNeeded.
                    String NEW_LOGON = "0";
                    if (!overlay.chatHelper.accountId.equalsIgnoreCase(AID)) NEW_LOGON = "1";
                    if (!overlay.chatHelper.serverHost.equalsIgnoreCase(FMSFCS)) NEW_LOGON = "1";

                    String SERVER_IP_TMP = "" + ":SERVER_IP_TMP:" + FMSFCS; //DEBUG_LOG
                    overlay.chatHelper.accountId = AID;
                    overlay.chatHelper.serverHost = FMSFCS;

                    // Fields of A land in chatHelper fields whose names differ from the keys: NAME
                    // to relayId, PHOTO to statusText after toPhotoUrl, SEX to lastCommand, TITLE
                    // to connectId, MEMO to nickName, CAM to sessionId, MIC to sysTag and IS_APP
                    // to streamType. Each missing key writes an empty string, clearing the old
                    // value.
                    overlay.chatHelper.relayId = (JD.has("NAME")) ? JD.getString("NAME") : "";
                    overlay.chatHelper.statusText= (JD.has("PHOTO"))?JD.getString("PHOTO"):"";
                    overlay.chatHelper.statusText = app.toPhotoUrl(overlay.chatHelper.statusText);
                    String ROOM_TMP_RTMPSERVER_APHOTO = "" + ":ROOM_TMP.RTMPSERVER.APHOTO:" + overlay.chatHelper.statusText; //DEBUG_LOG
                    overlay.chatHelper.lastCommand = (JD.has("SEX")) ? JD.getString("SEX") : "";
                    overlay.chatHelper.connectId = (JD.has("TITLE")) ? JD.getString("TITLE") : "";
                    overlay.chatHelper.nickName = (JD.has("MEMO")) ? JD.getString("MEMO") : "";

                    overlay.chatHelper.sessionId = (JD.has("CAM")) ? JD.getString("CAM") : "";

                    overlay.chatHelper.sysTag = (JD.has("MIC")) ? JD.getString("MIC") : "";
                    overlay.chatHelper.streamType = (JD.has("IS_APP")) ? JD.getString("IS_APP") : "";
                    String psDebug;
                    // reset all play stream slots before applying the new list
                    for (int n = 0; n < overlay.chatHelper.streamInfos.size(); n++) {
                        // The existing slot objects are cleared in place, so any other holder of a
                        // slot sees the blanked values; count is set to the slot's own index, so a
                        // slot that PS does not refill still reports its position with empty
                        // label, code and extra.
                        ItemRecord incomingPlayStreamInfo = overlay.chatHelper.streamInfos.get(n);
                        psDebug = "" + incomingPlayStreamInfo.count + ":PS.T:" + incomingPlayStreamInfo.label + ":PS.IP1:" + incomingPlayStreamInfo.code + ":PS.IP2:" + incomingPlayStreamInfo.extra; //DEBUG_LOG
                        incomingPlayStreamInfo.code = "";
                        incomingPlayStreamInfo.extra = "";
                        incomingPlayStreamInfo.label = "";
                        incomingPlayStreamInfo.count = n;
                    }

                    // Each object element of PS becomes a fresh ItemRecord stored at the index
                    // given by N, replacing the cleared slot; non-object elements are skipped.
                    // Example: {N:3,T:x,IP1:a} fills slot 3 with label x, code a and empty extra.
                    // An element without N lands in slot 0, a later element with the same N
                    // replaces an earlier one, and an N outside the list makes set throw.
                    if (JSON_DATA.has("PS")) {
                        JSONArray JAA = JSON_DATA.getJSONArray("PS");
                        for (int n = 0; n < JAA.length(); n++) {
                            if (JAA.get(n) instanceof JSONObject) {
                                JSONObject incomingPlayStreamInfoJSON = JAA.getJSONObject(n);
                                // Null values inside each element are dropped the same way, so IP1
                                // or IP2 sent as null end up as empty strings.
                                Iterator<String> keys2 = incomingPlayStreamInfoJSON.keys();
                                while (keys2.hasNext()) {
                                    String key = keys2.next().toString();
                                    if (incomingPlayStreamInfoJSON.isNull(key)) {
                                        String key_null_str = "KEY '" + key + "' is null!";
                                        keys2.remove();
                                    }
                                }

                                ItemRecord incomingPlayStreamInfo = new ItemRecord();
                                incomingPlayStreamInfo.count = (incomingPlayStreamInfoJSON.has("N")) ? incomingPlayStreamInfoJSON.getInt("N") : 0;
                                incomingPlayStreamInfo.label = (incomingPlayStreamInfoJSON.has("T")) ? incomingPlayStreamInfoJSON.getString("T") : "";
                                incomingPlayStreamInfo.code = (incomingPlayStreamInfoJSON.has("IP1")) ? incomingPlayStreamInfoJSON.getString("IP1") : "";
                                incomingPlayStreamInfo.extra = (incomingPlayStreamInfoJSON.has("IP2")) ? incomingPlayStreamInfoJSON.getString("IP2") : "";

                                overlay.chatHelper.streamInfos.set(incomingPlayStreamInfo.count, incomingPlayStreamInfo);
                            }
                        }
                    }
                    // Reads slots 0 to 9, so streamInfos must hold at least ten entries or get
                    // throws.
                    for (int n = 0; n < 10; n++) {
                        ItemRecord incomingPlayStreamInfo = overlay.chatHelper.streamInfos.get(n);
                        psDebug = "" + incomingPlayStreamInfo.count + ":PS.T:" + incomingPlayStreamInfo.label + ":PS.IP1:" + incomingPlayStreamInfo.code + ":PS.IP2:" + incomingPlayStreamInfo.extra; //DEBUG_LOG
                    }

                    psDebug = "" + ":A5:_APP._U_PLAY_RESIZE.ROOM(" + i + ").RTMPSERVER.LOAD_CHK:" + overlay.chatHelper.loadState + ":CHK:" + NEW_LOGON; //DEBUG_LOG
                    // && binds tighter than ||, so reconnectIfNeeded runs when loadState is
                    // neither 1 nor -999, or when NEW_LOGON is 1. Example: loadState 1 with the
                    // same account and server skips it; loadState 1 with a new server, or
                    // loadState 0, calls it.
                    if (overlay.chatHelper.loadState != 1 && overlay.chatHelper.loadState != -999 || NEW_LOGON.equalsIgnoreCase("1")) {
                        overlay.chatHelper.reconnectIfNeeded();
                    }
                } catch (JSONException e) {
                    String e1 = ":FCS_CHAT3_UID_ENTER:JSONException e:" + e.getMessage(); //DEBUG_LOG
                }
            } else {
                // Sent through LocalBroadcastManager with context, unlike the DISCONNECT_ACTION or
                // U_PLAY_RESET broadcast above.
                Intent intent = DebugLog.intentWithExtras("UID_ENTER_ERR", "STAT", "FMS_FCS", "ERR", "");
                LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
            }
            return null;
        }
        return null;
    }

    /**
     * Applies a reply that can carry an error, room settings in A, the user's own profile, gift
     * entries in GL and an ENTER logon. ERR A_TMP disconnects and posts HostReviewDialogTask; on
     * CHK AID_LOGON it may disconnect and show a message on KAID_CODE, updates room 0 from A,
     * copies the profile into userInfo and into the room at chatIndex, records each GL entry and,
     * for an ENTER reply of an A-type logon, either reconnects or reports AID_LOGON_ERR.
     */
    public final Object onAidEnter(JSONObject JSON_DATA) throws JSONException {
        String NAME;
        JSONObject JD;
        JSONArray GL;
        Iterator<String> keys;
        Intent intent;
        String str = "private Object AID_ENTER_OK(JSONObject JSON_DATA) {" + JSON_DATA.toString();
        keys = JSON_DATA.keys();
        while (keys.hasNext()) {
            String key = keys.next().toString();
            if (JSON_DATA.isNull(key)) {
                String str4 = "KEY '" + key + "' is null!";
                keys.remove();
            }
        }
        // Only ERR A_TMP stops processing here: DISCONNECT_ACTION is broadcast first and
        // HostReviewDialogTask is posted to run on the handler's thread, then the method returns
        // without reading CHK. Any other ERR falls through to the CHK handling.
        if (JSON_DATA.has("ERR")){
            if(JSON_DATA.getString("ERR").equalsIgnoreCase("A_TMP")){
                intent = DebugLog.intentWithBundle("DISCONNECT_ACTION", DebugLog.bundleOf("STAT", "DISCONNECT_ACTION", "ERR", ""));
                DebugLog.broadcast(app, intent);
                handler.post(new HostReviewDialogTask(this));
            return null;
            }
        }

        // A reply without CHK does nothing; a CHK other than AID_LOGON ends in a UID_LOGON_ERR
        // broadcast.
        if (JSON_DATA.has("CHK")) {
            if (JSON_DATA.getString("CHK").equalsIgnoreCase("AID_LOGON")) {
                String KAIDMSG;
                // Fallback text for the message dialog when KAID_MSG is missing.
                String KAID = "違反規定禁止進入包廂";
                // KAID_CODE only needs to be present, whatever its value. DISCONNECT_ACTION is
                // broadcast and MessageDialogTask2 posted, but nothing returns, so the rest of the
                // reply is still applied afterwards.
                if (JSON_DATA.has("KAID_CODE")) {
                    if (JSON_DATA.has("KAID_MSG")) {
                        KAIDMSG = JSON_DATA.getString("KAID_MSG");
                    } else {
                        KAIDMSG = KAID;
                    }
                    String mThreadMessage = "=============A1" + KAIDMSG;
                    Bundle stringParams = new Bundle();
                    stringParams.putString("STAT", "DISCONNECT_ACTION");
                    stringParams.putString("ERR", "");
                    Intent intent2 = new Intent("DISCONNECT_ACTION");
                    intent2.putExtras(stringParams);
                    DebugLog.broadcast(app, intent2);
                    this.handler.post(new MessageDialogTask2(this, KAIDMSG));
                }
                // A always updates room 0, not the room at chatIndex. SAY, CAM and MIC are read as
                // integers; a JSONException here is caught and only skips the remaining A fields.
                if (JSON_DATA.has("A")) {
                    try {
                        JD = JSON_DATA.getJSONObject("A");
                        ChatOverlayView overlay = this.app.chatViews.get(0);
                        overlay.chatHelper.subscribeTag = (JD.has("AR4"))?JD.getString("AR4"):"";
                        overlay.chatHelper.chatTag = JD.has("R5") ? JD.getString("R5") : "";
                        overlay.chatHelper.liveCamMode = (JD.has("SAY") ? JD.getInt("SAY") : 0);
                        overlay.chatHelper.ticketA = JD.has("CAM") ? JD.getInt("CAM") : 0;
                        overlay.chatHelper.ticketB = JD.has("MIC") ? JD.getInt("MIC") : 0;
                    } catch (JSONException e2) {
                        NAME = ":FCS_CHAT3_UID_ENTER:JSONException e:" + e2.getMessage();
                    }
                }
                // The user's own profile is rebuilt from the top level, each absent key writing an
                // empty string, and the photo is passed through toPhotoUrl before being stored and
                // copied.
                ChatData.userInfo.uid = (JSON_DATA.has("U_ID")) ? JSON_DATA.getString("U_ID") : "";
                ChatData.userInfo.uidType = (JSON_DATA.has("U_ID_TYPE")) ? JSON_DATA.getString("U_ID_TYPE") : "";
                ChatData.userInfo.name = (JSON_DATA.has("NAME")) ? JSON_DATA.getString("NAME") : "";
                ChatData.userInfo.photo = (JSON_DATA.has("PHOTO")) ? JSON_DATA.getString("PHOTO") : "";
                ChatData.userInfo.photo = this.app.toPhotoUrl(ChatData.userInfo.photo);
                ChatData.userInfo.sex = (JSON_DATA.has("SEX")) ? JSON_DATA.getString("SEX") : "";
                // The same profile is mirrored into the room at chatIndex: name to relayId, photo
                // to statusText and sex to lastCommand, plus TITLE and MEMO into connectId and
                // nickName. chatIndex must already name an existing room at this point.
                this.app.chatViews.get(this.chatIndex).chatHelper.relayId = ChatData.userInfo.name;
                this.app.chatViews.get(this.chatIndex).chatHelper.statusText = ChatData.userInfo.photo;
                this.app.chatViews.get(this.chatIndex).chatHelper.lastCommand = ChatData.userInfo.sex;
                this.app.chatViews.get(this.chatIndex).chatHelper.connectId = (JSON_DATA.has("TITLE")) ? JSON_DATA.getString("TITLE") : "";
                this.app.chatViews.get(this.chatIndex).chatHelper.nickName = (JSON_DATA.has("MEMO")) ? JSON_DATA.getString("MEMO") : "";

                // GL is walked from the last element to the first: for three entries pos runs 3,
                // 2, 1 and reads indexes 2, 1, 0. Each element must be an object, and each becomes
                // a UserEntry handed to ChatData.addIfAbsent followed by its own
                // FCS_CHAT3_GIFT_UPDATE broadcast.
                if (JSON_DATA.has("GL") && (JSON_DATA.get("GL") instanceof JSONArray)) {
                    GL = JSON_DATA.getJSONArray("GL");
                    int icount = GL.length();
                    for (int pos = icount; pos - 1 >= 0; pos--) {
                        JSONObject GLIndex = GL.getJSONObject(pos - 1);
                        keys = GLIndex.keys();
                        while (keys.hasNext()) {
                            String key2 = keys.next().toString();
                            if (GLIndex.isNull(key2)) {
                                String key_null_str = "KEY '" + key2 + "' is null!";
                                keys.remove();
                            }
                        }
                        UserEntry userEntry = new UserEntry();
                        userEntry.uid = (GLIndex.has("UID")) ? GLIndex.getString("UID") : "";
                        userEntry.name = (GLIndex.has("NAME")) ? GLIndex.getString("NAME") : "";
                        if (GLIndex.has("TO_UID")) GLIndex.getString("TO_UID");
                        if (GLIndex.has("TO_NAME")) GLIndex.getString("TO_NAME");
                        userEntry.actionData = (GLIndex.has("ACTION_DATA")) ? GLIndex.getString("ACTION_DATA") : "";
                        if (GLIndex.has("MUCH")) GLIndex.getInt("MUCH");
                        // MUCH1 is read with getInt, which drops any fraction, then widened to
                        // float: 12.5 becomes 12.0f. onAidReload compares this float when deciding
                        // whether an entry was already seen.
                        userEntry.much1 = (float) ((GLIndex.has("MUCH1")) ? GLIndex.getInt("MUCH1") : 0);
                        userEntry.nu = (GLIndex.has("NU")) ? GLIndex.getInt("NU") : 0;
                        userEntry.sdate = (GLIndex.has("SDATE")) ? GLIndex.getString("SDATE") : "";
                        // The FCS_CHAT3_GIFT_UPDATE broadcast that follows does not depend on what
                        // addIfAbsent did; it carries the new UserEntry as DATA with STAT OK.
                        ChatData.addIfAbsent(userEntry);
                        intent = new Intent("FCS_CHAT3_GIFT_UPDATE");
                        intent.putExtra("STAT", "OK");
                        intent.putExtra("ERR", "");
                        intent.putExtra("DATA", userEntry);
                        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
                    }
                }
                // Only a reply with TYPE ENTER and an FMS_FCS key goes on to the logon steps; any
                // other reply ends here after the profile and gifts have been applied.
                if (!JSON_DATA.has("TYPE") || !JSON_DATA.getString("TYPE").equalsIgnoreCase("ENTER") || !JSON_DATA.has("FMS_FCS")) {
                    return null;
                }
                String AID, FMS_FCS;
                // loginType comes from LTYPE and decides below whether the reconnect path is
                // taken; when absent it is empty and the method returns at that check.
                this.app.chatViews.get(this.chatIndex).chatHelper.loginType = JSON_DATA.has("LTYPE") ? JSON_DATA.getString("LTYPE") : "";
                if (JSON_DATA.has("AID")) {
                    AID = JSON_DATA.getString("AID");
                } else {
                    AID = "";
                }
                if (JSON_DATA.has("FMS_FCS")) {
                    FMS_FCS = JSON_DATA.getString("FMS_FCS");
                } else {
                    FMS_FCS = "";
                }
                String NEW_LOGON = "0";
                if (!this.app.chatViews.get(this.chatIndex).chatHelper.accountId.equalsIgnoreCase(AID)) {
                    NEW_LOGON = "1";
                }
                if (!this.app.chatViews.get(this.chatIndex).chatHelper.serverHost.equalsIgnoreCase(FMS_FCS)) {
                    NEW_LOGON = "1";
                }
                String SERVER_IP_TMP = ":SERVER_IP_TMP:";
                DebugLog.concat(SERVER_IP_TMP, FMS_FCS);
                // accountId and serverHost of the chatIndex room are overwritten with the reply's
                // values before loginType is checked, so even a non-A logon records them.
                this.app.chatViews.get(this.chatIndex).chatHelper.accountId = AID;
                this.app.chatViews.get(this.chatIndex).chatHelper.serverHost = FMS_FCS;
                // Only an A-type logon continues; any other loginType returns without
                // broadcasting.
                if (!this.app.chatViews.get(this.chatIndex).chatHelper.loginType.equalsIgnoreCase("A")) {
                    return null;
                }
                // When the room's account is the user's own uid, the room reconnects if needed and
                // the method returns; any other account gets AID_LOGON_ERR. Example: uid 500 with
                // AID 500 reconnects; AID 501 is refused. Case is ignored.
                if (this.app.chatViews.get(this.chatIndex).chatHelper.accountId.equalsIgnoreCase(ChatData.userInfo.uid)) {
                    this.app.chatViews.get(this.chatIndex).chatHelper.reconnectIfNeeded();
                    return null;
                }
                intent = DebugLog.intentWithExtras("AID_LOGON_ERR", "STAT", "AID_LOGON_ERR", "ERR", "");
            } else {
                intent = DebugLog.intentWithExtras("UID_LOGON_ERR", "STAT", "UID_LOGON_ERR", "ERR", "");
            }
            // Delivers whichever error intent the branches built: AID_LOGON_ERR or UID_LOGON_ERR.
            LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        }

        return null;
    }

    /**
     * Applies a logon reply. ERR NICKNAME, CODE or RE end at once in UID_LOGON_ERR plus a posted
     * refresher task; CHK AID_LOGON replaces the userInfo profile as an A-type user, merges the O
     * list into the online users, broadcasts UID_LOGON_OK, saves the core fields and posts
     * ButtonClicker; any other CHK reports UID_LOGON_ERR and posts ViewRefresher4.
     */
    public final Object onUidLogon(JSONObject JSON_DATA) throws JSONException {
        JSONArray OARR;
        Iterator<String> keys2 = JSON_DATA.keys();
        while (keys2.hasNext()) {
            String key = keys2.next().toString();
            if (JSON_DATA.isNull(key)) {
                String key_null_str = "KEY '" + key + "' is null!";
                keys2.remove();
            }
        }
        // NICKNAME, CODE and RE each broadcast UID_LOGON_ERR with that word as STAT and post their
        // own refresher task to the handler's thread before returning. Other ERR values are not
        // treated as failures here and fall through to CHK.
        if (JSON_DATA.has("ERR")) {
            if (JSON_DATA.getString("ERR").equalsIgnoreCase("NICKNAME")) {
                Intent intent = DebugLog.intentWithExtras("UID_LOGON_ERR", "STAT", "NICKNAME", "ERR", "");
                LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
                this.handler.post(new ViewRefresher(this));
                return null;
            } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("CODE")) {
                Intent intent = DebugLog.intentWithExtras("UID_LOGON_ERR", "STAT", "CODE", "ERR", "");
                LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
                this.handler.post(new ViewRefresher2(this));
                return null;
            } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("RE")) {
                Intent intent = DebugLog.intentWithExtras("UID_LOGON_ERR", "STAT", "RE", "ERR", "");
                LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
                this.handler.post(new ViewRefresher3(this));
                return null;
            }
        }
        if (JSON_DATA.has("CHK")) {

            // The accepted CHK value is AID_LOGON, and the user becomes type A below;
            // onUidLogonResult is the handler that accepts UID_LOGON.
            if (JSON_DATA.getString("CHK").equalsIgnoreCase("AID_LOGON")) {
                String UID_TMP;
                if ((JSON_DATA.has("U_ID"))) {
                    UID_TMP = JSON_DATA.getString("U_ID");
                } else {
                    UID_TMP = "";
                }

                String DDstr = "Model.USER.UID:" + ChatData.userInfo.uid + ":UID_TMP:" + UID_TMP; //DEBUG_LOG
                // The old and new uid must be compared before userInfo.uid is overwritten; the
                // result decides whether app.accountCache is cleared. Example: old uid empty and
                // U_ID 500 clear it; 500 and 500 keep it. The comparison ignores case.
                boolean notSameUID = !ChatData.userInfo.uid.equalsIgnoreCase(UID_TMP);

                ChatData.userInfo.uid = (JSON_DATA.has("U_ID")) ? JSON_DATA.getString("U_ID") : "";
                // Several keys land in fields with other names: UID_ORG in account, NICKNAME in
                // gender and PASSWORD in userId. Every absent key resets its field to an empty
                // string or 0, so the profile is replaced, not merged.
                ChatData.userInfo.account = (JSON_DATA.has("UID_ORG")) ? JSON_DATA.getString("UID_ORG") : "";
                ChatData.userInfo.uidType = (JSON_DATA.has("U_ID_TYPE")) ? JSON_DATA.getString("U_ID_TYPE") : "";
                ChatData.userInfo.gender = (JSON_DATA.has("NICKNAME")) ? JSON_DATA.getString("NICKNAME") : "";
                ChatData.userInfo.userId = (JSON_DATA.has("PASSWORD")) ? JSON_DATA.getString("PASSWORD") : "";
                ChatData.userInfo.name = (JSON_DATA.has("NAME")) ? JSON_DATA.getString("NAME") : "";
                ChatData.userInfo.photo = (JSON_DATA.has("PHOTO")) ? JSON_DATA.getString("PHOTO") : "";
                ChatData.userInfo.photo = this.app.toPhotoUrl(ChatData.userInfo.photo);
                ChatData.userInfo.level = (JSON_DATA.has("LEVEL")) ? JSON_DATA.getInt("LEVEL") : 0;
                if (notSameUID) {
                    this.app.accountCache.clear();
                }
                ChatData.userInfo.sex = (JSON_DATA.has("SEX")) ? JSON_DATA.getString("SEX") : "";
                ChatData.userInfo.phone = (JSON_DATA.has("TEL")) ? JSON_DATA.getString("TEL") : "";
                ChatData.userInfo.telCode = (JSON_DATA.has("TEL_CODE")) ? JSON_DATA.getString("TEL_CODE") : "";
                ChatData.userInfo.email = (JSON_DATA.has("EMAIL")) ? JSON_DATA.getString("EMAIL") : "";
                ChatData.userInfo.ip = (JSON_DATA.has("IP")) ? JSON_DATA.getString("IP") : "";
                ChatData.userInfo.cLevel = (JSON_DATA.has("CLEVEL")) ? JSON_DATA.getInt("CLEVEL") : 0;
                ChatData.userInfo.fid = (JSON_DATA.has("FID")) ? JSON_DATA.getString("FID") : "";
                // AC and AC_R are read as doubles and fall back to 0 when absent.
                ChatData.userInfo.ac = (JSON_DATA.has("AC"))?JSON_DATA.getDouble("AC"):0;
                ChatData.userInfo.acR = (JSON_DATA.has("AC_R"))?JSON_DATA.getDouble("AC_R"):0;
                // A_PAY fills scale and A_GIFT fills aGift; both are read as text and parsed with
                // Float.valueOf, so 0.7 gives 0.7f and non-numeric text throws
                // NumberFormatException. When absent they are 0.0f.
                ChatData.userInfo.scale = (JSON_DATA.has("A_PAY")) ? Float.valueOf(JSON_DATA.getString("A_PAY")).floatValue() : 0.0f;
                ChatData.userInfo.aGift = (JSON_DATA.has("A_GIFT")) ? Float.valueOf(JSON_DATA.getString("A_GIFT")).floatValue() : 0.0f;
                // The live title and introduction StreamSetupView sends, as LogonHandler reads them.
                ChatData.userInfo.aTitle = (JSON_DATA.has("A_TITLE")) ? JSON_DATA.getString("A_TITLE") : "";
                ChatData.userInfo.aMemo = (JSON_DATA.has("A_MEMO")) ? JSON_DATA.getString("A_MEMO") : "";
                // The user type is fixed to A here and saved below under Model.USER.LTYPE.
                ChatData.userInfo.userType = "A";
                String A11_LONGITUDE = ":Model.USER.AC:" +ChatData.userInfo.ac + ":Model.USER.AC_R:" + ChatData.userInfo.acR; //DEBUG_LOG

                int pos;
                // O must be an array of objects; each element becomes a UserInfo passed to
                // ChatData.upsertUser. Unlike onUidLogonResult, PHOTO is stored as sent, without
                // toPhotoUrl.
                if (JSON_DATA.has("O")) {
                    if (JSON_DATA.get("O") instanceof JSONArray) {
                        OARR = JSON_DATA.getJSONArray("O");
                        for (pos = 0; pos < OARR.length(); pos++) {
                            JSONObject OARRIndex = OARR.getJSONObject(pos);
                            Iterator<String> keys3 = OARRIndex.keys();
                            while (keys3.hasNext()) {
                                String key3 = keys3.next().toString();
                                if (OARRIndex.isNull(key3)) {
                                    String key_null_str = "KEY '" + key3 + "' is null!";
                                    keys3.remove();
                                }
                            }
                            UserInfo onlineUserInfo = new UserInfo();
                            onlineUserInfo.status = (OARRIndex.has("STAT")) ? OARRIndex.getString("STAT") : "";
                            onlineUserInfo.uid = (OARRIndex.has("UID")) ? OARRIndex.getString("UID") : "";
                            onlineUserInfo.name = (OARRIndex.has("NAME")) ? OARRIndex.getString("NAME") : "";
                            onlineUserInfo.sex = (OARRIndex.has("SEX")) ? OARRIndex.getString("SEX") : "";
                            onlineUserInfo.photo = (OARRIndex.has("PHOTO")) ? OARRIndex.getString("PHOTO") : "";
                            ChatData.upsertUser(onlineUserInfo);
                        }
                    }
                }

                // UID_LOGON_OK goes out before the profile is saved to preferences and before
                // ButtonClicker is posted.
                Intent intent = DebugLog.intentWithExtras("UID_LOGON_OK", "STAT", "UID_LOGON_OK", "ERR", "");
                LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
                // The key Model.USER.PASSWORD holds userId, the value the reply carried in
                // PASSWORD.
                this.app.saveString("Model.USER.UID", ChatData.userInfo.uid);
                // The same eight keys are saved by onUidLogonResult and onRegStep2, with LEVEL
                // written as an int.
                this.app.saveString("Model.USER.NICKNAME", ChatData.userInfo.gender);
                this.app.saveString("Model.USER.PASSWORD", ChatData.userInfo.userId);
                this.app.saveString("Model.USER.NAME", ChatData.userInfo.name);
                this.app.saveString("Model.USER.SEX", ChatData.userInfo.sex);
                this.app.saveString("Model.USER.PHOTO", ChatData.userInfo.photo);
                this.app.saveInt("Model.USER.LEVEL", ChatData.userInfo.level);
                this.app.saveString("Model.USER.LTYPE", ChatData.userInfo.userType);
                // Posted last, so it runs on the handler's thread after the broadcast has been
                // sent and the saves have been made.
                this.handler.post(new ButtonClicker(this));
            } else {
                Intent intent = DebugLog.intentWithExtras("UID_LOGON_ERR", "STAT", "UID_LOGON_ERR", "ERR", "");
                LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
                // A CHK other than AID_LOGON gets UID_LOGON_ERR and ViewRefresher4; userInfo is
                // left unchanged.
                this.handler.post(new ViewRefresher4(this));
            }
            return null;
        }

        return null;
    }

    /**
     * Reloads room data without touching userInfo or the room at chatIndex: on CHK AID_LOGON it
     * may disconnect and post a message on KAID_CODE, refreshes room 0's settings from A and adds
     * only GL entries not already in ChatData.menuItems. Any other CHK is silent for TYPE ENTER
     * and otherwise reports UID_LOGON_ERR.
     */
    public final Object onAidReload(JSONObject JSON_DATA) throws JSONException {
        String NAME;
        JSONObject JD;
        JSONArray GL;
        Iterator<String> keys;
        Intent intent;
        String str = "private Object AID_RELOAD_OK(JSONObject JSON_DATA) {" + JSON_DATA.toString();
        keys = JSON_DATA.keys();
        while (keys.hasNext()) {
            String key = keys.next().toString();
            if (JSON_DATA.isNull(key)) {
                String str4 = "KEY '" + key + "' is null!";
                keys.remove();
            }
        }

        // CHK is read without a has() check, so a reply without CHK throws JSONException to the
        // caller.
        if (JSON_DATA.getString("CHK").equalsIgnoreCase("AID_LOGON")) {
            String KAIDMSG;
            if (JSON_DATA.has("KAID_CODE")) {
                KAIDMSG = "違反規定禁止進入包廂";
                // CHK is already known to exist here, so KAID_MSG alone decides between the
                // reply's text and the fallback.
                if (JSON_DATA.has("CHK") && JSON_DATA.has("KAID_MSG")) {
                    KAIDMSG = JSON_DATA.getString("KAID_MSG");
                }
                intent = DebugLog.intentWithBundle("DISCONNECT_ACTION", DebugLog.bundleOf("STAT", "DISCONNECT_ACTION", "ERR", ""));
                DebugLog.broadcast(app, intent);
                // Posts MessageDialogTask, where onAidEnter posts MessageDialogTask2; processing
                // still goes on after the task is posted.
                this.handler.post(new MessageDialogTask(this, KAIDMSG));
            }

            // Same as in onAidEnter except that SAY is not read, so liveCamMode keeps its value.
            if (JSON_DATA.has("A")) {
                try {
                    JD = JSON_DATA.getJSONObject("A");
                    ChatOverlayView overlay = this.app.chatViews.get(0);
                    overlay.chatHelper.subscribeTag = (JD.has("AR4"))?JD.getString("AR4"):"";
                    overlay.chatHelper.chatTag = (JD.has("R5"))?JD.getString("R5"):"";
                    overlay.chatHelper.ticketA = (JD.has("CAM"))?JD.getInt("CAM"):0;
                    overlay.chatHelper.ticketB = (JD.has("MIC"))?JD.getInt("MIC"):0;
                } catch (JSONException e2) {
                    NAME = ":FCS_CHAT3_UID_ENTER:JSONException e:" + e2.getMessage();
                }
            }
            if (JSON_DATA.has("GL")) {
                if (JSON_DATA.get("GL") instanceof JSONArray) {
                    GL = JSON_DATA.getJSONArray("GL");
                    int icount = GL.length();
                    for (int pos = icount; pos - 1 >= 0; pos--) {
                        JSONObject GLIndex = GL.getJSONObject(pos - 1);
                        keys = GLIndex.keys();
                        while (keys.hasNext()) {
                            String key2 = keys.next().toString();
                            if (GLIndex.isNull(key2)) {
                                String key_null_str = "KEY '" + key2 + "' is null!";
                                keys.remove();
                            }
                        }
                        UserEntry USER_TMP = new UserEntry();
                        USER_TMP.uid = (GLIndex.has("UID")) ? GLIndex.getString("UID") : "";
                        USER_TMP.name = (GLIndex.has("NAME")) ? GLIndex.getString("NAME") : "";
                        if (GLIndex.has("TO_UID")) GLIndex.getString("TO_UID");
                        if (GLIndex.has("TO_NAME")) GLIndex.getString("TO_NAME");
                        USER_TMP.actionData = (GLIndex.has("ACTION_DATA")) ? GLIndex.getString("ACTION_DATA") : "";
                        if (GLIndex.has("MUCH")) GLIndex.getInt("MUCH");
                        USER_TMP.much1 = (float)((GLIndex.has("MUCH1")) ? GLIndex.getInt("MUCH1") : 0);
                        USER_TMP.nu = (GLIndex.has("NU")) ? GLIndex.getInt("NU") : 0;
                        USER_TMP.sdate = (GLIndex.has("SDATE")) ? GLIndex.getString("SDATE") : "";

                        //only add once
                        int menuIndex = -1;
                        // An entry counts as already seen when a menu item has the same uid
                        // ignoring case, an equal much1 and the same sdate ignoring case. Example:
                        // an item for uid 7 with 50.0 and sdate S blocks an incoming 7, 50, S, but
                        // 7, 60, S is added and broadcast. Only unseen entries reach addIfAbsent
                        // and FCS_CHAT3_GIFT_UPDATE.
                        for (int i = 0; i < ChatData.menuItems.size(); i++) {
                            UserEntry uIndex = ChatData.menuItems.get(i);
                            if ((uIndex.uid.equalsIgnoreCase(USER_TMP.uid)) && (uIndex.much1 == USER_TMP.much1) && (uIndex.sdate.equalsIgnoreCase(USER_TMP.sdate))) {
                                menuIndex = i;
                                break;
                            }
                        }
                        if (menuIndex == -1) {
                            ChatData.addIfAbsent(USER_TMP);
                            intent = new Intent("FCS_CHAT3_GIFT_UPDATE");
                            intent.putExtra("STAT", "OK");
                            intent.putExtra("ERR", "");
                            intent.putExtra("DATA", USER_TMP);
                            LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
                        }
                    }
                }
            }
        } else {
            // TYPE is read without a has() check, so it must be present; TYPE ENTER returns
            // quietly and any other TYPE broadcasts UID_LOGON_ERR.
            if (JSON_DATA.getString("TYPE").equalsIgnoreCase("ENTER")) {
                return null;
            }   else {
                intent = DebugLog.intentWithExtras("UID_LOGON_ERR", "STAT", "UID_LOGON_ERR", "ERR", "");
                LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
            }
        }
        return null;
    }

    /**
     * Maps an update reply to A_UPDATE_OK or A_UPDATE_ERR. Both ERR and RESULT must be present;
     * ERR is tested before RESULT, so a known error wins even when RESULT is 1. Example: ERR empty
     * with RESULT 1 gives A_UPDATE_OK with STAT OK; ERR empty with RESULT 0 gives A_UPDATE_ERR
     * with STAT SYS. Null keys are not stripped first.
     */
    public final Object onUpdate(JSONObject JSON_DATA) throws JSONException {
        Intent intent;
        if ((!JSON_DATA.has("ERR") || !(JSON_DATA.has("RESULT")))) {
            intent = new Intent("A_UPDATE_ERR");
            intent.putExtra("STAT", "SYS");
        } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("NAME")) {
            intent = new Intent("A_UPDATE_ERR");
            intent.putExtra("STAT", "NAME");
        } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("PASSWORD")) {
            intent = new Intent("A_UPDATE_ERR");
            intent.putExtra("STAT", "PASSWORD");
        } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("SYS")) {
            intent = new Intent("A_UPDATE_ERR");
            intent.putExtra("STAT", "SYS");
        } else if (JSON_DATA.getString("RESULT").equalsIgnoreCase("1")) {
            intent = DebugLog.intentWithExtra("A_UPDATE_OK", "STAT", "OK");
        } else {
            intent = new Intent("A_UPDATE_ERR");
            intent.putExtra("STAT", "SYS");
        }
        // ERR is always added as an empty string; the outcome is carried by the action and STAT.
        intent.putExtra("ERR", "");
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        return null;
    }


    /**
     * Shows a toast for a gift-send reply. Only ERR "OK" also updates ac from AC and
     * broadcasts A_GIFT_OK, and a toast follows on every path, success included. role 1 selects
     * one wording of each message and any other role the other.
     */
    public final Object onGiftSent(JSONObject JSON_DATA) throws JSONException {
        // Every branch below replaces this text, so it is only a starting value.
        String ERR_STR = "送禮失敗:禮物編號錯誤。";
        Intent intent;
        Iterator<String> keys = JSON_DATA.keys();
        while (keys.hasNext()) {
            String key = keys.next().toString();
            if (JSON_DATA.isNull(key)) {
                String key_null_str = "KEY '" + key + "' is null!";
                keys.remove();
            }
        }
        // A reply without ERR gets the system error text.
        if (!JSON_DATA.has("ERR")) {
            if (ChatData.config.mode == 1) {
                ERR_STR = "送礼失败:系统错误请稍后再试。";
            } else {
                ERR_STR = "送禮失敗:系統錯誤請稍後再試。";
            }

        } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("AID")) {
            // Some tests read != 1 with their branches swapped, but in every branch mode 1 picks
            // the same one of the two wordings.
            if (ChatData.config.mode != 1) {
                ERR_STR = "送禮失敗:主持人編號錯誤。";
            } else {
                ERR_STR = "送礼失败:主持人编号错误。";
            }

        } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("RESEND")) {
            if (ChatData.config.mode == 1) {
                ERR_STR = "送礼失败:1分钟只能送一次礼物。";
            } else {
                ERR_STR = "送禮失敗:1分鐘只能送一次禮物。";
            }

        } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("PASSWORD")) {
            if (ChatData.config.mode != 1) {
                ERR_STR = "送禮失敗:會員帳號錯誤。";
            } else {
                ERR_STR = "送礼失败:会员账号错误。";
            }

        } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("AC")) {
            if (ChatData.config.mode != 1) {
                ERR_STR = "送禮失敗:點數不足。";
            } else {
                ERR_STR = "送礼失败:点数不足。";
            }

        } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("CODE")) {
            if (ChatData.config.mode == 1) {
                ERR_STR = "送礼失败:礼物编号错误。";
            } else {
                ERR_STR = "送禮失敗:禮物編號錯誤。";
            }

        } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("SYS")) {
            if (ChatData.config.mode == 1) {
                ERR_STR = "送礼失败:系统错误请稍后再试。";
            } else {
                ERR_STR = "送禮失敗:系統錯誤請稍後再試。";
            }

        } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("OK")) {
            if (ChatData.config.mode != 1) {
                ERR_STR = "送禮完成。";
            } else {
                ERR_STR = "送礼完成。";
            }

            // A missing AC resets ac to 0.
            ChatData.userInfo.ac = (JSON_DATA.has("AC")) ? JSON_DATA.getDouble("AC") : 0;
            // A_GIFT_OK is sent with STAT 1 right after ac is updated, before the toast runs.
            intent = DebugLog.intentWithExtra("A_GIFT_OK", "STAT", "1");
            LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        } else {
            if (ChatData.config.mode == 1) {
                ERR_STR = "送礼失败:系统错误请稍后再试。";
            } else {
                ERR_STR = "送禮失敗:系統錯誤請稍後再試。";
            }
        }
        // Copied into a final local so the anonymous Runnable can use it; the toast is shown on
        // the handler's thread.
        final String str = ERR_STR;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                app.showToast(str, 0);
            }
        });
        return null;
    }

    /**
     * Forwards a non-empty KID as an A_MY_UPDATE broadcast; nothing is stored. KID must be a JSON
     * string, since the cast fails on a number, and an empty or missing KID sends nothing.
     */
    public Object onMyKidUpdate(JSONObject JSON_DATA) throws JSONException {
        if ((JSON_DATA.has("KID")) && !((String) JSON_DATA.get("KID")).equalsIgnoreCase("")) {
            String KID = (JSON_DATA.has("KID")) ? JSON_DATA.getString("KID") : "";
            Intent intent = new Intent("A_MY_UPDATE");
            intent.putExtra("KID", KID);
            LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        }
        return null;
    }

    /**
     * Behaves exactly like onMyKidUpdate and sends the same A_MY_UPDATE action, so receivers
     * cannot tell which of the two produced it.
     */
    public Object onKidUpdate(JSONObject JSON_DATA) throws JSONException {
        if ((JSON_DATA.has("KID")) && !((String) JSON_DATA.get("KID")).equalsIgnoreCase("")) {
            String KID = (JSON_DATA.has("KID")) ? JSON_DATA.getString("KID") : "";
            Intent intent = new Intent("A_MY_UPDATE");
            intent.putExtra("KID", KID);
            LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        }
        return null;
    }

    /**
     * Sends one O_SHOW_MENU_ACTION broadcast per object element of the A array, with STAT OPEN and
     * the element's UID, NAME, SEX and PHOTO after toPhotoUrl. Nothing is stored; a missing or
     * non-array A sends nothing.
     */
    public Object onShowMenu(JSONObject JSON_DATA) throws JSONException {
        JSONObject OARRIndex;
        JSONArray OARR;
        if (JSON_DATA.has("A")) {
            int pos;
            if (JSON_DATA.get("A") instanceof JSONArray) {
                OARR = JSON_DATA.getJSONArray("A");
                for (pos = 0; pos < OARR.length(); pos++) {
                    if (OARR.get(pos) instanceof JSONObject) {
                        // Keys such as STAT, ONLINE and the NU, PAY and R values are read with
                        // getInt, so non-numeric text in any element throws JSONException and
                        // stops the broadcasts for that element and every later one.
                        OARRIndex = OARR.getJSONObject(pos);
                        Iterator<String> keys = OARRIndex.keys();
                        while (keys.hasNext()) {
                            String key = keys.next().toString();
                            if (OARRIndex.isNull(key)) {
                                String key_null_str = "KEY '" + key + "' is null!";
                                keys.remove();
                            }
                        }

                        if (OARRIndex.has("AID")) OARRIndex.getString("AID");
                        if (OARRIndex.has("STAT")) OARRIndex.getInt("STAT");
                        if (OARRIndex.has("TITLE")) OARRIndex.getString("TITLE");
                        if (OARRIndex.has("MEMO")) OARRIndex.getString("MEMO");
                        String UID = (OARRIndex.has("UID")) ? OARRIndex.getString("UID") : "";
                        String NAME = (OARRIndex.has("NAME")) ? OARRIndex.getString("NAME") : "";
                        String SEX = (OARRIndex.has("SEX")) ? OARRIndex.getString("SEX") : "";
                        String UPHOTO = (OARRIndex.has("UPHOTO")) ? OARRIndex.getString("UPHOTO") : "";
                        this.app.toPhotoUrl(UPHOTO);
                        String PHOTO = (OARRIndex.has("PHOTO")) ? OARRIndex.getString("PHOTO") : "";
                        PHOTO = this.app.toPhotoUrl(PHOTO);
                        if (OARRIndex.has("UP5")) OARRIndex.getString("UP5");

                        if (OARRIndex.has("ONLINE")) OARRIndex.getInt("ONLINE");
                        if (OARRIndex.has("NU")) OARRIndex.getInt("NU");
                        if (OARRIndex.has("NU1")) OARRIndex.getInt("NU1");
                        if (OARRIndex.has("NU2")) OARRIndex.getInt("NU2");
                        if (OARRIndex.has("NU3")) OARRIndex.getInt("NU3");
                        if (OARRIndex.has("CAM")) OARRIndex.getInt("CAM");
                        if (OARRIndex.has("MIC")) OARRIndex.getInt("MIC");
                        if (OARRIndex.has("SAY")) OARRIndex.getInt("SAY");
                        if (OARRIndex.has("PAY1")) OARRIndex.getInt("PAY1");
                        if (OARRIndex.has("PAY2")) OARRIndex.getInt("PAY2");
                        if (OARRIndex.has("PAY3")) OARRIndex.getInt("PAY3");
                        if (OARRIndex.has("R5")) OARRIndex.getString("R5");
                        if (OARRIndex.has("AR4")) OARRIndex.getString("AR4");
                        if (OARRIndex.has("IS_GOOD")) OARRIndex.getInt("IS_GOOD");
                        if (OARRIndex.has("IS_TRADE")) OARRIndex.getInt("IS_TRADE");
                        if (OARRIndex.has("SORT")) OARRIndex.getInt("SORT");
                        if (OARRIndex.has("N")) OARRIndex.getInt("N");

                        if (OARRIndex.has("R16")) OARRIndex.getInt("R16");
                        if (OARRIndex.has("R17")) OARRIndex.getInt("R17");
                        Intent intent = DebugLog.intentWithExtras("O_SHOW_MENU_ACTION", "STAT", "OPEN", "ERR", "");
                        intent.putExtra("UID", UID);
                        intent.putExtra("NAME", NAME);
                        intent.putExtra("SEX", SEX);
                        intent.putExtra("PHOTO", PHOTO);
                        // TITLE, MEMO, CAM and LTIME are always sent empty, and LEVEL and CLEVEL
                        // as the fixed texts 10 and 250, whatever the reply holds.
                        intent.putExtra("TITLE", "");
                        intent.putExtra("MEMO", "");
                        intent.putExtra("CAM", "");
                        intent.putExtra("LTIME", "");
                        intent.putExtra("LEVEL", "10");
                        intent.putExtra("CLEVEL", "250");
                        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Turns an A array of hosts into HostInfo records, keeps them in the cumulative
     * ChatData.userList and replaces one of four lists, chosen by PUT, with this reply's hosts. A
     * missing or non-array A sends nothing.
     */
    public Object onShowList(JSONObject JSON_DATA) throws JSONException {
        JSONObject JSONObjecttmp;
        Iterator<String> keys;
        JSONArray OARR;
        if (JSON_DATA.has("A")) {
            if (JSON_DATA.get("A") instanceof JSONArray) {
                // aidList holds only this reply's hosts, one per AID: a later element whose AID
                // was already seen, ignoring case, replaces the earlier one at its position.
                // Example: AIDs 5, 7, 5 give two entries, with the third element at index 0.
                ArrayList<HostInfo> aidList = new ArrayList<HostInfo>();
                OARR = JSON_DATA.getJSONArray("A");
                for (int pos = 0; pos < OARR.length(); pos++) {
                    if (OARR.get(pos) instanceof JSONObject) {
                        JSONObjecttmp = OARR.getJSONObject(pos);
                        keys = JSONObjecttmp.keys();
                        while (keys.hasNext()) {
                            String key = keys.next().toString();
                            if (JSONObjecttmp.isNull(key)) {
                                String key_null_str = "KEY '" + key + "' is null!";
                                keys.remove();
                            }
                        }
                        HostInfo hostInfo = new HostInfo();
                        hostInfo.aid = (JSONObjecttmp.has("AID"))?JSONObjecttmp.getString("AID"):"";
                        // STAT, ONLINE, NU, CAM, MIC, SAY, PAY1 to PAY3 and N are ints defaulting
                        // to 0; non-numeric text throws mid-loop, leaving userList partly updated
                        // while the chosen list and the broadcasts are untouched.
                        hostInfo.stat = (JSONObjecttmp.has("STAT"))?JSONObjecttmp.getInt("STAT"):0;
                        hostInfo.title = (JSONObjecttmp.has("TITLE"))?JSONObjecttmp.getString("TITLE"):"";
                        hostInfo.memo = (JSONObjecttmp.has("MEMO"))?JSONObjecttmp.getString("MEMO"):"";
                        hostInfo.uid = (JSONObjecttmp.has("UID"))?JSONObjecttmp.getString("UID"):"";
                        hostInfo.name = (JSONObjecttmp.has("NAME"))?JSONObjecttmp.getString("NAME"):"";
                        hostInfo.sex = (JSONObjecttmp.has("SEX"))?JSONObjecttmp.getString("SEX"):"";
                        hostInfo.uphoto = (JSONObjecttmp.has("UPHOTO"))?JSONObjecttmp.getString("UPHOTO"):"";
                        // Both photo fields are passed through toPhotoUrl before storing.
                        hostInfo.uphoto = this.app.toPhotoUrl(hostInfo.uphoto);
                        hostInfo.photo = (JSONObjecttmp.has("PHOTO"))?JSONObjecttmp.getString("PHOTO"):"";
                        hostInfo.photo = this.app.toPhotoUrl(hostInfo.photo);
                        hostInfo.up5 = (JSONObjecttmp.has("UP5"))?JSONObjecttmp.getString("UP5"):"";
                        hostInfo.online = (JSONObjecttmp.has("ONLINE"))?JSONObjecttmp.getInt("ONLINE"):0;
                        hostInfo.nu = (JSONObjecttmp.has("NU"))?JSONObjecttmp.getInt("NU"):0;
                        if(JSONObjecttmp.has("NU1")) JSONObjecttmp.getInt("NU1");
                        if(JSONObjecttmp.has("NU2")) JSONObjecttmp.getInt("NU2");
                        if(JSONObjecttmp.has("NU3")) JSONObjecttmp.getInt("NU3");
                        hostInfo.cam = (JSONObjecttmp.has("CAM"))?JSONObjecttmp.getInt("CAM"):0;
                        hostInfo.mic = (JSONObjecttmp.has("MIC"))?JSONObjecttmp.getInt("MIC"):0;
                        hostInfo.say = (JSONObjecttmp.has("SAY"))?JSONObjecttmp.getInt("SAY"):0;
                        hostInfo.pay1 = (JSONObjecttmp.has("PAY1"))?JSONObjecttmp.getInt("PAY1"):0;
                        hostInfo.pay2 = (JSONObjecttmp.has("PAY2"))?JSONObjecttmp.getInt("PAY2"):0;
                        hostInfo.pay3 = (JSONObjecttmp.has("PAY3"))?JSONObjecttmp.getInt("PAY3"):0;
                        hostInfo.r5 = (JSONObjecttmp.has("R5"))?JSONObjecttmp.getString("R5"):"";
                        hostInfo.ar4 = (JSONObjecttmp.has("AR4"))?JSONObjecttmp.getString("AR4"):"";
                        if(JSONObjecttmp.has("IS_GOOD")) JSONObjecttmp.getInt("IS_GOOD");
                        if(JSONObjecttmp.has("IS_TRADE")) JSONObjecttmp.getInt("IS_TRADE");
                        if(JSONObjecttmp.has("SORT")) JSONObjecttmp.getInt("SORT");
                        hostInfo.n = (JSONObjecttmp.has("N"))?JSONObjecttmp.getInt("N"):0;
                        if(JSONObjecttmp.has("R16")) JSONObjecttmp.getInt("R16");
                        if(JSONObjecttmp.has("R17")) JSONObjecttmp.getInt("R17");

                        int aidIndex = -1;
                        for (int i = 0; i < aidList.size() ; i++) {
                            HostInfo hIndex = aidList.get(i);
                            if (hIndex.aid.equalsIgnoreCase(hostInfo.aid)) {
                                aidIndex = i;
                                break;
                            }
                        }

                        if (aidIndex == -1) {
                            aidList.add(hostInfo);
                        } else {
                            aidList.set(aidIndex,hostInfo);
                        }

                        // ChatData.userList is updated by AID in the same way but never cleared
                        // here, so hosts from every reply build up in it; onUidLogonResult
                        // re-broadcasts this list for some uids.
                        int userIndex = -1;
                        for (int i = 0; i < ChatData.userList.size() ; i++) {
                            HostInfo hIndex = ChatData.userList.get(i);
                            if (hIndex.aid.equalsIgnoreCase(hostInfo.aid)) {
                                userIndex = i;
                                break;
                            }
                        }

                        if (userIndex == -1) {
                            ChatData.userList.add(hostInfo);
                        } else {
                            ChatData.userList.set(userIndex,hostInfo);
                        }

                    }
                }
                // PUT picks the target list, which is cleared and refilled, so its old contents
                // are replaced rather than merged: A_SHOW and any unknown or missing PUT fill
                // sentList; A_SHOW_SEARCH fills pendingList, sends A_SHOW_SEARCH_OK and returns
                // without A_SHOW_OK; A_MY_SHOW, A_MY_ADD, A_MY_MOVE and UID_LOGON fill guestList;
                // A_TRADE_SHOW fills blockList.
                String PUT = "";
                if (JSON_DATA.has("PUT")) {
                    PUT = JSON_DATA.getString("PUT");
                }

                if (PUT.equalsIgnoreCase("A_SHOW")) {
                    ChatData.sentList.clear();
                    ChatData.sentList.addAll(aidList);
                }else if (PUT.equalsIgnoreCase("A_SHOW_SEARCH")) {
                    ChatData.pendingList.clear();
                    ChatData.pendingList.addAll(aidList);
                    Intent intent = new Intent("A_SHOW_SEARCH_OK");
                    intent.putExtra("STAT", "OK");
                    intent.putExtra("ERR", "");
                    LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);

                    return null;
                }else if (PUT.equalsIgnoreCase("A_MY_SHOW") || (PUT.equalsIgnoreCase("A_MY_ADD")) || (PUT.equalsIgnoreCase("A_MY_MOVE")) || (PUT.equalsIgnoreCase("UID_LOGON"))) {
                    ChatData.guestList.clear();
                    ChatData.guestList.addAll(aidList);
                }else if (PUT.equalsIgnoreCase("A_TRADE_SHOW")) {
                    ChatData.blockList.clear();
                    ChatData.blockList.addAll(aidList);
                } else {
                    ChatData.sentList.clear();
                    ChatData.sentList.addAll(aidList);
                }

                // Sent for every PUT except A_SHOW_SEARCH.
                Intent intent = DebugLog.intentWithExtras("A_SHOW_OK", "STAT", "OK", "ERR", "");
                LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
            }
        }
        return null;
    }

    /**
     * Turns a vote reply into a broadcast and a toast. MEMO ends up holding the toast text; error
     * texts are only chosen when PUT is A_VOTE, so an error for any other PUT leaves it empty and
     * shows nothing. ERR OK broadcasts the four vote counts and the reply's MEMO, then swaps MEMO
     * for the completion text.
     */
    public final Object onVote(JSONObject JSON_DATA) throws JSONException {
        String PUT = "";
        String MEMO = "";
        Iterator<String> keys = JSON_DATA.keys();
        while (keys.hasNext()) {
            String key = keys.next().toString();
            if (JSON_DATA.isNull(key)) {
                String key_null_str = "KEY '" + key + "' is null!";
                keys.remove();
            }
        }
        if (JSON_DATA.has("PUT")) {
            PUT = JSON_DATA.getString("PUT");
        }
        // Without ERR at all, an A_VOTE reply gets the system error text from the final branch;
        // other PUT values stay silent.
        if (JSON_DATA.has("ERR")) {
            if (JSON_DATA.getString("ERR").equalsIgnoreCase("AID")) {
                if (PUT.equalsIgnoreCase("A_VOTE")) {
                    if (ChatData.config.mode != 1) {
                        MEMO = "評分失敗:主持人編號錯誤。";
                    } else {
                        MEMO = "评分失败:主持人编号错误。";
                    }

                }
            } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("PASSWORD")) {
                if (PUT.equalsIgnoreCase("A_VOTE")) {
                    if (ChatData.config.mode != 1) {
                        MEMO = "評分失敗:會員帳號錯誤。";
                    } else {
                        MEMO = "评分失败:会员账号错误。";
                    }

                }
            } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("TOTAL")) {
                if (PUT.equalsIgnoreCase("A_VOTE")) {
                    if (ChatData.config.mode != 1) {
                        MEMO = "評分失敗:消費滿300點才可以給主持人評分。";
                    } else {
                        MEMO = "评分失败:消费满300点才可以给主持人评分。";
                    }

                }
            } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("MEMO")) {
                if (PUT.equalsIgnoreCase("A_VOTE")) {
                    if (ChatData.config.mode != 1) {
                        MEMO = "評分失敗:評價內容不可超過25字。";
                    } else {
                        MEMO = "评分失败:评价内容不可超过25字。";
                    }

                }
            } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("SYS")) {
                if (PUT.equalsIgnoreCase("A_VOTE")) {
                    if (ChatData.config.mode != 1) {
                        MEMO = "評分失敗:系統錯誤請稍後再試。";
                    } else {
                        MEMO = "评分失败:系统错误请稍后再试。";
                    }

                }
            } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("OK")) {
                // RESULT_MSG is empty for any PUT other than A_VOTE, so such a reply produces a
                // broadcast but no toast.
                String RESULT_MSG;
                if (PUT.equalsIgnoreCase("A_VOTE")) {
                    if (ChatData.config.mode != 1) {
                        RESULT_MSG = "評分完成。";
                    } else {
                        RESULT_MSG = "评分完成。";
                    }

                } else {
                    RESULT_MSG = "";
                }
                // The reply's MEMO goes into the broadcast, and an absent one is sent as empty
                // text.
                if (JSON_DATA.has("MEMO")) {
                    MEMO = JSON_DATA.getString("MEMO");
                }
                // VOTE1 to VOTE4 default to 0 and are sent as int extras.
                int VOTE1 = (JSON_DATA.has("VOTE1")) ? JSON_DATA.getInt("VOTE1") : 0;
                int VOTE2 = (JSON_DATA.has("VOTE2")) ? JSON_DATA.getInt("VOTE2") : 0;
                int VOTE3 = (JSON_DATA.has("VOTE3")) ? JSON_DATA.getInt("VOTE3") : 0;
                int VOTE4 = (JSON_DATA.has("VOTE4")) ? JSON_DATA.getInt("VOTE4") : 0;
                Intent intent;
                // A_VOTE gets A_VOTE_OK; every other PUT, including a missing one, gets
                // A_VOTE_SHOW_OK.
                if ((PUT.equalsIgnoreCase("A_VOTE"))) {
                    intent = new Intent("A_VOTE_OK");
                } else {
                    intent = new Intent("A_VOTE_SHOW_OK");
                }

                intent.putExtra("STAT", "OPEN");
                // CHATNU is sent as text; before onUidLogonResult has set chatIndex it is -1.
                intent.putExtra("CHATNU", String.valueOf(this.chatIndex));
                intent.putExtra("VOTE1", VOTE1);
                intent.putExtra("VOTE2", VOTE2);
                intent.putExtra("VOTE3", VOTE3);
                intent.putExtra("VOTE4", VOTE4);
                intent.putExtra("MEMO", MEMO);
                LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
                // Overwritten only after the broadcast, so listeners get the reply's MEMO while
                // the toast shows the result text. Example: PUT A_VOTE, ERR OK and MEMO nice
                // broadcast nice and toast the completion text.
                MEMO = RESULT_MSG;
            } else if (PUT.equalsIgnoreCase("A_VOTE")) {
                if (ChatData.config.mode == 1) {
                    MEMO = "评分失败:系统错误请稍后再试。";
                } else {
                    MEMO = "評分失敗:系統錯誤請稍後再試。";
                }

            }
        } else if (PUT.equalsIgnoreCase("A_VOTE")) {
            if (ChatData.config.mode == 1) {
                MEMO = "评分失败:系统错误请稍后再试。";
            } else {
                MEMO = "評分失敗:系統錯誤請稍後再試。";
            }

        }
        final String str = MEMO;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // An empty text means nothing to show.
                if (!str.equalsIgnoreCase("")) {
                    app.showToast(str, 0);
                }
            }
        });
        return null;
    }

    /**
     * Forwards a non-empty KID as UID_LOGON_CODE_OK. Unlike onMyKidUpdate it reads KID with
     * getString, so a numeric KID is accepted as text.
     */
    public final Object onUidLogonCode(JSONObject JSON_DATA) throws JSONException {
        if (JSON_DATA.has("KID")) {
            if (!JSON_DATA.getString("KID").equalsIgnoreCase("")) {
                Intent intent = new Intent("UID_LOGON_CODE_OK");
                intent.putExtra("KID", JSON_DATA.getString("KID"));
                LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
            }
        }
        return null;
    }

    /**
     * Applies a U-type logon reply. NICKNAME, CODE and RE errors broadcast UID_LOGON_ERR and
     * return without the refresher tasks onUidLogon posts. CHK UID_LOGON replaces the userInfo
     * profile, may re-send host data, merges O and BONUS, broadcasts and saves, then points
     * chatIndex at room 0 and sends DISCONNECT_ACTION or U_PLAY_RESET if that room is connected.
     */
    public final Object onUidLogonResult(JSONObject JSON_DATA) throws JSONException {
        Iterator<String> keys = JSON_DATA.keys();
        while (keys.hasNext()) {
            String key = keys.next().toString();
            if (JSON_DATA.isNull(key)) {
                String key_null_str = "KEY '" + key + "' is null!";
                keys.remove();
            }
        }
        if (JSON_DATA.has("ERR")) {
            Intent intent;
            if (JSON_DATA.getString("ERR").equalsIgnoreCase("NICKNAME")) {
                intent = DebugLog.intentWithExtra("UID_LOGON_ERR", "STAT", "NICKNAME");
                intent.putExtra("ERR", "");
                LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
                return null;
            } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("CODE")) {
                intent = new Intent("UID_LOGON_ERR");
                intent.putExtra("STAT", "CODE");
                intent.putExtra("ERR", "");
                LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
                return null;
            } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("RE")) {
                intent = new Intent("UID_LOGON_ERR");
                intent.putExtra("STAT", "RE");
                intent.putExtra("ERR", "");
                LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
                return null;
            }
        }
        if (JSON_DATA.has("CHK")) {
            String UID_TMP;
            Intent intent;
            // The name is written before CHK is checked, so even a rejected reply replaces it,
            // with an empty string when NAME is absent.
            ChatData.userInfo.name = (JSON_DATA.has("NAME")) ? JSON_DATA.getString("NAME") : "";
            String str = ":A11:Model.USER.NAME:" + ChatData.userInfo.name; //DEBUG_LOG
            if (JSON_DATA.getString("CHK").equalsIgnoreCase("UID_LOGON")) {
                if ((JSON_DATA.has("U_ID"))) {
                    UID_TMP = JSON_DATA.getString("U_ID");
                } else {
                    UID_TMP = "";
                }
                String TITLE_TMP = "Model.USER.UID:" + ChatData.userInfo.uid + ":UID_TMP:" + UID_TMP; //DEBUG_LOG
                // Compared before the overwrite below, as in onUidLogon, to decide whether
                // app.accountCache is cleared.
                boolean notSameUID = !ChatData.userInfo.uid.equalsIgnoreCase(UID_TMP);

                ChatData.userInfo.uid = (JSON_DATA.has("U_ID")) ? JSON_DATA.getString("U_ID") : "";
                ChatData.userInfo.account = (JSON_DATA.has("UID_ORG")) ? JSON_DATA.getString("UID_ORG") : "";
                // SU/UU apps re-send host data for user ids below 1000 or in the reserved list
                if (ChatData.config.appCode.equalsIgnoreCase("SU") || ChatData.config.appCode.equalsIgnoreCase("UU") ) {
                    // Only a non-empty uid is checked, and it must be decimal text, since
                    // Integer.valueOf throws NumberFormatException otherwise. Example: uid 4921 or
                    // 800 sends one A_UPDATA broadcast per host in ChatData.userList with the
                    // HostInfo as DATA; 5000 sends none.
                    if (!ChatData.userInfo.uid.equalsIgnoreCase("")) {
                        if  (!(Integer.valueOf(ChatData.userInfo.uid) >= 1000 && Integer.valueOf(ChatData.userInfo.uid) != 4900 && Integer.valueOf(ChatData.userInfo.uid) != 4919 && Integer.valueOf(ChatData.userInfo.uid) != 4920 && Integer.valueOf(ChatData.userInfo.uid) != 4921 && Integer.valueOf(ChatData.userInfo.uid) != 4922 && Integer.valueOf(ChatData.userInfo.uid) != 4923 && Integer.valueOf(ChatData.userInfo.uid) != 4924 && Integer.valueOf(ChatData.userInfo.uid) != 4925 && Integer.valueOf(ChatData.userInfo.uid) != 4926 && Integer.valueOf(ChatData.userInfo.uid) >= 1000)) {
                            int j;
                            for (j = 0; j < ChatData.userList.size(); j++) {
                                HostInfo hostInfo = ChatData.userList.get(j);
                                Intent intent2 = new Intent("A_UPDATA");
                                intent2.putExtra("DATA", hostInfo);
                                LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent2);
                            }
                        }
                    }
                }
                // Same field mapping as onUidLogon, but A_PAY and A_GIFT are not read here, so
                // scale and aGift keep their values.
                ChatData.userInfo.uidType = (JSON_DATA.has("U_ID_TYPE")) ? JSON_DATA.getString("U_ID_TYPE") : "";
                ChatData.userInfo.gender = (JSON_DATA.has("NICKNAME")) ? JSON_DATA.getString("NICKNAME") : "";
                ChatData.userInfo.userId = (JSON_DATA.has("PASSWORD")) ? JSON_DATA.getString("PASSWORD") : "";
                ChatData.userInfo.name = (JSON_DATA.has("NAME")) ? JSON_DATA.getString("NAME") : "";
                String DDstr = ":A11:Model.USER.NAME:" + ChatData.userInfo.name; //DEBUG_LOG

                ChatData.userInfo.photo = (JSON_DATA.has("PHOTO")) ? JSON_DATA.getString("PHOTO") : "";
                ChatData.userInfo.photo = this.app.toPhotoUrl(ChatData.userInfo.photo);
                ChatData.userInfo.level = (JSON_DATA.has("LEVEL")) ? JSON_DATA.getInt("LEVEL") : 0;
                if (notSameUID) {
                    this.app.accountCache.clear();
                }
                ChatData.userInfo.sex = (JSON_DATA.has("SEX")) ? JSON_DATA.getString("SEX") : "";
                ChatData.userInfo.phone = (JSON_DATA.has("TEL")) ? JSON_DATA.getString("TEL") : "";
                ChatData.userInfo.telCode = (JSON_DATA.has("TEL_CODE")) ? JSON_DATA.getString("TEL_CODE") : "";
                ChatData.userInfo.email = (JSON_DATA.has("EMAIL")) ? JSON_DATA.getString("EMAIL") : "";
                ChatData.userInfo.ip = (JSON_DATA.has("IP")) ? JSON_DATA.getString("IP") : "";
                ChatData.userInfo.cLevel = (JSON_DATA.has("CLEVEL")) ? JSON_DATA.getInt("CLEVEL") : 0;
                ChatData.userInfo.fid = (JSON_DATA.has("FID")) ? JSON_DATA.getString("FID") : "";
                ChatData.userInfo.ac = (JSON_DATA.has("AC"))?JSON_DATA.getDouble("AC"):0;
                ChatData.userInfo.acR = (JSON_DATA.has("AC_R"))?JSON_DATA.getDouble("AC_R"):0;

                // The user type is U here, against A in onUidLogon; it is saved as
                // Model.USER.LTYPE.
                ChatData.userInfo.userType = "U";
                ChatData.userInfo.aTitle = (JSON_DATA.has("A_TITLE")) ? JSON_DATA.getString("A_TITLE") : "";
                ChatData.userInfo.aMemo = (JSON_DATA.has("A_MEMO")) ? JSON_DATA.getString("A_MEMO") : "";

                String A11_LONGITUDE = ":Model.USER.AC:" + ChatData.userInfo.ac + ":Model.USER.AC_R:" + ChatData.userInfo.acR; //DEBUG_LOG

                int pos;
                // Each O element becomes a UserInfo for ChatData.upsertUser, with PHOTO passed
                // through toPhotoUrl.
                if (JSON_DATA.has("O")) {
                    if (JSON_DATA.get("O") instanceof JSONArray) {
                        JSONArray OARR = JSON_DATA.getJSONArray("O");
                        for (pos = 0; pos < OARR.length(); pos++) {
                            JSONObject OARRIndex = OARR.getJSONObject(pos);
                            Iterator<String> keys2 = OARRIndex.keys();
                            while (keys2.hasNext()) {
                                String key2 = keys2.next().toString();
                                if (OARRIndex.isNull(key2)) {
                                    String key_null_str = "KEY '" + key2 + "' is null!";
                                    keys2.remove();
                                }
                            }
                            UserInfo onlineUserInfo = new UserInfo();
                            onlineUserInfo.status = (OARRIndex.has("STAT")) ? OARRIndex.getString("STAT") : "";
                            onlineUserInfo.uid = (OARRIndex.has("UID")) ? OARRIndex.getString("UID") : "";
                            onlineUserInfo.name = (OARRIndex.has("NAME")) ? OARRIndex.getString("NAME") : "";
                            onlineUserInfo.sex = (OARRIndex.has("SEX")) ? OARRIndex.getString("SEX") : "";
                            onlineUserInfo.photo = (OARRIndex.has("PHOTO")) ? OARRIndex.getString("PHOTO") : "";
                            onlineUserInfo.photo = this.app.toPhotoUrl(onlineUserInfo.photo);
                            ChatData.upsertUser(onlineUserInfo);
                        }
                    }
                }

                JSONObject JD;
                JSONArray GL2;
                Iterator<String> keys3;
                // Each BONUS element becomes a StringPair with D as key and C as value for
                // ChatData.upsertPair, followed by its own CHAT_MOVIE_BONUS_ACTION broadcast with
                // STAT OPEN, so n elements give n broadcasts.
                if ((JSON_DATA.has("BONUS"))) {
                    if (JSON_DATA.get("BONUS") instanceof JSONArray) {
                        GL2 = JSON_DATA.getJSONArray("BONUS");
                        for (pos = 0; pos < GL2.length(); pos++) {
                            JD = GL2.getJSONObject(pos);
                            keys3 = JD.keys();
                            while (keys3.hasNext()) {
                                String key4 = keys3.next().toString();
                                if (JD.isNull(key4)) {
                                    String key_null_str = "KEY '" + key4 + "' is null!";
                                    keys3.remove();
                                }
                            }
                            StringPair sharedData = new StringPair();
                            sharedData.key = (JD.has("D")) ? JD.getString("D") : "";
                            sharedData.value = (JD.has("C")) ? JD.getString("C") : "";
                            ChatData.upsertPair(sharedData);
                            intent = new Intent("CHAT_MOVIE_BONUS_ACTION");
                            intent.putExtra("STAT", "OPEN");
                            LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
                        }

                    }

                }

                // UID_LOGON_OK is broadcast before the profile is saved, as in onUidLogon.
                intent = DebugLog.intentWithExtras("UID_LOGON_OK", "STAT", "UID_LOGON_OK", "ERR", "");
                LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
                this.app.saveString("Model.USER.UID", ChatData.userInfo.uid);
                this.app.saveString("Model.USER.NICKNAME", ChatData.userInfo.gender);
                this.app.saveString("Model.USER.PASSWORD", ChatData.userInfo.userId);
                this.app.saveString("Model.USER.NAME", ChatData.userInfo.name);
                this.app.saveString("Model.USER.SEX", ChatData.userInfo.sex);
                this.app.saveString("Model.USER.PHOTO", ChatData.userInfo.photo);
                this.app.saveInt("Model.USER.LEVEL", ChatData.userInfo.level);
                this.app.saveString("Model.USER.LTYPE", ChatData.userInfo.userType);

                // chatIndex is set to room 0 here; onAidEnter and onVote use it afterwards.
                this.chatIndex = 0;
                ChatOverlayView mainview = this.app.chatViews.get(this.chatIndex);
                // A connected room 0 gets DISCONNECT_ACTION when orientStat is 0 and U_PLAY_RESET
                // otherwise, sent through LocalBroadcastManager rather than DebugLog.broadcast as
                // in onUidEnter; an unconnected room gets nothing.
                if (mainview.chatHelper.isConnected() == true) {
                    if (mainview.orientStat == 0) {
                        intent = DebugLog.intentWithExtra("DISCONNECT_ACTION", "STAT", "");
                    } else {
                        intent = DebugLog.intentWithExtra("U_PLAY_RESET", "STAT", "U_PLAY_RESET");
                    }
                    intent.putExtra("ERR", "");
                    LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
                }

            } else {
                // A CHK other than UID_LOGON broadcasts UID_LOGON_ERR, after the name has already
                // been overwritten.
                intent = DebugLog.intentWithExtra("UID_LOGON_ERR", "STAT", "UID_LOGON_ERR");
                intent.putExtra("ERR", "");
                LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
            }
        }
        return null;
    }

    /**
     * Maps the reply to UID_MPASSWORD_OK or UID_MPASSWORD_ERR. ERR is checked before RESULT, so
     * ERR PASSWORD_R with RESULT 1 still reports PASSWORD_R; RESULT 1 with any other ERR reports
     * OK, and a missing ERR or RESULT, or any other RESULT, reports STAT ERR.
     */
    public final Object onPasswordUpdate(JSONObject JSON_DATA) throws JSONException {
        Intent intent;
        if (JSON_DATA.has("ERR") && JSON_DATA.has("RESULT")) {
            if (JSON_DATA.getString("ERR").equalsIgnoreCase("PASSWORD")) {
                intent = new Intent("UID_MPASSWORD_ERR");
                intent.putExtra("STAT", "PASSWORD");
            } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("PASSWORD_R")) {
                intent = new Intent("UID_MPASSWORD_ERR");
                intent.putExtra("STAT", "PASSWORD_R");
            } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("PASSWORD1")) {
                intent = new Intent("UID_MPASSWORD_ERR");
                intent.putExtra("STAT", "PASSWORD1");
            } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("PASSWORD2")) {
                intent = new Intent("UID_MPASSWORD_ERR");
                intent.putExtra("STAT", "PASSWORD2");
            } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("SYS")) {
                intent = new Intent("UID_MPASSWORD_ERR");
                intent.putExtra("STAT", "SYS");
            } else if (JSON_DATA.getString("RESULT").equalsIgnoreCase("1")) {
                intent = DebugLog.intentWithExtra("UID_MPASSWORD_OK", "STAT", "OK");
            } else {
                intent = new Intent("UID_MPASSWORD_ERR");
                intent.putExtra("STAT", "ERR");
            }
        } else {
            intent = new Intent("UID_MPASSWORD_ERR");
            intent.putExtra("STAT", "ERR");
        }
        intent.putExtra("ERR", "");
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        return null;
    }

    /**
     * Here RESULT is checked first: 1 reports UID_PASSWORD_CONFORM_OK whatever ERR says, 3 maps
     * ERR to a STAT value, with ERR for unknown codes, and any other RESULT returns with no
     * broadcast at all. Example: RESULT 2 produces silence, while a missing ERR or RESULT reports
     * STAT ERR.
     */
    public final Object onPasswordConform(JSONObject JSON_DATA) throws JSONException {
        Intent intent;
        if (JSON_DATA.has("ERR") && JSON_DATA.has("RESULT")) {
            if (JSON_DATA.getString("RESULT").equalsIgnoreCase("1")) {
                intent = new Intent("UID_PASSWORD_CONFORM_OK");
                intent.putExtra("STAT", "OK");
            } else if (JSON_DATA.getString("RESULT").equalsIgnoreCase("3")) {
                if (JSON_DATA.getString("ERR").equalsIgnoreCase("TIME")) {
                    intent = new Intent("UID_PASSWORD_CONFORM_ERR");
                    intent.putExtra("STAT", "TIME");
                } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("CODE")) {
                    intent = new Intent("UID_PASSWORD_CONFORM_ERR");
                    intent.putExtra("STAT", "CODE");
                } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("PASSWORD")) {
                    intent = new Intent("UID_PASSWORD_CONFORM_ERR");
                    intent.putExtra("STAT", "PASSWORD");
                } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("NICKNAME")) {
                    intent = new Intent("UID_PASSWORD_CONFORM_ERR");
                    intent.putExtra("STAT", "NICKNAME");
                } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("EMAIL")) {
                    intent = new Intent("UID_PASSWORD_CONFORM_ERR");
                    intent.putExtra("STAT", "EMAIL");
                } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("TEL")) {
                    intent = new Intent("UID_PASSWORD_CONFORM_ERR");
                    intent.putExtra("STAT", "TEL");
                } else {
                    intent = new Intent("UID_PASSWORD_CONFORM_ERR");
                    intent.putExtra("STAT", "ERR");
                }
            } else {
                return null;
            }
        } else {
            intent = new Intent("UID_PASSWORD_CONFORM_ERR");
            intent.putExtra("STAT", "ERR");
        }
        intent.putExtra("ERR", "");
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        return null;
    }

    /**
     * RESULT 1 reports UID_PASSWORD_OK; RESULT -1 with ERR RE or NO reports UID_PASSWORD_ERR with
     * the reply's TYPE as STAT; any other RESULT sends nothing.
     */
    public final Object onPasswordResult(JSONObject JSON_DATA) throws JSONException {
        Intent intent;
        if (JSON_DATA.has("ERR") && JSON_DATA.has("RESULT")) {
            if (JSON_DATA.getString("RESULT").equalsIgnoreCase("1")) {
                intent = DebugLog.intentWithExtra("UID_PASSWORD_OK", "STAT", "OK");
            } else if (JSON_DATA.getString("RESULT").equalsIgnoreCase("-1")) {
                if (JSON_DATA.getString("ERR").equalsIgnoreCase("RE")) {
                    intent = new Intent("UID_PASSWORD_ERR");
                    // TYPE is read without a has() check, so it must be present. These two
                    // branches send and return at once so their ERR extra of RE or NO is not
                    // replaced by the empty ERR added at the end.
                    intent.putExtra("STAT", JSON_DATA.getString("TYPE"));
                    intent.putExtra("ERR", "RE");
                    LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
                    return null;
                } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("NO")) {
                    intent = new Intent("UID_PASSWORD_ERR");
                    intent.putExtra("STAT", JSON_DATA.getString("TYPE"));
                    intent.putExtra("ERR", "NO");
                    LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
                    return null;
                } else {
                    intent = new Intent("UID_PASSWORD_ERR");
                    intent.putExtra("STAT", "ERR");
                }
            } else {
                return null;
            }
        } else {
            intent = new Intent("UID_PASSWORD_ERR");
            intent.putExtra("STAT", "ERR");
        }
        intent.putExtra("ERR", "");
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        return null;
    }

    /**
     * Maps the UID_REG_STEP1 reply to OK or ERR; known ERR codes win over RESULT, and anything
     * unrecognised or missing becomes STAT SYS.
     */
    public final Object onRegStep1(JSONObject JSON_DATA) throws JSONException {
        Intent intent;
        if (JSON_DATA.has("ERR") && JSON_DATA.has("RESULT")) {
            if (JSON_DATA.getString("ERR").equalsIgnoreCase("NICKNAME")) {
                intent = new Intent("UID_REG_STEP1_ERR");
                intent.putExtra("STAT", "NICKNAME");
            } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("NICKNAME_R")) {
                intent = new Intent("UID_REG_STEP1_ERR");
                intent.putExtra("STAT", "NICKNAME_R");
            } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("PASSWORD")) {
                intent = new Intent("UID_REG_STEP1_ERR");
                intent.putExtra("STAT", "PASSWORD");
            } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("SYS")) {
                intent = new Intent("UID_REG_STEP1_ERR");
                intent.putExtra("STAT", "SYS");
            } else if (JSON_DATA.getString("RESULT").equalsIgnoreCase("1")) {
                intent = DebugLog.intentWithExtra("UID_REG_STEP1_OK", "STAT", "OK");
            } else {
                intent = new Intent("UID_REG_STEP1_ERR");
                intent.putExtra("STAT", "SYS");
            }
        } else {
            intent = new Intent("UID_REG_STEP1_ERR");
            intent.putExtra("STAT", "SYS");
        }
        intent.putExtra("ERR", "");
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        return null;
    }

    /**
     * Known ERR codes become UID_REG_STEP2_ERR with that code as STAT; otherwise RESULT 1 replaces
     * and saves the whole profile as a U-type user before UID_REG_STEP2_OK is sent, and anything
     * else reports SYS.
     */
    public final Object onRegStep2(JSONObject JSON_DATA) throws JSONException {
        Intent intent;
        if (JSON_DATA.has("ERR") && JSON_DATA.has("RESULT")) {
            if (JSON_DATA.getString("ERR").equalsIgnoreCase("NICKNAME")) {
                intent = DebugLog.intentWithExtra("UID_REG_STEP2_ERR", "STAT", "NICKNAME");
            } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("NICKNAME_R")) {
                intent = new Intent("UID_REG_STEP2_ERR");
                intent.putExtra("STAT", "NICKNAME_R");
            } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("NAME")) {
                intent = new Intent("UID_REG_STEP2_ERR");
                intent.putExtra("STAT", "NAME");
            } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("NAME_R")) {
                intent = new Intent("UID_REG_STEP2_ERR");
                intent.putExtra("STAT", "NAME_R");
            } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("PASSWORD")) {
                intent = new Intent("UID_REG_STEP2_ERR");
                intent.putExtra("STAT", "PASSWORD");
            } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("EMAIL")) {
                intent = DebugLog.intentWithExtra("UID_REG_STEP2_ERR", "STAT", "EMAIL");
            } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("EMAIL_R")) {
                intent = new Intent("UID_REG_STEP2_ERR");
                intent.putExtra("STAT", "EMAIL_R");
            } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("TEL")) {
                intent = new Intent("UID_REG_STEP2_ERR");
                intent.putExtra("STAT", "TEL");
            } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("TEL_R")) {
                intent = DebugLog.intentWithExtra("UID_REG_STEP2_ERR", "STAT", "TEL_R");
            } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("SYS")) {
                intent = new Intent("UID_REG_STEP2_ERR");
                intent.putExtra("STAT", "SYS");
            } else if (JSON_DATA.getString("RESULT").equalsIgnoreCase("1")) {
                // Same mapping as the logon handlers, each absent key resetting its field; aTitle
                // and aMemo are left as they were.
                ChatData.userInfo.uid = (JSON_DATA.has("U_ID")) ? JSON_DATA.getString("U_ID") : "";
                ChatData.userInfo.account = (JSON_DATA.has("UID_ORG")) ? JSON_DATA.getString("UID_ORG") : "";
                ChatData.userInfo.uidType = (JSON_DATA.has("U_ID_TYPE")) ? JSON_DATA.getString("U_ID_TYPE") : "";
                ChatData.userInfo.gender = (JSON_DATA.has("NICKNAME")) ? JSON_DATA.getString("NICKNAME") : "";
                ChatData.userInfo.userId = (JSON_DATA.has("PASSWORD")) ? JSON_DATA.getString("PASSWORD") : "";
                ChatData.userInfo.name = (JSON_DATA.has("NAME")) ? JSON_DATA.getString("NAME") : "";
                ChatData.userInfo.photo = (JSON_DATA.has("PHOTO")) ? JSON_DATA.getString("PHOTO") : "";
                ChatData.userInfo.photo = this.app.toPhotoUrl(ChatData.userInfo.photo);
                ChatData.userInfo.level = (JSON_DATA.has("LEVEL")) ? JSON_DATA.getInt("LEVEL") : 0;
                // accountCache is cleared on every RESULT 1 reply here, whereas the logon handlers
                // clear it only when the uid changes.
                this.app.accountCache.clear();
                ChatData.userInfo.sex = (JSON_DATA.has("SEX")) ? JSON_DATA.getString("SEX") : "";
                ChatData.userInfo.phone = (JSON_DATA.has("TEL")) ? JSON_DATA.getString("TEL") : "";
                ChatData.userInfo.telCode = (JSON_DATA.has("TEL_CODE")) ? JSON_DATA.getString("TEL_CODE") : "";
                ChatData.userInfo.email = (JSON_DATA.has("EMAIL")) ? JSON_DATA.getString("EMAIL") : "";
                ChatData.userInfo.ip = (JSON_DATA.has("IP")) ? JSON_DATA.getString("IP") : "";
                ChatData.userInfo.cLevel = (JSON_DATA.has("CLEVEL")) ? JSON_DATA.getInt("CLEVEL") : 0;
                ChatData.userInfo.fid = (JSON_DATA.has("FID")) ? JSON_DATA.getString("FID") : "";
                ChatData.userInfo.ac = (JSON_DATA.has("AC"))?JSON_DATA.getDouble("AC"):0;
                ChatData.userInfo.acR = (JSON_DATA.has("AC_R"))?JSON_DATA.getDouble("AC_R"):0;

                ChatData.userInfo.userType = "U";

                this.app.saveString("Model.USER.UID", ChatData.userInfo.uid);
                this.app.saveString("Model.USER.NICKNAME", ChatData.userInfo.gender);
                this.app.saveString("Model.USER.PASSWORD", ChatData.userInfo.userId);
                this.app.saveString("Model.USER.NAME", ChatData.userInfo.name);
                this.app.saveString("Model.USER.SEX", ChatData.userInfo.sex);
                this.app.saveString("Model.USER.PHOTO", ChatData.userInfo.photo);
                this.app.saveInt("Model.USER.LEVEL", ChatData.userInfo.level);
                this.app.saveString("Model.USER.LTYPE", ChatData.userInfo.userType);

                intent = new Intent("UID_REG_STEP2_OK");
                intent.putExtra("STAT", "OK");
            } else {
                intent = new Intent("UID_REG_STEP2_ERR");
                intent.putExtra("STAT", "SYS");
            }
        } else {
            intent = new Intent("UID_REG_STEP2_ERR");
            intent.putExtra("STAT", "SYS");
        }
        intent.putExtra("ERR", "");
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        return null;
    }

    /**
     * Broadcasts UID_REPORT_OK with STAT OK for any reply; nothing in it is stored.
     */
    public final Object onReport(JSONObject JSON_DATA) {
        String str = "public Object UID_REPORT_OK(JSONObject JSON_DATA) {" + JSON_DATA;
        Intent intent = new Intent("UID_REPORT_OK");
        intent.putExtra("STAT", "OK");
        intent.putExtra("ERR", "");
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        return null;
    }

    /**
     * Known ERR codes map to UID_UPDATE_ERR with that code as STAT, RESULT 1 applies the changed
     * profile fields and sends UID_UPDATE_OK, and anything else reports SYS.
     */
    public final Object onUidUpdate(JSONObject JSON_DATA) throws JSONException {
        Iterator<String> keys = JSON_DATA.keys();
        while (keys.hasNext()) {
            String key = keys.next().toString();
            if (JSON_DATA.isNull(key)) {
                String key_null_str = "KEY '" + key + "' is null!";
                keys.remove();
            }
        }
        Intent intent;
        if (JSON_DATA.has("ERR") && JSON_DATA.has("RESULT")) {
            if (JSON_DATA.getString("ERR").equalsIgnoreCase("NAME")) {
                intent = DebugLog.intentWithExtra("UID_UPDATE_ERR", "STAT", "NAME");
            } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("NAME_R")) {
                intent = new Intent("UID_UPDATE_ERR");
                intent.putExtra("STAT", "NAME_R");
            } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("PASSWORD")) {
                intent = new Intent("UID_UPDATE_ERR");
                intent.putExtra("STAT", "PASSWORD");
            } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("PASSWORD1")) {
                intent = new Intent("UID_UPDATE_ERR");
                intent.putExtra("STAT", "PASSWORD1");
            } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("PASSWORD2")) {
                intent = new Intent("UID_UPDATE_ERR");
                intent.putExtra("STAT", "PASSWORD2");
            } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("EMAIL")) {
                intent = new Intent("UID_UPDATE_ERR");
                intent.putExtra("STAT", "EMAIL");
            } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("EMAIL_R")) {
                intent = new Intent("UID_UPDATE_ERR");
                intent.putExtra("STAT", "EMAIL_R");
            } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("TEL")) {
                intent = new Intent("UID_UPDATE_ERR");
                intent.putExtra("STAT", "TEL");
            } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("TEL_R")) {
                intent = DebugLog.intentWithExtra("UID_UPDATE_ERR", "STAT", "TEL_R");
            } else if (JSON_DATA.getString("ERR").equalsIgnoreCase("SYS")) {
                intent = new Intent("UID_UPDATE_ERR");
                intent.putExtra("STAT", "SYS");
            } else if (JSON_DATA.getString("RESULT").equalsIgnoreCase("1")) {
                // Unlike the logon handlers, fields are only overwritten when their key is
                // present, so a partial reply keeps the rest of the profile. The keys here are UID
                // and UID_TYPE rather than U_ID and U_ID_TYPE, and nothing is saved to
                // preferences.
                if (JSON_DATA.has("UID")) {
                    ChatData.userInfo.uid = JSON_DATA.getString("UID");
                }
                if (JSON_DATA.has("UID_TYPE")) {
                    ChatData.userInfo.uidType = JSON_DATA.getString("UID_TYPE");
                }
                if (JSON_DATA.has("NAME")) {
                    ChatData.userInfo.name = JSON_DATA.getString("NAME");
                }
                if (JSON_DATA.has("LEVEL")) {
                    ChatData.userInfo.level = JSON_DATA.getInt("LEVEL");
                }
                if (JSON_DATA.has("SEX")) {
                    ChatData.userInfo.sex = JSON_DATA.getString("SEX");
                }
                if (JSON_DATA.has("EMAIL")) {
                    ChatData.userInfo.email = JSON_DATA.getString("EMAIL");
                }
                if (JSON_DATA.has("TEL")) {
                    ChatData.userInfo.phone = JSON_DATA.getString("TEL");
                }
                if (JSON_DATA.has("TEL_CODE")) {
                    ChatData.userInfo.telCode = JSON_DATA.getString("TEL_CODE");
                }
                if (JSON_DATA.has("PHOTO")) {
                    ChatData.userInfo.photo = JSON_DATA.getString("PHOTO");
                    ChatData.userInfo.photo = this.app.toPhotoUrl(ChatData.userInfo.photo);
                }
                // PUT UID_UPDATE_MPASSWORD also calls app.onPasswordChanged, before UID_UPDATE_OK
                // is broadcast.
                if (JSON_DATA.has("PUT")) {
                    if (JSON_DATA.getString("PUT").equalsIgnoreCase("UID_UPDATE_MPASSWORD")) {
                        this.app.onPasswordChanged();
                    }
                }
                intent = DebugLog.intentWithExtra("UID_UPDATE_OK", "STAT", "OK");
            } else {
                intent = new Intent("UID_UPDATE_ERR");
                intent.putExtra("STAT", "SYS");
            }
        } else {
            intent = new Intent("UID_UPDATE_ERR");
            intent.putExtra("STAT", "SYS");
        }
        intent.putExtra("ERR", "");
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        return null;
    }

    /**
     * Merges the V array into ChatData.objects, keyed by version number, and always ends with a
     * UID_VER_OK2 broadcast, even when V is missing or not an array.
     */
    public Object onVersionUpdate(JSONObject JSON_DATA) throws JSONException {
        if ((JSON_DATA.has("V"))) {
            if (JSON_DATA.get("V") instanceof JSONArray) {
                JSONArray VARR = JSON_DATA.getJSONArray("V");
                int startV = -1;
                int maxV = -1;
                for (int idx = 0; idx < VARR.length(); idx++) {
                    JSONObject versionJSON = VARR.getJSONObject(idx);
                    Iterator<String> keys = versionJSON.keys();
                    while (keys.hasNext()) {
                        String key = keys.next().toString();
                        if (versionJSON.isNull(key)) {
                            String key_null_str = "KEY '" + key + "' is null!";
                            keys.remove();
                        }
                    }
                    VersionRecord versionInfo = new VersionRecord();
                    // V defaults to 0, so entries without it all merge into the one record for
                    // version 0.
                    versionInfo.version = (versionJSON.has("V")) ? versionJSON.getInt("V") : 0;
                    versionInfo.sequence = (versionJSON.has("S")) ? versionJSON.getInt("S") : 0;
                    versionInfo.text = (versionJSON.has("T")) ? versionJSON.getString("T") : "";
                    versionInfo.msg = (versionJSON.has("M")) ? versionJSON.getString("M") : "";
                    versionInfo.url = (versionJSON.has("U")) ? versionJSON.getString("U") : "";
                    if (startV == -1) {
                        startV = versionInfo.version;
                    } else if (versionInfo.version < startV) {
                        startV = versionInfo.version;
                    }
                    if (maxV == -1) {
                        maxV = versionInfo.version;
                    } else if (versionInfo.version > maxV) {
                        maxV = versionInfo.version;
                    }

                    // ChatData.objects is searched for a record with the same version; a match is
                    // updated in place and every field missing from this entry becomes 0 or empty.
                    // Example: a stored version 12 and an entry {V:12,T:x} leave text x and empty
                    // msg and url. No match appends the new record.
                    int pos = -1;
                    for (int i = 0; i < ChatData.objects.size(); i++) {
                        String str = "- (void)UID_UPDATE {:VER:" + ((VersionRecord) ChatData.objects.get(i)).version + ":ii:" + i; //DEBUG_LOG
                        if (((VersionRecord) ChatData.objects.get(i)).version == versionInfo.version) {
                            pos = i;
                            break;
                        }
                    }
                    if (pos == -1) {
                        ChatData.objects.add(versionInfo);
                    } else {
                        ((VersionRecord) ChatData.objects.get(pos)).version = (versionJSON.has("V")) ? versionJSON.getInt("V") : 0;
                        ((VersionRecord) ChatData.objects.get(pos)).sequence = (versionJSON.has("S")) ? versionJSON.getInt("S") : 0;
                        ((VersionRecord) ChatData.objects.get(pos)).text = (versionJSON.has("T")) ? versionJSON.getString("T") : "";
                        ((VersionRecord) ChatData.objects.get(pos)).msg = (versionJSON.has("M")) ? versionJSON.getString("M") : "";
                        ((VersionRecord) ChatData.objects.get(pos)).url = (versionJSON.has("U")) ? versionJSON.getString("U") : "";
                    }
                }
            }
        }
        Intent intent = DebugLog.intentWithExtras("UID_VER_OK2", "STAT", "", "ERR", "");
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        return null;
    }

    /**
     * Forwards one user's UID, LEVEL and CLEVEL from the O object as U_DATA_OK. A missing LEVEL or
     * CLEVEL is sent as -99, which differs from a real 0; O must be an object or getJSONObject
     * throws, and without O nothing is sent.
     */
    public Object onUserData(JSONObject JSON_DATA) throws JSONException {
        String UID;
        if (JSON_DATA.has("O")) {
            JSONObject OValue = JSON_DATA.getJSONObject("O");
            UID = (OValue.has("UID")) ? OValue.getString("UID") : "";
            int LEVEL = (OValue.has("LEVEL"))?OValue.getInt("LEVEL"):-99;
            int CLEVEL = (OValue.has("CLEVEL"))?OValue.getInt("CLEVEL"):-99;
            Intent intent = DebugLog.intentWithExtras("U_DATA_OK", "STAT", "U_DATA_OK", "ERR", "");
            intent.putExtra("UID", UID);
            intent.putExtra("LEVEL", LEVEL);
            intent.putExtra("CLEVEL", CLEVEL);
            LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        }
        return null;
    }

    /**
     * Sends a chat line to each room whose chatId matches the reply's AID. Without a uid the first
     * matching room gets GO_UID_LOGON_FORM instead, and a room that cannot speak ends the method.
     * A JSONException while reading fields is caught, so nothing is sent.
     */
    public Object onSay(JSONObject JSON_DATA) {
        String KID, ID, AID, UID, UID_TYPE, NAME, SEX, PHOTO, TO_UID, TO_UID_TYPE, TO_NAME, TO_SEX, TO_PHOTO, PM, SAY, WOOD_MOOD;
        Iterator<String> keys = JSON_DATA.keys();
        while (keys.hasNext()) {
            String key = keys.next().toString();
            if (JSON_DATA.isNull(key)) {
                String key_null_str = "KEY '" + key + "' is null!";
                keys.remove();
            }
        }
        if (JSON_DATA.has("SAY")) {
            try {
                // SAY must be a non-empty JSON string; the cast fails on a number and an empty SAY
                // does nothing.
                if (!((String) JSON_DATA.get("SAY")).equalsIgnoreCase("")) {
                    KID = (JSON_DATA.has("KID")) ? JSON_DATA.getString("KID") : "";
                    if (JSON_DATA.has("ID")) {
                        ID = JSON_DATA.getString("ID");
                    } else {
                        ID = "";
                    }
                    AID = (JSON_DATA.has("AID")) ? JSON_DATA.getString("AID") : "";
                    if (JSON_DATA.has("UID")) {
                        UID = JSON_DATA.getString("UID");
                    } else {
                        UID = "";
                    }
                    if (JSON_DATA.has("UID_TYPE")) {
                        UID_TYPE = JSON_DATA.getString("UID_TYPE");
                    } else {
                        UID_TYPE = "";
                    }
                    if (JSON_DATA.has("NAME")) {
                        NAME = JSON_DATA.getString("NAME");
                    } else {
                        NAME = "";
                    }
                    if (JSON_DATA.has("SEX")) {
                        SEX = JSON_DATA.getString("SEX");
                    } else {
                        SEX = "";
                    }
                    if (JSON_DATA.has("PHOTO")) {
                        PHOTO = JSON_DATA.getString("PHOTO");
                    } else {
                        PHOTO = "";
                    }


                    if (JSON_DATA.has("TO_UID")) {
                        TO_UID = JSON_DATA.getString("TO_UID");
                    } else {
                        TO_UID = "";
                    }
                    if (JSON_DATA.has("TO_UID_TYPE")) {
                        TO_UID_TYPE = JSON_DATA.getString("TO_UID_TYPE");
                    } else {
                        TO_UID_TYPE = "";
                    }
                    if (JSON_DATA.has("TO_NAME")) {
                        TO_NAME = JSON_DATA.getString("TO_NAME");
                    } else {
                        TO_NAME = "";
                    }
                    if (JSON_DATA.has("TO_SEX")) {
                        TO_SEX = JSON_DATA.getString("TO_SEX");
                    } else {
                        TO_SEX = "";
                    }
                    if (JSON_DATA.has("TO_PHOTO")) {
                        TO_PHOTO = JSON_DATA.getString("TO_PHOTO");
                    } else {
                        TO_PHOTO = "";
                    }


                    if (JSON_DATA.has("PM")) {
                        PM = JSON_DATA.getString("PM");
                    } else {
                        PM = "";
                    }
                    // LEVEL and CLEVEL are read with getInt, so non-numeric text throws a
                    // JSONException that the catch below takes, and nothing is sent.
                    int LEVEL = (JSON_DATA.has("LEVEL")) ? JSON_DATA.getInt("LEVEL") : 0;
                    int CLEVEL = (JSON_DATA.has("CLEVEL")) ? JSON_DATA.getInt("CLEVEL") : 0;

                    if (JSON_DATA.has("SAY")) {
                        SAY = JSON_DATA.getString("SAY");
                    } else {
                        SAY = "";
                    }
                    if (JSON_DATA.has("WOOD_MOOD")) {
                        WOOD_MOOD = JSON_DATA.getString("WOOD_MOOD");
                    } else {
                        WOOD_MOOD = "";
                    }

                    // Rooms 0 to chatRoomCount-1 are scanned; a room with an empty chatId never
                    // matches, even for an empty AID.
                    for (int i = 0; i < this.app.chatRoomCount; i++) {
                        ChatOverlayView overlay = this.app.chatViews.get(i);
                        if (!overlay.chatId.equalsIgnoreCase("") && AID.equalsIgnoreCase(overlay.chatId)) {
                            // With no uid in userInfo, the first matching room triggers
                            // GO_UID_LOGON_FORM with its index as int CHATNU, through the
                            // application context, and the method returns, so later rooms are not
                            // tried.
                            if (ChatData.userInfo.uid.equalsIgnoreCase("")) {
                                Bundle stringParams = new Bundle();
                                Intent intent2;
                                stringParams.putInt("CHATNU", i);
                                stringParams.putString("STAT", "GO_UID_LOGON_FORM");
                                stringParams.putString("ERR", "");
                                intent2 = new Intent("GO_UID_LOGON_FORM");
                                intent2.putExtras(stringParams);
                                LocalBroadcastManager.getInstance(this.app.getApplicationContext()).sendBroadcast(intent2);
                                return null;
                            } else {
                                // A room whose canSpeak is false ends the whole method, so later
                                // rooms that might match get nothing.
                                if (!overlay.canSpeak()) {
                                    return null;
                                }
                                // The request takes KID, SAY and WOOD_MOOD from the reply and the
                                // target and font settings from the overlay, and goes to that
                                // room's chatHelper, not to sendRequest. Each matching room gets
                                // its own send.
                                HashMap<String, String> map = new HashMap<>();
                                map.put("P", "SAY");
                                map.put("KID", KID);
                                map.put("SAY", SAY);
                                map.put("TONAME", overlay.toName);
                                map.put("TOUID", overlay.toUid);
                                map.put("TOUID_TYPE", overlay.toUidType);
                                map.put("AUTOTO", overlay.autoTo);
                                map.put("WOOD_MOOD", WOOD_MOOD);
                                map.put("DATA", overlay.data);
                                map.put("DATA_TYPE", overlay.dataType);
                                map.put("FONTCOLOR", overlay.fontColor);
                                map.put("FONTSIZE", overlay.fontSize);
                                overlay.chatHelper.send(map);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                String JSONException_STR = "JSONException E:" + e;
            }
        }
        return null;
    }



    // Other names callers use for sendRequest: the forms, lobby and room views call it as send,
    // request, post and postRequest (through APP's api / requester / requestClient / ... fields).
    public Bundle send(HashMap<String, String> map) {
        return sendRequest(map);
    }

    // LOADING's hourly report (reportClient.send()): the member's data asked for anew, as U_PLAY's
    // menu asks it (U_DATA with UID, PASSWORD and the member's own uid as AID).
    public Bundle send() {
        // uid and userId are read when send() is called, so before any logon they go out as empty
        // strings; the result is the same null or NETWORK bundle as sendRequest.
        return sendRequest(DebugLog.mapOf("PUT", "U_DATA", "UID", ChatData.userInfo.uid, "PASSWORD", ChatData.userInfo.userId, "AID", ChatData.userInfo.uid));
    }

    public Bundle request(HashMap<String, String> map) {
        return sendRequest(map);
    }

    public Bundle post(HashMap<String, String> map) {
        return sendRequest(map);
    }

    public Bundle postRequest(HashMap<String, String> map) {
        return sendRequest(map);
    }
}
