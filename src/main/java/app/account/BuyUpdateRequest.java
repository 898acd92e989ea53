/*
 * Reports a completed purchase to the server and turns the reply into local broadcasts.
 * requestBuyUpdate refuses at once with a Bundle when the object is busy, when ChatData.enabled is
 * false or when the signature is empty. Otherwise it posts the signature and the user's
 * credentials on a background thread and returns null, so the caller learns the outcome only from
 * a broadcast. The worker parses the reply and hands it to handleBuyUpdateResponse, which stores
 * the new AC balance on success or maps the server's ERR code to a UID_BUY_UPDATE_ERR broadcast.
 * The busy flag covers the whole round trip.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.chat.ChatMessageHandler;
import app.model.ChatData;
import app.util.DebugLog;

public class BuyUpdateRequest {
    public Context context;
    /**
     * Set before the worker starts and cleared as the last step of its run; while it is true every
     * call is answered with STAT RE.
     */
    public Boolean busy = false;

    public BuyUpdateRequest(Context context, ChatMessageHandler listener) {
        // The context is kept because every result broadcast goes through LocalBroadcastManager
        // for it.
        this.context = context;
    }

    /**
     * A Bundle comes back only for an immediate refusal: RE when busy, SIGN when sign is null or
     * empty, NETWORK when ChatData.enabled is false, each with an empty ERR. A null return means
     * the request was sent and a broadcast will follow.
     */
    public Bundle requestBuyUpdate(final String sign, final String signData) {
        Bundle bundle = new Bundle();
        if (busy) {
            bundle.putString("STAT", "RE");
        } else if (ChatData.enabled) {
            if (sign == null || sign.length() == 0) {
                bundle.putString("STAT", "SIGN");
            } else {
                // Set before the thread is created, so a call arriving while this request is in
                // flight gets RE instead of a second post.
                busy = true;
                final HashMap<String, String> params = new HashMap<String, String>();
                params.put("UID", ChatData.userInfo.uid);
                params.put("UID_TYPE", ChatData.userInfo.account);
                // The server's PASSWORD field comes from userInfo.userId, which LogonHandler fills
                // from the PASSWORD value of the logon reply.
                params.put("PASSWORD", ChatData.userInfo.userId);
                params.put("SIGN", sign);
                params.put("SIGN_DATA", signData);
                params.put("RAID", ChatData.filterConfig.AID);
                params.put("RUID", ChatData.filterConfig.UID);
                params.put("RFID", ChatData.filterConfig.FID);
                params.put("RMID", ChatData.filterConfig.MID);
                params.put("PUT", "PAY_UPDATE");
                // Only the first entry of hostList is used to build the URL.
                final String url = DebugLog.buildUrl(new StringBuilder().append(ChatData.config.hostList.get(0)).append("/API/"), ChatData.config.domain, "/u_buy_update.phtml");
                final String debugLine = ":URL:" + url + ":PARAMS:" + params;
                Thread donateThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A null body becomes a NETWORK error broadcast; a body that is not valid
                        // JSON becomes a SYS error broadcast.
                        byte[] data = HttpHelper.postForm(url, params);
                        if (data != null) {
                            DebugLog.logLine("DATA:").append(new String(data)).toString();
                            try {
                                JSONObject json = new JSONObject(new String(data));
                                handleBuyUpdateResponse(json);
                            } catch (JSONException e){
                                String msg = "JSON ERROR: " + e;
                                Intent intent = new Intent("UID_BUY_UPDATE_ERR");
                                intent.putExtra("STAT", "SYS");
                                intent.putExtra("ERR", "");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            }
                        } else {
                            Intent intent = new Intent("UID_BUY_UPDATE_ERR");
                            intent.putExtra("STAT", "NETWORK");
                            intent.putExtra("ERR", "");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                        // Cleared on the worker thread after the outcome has been broadcast, so
                        // the next requestBuyUpdate call is accepted.
                        busy = false;
                    }
                });
                donateThread.start();
                return null;
            }
        } else {
            bundle.putString("STAT", "NETWORK");
        }
        bundle.putString("ERR", "");
        return bundle;
    }

    /**
     * A TOKEN in the reply is broadcast on its own as LOADING_PAY_RESET before the result. RESULT
     * equal to 1, ignoring case, stores AC and sends UID_AC_UPDATE with STAT OK. Otherwise the ERR
     * values PASSWORD, API_KEY, SIGN and SIGN_DATA pass through as STAT of UID_BUY_UPDATE_ERR, and
     * any other value becomes SYS. The final broadcast always carries an empty ERR.
     */
    public final Object handleBuyUpdateResponse(JSONObject json) throws JSONException {
        Intent extra;
        if(!json.has("RESULT") || !json.has("ERR")) {
            extra = DebugLog.makeIntent("UID_BUY_UPDATE_ERR", "STAT", "SYS", "ERR", "");
            LocalBroadcastManager.getInstance(context).sendBroadcast(extra);
        }
        if(json.has("TOKEN")) {
            extra = DebugLog.makeIntent("LOADING_PAY_RESET", "STAT", "OK", "ERR", "");
            extra.putExtra("TOKEN", json.getString("TOKEN"));
            LocalBroadcastManager.getInstance(context).sendBroadcast(extra);
        }
        if (((String) json.get("RESULT")).equalsIgnoreCase("1")) {
            // optDouble gives NaN when AC is absent or not numeric, and the float cast keeps NaN.
            ChatData.userInfo.ac = (float) json.optDouble("AC");
            extra = DebugLog.intentWithExtra("UID_AC_UPDATE", "STAT", "OK");
        } else {
            if (((String) json.get("ERR")).equalsIgnoreCase("PASSWORD")) {
                extra = new Intent("UID_BUY_UPDATE_ERR");
                extra.putExtra("STAT", "PASSWORD");
            } else if (((String) json.get("ERR")).equalsIgnoreCase("API_KEY")) {
                extra = new Intent("UID_BUY_UPDATE_ERR");
                extra.putExtra("STAT", "API_KEY");
            } else if (((String) json.get("ERR")).equalsIgnoreCase("SIGN")) {
                extra = new Intent("UID_BUY_UPDATE_ERR");
                extra.putExtra("STAT", "SIGN");
            } else if (((String) json.get("ERR")).equalsIgnoreCase("SIGN_DATA")) {
                extra = DebugLog.intentWithExtra("UID_BUY_UPDATE_ERR", "STAT", "SIGN_DATA");
            } else {
                extra = DebugLog.intentWithExtra("UID_BUY_UPDATE_ERR", "STAT", "SYS");
            }
        }
        extra.putExtra("ERR", "");
        LocalBroadcastManager.getInstance(context).sendBroadcast(extra);
        return null;
    }

    // Other name callers use for requestBuyUpdate: PayHelper hands a purchase over with
    // handlePurchase(signature, purchaseData).
    public Bundle handlePurchase(final String sign, final String signData) {
        return requestBuyUpdate(sign, signData);
    }
}
