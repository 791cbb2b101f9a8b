// Stand-in for the app's backend (the "wisdomprovider" router and the "wisdomfile" file server), which can't be had here.
// It answers the app's router protocol from an in-memory Store seeded from stubs/wisdomprovider/seed.json.
package wisdomprovider;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class WisdomProviderServer {

    /** One router method: computes the reply's data from the store and the request's parameters. */
    public interface Method {
        Object handle(Map<String, String> params) throws ApiException;
    }

    /** A business error: answered with HTTP 200 and the envelope's code and msg. */
    public static class ApiException extends Exception {
        final int code;
        final int detailCode;

        public ApiException(int code, String msg) {
            this(code, code, msg);
        }

        /** With code 0: a handled request whose business detail code the screen acts on. */
        public ApiException(int code, int detailCode, String msg) {
            super(msg);
            this.code = code;
            this.detailCode = detailCode;
        }
    }

    public static final String ROUTER_PATH = "/wisdomprovider/router";
    public static final String FILE_PATH = "/wisdomfile/";
    public static final String LOOKUP_PATH = "/interfaceaddress";
    /** Static files (the app's sfs root): what was uploaded is served here too. */
    public static final String SFS_PATH = "/sfs/megrezmobile/";

    public static final Gson GSON = new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    private Store store;
    private final Map<String, Method> methods = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Map<String, String>> requests = new ArrayList<>();
    private HttpServer server;
    private int fileCount;
    private final AtomicInteger busy = new AtomicInteger();
    private volatile long lastRequest;

    public WisdomProviderServer(Store store) {
        reset(store);
    }

    /** Starts over from the given store (the methods work on it from now on). */
    public synchronized void reset(Store store) {
        this.store = store;
        methods.clear();
        requests.clear();
        CoreMethods.register(this, store);
        HomeMethods.register(this, store);
        CourseMethods.register(this, store);
        StudyMethods.register(this, store);
        NoticeMethods.register(this, store);
        TeamMethods.register(this, store);
        StudentActivityMethods.register(this, store);
        OperatorActivityMethods.register(this, store);
    }

    public Store getStore() {
        return store;
    }

    public void register(String method, Method handler) {
        methods.put(method, handler);
    }

    public WisdomProviderServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getRoot() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The address the app's providerUrl preference takes. */
    public String getProviderUrl() {
        return getRoot() + ROUTER_PATH + "?";
    }

    public String getFileUrl() {
        return getRoot() + FILE_PATH;
    }

    public String getSfsUrl() {
        return getRoot() + SFS_PATH;
    }

    public String getLookupUrl() {
        return getRoot() + LOOKUP_PATH;
    }

    /**
     * Waits (at most 3 s) until no request has been in hand for the given time, and says whether any came in
     * meanwhile; so a caller can tell when the app's replies have all been given.
     */
    public boolean awaitQuiet(long millis) throws InterruptedException {
        long since = lastRequest;
        long end = System.currentTimeMillis() + 3000;
        while ((busy.get() > 0 || System.currentTimeMillis() - lastRequest < millis) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return lastRequest != since;
    }

    private void handle(HttpExchange ex) throws IOException {
        busy.incrementAndGet();
        lastRequest = System.currentTimeMillis();
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith(ROUTER_PATH)) {
                Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("multipart/")) {
                    params.putAll(Multipart.parse(type, body, null));
                } else {
                    params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
                }
                reply(ex, 200, "application/json", route(params));
            } else if ((path.startsWith(FILE_PATH) || path.startsWith(SFS_PATH)) && "GET".equals(ex.getRequestMethod())) {
                byte[] data = files.get(path.substring(path.startsWith(FILE_PATH) ? FILE_PATH.length() : SFS_PATH.length()));
                reply(ex, data == null ? 404 : 200, "application/octet-stream", data == null ? new byte[0] : data);
            } else if (path.startsWith(FILE_PATH)) {
                reply(ex, 200, "application/json", upload(ex.getRequestHeaders().getFirst("Content-Type"), body));
            } else if (path.startsWith(LOOKUP_PATH)
                    && store.find("tenants", "tenantCode", parseForm(new String(body, StandardCharsets.UTF_8)).get("tenantCode")) != null) {
                // The addresses go to a tenant the store serves; another code falls to the 404 below, a failed
                // request to the app, which then keeps no addresses.
                JsonObject lookup = new JsonObject();
                lookup.addProperty("providerUrl", getProviderUrl());
                lookup.addProperty("fileUrl", getFileUrl());
                reply(ex, 200, "application/json", lookup.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                reply(ex, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            lastRequest = System.currentTimeMillis();
            busy.decrementAndGet();
        }
    }

    synchronized byte[] route(Map<String, String> params) {
        requests.add(params);
        Method m = methods.get(params.get("method"));
        Map<String, Object> env = new LinkedHashMap<>();
        try {
            if (m == null) {
                throw new ApiException(404, "unknown method " + params.get("method"));
            }
            Object data = m.handle(params);
            env.put("code", 0);
            env.put("msg", "");
            env.put("detailCode", 0);
            env.put("data", data instanceof JsonElement ? data : GSON.toJsonTree(data));
        } catch (ApiException e) {
            env.put("code", e.code);
            env.put("msg", e.getMessage());
            env.put("detailCode", e.detailCode);
            env.put("data", null);
        }
        return GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
    }

    private byte[] upload(String type, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        Map<String, String> fields = Multipart.parse(type, body, parts);
        Map<String, Object> env = new LinkedHashMap<>();
        if (parts.isEmpty()) {
            env.put("code", 1);
            env.put("msg", "no file");
            env.put("detailCode", 1);
            env.put("data", null);
        } else {
            String name = fields.get(Multipart.FILE_NAME_KEY);
            String ext = name != null && name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1) : "";
            String key;
            String fileKey;
            synchronized (files) {
                // Served as folder/fileKey.extName (how the app builds a path from the reply) and by the bare fileKey.
                fileKey = "f" + (++fileCount);
                key = "upload/" + fileKey + (ext.isEmpty() ? "" : "." + ext);
                files.put(key, parts.values().iterator().next());
                files.put(fileKey, parts.values().iterator().next());
            }
            JsonObject data = new JsonObject();
            data.addProperty("attachUrl", key);
            data.addProperty("thumbnail", key);
            data.addProperty("asyCode", fields.get("asyCode"));
            data.addProperty("folder", "upload");
            data.addProperty("fileKey", fileKey);
            data.addProperty("extName", ext);
            data.addProperty("fileName", name);
            data.addProperty("originalName", name);
            data.addProperty("fileSize", parts.values().iterator().next().length);
            env.put("code", 0);
            env.put("msg", "");
            env.put("detailCode", 0);
            env.put("data", data);
        }
        return GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
    }

    /** The parameters of every router request received since the last reset that named this method. */
    public synchronized List<Map<String, String>> requests(String method) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : requests) {
            if (method.equals(r.get("method"))) {
                out.add(r);
            }
        }
        return out;
    }

    public byte[] getFile(String key) {
        return files.get(key);
    }

    /** Makes a file downloadable as if it had been uploaded (seeded documents). */
    public void putFile(String key, byte[] data) {
        files.put(key, data);
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null) {
            return m;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                m.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return m;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + ("application/json".equals(type) ? ";charset=UTF-8" : ""));
        // No kept-alive connections: this server drops idle ones after a while, and the app's HTTP client, reusing one
        // just dropped, retries on a connection it has already shut down and the request fails.
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the stand-in on its own: java wisdomprovider.WisdomProviderServer [port] [seed.json] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File seed = new File(args.length > 1 ? args[1] : Store.DEFAULT_SEED);
        WisdomProviderServer s = new WisdomProviderServer(Store.load(seed)).start(port);
        System.out.println("router: " + s.getProviderUrl() + "  files: " + s.getFileUrl() + "  lookup: " + s.getLookupUrl());
    }
}
