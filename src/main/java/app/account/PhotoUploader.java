/*
 * Checks photo-upload arguments on the caller's thread, then posts the image file with UID,
 * PASSWORD and FILE_TYPE form fields to the a_photo.phtml endpoint on a new background thread. A
 * synchronous failure comes back as a Bundle with a STAT code and an empty ERR. Once the upload
 * has started, the call returns null and the outcome arrives later as a local broadcast,
 * A_PHOTO_UPLOAD_OK or A_PHOTO_UPLOAD_ERR. The uploading flag is shared between the caller and the
 * worker and turns away overlapping calls. A successful reply also overwrites the profile fields
 * in ChatData.userInfo.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.chat.ChatMessageHandler;
import app.model.ChatData;
import app.util.DebugLog;
import tv.solvolor.J1.APP;

public class PhotoUploader {
    /**
     * Kept only to obtain the LocalBroadcastManager that delivers upload results.
     */
    public Context context = null;
    /**
     * Set to true just before the worker starts and set back to false by the worker once
     * HttpHelper returns. While it is true, uploadPhoto answers STAT RE.
     */
    public Boolean uploading = false;
    /**
     * The chatHandler argument is not stored; only the context is kept.
     */
    public PhotoUploader(Context context, ChatMessageHandler chatHandler) {
        this.context = context;
    }

    /**
     * The checks run in a fixed order and only the first failing one is reported: busy, network
     * disabled, UID, password, then file existence. It returns null when the upload was started
     * and a STAT/ERR Bundle otherwise.
     */
    public Bundle uploadPhoto(final String uid, final String password, final File file, final String fieldName, final String file_type) {
        Bundle extras = new Bundle();
        if (uploading) {
            extras.putString("STAT", "RE");  // 重复操作
        } else if (false == ChatData.enabled) {
            extras.putString("STAT", "NETWORK"); // 网络错误
        } else if ((null == uid) || (uid.length() == 0) || (false == DebugLog.matches("^[0-9]+$",uid))) {
            extras.putString("STAT", "UID");     // ID 格式错误
        } else if ((null == password) || (((password.length() != 32)&&(password.length() < 6 || password.length() > 20)) || false == DebugLog.matches("^([a-zA-Z0-9])+([_.-])?([a-zA-Z0-9])+$", password) )) {
            extras.putString("STAT", "PASSWORD");// 密码格式错误( 6~20 英文及数字，或 32英文 )
        } else if (false == file.exists()) {
            extras.putString("STAT", "FILE_PATH");// 图片文件路径错误
        } else  {
            // Raised before the thread starts so that a second call arriving while the request is
            // in flight is rejected with RE.
            uploading = true;

            final HashMap params = DebugLog.mapOf("UID", uid, "PASSWORD", password);
            String file_type_str = "FILE_TYPE";
            params.put(file_type_str, file_type);

            // The endpoint is built from the first entry of ChatData.server.hosts, the /API/
            // segment, apiPath and /a_photo.phtml.
            final String url = DebugLog.concat(new StringBuilder().append(ChatData.server.hosts.get(0)).append("/API/"), ChatData.server.apiPath, "/a_photo.phtml");

            String urlLog = ":URL:" + url + ":PARAMS:" + params;

            new Thread(new Runnable() {
                public void run() {
                	String file_cmd = "APHOTO";
                    // Blocks this worker until the upload completes. A null result is handled
                    // below as a network failure.
                    byte[] photo_bytes = HttpHelper.uploadImage(url, params, file_cmd, fieldName, file);
                    if (null != photo_bytes) {
                        DebugLog.builder("DATA:").append(new String(photo_bytes)).toString();

                        // Cleared before parsing, so a malformed reply still frees the uploader
                        // for the next call.
                        uploading = false;

                        try {
                            JSONObject json = new JSONObject(new String(photo_bytes));

                            handleUploadResult( json );

                        } catch (JSONException ex) {
                            // An unparsable body, or a JSONException thrown by handleUploadResult
                            // such as a missing RESULT key, is reported as STAT SYS.
                            String errorLog = "JSON ERROR : " + ex;

                            Intent intent = new Intent("A_PHOTO_UPLOAD_ERR");
                            String stat_str = "STAT";
                            String sys_str = "SYS";
                            intent.putExtra(stat_str, sys_str);

                            String err_str = "ERR";
                            String emptyString = "";
                            intent.putExtra(err_str, emptyString);
                            LocalBroadcastManager.getInstance(context).sendBroadcast( intent);
                        }

                    } else {
                    	// With no response at all, the flag is cleared and the failure is
                    	// broadcast as STAT NETWORK.
                    	uploading = false;

                        Intent intent = new Intent("A_PHOTO_UPLOAD_ERR");
                        String stat_str = "STAT";
                        String network_str = "NETWORK";
                        intent.putExtra(stat_str, network_str);

                        String err_str = "ERR";
                        String emptyString = "";
                        intent.putExtra(err_str, emptyString);
                        LocalBroadcastManager.getInstance(context).sendBroadcast( intent );
                    }
                }
            }).start();
            // Null tells the caller the result will arrive only through the broadcast.
            return null;
        }

        // Reached only by validation failures. Here ERR is always the empty string, matching the
        // broadcasts.
        String err_str = "ERR";
        String emptyString = "";
        extras.putString(err_str, emptyString);

        return extras;
    }

    /**
     * Turns a parsed server reply into one broadcast, and only when the reply has an ERR key.
     * PASSWORD, FILE_SIZE, FILE_WH and FILE_TYPE each map to the same STAT code. RESULT is read
     * only when ERR matches none of them: "1" means success, and anything else becomes STAT ERR.
     * It runs on the upload worker thread.
     */
    public Object handleUploadResult(JSONObject json) throws JSONException {

        Intent intent = null;

        String err_str = "ERR";
        String stat_str = "STAT";

        String result_str = "RESULT";

        if( json.has(err_str) ) {
            if( ((String)json.get(err_str)).equalsIgnoreCase("PASSWORD") ) {
                String password_str = "PASSWORD";
                intent = new Intent("A_PHOTO_UPLOAD_ERR");
                intent.putExtra(stat_str, password_str); // 密码无效
            } else if( ((String)json.get(err_str)).equalsIgnoreCase("FILE_SIZE") ){
                String file_size_str = "FILE_SIZE";
                intent = new Intent("A_PHOTO_UPLOAD_ERR");
                intent.putExtra(stat_str, file_size_str); // 檔案太大
            } else if( ((String)json.get(err_str)).equalsIgnoreCase("FILE_WH") ){
                String file_wh_str = "FILE_WH";
                intent = new Intent("A_PHOTO_UPLOAD_ERR");
                intent.putExtra(stat_str, file_wh_str); // 長,寬不合法
            } else if( ((String)json.get(err_str)).equalsIgnoreCase("FILE_TYPE") ){
                String file_type_str = "FILE_TYPE";
                intent = new Intent("A_PHOTO_UPLOAD_ERR");
                intent.putExtra(stat_str, file_type_str); // 類型不合法
            } else if( ((String)json.get(result_str)).equalsIgnoreCase("1") ) {
                // Each profile field missing from the reply is stored as an empty string, so
                // earlier values are overwritten rather than kept.
                ChatData.userInfo.uid = json.has("UID") ? json.getString("UID") : "";
                ChatData.userInfo.uidType = json.has("UID_TYPE") ? json.getString("UID_TYPE") : "";
                ChatData.userInfo.language = json.has("A_CA") ? json.getString("A_CA") : "";
                ChatData.userInfo.aCountry = json.has("A_COUNTRY") ? json.getString("A_COUNTRY") : "";
                ChatData.userInfo.aTitle = json.has("A_TITLE") ? json.getString("A_TITLE") : "";
                ChatData.userInfo.aMemo = json.has("A_MEMO") ? json.getString("A_MEMO") : "";
                ChatData.userInfo.aPhoto = json.has("A_PHOTO") ? json.getString("A_PHOTO") : "";
                // The raw A_PHOTO value is replaced by the form that APP.instance.toPhotoUrl
                // returns.
                ChatData.userInfo.aPhoto = APP.instance.toPhotoUrl(ChatData.userInfo.aPhoto);


                String photo_upload_ok_str = "A_PHOTO_UPLOAD_OK";
                String ok_str = "OK";
                // DebugLog.intent is given the success action and the STAT/OK pair for the
                // broadcast.
                intent = DebugLog.intent( photo_upload_ok_str, stat_str, ok_str );
            } else {
                String a_photo_upload_err_str = "A_PHOTO_UPLOAD_ERR";
                String err_err_str = "ERR";
                intent = DebugLog.intent( a_photo_upload_err_str, stat_str, err_err_str );
            }
            // Every broadcast from this class carries an empty ERR extra, so receivers can read
            // both keys on any outcome.
            intent.putExtra("ERR", "");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

        return null;
    }


    // Other name callers use for uploadPhoto: LOADING uploads the host photo with upload(...).
    public Bundle upload(final String uid, final String password, final File file, final String fieldName, final String file_type) {
        // Pure delegation, so the same busy flag, checks and null-or-Bundle return contract apply.
        return uploadPhoto(uid, password, file, fieldName, file_type);
    }
}
