/*
 * Validates account requests on the caller's thread, then posts them to the u_password endpoint
 * from a background thread and reports the server's answer by local broadcast. Both entry points,
 * updateProfileField and confirmPasswordReset, return a Bundle with a STAT code and an empty ERR
 * when they refuse a request up front, or null once a request has been sent. The worker thread
 * parses the response as JSON and hands it to the matching handle method, which picks the
 * broadcast action and STAT extra. The shared busy flag allows one request at a time across both
 * entry points, so a pending call to either one blocks the other.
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

public class AccountUpdater {
    // true while a request is in flight
    public Boolean busy = false;
    /**
     * Used only to get the LocalBroadcastManager for result broadcasts, and the worker thread
     * reads it after the calling method has returned.
     */
    public Context context;

    public AccountUpdater(Context _context, ChatMessageHandler _chatMessageHandler) {
        context = _context;
    }

    public Bundle updateProfileField(String _type, String _data) {

        Bundle data = new Bundle();

        // A request is already in flight; the RE code falls through to the shared ERR line at the
        // end of the method.
        if (busy) {
            data.putString("STAT", "RE");
        } else if(ChatData.enabled){
            if (_type.equalsIgnoreCase("NICKNAME")) {
                // Nickname rule: 2 to 20 characters, made of two alphanumeric runs joined by at
                // most one _, . or -, so "ab.cd" passes while "a..b" and "_ab" fail.
                if (_data == null || _data.length() < 2 || _data.length() > 20 || !Utils.matches("^([a-zA-Z0-9])+([_.-])?([a-zA-Z0-9])+$", _data)) {
                    data.putString("STAT", "NICKNAME");
                    data.putString("ERR", "");
                    return data;
                }
            } else if (_type.equalsIgnoreCase("EMAIL")) {
                if (_data == null || _data.length() < 6 || _data.length() > 100 || !Utils.matches("^([a-zA-Z0-9_.-])+@(([a-zA-Z0-9-])+\\.)+([a-zA-Z0-9]{2,4})+$", _data)) {
                    data.putString("STAT", "EMAIL");
                    data.putString("ERR", "");
                    return data;
                }
            } else if (_type.equalsIgnoreCase("TEL")) {
                // Phone rule: digits only, 6 to 15 of them, so "+4912345" fails on the plus sign.
                if (_data == null || _data.length() < 6 || _data.length() > 15 || !Utils.matches("^[0-9]+$", _data)) {
                    data.putString("STAT", "TEL");
                    data.putString("ERR", "");
                    return data;
                }
            } else {
                // An unknown type is rejected before busy is set, so no request starts.
                data.putString("STAT", "SYS");
                data.putString("ERR", "");
                return data;
            }

            // Set before the thread starts, so a second call made while this one is pending gets
            // RE; the worker clears it once a response or a network failure arrives.
            busy = true;
            HashMap<String, String> params = Utils.params("PUT", _type);

            // The value goes under a key equal to the upper-case type, whatever case the caller
            // used, so type "tel" sends the number under TEL.
            if (_type.equalsIgnoreCase("NICKNAME")) {
                params.put("NICKNAME", _data);
            } else if (_type.equalsIgnoreCase("EMAIL")) {
                params.put("EMAIL", _data);
            } else if (_type.equalsIgnoreCase("TEL")) {
                params.put("TEL", _data);
            }

            // The endpoint address is built from the first configured host plus /API/, passed to
            // Utils.buildUrl together with the API path and the page name.
            final String url = Utils.buildUrl(new StringBuilder().append(ChatData.config.hosts.get(0)).append("/API/"), ChatData.config.apiPath, "/u_password.phtml");
            String logMsg = ":URL:" + url + ":PARAMS:" + params;
            // The anonymous Runnable can only capture a final variable, so the map is given a
            // final name here.
            final HashMap<String, String> params_ = params;

            Thread threadStats = new Thread(new Runnable() {
                public void run() {

                    // Runs off the caller's thread. A null result counts as a network failure and
                    // is sent as an intent from Utils.intentOf with UID_PASSWORD_ERR, STAT NETWORK
                    // and an empty ERR.
                    byte[] result = HttpHelper.postForm(url, params_);
                    if (result != null) {
                        String logMsg = Utils.log("DATA:").append(new String(result)).toString();
                        // Cleared before parsing, so a new request can be accepted even while this
                        // response is still being handled or turns out to be malformed.
                        busy = false;
                        try {
                            JSONObject outerObj = new JSONObject(new String(result));
                            // A JSONException from parsing, or one thrown by the handler, lands in
                            // the catch below and is broadcast as STAT SYS.
                            handleUpdateResult(outerObj);
                        } catch (JSONException e) {
                            logMsg = "JSON ERROR : " + e;
                            Intent i = new Intent("UID_PASSWORD_ERR");
                            i.putExtra("STAT", "SYS");
                            i.putExtra("ERR", "");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                        }

                    } else {
                        busy = false;
                        Intent i = Utils.intentOf("UID_PASSWORD_ERR", "STAT", "NETWORK", "ERR", "");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                    }
                }
            });
            threadStats.start();
            // Null tells the caller that the outcome will arrive later as a broadcast, not in a
            // Bundle.
            return null;
        }else {
            // When ChatData.enabled is false the request is refused with STAT NETWORK, and busy is
            // left unchanged.
            data.putString("STAT", "NETWORK");
        }
        data.putString("ERR", "");
        return data;
    }

    /**
     * Turns the server JSON into at most one broadcast. RESULT "1" gives UID_PASSWORD_OK with STAT
     * OK; RESULT "3" maps an ERR of TIME, NICKNAME, EMAIL or TEL to the same STAT and any other
     * ERR to STAT ERR; any other RESULT gives STAT ERR. Example: {"RESULT":"3","ERR":"email"}
     * broadcasts UID_PASSWORD_ERR with STAT EMAIL. It always returns null.
     */
    public Object handleUpdateResult(JSONObject outerObj) throws JSONException {
        Intent intent;
        if (outerObj.has("RESULT")) {
            if (((String) outerObj.get("RESULT")).equalsIgnoreCase("1")) {
                intent = new Intent("UID_PASSWORD_OK");
                intent.putExtra("STAT", "OK");
            } else if (((String) outerObj.get("RESULT")).equalsIgnoreCase("3")) {

                // RESULT "3" without ERR returns before the broadcast, so listeners get no event
                // at all.
                if (!outerObj.has("ERR")) {
                    return null;
                }

                if (((String) outerObj.get("ERR")).equalsIgnoreCase("TIME")) {
                    intent = new Intent("UID_PASSWORD_ERR");
                    intent.putExtra("STAT", "TIME");
                } else if (((String) outerObj.get("ERR")).equalsIgnoreCase("NICKNAME")) {
                    intent = new Intent("UID_PASSWORD_ERR");
                    intent.putExtra("STAT", "NICKNAME");
                } else if (((String) outerObj.get("ERR")).equalsIgnoreCase("EMAIL")) {
                    intent = new Intent("UID_PASSWORD_ERR");
                    intent.putExtra("STAT", "EMAIL");
                } else if (((String) outerObj.get("ERR")).equalsIgnoreCase("TEL")) {
                    intent = new Intent("UID_PASSWORD_ERR");
                    intent.putExtra("STAT", "TEL");
                } else {
                    intent = new Intent("UID_PASSWORD_ERR");
                    intent.putExtra("STAT", "ERR");
                }
            } else {
                intent = new Intent("UID_PASSWORD_ERR");
                intent.putExtra("STAT", "ERR");

            }

            // Every branch that reaches this line adds the empty ERR extra, the same shape as the
            // Bundles returned on the caller's side.
            intent.putExtra("ERR", "");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        // A response without RESULT skips the whole block and sends nothing.
        return null;
    }

    /**
     * Runs the same type and data checks as updateProfileField, then checks the reset code and the
     * new password pair. It posts DATA, CODE, PASSWORD and PASSWORDR along with the values given
     * to Utils.params, and the replies come on UID_PASSWORD_CONFORM_OK or
     * UID_PASSWORD_CONFORM_ERR.
     */
    public Bundle confirmPasswordReset(String _type, String _data, String _code, String _password, String _passwordr) {
        Bundle data = new Bundle();

        if (busy) {
            data.putString("STAT", "RE");
        } else if(ChatData.enabled){
            if (_type.equalsIgnoreCase("NICKNAME")) {
                if (_data == null || _data.length() < 2 || _data.length() > 20 || !Utils.matches("^([a-zA-Z0-9])+([_.-])?([a-zA-Z0-9])+$", _data)) {
                    data.putString("STAT", "NICKNAME");
                    data.putString("ERR", "");
                    return data;
                }
            } else if (_type.equalsIgnoreCase("EMAIL")) {
                if (_data == null || _data.length() < 6 || _data.length() > 100 || !Utils.matches("^([a-zA-Z0-9_.-])+@(([a-zA-Z0-9-])+\\.)+([a-zA-Z0-9]{2,4})+$", _data)) {
                    data.putString("STAT", "EMAIL");
                    data.putString("ERR", "");
                    return data;
                }
            } else if (_type.equalsIgnoreCase("TEL")) {
                if (_data == null || _data.length() < 6 || _data.length() > 15 || !Utils.matches("^[0-9]+$", _data)) {
                    data.putString("STAT", "TEL");
                    data.putString("ERR", "");
                    return data;
                }
            } else {
                data.putString("STAT", "SYS");
                data.putString("ERR", "");
                return data;
            }

            // The code must be exactly 8 lowercase letters or digits: "a1b2c3d4" passes and
            // "A1B2C3D4" fails. Only the first check that fails sets STAT.
            if (_code == null || _code.length() != 8 || !Utils.matches("^[a-z0-9]+$", _code)) {
                data.putString("STAT", "CODE");
            } else if (_password == null || (_password.length() != 32 && (_password.length() < 6 || _password.length() > 20)) || !Utils.matches("^([a-zA-Z0-9])+([_.-])?([a-zA-Z0-9])+$", _password)) {
                data.putString("STAT", "PASSWORD");
            } else if (!_passwordr.equalsIgnoreCase(_password)) {
                data.putString("STAT", "PASSWORDR");
            } else {

                busy = true;
                HashMap<String, String> params = Utils.params("PUT", "PASSWORD_CONFORM", "TYPE", _type);

                params.put("DATA", _data);
                params.put("CODE", _code);
                params.put("PASSWORD", _password);
                params.put("PASSWORDR", _passwordr);

                final String url = Utils.buildUrl(new StringBuilder().append(ChatData.config.hosts.get(0)).append("/API/"), ChatData.config.apiPath, "/u_password.phtml");
                String logMsg = ":URL:" + url + ":PARAMS:" + params;

                final HashMap<String, String> params_ = params;

                Thread threadStats = new Thread(new Runnable() {
                    public void run() {

                        // Same worker pattern as in updateProfileField, except that failures are
                        // broadcast on UID_PASSWORD_CONFORM_ERR.
                        byte[] result = HttpHelper.postForm(url, params_);
                        if (result != null) {
                            String logMsg = Utils.log("DATA:").append(new String(result)).toString();
                            // Cleared before parsing, as in updateProfileField, so the next
                            // request is not held up by a bad reply.
                            busy = false;
                            try {
                                JSONObject outerObj = new JSONObject(new String(result));
                                handleConfirmResult(outerObj);
                            } catch (JSONException e) {
                                logMsg = "JSON ERROR : " + e;
                                Intent i = new Intent("UID_PASSWORD_CONFORM_ERR");
                                i.putExtra("STAT", "SYS");
                                i.putExtra("ERR", "");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                            }

                        } else {
                            busy = false;
                            Intent i = Utils.intentOf("UID_PASSWORD_CONFORM_ERR", "STAT", "NETWORK", "ERR", "");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                        }
                    }
                });
                threadStats.start();

                // Null means the outcome will arrive as a broadcast.
                return null;
            }
        }else {
            data.putString("STAT", "NETWORK");
        }
        // Failures on the code, password or repeat fall through to here, as do RE and NETWORK; the
        // type and data checks already returned with their own ERR.
        data.putString("ERR", "");
        return data;
    }

    /**
     * Works like handleUpdateResult but for the reset confirmation, and for RESULT "3" it also
     * passes through an ERR of CODE. Example: {"RESULT":"3","ERR":"time"} broadcasts
     * UID_PASSWORD_CONFORM_ERR with STAT TIME, while a reply without RESULT sends nothing. It
     * always returns null.
     */
    public Object handleConfirmResult(JSONObject outerObj) throws JSONException {
        Intent intent;
        if (outerObj.has("RESULT")) {

            if (((String) outerObj.get("RESULT")).equalsIgnoreCase("1")) {
                intent = new Intent("UID_PASSWORD_CONFORM_OK");
                intent.putExtra("STAT", "OK");
            } else if (((String) outerObj.get("RESULT")).equalsIgnoreCase("3")) {

                if (!outerObj.has("ERR")) {
                    return null;
                }

                if (((String) outerObj.get("ERR")).equalsIgnoreCase("CODE")) {
                    intent = new Intent("UID_PASSWORD_CONFORM_ERR");
                    intent.putExtra("STAT", "CODE");
                } else if (((String) outerObj.get("ERR")).equalsIgnoreCase("TIME")) {
                    intent = new Intent("UID_PASSWORD_CONFORM_ERR");
                    intent.putExtra("STAT", "TIME");
                } else if (((String) outerObj.get("ERR")).equalsIgnoreCase("NICKNAME")) {
                    intent = new Intent("UID_PASSWORD_CONFORM_ERR");
                    intent.putExtra("STAT", "NICKNAME");
                } else if (((String) outerObj.get("ERR")).equalsIgnoreCase("EMAIL")) {
                    intent = new Intent("UID_PASSWORD_CONFORM_ERR");
                    intent.putExtra("STAT", "EMAIL");
                } else if (((String) outerObj.get("ERR")).equalsIgnoreCase("TEL")) {
                    intent = new Intent("UID_PASSWORD_CONFORM_ERR");
                    intent.putExtra("STAT", "TEL");
                } else {
                    intent = new Intent("UID_PASSWORD_CONFORM_ERR");
                    intent.putExtra("STAT", "ERR");
                }
            } else {
                intent = new Intent("UID_PASSWORD_CONFORM_ERR");
                intent.putExtra("STAT", "ERR");

            }

            intent.putExtra("ERR", "");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        return null;
    }

    // Other names callers use for the two u_password requests: UID_PASSWORD_FORM (queryPassword)
    // and UID_PASSWORD_CONFORM_FORM (resetPassword).
    public Bundle queryPassword(String _type, String _data) {
        // Passes everything through, so the Bundle or null comes straight from updateProfileField.
        return updateProfileField(_type, _data);
    }

    public Bundle resetPassword(String _type, String _data, String _code, String _password, String _passwordr) {
        // Passes all five arguments unchanged to confirmPasswordReset and returns its result.
        return confirmPasswordReset(_type, _data, _code, _password, _passwordr);
    }
}
