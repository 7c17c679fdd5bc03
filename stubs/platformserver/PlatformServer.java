// Stand-in for the game platform's HTTPS servers (user., data., customer., activity., pay., errorlog., log., adv., gamepoint., www. of the publisher host): answers the SDK's requests from the state it keeps in memory.
package platformserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.UnaryOperator;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Listens on port 443 of the loopback address "localhost" resolves to. The host names of the
 * platform URLs reach it through the hosts file given with -Djdk.net.hosts.file, and its
 * certificate (target/platform-server.p12, made by build-res.sh) is trusted through
 * -Djavax.net.ssl.trustStore=target/platform-trust.p12.
 *
 * <p>Requests are the SDK's form bodies ("key=value&" pairs, values not URL-encoded), answers are
 * JSON. The static methods below the server's own are seams for tests.
 *
 * <p>Under Robolectric each sandbox loads its own copy of this class; every copy hands its calls to
 * the one the system class loader holds, so there is one server and one state per JVM.
 */
public final class PlatformServer {

    private static final String KEY_STORE = "target/platform-server.p12";
    private static final char[] KEY_STORE_PASSWORD = "platform".toCharArray();
    private static final int PORT = 443;

    private static final Class<?> HOME = home();

    private static HttpsServer server;
    private static Platform platform = new Platform();
    private static final Map<String, List<Map<String, String>>> RECEIVED = new HashMap<>();
    private static final Map<String, UnaryOperator<Map<String, Object>>> NEXT_CHANGES = new HashMap<>();

    private PlatformServer() {
    }

    public static void main(String[] args) {
        start();
        System.out.println("Platform stand-in listening on https://" + server.getAddress().getHostString() + ":" + PORT);
    }

    /** Starts the server once; later calls do nothing while it runs. */
    public static synchronized void start() {
        if (HOME != null) {
            call("start", new Class<?>[0]);
            return;
        }
        if (server != null) {
            return;
        }
        try {
            File keyFile = new File(KEY_STORE).getAbsoluteFile();
            if (!keyFile.isFile()) {
                throw new IllegalStateException(keyFile + " is missing: build-res.sh makes it (mvn generate-sources)");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyFile)) {
                keys.load(in, KEY_STORE_PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, KEY_STORE_PASSWORD);
            // The first provider's TLS, which in a Robolectric test is Conscrypt. The JDK's own TLS
            // classes cannot initialise once Robolectric has installed Conscrypt, so when they are
            // chosen (started before that) the engine made here initialises them at once.
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            tls.createSSLEngine();
            HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), PORT), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(tls));
            s.setExecutor(Executors.newCachedThreadPool());
            s.createContext("/", PlatformServer::handle);
            s.start();
            server = s;
        } catch (java.net.BindException e) {
            throw new IllegalStateException("port " + PORT + " is taken, by a stand-in started by hand?", e);
        } catch (IOException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException("platform stand-in did not start", e);
        }
    }

    public static synchronized void stop() {
        if (HOME != null) {
            call("stop", new Class<?>[0]);
            return;
        }
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * The parameters of every request received on this path (e.g. "/user/tourLoginNew"), oldest
     * first. For "/log/db" and "/errorlog/sdk" the Base64 "content" is given decoded.
     */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> received(String path) {
        if (HOME != null) {
            return (List<Map<String, String>>) call("received", new Class<?>[]{String.class}, path);
        }
        synchronized (RECEIVED) {
            List<Map<String, String>> list = new ArrayList<>();
            for (Map<String, String> params : RECEIVED.getOrDefault(path, new ArrayList<>())) {
                list.add(new LinkedHashMap<>(params));
            }
            return list;
        }
    }

    /** Forgets accounts, sessions, orders, tickets, settings, received requests and pending changes. */
    public static void reset() {
        if (HOME != null) {
            call("reset", new Class<?>[0]);
            return;
        }
        synchronized (RECEIVED) {
            RECEIVED.clear();
            NEXT_CHANGES.clear();
        }
        synchronized (PlatformServer.class) {
            platform = new Platform();
        }
    }

    /**
     * A server setting: any field of the config answer's data (loginType, mhbr, showNotice,
     * noticeUrl, commentOn, ...), newestPackageVersion / minPackageVersion (versions below them get
     * the optional / forced update), isTip and flag of the ads config.
     */
    public static void setting(String key, Object value) {
        if (HOME != null) {
            call("setting", new Class<?>[]{String.class, Object.class}, key, value);
            return;
        }
        platform().setting(key, value);
    }

    /** Registers a member account (an e-mail when the name holds "@", else a phone number); returns its user id. */
    public static String addMember(String username, String password) {
        if (HOME != null) {
            return (String) call("addMember", new Class<?>[]{String.class, String.class}, username, password);
        }
        return platform().addMember(username, password);
    }

    /** Registers a player who signs in with a third-party account (site "fb", "line", ...); returns its user id. */
    public static String addThirdPartyPlayer(String site, String thirdId) {
        if (HOME != null) {
            return (String) call("addThirdPartyPlayer", new Class<?>[]{String.class, String.class}, site, thirdId);
        }
        return platform().addThirdPartyPlayer(site, thirdId);
    }

    /** The last verification code sent to this phone number or e-mail address, or null. */
    public static String codeSentTo(String mobileOrEmail) {
        if (HOME != null) {
            return (String) call("codeSentTo", new Class<?>[]{String.class}, mobileOrEmail);
        }
        return platform().codeSentTo(mobileOrEmail);
    }

    /** Ends every session issued so far: requests carrying them get the token-invalid code 2011. */
    public static void expireSessions() {
        if (HOME != null) {
            call("expireSessions", new Class<?>[0]);
            return;
        }
        platform().expireSessions();
    }

    /** Marks a paid order as refunded by the store, as Google Play reports it. */
    public static void refund(String gdOrderid) {
        if (HOME != null) {
            call("refund", new Class<?>[]{String.class}, gdOrderid);
            return;
        }
        platform().refund(gdOrderid);
    }

    /** A customer-service agent's answer to a player's question. */
    public static void csReply(long gqid, String content) {
        if (HOME != null) {
            call("csReply", new Class<?>[]{long.class, String.class}, gqid, content);
            return;
        }
        platform().csReply(gqid, content);
    }

    /** Lets the next answer on this path pass through change before it is sent. */
    public static void changeNext(String path, UnaryOperator<Map<String, Object>> change) {
        if (HOME != null) {
            call("changeNext", new Class<?>[]{String.class, UnaryOperator.class}, path, change);
            return;
        }
        synchronized (RECEIVED) {
            NEXT_CHANGES.put(path, change);
        }
    }

    private static synchronized Platform platform() {
        return platform;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith(Platform.PICTURES)) {
                byte[] picture = platform().picture(path.substring(Platform.PICTURES.length()));
                if (picture == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "no such picture: " + path);
                } else {
                    send(ex, 200, "image/jpeg", picture);
                }
                return;
            }
            if ("GET".equals(ex.getRequestMethod())) {
                send(ex, 200, "text/html; charset=utf-8", page(path, query(ex.getRequestURI().getRawQuery())));
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> params = form(body);
            record(path, params);
            Map<String, Object> answer = platform().answer(path, ex.getRequestHeaders().getFirst("Host"), params);
            UnaryOperator<Map<String, Object>> change;
            synchronized (RECEIVED) {
                change = answer == null ? null : NEXT_CHANGES.remove(path);
            }
            if (change != null) {
                answer = change.apply(answer);
            }
            if (answer == null) {
                send(ex, 404, "text/plain; charset=utf-8", "no such endpoint: " + path);
            } else {
                send(ex, 200, "application/json; charset=utf-8", Json.write(answer));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", e.toString());
        } finally {
            ex.close();
        }
    }

    /** The platform's web pages: Apple sign-in (gamepoint.), policies and notices (www.). */
    private static String page(String path, Map<String, String> query) {
        if (path.endsWith("/login/apple.jsp")) {
            String appleId = "apple." + Platform.md5(query.getOrDefault("client_id", "")).substring(0, 16);
            return "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\">"
                    + "<title>Sign in with Apple</title></head><body><button onclick=\"GDApp.setAppleID('" + appleId
                    + "','login','ok')\">Sign in as " + appleId + "</button></body></html>";
        }
        String name = path.substring(path.lastIndexOf('/') + 1).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>" + name
                + "</title></head><body><h1>" + name + "</h1><p>Stand-in page of the platform.</p></body></html>";
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** "a=1&b=x+y==&" -> {a=1, b=x+y==}: split at the first "=", nothing decoded, as the SDK sends it. */
    static Map<String, String> form(String body) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                params.put(pair, "");
            } else {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw != null) {
            for (Map.Entry<String, String> e : form(raw).entrySet()) {
                params.put(e.getKey(), java.net.URLDecoder.decode(e.getValue(), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void record(String path, Map<String, String> params) {
        Map<String, String> copy = new LinkedHashMap<>(params);
        if ((path.equals("/log/db") || path.equals("/errorlog/sdk")) && copy.containsKey("content")) {
            copy.put("content", Platform.base64Text(copy.get("content")));
        }
        synchronized (RECEIVED) {
            RECEIVED.computeIfAbsent(path, k -> new ArrayList<>()).add(copy);
        }
    }

    private static Class<?> home() {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (PlatformServer.class.getClassLoader() == system) {
            return null;
        }
        try {
            return Class.forName(PlatformServer.class.getName(), true, system);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static Object call(String name, Class<?>[] types, Object... args) {
        try {
            Method method = HOME.getMethod(name, types);
            return method.invoke(null, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
