/*
 * Keeps the connection's users list in step with per-user status frames and reports each change by
 * local broadcast. O parses a frame into a fresh UserInfo, then looks for a stored entry with the
 * same UID and NAME, ignoring case. A STAT other than "1" removes that entry and sends "O_DEL", or
 * changes nothing in the list if none matched. STAT "1" either appends a new entry or copies
 * differing fields onto the stored one, sending "O_INSERT" or "O_UPDATE" when loggedIn is 1. A
 * JSONException while reading sends "FCS_CHAT3_O_ERR"; frames without STAT are ignored.
 */
package app.chat2;

import android.support.v4.content.LocalBroadcastManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.UserInfo;

public class UserStatusParser {
    public Context context = null;
    public ChatConnection chatState = null;
    public int chatNu = -1;
    public UserStatusParser(Context c, ChatConnection cs){
        context = c;
        chatState = cs;
    }
    /**
     * Parses s as a decimal int and returns defaultValue when s is null or the parse throws, e.g.
     * ("12",0) gives 12 and ("x",0) gives 0.
     */
    public int getIntFromString(String s, int defaultValue) {
        int o = defaultValue;
        try {
            if (s != null) o = Integer.valueOf(s);
        } catch (Exception ex) {
        }
        return o;
    }
    public String O(JSONObject JDATA){
        String debugText = "public String O(JSONObject JDATA) {"+JDATA.toString();
        if(JDATA.has("STAT")) {
            try {
                UserInfo userInfo = new UserInfo();
                userInfo.status = (JDATA.has("STAT")) ? JDATA.getString("STAT") : "";  //STAT=1為上線 0為下線
                userInfo.mid = (JDATA.has("MID")) ? JDATA.getString("MID") : "";
                userInfo.aid = (JDATA.has("AID")) ? JDATA.getString("AID") : "";
                // An empty LTIME maps to 0; a missing LTIME leaves onlineTime at the UserInfo
                // default, whereas a missing SAYNUMBER forces sayNumber to 0.
                if (JDATA.has("LTIME")) userInfo.onlineTime = (!JDATA.getString("LTIME").equalsIgnoreCase("") ? Integer.valueOf(JDATA.getString("LTIME").toString()) : 0);
                if(JDATA.has("SAYNUMBER"))userInfo.sayNumber = (!JDATA.getString("SAYNUMBER").equalsIgnoreCase("") ? Integer.valueOf(JDATA.getString("SAYNUMBER").toString()) : 0);
                else userInfo.sayNumber = 0;
                userInfo.uid = (JDATA.has("UID")) ? JDATA.getString("UID") : "";
                userInfo.name = (JDATA.has("NAME")) ? JDATA.getString("NAME") : "";  //姓名
                userInfo.sex = (JDATA.has("SEX")) ? JDATA.getString("SEX") : "";
                userInfo.photo = (JDATA.has("PHOTO")) ? JDATA.getString("PHOTO") : "";
                userInfo.ip = (JDATA.has("IP")) ? JDATA.getString("IP") : "";
                userInfo.level = (JDATA.has("LEVEL")) ? (!JDATA.getString("LEVEL").equalsIgnoreCase("") ? Integer.valueOf(JDATA.getString("LEVEL").toString()) : 0) : 0;
                userInfo.cLevel = (JDATA.has("CLEVEL")) ? (!JDATA.getString("CLEVEL").equalsIgnoreCase("") ? Integer.valueOf(JDATA.getString("CLEVEL").toString()) : 0) : 0;
                userInfo.aid = (JDATA.has("AID")) ? JDATA.getString("AID") : "";
                // AC is checked for emptiness as a string but read with getDouble, which also
                // accepts a numeric string; empty gives 0.0 and a missing key leaves the default.
                if (JDATA.has("AC")) userInfo.ac = (!JDATA.getString("AC").equalsIgnoreCase("") ? JDATA.getDouble("AC") : 0.0);

                // These four flags fall back to 0, and VIEW to 1, both when the key is missing and
                // when its value does not parse.
                userInfo.camStat = (JDATA.has("CAM_STAT")) ? getIntFromString(JDATA.getString("CAM_STAT"), 0) : 0;
                userInfo.micStatus = (JDATA.has("MIC_STAT")) ? getIntFromString(JDATA.getString("MIC_STAT"), 0) : 0;
                userInfo.cam = (JDATA.has("CAM")) ? getIntFromString(JDATA.getString("CAM"), 0) : 0;
                userInfo.mic = (JDATA.has("MIC")) ? getIntFromString(JDATA.getString("MIC"), 0) : 0;
                userInfo.view = (JDATA.has("VIEW")) ? getIntFromString(JDATA.getString("VIEW"), 1) : 1;
                // NU goes to the connection's retryDelay rather than onto the user, and this
                // happens before the online/offline decision, so an offline frame still updates
                // it.
                if (JDATA.has("NU"))chatState.retryDelay = getIntFromString(JDATA.getString("NU"),0);
				if (JDATA.has("CONNECT_ID")) userInfo.connectId = (JDATA.has("CONNECT_ID")) ? JDATA.getString("CONNECT_ID") : ""; else userInfo.connectId = "";
				// followCount is filled from this parser's chatNu, not from the frame.
				userInfo.followCount = chatNu;
                boolean changed=false;
                int idx = -1;

                // A match needs both UID and NAME equal ignoring case, so a user who comes back
                // with a different NAME is not matched and is appended as a new entry.
                for(int f=0;f<chatState.users.size();f++){
                    if(chatState.users.get(f).uid.equalsIgnoreCase(userInfo.uid)&&chatState.users.get(f).name.equalsIgnoreCase(userInfo.name)){
                        idx = f;
                        // Before the O_DEL broadcast the outgoing object takes level and cLevel
                        // from the stored entry, so listeners get the levels the list held; the
                        // loop breaks right after remove(f), so no index shift is stepped over.
                        if(!userInfo.status.equalsIgnoreCase("1")){
                            Intent intent = new Intent("O_DEL");
                            Bundle bundle = new Bundle();
							userInfo.cLevel=chatState.users.get(f).cLevel;
							userInfo.level=chatState.users.get(f).level;
                            bundle.putSerializable("DATA", userInfo);
                            intent.putExtras(bundle);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            chatState.users.remove(f);
                        }
                        break;
                    }
                }
                // Offline frames stop here whether or not a match was found.
                if(!userInfo.status.equalsIgnoreCase("1"))return null;
                // With no match and STAT "1", lastHeartbeat2 is set in whole seconds (e.g.
                // 12345678 ms gives 12345) and the user is appended.
                if(idx==-1){
                    chatState.lastHeartbeat2=System.currentTimeMillis()/1000l;
                    chatState.users.add(userInfo);
                    // The new entry is stored even when loggedIn is not 1; only the O_INSERT
                    // broadcast is held back.
                    if(chatState.loggedIn==1){
                        Intent intent = new Intent("O_INSERT");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("DATA", userInfo);
                        intent.putExtras(bundle);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                    return null;
                }

                // Each block below copies one field onto the stored entry when it differs and sets
                // changed; the stored object is edited in place, so the same instance stays in
                // users.
                if(!chatState.users.get(idx).status.equalsIgnoreCase(userInfo.status)){
                    chatState.users.get(idx).status=userInfo.status;
                    changed=true;
                }
                if(!chatState.users.get(idx).mid.equalsIgnoreCase(userInfo.mid)){
                    chatState.users.get(idx).mid=userInfo.mid;
                    changed=true;
                }
                if(!chatState.users.get(idx).aid.equalsIgnoreCase(userInfo.aid)){
                    chatState.users.get(idx).aid=userInfo.aid;
                    changed=true;
                }
                if(chatState.users.get(idx).onlineTime!=userInfo.onlineTime){
                    chatState.users.get(idx).onlineTime=userInfo.onlineTime;
                    changed=true;
                }
                if(chatState.users.get(idx).sayNumber!=userInfo.sayNumber){
                    chatState.users.get(idx).sayNumber=userInfo.sayNumber;
                    changed=true;
                }
                if(!chatState.users.get(idx).uid.equalsIgnoreCase(userInfo.uid)){
                    chatState.users.get(idx).uid= (JDATA.has("UID")) ? JDATA.getString("UID") : "";
                    changed=true;
                }
                if(!chatState.users.get(idx).name.equalsIgnoreCase(userInfo.name)){
                    chatState.users.get(idx).name= (JDATA.has("NAME")) ? JDATA.getString("NAME") : "";
                    changed=true;
                }
                if(!chatState.users.get(idx).sex.equalsIgnoreCase(userInfo.sex)){
                    chatState.users.get(idx).sex= (JDATA.has("SEX")) ? JDATA.getString("SEX") : "";
                    changed=true;
                }
				if(!chatState.users.get(idx).photo.equalsIgnoreCase(userInfo.photo)){
                    chatState.users.get(idx).photo= userInfo.photo;
                    changed=true;
                }
				if(!chatState.users.get(idx).ip.equalsIgnoreCase(userInfo.ip)){
                    chatState.users.get(idx).ip= userInfo.ip;
                    changed=true;
                }
                if(chatState.users.get(idx).level!=userInfo.level) {
                    chatState.users.get(idx).level = userInfo.level;
                    changed=true;
                }
                if(chatState.users.get(idx).cLevel!=userInfo.cLevel) {
                    chatState.users.get(idx).cLevel = userInfo.cLevel;
                    changed=true;
                }

				// userType and joinCount are never read from the frame, so these compare against
				// the values a freshly constructed UserInfo holds.
				if(!chatState.users.get(idx).userType.equalsIgnoreCase(userInfo.userType)){
                    chatState.users.get(idx).userType = userInfo.userType;
                    changed=true;
                }
                // ac is a double compared with !=; when AC is absent the fresh object keeps its
                // default and that value is copied over the stored one if they differ.
                if(chatState.users.get(idx).ac != userInfo.ac){
                    chatState.users.get(idx).ac = userInfo.ac;
                    changed=true;
                }
                if(chatState.users.get(idx).camStat != userInfo.camStat){
                    chatState.users.get(idx).camStat = userInfo.camStat;
                    changed=true;
                }
                if(chatState.users.get(idx).micStatus != userInfo.micStatus){
                    chatState.users.get(idx).micStatus = userInfo.micStatus;
                    changed=true;
                }
                if(chatState.users.get(idx).cam != userInfo.cam){
                    chatState.users.get(idx).cam = userInfo.cam;
                    changed=true;
                }
                if(chatState.users.get(idx).mic != userInfo.mic){
                    chatState.users.get(idx).mic = userInfo.mic;
                    changed=true;
                }
                if(!chatState.users.get(idx).connectId.equalsIgnoreCase(userInfo.connectId)){
                    chatState.users.get(idx).connectId = userInfo.connectId;
                    changed=true;
                }
                if(chatState.users.get(idx).view != userInfo.view){
                    chatState.users.get(idx).view = userInfo.view;
                    changed=true;
                }
                if(chatState.users.get(idx).joinCount != userInfo.joinCount){
                    chatState.users.get(idx).joinCount = userInfo.joinCount;
                    changed=true;
                }
                // Both branches send the same O_UPDATE carrying the stored entry when loggedIn is
                // 1, so a frame with no differing field is still broadcast.
                if(changed){
                    if(chatState.loggedIn==1) {
                        Intent intent = new Intent("O_UPDATE");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("DATA", chatState.users.get(idx));
                        intent.putExtras(bundle);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                }else{
                    if(chatState.loggedIn==1) {
                        Intent intent = new Intent("O_UPDATE");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("DATA", chatState.users.get(idx));
                        intent.putExtras(bundle);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                }
                return null;
            }catch(JSONException e){
                debugText = "public String O(JSONObject JDATA) {"+JDATA.toString();
                String error="JSONException E:" + e;
                Intent intent = new Intent("FCS_CHAT3_O_ERR");
                intent.putExtra("CHATNU", chatNu);
                intent.putExtra("STAT", "SYS");
                intent.putExtra("ERR", e);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }
    // Reached for frames without STAT and after a JSONException; O returns null on every path.
    return null;
    }

    /** ChatConnection's name for O(): one user entry of an OL list or a "read" frame. */
    public String handleUserStatus(JSONObject JDATA) {
        return O(JDATA);
    }
}
