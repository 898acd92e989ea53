/*
 * Turns a pay-list JSON frame into the connection's shared publishSlots list and the user's pay
 * and gift scales, then notifies listeners by local broadcast. PAY reads the "OV" array, drops
 * null-valued keys from each entry, and builds one NameValue per entry from UID and NAME. Entries
 * sharing both, ignoring case, are merged into one slot, and the result replaces
 * chatState.publishSlots before "PAY_LIST_OK" is sent. It then reads A_PAY and A_GIFT into
 * ChatData.userInfo and sends "SET_FCS_STAT" if either value is above -1.
 */
package app.chat2;

import android.support.v4.content.LocalBroadcastManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.ChatData;
import app.model.NameValue;

public class PayListParser {
    public Context context = null;
    public ChatConnection chatState = null;
    /**
     * Chat number placed in the SET_FCS_STAT bundle; it stays -1 unless assigned after
     * construction.
     */
    public int chatNu = -1;
	public boolean active = true;
    public PayListParser(Context c, ChatConnection cs){
        context = c;
        chatState = cs;
    }
    public String PAY(JSONObject JDATA) throws JSONException {
        String debugText = "public String PAY(JSONObject JDATA) {"+JDATA.toString();
        ArrayList<NameValue> publishSlots = new ArrayList<NameValue>();

        // If OV is missing or not an array, publishSlots is left as it was and no PAY_LIST_OK is
        // sent, but the A_PAY/A_GIFT part below still runs.
        if(JDATA.has("OV")){
            Object ov = JDATA.get("OV");
            if(ov instanceof JSONArray){
                JSONArray users = JDATA.getJSONArray("OV");
                for(int f=0;f<users.length();f++){
                    Object o = users.get(f);
                    if(o instanceof JSONObject){
                        JSONObject info = users.getJSONObject(f);
                        // Iterate through all containing keys - and drop null object
                        Iterator iter = info.keys();
                        String ParamName;
                        while (iter.hasNext()) {
                            ParamName = iter.next().toString();
                            // Removing null-valued keys makes the has() checks below report them
                            // absent, so those fields fall back to "" or 0 instead of reading a
                            // JSON null.
                            if (info.isNull(ParamName)) {
                                String warning = "KEY '" + ParamName + "' is null!";
                                iter.remove();
                            }
                        }

                        NameValue user = new NameValue();
                        user.name = (info.has("UID")) ? info.getString("UID") : "";
                        user.value= (info.has("NAME")) ? info.getString("NAME") : "";

                        String description =(info.has("ANAME")) ? info.getString("ANAME") : "";
                        String paytype =(info.has("TYPE_PAY")) ? info.getString("TYPE_PAY") : "";
                        int OV =(info.has("VIEW")) ? info.getInt("VIEW") : 0;

                        // A slot matches only when both UID and NAME agree ignoring case; a later
                        // duplicate overwrites the earlier slot in place, so
                        // [{UID:a,NAME:x},{UID:A,NAME:X}] leaves one slot holding the second
                        // entry.
                        int idx = -1;
                        for(int g=0;g<publishSlots.size();g++){
                            if(publishSlots.get(g).name.equalsIgnoreCase(user.name)&&publishSlots.get(g).value.equalsIgnoreCase(user.value)){
                                idx=g;
                                break;
                            }
                        }
                        if(idx==-1){

                            publishSlots.add(user);
                        }else{

                            publishSlots.set(idx, user);
                        }
                    }
                }
                // The shared list is cleared and refilled in place rather than reassigned, so
                // anything holding chatState.publishSlots sees the new contents; an empty OV array
                // leaves it empty.
                chatState.publishSlots.clear();
                chatState.publishSlots.addAll(publishSlots);
                Intent intent = new Intent("PAY_LIST_OK");
                intent.putExtra("STAT", "OK");
                intent.putExtra("ERR", "");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }
        float A_PAY=-1.f,A_GIFT=-1.f;
        if(JDATA.has("A_PAY")){
            A_PAY = (JDATA.has("A_PAY")) ? Float.valueOf(JDATA.getString("A_PAY")) : -1.f;
            if(A_PAY>-1.f)
                ChatData.userInfo.scale=A_PAY;
        }
        if(JDATA.has("A_GIFT")){
            A_GIFT = (JDATA.has("A_GIFT")) ? Float.valueOf(JDATA.getString("A_GIFT")) : -1.f;
            if(A_GIFT>-1.f)
                ChatData.userInfo.aGift=A_GIFT;
        }
        // The broadcast fires if either scale was read above -1; e.g. A_PAY "0.5" with no A_GIFT
        // gives 0.5 > -1 and triggers it.
        if(A_PAY>-1.f||A_GIFT>-1.f){
            Bundle b=new Bundle();
            b.putInt("CHATNU",chatNu);
            b.putString("STAT", "");
            b.putString("ERR","");
            Intent intent = new Intent("SET_FCS_STAT");
            intent.putExtras(b);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        }
        // PAY returns null on every path.
        return null;

    }

    /** ChatConnection's name for PAY(), run on each FCS_STAT_UPDATE_V1 frame. */
    public String handlePayList(JSONObject JDATA) throws JSONException {
        return PAY(JDATA);
    }
}
