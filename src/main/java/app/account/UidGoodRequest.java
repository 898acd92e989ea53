/*
 * Sends a follow-state change for a numeric user id and applies the user list in the reply to
 * ChatData.giftItems. requestGood refuses at once with a Bundle, or posts the request on a
 * background thread and returns null. The worker passes a parsed reply to handleGoodResponse,
 * which edits the list and broadcasts UID_A_GOOD_OK, UID_A_GOOD_ERR or UID_A_GOOD_ACTION. Network
 * and JSON failures broadcast UID_UPDATE_ERR instead. The busy flag is set just before the thread
 * starts and cleared as soon as the reply or failure comes back.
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
import app.model.UserInfo;
import app.util.DebugLog;

public class UidGoodRequest {
    /**
     * While true every requestGood call is answered with STAT RE.
     */
    public Boolean busy = false;
    public Context context;

    public UidGoodRequest(Context context, ChatMessageHandler listener) {
        this.context = context;
    }

    /**
     * Stat is sent unchanged as STAT; only aid is checked. It must be digits only, so 123 passes,
     * while 12a, an empty string or null gives STAT UID. Other refusals are RE when busy and
     * NETWORK when ChatData.enabled is false. Each refusal Bundle carries an empty ERR.
     */
    public Bundle requestGood(final String Stat, final String aid) {
        Bundle bundle = new Bundle();
        if (busy) {
            bundle.putString("STAT", "RE");
        } else if (ChatData.enabled) {
            if (aid == null || aid.length() == 0 || !DebugLog.matches("^[0-9]+$", aid)) {
                bundle.putString("STAT", "UID");
            } else {
                final String url = DebugLog.buildUrl(new StringBuilder().append(ChatData.config.hostList.get(0)).append("/API/"), ChatData.config.domain, "/u_a_good.phtml");
                final HashMap<String, String> params = new HashMap<String, String>();
                params.put("UID", ChatData.userInfo.uid);
                params.put("PASSWORD", ChatData.userInfo.userId);
                params.put("LOGON_TYPE", ChatData.userInfo.userType);
                params.put("AID", aid);
                params.put("STAT", Stat);
                String msg = ":URL:" + url + ":PARAMS:" + params;

                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        byte[] data = HttpHelper.postForm(url, params);
                        Intent intent;
                        String stat;
                        if (data != null) {
                            DebugLog.logLine("DATA:").append(new String(data)).toString();
                            // Cleared before parsing, so a JSONException from handleGoodResponse
                            // also frees the flag and ends in the SYS broadcast.
                            busy = false;
                            try {
                                JSONObject json = new JSONObject(new String(data));
                                handleGoodResponse(json);
                                // Returning here skips the shared error broadcast below, since
                                // handleGoodResponse sends its own.
                                return;
                            } catch (JSONException e) {
                                String error = "JSON ERROR : " + e;
                                intent = new Intent("UID_UPDATE_ERR");
                                stat = "SYS";
                            }
                        } else {
                            busy = false;
                            intent = new Intent("UID_UPDATE_ERR");
                            stat = "NETWORK";
                        }
                        // Both failure paths meet here: a bad body gives STAT SYS and a null body
                        // gives STAT NETWORK, each on UID_UPDATE_ERR.
                        intent.putExtra("STAT", stat);
                        intent.putExtra("ERR", "");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                });
                // Set before start so the worker cannot clear the flag before it has been set,
                // which would leave it stuck true.
                busy = true;
                thread.start();
                return null;
            }
        } else {
            bundle.putString("STAT", "NETWORK");
        }
        bundle.putString("ERR", "");
        return bundle;
    }

    /**
     * Nothing is broadcast when CHK is missing. With CHK UID_LOGON, a STAT of 1 or 0 applies the O
     * list and sends UID_A_GOOD_OK with OK, and any other STAT sends UID_A_GOOD_ERR with SYS. Any
     * other CHK sends UID_A_GOOD_ACTION with NICKNAME.
     */
    public Object handleGoodResponse(JSONObject json) throws JSONException {

        if(json.has("CHK")) {
            Intent extra;
            String stat;
            if(((String) json.get("CHK")).equalsIgnoreCase("UID_LOGON")) {

                if(((String) json.get("STAT")).equalsIgnoreCase("1") || ((String) json.get("STAT")).equalsIgnoreCase("0")) {
                    if(json.has("O")) {
                        if (json.get("O") instanceof JSONArray) {
                            // The list is emptied whenever O is an array. The duplicate search
                            // below can therefore only find entries added earlier from this same
                            // reply.
                            ChatData.giftItems.clear();
                            JSONArray NEAR_LIST = json.getJSONArray("O");
                            for (int i = 0; i < NEAR_LIST.length(); i++) {
                                // Entries that are not JSON objects are skipped.
                                if (NEAR_LIST.get(i) instanceof JSONObject) {
                                    JSONObject item = NEAR_LIST.getJSONObject(i);
                                    for (Iterator iterator = item.keys(); iterator.hasNext(); ) {
                                        String key = iterator.next().toString();
                                        if (item.isNull(key)) {
                                            DebugLog.log("KEY '", key, "' is null!", iterator);
                                        }
                                    }
                                    UserInfo _A = new UserInfo();
                                    _A.status = item.has("STAT") ? item.getString("STAT") : "";
                                    _A.photo = item.has("PHOTO") ? item.getString("PHOTO") : "";
                                    _A.sex = item.has("SEX") ? item.getString("SEX") : "";
                                    _A.uid = item.has("UID") ? item.getString("UID") : "";
                                    _A.name = item.has("NAME") ? item.getString("NAME") : "";
                                    // Position of this user in the list, -1 if not present
                                    int CHK = -1;
                                    for (int E = 0; E < ChatData.giftItems.size(); E++) {
                                        // Uids are compared ignoring case.
                                        if (ChatData.giftItems.get(E).uid.equalsIgnoreCase(_A.uid)) {
                                            CHK = E;
                                            break;
                                        }
                                    }
                                    DebugLog.logIndex("U_PLAY_VIEWModel.A_LIST_ONLINE.add(_A);:CHK:", CHK, ":_O.STAT:").append(_A.status).toString();
                                    // Only users whose STAT is 1 are kept, and a later item
                                    // overrides an earlier one with the same uid. For example,
                                    // items {UID 5, STAT 1} then {UID 5, STAT 0} first add user 5
                                    // and then remove it, leaving the list empty.
                                    if (CHK == -1) {
                                        if(_A.status.equalsIgnoreCase("1")) {
                                            ChatData.giftItems.add(_A);
                                        }
                                    } else {
                                        if(!_A.status.equalsIgnoreCase("1")) {
                                            ChatData.giftItems.remove(CHK);
                                        } else {
                                            ChatData.giftItems.set(CHK, _A);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // OK is sent even when O is absent or not an array; in that case the list is
                    // left as it was.
                    extra = new Intent("UID_A_GOOD_OK");
                    stat = "OK";
                } else {
                    extra = new Intent("UID_A_GOOD_ERR");
                    stat = "SYS";
                }
            } else {
                extra = new Intent("UID_A_GOOD_ACTION");
                stat = "NICKNAME";
            }
            extra.putExtra("STAT", stat);
            extra.putExtra("ERR", "");
            LocalBroadcastManager.getInstance(context).sendBroadcast(extra);
        }
        return null;
    }

    // Other name callers use for requestGood: UserActionPanel and GroupItemView follow or unfollow
    // a host with setFollow(stat, aid).
    public Bundle setFollow(final String Stat, final String aid) {
        return requestGood(Stat, aid);
    }
}
