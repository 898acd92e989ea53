/*
 * Handles two chat-server events for one chat number, user-enter and user-logon, by reading JSON
 * fields into the chat view's chatHelper and ChatData and then sending local broadcasts or asking
 * the helper to reconnect. onChatUidEnter compares the incoming AID and FMS_FCS with the helper's
 * stored values before overwriting them. It then picks between AID_LOGON_ERR, PUBLISH_ENTER_ACTION
 * and reconnectIfNeeded from the login type, the current user's uid, ChatData.config.cacheTtl and
 * the helper's loadState. onUidLogon announces UID_LOGON_OK and saves the user profile locally.
 * While the helper is connected, it compares AID, UID and FMS_FCS the same way to choose between
 * DISCONNECT_ACTION, PUBLISH_ENTER_ACTION and U_PLAY_RESET.
 */
package app.chat;

import android.support.v4.content.LocalBroadcastManager;
import android.content.Intent;

import app.model.ChatData;
import app.chat.ui.ChatOverlayView;

import org.json.JSONException;
import org.json.JSONObject;

import tv.solvolor.J1.APP;

public class ChatMessageHandler {
   /**
    * Taken from APP.instance when the handler is created; every broadcast below is sent through
    * its application context.
    */
   public APP app = ((APP) APP.instance);

    /**
     * A missing key becomes "" or 0, so a partial payload still runs to the branch at the end. A
     * JSONException stops the method at the failing field, and fields written before it keep their
     * new values.
     */
    public void onChatUidEnter(int chatNu, JSONObject jsonObject) {
        String debug = "public void FCS_CHAT3_UID_ENTER(JSONObject JSON_DATA) {" + jsonObject.toString();

        try {
            ChatOverlayView chatView = this.app.chatManager.getChat(chatNu);
            // Set first because the final branch depends on it; a missing LTYPE gives "", which
            // takes the non-"A" path.
            app.chatManager.getChat(chatNu).chatHelper.loginType = jsonObject.has("LTYPE") ? jsonObject.getString("LTYPE") : "";

            String aid = jsonObject.has("AID") ? jsonObject.getString("AID") : "";
            String serverHost = jsonObject.has("FMS_FCS") ? jsonObject.getString("FMS_FCS") : "";

            // Computed before the two assignments below overwrite the stored values. It is "0"
            // when both match ignoring case and "1" otherwise. For example, stored "abc"/"h1"
            // against incoming "ABC"/"h1" gives "0".
            String AID_FOCUS_CHK = (chatView.chatHelper.accountId.equalsIgnoreCase(aid)
                    && chatView.chatHelper.serverHost.equalsIgnoreCase(serverHost)) ? "0" : "1";

            chatView.chatHelper.accountId = aid;
            chatView.chatHelper.serverHost = serverHost;
            chatView.chatHelper.accountId = jsonObject.has("AID") ? jsonObject.getString("AID") : "";
            chatView.chatHelper.relayId = jsonObject.has("ANAME") ? jsonObject.getString("ANAME") : "";

            chatView.chatHelper.statusText = jsonObject.has("APHOTO") ? jsonObject.getString("APHOTO") : "";
            String photoLog = ":ROOM.RTMPSERVER.APHOTO:" + chatView.chatHelper.statusText;

            chatView.chatHelper.lastCommand = jsonObject.has("ASEX") ? jsonObject.getString("ASEX") : "";
            chatView.chatHelper.connectId = jsonObject.has("TITLE") ? jsonObject.getString("TITLE") : "";
            chatView.chatHelper.nickName = jsonObject.has("MEMO") ? jsonObject.getString("MEMO") : "";

            chatView.chatHelper.sessionId = jsonObject.has("ACAM") ? jsonObject.getString("ACAM") : "";
            chatView.chatHelper.sysTag = jsonObject.has("AMIC") ? jsonObject.getString("AMIC") : "";

            // A value that cannot be read as an int throws JSONException, so none of the
            // broadcasts or reconnects below happen.
            chatView.chatHelper.retryCount = jsonObject.has("ALEVEL") ? jsonObject.getInt("ALEVEL") : 0;
            chatView.chatHelper.seatIndex = jsonObject.has("ACLEVEL") ? jsonObject.getInt("ACLEVEL") : 0;
            chatView.chatHelper.tickCount = jsonObject.has("ALTIME") ? jsonObject.getInt("ALTIME") : 0;

            final String LOAD_CHK;
            // For login type "A" in any case, a user other than the current uid gets
            // AID_LOGON_ERR. The current user gets PUBLISH_ENTER_ACTION, except when cacheTtl is
            // 1, where the helper reconnects directly.
            if (chatView.chatHelper.loginType.equalsIgnoreCase("A")) {
                if (!chatView.chatHelper.accountId.equalsIgnoreCase(ChatData.userInfo.uid)) {
                    // CHATNU tells receivers which chat the event belongs to; STAT repeats the
                    // action name and ERR is empty.
                    Intent intent = new Intent("AID_LOGON_ERR");
                    intent.putExtra("CHATNU", chatNu);
                    intent.putExtra("STAT", "AID_LOGON_ERR");
                    intent.putExtra("ERR", "");
                    LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(intent);
                } else {
                    if (ChatData.config.cacheTtl != 1) {
                        Intent intent = new Intent("PUBLISH_ENTER_ACTION");
                        intent.putExtra("CHATNU", chatNu);
                        intent.putExtra("STAT", "PUBLISH_ENTER_ACTION");
                        intent.putExtra("ERR", "");
                        LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(intent);
                    } else {
                        chatView.chatHelper.reconnectIfNeeded();
                    }
                }
            } else {
                LOAD_CHK = ":A5:_APP._U_PLAY_RESIZE.ROOM(" + chatNu + ").RTMPSERVER.LOAD_CHK:"
                        + chatView.chatHelper.loadState
                        + ":CHK:"
                        + AID_FOCUS_CHK;

                // With loadState 1 or -999, the helper reconnects only when the account or server
                // changed. Any other loadState always reconnects. For example, loadState 1 with
                // the same AID and server does nothing.
                if (chatView.chatHelper.loadState == 1 || chatView.chatHelper.loadState == -999) {
                    if (AID_FOCUS_CHK.equalsIgnoreCase("1")) {
                        chatView.chatHelper.reconnectIfNeeded();
                    }
                } else {
                    chatView.chatHelper.reconnectIfNeeded();
                }
            }


        } catch (JSONException e) {
            String error = ":FCS_CHAT3_UID_ENTER:JSONException e:" + e.getMessage();
        }
    }


    /**
     * UID_LOGON_OK is broadcast before any JSON is read, so it goes out even if parsing fails
     * later.
     */
    public void onUidLogon(int chatNu, JSONObject jsonObject) {
        try {

            Intent intent = new Intent("UID_LOGON_OK");
            intent.putExtra("STAT", "UID_LOGON_OK");
            intent.putExtra("ERR", "");
            LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(intent);

            // The logon screen is refreshed only when ChatData.currentIndex is 1.
            if (ChatData.currentIndex == 1) {
                app.logon.refresh();
            }
            // Copies ChatData.userInfo fields into local storage under the Model.USER keys, each
            // key paired with the field on its line.
            app.putLocal("Model.USER.NICKNAME",ChatData.userInfo.gender);
            app.putLocal("Model.USER.PASSWORD",ChatData.userInfo.userId);
            app.putLocal("Model.USER.NAME",ChatData.userInfo. name);
            app.putLocal("Model.USER.SEX", ChatData.userInfo.sex);
            app.putLocal("Model.USER.PHOTO", ChatData.userInfo.photo);
            app.putLocal("Model.USER.LEVEL", ChatData.userInfo.level);
            // The identity check below runs only while the helper reports a connection; otherwise
            // the method ends after saving.
            boolean conn = app.chatManager.getChat(chatNu).chatHelper.isConnected();
            if (conn) {
                String aid = jsonObject.has("AID") ? jsonObject.getString("AID") : "";
                String uid = jsonObject.has("UID") ? jsonObject.getString("UID") : "";
                String sfcs = jsonObject.has("FMS_FCS") ? jsonObject.getString("FMS_FCS") : "";

                // "0" only when the stored accountId, pendingTag and serverHost all match AID, UID
                // and FMS_FCS ignoring case; a "0" result means nothing further is done.
                String chk = (app.chatManager.getChat(chatNu).chatHelper.accountId.equalsIgnoreCase(aid)
                        && app.chatManager.getChat(chatNu).chatHelper.pendingTag.equalsIgnoreCase(uid)
                        && app.chatManager.getChat(chatNu).chatHelper.serverHost.equalsIgnoreCase(sfcs)) ? "0" : "1";

                if (chk.equalsIgnoreCase("1")) {
                    // orientStat is moved from 0 to -1 before DISCONNECT_ACTION is sent, so a
                    // later mismatched logon takes the else branch instead.
                    if (app.chatManager.getChat(chatNu).orientStat == 0) {
                        app.chatManager.getChat(chatNu).orientStat = -1;
                        Intent intent2 = new Intent("DISCONNECT_ACTION");
                        intent2.putExtra("STAT", "");
                        intent2.putExtra("ERR", "");
                        LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(intent2);
                    } else {
                        // The current user's own account gets PUBLISH_ENTER_ACTION unless cacheTtl
                        // is 1. Another account, or cacheTtl 1, gets U_PLAY_RESET. Unlike the
                        // enter path, these intents carry no CHATNU.
                        if (app.chatManager.getChat(chatNu).chatHelper.accountId.equalsIgnoreCase(ChatData.userInfo.uid)) {
                            if (ChatData.config.cacheTtl != 1) {
                                Intent intent2 = new Intent("PUBLISH_ENTER_ACTION");
                                intent2.putExtra("STAT", "PUBLISH_ENTER_ACTION");
                                intent2.putExtra("ERR", "");
                                LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(intent2);
                            } else {
                                Intent intent2 = new Intent("U_PLAY_RESET");
                                intent2.putExtra("STAT", "U_PLAY_RESET");
                                intent2.putExtra("ERR", "");
                                LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(intent2);
                            }


                        } else {
                            Intent intent2 = new Intent("U_PLAY_RESET");
                            intent2.putExtra("STAT", "U_PLAY_RESET");
                            intent2.putExtra("ERR", "");
                            LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(intent2);


                        }
                    }

                }
            }
        } catch (JSONException e) {
            String error = ":FCS_CHAT3_UID_LOGON:JSONException e:" + e.getMessage();
        }
    }


}
