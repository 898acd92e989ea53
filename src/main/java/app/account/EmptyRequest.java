package app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONObject;

import java.util.HashMap;

import app.chat.ChatMessageHandler;
import app.model.ChatData;
import app.util.DebugLog;

public class EmptyRequest {
    public Context context;

    public EmptyRequest(Context context, ChatMessageHandler listener) {
        Boolean busy = false;
        this.context = context;
    }

    public Bundle getBundle() {
        return null;
    }

    /**
     * The daily bonus claim BonusPopup sends (APP.bonusRequest): UID_BONUS for the signed-in
     * member. A reply with an empty ERR carries the new points in LEVEL (as logon replies do) and is answered with
     * UID_BONUS_OK; anything else with UID_BONUS_ERR, its STAT the ERR code (SYS when unreadable).
     */
    public void send() {
        final String url = ChatData.config.hostList.get(0) + "/API/" + ChatData.config.domain + "/index.phtml";
        final HashMap<String, String> params = DebugLog.mapOf("PUT", "UID_BONUS", "UID", ChatData.userInfo.uid, "PASSWORD", ChatData.userInfo.userId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("UID_BONUS_ERR");
                try {
                    JSONObject json = new JSONObject(new String(HttpHelper.postForm(url, params)));
                    if (json.optString("ERR", "SYS").equals("")) {
                        ChatData.userInfo.level = json.optInt("LEVEL", ChatData.userInfo.level);
                        intent = new Intent("UID_BONUS_OK");
                    }
                    intent.putExtra("STAT", json.optString("ERR", "SYS"));
                } catch (Exception e) {
                    intent.putExtra("STAT", "SYS");
                }
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }).start();
    }
}
