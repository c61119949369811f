/*
 * Stand-in for the app's own HTTP server (the service sub-domains user., setting., mall., payment.,
 * live., m., blognew., friend., chat., share., activity., dis., distributer. of the configured
 * domain). It runs in-process for the tests and the start command, keeps in memory what the app
 * sends (accounts, profiles, messages, posts, comments, likes, follows, gifts, rooms, families,
 * settings) and answers every request it serves from that state, signed as HttpNet.verifyResponse
 * checks; a .php it does not serve gets HTTP 404.
 *
 * One port serves both plain HTTP and TLS (the app names http:// and https:// URLs on the same
 * domain "app.test:PORT"): the first byte of a connection tells a TLS handshake (0x16) from a
 * plain request, and the connection is handed to an internal HttpServer or HttpsServer.
 * The TLS certificate is made at start for *.app.test and installed as the JVM's default trust.
 * Host names <sub>.app.test resolve through the hosts file "hosts" next to this source
 * (-Djdk.net.hosts.file=...); requests are routed by the Host header's first label and the path.
 * oss.<domain> is the object store the app uploads to through the Aliyun OSS SDK (OssApi).
 */
package server.standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppServer {

    /** The base domain the app's setting (baseUrl) holds, without port. */
    public static final String HOST = "app.test";
    /** The key HttpNet.verifyResponse signs with. */
    static final String SIGN_KEY = "YOUR_CRYPT_KEY";
    static final String STORE_PASSWORD = "standin";

    private static AppServer current;

    /** Pages the app shows in a WebView (help, agreements, tasks, wallet pages): answered as HTML. */
    private static final java.util.Set<String> WEB_PAGES = new java.util.HashSet<>(java.util.Arrays.asList(
            "/help.php", "/policy.php", "/privacy.php", "/task.php", "/weblogin.php", "/withdraw_cash.php",
            "/exchange_gold.php", "/index.php", "/credit_list.php", "/myguild.php", "/redirect.php", "/guard.php",
            "/callcharge/index.php", "/setting/index.php", "/guide/rule.php", "/paylist_lunbo.php"));
    /** Each web page's title (the help, task and wallet screens show the page's title as theirs). */
    private static final java.util.Map<String, String> WEB_TITLES = java.util.Map.of("/help.php", "帮助",
            "/policy.php", "用户协议", "/privacy.php", "隐私政策", "/task.php", "任务中心", "/withdraw_cash.php", "提现",
            "/exchange_gold.php", "兑换金币", "/credit_list.php", "收支记录", "/myguild.php", "我的公会",
            "/callcharge/index.php", "通话收费", "/guide/rule.php", "规则说明");

    final Store store = new Store();
    private final ServerSocket mux;
    private final HttpServer http;
    private final HttpsServer https;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "app-server");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Api.Handler> handlers = new HashMap<>();
    private volatile boolean running = true;
    private File trustStore;

    private AppServer(int port) throws Exception {
        UserApi.register(this);
        SocialApi.register(this);
        MallLiveApi.register(this);
        WalletApi.register(this);
        FamilyApi.register(this);
        FeedApi.register(this);
        LoveApi.register(this);
        CallApi.register(this);
        ChatRoomApi.register(this);
        DiscoverApi.register(this);
        LiveApi.register(this);
        CarApi.register(this);
        StickerApi.register(this);
        BatchFollowApi.register(this);
        GuardApi.register(this);
        PkApi.register(this);
        RedPacketApi.register(this);
        PasswordApi.register(this);
        VerifyApi.register(this);
        AvatarVerifyApi.register(this);
        LiveAdminApi.register(this);
        AdApi.register(this);
        ChatMediaApi.register(this);
        SSLContext ssl = makeTls();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 50);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        https = HttpsServer.create(new InetSocketAddress(loopback, 0), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::handle);
        https.setExecutor(pool);
        http.start();
        https.start();
        mux = new ServerSocket();
        mux.setReuseAddress(true);
        mux.bind(new InetSocketAddress(loopback, port), 50);
        Thread acceptor = new Thread(this::acceptLoop, "app-server-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts the stand-in on the port (0: any free port) and makes the JVM trust its TLS certificate. */
    public static synchronized AppServer start(int port) {
        if (current != null) {
            current.stop();
        }
        try {
            current = new AppServer(port);
            return current;
        } catch (Exception e) {
            throw new IllegalStateException("app server stand-in did not start", e);
        }
    }

    public static synchronized AppServer current() {
        return current;
    }

    public synchronized void stop() {
        running = false;
        try {
            mux.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
        if (current == this) {
            current = null;
        }
    }

    public int port() {
        return mux.getLocalPort();
    }

    /** The value for the app's baseUrl / reserve_baseUrl setting: "app.test:PORT". */
    public String domain() {
        return HOST + ":" + port();
    }

    /** The trust store (PKCS12, password "standin") that holds the stand-in's certificate. */
    public File trustStore() {
        return trustStore;
    }

    /** The verification code last sent to a mobile number (what the SMS would carry). */
    public String verifyCode(String mobile) {
        return store.verifyCodes.get(mobile == null ? "" : mobile);
    }

    /** The in-memory state, for tests that look at what the app sent. */
    public Store store() {
        return store;
    }

    void on(String path, Api.Handler handler) {
        handlers.put(path, handler);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        AppServer server = start(port);
        System.out.println("app server stand-in on " + server.domain() + " (trust store " + server.trustStore + ")");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- connections

    private void acceptLoop() {
        while (running) {
            try {
                Socket client = mux.accept();
                pool.execute(() -> route(client));
            } catch (IOException e) {
                if (!running) {
                    return;
                }
            }
        }
    }

    /** Hands a connection to the HTTP or HTTPS server, by its first byte. */
    private void route(Socket client) {
        try {
            InputStream in = client.getInputStream();
            int first = in.read();
            if (first < 0) {
                client.close();
                return;
            }
            int target = first == 0x16 ? https.getAddress().getPort() : http.getAddress().getPort();
            Socket inner = new Socket(InetAddress.getLoopbackAddress(), target);
            inner.setTcpNoDelay(true);
            client.setTcpNoDelay(true);
            OutputStream innerOut = inner.getOutputStream();
            innerOut.write(first);
            innerOut.flush();
            pool.execute(() -> pipe(inner, client));
            pipe(client, inner);
        } catch (IOException e) {
            closeQuietly(client);
        }
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buf = new byte[16384];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buf)) >= 0) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            closeQuietly(from);
            closeQuietly(to);
        }
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    // ---------------------------------------------------------------- TLS

    /**
     * Makes a key pair and certificate for *.app.test with the JDK's keytool (kept in the folder
     * the property app.server.dir names and reused from there, else in a new temporary folder), serves TLS with it
     * and makes it the JVM's trust (default SSLContext, HttpsURLConnection's factory and the
     * javax.net.ssl.trustStore properties OkHttp's system trust manager reads).
     */
    private SSLContext makeTls() throws Exception {
        String fixedDir = System.getProperty("app.server.dir");
        File dir = fixedDir != null && !fixedDir.isEmpty() ? new File(fixedDir)
                : Files.createTempDirectory("app-server-tls").toFile();
        dir.mkdirs();
        File keyStoreFile = new File(dir, "server.p12");
        if (!keyStoreFile.exists()) {
            // made under a name of its own and moved into place, as test JVMs may start side by side
            File made = new File(dir, "server-" + ProcessHandle.current().pid() + ".p12");
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "3650", "-dname", "CN=*." + HOST,
                    "-ext", "SAN=dns:*." + HOST + ",dns:" + HOST,
                    "-keystore", made.getPath(), "-storetype", "PKCS12",
                    "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD)
                    .redirectErrorStream(true).start();
            byte[] out = p.getInputStream().readAllBytes();
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed: " + new String(out, StandardCharsets.UTF_8));
            }
            try {
                Files.move(made.toPath(), keyStoreFile.toPath(), java.nio.file.StandardCopyOption.ATOMIC_MOVE);
            } catch (IOException another) {
                // another JVM's key store is in place already; this one's goes
                made.delete();
            }
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keys.load(in, STORE_PASSWORD.toCharArray());
        }
        Certificate cert = keys.getCertificate("server");
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("app-server", cert);
        trustStore = new File(dir, "trust.p12");
        // written aside and moved in whole: other JVMs (parallel builds) read the same file meanwhile
        File madeTrust = File.createTempFile("trust", ".p12", dir);
        try (OutputStream o = new FileOutputStream(madeTrust)) {
            trust.store(o, STORE_PASSWORD.toCharArray());
        }
        Files.move(madeTrust.toPath(), trustStore.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING,
                java.nio.file.StandardCopyOption.ATOMIC_MOVE);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, STORE_PASSWORD.toCharArray());
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(kmf.getKeyManagers(), null, null);

        System.setProperty("javax.net.ssl.trustStore", trustStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(clientContext);
        HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());
        return serverContext;
    }

    // ---------------------------------------------------------------- requests

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (OssApi.serve(this, ex)) { // the object store on oss.<domain>: raw PUT / GET of objects
                return;
            }
            Api.Req req = readRequest(ex);
            String path = req.path;
            if ("/file.php".equals(path) && store.files.containsKey(req.param("file"))) {
                send(ex, 200, "application/octet-stream", store.files.get(req.param("file")));
                return;
            }
            Api.Handler h = handlers.get(req.sub + path);
            if (h == null) {
                h = handlers.get(path);
            }
            if (h == null && path.matches("/\\d+")) {
                // a user id given as the page address (RequestTask with a user id): that user's posts
                h = handlers.get("/page_by_key.php");
            }
            if (h == null && ("distributer".equals(req.sub) || !path.endsWith(".php") || WEB_PAGES.contains(path))) {
                // web pages (help, task, policy, distributer index): a plain page
                String page = "<html><head><title>" + WEB_TITLES.getOrDefault(path, "详情") + "</title></head><body>" + req.sub + path + "</body></html>";
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (h == null) {
                // an endpoint the stand-in does not serve
                send(ex, 404, "text/plain", ("no handler for " + req.sub + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject answer;
            synchronized (store) {
                answer = h.answer(req);
            }
            send(ex, 200, "application/json; charset=utf-8", sign(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    /**
     * The answer's JSON with "time" and "md5" appended, md5 = MD5(MD5(content) + key + time),
     * content being the JSON without those two fields (what verifyResponse gets back by cutting
     * ,"time":T and ,"md5":"M" out of the body).
     */
    static String sign(JsonObject answer) {
        String content = answer.toString();
        long time = System.currentTimeMillis() / 1000L;
        while (content.contains(",\"time\":" + time)) {
            time++;
        }
        String md5 = md5(md5(content) + SIGN_KEY + time);
        String fields = ",\"time\":" + time + ",\"md5\":\"" + md5 + "\"}";
        if (content.equals("{}")) {
            return "{\"errno\":0" + fields;
        }
        return content.substring(0, content.length() - 1) + fields;
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Api.Req readRequest(HttpExchange ex) throws IOException {
        Api.Req req = new Api.Req();
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = ex.getRequestURI().getHost();
        }
        host = host == null ? "" : host;
        int colon = host.indexOf(':');
        if (colon >= 0) {
            host = host.substring(0, colon);
        }
        req.sub = host.endsWith("." + HOST) ? host.substring(0, host.length() - HOST.length() - 1) : "";
        req.path = ex.getRequestURI().getPath();
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(body, type, req);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), req.params);
        }
        String agent = ex.getRequestHeaders().getFirst("User-Agent");
        int at = agent == null ? -1 : agent.indexOf("Version/");
        if (at >= 0) {
            req.version = agent.substring(at + 8).split(" ")[0];
        }
        String userid = ex.getRequestHeaders().getFirst("X-API-USERID");
        String token = ex.getRequestHeaders().getFirst("X-API-TOKEN");
        if (userid == null || userid.isEmpty()) {
            userid = req.params.get("userid");
            token = req.params.get("token");
        }
        Store.User u = store.users.get(userid == null ? "" : userid);
        if (u != null && (token == null || token.isEmpty() || token.equals(u.token))) {
            req.me = u;
        }
        req.store = store;
        return req;
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                k = URLDecoder.decode(k, "UTF-8");
                v = URLDecoder.decode(v, "UTF-8");
                // an array parameter ("userid[]=1&userid[]=2") keeps every value, comma-separated
                into.put(k, k.endsWith("[]") && into.containsKey(k) ? into.get(k) + "," + v : v);
            } catch (Exception e) {
                into.put(k, v);
            }
        }
    }

    /** Text parts become parameters; file parts are kept and their stored name becomes the value. */
    private void parseMultipart(byte[] body, String type, Api.Req req) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String value = part.substring(headEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            String name = headerValue(head, "name");
            if (name == null) {
                continue;
            }
            String fileName = headerValue(head, "filename");
            if (fileName != null) {
                String stored = "f" + (++store.seq) + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "");
                store.files.put(stored, value.getBytes(StandardCharsets.ISO_8859_1));
                req.params.put(name, stored);
                req.files.put(name, stored);
            } else {
                req.params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String headerValue(String head, String key) {
        String marker = " " + key + "=\"";
        int i = head.indexOf(marker);
        if (i < 0) {
            marker = ";" + key + "=\"";
            i = head.indexOf(marker);
        }
        if (i < 0) {
            return null;
        }
        int end = head.indexOf('"', i + marker.length());
        return end < 0 ? null : head.substring(i + marker.length(), end);
    }
}
