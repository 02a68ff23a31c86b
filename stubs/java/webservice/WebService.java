// Stand-in for the app's web service (www.service.example, www.feeds.example, www.app-data.example), which
// can't be had: a small HTTP/HTTPS server of the JDK (com.sun.net.httpserver) on a loopback address, serving
// the endpoints the code calls from the files under stubs/webservice/<host>/.
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The host names are pointed at this server by the JVM hosts file ({@code -Djdk.net.hosts.file}, written at build
 * time by stubs/webservice/prepare.sh with a loopback address of its own); the server binds that address on ports
 * 80 and 443, so the app's URLs stay as they are. HTTPS uses the self-signed certificate of the same build step,
 * which the JVM trusts through {@code -Djavax.net.ssl.trustStore}. A request for host H and path P is answered by
 * the endpoint registered under "H/P" in {@link #ENDPOINTS}, else by the file stubs/webservice/H/P (any method).
 */
public final class WebService {
    /** Answers one request from its query (and form fields); returns the body, or null for 404. */
    private interface Endpoint {
        byte[] answer(Map<String, String> query, Path hostDir) throws Exception;
    }

    private static final Map<String, Endpoint> ENDPOINTS = new HashMap<>();

    static {
        ENDPOINTS.put("www.service.example/mvmaker_service/mvmaker_1.php", WebService::templates);
        ENDPOINTS.put("www.app-data.example/appdata/all_native_data.php", WebService::nativeApps);
        ENDPOINTS.put("www.app-data.example/appdata/app_ids.php", WebService::appIds);
    }

    private static final String STARTED = "webservice.started";

    private WebService() {
    }

    /** Starts the server once per JVM (a second call, also from another class loader, does nothing). */
    public static synchronized void start() {
        if (System.getProperty(STARTED) != null) {
            return;
        }
        try {
            Path data = Paths.get(System.getProperty("webservice.data", "stubs/webservice")).toAbsolutePath();
            InetAddress address = InetAddress.getByName("www.service.example");
            HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 0);
            http.createContext("/", exchange -> serve(exchange, data));
            http.setExecutor(Executors.newCachedThreadPool(WebService::daemon));
            http.start();
            String store = System.getProperty("javax.net.ssl.trustStore");
            if (store != null) {
                char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
                KeyStore keyStore = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(store)) {
                    keyStore.load(in, password);
                }
                KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keys.init(keyStore, password);
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(keys.getKeyManagers(), null, null);
                HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                https.createContext("/", exchange -> serve(exchange, data));
                https.setExecutor(http.getExecutor());
                https.start();
            }
            System.setProperty(STARTED, address.getHostAddress());
        } catch (Exception e) {
            throw new IllegalStateException("stand-in web service did not start", e);
        }
    }

    private static Thread daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "webservice");
        thread.setDaemon(true);
        return thread;
    }

    private static void serve(HttpExchange exchange, Path data) throws IOException {
        try {
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            Path hostDir = data.resolve(host).normalize();
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                query.putAll(query(new String(body, StandardCharsets.UTF_8)));
            }
            Endpoint endpoint = ENDPOINTS.get(host + path);
            byte[] answer;
            if (endpoint != null) {
                answer = endpoint.answer(query, hostDir);
            } else {
                Path file = hostDir.resolve(path.substring(1)).normalize();
                answer = file.startsWith(data) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            }
            int code = 200;
            if (answer == null) {
                code = 404;
                answer = "{\"code\":404}".getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", type(path));
            exchange.sendResponseHeaders(code, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        } catch (Exception e) {
            int code = e instanceof IllegalArgumentException ? 400 : 500;
            byte[] answer = ("{\"code\":" + code + ",\"msg\":\"" + e.getMessage() + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static String type(String path) {
        if (path.endsWith(".zip")) return "application/zip";
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".jpg")) return "image/jpeg";
        if (path.endsWith(".mp4")) return "video/mp4";
        return "application/json; charset=utf-8";
    }

    /**
     * The template list: the entries of templates.json whose "category" matches the optional category (any case),
     * newest first, cut into pages of the file's "limit"; "page", "total" (entries of that category) and "limit"
     * are strings, as the list screens read them. A page that is not a positive number is refused (400).
     */
    static byte[] templates(Map<String, String> query, Path hostDir) throws Exception {
        JSONObject all = new JSONObject(new String(Files.readAllBytes(hostDir.resolve("mvmaker_service/templates.json")),
                StandardCharsets.UTF_8));
        int page;
        try {
            page = Integer.parseInt(query.getOrDefault("page", "1"));
        } catch (NumberFormatException e) {
            page = 0;
        }
        if (page < 1) {
            throw new IllegalArgumentException("bad page");
        }
        String category = query.get("category");
        JSONArray entries = all.getJSONArray("data");
        List<JSONObject> chosen = new ArrayList<>();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            if (category == null || category.equalsIgnoreCase(entry.optString("category"))) {
                chosen.add(entry);
            }
        }
        chosen.sort((a, b) -> Long.compare(b.optLong("updatetime"), a.optLong("updatetime")));
        int limit = all.getInt("limit");
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * limit; i < Math.min(chosen.size(), page * limit); i++) {
            data.put(chosen.get(i));
        }
        JSONObject answer = new JSONObject();
        answer.put("page", String.valueOf(page));
        answer.put("total", String.valueOf(chosen.size()));
        answer.put("limit", String.valueOf(limit));
        answer.put("data", data);
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The in-house promo apps of appdata/native_apps.json, less the asking app ("package_name", POST). */
    static byte[] nativeApps(Map<String, String> query, Path hostDir) throws Exception {
        return promoApps(query.get("package_name"), hostDir).toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The ad unit ids and update fields of one package (appdata/app_ids.json, 404 for an unknown package), with
     * the promo apps under "data".
     */
    static byte[] appIds(Map<String, String> query, Path hostDir) throws Exception {
        String pkg = query.get("package");
        JSONObject all = new JSONObject(new String(Files.readAllBytes(hostDir.resolve("appdata/app_ids.json")),
                StandardCharsets.UTF_8));
        if (pkg == null || !all.has(pkg)) {
            return null;
        }
        JSONObject answer = all.getJSONObject(pkg);
        answer.put("data", promoApps(pkg, hostDir).getJSONArray("data"));
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static JSONObject promoApps(String except, Path hostDir) throws Exception {
        JSONArray apps = new JSONObject(new String(Files.readAllBytes(hostDir.resolve("appdata/native_apps.json")),
                StandardCharsets.UTF_8)).getJSONArray("data");
        JSONArray data = new JSONArray();
        for (int i = 0; i < apps.length(); i++) {
            if (!apps.getJSONObject(i).getString("package_name").equals(except)) {
                data.put(apps.getJSONObject(i));
            }
        }
        return new JSONObject().put("data", data);
    }
}
