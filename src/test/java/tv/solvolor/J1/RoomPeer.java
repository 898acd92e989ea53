package tv.solvolor.J1;

import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.extensions.IExtension;
import org.java_websocket.handshake.ServerHandshake;
import org.java_websocket.protocols.IProtocol;
import org.java_websocket.protocols.Protocol;
import org.json.JSONObject;

/**
 * Another person in a room for the room tests: a plain client of the replacement server's chat
 * websocket (ws://127.0.0.1:8081/FCS_CHAT3/), logged on as a host (its room then goes live and it
 * publishes) or as a member. It keeps every frame the server sends it.
 */
public final class RoomPeer extends WebSocketClient {
    public final List<JSONObject> frames = new CopyOnWriteArrayList<JSONObject>();

    private RoomPeer() throws Exception {
        super(new URI("ws://" + System.getProperty("server.host", "127.0.0.1") + ":8081/FCS_CHAT3/?capabilities=1"), new Draft_6455(
                Collections.<IExtension>emptyList(), Collections.<IProtocol>singletonList(new Protocol("chat"))));
    }

    /** Host nick (uid) goes live in its room and publishes its camera. */
    public static RoomPeer host(String uid, String nick, String pass) throws Exception {
        RoomPeer p = logon(uid, uid, nick, pass, "A");
        p.send("P", "CHANGE_CAM_STAT_V1", "STAT", "9", "CAM", "1", "MIC", "1");
        p.await("U_PUBLISH", "");
        return p;
    }

    /** Member nick (uid) enters room aid. */
    public static RoomPeer member(String aid, String uid, String nick, String pass) throws Exception {
        return logon(aid, uid, nick, pass, "U");
    }

    private static RoomPeer logon(String aid, String uid, String nick, String pass, String ltype) throws Exception {
        RoomPeer p = new RoomPeer();
        if (!p.connectBlocking(5, TimeUnit.SECONDS)) throw new IllegalStateException("chat server not reached");
        p.send("P", "CONNECT", "AID", aid, "UID", uid, "LTYPE", ltype, "MID", "peer" + uid);
        p.await("FCS_STAT", "0");
        p.send("P", "UID_LOGON", "AID", aid, "UID", uid, "NICKNAME", nick, "PASSWORD", pass, "LTYPE", ltype);
        p.await("UID_LOGON", "");
        return p;
    }

    public void send(String... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) o.put(kv[i], kv[i + 1]);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        send(o.toString());
    }

    /** The last frame P (with STAT stat unless stat is ""), or null. */
    public JSONObject last(String p, String stat) {
        for (int i = frames.size() - 1; i >= 0; i--) {
            JSONObject f = frames.get(i);
            if (f.optString("P").equals(p) && (stat.isEmpty() || f.optString("STAT").equals(stat))) return f;
        }
        return null;
    }

    /** Waits (without the main looper) for a frame P with STAT stat. */
    public JSONObject await(String p, String stat) throws InterruptedException {
        for (int i = 0; i < 300 && last(p, stat) == null; i++) Thread.sleep(50);
        if (last(p, stat) == null) throw new AssertionError("no " + p + " " + stat + " in " + frames);
        return last(p, stat);
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
    }

    @Override
    public void onMessage(String message) {
        try {
            frames.add(new JSONObject(message));
        } catch (Exception e) {
            // only JSON frames are kept
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
    }

    @Override
    public void onError(Exception ex) {
    }
}
