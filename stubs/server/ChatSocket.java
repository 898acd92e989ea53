// Stand-in for the app's backend (part of the replacement server in stubs/server): the chat
// websocket (path /FCS_CHAT3/, subprotocol "chat"). Text frames are JSON objects with string
// values; P names the message. Rooms are the hosts' rooms in State; who is in them is kept here.
package server;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.WebSocketImpl;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.extensions.IExtension;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.protocols.IProtocol;
import org.java_websocket.protocols.Protocol;
import org.java_websocket.server.WebSocketServer;

final class ChatSocket extends WebSocketServer {

    /** One connection. aid is its room; uid is empty for a guest. */
    static final class Member {
        WebSocket ws;
        String connectId, ip;
        String aid = "", uid = "", name = "", sex = "", photo = "", mid = "";
        boolean logged, host;
        int level, says, in, out;
        long since = System.currentTimeMillis(), lastSay;
        /** CAM_STAT as the app reads it: 9 asks the host to publish, 99 publishes, 0 neither. */
        String camStat = "0", micStat = "0", cam = "0", mic = "0";
        /** 2 one-to-many, 3 one-to-one paid session, 0 none. */
        int view;
        double totalPay;
        /** Publishing slot: 1 the host, 2-4 guests, 0 none. */
        int slot;
        boolean camAsked, invited;
        final Set<String> kids = new LinkedHashSet<String>();
    }

    private final State st;
    private final ReplacementServer srv;
    private final Map<WebSocket, Member> members = new LinkedHashMap<WebSocket, Member>();
    /** Connections a handler dropped (relogon, kick), closed once st is released; see onMessage. */
    private final List<WebSocket> closing = new ArrayList<WebSocket>();
    private final Map<String, Long> liveSince = new HashMap<String, Long>();
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;

    ChatSocket(ReplacementServer srv, State st, String host, int port) {
        super(new InetSocketAddress(host, port), Collections.<Draft>singletonList(new Draft_6455(
                Collections.<IExtension>emptyList(), java.util.Arrays.<IProtocol>asList(new Protocol("chat"), new Protocol("")))));
        this.srv = srv;
        this.st = st;
        setReuseAddr(true);
    }

    void startAndWait() {
        start();
        try {
            if (!started.await(10, TimeUnit.SECONDS) && startError == null) startError = new IllegalStateException("chat server did not start");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (startError != null) throw new IllegalStateException("chat server: " + startError.getMessage(), startError);
    }

    long liveSince(String aid) {
        Long t = liveSince.get(aid);
        return t == null ? System.currentTimeMillis() : t;
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            startError = ex;
            started.countDown();
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        if (!handshake.getResourceDescriptor().startsWith("/FCS_CHAT3")) {
            conn.close(1008, "unknown path");
            return;
        }
        synchronized (st) {
            Member m = new Member();
            m.ws = conn;
            m.connectId = st.nextId();
            m.ip = conn.getRemoteSocketAddress() == null ? "" : conn.getRemoteSocketAddress().getAddress().getHostAddress();
            members.put(conn, m);
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        synchronized (st) {
            Member m = members.remove(conn);
            if (m != null) leave(m);
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        Map<String, Object> raw = Json.parseObject(text);
        List<WebSocket> drop;
        synchronized (st) {
            Member m = members.get(conn);
            if (m == null || raw == null) return;
            m.in++;
            Map<String, String> d = new HashMap<String, String>();
            for (Map.Entry<String, Object> e : raw.entrySet()) d.put(e.getKey(), Json.str(raw, e.getKey()));
            String p = d.containsKey("P") ? d.get("P").toUpperCase() : "";
            switch (p) {
                case "CONNECT": connect(m, d); break;
                case "UID_LOGON": logon(m, d); break;
                case "CHECK_ONLINE":
                    send(m, Json.obj("P", "CHECK_ONLINE", "STAT", st.host(m.aid) != null ? "OK" : "ERR_AID",
                            "IN", String.valueOf(m.in), "OUT", String.valueOf(m.out + 1)));
                    break;
                case "DISCONNECT": leave(m); break;
                case "SAY": say(m, d); break;
                case "GIFT_SENT": gift(m, d); break;
                case "PAY_ACTION": pay(m, d); break;
                case "CHANGE_CAM_STAT_V1": camera(m, d); break;
                case "CAM_STAT_CONFORM": camConform(m, d); break;
                case "CONFORM_ACTION":
                    if (m.invited && d.get("STAT") != null && d.get("STAT").equals("1")) publish(m, true);
                    m.invited = false;
                    break;
                case "CHANGE_MIC_STAT": mic(m, d); break;
                case "SET_CHAT_MODE": chatMode(m, d); break;
                case "KICKIP": kick(m, d); break;
                case "SET_CLEVEL": setLevel(m, d); break;
                default: break;
            }
            drop = new ArrayList<WebSocket>(closing);
            closing.clear();
        }
        // A connection's close holds its lock while onClose waits for st, so closing one while
        // holding st can deadlock the server when its client closes at the same moment.
        for (WebSocket ws : drop) ws.close();
    }

    // ---- helpers ----------------------------------------------------------------------------

    private void send(Member m, Map<String, Object> msg) {
        if (!m.ws.isOpen()) return;
        m.out++;
        m.ws.send(Json.write(msg));
    }

    private List<Member> room(String aid) {
        List<Member> out = new ArrayList<Member>();
        for (Member m : members.values()) if (m.logged && m.aid.equals(aid)) out.add(m);
        return out;
    }

    private void toRoom(String aid, Map<String, Object> msg, Member except) {
        for (Member m : room(aid)) if (m != except) send(m, msg);
    }

    private Member find(String aid, String uid, String name) {
        for (Member m : room(aid)) {
            if (uid != null && !uid.isEmpty() ? m.uid.equals(uid) : m.name.equals(name)) return m;
        }
        return null;
    }

    private int clevel(Member m) {
        return st.clevel(m.aid, m.uid);
    }

    /** A member as the read / OL entries give it. */
    private Map<String, Object> entry(Member m, String stat) {
        State.Account a = st.byUid(m.uid);
        return Json.obj("P", "read", "STAT", stat, "MID", m.mid, "AID", m.aid, "UID", m.uid, "NAME", m.name, "SEX", m.sex,
                "PHOTO", m.photo, "IP", m.ip, "LEVEL", String.valueOf(m.level), "CLEVEL", String.valueOf(clevel(m)),
                "AC", a == null ? "" : String.valueOf(a.ac), "CAM_STAT", m.camStat, "MIC_STAT", m.micStat,
                "CAM", m.cam, "MIC", m.mic, "VIEW", String.valueOf(m.view == 0 ? 1 : m.view),
                "NU", String.valueOf(room(m.aid).size()), "CONNECT_ID", m.connectId,
                "LTIME", String.valueOf((System.currentTimeMillis() - m.since) / 1000), "SAYNUMBER", String.valueOf(m.says));
    }

    private void announce(Member m) {
        toRoom(m.aid, entry(m, "1"), null);
    }

    private void countViewers(String aid) {
        State.Room r = st.rooms.get(aid);
        if (r == null) return;
        int n = 0;
        for (Member m : room(aid)) if (!m.host) n++;
        r.viewers = n;
    }

    private Map<String, Object> fcsStat(Member m, String stat) {
        State.Account h = st.host(m.aid);
        int aview = 0;
        for (Member x : room(m.aid)) aview = Math.max(aview, x.view);
        return Json.obj("P", "FCS_STAT", "STAT", stat, "CONNECT_ID", m.connectId,
                "PAY1", String.valueOf(h == null ? 0 : h.pay1), "PAY2", String.valueOf(h == null ? 0 : h.pay2),
                "PAY3", String.valueOf(h == null ? 0 : h.pay3), "A_PAY", h == null ? "0" : h.aPay,
                "A_GIFT", h == null ? "0" : h.aGift, "AVIEW", String.valueOf(aview), "UVIEW", String.valueOf(m.view),
                "TOTAL_PAY", String.valueOf(m.totalPay), "SAY_MODE", String.valueOf(h == null ? 1 : h.say), "LIVE_MODE", "1");
    }

    // ---- messages -----------------------------------------------------------------------------

    /** CONNECT: a room that is not live is closed (-200) to everyone but its host. */
    private void connect(Member m, Map<String, String> d) {
        m.aid = d.getOrDefault("AID", "");
        m.mid = d.getOrDefault("MID", "");
        m.cam = d.getOrDefault("CAM", "0");
        m.mic = d.getOrDefault("MIC", "0");
        State.Account h = st.host(m.aid);
        boolean asHost = h != null && "A".equalsIgnoreCase(d.get("LTYPE")) && h.uid.equals(d.get("UID"));
        if (h == null || (!asHost && !st.rooms.get(h.uid).live)) {
            send(m, fcsStat(m, "-200"));
            return;
        }
        send(m, fcsStat(m, "0"));
    }

    /** UID_LOGON: a member with NICKNAME and PASSWORD (or token), or a guest with neither. */
    private void logon(Member m, Map<String, String> d) {
        State.Account h = st.host(d.getOrDefault("AID", m.aid));
        if (h == null) {
            send(m, Json.obj("P", "UID_LOGON", "STAT", "ERR_AID"));
            return;
        }
        m.aid = h.uid;
        String nick = d.getOrDefault("NICKNAME", "");
        if (nick.startsWith(":ISHOWLA:")) nick = nick.substring(9);
        State.Account a = null;
        if (!nick.isEmpty() || !d.getOrDefault("PASSWORD", "").isEmpty()) {
            a = st.auth(nick, d.get("PASSWORD"));
            if (a == null) {
                send(m, Json.obj("P", "UID_LOGON", "STAT", "ERR_PASSWORD"));
                return;
            }
        }
        m.host = a != null && a.uid.equals(h.uid) && "A".equalsIgnoreCase(d.get("LTYPE"));
        State.Room r = st.rooms.get(h.uid);
        if (!m.host && !r.live) {
            send(m, fcsStat(m, "-200"));
            return;
        }
        if (a != null) {
            for (Member old : room(h.uid)) {
                if (old != m && old.uid.equals(a.uid)) {
                    send(old, Json.obj("P", m.host ? "A_RELOGON" : "U_RELOGON", "STAT", "1"));
                    leave(old);
                    closing.add(old.ws);
                }
            }
            m.uid = a.uid;
            m.name = a.name;
            m.sex = a.sex;
            m.photo = a.photo;
            m.level = a.level;
        } else {
            m.name = d.getOrDefault("NAME", "").trim();
            if (m.name.isEmpty()) m.name = "Guest" + m.connectId;
            if (find(h.uid, null, m.name) != null) {
                send(m, Json.obj("P", "UID_LOGON", "STAT", "ERR_NAME"));
                return;
            }
            m.sex = d.getOrDefault("SEX", "");
        }
        if (m.host) {
            r.live = true;
            liveSince.put(h.uid, System.currentTimeMillis());
            String mode = d.getOrDefault("CHAT_MODE", "");
            if (!mode.isEmpty()) h.chatMode = mode;
        }
        m.logged = true;
        m.since = System.currentTimeMillis();
        countViewers(h.uid);
        List<Object> ol = new ArrayList<Object>();
        for (Member x : room(h.uid)) ol.add(entry(x, "1"));
        send(m, Json.obj("P", "UID_LOGON", "STAT", m.host ? "AID_LOGON" : a != null ? "UID_LOGON" : "USER_LOGON",
                "UID", m.uid, "NAME", m.name, "PHOTO", m.photo, "LEVEL", String.valueOf(m.level), "IP", m.ip,
                "CLEVEL", String.valueOf(clevel(m)), "AC", a == null ? "0" : String.valueOf(a.ac),
                "AC_R", a == null ? "0" : String.valueOf(a.acR), "CHAT_MODE", h.chatMode, "OL", ol));
        toRoom(h.uid, entry(m, "1"), m);
        for (Member x : room(h.uid)) if (x.slot > 0 && x != m) send(m, play(x));
    }

    /** Leaving: the others see STAT 0; a host leaving closes the room (-200) for everyone. */
    private void leave(Member m) {
        if (!m.logged) return;
        if (m.slot > 0) unpublish(m);
        if (m.view > 0) endSession(m, null);
        m.logged = false;
        toRoom(m.aid, entry(m, "0"), m);
        State.Room r = st.rooms.get(m.aid);
        if (m.host && r != null) {
            r.live = false;
            r.publishing = false;
            liveSince.remove(m.aid);
            for (Member x : room(m.aid)) {
                send(x, fcsStat(x, "-200"));
                if (x.slot > 0) x.slot = 0;
                x.view = 0;
            }
        }
        countViewers(m.aid);
    }

    private static String decodeIfEncoded(String s) {
        if (s.indexOf(' ') >= 0 || (s.indexOf('%') < 0 && s.indexOf('+') < 0)) return s;
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            return s;
        }
    }

    /** SAY: relayed to the room, or only to sender and TOUID when it is private (AUTOTO "1", or PM). */
    private void say(Member m, Map<String, String> d) {
        String kid = d.getOrDefault("KID", "");
        String text = decodeIfEncoded(d.getOrDefault("SAY", "")).trim();
        long now = System.currentTimeMillis();
        String err = !m.logged ? "ERR_CONNECT_ID" : text.isEmpty() ? "ERR_SYS" : !kid.isEmpty() && m.kids.contains(kid) ? "ERR_RE"
                : now - m.lastSay < 1000 ? "ERR_S1" : null;
        Member to = null;
        String toUid = d.getOrDefault("TOUID", ""), toName = d.getOrDefault("TONAME", "");
        if (err == null && (!toUid.isEmpty() || !toName.isEmpty())) {
            to = find(m.aid, toUid, toName);
            if (to == null) {
                send(m, Json.obj("P", "SAY", "STAT", "ERR_TONAME", "KID", kid, "NAME", toName));
                return;
            }
        }
        if (err != null) {
            send(m, Json.obj("P", "SAY", "STAT", err, "KID", kid));
            return;
        }
        if (!kid.isEmpty()) m.kids.add(kid);
        m.lastSay = now;
        m.says++;
        String pm = d.containsKey("PM") ? d.get("PM") : d.getOrDefault("AUTOTO", "0");
        Map<String, Object> msg = Json.obj("P", "SAY", "STAT", "OK", "ID", st.nextId(), "KID", kid, "MID", m.mid, "ROOM", "0",
                "LTIME", State.now(), "UID", m.uid, "UID_TYPE", m.host ? "A" : "U", "NAME", m.name, "SEX", m.sex,
                "PHOTO", m.photo, "TO_UID", to == null ? "" : to.uid, "TO_UID_TYPE", d.getOrDefault("TOUID_TYPE", ""),
                "TO_NAME", to == null ? "" : to.name, "TO_SEX", to == null ? "" : to.sex, "TO_PHOTO", to == null ? "" : to.photo,
                "PM", pm, "SAY", text, "WORD_MOOD", d.getOrDefault("WOOD_MOOD", ""),
                "DATA", d.getOrDefault("DATA", ""), "DATA_TYPE", d.getOrDefault("DATA_TYPE", ""),
                "COLOR", d.getOrDefault("FONTCOLOR", ""), "SIZE", d.getOrDefault("FONTSIZE", ""), "LEVEL", String.valueOf(m.level));
        if ("1".equals(pm) && to != null) {
            send(m, msg);
            if (to != m) send(to, msg);
        } else {
            toRoom(m.aid, msg, null);
        }
    }

    /** GIFT_SENT: the price leaves the sender's points; the room sees GIFT_UPDATE. */
    private void gift(Member m, Map<String, String> d) {
        String kid = d.getOrDefault("KID", "");
        State.Account a = st.byUid(m.uid);
        if (!m.logged || a == null) {
            send(m, Json.obj("P", "GIFT_SENT", "STAT", "ERR_PASSWORD", "ERR", "", "KID", kid));
            return;
        }
        String target = st.host(d.get("AID")) != null ? d.get("AID") : m.aid;
        if (!st.rooms.get(m.aid).live || !target.equals(m.aid)) {
            send(m, Json.obj("P", "GIFT_SENT", "STAT", "ERR_AID", "ERR", "", "KID", kid));
            return;
        }
        Map<String, Object> log = new LinkedHashMap<String, Object>();
        String r = st.sendGift(a, target, st.giftByCode(d.getOrDefault("ACTION_DATA", "")),
                State.toInt(d.getOrDefault("NU", "1"), 1), kid, log);
        if (!r.equals("OK")) {
            send(m, Json.obj("P", "GIFT_SENT", "STAT", r.equals("AC") || r.equals("AID") ? "ERR_" + r : "ERR", "ERR", r, "KID", kid));
            return;
        }
        send(m, Json.obj("P", "GIFT_SENT", "STAT", "OK", "ERR", "OK", "KID", kid, "AC", String.valueOf(a.ac),
                "AC_R", String.valueOf(a.acR)));
        log.put("KID", kid);
        log.put("PM", d.getOrDefault("PM", ""));
        log.put("SAY", d.getOrDefault("SAY", ""));
        giftUpdate(target, log);
    }

    /** GIFT_UPDATE to everyone in room aid; AC / AC_R are the receiving host's new balance. */
    void giftUpdate(String aid, Map<String, Object> log) {
        synchronized (st) {
            State.Account h = st.host(aid);
            State.Account from = st.byUid(Json.str(log, "UID"));
            Map<String, Object> msg = Json.obj("P", "GIFT_UPDATE", "STAT", "OK", "AID", aid);
            for (Map.Entry<String, Object> e : log.entrySet()) msg.put(e.getKey(), String.valueOf(Json.str(log, e.getKey())));
            msg.put("PHOTO", from == null ? "" : from.photo);
            msg.put("AC", String.valueOf(h == null ? 0 : h.ac));
            msg.put("AC_R", String.valueOf(h == null ? 0 : h.acR));
            toRoom(aid, msg, null);
        }
    }

    /** PAY_ACTION: VIEW 2 / 3 starts a one-to-many / one-to-one session, -2 / -3 ends it. */
    private void pay(Member m, Map<String, String> d) {
        State.Account a = st.byUid(m.uid);
        State.Account h = st.host(m.aid);
        if (!m.logged || a == null || h == null || m.host) {
            send(m, Json.obj("P", "CHAT_STAT", "STAT", "-401"));
            return;
        }
        int view = State.toInt(d.getOrDefault("VIEW", "0"), 0);
        if (view < 0) {
            if (m.view == -view) endSession(m, null);
            return;
        }
        if ((view != 2 && view != 3) || m.view == view) return;
        if ((view == 2 && h.pay1 == 2) || (view == 3 && h.pay1 == 4)) {
            send(m, Json.obj("P", "CHAT_STAT", "STAT", view == 2 ? "106" : "107"));
            return;
        }
        for (Member x : room(m.aid)) {
            if (view == 3 && x != m && x.view == 3) {
                send(m, Json.obj("P", "CHAT_STAT", "STAT", "107"));
                return;
            }
        }
        if (m.view > 0) endSession(m, null);
        m.view = view;
        m.totalPay = 0;
        if (!charge(m)) return;
        send(m, fcsStat(m, view == 2 ? "202" : "203"));
        hostUpdate(m.aid);
        announce(m);
    }

    /** Takes one minute of the session's price; a member who cannot pay is stopped. */
    private boolean charge(Member m) {
        State.Account a = st.byUid(m.uid);
        State.Account h = st.host(m.aid);
        if (a == null || h == null) return false;
        int price = m.view == 2 ? h.pay2 : h.pay3;
        if (a.ac < price) {
            endSession(m, m.view == 2 ? "206" : "207");
            return false;
        }
        a.ac -= price;
        h.acR += price * (State.num(h.aPay) > 0 ? State.num(h.aPay) : 1);
        m.totalPay += price;
        a.trades.add(h.uid);
        Double before = a.spent.get(h.uid);
        a.spent.put(h.uid, (before == null ? 0 : before) + price);
        send(m, Json.obj("P", "AC_UPDATE", "AC", String.valueOf(a.ac), "AC_R", String.valueOf(a.acR)));
        return true;
    }

    /**
     * Called every 50 ms by the server's timer. Java-WebSocket's selector thread, when it has just
     * written a connection's last frame, sets the connection back to read-only; a frame queued by a
     * handler in that moment then waits for the next one. This asks again for any connection that
     * still has frames waiting.
     */
    void flushWaiting() {
        for (WebSocket ws : getConnections()) {
            try {
                if (!((WebSocketImpl) ws).outQueue.isEmpty()) onWriteDemand(ws);
            } catch (RuntimeException e) {
                // closed meanwhile; a throw would end the timer's runs
            }
        }
    }

    /** Called once a minute by the server's timer. */
    void chargeSessions() {
        synchronized (st) {
            for (Member m : new ArrayList<Member>(members.values())) {
                if (m.logged && m.view > 0 && charge(m)) send(m, fcsStat(m, m.view == 2 ? "202" : "203"));
            }
        }
    }

    private void endSession(Member m, String chatStat) {
        int was = m.view;
        m.view = 0;
        if (chatStat != null) send(m, Json.obj("P", "CHAT_STAT", "STAT", chatStat));
        send(m, fcsStat(m, "999"));
        hostUpdate(m.aid);
        if (was == 3 && m.slot > 0) unpublish(m);
        if (m.logged) announce(m);
    }

    /** FCS_STAT_UPDATE_V1 to the host: 113 with a one-to-one viewer, 112 with one-to-many, OV the payers. */
    private void hostUpdate(String aid) {
        State.Account h = st.host(aid);
        int top = 0;
        List<Object> ov = new ArrayList<Object>();
        for (Member x : room(aid)) {
            if (x.view > 0) {
                top = Math.max(top, x.view);
                ov.add(Json.obj("UID", x.uid, "NAME", x.name, "ANAME", stream(x), "TYPE_PAY", String.valueOf(x.view),
                        "VIEW", x.view));
            }
        }
        Map<String, Object> msg = Json.obj("P", "FCS_STAT_UPDATE_V1", "STAT", top == 3 ? "113" : top == 2 ? "112" : "111",
                "A_PAY", h == null ? "0" : h.aPay, "A_GIFT", h == null ? "0" : h.aGift, "OV", ov);
        for (Member x : room(aid)) if (x.host) send(x, msg);
    }

    private static String stream(Member m) {
        return "A" + m.aid + "_" + (m.uid.isEmpty() ? "G" + m.connectId : m.uid);
    }

    /** The stream's server goes under the key the app's PlayHandler reads for it (""). */
    private Map<String, Object> play(Member p) {
        return Json.obj("P", "U_PLAY", "STAT", String.valueOf(p.slot), "UID", p.uid, "NAME", p.name, "ANAME", stream(p),
                "TYPE", p.host ? "A" : "U", "", srv.host);
    }

    /** Gives m a publishing slot: U_PUBLISH to it, U_PLAY to the others. */
    private void publish(Member m, boolean notify) {
        if (m.slot == 0) {
            if (m.host) {
                m.slot = 1;
            } else {
                Set<Integer> used = new LinkedHashSet<Integer>();
                for (Member x : room(m.aid)) used.add(x.slot);
                for (int s = 2; s <= 4 && m.slot == 0; s++) if (!used.contains(s)) m.slot = s;
                if (m.slot == 0) {
                    send(m, Json.obj("P", "CHANGE_CAM_STAT", "STAT", "ERR_MAX"));
                    return;
                }
            }
        }
        m.camStat = "99";
        m.camAsked = false;
        if (m.host) st.rooms.get(m.aid).publishing = true;
        if (notify) send(m, Json.obj("P", "CHANGE_CAM_STAT", "STAT", "9"));
        send(m, Json.obj("P", "U_PUBLISH", "STAT", String.valueOf(m.slot), "ANAME", stream(m)));
        toRoom(m.aid, play(m), m);
        announce(m);
    }

    private void unpublish(Member m) {
        int slot = m.slot;
        m.slot = 0;
        m.camStat = "0";
        if (m.host && st.rooms.get(m.aid) != null) st.rooms.get(m.aid).publishing = false;
        send(m, Json.obj("P", "U_PUBLISH_STOP", "STAT", "0"));
        toRoom(m.aid, Json.obj("P", "U_PLAY_STOP", "STAT", String.valueOf(slot), "NAME", m.name, "ANAME", stream(m)), m);
        if (m.logged) announce(m);
    }

    /**
     * CHANGE_CAM_STAT_V1: STAT 0 stops. The host, or a member in a one-to-one session, starts at
     * once; anyone else asks the host, who answers with CAM_STAT_CONFORM.
     */
    private void camera(Member m, Map<String, String> d) {
        if (!m.logged) {
            send(m, Json.obj("P", "CHANGE_CAM_STAT", "STAT", "ERR_CONNECT_ID"));
            return;
        }
        m.cam = d.getOrDefault("CAM", m.cam);
        m.mic = d.getOrDefault("MIC", m.mic);
        m.micStat = d.getOrDefault("MIC_STAT", m.micStat);
        if ("0".equals(d.get("STAT")) || "0".equals(d.get("CAM_STAT"))) {
            m.camAsked = false;
            if (m.slot > 0) unpublish(m);
            send(m, Json.obj("P", "CHANGE_CAM_STAT", "STAT", "0"));
            return;
        }
        if (m.host || m.view == 3) {
            publish(m, true);
            return;
        }
        if (m.uid.isEmpty()) {
            send(m, Json.obj("P", "CHAT_STAT", "STAT", "-10"));
            return;
        }
        m.camAsked = true;
        m.camStat = "9";
        send(m, Json.obj("P", "CHANGE_CAM_STAT", "STAT", "OK"));
        announce(m);
    }

    /** CAM_STAT_CONFORM from the host or a manager: 99 lets UID publish (or invites it), -99 refuses. */
    private void camConform(Member m, Map<String, String> d) {
        Member t = find(m.aid, d.get("UID"), d.get("NAME"));
        if (!m.logged || clevel(m) < 150) {
            send(m, Json.obj("P", "CHANGE_CAM_STAT", "STAT", "ERR"));
            return;
        }
        if (t == null) {
            send(m, Json.obj("P", "CHANGE_CAM_STAT", "STAT", "ERR_NAME"));
            return;
        }
        if ("99".equals(d.get("STAT"))) {
            if (t.camAsked) {
                publish(t, true);
            } else {
                t.invited = true;
                send(t, Json.obj("P", "CONFORM_PUBLISH", "NAME", m.name, "STAT", "1"));
            }
            send(m, Json.obj("P", "CHANGE_CAM_STAT", "STAT", "99"));
        } else {
            t.camAsked = false;
            t.invited = false;
            if (t.slot > 0) unpublish(t);
            t.camStat = "0";
            send(t, Json.obj("P", "CHANGE_CAM_STAT", "STAT", "ERR_CAM_STAT"));
            send(m, Json.obj("P", "CHANGE_CAM_STAT", "STAT", "0"));
            announce(t);
        }
    }

    /** CHANGE_MIC_STAT: the host or a manager turns UID's microphone on (1) or off (0). */
    private void mic(Member m, Map<String, String> d) {
        Member t = find(m.aid, d.get("UID"), d.get("NAME"));
        if (t == null || !m.logged || (t != m && clevel(m) < 150)) return;
        t.micStat = "1".equals(d.get("MIC_STAT")) ? "1" : "0";
        send(t, Json.obj("P", "SET_MIC_STAT", "MIC_STAT", t.micStat));
        announce(t);
    }

    private void chatMode(Member m, Map<String, String> d) {
        State.Account h = st.host(m.aid);
        String mode = d.getOrDefault("MODE", "");
        if (!m.host || h == null || mode.isEmpty()) return;
        h.chatMode = mode;
        toRoom(m.aid, Json.obj("P", "SET_CHAT_MODE", "SET_CHAT_MODE", mode), m);
    }

    /** KICKIP: the target is told (-777) and dropped; needs a higher chat level than the target's. */
    private void kick(Member m, Map<String, String> d) {
        Member t = find(m.aid, d.get("UID"), d.get("NAME"));
        if (!m.logged || clevel(m) < 150) {
            send(m, Json.obj("P", "KICKIP", "STAT", "ERR_AID"));
            return;
        }
        if (t == null) {
            send(m, Json.obj("P", "KICKIP", "STAT", "ERR_ONLINE"));
            return;
        }
        if (t == m || clevel(t) >= clevel(m)) {
            send(m, Json.obj("P", "KICKIP", "STAT", "ERR_AID"));
            return;
        }
        send(t, Json.obj("P", "CHAT_STAT", "STAT", "-777"));
        leave(t);
        closing.add(t.ws);
        send(m, Json.obj("P", "KICKIP", "STAT", "OK"));
    }

    /** SET_CLEVEL: sets UID's chat level in the room, below the setter's own. */
    private void setLevel(Member m, Map<String, String> d) {
        int value = State.toInt(d.getOrDefault("CLEVEL", ""), -1);
        String uid = d.getOrDefault("UID", "");
        if (!m.logged || uid.isEmpty() || uid.equals(m.aid) || value < 0 || value >= clevel(m)
                || st.clevel(m.aid, uid) >= clevel(m)) return;
        st.rooms.get(m.aid).clevels.put(uid, value);
        Member t = find(m.aid, uid, null);
        if (t != null) announce(t);
    }
}
