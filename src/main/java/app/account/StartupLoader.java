/*
 * Fetches start-up data from the server's u_init endpoint and merges it into the shared ChatData
 * collections, announcing each change through local broadcasts. requestInit checks
 * ChatData.enabled, builds the form fields from ChatData.config and the APP singleton, and posts
 * them on a new worker thread. The worker parses the reply and hands it to handleResponse, or
 * broadcasts UID_VER_ERR when the post or the parse fails. handleResponse reads RESULT, then walks
 * the A, GIFT, STICK, BUY and V arrays in that order, inserting or updating HostInfo, GiftInfo,
 * RoomItem, BuyRecord and VersionRecord entries, and for RESULT 1 or 3 it ends with a single
 * status broadcast. The requesting flag stops a second request from starting while one is in
 * flight, and check is a second entry point into requestInit.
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

import tv.solvolor.J1.APP;
import app.chat.ChatMessageHandler;
import app.model.BuyRecord;
import app.model.ChatData;
import app.model.GiftInfo;
import app.model.HostInfo;
import app.model.RoomItem;
import app.model.VersionRecord;

/**
 * Instances keep only the context used for broadcasts, the app singleton and the in-flight flag;
 * everything parsed is written into ChatData's static collections or onto app.
 */
public class StartupLoader {
    public Context context;
    public APP app = null;
    /**
     * True from the moment a request is accepted until its worker has finished with the reply;
     * requestInit returns null without doing anything while it is set. It is volatile so the
     * worker thread's reset is seen by the thread that calls requestInit.
     */
    public volatile Boolean requesting = false;

    /**
     * Stores only the context and the APP singleton; the ChatMessageHandler argument is not kept.
     */
    public StartupLoader(Context context, ChatMessageHandler chatMessageHandler) {
        this.app = (APP) APP.instance;
        this.context = context;
    }

    /**
     * Returns a Bundle only when the network check fails (STAT NETWORK, ERR empty). Otherwise it
     * returns null, either at once because a request is in flight or right after starting the
     * worker, so callers learn the outcome only from the UID_VER_OK and UID_VER_ERR broadcasts.
     */
    public Bundle requestInit(String url, String params) {

        Intent intent;
        Bundle extras = new Bundle();

        if (requesting)
            return null;

        //網路偵測
        if (!ChatData.enabled) {
            extras.putString("STAT", "NETWORK");
            extras.putString("ERR", "");
            // The NETWORK_STATUS_ACTION intent carries no extras; STAT and ERR exist only in the
            // returned Bundle. requesting is not set on this path, so a retry can start
            // immediately.
            intent = new Intent("NETWORK_STATUS_ACTION");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            return extras;
        }

        // Set before the worker starts, so a second call made while this one is in flight returns
        // null at once. Both worker paths clear it once the response has been applied or rejected.
        requesting = true;
        // The url argument is not the address that is posted to: it travels as the M field, and R
        // carries params. SYS_LANG and VER are sent as the decimal strings of config.mode and
        // config.version.
        final HashMap<String, String> postMap = new HashMap<>();
        postMap.put("M", url);
        postMap.put("R", params);
        postMap.put("OS", "ANDROID");
        postMap.put("DID", app.deviceId);
        postMap.put("FID", ChatData.config.fid);
        postMap.put("WEBID", ChatData.config.webId);
        postMap.put("SYS_LANG", String.valueOf(ChatData.config.mode));
        postMap.put("VER", String.valueOf(ChatData.config.version));
        postMap.put("ZRID", app.zegoRoomId);
        postMap.put("ZUID", app.zegoUserId);

        // Only the first entry of baseUrls is used.
        final String baseUrl = ChatData.config.baseUrls.get(0);
        String path = ChatData.config.apiPath;
        String fileName = "/u_init.phtml";
        // The address takes the form base + "/API/" + apiPath + "/u_init.phtml"; for example, base
        // B and apiPath p give B/API/p/u_init.phtml.
        String api = new StringBuilder().append(baseUrl).append("/API/").append(path).append(fileName).toString();


        String msg = ":URL:" + api + ":PARAMS:" + postMap;
        final String requestUrl = api;
        // Each accepted call starts its own thread, so handleResponse runs off the caller's thread
        // and writes ChatData from there. LocalBroadcastManager delivers the resulting intents to
        // receivers on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                Intent intent;
                // A null body is treated as a network failure and leads to the NETWORK branch
                // below.
                byte[] body = HttpHelper.postForm(requestUrl, postMap);

                if (body != null) {
                    //body is a byte array
                    String text = new StringBuilder("DATA:").append(new String(body)).toString();
                    // Cleared only after handleResponse has finished, so a new request cannot
                    // start while this response is still being applied.
                    try {
                        // The body is decoded with the platform default charset, which is UTF-8 on
                        // Android.
                        JSONObject JSON_DATA = new JSONObject(new String(body));
                        // handleResponse sends its own status broadcast, so the success path
                        // returns here and skips the shared send at the end; the finally block
                        // still clears requesting.
                        handleResponse(JSON_DATA);
                        return;
                    } catch (JSONException e) {
                        // Reached both when the body is not valid JSON and when handleResponse
                        // throws JSONException partway through, for example on a GIFT element that
                        // is not an object or a BUY entry without POINT1. Entries merged before
                        // the throw stay in ChatData, and receivers get STAT SYS.
                        String msg = "JSON ERROR : " + e;
                        intent = new Intent("UID_VER_ERR");
                        intent.putExtra("STAT", "SYS");
                    } finally {
                        requesting = false;
                    }
                } else {
                    // Cleared before the broadcast, so a receiver reacting to UID_VER_ERR can
                    // start a new request.
                    requesting = false;
                    intent = new Intent("UID_VER_ERR");
                    intent.putExtra("STAT", "NETWORK");
                }
                // Shared tail for the two error paths: the intent carries STAT SYS or NETWORK and
                // an empty ERR.
                intent.putExtra("ERR", "");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }).start();
        return null;
    }

    /**
     * Every return yields null; the result is reported only by broadcast. A reply without RESULT
     * gives UID_VER_ERR with STAT ERR. RESULT "1" (ignoring case) merges the arrays and gives
     * UID_VER_OK with STAT VER_OK. RESULT "3" gives UID_VER_ERR with STAT ERR. Any other value
     * returns with no broadcast at all. It does not touch requesting, so a direct call leaves that
     * flag alone.
     */
    public Object handleResponse(JSONObject JSON_DATA) throws JSONException {
        HostInfo HOST = null;
        GiftInfo GIFT = null;
        RoomItem RI = null;
        BuyRecord BUY = null;
        VersionRecord VER = null;

        Intent intent;

        if (!JSON_DATA.has("RESULT")) {
            intent = new Intent("UID_VER_ERR");
            intent.putExtra("STAT", "ERR");
            intent.putExtra("ERR", "");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            return null;
        }
        // RESULT is cast to String, so a reply that sends it as a JSON number throws
        // ClassCastException instead of matching "1" or "3".
        if ((JSON_DATA.has("RESULT")) && (((String) JSON_DATA.get("RESULT")).equalsIgnoreCase("1"))) {
            if (JSON_DATA.has("IP_CODE"))
                ChatData.user.ipCode = (String) JSON_DATA.get("IP_CODE");

            // The token replaces whatever app.zegoToken held before; a reply without ZTOKEN leaves
            // the old value in place.
            if (JSON_DATA.has("ZTOKEN")) {
                String text = new StringBuilder(":::::Z0:::::JSON_DATA.getString(\"ZTOKEN\"):").append(JSON_DATA.getString("ZTOKEN")).toString();
                this.app.zegoToken = JSON_DATA.getString("ZTOKEN");
            }
            //A  NAMES

            if (JSON_DATA.has("A") && (JSON_DATA.get("A") instanceof JSONArray)) {

                // The array is read only when A is present and is a JSONArray; a missing A, or an
                // A of any other type, leaves the host lists unchanged.
                JSONArray A_JSON_ARAAY = JSON_DATA.getJSONArray("A");

                for (int i = 0; i < A_JSON_ARAAY.length(); i++) {
                    // Elements of A that are not objects are skipped silently. GIFT, STICK, BUY
                    // and V instead use getJSONObject, which throws on such elements.
                    if (A_JSON_ARAAY.get(i) instanceof JSONObject) {
                        JSONObject JSON = A_JSON_ARAAY.getJSONObject(i);
                        //檢查是否為空值
                        Iterator it = JSON.keys();
                        // Keys whose value is JSON null are removed through the key iterator. The
                        // has() checks below then treat them as absent, so each field falls back
                        // to "" or 0 instead of reading the null marker.
                        while (it.hasNext()) {
                            String key = it.next().toString();
                            if (JSON.isNull(key)) {
                                String msg = new StringBuilder("KEY '").append(key).append("' is null!").toString();
                                it.remove();
                            }
                        }


                        HOST = new HostInfo();

                        HOST.aid = JSON.has("AID") ? JSON.getString("AID") : "";
                        HOST.stat = JSON.has("STAT") ? JSON.getInt("STAT") : 0;
                        HOST.title = JSON.has("TITLE") ? JSON.getString("TITLE") : "";
                        HOST.memo = JSON.has("MEMO") ? JSON.getString("MEMO") : "";
                        HOST.uid = JSON.has("UID") ? JSON.getString("UID") : "";
                        HOST.name = JSON.has("NAME") ? JSON.getString("NAME") : "";
                        HOST.sex = JSON.has("SEX") ? JSON.getString("SEX") : "";
                        HOST.uphoto = JSON.has("UPHOTO") ? JSON.getString("UPHOTO") : "";
                        // uphoto and photo are kept in their resolved form. The update branch
                        // below copies these resolved values instead of re-reading the raw JSON,
                        // so it compares resolved values with resolved values.
                        HOST.uphoto = app.resolveUrl(HOST.uphoto);
                        HOST.photo = JSON.has("PHOTO") ? JSON.getString("PHOTO") : "";
                        HOST.photo = app.resolveUrl(HOST.photo);
                        HOST.up5 = JSON.has("UP5") ? JSON.getString("UP5") : "";
                        HOST.online = JSON.has("ONLINE") ? JSON.getInt("ONLINE") : 0;
                        HOST.nu = JSON.has("NU") ? JSON.getInt("NU") : 0;

                        // NU1 to NU3 are read but not stored. Their only effect is that a value
                        // getInt cannot convert throws JSONException.
                        if (JSON.has("NU1")) JSON.getInt("NU1");
                        if (JSON.has("NU2")) JSON.getInt("NU2");
                        if (JSON.has("NU3")) JSON.getInt("NU3");

                        HOST.cam = JSON.has("CAM") ? JSON.getInt("CAM") : 0;
                        HOST.mic = JSON.has("MIC") ? JSON.getInt("MIC") : 0;
                        HOST.say = JSON.has("SAY") ? JSON.getInt("SAY") : 0;
                        HOST.pay1 = JSON.has("PAY1") ? JSON.getInt("PAY1") : 0;
                        HOST.pay2 = JSON.has("PAY2") ? JSON.getInt("PAY2") : 0;
                        HOST.pay3 = JSON.has("PAY3") ? JSON.getInt("PAY3") : 0;
                        HOST.r5 = JSON.has("R5") ? JSON.getString("R5") : "";
                        HOST.ar4 = JSON.has("AR4") ? JSON.getString("AR4") : "";


                        int j = -1;

                        // Linear search of SENT_LIST by aid, ignoring case. If the loop runs to
                        // the end without a match, j equals the list size, and the following line
                        // turns that into -1.
                        for (j = 0; j < ChatData.SENT_LIST.size(); j++) {
                            if (ChatData.SENT_LIST.get(j).aid.equalsIgnoreCase(HOST.aid)) {
                                // An aid already in SENT_LIST is never added again. It keeps its
                                // entry when stat is 0 or 1 and cam or online is 1; otherwise it
                                // is removed and j becomes -99. Either way the add below is skipped.
                                if (
                                        (HOST.stat == 1 || HOST.stat == 0)
                                                && (HOST.cam == 1 || HOST.online == 1)
                                        ) {

                                } else {
                                    ChatData.SENT_LIST.remove(j);
                                    j = -99;
                                }
                                break;
                            }
                        }
                        // not found
                        if (j == ChatData.SENT_LIST.size()) j = -1;

                        // Only an aid not already in SENT_LIST can be added, and only when stat is
                        // 0 or 1 and both cam and online are 1. Example: a new aid with stat 1,
                        // cam 1 and online 0 is left out, while the same values for an aid already
                        // listed keep it, because the keep test needs only one of cam or online.
                        if (j != -99 && j == -1) {
                            if (
                                    (HOST.stat == 1 || HOST.stat == 0)
                                            && HOST.cam == 1 && HOST.online == 1
                                    ) {
                                ChatData.SENT_LIST.add(HOST);
                            }
                        }

                        j = -1;

                        // Same search pattern over USER_LIST, by aid and ignoring case. Unlike
                        // SENT_LIST, nothing is ever removed from USER_LIST here.
                        for (j = 0; j < ChatData.USER_LIST.size(); j++) {
                            if (ChatData.USER_LIST.get(j).aid.equalsIgnoreCase(HOST.aid)) {
                                break;
                            }
                        }
                        // not found
                        if (j == ChatData.USER_LIST.size()) j = -1;

                        // Stamped before the branch, so both the inserted entry and the A_UPDATA
                        // payload carry the time this reply was processed.
                        HOST.updated = System.currentTimeMillis();

                        // A new aid is appended, and the HOST object itself goes out as the
                        // Serializable DATA extra of A_INSERT.
                        if (j == -1) {
                            ChatData.USER_LIST.add(HOST);
                            Intent itemIntent = new Intent("A_INSERT");
                            Bundle extras = new Bundle();
                            extras.putSerializable("DATA", HOST);
                            itemIntent.putExtras(extras);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(itemIntent);
                        } else {
                            // The stored entry is changed in place, one field at a time. Strings
                            // are compared with equalsIgnoreCase, so a change in letter case only
                            // (stored "ann", new "Ann") is neither written nor announced. SAY,
                            // PAY1 to PAY3, R5 and AR4 are not compared here, so they reach
                            // USER_LIST only when the aid is first inserted.
                            boolean update = false;
                            if (!ChatData.USER_LIST.get(j).aid.equalsIgnoreCase(HOST.aid)) {
                                ChatData.USER_LIST.get(j).aid = JSON.has("AID") ? JSON.getString("AID") : "";
                                update = true;
                            }

                            if (!ChatData.USER_LIST.get(j).title.equalsIgnoreCase(HOST.title)) {
                                ChatData.USER_LIST.get(j).title = JSON.has("TITLE") ? JSON.getString("TITLE") : "";
                                update = true;
                            }
                            if (!ChatData.USER_LIST.get(j).memo.equalsIgnoreCase(HOST.memo)) {
                                ChatData.USER_LIST.get(j).memo = JSON.has("MEMO") ? JSON.getString("MEMO") : "";
                                update = true;
                            }
                            if (!ChatData.USER_LIST.get(j).up5.equalsIgnoreCase(HOST.up5)) {
                                ChatData.USER_LIST.get(j).up5 = JSON.has("UP5") ? JSON.getString("UP5") : "";
                                update = true;
                            }
                            if (!ChatData.USER_LIST.get(j).uid.equalsIgnoreCase(HOST.uid)) {
                                ChatData.USER_LIST.get(j).uid = JSON.has("UID") ? JSON.getString("UID") : "";
                                update = true;
                            }
                            if (!ChatData.USER_LIST.get(j).name.equalsIgnoreCase(HOST.name)) {
                                ChatData.USER_LIST.get(j).name = JSON.has("NAME") ? JSON.getString("NAME") : "";
                                update = true;
                            }
                            if (!ChatData.USER_LIST.get(j).sex.equalsIgnoreCase(HOST.sex)) {
                                ChatData.USER_LIST.get(j).sex = JSON.has("SEX") ? JSON.getString("SEX") : "";
                                update = true;
                            }
                            if (!ChatData.USER_LIST.get(j).uphoto.equalsIgnoreCase(HOST.uphoto)) {
                                ChatData.USER_LIST.get(j).uphoto = HOST.uphoto;
                                update = true;
                            }
                            if (!ChatData.USER_LIST.get(j).photo.equalsIgnoreCase(HOST.photo)) {
                                ChatData.USER_LIST.get(j).photo = HOST.photo;
                                update = true;
                            }
                            // Integer fields are compared exactly; the new value is read again
                            // from JSON, which gives the same value HOST already holds.
                            if (ChatData.USER_LIST.get(j).stat != HOST.stat) {
                                ChatData.USER_LIST.get(j).stat = JSON.has("STAT") ? JSON.getInt("STAT") : 0;
                                update = true;
                            }
                            if (ChatData.USER_LIST.get(j).online != HOST.online) {
                                ChatData.USER_LIST.get(j).online = JSON.has("ONLINE") ? JSON.getInt("ONLINE") : 0;
                                update = true;
                            }
                            if (ChatData.USER_LIST.get(j).nu != HOST.nu) {
                                ChatData.USER_LIST.get(j).nu = JSON.has("NU") ? JSON.getInt("NU") : 0;
                                update = true;
                            }
                            if (ChatData.USER_LIST.get(j).cam != HOST.cam) {
                                ChatData.USER_LIST.get(j).cam = JSON.has("CAM") ? JSON.getInt("CAM") : 0;
                                update = true;
                            }
                            if (ChatData.USER_LIST.get(j).mic != HOST.mic) {
                                ChatData.USER_LIST.get(j).mic = JSON.has("MIC") ? JSON.getInt("MIC") : 0;
                                update = true;
                            }

                            // A_UPDATA goes out only if at least one compared field differed. Its
                            // payload is the freshly parsed HOST, not the stored entry that was
                            // just updated.
                            if (update == true) {
                                Intent itemIntent = new Intent("A_UPDATA");
                                Bundle extras = new Bundle();
                                extras.putSerializable("DATA", HOST);
                                itemIntent.putExtras(extras);
                                LocalBroadcastManager.getInstance(context).sendBroadcast(itemIntent);
                            }
                        }

                    }
                }
            }

            //GIFT
            if (JSON_DATA.has("GIFT") && (JSON_DATA.get("GIFT") instanceof JSONArray)) {

                // getJSONObject throws JSONException on an element that is not an object, which
                // ends handleResponse there; the worker then reports it as a SYS error.
                JSONArray GIFT_JSONARAAY = JSON_DATA.getJSONArray("GIFT");
                for (int i = 0; i < GIFT_JSONARAAY.length(); i++) {
                    JSONObject JSON = GIFT_JSONARAAY.getJSONObject(i);
                    //檢查是否為空值
                    Iterator it = JSON.keys();
                    while (it.hasNext()) {
                        String key = it.next().toString();
                        if (JSON.isNull(key)) {
                            String msg = new StringBuilder("KEY '").append(key).append("' is null!").toString();
                            it.remove();
                        }
                    }


                    GIFT = new GiftInfo();

                    GIFT.id = JSON.has("ID") ? JSON.getString("ID") : "";
                    GIFT.stat = JSON.has("STAT") ? JSON.getInt("STAT") : 0;
                    // much is read as a double and defaults to 0 when absent or stripped as null.
                    GIFT.much = JSON.has("MUCH") ? JSON.getDouble("MUCH") : 0;
                    GIFT.code = JSON.has("CODE") ? JSON.getString("CODE") : "";
                    GIFT.title = JSON.has("TITLE") ? JSON.getString("TITLE") : "";
                    GIFT.memo = JSON.has("MEMO") ? JSON.getString("MEMO") : "";
                    GIFT.url = JSON.has("URL") ? JSON.getString("URL") : "";
                    GIFT.photo = JSON.has("PHOTO") ? JSON.getString("PHOTO") : "";
                    GIFT.photo = app.resolveUrl(GIFT.photo);

                    int k = -1;
                    // giftCountMap maps a gift code to its index in GIFT_LIST. If that index
                    // points at an entry with a different code, both the mapping and that list
                    // entry are dropped, and the gift is then treated as new.
                    if (ChatData.giftCountMap.containsKey(GIFT.code)) {
                        k = ChatData.giftCountMap.get(GIFT.code);
                        if (!ChatData.GIFT_LIST.get(k).code.equalsIgnoreCase(GIFT.code)) {
                            ChatData.giftCountMap.remove(GIFT.code);
                            ChatData.GIFT_LIST.remove(k);
                            k = -1;
                        }
                    }

                    // A new gift is appended and its index is recorded as the size minus one: with
                    // three gifts already listed, the new one sits at index 3 and the map stores
                    // 3.
                    if (k == -1) {
                        ChatData.GIFT_LIST.add(GIFT);
                        ChatData.giftCountMap.put(GIFT.code, (ChatData.GIFT_LIST.size() - 1));

                        // Gift broadcasts carry each field as a separate extra instead of a
                        // Serializable object, so receivers read ID, STAT, MUCH, CODE, TITLE,
                        // MEMO, URL and PHOTO by key.
                        Bundle extras = new Bundle();
                        extras.putString("ID", GIFT.id);
                        extras.putInt("STAT", GIFT.stat);
                        extras.putDouble("MUCH", GIFT.much);
                        extras.putString("CODE", GIFT.code);
                        extras.putString("TITLE", GIFT.title);
                        extras.putString("MEMO", GIFT.memo);
                        extras.putString("URL", GIFT.url);
                        extras.putString("PHOTO", GIFT.photo);

                        Intent itemIntent = new Intent("GIFT_ICON_INSERT");
                        itemIntent.putExtras(extras);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(itemIntent);
                    } else {

                        // On an existing entry, id, much, code, title, memo, url and photo are
                        // compared. stat is neither compared nor stored, although the update
                        // extras send the new value. much is compared with exact double
                        // inequality.
                        boolean update = false;
                        if (!ChatData.GIFT_LIST.get(k).id.equalsIgnoreCase(GIFT.id)) {
                            ChatData.GIFT_LIST.get(k).id = JSON.has("ID") ? JSON.getString("ID") : "";
                            update = true;
                        }
                        if (ChatData.GIFT_LIST.get(k).much != GIFT.much) {
                            ChatData.GIFT_LIST.get(k).much = JSON.has("MUCH") ? JSON.getDouble("MUCH") : 0;
                            update = true;
                        }

                        if (!ChatData.GIFT_LIST.get(k).code.equalsIgnoreCase(GIFT.code)) {
                            ChatData.GIFT_LIST.get(k).code = JSON.has("CODE") ? JSON.getString("CODE") : "";
                            update = true;
                        }
                        if (!ChatData.GIFT_LIST.get(k).title.equalsIgnoreCase(GIFT.title)) {
                            ChatData.GIFT_LIST.get(k).title = JSON.has("TITLE") ? JSON.getString("TITLE") : "";
                            update = true;
                        }
                        if (!ChatData.GIFT_LIST.get(k).memo.equalsIgnoreCase(GIFT.memo)) {
                            ChatData.GIFT_LIST.get(k).memo = JSON.has("MEMO") ? JSON.getString("MEMO") : "";
                            update = true;
                        }
                        if (!ChatData.GIFT_LIST.get(k).url.equalsIgnoreCase(GIFT.url)) {
                            ChatData.GIFT_LIST.get(k).url = JSON.has("URL") ? JSON.getString("URL") : "";
                            update = true;
                        }
                        if (!ChatData.GIFT_LIST.get(k).photo.equalsIgnoreCase(GIFT.photo)) {
                            ChatData.GIFT_LIST.get(k).photo = GIFT.photo;
                            update = true;
                        }

                        // GIFT_ICON_UPDATA is sent only when a compared field changed, and its
                        // extras are built from the newly parsed GIFT.
                        if (update) {
                            Bundle extras = new Bundle();
                            extras.putString("ID", GIFT.id);
                            extras.putInt("STAT", GIFT.stat);
                            extras.putDouble("MUCH", GIFT.much);
                            extras.putString("CODE", GIFT.code);
                            extras.putString("TITLE", GIFT.title);
                            extras.putString("MEMO", GIFT.memo);
                            extras.putString("URL", GIFT.url);
                            extras.putString("PHOTO", GIFT.photo);

                            Intent itemIntent = new Intent("GIFT_ICON_UPDATA");
                            itemIntent.putExtras(extras);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(itemIntent);
                        }
                    }
                }
            }

            //STICK
            if (JSON_DATA.has("STICK") && (JSON_DATA.get("STICK") instanceof JSONArray)) {

                // STICK entries follow the gift scheme, but use levelMap as the code-to-index map
                // into levels and hold RoomItem objects, which have no much field.
                JSONArray STICK_JSONARAAY = JSON_DATA.getJSONArray("STICK");
                for (int i = 0; i < STICK_JSONARAAY.length(); i++) {
                    JSONObject JSON = STICK_JSONARAAY.getJSONObject(i);
                    //檢查是否為空值
                    Iterator it = JSON.keys();
                    while (it.hasNext()) {
                        String key = it.next().toString();
                        if (JSON.isNull(key)) {
                            String msg = new StringBuilder("KEY '").append(key).append("' is null!").toString();
                            it.remove();
                        }
                    }


                    RI = new RoomItem();

                    RI.id = JSON.has("ID") ? JSON.getString("ID") : "";
                    RI.stat = JSON.has("STAT") ? JSON.getInt("STAT") : 0;
                    RI.code = JSON.has("CODE") ? JSON.getString("CODE") : "";
                    RI.title = JSON.has("TITLE") ? JSON.getString("TITLE") : "";
                    RI.memo = JSON.has("MEMO") ? JSON.getString("MEMO") : "";
                    RI.url = JSON.has("URL") ? JSON.getString("URL") : "";
                    RI.photo = JSON.has("PHOTO") ? JSON.getString("PHOTO") : "";
                    RI.photo = app.resolveUrl(RI.photo);

                    int k = -1;
                    // As with gifts, a mapped index whose entry has a different code is discarded
                    // together with that entry, and the item is re-added at the end of levels.
                    if (ChatData.levelMap.containsKey(RI.code)) {
                        k = ChatData.levelMap.get(RI.code);
                        if (!ChatData.levels.get(k).code.equalsIgnoreCase(RI.code)) {
                            ChatData.levelMap.remove(RI.code);
                            ChatData.levels.remove(k);
                            k = -1;
                        }
                    }


                    // Both paths that reach the shared send at the bottom assign itemIntent and
                    // extras; the path with nothing changed leaves through continue instead.
                    Intent itemIntent;
                    Bundle extras;

                    if (k == -1) {
                        ChatData.levels.add(RI);
                        // The stored index is the new last position of levels, which matches what
                        // the lookup above reads back on the next reply.
                        ChatData.levelMap.put(RI.code, (ChatData.levels.size() - 1));

                        extras = new Bundle();
                        extras.putString("ID", RI.id);
                        extras.putInt("STAT", RI.stat);
                        extras.putString("CODE", RI.code);
                        extras.putString("TITLE", RI.title);
                        extras.putString("MEMO", RI.memo);
                        extras.putString("URL", RI.url);
                        extras.putString("PHOTO", RI.photo);

                        itemIntent = new Intent("STICK_ICON_INSERT");
                    } else {

                        boolean update = false;
                        if (!ChatData.levels.get(k).id.equalsIgnoreCase(RI.id)) {
                            ChatData.levels.get(k).id = JSON.has("ID") ? JSON.getString("ID") : "";
                            update = true;
                        }

                        if (!ChatData.levels.get(k).code.equalsIgnoreCase(RI.code)) {
                            ChatData.levels.get(k).code = JSON.has("CODE") ? JSON.getString("CODE") : "";
                            update = true;
                        }
                        if (!ChatData.levels.get(k).title.equalsIgnoreCase(RI.title)) {
                            ChatData.levels.get(k).title = JSON.has("TITLE") ? JSON.getString("TITLE") : "";
                            update = true;
                        }
                        if (!ChatData.levels.get(k).memo.equalsIgnoreCase(RI.memo)) {
                            ChatData.levels.get(k).memo = JSON.has("MEMO") ? JSON.getString("MEMO") : "";
                            update = true;
                        }
                        if (!ChatData.levels.get(k).url.equalsIgnoreCase(RI.url)) {
                            ChatData.levels.get(k).url = JSON.has("URL") ? JSON.getString("URL") : "";
                            update = true;
                        }
                        if (!ChatData.levels.get(k).photo.equalsIgnoreCase(RI.photo)) {
                            ChatData.levels.get(k).photo = RI.photo;
                            update = true;
                        }

                        if (update) {
                            extras = new Bundle();
                            extras.putString("ID", RI.id);
                            extras.putInt("STAT", RI.stat);
                            extras.putString("CODE", RI.code);
                            extras.putString("TITLE", RI.title);
                            extras.putString("MEMO", RI.memo);
                            extras.putString("URL", RI.url);
                            extras.putString("PHOTO", RI.photo);

                            itemIntent = new Intent("STICK_ICON_UPDATA");
                        } else {
                            // Nothing differed for this entry, so no STICK_ICON_UPDATA is sent and
                            // the loop moves on to the next element.
                            continue;
                        }
                    }

                    // A single send serves both the insert and the update case for this element.
                    itemIntent.putExtras(extras);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(itemIntent);
                }
            }

            //BUY
            if (JSON_DATA.has("BUY") && (JSON_DATA.get("BUY") instanceof JSONArray)) {

                // BUY elements, like GIFT and STICK, must be objects, or getJSONObject throws and
                // ends handleResponse.
                JSONArray A_JSON_ARAAY = JSON_DATA.getJSONArray("BUY");
                for (int i = 0; i < A_JSON_ARAAY.length(); i++) {
                    JSONObject JSON = A_JSON_ARAAY.getJSONObject(i);
                    //檢查是否為空值
                    Iterator it = JSON.keys();
                    while (it.hasNext()) {
                        String key = it.next().toString();
                        if (JSON.isNull(key)) {
                            String msg = "json has null value of key: " + key;
                            it.remove();
                        }
                    }

                    // PID uses optString and becomes an empty string when missing. POINT1, POINT2,
                    // PRICE1 and PRICE2 use getString, which throws JSONException when the key is
                    // absent, including when its value was null and was stripped above, so such an
                    // entry ends the whole merge at that point.
                    BUY = new BuyRecord();

                    //PID
                    BUY.pid = JSON.optString("PID");
                    //POINT1
                    BUY.point1 = JSON.getString("POINT1");
                    //POINT2
                    BUY.point2 = JSON.getString("POINT2");
                    //PRICE1
                    BUY.price1 = JSON.getString("PRICE1");
                    //PRICE2
                    BUY.price2 = JSON.getString("PRICE2");

                    // Each parsed entry is handed to ChatData.upsertSlot one at a time, in array
                    // order.
                    ChatData.upsertSlot(BUY);
                }
            }
            for (int i = 0; i < ChatData.MESSAGE_ITEMS.size(); i++) {
                String text = new StringBuilder("Model.BUY_LIST.get(").append(i).append(").PID").append(ChatData.MESSAGE_ITEMS.get(i).pid).toString();
            }

            // V entries are matched to ChatData.objects by their S (sequence) value, not by
            // version.
            if (JSON_DATA.has("V") && (JSON_DATA.get("V") instanceof JSONArray)) {

                JSONArray INFO_JSONARAAY = JSON_DATA.getJSONArray("V");

                // -1 marks unset: the first entry seeds both values, and later entries move them
                // outward. Versions 5, 3 and 8 give temp_low 3 and temp_hi 8.
                int temp_hi = -1;
                int temp_low = -1;
                for (int i = 0; i < INFO_JSONARAAY.length(); i++) {
                    JSONObject JSON = INFO_JSONARAAY.getJSONObject(i);
                    //檢查是否為空值
                    Iterator it = JSON.keys();
                    while (it.hasNext()) {
                        String key = it.next().toString();
                        if (JSON.isNull(key)) {
                            String msg = new StringBuilder("KEY '").append(key).append("' is null!").toString();
                            it.remove();
                        }
                    }

                    VER = new VersionRecord();

                    VER.version = JSON.has("V") ? JSON.getInt("V") : 0;
                    VER.sequence = JSON.has("S") ? JSON.getInt("S") : 0;
                    VER.text = JSON.has("T") ? JSON.getString("T") : "";
                    VER.msg = JSON.has("M") ? JSON.getString("M") : "";
                    VER.url = JSON.has("U") ? JSON.getString("U") : "";

                    if (temp_low == -1) {
                        temp_low = VER.version;
                    } else {
                        if (VER.version < temp_low) {
                            temp_low = VER.version;
                        }
                    }

                    if (temp_hi == -1) {
                        temp_hi = VER.version;
                    } else {
                        if (VER.version > temp_hi) {
                            temp_hi = VER.version;
                        }
                    }

                    int j = -1;
                    // Every element of ChatData.objects is cast to VersionRecord, so that list
                    // must hold only VersionRecord objects or the cast throws ClassCastException.
                    for (j = 0; j < ChatData.objects.size(); j++) {
                        String text = new StringBuilder("- (void)UID_UPDATE {:VER:").append(((VersionRecord) ChatData.objects.get(j)).version).append(":ii:").append(j).toString();
                        if (((VersionRecord) ChatData.objects.get(j)).sequence == VER.sequence) {
                            break;
                        }
                    }
                    // not found
                    if (j == ChatData.objects.size()) j = -1;

                    // An unmatched sequence is appended. A matched one has all five fields
                    // overwritten from JSON, with 0 or "" for missing keys. Example: a stored
                    // entry with S 2 and V 4, followed by a reply entry with S 2 and V 7, ends
                    // with version 7 in the same list slot.
                    if (j == -1) {
                        ChatData.objects.add(VER);
                    } else {
                        ((VersionRecord) ChatData.objects.get(j)).version = JSON.has("V") ? JSON.getInt("V") : 0;
                        ((VersionRecord) ChatData.objects.get(j)).sequence = JSON.has("S") ? JSON.getInt("S") : 0;
                        ((VersionRecord) ChatData.objects.get(j)).text = JSON.has("T") ? JSON.getString("T") : "";
                        ((VersionRecord) ChatData.objects.get(j)).msg = JSON.has("M") ? JSON.getString("M") : "";
                        ((VersionRecord) ChatData.objects.get(j)).url = JSON.has("U") ? JSON.getString("U") : "";
                    }
                }
            }

            // Reached only after every present array has been merged without a throw.
            intent = new Intent("UID_VER_OK");
            intent.putExtra("STAT", "VER_OK");
        } else if ((JSON_DATA.has("RESULT")) && (((String) JSON_DATA.get("RESULT")).equalsIgnoreCase("3"))) {
            // RESULT "3" skips all merging and only reports the error.
            intent = new Intent("UID_VER_ERR");
            intent.putExtra("STAT", "ERR");
        } else {

            /// 其他 ERROR

            return null;
        }

        // Shared tail for RESULT 1 and 3: ERR is always an empty string, and the intent goes out
        // once.
        intent.putExtra("ERR", "");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return null;

    }

    // Other name callers use for requestInit: LOADING checks the version with versionApi.check.
    public Bundle check(String url, String params) {
        // Same return contract as requestInit: a Bundle only when the network check fails, null
        // otherwise, including when a request is already in flight.
        return requestInit(url, params);
    }
}
