/*
 * Stand-in, on this machine, for the servers this app talks to and that can't be had here: the
 * app's own server (ApiService and UserService at GlobalConfig.userBaseUrl, http://server.example:9999/)
 * and the outside sites the code names (magazine API, MIUI page, feed and ping, translator, image
 * search, live room and its short links, RSS feeds, web pages and images). None of them is
 * rebuilt: this is one small server that does their work on data it keeps in memory
 * (AppServer.java for the app's server, Sites.java for the others).
 *
 * The code's URLs stay as they are: the JVM maps their host names to 127.0.0.1
 * (-Djdk.net.hosts.file=stubs/standin/hosts) and trusts this server's self-signed certificate
 * (-Djavax.net.ssl.trustStore=app/target/standin.jks, made by build/standin-keystore.sh, which is
 * also the key store it serves https with). It listens on 127.0.0.1, ports 80, 443 (https) and
 * 9999, and answers each request by its Host header. Tests and the launcher start it in-process
 * with start(); the static methods below let tests seed and inspect its data.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONObject;

public final class StandInServer {
    public static final String ADDRESS = "127.0.0.1";
    public static final int HTTP_PORT = 80, HTTPS_PORT = 443, APP_PORT = 9999;
    /** The thread that owns the running servers; stopping it closes them (see start()). */
    private static final String OWNER = "standin-server";

    private static final Object LOCK = new Object();
    private static AppServer app = new AppServer();
    private static Sites sites = new Sites();
    private static Thread owner;

    private StandInServer() {}

    /**
     * Starts the server unless it runs already. Robolectric loads this class once per sandbox, so
     * a copy started by another sandbox of the same JVM (found by its owner thread) is stopped
     * first: its ports are taken over, with fresh data.
     */
    public static synchronized void start() {
        if (owner != null && owner.isAlive()) return;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals(OWNER)) stopOwner(t);
        }
        List<HttpServer> servers = new ArrayList<>();
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-request");
            t.setDaemon(true);
            return t;
        });
        try {
            servers.add(HttpServer.create(bind(HTTP_PORT), 0));
            servers.add(HttpServer.create(bind(APP_PORT), 0));
            SSLContext tls = tlsContext();
            if (tls != null) {
                HttpsServer https = HttpsServer.create(bind(HTTPS_PORT), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(tls));
                servers.add(https);
            }
        } catch (IOException e) {
            servers.forEach(s -> s.stop(0));
            pool.shutdownNow();
            String hint = e instanceof BindException ? " (in use: another stand-in in another JVM?)" : "";
            throw new IllegalStateException("stand-in server: " + e.getMessage() + hint, e);
        }
        for (HttpServer s : servers) {
            s.createContext("/", StandInServer::handle);
            s.setExecutor(pool);
            s.start();
        }
        owner = new Thread(() -> {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException ignored) {
            } finally {
                servers.forEach(s -> s.stop(0));
                pool.shutdownNow();
            }
        }, OWNER);
        owner.setDaemon(true);
        owner.start();
    }

    public static synchronized void stop() {
        if (owner != null) stopOwner(owner);
        owner = null;
    }

    private static void stopOwner(Thread t) {
        t.interrupt();
        try {
            t.join(5000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Forgets everything served so far and starts again from the seed data. */
    public static void reset() {
        synchronized (LOCK) {
            app = new AppServer();
            sites = new Sites();
        }
    }

    private static InetSocketAddress bind(int port) {
        return new InetSocketAddress(ADDRESS, port);
    }

    /**
     * The key store is -Dstandin.keystore, else the trust store (one file holds the key pair, and
     * its certificate is what clients trust); password -Dstandin.keystore.password or "standin".
     * With no key store there is no https.
     */
    private static SSLContext tlsContext() throws IOException {
        String path = System.getProperty("standin.keystore", System.getProperty("javax.net.ssl.trustStore"));
        if (path == null || !new java.io.File(path).isFile()) {
            System.err.println("stand-in server: no key store (-Dstandin.keystore), https is off");
            return null;
        }
        char[] password = System.getProperty("standin.keystore.password", "standin").toCharArray();
        try (InputStream in = new FileInputStream(path)) {
            KeyStore keys = KeyStore.getInstance("JKS");
            keys.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            // The JVM's first TLS provider, as the clients use: under Robolectric that is Conscrypt,
            // and the JDK's own TLS fails while Conscrypt comes first.
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("key store " + path + ": " + e, e);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call(exchange);
            synchronized (LOCK) {
                reply = route(call);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.text(500, "text/plain", "stand-in server error: " + e);
        }
        reply.headers.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
        if (reply.type != null) exchange.getResponseHeaders().set("Content-Type", reply.type);
        boolean empty = reply.body.length == 0 || exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(reply.code, empty ? -1 : reply.body.length);
        if (!empty) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    /** Each host's own handler first (null when it has no such path), then images and web pages. */
    private static Reply route(Call c) throws Exception {
        Reply r = null;
        switch (c.host) {
            case "server.example": r = app.handle(c); break;
            case "open3.vistastory.com": r = sites.magazine(c); break;
            case "api.webhost.example": r = sites.miuiPage(c); break;
            case "api.feed.example": r = sites.miuiFeed(c); break;
            case "pinger.example": r = sites.ping(c); break;
            case "api-apc.cognitive.microsofttranslator.com": r = sites.translate(c); break;
            case "api.cognitive.microsoft.com": r = sites.imageSearch(c); break;
            case "v.douyin.com": r = sites.shortLink(c); break;
            case "webcast-hl.amemv.com": r = sites.room(c); break;
            case "rss.example": r = sites.rss(c); break;
            default: break;
        }
        if (r == null) r = sites.image(c);
        if (r == null) r = sites.page(c);
        return r;
    }

    // ---- what tests use: the app's server ----

    /** Registers a user as users/register does; false when the name is taken. */
    public static boolean registerUser(String username, String email, String password) {
        synchronized (LOCK) { return app.register(username, email, password) != null; }
    }

    /** A fresh token for a registered user, as users/login would answer. */
    public static String tokenFor(String username) {
        synchronized (LOCK) { return app.issueToken(username); }
    }

    /** Every token issued so far expires now: authenticated calls answer 401 until refreshed. */
    public static void expireTokens() {
        synchronized (LOCK) { app.expireTokens(); }
    }

    /** Sets one GlobalConfig key of app/config (e.g. "version_code", 47). */
    public static void setConfig(String key, Object value) {
        synchronized (LOCK) {
            try {
                app.config.put(key, value);
            } catch (org.json.JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    public static boolean pushEnabled(String username) {
        synchronized (LOCK) { return app.user(username).push; }
    }

    public static List<String> registeredDevices(String username) {
        synchronized (LOCK) { return new ArrayList<>(app.user(username).devices); }
    }

    /** The avatar URL users/avatar answered last, or null. */
    public static String avatarOf(String username) {
        synchronized (LOCK) { return app.user(username).avatar; }
    }

    /** Titles of the user's tasks on the server, oldest first. */
    public static List<String> serverTasks(String username) {
        synchronized (LOCK) { return new ArrayList<>(app.user(username).tasks.keySet()); }
    }

    /** Urls of the user's feeds on the server. */
    public static List<String> serverRss(String username) {
        synchronized (LOCK) { return new ArrayList<>(app.user(username).rss.keySet()); }
    }

    /** Titles of the user's archives on the server. */
    public static List<String> serverArchives(String username) {
        synchronized (LOCK) { return new ArrayList<>(app.user(username).archives.keySet()); }
    }

    /** A task on the server, as POST task would store it. */
    public static void addServerTask(String username, String title, String url, long timestamp) {
        synchronized (LOCK) { app.addTask(username, title, url, timestamp); }
    }

    public static void addServerRss(String username, String name, String url) {
        synchronized (LOCK) { app.addRss(username, name, url); }
    }

    public static void addServerArchive(String username, String title, String url, long timestamp) {
        synchronized (LOCK) { app.addArchive(username, title, url, timestamp); }
    }

    // ---- what tests use: the outside sites ----

    /** A magazine, newest first in all_mag_page; returns its id. */
    public static String addMagazine(String title, String releaseDate) {
        synchronized (LOCK) { return sites.addMagazine(title, releaseDate); }
    }

    /** An article in the magazine's column (created when new); returns the article id. */
    public static String addArticle(String magazineId, String columnTypeId, String title, String author, String content) {
        synchronized (LOCK) { return sites.addArticle(magazineId, columnTypeId, title, author, content); }
    }

    public static void clearMagazines() {
        synchronized (LOCK) { sites.clearMagazines(); }
    }

    /** A card of the MIUI feed and page, newest first. */
    public static void addMiuiCard(String title, String url, String content) {
        synchronized (LOCK) { sites.addCard(title, url, content); }
    }

    public static int pings() {
        synchronized (LOCK) { return sites.pings; }
    }

    public static void addTranslation(String text, String translation) {
        synchronized (LOCK) { sites.translations.put(text, translation); }
    }

    /** Adds count images of the word to the image search's table. */
    public static void addImages(String word, int count) {
        synchronized (LOCK) { sites.addImages(word, count); }
    }

    /** A live room (status 2 is live). */
    public static void addRoom(String roomId, String title, int status) {
        synchronized (LOCK) { sites.addRoom(roomId, title, status); }
    }

    /** A short link that redirects to the room's page; returns it. */
    public static String addShortLink(String roomId) {
        synchronized (LOCK) { return sites.addShortLink(roomId); }
    }

    /** An RSS feed at https://rss.example/path; returns its URL. */
    public static String addFeed(String path, String title) {
        synchronized (LOCK) { return sites.addFeed(path, title); }
    }

    /** A new (newest) item of the feed at that URL; its link is also served as a page. */
    public static void addRssItem(String feedUrl, String title, String link, String description) {
        synchronized (LOCK) { sites.addItem(feedUrl, title, link, description); }
    }

    /** A web page with that title (its <title>) at the URL. */
    public static void addPage(String url, String title) {
        synchronized (LOCK) { sites.addPage(url, title); }
    }

    // ---- one request and its answer ----

    static final class Call {
        final String method, host, path;
        final Map<String, String> query;
        final byte[] body;
        private final HttpExchange exchange;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            // A request with no Host header is routed as if its host were "null" and so falls
            // through to the image and page handlers; a standard HTTP/1.1 server answers such a
            // request with 400 instead.
            String h = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).toLowerCase();
            host = h.contains(":") ? h.substring(0, h.indexOf(':')) : h;
            path = exchange.getRequestURI().getPath();
            query = params(exchange.getRequestURI().getRawQuery());
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                body = out.toByteArray();
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String query(String name) {
            return query.get(name);
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The fields of a form-urlencoded body. */
        Map<String, String> form() {
            return params(text());
        }

        /** "scheme://host[:port]" as the client asked for it. */
        String origin() {
            String scheme = exchange instanceof com.sun.net.httpserver.HttpsExchange ? "https" : "http";
            return scheme + "://" + exchange.getRequestHeaders().getFirst("Host");
        }

        /** The bytes and file name of one multipart/form-data part, or null. */
        Object[] part(String name) {
            String type = String.valueOf(header("Content-Type"));
            int b = type.indexOf("boundary=");
            if (b < 0) return null;
            byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, boundary, 0);
            while (at >= 0) {
                int headersStart = at + boundary.length + 2;
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
                int next = indexOf(body, boundary, headersStart);
                if (headersEnd < 0 || next < 0) return null;
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                if (headers.contains("name=\"" + name + "\"")) {
                    int f = headers.indexOf("filename=\"");
                    String file = f < 0 ? name : headers.substring(f + 10, headers.indexOf('"', f + 10));
                    byte[] data = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                    return new Object[]{data, file};
                }
                at = next;
            }
            return null;
        }

        private static int indexOf(byte[] data, byte[] what, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
                for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
                return i;
            }
            return -1;
        }

        private static Map<String, String> params(String raw) {
            Map<String, String> map = new LinkedHashMap<>();
            if (raw == null) return map;
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
            return map;
        }
    }

    static final class Reply {
        final int code;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Reply text(int code, String type, String body) {
            return new Reply(code, type, body.getBytes(StandardCharsets.UTF_8));
        }

        static Reply json(int code, Object json) {
            return text(code, "application/json; charset=utf-8", json.toString());
        }

        static Reply html(int code, String html) {
            return text(code, "text/html; charset=utf-8", html);
        }

        static Reply redirect(String location) {
            Reply r = new Reply(302, null, new byte[0]);
            r.headers.put("Location", location);
            return r;
        }
    }

    /** A JSON object from key, value pairs (a null value is JSON null). */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1] == null ? JSONObject.NULL : kv[i + 1]);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }
}
