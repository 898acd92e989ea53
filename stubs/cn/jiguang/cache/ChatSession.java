// Plain stand-in for a JCore SDK internal (cn.jiguang.cache.ChatSession, used by the bundled
// ReportCache): getInstance().appendInfo(request) adds the SDK's session details to a report
// request. No JCore session exists here, so nothing is added.
package cn.jiguang.cache;

import org.json.JSONObject;

public class ChatSession {
    public static final ChatSession instance = new ChatSession();

    public static ChatSession getInstance() {
        return instance;
    }

    public void appendInfo(JSONObject request) {
    }
}
