// Stand-in for the app's backend (part of the replacement server in stubs/server): the
// /API/{role}/*.phtml endpoints. Each reply is computed from the request and State, with the keys
// and value types the app's handlers in app/account read.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns one backend request into a reply map, chosen first by the .phtml file name and, for
 * index.phtml, by the PUT field. Handlers read and change the accounts, rooms, codes and uploads
 * in st directly, so the lock taken in handle is what keeps one request's checks and writes
 * together.
 */
final class Api {
    /** A new reset code may be asked for once per this time (the app's resend button waits 300 s). */
    static final long RESET_RESEND_MS = 300_000L;
    /** A reset code is good for this long. */
    static final long RESET_TTL_MS = 3_600_000L;
    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes; photo() refuses larger uploads with ERR FILE_SIZE after
     * the image type and account checks have passed.
     */
    static final int MAX_PHOTO_BYTES = 2 * 1024 * 1024;

    /**
     * Shared with the rest of the replacement server; every handler below reaches it only from
     * inside handle's synchronized block.
     */
    private final State st;
    /**
     * Used for srv.host, the address handed out as FMS_FCS and in the PS list, and for srv.chat,
     * which gives a room's live start time and receives gift pushes.
     */
    private final ReplacementServer srv;

    Api(ReplacementServer srv, State st) {
        this.srv = srv;
        this.st = st;
    }

    /** file is the name before .phtml; p holds the form (or query) fields, files the uploads. */
    Map<String, Object> handle(String file, Map<String, String> p, Map<String, byte[]> files, String ip) {
        // One lock on st for the whole request, so a handler's lookups, checks and writes happen
        // with no other request in between, and each request waits for the one before it.
        synchronized (st) {
            switch (file) {
                case "index": return index(p, ip);
                case "u_init": return init(p);
                case "u_logon": return logonEnter(p, ip);
                case "u_reg": return register(p, ip);
                case "u_update": return update(p, true);
                case "u_mpassword": return changePassword(p, "UID_UPDATE_MPASSWORD");
                case "u_password": return "PASSWORD_CONFORM".equalsIgnoreCase(p.get("PUT"))
                        ? confirmReset(p, "PASSWORD_CONFORM", "3") : askReset(p.get("PUT"), p.get(p.get("PUT")), "3");
                case "a_update": return hostProfile(p);
                // A request without the APHOTO or UPHOTO upload gives img null, which photo()
                // answers with ERR FILE_TYPE.
                case "a_photo": return photo(p, files.get("APHOTO"), true);
                case "u_photo": return photo(p, files.get("UPHOTO"), false);
                case "u_a_good": return good(p);
                case "u_buy_update": return buyUpdate(p);
                default: return null;
            }
        }
    }

    /**
     * A missing field reads as "", so handlers can validate and compare without null checks; a
     * field sent empty and a field not sent look the same except where code asks p.containsKey.
     */
    private static String f(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v;
    }

    private Map<String, Object> index(Map<String, String> p, String ip) {
        // PUT is upper-cased here, so "uid_logon" and "UID_LOGON" reach the same case; the default
        // reply echoes PUT as it was sent.
        String put = f(p, "PUT").toUpperCase();
        switch (put) {
            case "UID_LOGON_CODE": return captcha(p);
            case "UID_LOGON":
            case "AID_LOGON": return logon(p, put, ip);
            case "UID_REG_STEP1": return regStep1(p);
            case "UID_REG_STEP2": return regStep2(p, ip);
            case "UID_REG_STEP3":
            case "UID_UPDATE_NAME":
            case "UID_UPDATE_EMAIL":
            case "UID_UPDATE_TEL":
            // update(p, false) checks and writes only the fields present, and put() adds the PUT
            // key its reply lacks.
            case "UID_UPDATE_SEX": return put(put, update(p, false));
            case "UID_UPDATE_MPASSWORD": return changePassword(p, put);
            // The "-1" selects askReset's index-style reply (RESULT -1 with ERR NO or RE and
            // TYPE); here the account is found by TYPE and DATA rather than by the field that PUT
            // names.
            case "UID_PASSWORD": return put(put, askReset(f(p, "TYPE"), f(p, "DATA"), "-1"));
            case "UID_PASSWORD_CONFORM": return confirmReset(p, put, "3");
            case "A_UPDATE": return roomSettings(p);
            case "A_ENTER":
            case "A_RELOAD": return hostEnter(p, put);
            case "U_ENTER": return viewerEnter(p);
            case "U_DATA": return userData(p);
            case "A_SHOW":
            case "A_MY_SHOW":
            case "A_TRADE_SHOW":
            case "A_SHOW_SEARCH": return hostLists(p, put);
            case "A_MY_ADD":
            case "A_MY_MOVE": return follow(p, put);
            case "A": return hostMenu(p);
            case "UID_VER": return Json.obj("PUT", put, "V", st.versions);
            case "A_GIFT": return gift(p);
            case "A_VOTE":
            case "A_VOTE_SHOW": return vote(p, put);
            case "U_SAY":
            case "A_SAY": return say(p, put);
            case "UID_BONUS": {
                // the bonus claim (BonusPopup): a signed-in member whose bonus is on gets the amount
                // of its day in a row; the bonus is then off for State.BONUS_WAIT_MS
                State.Account a = st.auth(f(p, "UID"), f(p, "PASSWORD"));
                if (a == null) return Json.obj("PUT", put, "RESULT", "3", "ERR", "PASSWORD");
                if (!st.bonusOn(a)) return Json.obj("PUT", put, "RESULT", "3", "ERR", "BONUS");
                a.level += st.bonusAmount(a.bonusDay);
                a.bonusAt = System.currentTimeMillis();
                return Json.obj("PUT", put, "RESULT", "1", "ERR", "", "LEVEL", a.level);
            }
            case "UID_REPORT":
                // Both report kinds land in the same list as copies of the whole form, and the
                // reply is always success.
                st.reports.add(new LinkedHashMap<String, String>(p));
                return Json.obj("PUT", put, "RESULT", "1", "ERR", "");
            case "CDN_LOG":
                st.reports.add(new LinkedHashMap<String, String>(p));
                return Json.obj("PUT", put, "RESULT", "1", "ERR", "");
            default:
                return Json.obj("PUT", f(p, "PUT"), "RESULT", "3", "ERR", "SYS");
        }
    }

    /**
     * PUT goes in first and the reply's keys after, so a PUT inside reply would replace it; the
     * replies of update and askReset carry none.
     */
    private static Map<String, Object> put(String put, Map<String, Object> reply) {
        Map<String, Object> m = Json.obj("PUT", put);
        m.putAll(reply);
        return m;
    }

    // ---- log on -------------------------------------------------------------------------------

    private Map<String, Object> captcha(Map<String, String> p) {
        String kid = f(p, "KID");
        // Each request under one KID replaces that KID's earlier code with a new 4-digit one; an
        // empty KID stores nothing but still gets a reply.
        if (!kid.isEmpty()) st.captchas.put(kid, st.randomCode("0123456789", 4));
        return Json.obj("PUT", "UID_LOGON_CODE", "KID", kid);
    }

    /** The profile keys the logon handlers read. */
    private Map<String, Object> profile(State.Account a, String ip, Map<String, String> p) {
        // PASSWORD in this reply carries the session token, not the password, and a later logon
        // may send that token in place of the password; U_ID_TYPE is A for a host and U for a
        // member, and CLEVEL is computed for the AID of the request.
        Map<String, Object> m = Json.obj("U_ID", a.uid, "U_ID_TYPE", a.host ? "A" : "U", "NICKNAME", a.nickname,
                "PASSWORD", a.token, "NAME", a.name, "PHOTO", a.photo, "LEVEL", a.level, "SEX", a.sex, "TEL", a.tel,
                "TEL_CODE", a.telCode, "EMAIL", a.email, "IP", ip, "CLEVEL", st.clevel(f(p, "AID"), a.uid), "FID", f(p, "FID"),
                "AC", a.ac, "AC_R", a.acR, "BONUS", st.bonusList());
        // Only host accounts get the A_* room profile keys.
        if (a.host) {
            m.put("A_CA", a.ca);
            m.put("A_COUNTRY", a.country);
            m.put("A_TITLE", a.title);
            m.put("A_MEMO", a.memo);
            m.put("A_PHOTO", a.aphoto);
            m.put("A_PAY", a.aPay);
            m.put("A_GIFT", a.aGift);
        }
        return m;
    }

    /**
     * index UID_LOGON / AID_LOGON. A password needs the captcha code of KID; the session token
     * handed out at the last logon (the app's saved logon) needs none.
     */
    private Map<String, Object> logon(Map<String, String> p, String put, String ip) {
        State.Account a = st.byField("NICKNAME", f(p, "NICKNAME"));
        if (a == null) return Json.obj("PUT", put, "ERR", "NICKNAME");
        String pw = f(p, "PASSWORD");
        // A password equal to the session token skips the captcha; otherwise the code under KID is
        // removed before it is compared, so each code allows one try, right or wrong.
        if (!pw.equals(a.token)) {
            String code = st.captchas.remove(f(p, "KID"));
            // The code matches case-insensitively; a missing KID entry counts as a wrong code, and
            // the code is checked before the password, so ERR PASSWORD is seen only after a
            // correct code.
            if (code == null || !code.equalsIgnoreCase(f(p, "CODE"))) return Json.obj("PUT", put, "ERR", "CODE");
            if (!pw.equals(a.password)) return Json.obj("PUT", put, "ERR", "PASSWORD", "CHK", "UID_LOGON_ERR");
        }
        // A member account with the right password is still refused on AID_LOGON.
        if (put.equals("AID_LOGON") && !a.host) return Json.obj("PUT", put, "ERR", "AID", "CHK", "UID_LOGON_ERR");
        Map<String, Object> m = Json.obj("PUT", put, "CHK", put);
        m.putAll(profile(a, ip, p));
        // O carries the follow status and A the list of followed hosts, built from a.follows.
        m.put("O", st.followStatus(a));
        m.put("A", st.hostList(a, a.follows, null));
        return m;
    }

    /** u_logon.phtml (LogonHandler): TYPE ENTER also carries the room of AID and the chat server. */
    private Map<String, Object> logonEnter(Map<String, String> p, String ip) {
        String type = f(p, "TYPE");
        State.Account a = st.auth(f(p, "NICKNAME"), f(p, "PASSWORD"));
        // With no ACTION the kind of logon follows the account (AID_LOGON for a host, UID_LOGON
        // otherwise); a sent ACTION is upper-cased and AID_LOGON then demands a host.
        String action = f(p, "ACTION").isEmpty() ? (a != null && a.host ? "AID_LOGON" : "UID_LOGON") : f(p, "ACTION").toUpperCase();
        if (a == null || (action.equals("AID_LOGON") && !a.host)) return Json.obj("CHK", "UID_LOGON_ERR", "TYPE", type);
        Map<String, Object> m = Json.obj("CHK", action, "TYPE", type);
        m.putAll(profile(a, ip, p));
        // Replaces the numeric LEVEL that profile() put in with its string form, as this handler's
        // reply also sends BONUS_DAY and the DEFAULT_VIDEO_* settings as strings.
        m.put("LEVEL", String.valueOf(a.level));
        m.put("BONUS_SWITCH", st.bonusOn(a) ? "1" : "0");
        m.put("BONUS_DAY", String.valueOf(a.bonusDay));
        for (Map.Entry<String, Object> e : st.video.entrySet()) m.put("DEFAULT_VIDEO_" + e.getKey(), Json.str(st.video, e.getKey()));
        State.Account h = st.host(f(p, "AID"));
        // Room details are added only for TYPE ENTER (any case) when AID names a host; any other
        // request gets just the profile.
        if (type.equalsIgnoreCase("ENTER") && h != null) {
            State.Room r = st.rooms.get(h.uid);
            m.put("LTYPE", f(p, "LTYPE"));
            m.put("AID", h.uid);
            m.put("FMS_FCS", srv.host);
            m.put("ANAME", h.name);
            m.put("APHOTO", h.aphoto);
            m.put("ASEX", h.sex);
            m.put("TITLE", h.title);
            m.put("MEMO", h.memo);
            m.put("ACAM", String.valueOf(h.cam));
            m.put("AMIC", String.valueOf(h.mic));
            m.put("ALEVEL", h.level);
            m.put("ACLEVEL", st.clevel(h.uid, h.uid));
            // Whole seconds since the chat server's live start, e.g. 90,500 ms gives 90; a room
            // that is not live reports 0.
            m.put("ALTIME", r.live ? (int) ((System.currentTimeMillis() - srv.chat.liveSince(h.uid)) / 1000) : 0);
        }
        return m;
    }

    // ---- registration and profile ----------------------------------------------------------

    /** The first failing registration field, or null. */
    private String checkNew(String nick, String pw, String pwr) {
        // Errors come in a fixed order: nickname format, nickname taken, then the password's
        // validity and its match with PASSWORDR.
        if (!State.validNick(nick)) return "NICKNAME";
        if (st.byField("NICKNAME", nick) != null) return "NICKNAME_R";
        if (!State.validPassword(pw) || !pw.equals(pwr)) return "PASSWORD";
        return null;
    }

    /**
     * Step 1 only validates; no account is created until step 2.
     */
    private Map<String, Object> regStep1(Map<String, String> p) {
        String err = checkNew(f(p, "NICKNAME"), f(p, "PASSWORD"), f(p, "PASSWORDR"));
        return Json.obj("PUT", "UID_REG_STEP1", "ERR", err == null ? "" : err, "RESULT", err == null ? "1" : "3");
    }

    private State.Account create(Map<String, String> p) {
        State.Account a = new State.Account();
        // The new account gets a fresh uid and session token, and a default photo path under
        // /PHOTO/U/ ending in .png; photo() later replaces it with a .jpg path.
        a.uid = st.newUid();
        a.nickname = f(p, "NICKNAME");
        a.password = f(p, "PASSWORD");
        a.token = st.newToken();
        a.name = f(p, "NAME");
        // SEX defaults to "0" only when the field is absent; a sent value is stored unchecked
        // here.
        a.sex = p.containsKey("SEX") ? f(p, "SEX") : "0";
        a.email = f(p, "EMAIL");
        a.tel = f(p, "TEL");
        a.telCode = telCode(p);
        a.photo = "/PHOTO/U/" + a.uid + ".png";
        st.accounts.put(a.uid, a);
        return a;
    }

    private Map<String, Object> regStep2(Map<String, String> p, String ip) {
        String err = checkNew(f(p, "NICKNAME"), f(p, "PASSWORD"), f(p, "PASSWORDR"));
        // Step 2 also checks EMAIL and TEL when sent, but not NAME or SEX, and creates the account
        // on success.
        if (err == null) err = contactError(p, null);
        if (err != null) return Json.obj("PUT", "UID_REG_STEP2", "ERR", err, "RESULT", "3");
        Map<String, Object> m = Json.obj("PUT", "UID_REG_STEP2", "ERR", "", "RESULT", "1");
        m.putAll(profile(create(p), ip, p));
        return m;
    }

    /** u_reg.phtml: all fields in one request. */
    private Map<String, Object> register(Map<String, String> p, String ip) {
        // Unlike the index steps, this checks name format and uniqueness, a SEX of 0 or 1 and
        // AGREE=1 before creating, and its reply carries no PUT.
        String err = checkNew(f(p, "NICKNAME"), f(p, "PASSWORD"), f(p, "PASSWORDR"));
        if (err == null && !State.validName(f(p, "NAME"))) err = "NAME";
        if (err == null && st.taken("NAME", f(p, "NAME"), null)) err = "NAME_R";
        if (err == null) err = contactError(p, null);
        if (err == null && !f(p, "SEX").matches("[01]")) err = "SYS";
        if (err == null && !f(p, "AGREE").equals("1")) err = "AGREE";
        if (err != null) return Json.obj("ERR", err, "RESULT", "3");
        Map<String, Object> m = Json.obj("ERR", "", "RESULT", "1");
        m.putAll(profile(create(p), ip, p));
        return m;
    }

    /** The dial code without its "+": the app sends it as picked ("+886") and shows it as "(+%s)". */
    private static String telCode(Map<String, String> p) {
        // Only one leading "+" is removed, e.g. "+886" becomes "886" and "886" is left as it is.
        return f(p, "TEL_CODE").replaceFirst("^\\+", "");
    }

    /** EMAIL / TEL checks for the fields present in p. */
    private String contactError(Map<String, String> p, State.Account self) {
        // Only fields present are checked, format first and then uniqueness; the account itself is
        // passed as self to st.taken, and registration passes null.
        if (p.containsKey("EMAIL")) {
            if (!State.validEmail(f(p, "EMAIL"))) return "EMAIL";
            if (st.taken("EMAIL", f(p, "EMAIL"), self)) return "EMAIL_R";
        }
        if (p.containsKey("TEL")) {
            if (!State.validTel(f(p, "TEL"))) return "TEL";
            if (st.taken("TEL", f(p, "TEL"), self)) return "TEL_R";
        }
        return null;
    }

    /**
     * u_update.phtml (all fields) and index UID_REG_STEP3 / UID_UPDATE_* (the fields sent). On
     * success the reply carries the profile under UID / UID_TYPE.
     */
    private Map<String, Object> update(Map<String, String> p, boolean all) {
        State.Account a = st.auth(f(p, "UID"), f(p, "PASSWORD"));
        String err = null;
        if (a == null) err = "PASSWORD";
        // With all set, NAME and SEX are checked even when absent, so a u_update without SEX fails
        // with ERR SYS; EMAIL and TEL are still checked only when present.
        if (err == null && (all || p.containsKey("NAME"))) {
            if (!State.validName(f(p, "NAME"))) err = "NAME";
            else if (st.taken("NAME", f(p, "NAME"), a)) err = "NAME_R";
        }
        if (err == null) err = contactError(p, a);
        if (err == null && (all || p.containsKey("SEX")) && !f(p, "SEX").matches("[01]")) err = "SYS";
        // All checks finish before anything is written, so a failing request leaves the account
        // unchanged.
        if (err != null) return Json.obj("ERR", err, "RESULT", "3");
        // The name is stored trimmed, though it was validated and checked for uniqueness as sent.
        if (p.containsKey("NAME")) a.name = f(p, "NAME").trim();
        if (p.containsKey("SEX")) a.sex = f(p, "SEX");
        if (p.containsKey("EMAIL")) a.email = f(p, "EMAIL");
        if (p.containsKey("TEL")) a.tel = f(p, "TEL");
        if (p.containsKey("TEL_CODE")) a.telCode = telCode(p);
        return Json.obj("ERR", "", "RESULT", "1", "UID", a.uid, "UID_TYPE", a.host ? "A" : "U", "NAME", a.name,
                "PHOTO", a.photo, "LEVEL", a.level, "SEX", a.sex, "TEL", a.tel, "TEL_CODE", a.telCode, "EMAIL", a.email);
    }

    /** PASSWORD proves the account; PASSWORD0, when sent, must be the current password. */
    private Map<String, Object> changePassword(Map<String, String> p, String put) {
        State.Account a = st.auth(f(p, "UID"), f(p, "PASSWORD"));
        String p1 = f(p, "PASSWORD1");
        String err = null;
        // Errors in order: bad credentials or wrong PASSWORD0, invalid PASSWORD1, PASSWORD2 not
        // matching, and a new password equal to the current one; the session token is left
        // unchanged.
        if (a == null || (p.containsKey("PASSWORD0") && !f(p, "PASSWORD0").equals(a.password))) err = "PASSWORD";
        else if (!State.validPassword(p1)) err = "PASSWORD1";
        else if (!p1.equals(f(p, "PASSWORD2"))) err = "PASSWORD2";
        else if (p1.equals(a.password)) err = "PASSWORD_R";
        if (err != null) return Json.obj("PUT", put, "ERR", err, "RESULT", "3");
        a.password = p1;
        return Json.obj("PUT", put, "ERR", "", "RESULT", "1");
    }

    /** Issues a reset code for the account whose TYPE field (NICKNAME, EMAIL, TEL) is data. */
    private Map<String, Object> askReset(String type, String data, String failResult) {
        type = type == null ? "" : type.toUpperCase();
        State.Account a = st.byField(type, data);
        // failResult "-1" picks the index reply shape (RESULT -1, ERR NO or RE, TYPE); any other
        // value gives the u_password shape with RESULT 3 and ERR naming the field, TIME or SYS.
        boolean index = failResult.equals("-1");
        if (a == null) return index ? Json.obj("RESULT", "-1", "ERR", "NO", "TYPE", type)
                : Json.obj("RESULT", "3", "ERR", type.isEmpty() ? "SYS" : type);
        long now = System.currentTimeMillis();
        // While a code is pending, a new one is refused for 300 s from its issue: asked at 0 s and
        // again at 120 s gives RE or TIME, at 301 s a new code replaces the old and restarts its
        // hour.
        if (!a.resetCode.isEmpty() && now - a.resetAt < RESET_RESEND_MS)
            return index ? Json.obj("RESULT", "-1", "ERR", "RE", "TYPE", type) : Json.obj("RESULT", "3", "ERR", "TIME");
        a.resetCode = st.randomCode("abcdefghijklmnopqrstuvwxyz0123456789", 8);
        a.resetAt = now;
        // the mail service's stand-in: the mail goes to the server's console
        System.out.println("Mail to " + a.email + ": password reset code " + a.resetCode);
        return Json.obj("RESULT", "1", "ERR", "");
    }

    private Map<String, Object> confirmReset(Map<String, String> p, String put, String failResult) {
        String type = f(p, "TYPE").toUpperCase();
        State.Account a = st.byField(type, f(p, "DATA"));
        String err = null;
        // The code must match exactly, unlike the case-insensitive captcha, and is good for one
        // hour from its issue.
        if (a == null) err = type.isEmpty() ? "SYS" : type;
        else if (a.resetCode.isEmpty() || !a.resetCode.equals(f(p, "CODE"))) err = "CODE";
        else if (System.currentTimeMillis() - a.resetAt > RESET_TTL_MS) err = "TIME";
        else if (!State.validPassword(f(p, "PASSWORD")) || !f(p, "PASSWORD").equals(f(p, "PASSWORDR"))) err = "PASSWORD";
        if (err != null) return Json.obj("PUT", put, "RESULT", failResult, "ERR", err);
        a.password = f(p, "PASSWORD");
        // A new token makes the token saved at an earlier logon fail to skip the captcha, and
        // clearing the code makes it single-use.
        a.token = st.newToken();
        a.resetCode = "";
        return Json.obj("PUT", put, "RESULT", "1", "ERR", "");
    }

    // ---- hosts and rooms -------------------------------------------------------------------

    private State.Account hostAuth(Map<String, String> p) {
        // Host requests carry their id in AID, and a member account with right credentials still
        // gives null.
        State.Account a = st.auth(f(p, "AID"), f(p, "PASSWORD"));
        return a != null && a.host ? a : null;
    }

    /** index A_UPDATE (start-of-live settings): pay mode and chat mode of the host's room. */
    private Map<String, Object> roomSettings(Map<String, String> p) {
        State.Account h = hostAuth(p);
        if (h == null) return Json.obj("PUT", "A_UPDATE", "ERR", "PASSWORD", "RESULT", "3");
        // PAY1 is taken through State.toInt with the current value as fallback, and an empty
        // CHAT_MODE keeps the current mode.
        h.pay1 = State.toInt(f(p, "PAY1"), h.pay1);
        if (!f(p, "CHAT_MODE").isEmpty()) h.chatMode = f(p, "CHAT_MODE");
        return Json.obj("PUT", "A_UPDATE", "ERR", "", "RESULT", "1");
    }

    /** a_update.phtml: the host's profile. */
    private Map<String, Object> hostProfile(Map<String, String> p) {
        State.Account a = st.auth(f(p, "UID"), f(p, "PASSWORD"));
        String err = null;
        if (a == null || !a.host) err = "PASSWORD";
        else if (f(p, "CA").isEmpty()) err = "CA";
        else if (f(p, "COUNTRY").isEmpty()) err = "COUNTRY";
        else if (f(p, "TITLE").length() < 2 || f(p, "TITLE").length() > 20) err = "TITLE";
        else if (f(p, "MEMO").isEmpty() || f(p, "MEMO").length() > 200) err = "MEMO";
        if (err != null) return Json.obj("PUT", "A_UPDATE", "ERR", err, "RESULT", "3");
        a.ca = f(p, "CA");
        a.country = f(p, "COUNTRY");
        a.title = f(p, "TITLE");
        a.memo = f(p, "MEMO");
        return hostKeys(a, Json.obj("PUT", "A_UPDATE", "ERR", "", "RESULT", "1"));
    }

    /**
     * Shared by hostProfile and the host branch of photo(), so both replies carry the same room
     * profile keys.
     */
    private static Map<String, Object> hostKeys(State.Account a, Map<String, Object> m) {
        m.put("UID", a.uid);
        m.put("UID_TYPE", "A");
        m.put("A_CA", a.ca);
        m.put("A_COUNTRY", a.country);
        m.put("A_TITLE", a.title);
        m.put("A_MEMO", a.memo);
        m.put("A_PHOTO", a.aphoto);
        return m;
    }

    /** A_ENTER (host opens its room) and A_RELOAD (host changes camera, mic or pay mode). */
    private Map<String, Object> hostEnter(Map<String, String> p, String put) {
        State.Account h = hostAuth(p);
        // CHATNU is echoed in every reply, "0" when not sent.
        String chatnu = p.containsKey("CHATNU") ? f(p, "CHATNU") : "0";
        if (h == null) return Json.obj("PUT", put, "CHK", "AID_LOGON_ERR", "TYPE", "", "CHATNU", chatnu);
        // A host whose hostStat is not 1 passes the password check but gets ERR A_TMP and no room.
        if (h.hostStat != 1) return Json.obj("PUT", put, "ERR", "A_TMP", "CHK", "AID_LOGON", "TYPE", "", "CHATNU", chatnu);
        h.pay1 = State.toInt(f(p, "PAY1"), h.pay1);
        h.cam = State.toInt(f(p, "CAM"), h.cam);
        h.mic = State.toInt(f(p, "MIC"), h.mic);
        Map<String, Object> m = Json.obj("PUT", put, "CHK", "AID_LOGON", "CHATNU", chatnu, "U_ID", h.uid,
                "U_ID_TYPE", "A", "NAME", h.name, "PHOTO", h.aphoto, "SEX", h.sex, "TITLE", h.title, "MEMO", h.memo,
                "A", Json.obj("AR4", h.ar4, "R5", h.country, "SAY", h.say, "CAM", h.cam, "MIC", h.mic), "GL", st.giftLog(h.uid));
        // Only A_ENTER hands out the room and chat server; A_RELOAD applies the new camera, mic
        // and pay settings and answers with an empty TYPE.
        if (put.equals("A_ENTER")) {
            m.put("TYPE", "ENTER");
            m.put("LTYPE", "A");
            m.put("AID", h.uid);
            m.put("FMS_FCS", srv.host);
        } else {
            m.put("TYPE", "");
        }
        return m;
    }

    /** U_ENTER: a member (or a guest, without UID) asks for a room and its chat server. */
    private Map<String, Object> viewerEnter(Map<String, String> p) {
        String chatnu = p.containsKey("CHATNU") ? f(p, "CHATNU") : "0";
        // Without valid credentials the request goes on as a guest with empty UID and NAME and no
        // points keys.
        State.Account v = st.auth(f(p, "UID"), f(p, "PASSWORD"));
        Map<String, Object> m = Json.obj("PUT", "U_ENTER", "CHK", "UID_LOGON", "CHATNU", chatnu,
                "UID", v == null ? "" : v.uid, "NAME", v == null ? "" : v.name);
        if (v != null) {
            m.put("AC", v.ac);
            m.put("AC_R", v.acR);
        }
        State.Account h = st.host(f(p, "AID"));
        // An unknown AID returns the reply without A or PS.
        if (h == null) return m;
        State.Room r = st.rooms.get(h.uid);
        m.put("A", Json.obj("AID", h.uid, "FMS_FCS", srv.host, "CHAT_MODE", h.chatMode, "ONLINE", r.live ? "1" : "0",
                "NAME", h.name, "PHOTO", h.aphoto, "SEX", h.sex, "TITLE", h.title, "MEMO", h.memo,
                "CAM", String.valueOf(r.live && r.publishing ? 1 : 0), "MIC", String.valueOf(r.live && r.publishing ? 1 : 0),
                "IS_APP", "1"));
        List<Object> ps = new ArrayList<Object>();
        // A single RTMP entry whose both addresses are this server's host.
        ps.add(Json.obj("N", 0, "T", "RTMP", "IP1", srv.host, "IP2", srv.host));
        m.put("PS", ps);
        return m;
    }

    private Map<String, Object> userData(Map<String, String> p) {
        // Needs no credentials; an unknown UID still echoes UID and reports LEVEL 0.
        State.Account a = st.byUid(f(p, "UID"));
        return Json.obj("PUT", "U_DATA", "O", Json.obj("UID", f(p, "UID"), "LEVEL", a == null ? 0 : a.level,
                "CLEVEL", st.clevel(f(p, "AID"), f(p, "UID"))));
    }

    private Map<String, Object> hostLists(Map<String, String> p, String put) {
        State.Account v = st.auth(f(p, "UID"), f(p, "PASSWORD"));
        List<Map<String, Object>> list;
        // The followed and traded lists need a signed-in member and are empty for a guest; search
        // and the full list also serve guests, with v null.
        if (put.equals("A_MY_SHOW")) list = v == null ? new ArrayList<Map<String, Object>>() : st.hostList(v, v.follows, null);
        else if (put.equals("A_TRADE_SHOW")) list = v == null ? new ArrayList<Map<String, Object>>() : st.hostList(v, v.trades, null);
        else if (put.equals("A_SHOW_SEARCH")) list = st.hostList(v, null, f(p, "KEY"));
        else list = st.hostList(v, null, null);
        return Json.obj("PUT", put, "A", list);
    }

    /** A_MY_ADD / A_MY_MOVE: follow or unfollow AID; the reply carries the new followed list. */
    private Map<String, Object> follow(Map<String, String> p, String put) {
        State.Account v = st.auth(f(p, "UID"), f(p, "PASSWORD"));
        State.Account h = st.host(f(p, "AID"));
        // Bad credentials are reported before an unknown host; on success KID carries the host's
        // uid.
        if (v == null || h == null) return Json.obj("PUT", put, "KID", "", "ERR", v == null ? "PASSWORD" : "AID");
        if (put.equals("A_MY_ADD")) v.follows.add(h.uid);
        else v.follows.remove(h.uid);
        return Json.obj("PUT", put, "KID", h.uid, "ERR", "", "A", st.hostList(v, v.follows, null));
    }

    private Map<String, Object> hostMenu(Map<String, String> p) {
        State.Account h = st.host(f(p, "AID"));
        List<Object> a = new ArrayList<Object>();
        // The list holds at most one entry, and the viewer passed to hostEntry is null for a
        // guest.
        if (h != null) a.add(st.hostEntry(h, st.auth(f(p, "UID"), f(p, "PASSWORD")), 0));
        return Json.obj("PUT", "A", "A", a);
    }

    /** u_a_good.phtml: STAT 1 follows AID, 0 unfollows; O lists the followed hosts and who is live. */
    private Map<String, Object> good(Map<String, String> p) {
        State.Account v = st.auth(f(p, "UID"), f(p, "PASSWORD"));
        if (v == null) return Json.obj("CHK", "UID_LOGON_ERR", "STAT", "0");
        State.Account h = st.host(f(p, "AID"));
        if (h == null) return Json.obj("CHK", "UID_LOGON", "STAT", "-1");
        // A STAT other than 1 or 0 changes nothing and only reports whether AID is followed; an
        // unknown host gives STAT -1.
        if (f(p, "STAT").equals("1")) v.follows.add(h.uid);
        else if (f(p, "STAT").equals("0")) v.follows.remove(h.uid);
        return Json.obj("CHK", "UID_LOGON", "STAT", v.follows.contains(h.uid) ? "1" : "0", "O", st.followStatus(v));
    }

    // ---- gifts, votes, say ------------------------------------------------------------------

    private Map<String, Object> gift(Map<String, String> p) {
        State.Account v = st.auth(f(p, "UID"), f(p, "PASSWORD"));
        if (v == null) return Json.obj("PUT", "A_GIFT", "ERR", "PASSWORD");
        // The gift is looked up by CODE first and by ID only when no code matches; g may still be
        // null when passed to sendGift.
        State.Gift g = st.giftByCode(f(p, "CODE"));
        if (g == null) g = st.giftById(f(p, "ID"));
        Map<String, Object> log = new LinkedHashMap<String, Object>();
        // One gift per request; sendGift answers "OK" or an error code that becomes ERR, and fills
        // log, which is pushed to the room's chat with MEMO added as SAY.
        String r = st.sendGift(v, f(p, "AID"), g, 1, null, log);
        if (!r.equals("OK")) return Json.obj("PUT", "A_GIFT", "ERR", r);
        log.put("SAY", f(p, "MEMO"));
        srv.chat.giftUpdate(f(p, "AID"), log);
        // Success is reported as ERR "OK", not an empty string, together with the sender's updated
        // points.
        return Json.obj("PUT", "A_GIFT", "ERR", "OK", "AC", v.ac, "AC_R", v.acR);
    }

    /** A_VOTE stores a member's scores (after 300 points spent on the host); both reply averages. */
    private Map<String, Object> vote(Map<String, String> p, String put) {
        State.Account v = st.auth(f(p, "UID"), f(p, "PASSWORD"));
        State.Account h = st.host(f(p, "AID"));
        if (h == null) return Json.obj("PUT", put, "ERR", "AID");
        State.Room r = st.rooms.get(h.uid);
        if (put.equals("A_VOTE")) {
            if (v == null) return Json.obj("PUT", put, "ERR", "PASSWORD");
            Double spent = v.spent.get(h.uid);
            // Voting needs at least 300 spent on this host, as recorded in v.spent; A_VOTE_SHOW
            // needs no credentials.
            if (spent == null || spent < 300) return Json.obj("PUT", put, "ERR", "TOTAL");
            if (f(p, "MEMO").length() > 25) return Json.obj("PUT", put, "ERR", "MEMO");
            int[] s = new int[4];
            // Each of the four scores goes through State.toInt with 0 as fallback and is clamped
            // to 0..5, and a member's new vote replaces its old one.
            for (int k = 0; k < 4; k++) s[k] = Math.max(0, Math.min(5, State.toInt(f(p, "VOTE" + (k + 1)), 0)));
            r.votes.put(v.uid, s);
            r.voteMemos.put(v.uid, f(p, "MEMO"));
        }
        int[] sum = new int[4];
        for (int[] s : r.votes.values()) for (int k = 0; k < 4; k++) sum[k] += s[k];
        // n is at least 1, so a room with no votes reports 0s; averages round half up, e.g. scores
        // 5 and 4 give 4.5 and report 5.
        int n = Math.max(1, r.votes.size());
        // The memo returned is the caller's own, empty for a guest or a member who has not voted.
        String memo = v == null || r.voteMemos.get(v.uid) == null ? "" : r.voteMemos.get(v.uid);
        return Json.obj("PUT", put, "ERR", "OK", "VOTE1", Math.round(sum[0] / (float) n), "VOTE2", Math.round(sum[1] / (float) n),
                "VOTE3", Math.round(sum[2] / (float) n), "VOTE4", Math.round(sum[3] / (float) n), "MEMO", memo);
    }

    /**
     * U_SAY / A_SAY: the server checks the speaker and the room and hands the text back; the app
     * then sends it into the room over the chat connection. An empty SAY means refused.
     */
    private Map<String, Object> say(Map<String, String> p, String put) {
        State.Account v = st.auth(f(p, "UID"), f(p, "PASSWORD"));
        State.Account h = st.host(f(p, "AID"));
        // The text is trimmed and cut to its first 200 characters before any check.
        String say = f(p, "SAY").trim();
        if (say.length() > 200) say = say.substring(0, 200);
        // Bad credentials come first, then an unknown room; A_SAY is allowed only from the host of
        // AID itself, and any error blanks SAY.
        String err = v == null ? "PASSWORD" : h == null ? "AID" : put.equals("A_SAY") && !v.uid.equals(h.uid) ? "AID" : "";
        return Json.obj("PUT", put, "ERR", err, "SAY", err.isEmpty() ? say : "", "KID", f(p, "KID"), "AID", f(p, "AID"),
                "UID", v == null ? "" : v.uid, "NAME", v == null ? "" : v.name, "WOOD_MOOD", f(p, "WOOD_MOOD"));
    }

    // ---- start-up, photos, purchases -------------------------------------------------------

    private Map<String, Object> init(Map<String, String> p) {
        // Each call hands out a fresh ZTOKEN along with the full host list, gifts, stickers, store
        // items and versions.
        return Json.obj("RESULT", "1", "IP_CODE", st.ipCode, "ZTOKEN", st.newToken(),
                "A", st.hostList(null, null, null), "GIFT", st.giftEntries(st.gifts, "GIFT", true),
                "STICK", st.giftEntries(st.stickers, "STICK", false), "BUY", st.buyItems, "V", st.versions);
    }

    private Map<String, Object> photo(Map<String, String> p, byte[] img, boolean host) {
        State.Account a = st.auth(f(p, "UID"), f(p, "PASSWORD"));
        String err = null;
        // Pages.imageSize gives the width and height, or null when it cannot read the bytes, which
        // counts as ERR FILE_TYPE.
        int[] wh = img == null ? null : Pages.imageSize(img);
        if (a == null || (host && !a.host)) err = "PASSWORD";
        else if (img == null || wh == null) err = "FILE_TYPE";
        else if (img.length > MAX_PHOTO_BYTES) err = "FILE_SIZE";
        else if (wh[0] < 50 || wh[1] < 50 || wh[0] > 4096 || wh[1] > 4096) err = "FILE_WH";
        if (err != null) return Json.obj("ERR", err, "RESULT", "3");
        // One path per account and kind, so a new upload replaces the stored image.
        String path = "/PHOTO/" + (host ? "A/" : "U/") + a.uid + ".jpg";
        st.uploads.put(path, img);
        a.photoVersion++;
        // The version makes each upload a new reference, e.g. the second upload of member 12 gives
        // /PHOTO/U/12.jpg?v=2; a host upload sets aphoto, a member upload photo.
        String ref = path + "?v=" + a.photoVersion;
        if (host) {
            a.aphoto = ref;
            return hostKeys(a, Json.obj("ERR", "", "RESULT", "1"));
        }
        a.photo = ref;
        return Json.obj("ERR", "", "RESULT", "1", "PHOTO", ref);
    }

    /**
     * u_buy_update.phtml: the store's signature cannot be checked here, so a purchase counts only
     * when a test has marked its SIGN_DATA paid (ReplacementServer.markPaid); otherwise ERR SIGN.
     */
    private Map<String, Object> buyUpdate(Map<String, String> p) {
        State.Account a = st.auth(f(p, "UID"), f(p, "PASSWORD"));
        if (a == null) return Json.obj("RESULT", "3", "ERR", "PASSWORD");
        if (f(p, "SIGN").isEmpty()) return Json.obj("RESULT", "3", "ERR", "SIGN");
        Map<String, Object> data = Json.parseObject(f(p, "SIGN_DATA"));
        Map<String, Object> item = null;
        // productId from SIGN_DATA is matched against each item's PID, the last match winning;
        // unparsable SIGN_DATA leaves data null and ends in ERR SIGN_DATA.
        for (Map<String, Object> b : st.buyItems) if (data != null && Json.str(b, "PID").equals(Json.str(data, "productId"))) item = b;
        if (item == null) return Json.obj("RESULT", "3", "ERR", "SIGN_DATA");
        // Removing the paid mark means each marked SIGN_DATA adds points once; a repeat gets ERR
        // SIGN.
        if (!st.paidSignData.remove(f(p, "SIGN_DATA"))) return Json.obj("RESULT", "3", "ERR", "SIGN");
        // Both point fields are added, e.g. POINT1 100 and POINT2 20 add 120 to ac.
        a.ac += State.num(item.get("POINT1")) + State.num(item.get("POINT2"));
        return Json.obj("RESULT", "1", "ERR", "", "AC", a.ac, "TOKEN", Json.str(data, "purchaseToken"));
    }
}
