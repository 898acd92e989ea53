/*
 * Processes an incoming say event that can describe a gift. It first fills a UserEntry from the
 * sender fields and broadcasts it on FCS_CHAT3_GIFT_UPDATE. It then builds a ChatMessage2 of type
 * 1 and broadcasts it on FCS_CHAT3_SAY_OK. When the recipient uid equals ChatData.userInfo.uid,
 * the shared balances are refreshed and U_PUBLISH_TOP_TITLE_SETUP is sent in between. Gift wording
 * comes from ChatData.countMap, which maps ACTION_DATA to an index into ChatData.giftList, and a
 * JSON error sends FCS_CHAT3_GIFT_UPDATE_ERR.
 */
package app.chat2;

import android.support.v4.content.LocalBroadcastManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.ChatData;
import app.model.ChatMessage2;
import app.model.UserEntry;

public class SayHandler {

    public Context context;
    /**
     * Copied into the UserEntry, into the ChatMessage2 and into CHATNU extras. It stays -1 unless
     * a caller assigns it.
     */
    public int chatNu = -1;

    public SayHandler(Context context, ChatConnection session) {
        this.context = context;
    }

    /**
     * Returns null on every path. A reply without STAT is dropped without any broadcast, and STAT
     * is never inspected beyond its presence.
     */
    public String handleSay(JSONObject JDATA) {
        // debug text that is built but never used
        new StringBuilder("public String SAY(JSONObject JDATA) {").append(JDATA.toString()).toString();
        Intent intent;
        if (JDATA.has("STAT")) {
            try {
                String TO_NAME;
                String LIDX_TITLE;
                UserEntry userEntry = new UserEntry();

                String aid;
                // ID is required: getString throws when it is missing, which skips every broadcast
                // except the SYS error one.
                aid = JDATA.getString("ID");

                if (aid != null) {
                    try {
                        int aa = Integer.valueOf(aid).intValue();
                    } catch (Exception e) {

                    }
                }
                if (JDATA.has("ACTION")) {
                    String ACTION = JDATA.getString("ACTION");
                }
                // Each optional field falls back to an empty string or zero, so a sparse reply
                // still yields a fully populated UserEntry.
                userEntry.actionData = JDATA.has("ACTION_DATA") ? JDATA.getString("ACTION_DATA") : "";
                if (JDATA.has("MUCH")) {
                    double MUCH = JDATA.getDouble("MUCH");
                }
                // MUCH1 is read as a double and narrowed to float.
                userEntry.much1 = (float) (JDATA.has("MUCH1") ? JDATA.getDouble("MUCH1") : 0.0);
                userEntry.nu = JDATA.has("NU") ? JDATA.getInt("NU") : 0;
                userEntry.sdate = JDATA.has("SDATE") ? JDATA.getString("SDATE") : "";
                userEntry.uid = JDATA.has("UID") ? JDATA.getString("UID") : "";
                if (JDATA.has("UID_TYPE")) {
                    String UID_TYPE = JDATA.getString("UID_TYPE");
                }
                userEntry.name = JDATA.has("NAME") ? JDATA.getString("NAME") : "";
                userEntry.sex = JDATA.has("SEX") ? JDATA.getString("SEX") : "";
                userEntry.title = JDATA.has("TITLE") ? JDATA.getString("TITLE") : "";
                if (JDATA.has("MEMO")) {
                    String MEMO = JDATA.getString("MEMO");
                }
                userEntry.uphoto = JDATA.has("UPHOTO") ? JDATA.getString("UPHOTO") : "";
                userEntry.gphoto = JDATA.has("GPHOTO") ? JDATA.getString("GPHOTO") : "";
                if (JDATA.has("AID")) {
                    String AID = JDATA.getString("AID");
                }

                String TO_UID = "";
                String TO_UID_TYPE;
                if (JDATA.has("TO_UID")) {
                    TO_UID = JDATA.getString("TO_UID");
                }

                TO_UID_TYPE = "";
                if (JDATA.has("TO_UID_TYPE")) {
                    TO_UID_TYPE = JDATA.getString("TO_UID_TYPE");
                }
                TO_NAME = "";
                if (JDATA.has("TO_NAME")) {
                    TO_NAME = JDATA.getString("TO_NAME");
                }
                String TO_SEX = "";
                if (JDATA.has("TO_SEX")) {
                    TO_SEX = JDATA.getString("TO_SEX");
                }
                String TO_PHOTO = "";
                if (JDATA.has("TO_PHOTO")) {
                    TO_PHOTO = JDATA.getString("TO_PHOTO");
                }
                // The chat number travels inside the UserEntry, because the GIFT_UPDATE intent
                // gets no CHATNU extra of its own.
                userEntry.chatNu = this.chatNu;
                // The gift update goes out before the chat message is parsed. A JSON error later
                // in this method therefore leaves receivers with both this update and the
                // GIFT_UPDATE_ERR broadcast.
                intent = new Intent("FCS_CHAT3_GIFT_UPDATE");
                intent.putExtra("STAT", "OK");
                intent.putExtra("ERR", "");
                intent.putExtra("DATA", userEntry);
                LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
                ChatMessage2 _chatMessage = new ChatMessage2();
                // Every message built by this handler has type 1.
                _chatMessage.type = 1;
                _chatMessage.kid = JDATA.has("KID") ? JDATA.getString("KID") : "";
                _chatMessage.id = JDATA.has("ID") ? JDATA.getString("ID") : "";
                _chatMessage.mid = JDATA.has("MID") ? JDATA.getString("MID") : "";
                if (JDATA.has("ROOM")) {
                    String ROOM = JDATA.getString("ROOM");
                }
                _chatMessage.sdate = JDATA.has("SDATE") ? JDATA.getString("SDATE") : "";
                // keep only the first 16 characters of the date
                if (_chatMessage.sdate.length() > 16) {
                    _chatMessage.sdate = _chatMessage.sdate.substring(0, 16);
                }

                _chatMessage.uid = JDATA.has("UID") ? JDATA.getString("UID") : "";
                if (JDATA.has("UID_TYPE")) {
                    String UID_TYPE2 = JDATA.getString("UID_TYPE");
                }

                _chatMessage.name = JDATA.has("NAME") ? JDATA.getString("NAME") : "";
                _chatMessage.sex = JDATA.has("SEX") ? JDATA.getString("SEX") : "";
                // The chat message takes its photo from PHOTO, while the UserEntry uses UPHOTO and
                // GPHOTO.
                _chatMessage.photo = JDATA.has("PHOTO") ? JDATA.getString("PHOTO") : "";
                _chatMessage.toUid = JDATA.has("TO_UID") ? JDATA.getString("TO_UID") : "";
                if (JDATA.has("TO_UID_TYPE")) {
                    String TO_UID_TYPE2 = JDATA.getString("TO_UID_TYPE");
                }

                _chatMessage.toName = JDATA.has("TO_NAME") ? JDATA.getString("TO_NAME") : "";
                _chatMessage.toSex = JDATA.has("TO_SEX") ? JDATA.getString("TO_SEX") : "";
                _chatMessage.toPhoto = JDATA.has("TO_PHOTO") ? JDATA.getString("TO_PHOTO") : "";
                _chatMessage.pm = JDATA.has("PM") ? JDATA.getString("PM") : "";
                String ACTION_DATA = JDATA.has("ACTION_DATA") ? JDATA.getString("ACTION_DATA") : "";
                int NU = JDATA.has("NU") ? JDATA.getInt("NU") : 0;

                // the gift went to the current user: update the point balance
                if (!_chatMessage.toUid.equalsIgnoreCase("")) {
                    // Matching ignores case. The empty check above keeps a message with no TO_UID
                    // from matching a user whose uid is empty.
                    if (_chatMessage.toUid.equalsIgnoreCase(ChatData.userInfo.uid)) {
                        // A missing AC or AC_R resets the stored balance to 0.0.
                        ChatData.userInfo.ac = JDATA.has("AC") ? JDATA.getDouble("AC") : 0.0;
                        ChatData.userInfo.acR = JDATA.has("AC_R") ? JDATA.getDouble("AC_R") : 0.0;
                        intent = new Intent("U_PUBLISH_TOP_TITLE_SETUP");
                        intent.putExtra("CHATNU", this.chatNu);
                        intent.putExtra("STAT", "OK");
                        intent.putExtra("ERR", "");
                        // The added Bundle is empty, so the intent carries only CHATNU, STAT and
                        // ERR.
                        intent.putExtras(new Bundle());
                        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
                    }
                }
                // ACTION_DATA picks the gift: countMap gives an index into giftList, and a missing
                // key or a negative index leaves the say text empty. Example: NU 3 with
                // ACTION_DATA mapped to 2 produces text naming 3 of the title at giftList entry 2,
                // followed by toUid and toName in brackets.
                if (ChatData.countMap.containsKey(ACTION_DATA)) {
                    int idx = ChatData.countMap.get(ACTION_DATA);

                    if (idx >= 0) {
                        String LIDX_YCOIN = ":Model.GIFT_ICON_LIST1.get(" + idx + ").TITLE:" + ChatData.giftList.get(idx).title;
                        LIDX_TITLE = "送 " + NU + "個 " + ChatData.giftList.get(idx).title + " 給 " + _chatMessage.toUid + "[" + _chatMessage.toName + "] ";
                    } else {
                        LIDX_TITLE = "";
                    }
                } else {
                    LIDX_TITLE = "";
                }


                // say holds only this generated gift line, which is empty when no gift matched.
                _chatMessage.say = LIDX_TITLE;

                // NU is read again, as a string. If NU is missing, IDX is null and iNU stays at
                // 0.
                String IDX = JDATA.has("NU") ? JDATA.getString("NU") : null;
                int iNU = 0;
                if (IDX != null) {
                    try {
                        // A value that Integer.valueOf cannot parse is swallowed, so nu falls back
                        // to 0 instead of failing the message.
                        iNU = Integer.valueOf(IDX);
                    } catch (Exception e2) {
                    }
                }

                _chatMessage.nu = iNU;
                _chatMessage.wordMood = JDATA.has("WORD_MOOD") ? JDATA.getString("WORD_MOOD") : "";
                _chatMessage.data = JDATA.has("DATA") ? JDATA.getString("DATA") : "";
                _chatMessage.dataType = JDATA.has("DATA_TYPE") ? JDATA.getString("DATA_TYPE") : "";
                _chatMessage.color = JDATA.has("COLOR") ? JDATA.getString("COLOR") : "";
                _chatMessage.size = JDATA.has("SIZE") ? JDATA.getString("SIZE") : "";
                _chatMessage.chatNumber = this.chatNu;

                // The message travels in a Bundle via putSerializable, so ChatMessage2 must be
                // Serializable. This intent has no CHATNU extra; the chat number is inside the
                // message.
                intent = new Intent("FCS_CHAT3_SAY_OK");
                intent.putExtra("STAT", "OK");
                intent.putExtra("ERR", "");
                Bundle bundle = new Bundle();
                bundle.putSerializable("DATA", _chatMessage);
                intent.putExtras(bundle);
                LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
                return null;
            } catch (JSONException e3) {
                String E = "JSONException E:" + e3;
                // Errors use the gift update error action even when the failure came while
                // building the chat message. ERR is the exception object, not text.
                intent = new Intent("FCS_CHAT3_GIFT_UPDATE_ERR");
                intent.putExtra("CHATNU", this.chatNu);
                intent.putExtra("STAT", "SYS");
                intent.putExtra("ERR", e3);
                LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
                return null;
            }
        } else {
            return null;
        }
    }

}
