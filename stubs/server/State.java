// Stand-in for the app's backend (part of the replacement server in stubs/server): the server's
// state - accounts, hosts and their rooms, gifts, stickers, buy items, versions - loaded from
// data.json and changed by the requests the app makes. Nothing is written back to the file.
package server;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Every method that reads or changes state is called while holding this object's lock. */
public final class State {

    /** A member; a host is a member with host set (its room id AID equals its uid). */
    static final class Account {
        String uid, nickname, password, token;
        String name = "", sex = "0", email = "", tel = "", telCode = "", photo = "";
        int level;
        double ac, acR;
        boolean host;
        int hostStat = 1;
        String ca = "", country = "", title = "", memo = "", aphoto = "", ar4 = "0", up5 = "";
        int pay1, pay2, pay3, say = 1;
        String aPay = "0", aGift = "0", chatMode = "PC";
        int cam, mic;
        int photoVersion;
        final Set<String> follows = new LinkedHashSet<String>();
        final Set<String> trades = new LinkedHashSet<String>();
        final Map<String, Double> spent = new HashMap<String, Double>();
        String resetCode = "";
        long resetAt;
        /** The bonus (BonusPopup): switched on for this account, its day in a row, the last claim. */
        boolean bonusSwitch;
        int bonusDay;
        long bonusAt;
    }

    static final class Gift {
        String id, code, title, memo, url;
        double much;
        int stat;
    }

    /** The live side of a host's room: who is in it is kept by ChatSocket, counts are mirrored here. */
    static final class Room {
        boolean live;
        boolean publishing;
        int viewers;
        final List<Map<String, Object>> giftLog = new ArrayList<Map<String, Object>>();
        final Map<String, Integer> clevels = new HashMap<String, Integer>();
        final Map<String, int[]> votes = new LinkedHashMap<String, int[]>();
        final Map<String, String> voteMemos = new HashMap<String, String>();
    }

    /** After a bonus claim the bonus is off for this long (the popup names the next claim an hour on). */
    static final long BONUS_WAIT_MS = 3_600_000L;
    static final String NICK_RE = "^([a-zA-Z0-9])+([_.-])?([a-zA-Z0-9])+$";
    static final String EMAIL_RE = "^([a-zA-Z0-9_.-])+@(([a-zA-Z0-9-])+.)+([a-zA-Z0-9]{2,4})+$";

    final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    final Map<String, Room> rooms = new HashMap<String, Room>();
    final List<Gift> gifts = new ArrayList<Gift>();
    final List<Gift> stickers = new ArrayList<Gift>();
    final List<Map<String, Object>> buyItems = new ArrayList<Map<String, Object>>();
    final List<Map<String, Object>> versions = new ArrayList<Map<String, Object>>();
    /** The bonus amount of each day in a row, day 1 first. */
    final List<Integer> bonusAmounts = new ArrayList<Integer>();
    final Map<String, Object> video = new LinkedHashMap<String, Object>();
    final Map<String, String> captchas = new HashMap<String, String>();
    final Set<String> giftKids = new LinkedHashSet<String>();
    final Set<String> paidSignData = new LinkedHashSet<String>();
    final List<Map<String, String>> reports = new ArrayList<Map<String, String>>();
    final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    String ipCode = "";
    final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    @SuppressWarnings("unchecked")
    static State load(String json) {
        Map<String, Object> d = Json.parseObject(json);
        if (d == null) throw new IllegalArgumentException("data file is not a JSON object");
        State st = new State();
        st.ipCode = Json.str(d, "ipCode");
        for (Object o : list(d.get("accounts"))) {
            Map<String, Object> a = (Map<String, Object>) o;
            Account acc = new Account();
            acc.uid = Json.str(a, "UID");
            acc.nickname = Json.str(a, "NICKNAME");
            acc.password = Json.str(a, "PASSWORD");
            acc.token = st.newToken();
            acc.name = Json.str(a, "NAME");
            acc.sex = Json.str(a, "SEX");
            acc.email = Json.str(a, "EMAIL");
            acc.tel = Json.str(a, "TEL");
            acc.telCode = Json.str(a, "TEL_CODE");
            acc.level = (int) num(a.get("LEVEL"));
            acc.ac = num(a.get("AC"));
            acc.acR = num(a.get("AC_R"));
            acc.photo = "/PHOTO/U/" + acc.uid + ".png";
            Map<String, Object> b = (Map<String, Object>) a.get("BONUS");
            if (b != null) {
                acc.bonusSwitch = num(b.get("SWITCH")) == 1;
                acc.bonusDay = (int) num(b.get("DAY"));
            }
            Map<String, Object> h = (Map<String, Object>) a.get("HOST");
            if (h != null) {
                acc.host = true;
                acc.hostStat = (int) num(h.get("STAT"));
                acc.ca = Json.str(h, "CA");
                acc.country = Json.str(h, "COUNTRY");
                if (h.containsKey("AR4")) acc.ar4 = Json.str(h, "AR4");
                acc.up5 = Json.str(h, "UP5");
                acc.title = Json.str(h, "TITLE");
                acc.memo = Json.str(h, "MEMO");
                acc.pay1 = (int) num(h.get("PAY1"));
                acc.pay2 = (int) num(h.get("PAY2"));
                acc.pay3 = (int) num(h.get("PAY3"));
                if (h.containsKey("SAY")) acc.say = (int) num(h.get("SAY"));
                acc.aPay = Json.str(h, "A_PAY");
                acc.aGift = Json.str(h, "A_GIFT");
                acc.chatMode = Json.str(h, "CHAT_MODE");
                acc.aphoto = "/PHOTO/A/" + acc.uid + ".png";
                st.rooms.put(acc.uid, new Room());
            }
            for (Object f : list(a.get("FOLLOWS"))) acc.follows.add(String.valueOf(f));
            st.accounts.put(acc.uid, acc);
        }
        for (Object o : list(d.get("gifts"))) st.gifts.add(gift((Map<String, Object>) o, "GIFT"));
        for (Object o : list(d.get("stickers"))) st.stickers.add(gift((Map<String, Object>) o, "STICK"));
        for (Object o : list(d.get("buy"))) st.buyItems.add((Map<String, Object>) o);
        for (Object o : list(d.get("versions"))) st.versions.add((Map<String, Object>) o);
        for (Object o : list(d.get("bonus"))) st.bonusAmounts.add((int) num(o));
        if (d.get("video") instanceof Map) st.video.putAll((Map<String, Object>) d.get("video"));
        return st;
    }

    private static Gift gift(Map<String, Object> m, String kind) {
        Gift g = new Gift();
        g.id = Json.str(m, "ID");
        g.code = Json.str(m, "CODE");
        g.title = Json.str(m, "TITLE");
        g.memo = Json.str(m, "MEMO");
        g.url = Json.str(m, "URL");
        g.much = num(m.get("MUCH"));
        g.stat = (int) num(m.get("STAT"));
        return g;
    }

    static List<?> list(Object o) {
        return o instanceof List ? (List<?>) o : new ArrayList<Object>();
    }

    static double num(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        try {
            return o == null ? 0 : Double.parseDouble(o.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** A random string of n characters from alphabet. */
    String randomCode(String alphabet, int n) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < n; k++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return sb.toString();
    }

    String nextId() {
        return String.valueOf(nextId++);
    }

    String newUid() {
        int max = 1000;
        for (String u : accounts.keySet()) max = Math.max(max, toInt(u, 0));
        return String.valueOf(max + 1);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- look-ups -------------------------------------------------------------------------

    Account byUid(String uid) {
        return uid == null ? null : accounts.get(uid);
    }

    Account byField(String type, String value) {
        if (value == null || value.isEmpty()) return null;
        for (Account a : accounts.values()) {
            String v = type.equalsIgnoreCase("NICKNAME") ? a.nickname : type.equalsIgnoreCase("EMAIL") ? a.email
                    : type.equalsIgnoreCase("TEL") ? a.tel : type.equalsIgnoreCase("NAME") ? a.name : null;
            if (v != null && v.equalsIgnoreCase(value)) return a;
        }
        return null;
    }

    /** The account whose password, or session token, matches; identified by uid or nickname. */
    Account auth(String uidOrNick, String password) {
        Account a = byUid(uidOrNick);
        if (a == null) a = byField("NICKNAME", uidOrNick);
        if (a == null || password == null || password.isEmpty()) return null;
        return password.equals(a.password) || password.equals(a.token) ? a : null;
    }

    Account host(String aid) {
        Account a = byUid(aid);
        return a != null && a.host ? a : null;
    }

    Gift giftByCode(String code) {
        for (Gift g : gifts) if (g.code.equalsIgnoreCase(code)) return g;
        return null;
    }

    Gift giftById(String id) {
        for (Gift g : gifts) if (g.id.equalsIgnoreCase(id)) return g;
        return null;
    }

    /** Paths of photos the state refers to; anything else is not served. */
    boolean knownPhoto(String path) {
        if (uploads.containsKey(path)) return true;
        for (Account a : accounts.values()) if (path.equals(a.photo) || path.equals(a.aphoto)) return true;
        for (Gift g : gifts) if (path.equals(giftPhoto("GIFT", g))) return true;
        for (Gift g : stickers) if (path.equals(giftPhoto("STICK", g))) return true;
        return false;
    }

    static String giftPhoto(String kind, Gift g) {
        return "/PHOTO/" + kind + "/" + g.code + ".png";
    }

    static String strip(String path) {
        int q = path.indexOf('?');
        return q < 0 ? path : path.substring(0, q);
    }

    // ---- checks the app's own forms make, repeated here as the server's rules ----------------

    static boolean validNick(String s) {
        return s != null && s.length() >= 2 && s.length() <= 20 && s.matches(NICK_RE);
    }

    static boolean validPassword(String s) {
        return s != null && (s.length() == 32 || (s.length() >= 6 && s.length() <= 20)) && s.matches(NICK_RE);
    }

    static boolean validName(String s) {
        return s != null && s.trim().length() >= 2 && s.length() <= 20;
    }

    static boolean validTel(String s) {
        return s != null && s.length() >= 6 && s.length() <= 15 && s.matches("^[0-9]+$");
    }

    static boolean validEmail(String s) {
        return s != null && s.length() >= 6 && s.length() <= 100 && s.matches(EMAIL_RE);
    }

    /** Another account (not self) already holds this value in the field. */
    boolean taken(String type, String value, Account self) {
        Account a = byField(type, value);
        return a != null && a != self;
    }

    // ---- entries as the app reads them ----------------------------------------------------

    /** A host as the lists (u_init A, A_SHOW ...) give it; viewer may be null. */
    Map<String, Object> hostEntry(Account h, Account viewer, int n) {
        Room r = rooms.get(h.uid);
        boolean live = r != null && r.live;
        return Json.obj("AID", h.uid, "STAT", h.hostStat, "TITLE", h.title, "MEMO", h.memo, "UID", h.uid,
                "NAME", h.name, "SEX", h.sex, "UPHOTO", h.photo, "PHOTO", h.aphoto, "UP5", h.up5,
                "ONLINE", live ? 1 : 0, "NU", r == null ? 0 : r.viewers, "CAM", live && r.publishing ? 1 : 0,
                "MIC", live && r.publishing ? 1 : 0, "SAY", h.say, "PAY1", h.pay1, "PAY2", h.pay2, "PAY3", h.pay3,
                "R5", h.country, "AR4", h.ar4, "IS_GOOD", viewer != null && viewer.follows.contains(h.uid) ? 1 : 0,
                "IS_TRADE", viewer != null && viewer.trades.contains(h.uid) ? 1 : 0, "SORT", n, "N", n,
                "R16", 0, "R17", 0);
    }

    /** Hosts, live ones first, then by viewers; filter null keeps all. */
    List<Map<String, Object>> hostList(Account viewer, Set<String> only, String key) {
        List<Account> hosts = new ArrayList<Account>();
        for (Account a : accounts.values()) {
            if (!a.host || (only != null && !only.contains(a.uid))) continue;
            if (key != null) {
                String k = key.toLowerCase();
                if (!(a.uid.contains(k) || a.name.toLowerCase().contains(k) || a.title.toLowerCase().contains(k))) continue;
            }
            hosts.add(a);
        }
        hosts.sort((x, y) -> {
            Room rx = rooms.get(x.uid), ry = rooms.get(y.uid);
            int lx = rx.live ? 1 : 0, ly = ry.live ? 1 : 0;
            if (lx != ly) return ly - lx;
            return ry.viewers - rx.viewers;
        });
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Account h : hosts) out.add(hostEntry(h, viewer, out.size()));
        return out;
    }

    /** Followed hosts with STAT "1" when live, as the logon O lists give them. */
    List<Map<String, Object>> followStatus(Account a) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (String aid : a.follows) {
            Account h = host(aid);
            if (h == null) continue;
            out.add(Json.obj("STAT", rooms.get(aid).live ? "1" : "0", "UID", h.uid, "NAME", h.name, "SEX", h.sex,
                    "PHOTO", h.aphoto));
        }
        return out;
    }

    List<Map<String, Object>> giftEntries(List<Gift> list, String kind, boolean withPrice) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Gift g : list) {
            Map<String, Object> m = Json.obj("ID", g.id, "STAT", g.stat, "CODE", g.code, "TITLE", g.title, "MEMO", g.memo,
                    "URL", g.url, "PHOTO", giftPhoto(kind, g));
            if (withPrice) m.put("MUCH", g.much);
            out.add(m);
        }
        return out;
    }

    /** The bonus can be claimed: switched on, a day with an amount, no claim within BONUS_WAIT_MS. */
    boolean bonusOn(Account a) {
        return a.bonusSwitch && bonusAmount(a.bonusDay) > 0 && System.currentTimeMillis() - a.bonusAt >= BONUS_WAIT_MS;
    }

    int bonusAmount(int day) {
        return day >= 1 && day <= bonusAmounts.size() ? bonusAmounts.get(day - 1) : 0;
    }

    /** The amounts as the logon replies give them: D the day in a row, C its amount. */
    List<Map<String, Object>> bonusList() {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (int d = 1; d <= bonusAmounts.size(); d++) out.add(Json.obj("D", String.valueOf(d), "C", String.valueOf(bonusAmount(d))));
        return out;
    }

    /** The chat level of uid in room aid: 250 for the host, a set level, else 0. */
    int clevel(String aid, String uid) {
        if (uid == null || uid.isEmpty()) return 0;
        if (uid.equals(aid)) return 250;
        Room r = rooms.get(aid);
        Integer v = r == null ? null : r.clevels.get(uid);
        return v == null ? 0 : v;
    }

    /**
     * Moves the price of count gifts from sender to the host's earnings and logs it in the room.
     * Returns "OK" or the failure: AID, CODE, AC, RESEND.
     */
    String sendGift(Account from, String aid, Gift g, int count, String kid, Map<String, Object> logOut) {
        Account h = host(aid);
        if (h == null) return "AID";
        if (g == null) return "CODE";
        if (kid != null && !kid.isEmpty() && !giftKids.add(from.uid + ":" + kid)) return "RESEND";
        if (count < 1) count = 1;
        double cost = g.much * count;
        if (from.ac < cost) return "AC";
        from.ac -= cost;
        h.acR += cost * (num(h.aGift) > 0 ? num(h.aGift) : 1);
        from.trades.add(aid);
        Double before = from.spent.get(aid);
        from.spent.put(aid, (before == null ? 0 : before) + cost);
        Map<String, Object> log = Json.obj("ID", nextId(), "UID", from.uid, "NAME", from.name, "SEX", from.sex,
                "UPHOTO", from.photo, "TO_UID", h.uid, "TO_NAME", h.name, "ACTION_DATA", g.code, "TITLE", g.title,
                "GPHOTO", giftPhoto("GIFT", g), "MUCH", (int) g.much, "MUCH1", (int) cost, "NU", count, "SDATE", now());
        rooms.get(aid).giftLog.add(log);
        if (logOut != null) logOut.putAll(log);
        return "OK";
    }

    /** The gift log of a room, newest last, as GL in A_ENTER / A_RELOAD. */
    List<Map<String, Object>> giftLog(String aid) {
        Room r = rooms.get(aid);
        return r == null ? new ArrayList<Map<String, Object>>() : new ArrayList<Map<String, Object>>(r.giftLog);
    }

    static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
