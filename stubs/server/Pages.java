// Stand-in for the app's backend (part of the replacement server in stubs/server): the plain web
// pages the app opens in WebViews (they answer through window.APP.APPLINK), the photos replies
// point to (uploaded ones, else a solid placeholder), and the captcha image. PNGs are written here
// without java.awt, so the server runs headless and without fonts.
package server;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Pages {
    static final class Reply {
        final String type;
        final byte[] body;

        Reply(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    private final State st;
    private final ReplacementServer srv;

    Pages(ReplacementServer srv, State st) {
        this.srv = srv;
        this.st = st;
    }

    /** null means not found. */
    Reply serve(String path, Map<String, String> q, Map<String, String> cookies) {
        synchronized (st) {
            if (path.startsWith("/PHOTO/")) return photo(path);
            String put = q.containsKey("PUT") ? q.get("PUT").toLowerCase() : "";
            if (path.equals("/V/") || path.equals("/V")) return hostPage(put, cookies);
            if (path.equals("/U/") || path.equals("/U")) return memberPage(put, q, cookies);
            if (path.equals("/PAY1/") || path.equals("/PAY1")) return payPage(q, cookies);
            if (path.equals("/index.phtml") && (put.equals("up_terms") || put.equals("up_privacy"))) return textPage("u" + put.substring(2));
            if (path.equals("/")) return html("Home", "<p>" + esc(String.valueOf(st.rooms.size())) + " rooms.</p>"
                    + button("Close", "{ACTION:'CLOSE'}"), "FINISH");
            return null;
        }
    }

    // ---- pages ------------------------------------------------------------------------------

    private static String esc(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : (s == null ? "" : s).toCharArray()) {
            if (c == '<') b.append("&lt;");
            else if (c == '>') b.append("&gt;");
            else if (c == '&') b.append("&amp;");
            else if (c == '"') b.append("&quot;");
            else if (c == '\'') b.append("&#39;");
            else b.append(c);
        }
        return b.toString();
    }

    private static String button(String label, String js) {
        return "<p><button onclick=\"app(" + esc(js) + ")\">" + esc(label) + "</button></p>";
    }

    private String link(String label, String put, String url) {
        return button(label, "{ACTION:'LINK',P:'" + put + "',T:'" + label + "',U:'" + url + "',TAR:''}");
    }

    /** A page that reports action (FINISH, or UID_LOGON when the session cookie is not valid). */
    private static Reply html(String title, String body, String action) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:12px;color:#222;background:#fff}"
                + "button{padding:8px 16px;background:#1565c0;color:#fff;border:0;border-radius:4px}"
                + "td{padding:4px 8px;border-bottom:1px solid #ddd}</style></head><body><h3>" + esc(title) + "</h3>" + body
                + "<script>function app(o){if(window.APP&&window.APP.APPLINK){window.APP.APPLINK(JSON.stringify(o));}}"
                + "window.onload=function(){app({ACTION:'" + action + "'});};</script></body></html>";
        return new Reply("text/html; charset=utf-8", State.utf8(page));
    }

    private static String row(String k, Object v) {
        return "<tr><td>" + esc(k) + "</td><td>" + esc(String.valueOf(v)) + "</td></tr>";
    }

    private State.Account session(Map<String, String> cookies, String idKey) {
        String id = cookies.get(idKey);
        State.Account a = st.byUid(id);
        String token = cookies.get("TOKEN");
        return a != null && token != null && (token.equals(a.token) || token.equals(a.password)) ? a : null;
    }

    /** /V/: the host's pages (cookies AID and TOKEN). */
    private Reply hostPage(String put, Map<String, String> cookies) {
        State.Account h = session(cookies, "AID");
        if (h == null || !h.host) return html("Host", "<p>Please log on again.</p>", "UID_LOGON");
        State.Room r = st.rooms.get(h.uid);
        String base = srv.baseUrl();
        if (put.equals("a_setup")) {
            String body = "<table>" + row("Pay mode", h.pay1) + row("One-to-many per minute", h.pay2)
                    + row("One-to-one per minute", h.pay3) + row("Chat mode", h.chatMode) + "</table>"
                    + button("Go live", "{ACTION:'U_PUBLISH_ACTION'}") + button("Close", "{ACTION:'CLOSE'}");
            return html("Channel setup", body, r.live ? "ERR_ONLINE" : "FINISH");
        }
        if (put.equals("a_profile")) {
            String body = "<table>" + row("Host", h.uid) + row("Name", h.name) + row("Title", h.title) + row("Memo", h.memo)
                    + row("Category", h.ca) + row("Country", h.country) + "</table>" + button("Close", "{ACTION:'CLOSE'}");
            return html("Profile", body, "FINISH");
        }
        int gifts = r.giftLog.size();
        String body = "<table>" + row("Host", h.uid) + row("Name", h.name) + row("Live", r.live ? "yes" : "no")
                + row("Viewers", r.viewers) + row("Gifts received", gifts) + row("Points earned", h.acR) + "</table>"
                + link("Profile", "a_profile", base + "/V/?PUT=a_profile") + link("Setup", "a_setup", base + "/V/?PUT=a_setup")
                + button("Log out", "{ACTION:'UID_LOGOUT'}");
        return html("Home", body, "FINISH");
    }

    /** /U/: the member's pages (cookies UID and TOKEN) and the plain text pages. */
    private Reply memberPage(String put, Map<String, String> q, Map<String, String> cookies) {
        String base = srv.baseUrl();
        if (put.equals("u_terms") || put.equals("u_privacy") || put.equals("u_contact")) return textPage(put);
        if (put.equals("u_play_enter")) {
            State.Account h = st.host(q.get("AID"));
            if (h == null) return html("Room", "<p>No such room.</p>", "FINISH");
            State.Room r = st.rooms.get(h.uid);
            String body = "<table>" + row("Host", h.name) + row("Title", h.title) + row("Live", r.live ? "yes" : "no")
                    + row("Viewers", r.viewers) + row("One-to-many per minute", h.pay2) + row("One-to-one per minute", h.pay3)
                    + "</table>" + button("Close", "{ACTION:'CLOSE'}");
            return html("Room", body, "FINISH");
        }
        State.Account a = session(cookies, "UID");
        if (a == null) {
            String body = "<p>Not logged on.</p>" + button("Log on", "{ACTION:'OPEN',P:'UID_LOGON'}")
                    + button("Register", "{ACTION:'OPEN',P:'UID_REG'}") + link("Terms", "u_terms", base + "/U/?PUT=u_terms");
            return html("Member", body, put.equals("user_profile") ? "FINISH" : "UID_LOGON");
        }
        String body = "<table>" + row("Member", a.uid) + row("Name", a.name) + row("Level", a.level) + row("Points", a.ac)
                + row("Following", a.follows.size()) + "</table>" + button("Edit profile", "{ACTION:'OPEN',P:'UID_UPDATE'}")
                + button("Buy points", "{ACTION:'OPEN',P:'U_PAY'}") + button("Log out", "{ACTION:'UID_LOGOUT'}");
        return html("Member", body, "FINISH");
    }

    private Reply textPage(String put) {
        String title = put.equals("u_privacy") ? "Privacy" : put.equals("u_contact") ? "Contact" : "Terms";
        String text = put.equals("u_contact") ? "Write to the service operator." : put.equals("u_privacy")
                ? "This test server keeps all data in memory only." : "This is a local test server for the app.";
        return html(title, "<p>" + esc(text) + "</p>" + button("Close", "{ACTION:'CLOSE'}"), "FINISH");
    }

    /**
     * /PAY1/: the signed-in member's points and the buy items. Buy opens PUT=buy for the item: as
     * the payment service's stand-in, that page takes no payment and says the item is unpaid.
     */
    private Reply payPage(Map<String, String> q, Map<String, String> cookies) {
        State.Account a = session(cookies, "UID");
        if (a == null) return html("Buy points", "<p>Please log on again.</p>", "UID_LOGON");
        if ("buy".equalsIgnoreCase(q.get("PUT"))) {
            int k = State.toInt(String.valueOf(q.get("ID")), -1);
            if (k < 0 || k >= st.buyItems.size()) return html("Buy points", "<p>No such item.</p>" + button("Close", "{ACTION:'CLOSE'}"), "FINISH");
            Map<String, Object> item = st.buyItems.get(k);
            return html("Not paid", "<p>" + esc(Json.str(item, "POINT1")) + " points (" + esc(Json.str(item, "PRICE2"))
                    + ") were not bought: this test server takes no payments, so the purchase stays unpaid.</p><p>Points: "
                    + esc(String.valueOf(a.ac)) + "</p>" + button("Close", "{ACTION:'CLOSE'}"), "FINISH");
        }
        StringBuilder b = new StringBuilder("<p>Points: " + esc(String.valueOf(a.ac)) + "</p><table>");
        for (int k = 0; k < st.buyItems.size(); k++) {
            Map<String, Object> item = st.buyItems.get(k);
            b.append("<tr><td>").append(esc(Json.str(item, "POINT1"))).append(" points</td><td>")
                    .append(esc(Json.str(item, "PRICE2"))).append("</td><td>")
                    .append(link("Buy", "u_pay_buy", srv.baseUrl() + "/PAY1/?PUT=buy&ID=" + k)).append("</td></tr>");
        }
        b.append("</table>").append(button("Close", "{ACTION:'CLOSE'}"));
        return html("Buy points", b.toString(), "FINISH");
    }

    // ---- images -----------------------------------------------------------------------------

    private Reply photo(String path) {
        path = State.strip(path);
        byte[] up = st.uploads.get(path);
        if (up != null) return new Reply(up.length > 1 && (up[0] & 0xff) == 0x89 ? "image/png" : "image/jpeg", up);
        if (!st.knownPhoto(path)) return null;
        int rgb = path.startsWith("/PHOTO/A/") ? 0xe08c28 : path.startsWith("/PHOTO/GIFT/") ? 0xc8283c
                : path.startsWith("/PHOTO/STICK/") ? 0x3ca050 : 0x4682b4;
        int[] px = new int[120 * 120];
        java.util.Arrays.fill(px, rgb);
        return new Reply("image/png", png(120, 120, px));
    }

    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001010010010", "111101111101111", "111101111001111"};

    /** The captcha of kid as a PNG, or null when no code was handed out for it. */
    byte[] captcha(String kid) {
        String code;
        synchronized (st) {
            code = kid == null ? null : st.captchas.get(kid);
        }
        if (code == null) return null;
        int scale = 6, gap = 6, w = code.length() * (3 * scale + gap) + gap, h = 5 * scale + 2 * gap;
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, 0xf0f0f0);
        for (int d = 0; d < code.length(); d++) {
            String g = DIGITS[code.charAt(d) - '0'];
            int x0 = gap + d * (3 * scale + gap);
            for (int cell = 0; cell < 15; cell++) {
                if (g.charAt(cell) != '1') continue;
                for (int y = 0; y < scale; y++)
                    for (int x = 0; x < scale; x++) px[(gap + (cell / 3) * scale + y) * w + x0 + (cell % 3) * scale + x] = 0x14287a;
            }
        }
        return png(w, h, px);
    }

    static byte[] png(int w, int h, int[] rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int c = rgb[y * w + x];
                raw.write(c >> 16 & 0xff);
                raw.write(c >> 8 & 0xff);
                raw.write(c & 0xff);
            }
        }
        Deflater def = new Deflater();
        def.setInput(raw.toByteArray());
        def.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!def.finished()) z.write(buf, 0, def.deflate(buf));
        def.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x89);
        out.writeBytes("PNG\r\n\u001a\n".getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
        chunk(out, "IHDR", new byte[] {(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        int n = data.length;
        out.write(n >>> 24);
        out.write(n >>> 16 & 0xff);
        out.write(n >>> 8 & 0xff);
        out.write(n & 0xff);
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write((int) (c >>> 24) & 0xff);
        out.write((int) (c >>> 16) & 0xff);
        out.write((int) (c >>> 8) & 0xff);
        out.write((int) c & 0xff);
    }

    /** {width, height} of a JPEG or PNG, or null for anything else. */
    static int[] imageSize(byte[] b) {
        if (b.length > 24 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G')
            return new int[] {be(b, 16, 4), be(b, 20, 4)};
        if (b.length < 4 || (b[0] & 0xff) != 0xff || (b[1] & 0xff) != 0xd8) return null;
        int i = 2;
        while (i + 9 < b.length) {
            if ((b[i] & 0xff) != 0xff) return null;
            int m = b[i + 1] & 0xff;
            if (m == 0xff) { i++; continue; }
            if (m >= 0xc0 && m <= 0xcf && m != 0xc4 && m != 0xc8 && m != 0xcc) return new int[] {be(b, i + 7, 2), be(b, i + 5, 2)};
            if (m == 0xd8 || m == 0x01 || (m >= 0xd0 && m <= 0xd7)) { i += 2; continue; }
            i += 2 + be(b, i + 2, 2);
        }
        return null;
    }

    private static int be(byte[] b, int off, int n) {
        int v = 0;
        for (int k = 0; k < n; k++) v = v << 8 | (b[off + k] & 0xff);
        return v;
    }
}
