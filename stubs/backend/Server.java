// Replacement of the app's backend: a small HTTP server on this machine that the app's
// requests are pointed at (system property elneria.server). It does the work behind the requests of
// the app's jobs, from what it stored and from its seed file of the maker's content.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Start: {@code java backend.Server PORT [STATE.json]} (0 = any free port; the bound address is
 * printed), or {@link #start(int)} and {@link #stop()} from a test.
 *
 * <p>Paths: the app's hosts all map to this server, so a request comes as v1/api/NAME (main API and
 * camp), NAME (community), auth/v1/NAME (membership) or / with the legacy method name in its
 * parameters. One table maps each name to its handler.
 *
 * <p>Replies: {code, message, method, result:{code, message, method}, resp}. ResponseEntity reads
 * it the same way in all three client layers (the legacy "result" shape, which ElneriaCallBack and
 * HttpCallable hand to ResponseEntity whole). The few callers that read the reply whole and take
 * "resp" out of it themselves get {code, message, method, resp} ("whole" routes). Errors go with
 * HTTP 400 to the async-http layer (HttpUtils), whose handlers only see a failure on a non-2xx
 * status; the OkHttp layers (recognised by their timeZone parameter) read the code from the body.
 */
public class Server {

    /** What a route does with a request: its answer (a JSONObject, a JSONArray or null for {}). */
    public interface Handler {
        Object handle(Req r) throws Fail;
    }

    /** An error answer with the code that the app's callers switch on. */
    public static class Fail extends Exception {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class Route {
        final Handler handler;
        final boolean whole;
        final boolean open;

        Route(Handler handler, boolean whole, boolean open) {
            this.handler = handler;
            this.whole = whole;
            this.open = open;
        }
    }

    private static HttpServer http;
    static Store store;
    static final Map<String, Route> routes = new HashMap<>();
    static final Map<String, byte[]> files = new HashMap<>();
    static Accounts accounts;

    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? new File(args[1]) : null);
        System.out.println("backend listening on http://127.0.0.1:" + port + "/ (-Delneria.server=http://127.0.0.1:" + port + "/)");
    }

    public static int start(int port) throws Exception {
        return start(port, null);
    }

    public static synchronized int start(int port, File state) throws Exception {
        store = new Store(state);
        routes.clear();
        files.clear();
        // the plain answers first, so that a handler of the content or the store takes their place
        Plain.register();
        accounts = new Accounts(store);
        accounts.register();
        new Measures(store).register();
        new Devices(store).register();
        new Grants(store).register();
        new Community(store).register();
        new Trends(store).register();
        new Reports(store).register();
        new Courses(store).register();
        new Diet(store).register();
        new Camp(store).register();
        new Settings(store).register();
        new Shop(store).register();
        new Guides(store).register();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", Server::serve);
        http.start();
        return http.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    static void on(Handler handler, String... names) {
        for (String name : names) {
            routes.put(name, new Route(handler, false, false));
        }
    }

    /** A route that needs no signed-in user (sign-in, sign-up, SMS codes, app-wide lists). */
    static void open(Handler handler, String... names) {
        for (String name : names) {
            routes.put(name, new Route(handler, false, true));
        }
    }

    /** Routes opened from a link that the server wrote (an e-mail), which carry no app signature. */
    static final java.util.Set<String> links = new java.util.HashSet<>();

    /** The address that the server answers at. */
    static String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** A route whose callers read the reply whole and take "resp" out of it. */
    static void whole(Handler handler, String... names) {
        for (String name : names) {
            routes.put(name, new Route(handler, true, false));
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/").replaceFirst("^/", "");
            byte[] body = read(ex.getRequestBody());
            if (path.startsWith("files/")) {
                byte[] file = files.get(path.substring(6));
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/octet-stream");
                return;
            }
            path = path.replaceFirst("^(v1/api|auth/v1)/", "");
            Req r = new Req(path);
            r.addForm(ex.getRequestURI().getRawQuery());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(body, StandardCharsets.UTF_8);
            if (type.contains("multipart/form-data")) {
                multipart(r, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (text.trim().startsWith("{") || text.trim().startsWith("[")) {
                r.addJson(text);
            } else if (!text.isEmpty()) {
                r.addForm(text);
            }
            String name = path.isEmpty() ? r.method().replaceFirst("^/", "") : path;
            boolean okLayer = r.params.containsKey("timeZone");
            Route route = routes.get(name);
            if (route == null) {
                // a request whose caller was not worked out: success with an empty body
                System.out.println("backend: " + name + " (no handler: empty answer)");
                route = new Route(q -> null, false, false);
            }
            JSONObject reply;
            int status = 200;
            try {
                if (!signed(r) && !links.contains(name)) {
                    throw new Fail(9997, "签名错误");
                }
                accounts.identify(r, route.open);
                Object resp = route.handler.handle(r);
                reply = envelope(200, "success", r.method(), resp, route.whole);
                store.save();
            } catch (Fail f) {
                System.out.println("backend: " + name + " -> " + f.code + " " + f.getMessage());
                reply = envelope(f.code, f.getMessage(), r.method(), null, false);
                status = okLayer ? 200 : 400;
            }
            send(ex, status, reply.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, 500, "{\"code\":500,\"message\":\"server error\"}".getBytes(StandardCharsets.UTF_8), "application/json");
        }
    }

    static JSONObject envelope(int code, String message, String method, Object resp, boolean whole) {
        JSONObject head = Store.obj("code", code, "message", message, "method", method);
        JSONObject reply = Store.obj("code", code, "message", message, "method", method);
        if (!whole) {
            Store.put(reply, "result", head);
        }
        if (code == 200) {
            Store.put(reply, "resp", resp == null ? new JSONObject() : resp);
        }
        return reply;
    }

    /**
     * Every signed group of the request must carry the sign of RequestEntity:
     * MD5(device_id + MD5(timestamp + MD5(method)ᵁ + MD5(appver)ᵁ)ᵁ)ᵁ, where a device id the app
     * could not read goes into the sign as "null" and onto the wire as "".
     */
    static boolean signed(Req r) {
        if (r.signed.isEmpty()) {
            return false;
        }
        for (Map<String, String> g : r.signed) {
            String ticket = md5(g.get("timestamp") + md5(String.valueOf(g.get("method"))) + md5(String.valueOf(g.get("appver"))));
            String device = g.get("device_id");
            String sign = g.get("sign");
            boolean ok = md5(device + ticket).equals(sign)
                    || ((device == null || device.isEmpty()) && md5("null" + ticket).equals(sign));
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The fields of a multipart body go to the parameters; its file to Req.file. */
    private static void multipart(Req r, byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, String> group = new HashMap<>();
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (head.contains("filename=")) {
                r.file = value.getBytes(StandardCharsets.ISO_8859_1);
            } else if (m.find()) {
                group.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        r.addGroup(group);
    }

    /** Keeps an uploaded file and returns the address it is served at. */
    static String keepFile(Req r, String suffix) {
        String name = store.nextId() + suffix;
        files.put(name, r.file == null ? new byte[0] : r.file);
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/files/" + name;
    }

    /** A file of this folder (stubs/backend, on the class path). */
    static byte[] resource(String name) {
        try (InputStream in = Server.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException("no file " + name);
            }
            return read(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Serves a file of this folder at files/NAME. */
    static void serveFile(String name) {
        files.put(name, resource(name));
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Seconds since the epoch, the unit of the app's server times. */
    static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
