// Stand-in for the app's backend, which cannot be had here: a small working replacement server on
// this machine (127.0.0.1). HTTPS on port 8443 serves the /API/{role}/*.phtml endpoints, the web
// pages and images; a websocket on port 8081 serves the chat (/FCS_CHAT3/). State starts from
// stubs/server/data.json and lives in memory.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * start() runs the server in this JVM (tests) and returns a Handle; main() runs it from the
 * command line. Settings (system properties): server.host (127.0.0.1), server.httpsPort (8443),
 * server.wsPort (8081), server.keystore (target/server.jks, password "changeit", made with the
 * JDK's keytool when missing), server.data (stubs/server/data.json, else the class path's
 * server/data.json).
 */
public final class ReplacementServer {

    /** The running server; stop() is the same as ReplacementServer.stop(). */
    public static final class Handle {
        public final int httpsPort;
        public final int wsPort;
        public final String keystore;

        Handle(int httpsPort, int wsPort, String keystore) {
            this.httpsPort = httpsPort;
            this.wsPort = wsPort;
            this.keystore = keystore;
        }

        public void stop() {
            ReplacementServer.stop();
        }
    }

    public static final String PASSWORD = "changeit";
    private static final Pattern API = Pattern.compile("^/API/[^/]+/([A-Za-z0-9_]+)\\.phtml$");
    private static ReplacementServer running;

    final String host;
    final int httpsPort;
    final State st;
    final Api api;
    final Pages pages;
    final ChatSocket chat;
    private HttpsServer https;
    private ExecutorService workers;
    private ScheduledExecutorService timer;
    private Handle handle;

    private ReplacementServer(State st) {
        this.host = System.getProperty("server.host", "127.0.0.1");
        this.httpsPort = Integer.getInteger("server.httpsPort", 8443);
        this.st = st;
        this.api = new Api(this, st);
        this.pages = new Pages(this, st);
        this.chat = new ChatSocket(this, st, host, Integer.getInteger("server.wsPort", 8081));
    }

    String baseUrl() {
        return "https://" + host + ":" + httpsPort;
    }

    /** Starts the server once; later calls return the same handle until stop(). */
    public static synchronized Handle start() {
        if (running != null) return running.handle;
        ReplacementServer s = new ReplacementServer(State.load(readData()));
        try {
            s.open();
        } catch (Exception e) {
            s.close();
            throw new IllegalStateException("replacement server did not start: " + e.getMessage(), e);
        }
        running = s;
        return s.handle;
    }

    /** Stops the running server, if any; the next start() begins again from the data file. */
    public static synchronized void stop() {
        if (running != null) {
            running.close();
            running = null;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        Handle h = start();
        System.out.println("Replacement server: https://127.0.0.1:" + h.httpsPort + " (keystore " + h.keystore
                + "), chat ws://127.0.0.1:" + h.wsPort + "/FCS_CHAT3/");
        Runtime.getRuntime().addShutdownHook(new Thread(ReplacementServer::stop));
        Thread.currentThread().join();
    }

    // ---- test hooks -------------------------------------------------------------------------

    private static synchronized ReplacementServer server() {
        if (running == null) throw new IllegalStateException("replacement server is not running");
        return running;
    }

    /** The captcha code handed out for KID (what the chk.phtml image shows), or null. */
    public static String captchaCode(String kid) {
        ReplacementServer s = server();
        synchronized (s.st) {
            return s.st.captchas.get(kid);
        }
    }

    /** The password reset code of the account whose nickname, e-mail or phone is data, or null. */
    public static String resetCode(String data) {
        ReplacementServer s = server();
        synchronized (s.st) {
            for (String type : new String[] {"NICKNAME", "EMAIL", "TEL"}) {
                State.Account a = s.st.byField(type, data);
                if (a != null) return a.resetCode.isEmpty() ? null : a.resetCode;
            }
            return null;
        }
    }

    /** Marks a store purchase (its SIGN_DATA) as paid, so u_buy_update accepts it once. */
    public static void markPaid(String signData) {
        ReplacementServer s = server();
        synchronized (s.st) {
            s.st.paidSignData.add(signData);
        }
    }

    // ---- lifecycle ----------------------------------------------------------------------------

    private static String readData() {
        String path = System.getProperty("server.data", "stubs/server/data.json");
        try {
            File f = new File(path);
            if (f.isFile()) return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            InputStream in = ReplacementServer.class.getResourceAsStream("/server/data.json");
            if (in != null) {
                try (InputStream i = in) {
                    return new String(i.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + path, e);
        }
        throw new IllegalStateException("no data file: " + new File(path).getAbsolutePath());
    }

    /** Makes the keystore with the JDK's keytool when it does not exist yet. */
    static File keystore() throws IOException, InterruptedException {
        File ks = new File(System.getProperty("server.keystore", "target/server.jks"));
        if (ks.isFile()) return ks;
        File dir = ks.getAbsoluteFile().getParentFile();
        if (dir != null) dir.mkdirs();
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        // Certificates are stored unencrypted (the key stays protected), so a JVM that trusts
        // the file needs only -Djavax.net.ssl.trustStore=<file>, no trust store password.
        Process p = new ProcessBuilder(keytool, "-J-Dkeystore.pkcs12.certProtectionAlgorithm=NONE",
                "-J-Dkeystore.pkcs12.macAlgorithm=NONE", "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
                "-storetype", "PKCS12", "-keystore", ks.getAbsolutePath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0 || !ks.isFile()) throw new IOException("keytool failed: " + out);
        return ks;
    }

    private void open() throws Exception {
        File ksFile = keystore();
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        try (FileInputStream in = new FileInputStream(ksFile)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(host, httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", new Front());
        workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-server-http");
            t.setDaemon(true);
            return t;
        });
        https.setExecutor(workers);
        https.start();
        chat.startAndWait();
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "replacement-server-timer");
            t.setDaemon(true);
            return t;
        });
        timer.scheduleAtFixedRate(chat::chargeSessions, 60, 60, TimeUnit.SECONDS);
        timer.scheduleAtFixedRate(chat::flushWaiting, 50, 50, TimeUnit.MILLISECONDS);
        handle = new Handle(https.getAddress().getPort(), chat.getPort(), ksFile.getPath());
    }

    private void close() {
        if (timer != null) timer.shutdownNow();
        try {
            chat.stop(1000);
        } catch (Exception e) {
            // already stopped or never started
        }
        if (https != null) https.stop(0);
        if (workers != null) workers.shutdownNow();
    }

    // ---- HTTP front ---------------------------------------------------------------------------

    private final class Front implements HttpHandler {
        @Override
        public void handle(HttpExchange ex) throws IOException {
            try {
                Map<String, String> p = new HashMap<String, String>();
                Map<String, byte[]> files = new HashMap<String, byte[]>();
                form(ex.getRequestURI().getRawQuery(), p);
                if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                    byte[] body = ex.getRequestBody().readAllBytes();
                    String ct = ex.getRequestHeaders().getFirst("Content-Type");
                    if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) multipart(body, ct, p, files);
                    else form(new String(body, StandardCharsets.ISO_8859_1), p);
                }
                String path = ex.getRequestURI().getPath();
                Matcher m = API.matcher(path);
                if (m.matches()) {
                    String file = m.group(1).toLowerCase();
                    if (file.equals("chk")) {
                        respond(ex, "image/png", pages.captcha(p.get("KID")));
                        return;
                    }
                    String ip = ex.getRemoteAddress().getAddress().getHostAddress();
                    Map<String, Object> reply = api.handle(file, p, files, ip);
                    respond(ex, "application/json; charset=utf-8", reply == null ? null : State.utf8(Json.write(reply)));
                    return;
                }
                Pages.Reply r = pages.serve(path, p, cookies(ex.getRequestHeaders().getFirst("Cookie")));
                respond(ex, r == null ? null : r.type, r == null ? null : r.body);
            } catch (RuntimeException e) {
                byte[] b = State.utf8("server error: " + e);
                ex.sendResponseHeaders(500, b.length);
                try (OutputStream o = ex.getResponseBody()) {
                    o.write(b);
                }
            } finally {
                ex.close();
            }
        }

        private void respond(HttpExchange ex, String type, byte[] body) throws IOException {
            if (body == null) {
                byte[] b = State.utf8("not found");
                ex.sendResponseHeaders(404, b.length);
                try (OutputStream o = ex.getResponseBody()) {
                    o.write(b);
                }
                return;
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.getResponseHeaders().set("Cache-Control", "no-store");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(body);
            }
        }
    }

    /** Adds the pairs of an x-www-form-urlencoded string (query or body) to p. */
    static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                p.put(k, v);
            }
        }
    }

    /** Splits a multipart/form-data body: fields into p, parts with a filename into files. */
    static void multipart(byte[] body, String contentType, Map<String, String> p, Map<String, byte[]> files) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!bm.find()) return;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + bm.group(1);
        int pos = text.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (text.startsWith("--", start)) break;
            int headersEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + delim, headersEnd < 0 ? start : headersEnd);
            if (headersEnd < 0 || next < 0) break;
            String headers = text.substring(start, headersEnd);
            Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (nm.find()) {
                byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next);
                if (headers.contains("filename=")) files.put(nm.group(1), content);
                else p.put(nm.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    static Map<String, String> cookies(String header) {
        Map<String, String> c = new HashMap<String, String>();
        if (header == null) return c;
        for (String part : header.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0) c.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
        }
        return c;
    }
}
