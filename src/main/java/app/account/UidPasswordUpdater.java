/*
 * Changes an account password. updatePassword checks the user id, the current password and the new
 * password pair on the caller's thread, then posts them to the u_mpassword endpoint from a
 * background thread. It returns a Bundle with a STAT code when it refuses, or null once the
 * request is sent. The worker parses the reply, and handleUidPasswordResult turns it into one
 * broadcast. The busy flag allows one request at a time.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.chat.ChatMessageHandler;
import app.model.ChatData;
import app.util.Utils;
import android.support.v4.content.LocalBroadcastManager;

public class UidPasswordUpdater {

    // true while a request is in flight
    public Boolean busy = false;
    public Context context;

    public UidPasswordUpdater(Context _context, ChatMessageHandler _chatMessageHandler) {
        context = _context;
    }

    /**
     * password is the current password, _password1 the new one and _password2 its repeat. Each
     * password must be exactly 32 characters or 6 to 20 characters and match the nickname-style
     * pattern. Example: uid "42", current "oldpass" and new "new_pass1" given twice pass every
     * check and are posted.
     */
    public Bundle updatePassword(final String uid, final String password, String _password1, final String _password2) {

        Bundle data = new Bundle();
        if (busy) {
            data.putString("STAT", "RE");
        } else if(ChatData.enabled){
            if (uid == null || uid.length() == 0 || !Utils.matches("^[0-9]+$", uid)) {
                data.putString("STAT", "UID");
            } else if (password == null || (password.length() != 32 && (password.length() < 6 || password.length() > 20)) || !Utils.matches("^([a-zA-Z0-9])+([_.-])?([a-zA-Z0-9])+$", password)) {
                data.putString("STAT", "PASSWORD");
            } else if (_password1 == null || (_password1.length() != 32 && (_password1.length() < 6 || _password1.length() > 20)) || !Utils.matches("^([a-zA-Z0-9])+([_.-])?([a-zA-Z0-9])+$", _password1)) {
                data.putString("STAT", "PASSWORD1");
            } else if (!_password2.equalsIgnoreCase(_password1)) {
                data.putString("STAT", "PASSWORD2");
            } else {

                // Set before the worker starts, so a second call gets RE until the reply or a
                // failure clears the flag.
                busy = true;
                HashMap<String, String> params = Utils.params("UID", uid, "PASSWORD", password);
                params.put("PASSWORD1", _password1);
                params.put("PASSWORD2", _password2);

                final String url = Utils.buildUrl(new StringBuilder().append(ChatData.config.hosts.get(0)).append("/API/"), ChatData.config.apiPath, "/u_mpassword.phtml");
                String logMsg = ":URL:" + url + ":PARAMS:" + params;

                final HashMap<String, String> params_ = params;

                Thread threadStats = new Thread(new Runnable() {
                    public void run() {
                        // A null from postForm means no response came back, and it is reported as
                        // STAT NETWORK.
                        byte[] result = HttpHelper.postForm(url, params_);
                        if (result != null) {
                            String logMsg = Utils.log("DATA:").append(new String(result)).toString();
                            // Cleared before parsing, so a later call can start even if this reply
                            // turns out to be malformed.
                            busy = false;
                            try {
                                // JSONExceptions from parsing and from the handler both end in the
                                // catch below as STAT SYS.
                                handleUidPasswordResult(new JSONObject(new String(result)));
                            } catch (JSONException e) {
                                logMsg = "JSON ERROR : " + e;
                                Intent i = new Intent("UID_MPASSWORD_ERR");
                                i.putExtra("STAT", "SYS");
                                i.putExtra("ERR", "");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                                return;
                            }
                        } else {
                            busy = false;
                            Intent i = new Intent("UID_MPASSWORD_ERR");
                            i.putExtra("STAT", "NETWORK");
                            i.putExtra("ERR", "");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                            return;
                        }
                    }
                });
                threadStats.start();

                return null;
            }
        }else {
            data.putString("STAT", "NETWORK");
        }
        // RE, NETWORK and all validation codes leave the method here with an empty ERR.
        data.putString("ERR","");
        return data;
    }

    /**
     * Broadcasts only when the reply has an ERR key. The values PASSWORD, PASSWORD_R, PASSWORD1,
     * PASSWORD2 and SYS pass through as STAT; any other ERR value with RESULT "1" counts as
     * success, otherwise STAT is SYS. Example: {"ERR":"","RESULT":"1"} gives the OK intent, while
     * {"RESULT":"1"} alone sends nothing. It always returns null.
     */
    public Object handleUidPasswordResult(JSONObject outerObj) throws JSONException {
        Intent intent;
        if (outerObj.has("ERR")) {

            if (((String) outerObj.get("ERR")).equalsIgnoreCase("PASSWORD")) {
                intent = new Intent("UID_MPASSWORD_ERR");
                intent.putExtra("STAT", "PASSWORD");
            } else if (((String) outerObj.get("ERR")).equalsIgnoreCase("PASSWORD_R")) {
                intent = new Intent("UID_MPASSWORD_ERR");
                intent.putExtra("STAT", "PASSWORD_R");
            } else if (((String) outerObj.get("ERR")).equalsIgnoreCase("PASSWORD1")) {
                intent = new Intent("UID_MPASSWORD_ERR");
                intent.putExtra("STAT", "PASSWORD1");
            } else if (((String) outerObj.get("ERR")).equalsIgnoreCase("PASSWORD2")) {
                intent = new Intent("UID_MPASSWORD_ERR");
                intent.putExtra("STAT", "PASSWORD2");
            } else if (((String) outerObj.get("ERR")).equalsIgnoreCase("SYS")) {
                intent = new Intent("UID_MPASSWORD_ERR");
                intent.putExtra("STAT", "SYS");
            } else if (((String) outerObj.get("RESULT")).equalsIgnoreCase("1")) {
                intent = Utils.intentOf("UID_MPASSWORD_OK", "STAT", "OK");
            } else {
                intent = new Intent("UID_MPASSWORD_ERR");
                intent.putExtra("STAT", "SYS");
            }
            intent.putExtra("ERR", "");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        return null;
    }
}
