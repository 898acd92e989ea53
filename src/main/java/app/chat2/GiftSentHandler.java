/*
 * Handles the reply to a gift send. A failed reply becomes one FCS_CHAT3_GIFT_SENT_ERR broadcast
 * with a specific STAT and a display message. A successful reply first copies the point balances
 * AC and AC_R into the shared ChatData.userInfo, then sends FCS_CHAT3_GIFT_SENT_OK. JSON errors
 * become a SYS error broadcast, a reply without STAT is ignored, and each path returns null.
 */
package app.chat2;

import android.support.v4.content.LocalBroadcastManager;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.ChatData;

public class GiftSentHandler {

    public Context context;
    /**
     * Sent as CHATNU in every broadcast. It stays -1 unless a caller assigns it.
     */
    public int chatNu = -1;

    public GiftSentHandler(Context context, ChatConnection session) {
        this.context = context;
    }

    public String handleGiftSent(JSONObject JDATA) {
        // debug text that is built but never used
        new StringBuilder("public String GIFT_SENT(JSONObject JDATA) {").append(JDATA.toString()).toString();
        if (JDATA.has("STAT")) {
            try {
                Intent intent;
                // A reply counts as success when STAT is OK or 1, or when ERR is OK. Because of
                // short-circuiting, ERR is read only when STAT is neither; if ERR is then missing,
                // get throws and the SYS branch runs. Example: STAT X with ERR OK counts as
                // success, while STAT ERR_AC with an empty ERR enters the error checks.
                if (!((String) JDATA.get("STAT")).equalsIgnoreCase("OK") &&
                        !((String) JDATA.get("STAT")).equalsIgnoreCase("1") &&
                        !((String) JDATA.get("ERR")).equalsIgnoreCase("OK")) {
                    // The checks run in this order and the first match wins. STAT ERR_PASSWORD or
                    // ERR_RESEND therefore takes priority over ERR RESEND, which in turn beats
                    // ERR_AC and ERR_AID.
                    if (((String) JDATA.get("STAT")).equalsIgnoreCase("ERR_PASSWORD")) {
                        intent = new Intent("FCS_CHAT3_GIFT_SENT_ERR");
                        intent.putExtra("CHATNU", chatNu);
                        intent.putExtra("STAT", "ERR_PASSWORD");
                        intent.putExtra("ERR", "送禮失敗 : 會員帳號密碼錯誤請重新登入");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        return null;
                    }
                    if (((String) JDATA.get("STAT")).equalsIgnoreCase("ERR_RESEND")) {
                        intent = new Intent("FCS_CHAT3_GIFT_SENT_ERR");
                        intent.putExtra("CHATNU", chatNu);
                        intent.putExtra("STAT", "ERR_RESEND");
                        intent.putExtra("ERR", "送禮失敗 : 每3分鐘只能送一次禮物");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        return null;
                    }
                    // This test looks at ERR rather than STAT, and it is the only error that
                    // forwards KID. When KID is absent, the literal text KID is sent instead.
                    if (((String) JDATA.get("ERR")).equalsIgnoreCase("RESEND")) {
                        String KID = JDATA.has("KID") ? JDATA.getString("KID") : "KID";
                        intent = new Intent("FCS_CHAT3_GIFT_SENT_ERR");
                        intent.putExtra("CHATNU", chatNu);
                        intent.putExtra("KID", KID);
                        intent.putExtra("STAT", "RESEND");
                        intent.putExtra("ERR", "送禮失敗 : 每1秒鐘只能送一次禮物");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        return null;
                    }
                    if (((String) JDATA.get("STAT")).equalsIgnoreCase("ERR_AC")) {
                        intent = new Intent("FCS_CHAT3_GIFT_SENT_ERR");
                        intent.putExtra("CHATNU", chatNu);
                        intent.putExtra("STAT", "ERR_AC");
                        intent.putExtra("ERR", "送禮失敗 : 點數不足");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        return null;
                    }
                    if (((String) JDATA.get("STAT")).equalsIgnoreCase("ERR_AID")) {
                        intent = new Intent("FCS_CHAT3_GIFT_SENT_ERR");
                        intent.putExtra("CHATNU", chatNu);
                        intent.putExtra("STAT", "ERR_AID");
                        intent.putExtra("ERR", "送禮失敗 : 主播不在線");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        return null;
                    }


                    // Failures matching none of the known codes get STAT ERR and an empty message.
                    intent = new Intent("FCS_CHAT3_GIFT_SENT_ERR");
                    intent.putExtra("CHATNU", chatNu);
                    intent.putExtra("STAT", "ERR");
                    intent.putExtra("ERR", "");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    return null;
                }




                // Each balance is reset to 0.0 when its field is absent, not left unchanged. If AC
                // parses but AC_R is not numeric, ac is already updated by the time the SYS error
                // goes out.
                if (JDATA.has("AC")) {
                    ChatData.userInfo.ac = JDATA.getDouble("AC");
                } else {
                    ChatData.userInfo.ac = 0.0;
                }

                if (JDATA.has("AC_R")) {
                    ChatData.userInfo.acR = JDATA.getDouble("AC_R");
                } else {
                    ChatData.userInfo.acR = 0.0;
                }

                // The OK broadcast is sent only after both balances are written, so receivers
                // reading ChatData.userInfo see the new values.
                intent = new Intent("FCS_CHAT3_GIFT_SENT_OK");
                intent.putExtra("CHATNU", chatNu);
                intent.putExtra("STAT", "OK");
                intent.putExtra("ERR", "");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                return null;
            } catch (JSONException e) {
                String E = "JSONException E:" + e;
                Intent intent = new Intent("FCS_CHAT3_GIFT_SENT_ERR");
                intent.putExtra("CHATNU", chatNu);
                intent.putExtra("STAT", "SYS");
                // ERR carries the exception described as text.
                intent.putExtra("ERR", E);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                return null;
            }
        } else {
            return null;
        }
    }

}
