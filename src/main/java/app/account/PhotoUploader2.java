/*
 * Checks a photo upload on the caller's thread, then sends the file and the account credentials to
 * the u_photo endpoint from a background thread. uploadPhoto returns a Bundle with a STAT code
 * when it refuses, or null once the upload has started. The worker parses the reply and passes it
 * to handleUploadResult, which on success stores the new photo address in ChatData.userInfo.photo
 * and broadcasts the outcome. The busy flag allows one upload at a time.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.chat.ChatMessageHandler;
import app.model.ChatData;
import app.util.Utils;
import tv.solvolor.J1.APP;
import android.support.v4.content.LocalBroadcastManager;

public class PhotoUploader2 {

    // true while an upload is in flight
    public Boolean busy = false;
    public Context context;

    public PhotoUploader2(Context _context, ChatMessageHandler _chatMessageHandler) {
        context = _context;
    }

    /**
     * The checks run in the order busy, enabled, uid (non-empty, digits only), password (exactly
     * 32 characters or 6 to 20, nickname-style pattern), then whether the file exists, and the
     * first failure sets STAT. For example, uid "12a" gives STAT UID.
     */
    public Bundle uploadPhoto(final String uid, final String password, final File file, final String fileName, final String fileType) {

        Bundle data = new Bundle();

        if (busy) {
            data.putString("STAT", "RE");
        } else if(!ChatData.enabled){
            data.putString("STAT", "NETWORK");
        } else if (uid == null || uid.length() == 0 || !Utils.matches("^[0-9]+$", uid)) {
            data.putString("STAT", "UID");
        } else if (password == null || (password.length() != 32 && (password.length() < 6 || password.length() > 20)) || !Utils.matches("^([a-zA-Z0-9])+([_.-])?([a-zA-Z0-9])+$", password)) {
            data.putString("STAT", "PASSWORD");
        } else if (!file.exists()) {
            data.putString("STAT", "FILE_PATH");
        } else {

            // Set before the worker starts; the worker clears it after the upload returns or
            // fails.
            busy = true;
            HashMap<String, String> params = Utils.params("UID", uid, "PASSWORD", password);
            params.put("FILE_TYPE", fileType);

            final String url = Utils.buildUrl(new StringBuilder().append(ChatData.config.hosts.get(0)).append("/API/"), ChatData.config.apiPath, "/u_photo.phtml");
            String logMsg = ":URL:" + url + ":PARAMS:" + params;

            final HashMap<String, String> params_ = params;

            Thread threadStats = new Thread(new Runnable() {
                public void run() {

                    // The file goes up as the UPHOTO part under fileName, next to the form values.
                    // A null result is reported as STAT NETWORK.
                    byte[] result = HttpHelper.uploadImage(url, params_, "UPHOTO", fileName, file);
                    if (result != null) {
                        String logMsg = Utils.log("DATA:").append(new String(result)).toString();
                        busy = false;
                        try {
                            // A JSONException here, whether from parsing or from the handler,
                            // becomes STAT SYS on UID_PHOTO_UPLOAD_ERR.
                            handleUploadResult(new JSONObject(new String(result)));
                        } catch (JSONException e) {
                            logMsg = "JSON ERROR : " + e;
                            Intent i = new Intent("UID_PHOTO_UPLOAD_ERR");
                            i.putExtra("STAT", "SYS");
                            i.putExtra("ERR", "");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                            return;
                        }
                    } else {
                        busy = false;
                        Intent i = new Intent("UID_PHOTO_UPLOAD_ERR");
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
        data.putString("ERR", "");
        return data;
    }

    /**
     * Acts only when the reply has an ERR key. The known values PASSWORD, FILE_SIZE, FILE_WH and
     * FILE_TYPE pass through as STAT; otherwise RESULT "1" counts as success and anything else
     * gives STAT ERR. A reply with no ERR key broadcasts nothing. If RESULT is missing on that
     * path, get throws and the worker reports SYS.
     */
    public Object handleUploadResult(JSONObject outerObj) throws JSONException {
        Intent intent;
        if (outerObj.has("ERR")) {

            if (((String) outerObj.get("ERR")).equalsIgnoreCase("PASSWORD")) {
                intent = new Intent("UID_PHOTO_UPLOAD_ERR");
                intent.putExtra("STAT", "PASSWORD");
            } else if (((String) outerObj.get("ERR")).equalsIgnoreCase("FILE_SIZE")) {
                intent = new Intent("UID_PHOTO_UPLOAD_ERR");
                intent.putExtra("STAT", "FILE_SIZE");
            } else if (((String) outerObj.get("ERR")).equalsIgnoreCase("FILE_WH")) {
                intent = new Intent("UID_PHOTO_UPLOAD_ERR");
                intent.putExtra("STAT", "FILE_WH");
            } else if (((String) outerObj.get("ERR")).equalsIgnoreCase("FILE_TYPE")) {
                intent = new Intent("UID_PHOTO_UPLOAD_ERR");
                intent.putExtra("STAT", "FILE_TYPE");
            } else if (((String) outerObj.get("RESULT")).equalsIgnoreCase("1")) {
                // A missing PHOTO gives an empty string, which is still passed through
                // APP.instance.toPhotoUrl before it is stored.
                ChatData.userInfo.photo = (outerObj.has("PHOTO")) ? outerObj.getString("PHOTO") : "";
                ChatData.userInfo.photo = APP.instance.toPhotoUrl(ChatData.userInfo.photo);
                intent = Utils.intentOf("UID_PHOTO_UPLOAD_OK", "STAT", "OK");
            } else {
                intent = Utils.intentOf("UID_PHOTO_UPLOAD_ERR", "STAT", "ERR");
            }
            intent.putExtra("ERR", "");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        return null;
    }

    // Other name callers use for uploadPhoto: LOADING uploads the member photo with upload(...).
    public Bundle upload(final String uid, final String password, final File file, final String fileName, final String fileType) {
        // Passes all arguments unchanged to uploadPhoto.
        return uploadPhoto(uid, password, file, fileName, fileType);
    }
}
