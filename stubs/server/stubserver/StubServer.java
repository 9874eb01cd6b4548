// A small working replacement of the app's back end, which can't be had: it serves the server
// contract's endpoints on 127.0.0.1, answering from seed.json and what requests saved.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replies {code, message, data}: "100200" success, "100400" refused, "100401" bad or missing
 * "apiToken" header. Unknown paths get HTTP 404.
 */
public class StubServer {

    /** System.getProperties() keeps the running HttpServer under this key, for every class loader. */
    private static final String SERVER_KEY = "stubserver.server";
    private static final String[] PROFILE = {"firstName", "middleName", "lastName", "birthday", "gender",
            "maritalStatus", "childrenNumber", "educationLevel", "idCardImg", "faceImg"};
    private static final Pattern SORT = Pattern.compile("(application_sort|day_rate|pass_rate_sort)\\((asc|desc)\\)");

    /** The state this class loader's handler answers from; null until it serves. */
    private static JsonObject state;

    @SuppressWarnings("serial")
    private static class Refused extends RuntimeException {
        final String code;

        Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * Starts the server on a free port unless "cashbus.baseUrl" is already set, and returns that
     * property. A server started by another class loader is taken over by this one's handler and
     * state, so that state() and reset() act on what it answers from.
     */
    public static synchronized String ensureStarted() {
        HttpServer server = (HttpServer) System.getProperties().get(SERVER_KEY);
        if (server == null && System.getProperty("cashbus.baseUrl") == null) {
            server = start(0);
            System.getProperties().put(SERVER_KEY, server);
            System.setProperty("cashbus.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        } else if (server != null && state == null) {
            reset();
            server.removeContext("/");
            server.createContext("/", StubServer::handle);
        }
        return System.getProperty("cashbus.baseUrl");
    }

    /** Puts the state back to the seed. */
    public static synchronized void reset() {
        state = new JsonParser().parse(new InputStreamReader(
                StubServer.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The live state; changes to it show in the next replies. */
    public static synchronized JsonObject state() {
        return state;
    }

    /** Serves on port args[0] (default 8080) until the process is stopped. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("Stub server on http://127.0.0.1:" + port + "/");
    }

    private static HttpServer start(int port) {
        reset();
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", StubServer::handle);
            server.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String path = ex.getRequestURI().getPath();
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "100200");
        reply.addProperty("message", "success");
        synchronized (StubServer.class) {
            try {
                JsonElement data = answer(path.substring(path.lastIndexOf('/') + 1), ex, body, reply);
                if (data == null) {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
                }
                reply.add("data", data);
            } catch (RuntimeException e) {
                reply.addProperty("code", e instanceof Refused ? ((Refused) e).code : "100400");
                reply.addProperty("message", e instanceof Refused ? e.getMessage() : "Bad request: " + e);
            }
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The data of a successful reply (other keys may go in reply), or null for an unknown path. */
    private static JsonElement answer(String name, HttpExchange ex, byte[] body, JsonObject reply) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String text = new String(body, StandardCharsets.UTF_8).trim();
        JsonObject in = text.startsWith("{") ? new JsonParser().parse(text).getAsJsonObject() : new JsonObject();
        switch (name) {
            case "queryAboutUsInfoNewMoneyTree":
                return state.get("aboutUs");
            case "queryAppUpdateInfoNewMoneyTree":
                return state.get("appUpdate");
            case "queryProductPageNewMoneyTreeV2":
                return productPage(q, ex, reply);
            case "checkUserNewMoneyTree": {
                boolean saved = user(ex).get("profile").isJsonObject();
                product("id", in);
                if (!saved) {
                    reply.addProperty("message", "Please complete your personal information first");
                }
                return new JsonPrimitive(saved);
            }
            case "saveUserNoteLogNewMoneyTree": {
                JsonObject p = product("productSn", in);
                p.addProperty("applicationNum", p.get("applicationNum").getAsInt() + 1);
                return p.get("applicationNum");
            }
            case "queryProductInfoNewMoneyTree": {
                JsonObject p = product("id", in), data = new JsonObject();
                for (String k : new String[]{"id", "productName", "servicePhone", "serviceEmail"}) {
                    data.add(k, p.get(k));
                }
                return data;
            }
            case "findByCodeListNewMoneyTree": {
                JsonElement lists = state.getAsJsonObject("codeLists").get(String.valueOf(q.get("code")));
                if (lists == null) {
                    throw new Refused("100400", "Unknown code");
                }
                return lists;
            }
            case "getUserInfoNewMoneyTree": {
                JsonObject user = user(ex), data = new JsonObject();
                JsonElement profile = user.get("profile");
                for (String k : PROFILE) {
                    String v = profile.isJsonObject() ? profile.getAsJsonObject().get(k).getAsString() : "";
                    data.addProperty(k, k.equals("birthday") && !v.isEmpty() ? v + " 00:00:00" : v);
                }
                data.add("checkLivingState", user.get("checkLivingState"));
                return data;
            }
            case "saveUserInfoNewMoneyTree": {
                JsonObject user = user(ex), profile = new JsonObject();
                for (String k : PROFILE) {
                    JsonElement v = in.get(k);
                    profile.addProperty(k, v == null || v.isJsonNull() ? "" : v.getAsString());
                }
                for (String k : new String[]{"firstName", "lastName", "birthday", "faceImg"}) {
                    if (profile.get(k).getAsString().isEmpty()) {
                        throw new Refused("100400", k + " is required");
                    }
                }
                user.add("profile", profile);
                return new JsonPrimitive(true);
            }
            case "uploadFaceImgNewMoneyTree":
            case "uploadIdCardImgNewMoneyTree": {
                user(ex);
                JsonObject files = state.getAsJsonObject("files");
                String file = (name.startsWith("uploadFace") ? "face-" : "idcard-") + (files.size() + 1) + ".jpg";
                files.addProperty(file, Base64.getEncoder().encodeToString(filePart(ex, body)));
                return new JsonPrimitive(file);
            }
            default:
                return null;
        }
    }

    /** Filters, sorts and pages the products; puts pc {total, maxPages} in reply. */
    private static JsonElement productPage(Map<String, String> q, HttpExchange ex, JsonObject reply) {
        String name = q.getOrDefault("productName", "").toLowerCase();
        String category = q.getOrDefault("productCategory", "");
        JsonArray borrowed = "1".equals(q.get("borrowed")) ? user(ex).getAsJsonArray("borrowed") : null;
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("productName").getAsString().toLowerCase().contains(name)
                    && (category.isEmpty() || category.equals(p.get("productCategory").getAsString()))
                    && (borrowed == null || borrowed.contains(p.get("id")))) {
                list.add(p);
            }
        }
        String scs = q.getOrDefault("scs", "");
        Matcher m = SORT.matcher(scs);
        if (m.matches()) {
            String key = m.group(1).equals("application_sort") ? "applicationNum"
                    : m.group(1).equals("day_rate") ? "dayRate" : "passRate";
            Comparator<JsonObject> order = Comparator.comparingDouble(p -> p.get(key).getAsDouble());
            list.sort(m.group(2).equals("asc") ? order : order.reversed());
        } else if (!scs.isEmpty()) {
            throw new Refused("100400", "Unknown sort " + scs);
        }
        int p = Integer.parseInt(q.getOrDefault("p", "1")), s = Integer.parseInt(q.getOrDefault("s", "10"));
        JsonObject pc = new JsonObject();
        pc.addProperty("total", list.size());
        pc.addProperty("maxPages", (list.size() + s - 1) / s);
        reply.add("pc", pc);
        String listed = "," + q.getOrDefault("productIds", "");
        JsonArray page = new JsonArray();
        for (JsonObject item : list.subList(Math.min((p - 1) * s, list.size()), Math.min(p * s, list.size()))) {
            if (!listed.contains("," + item.get("id").getAsString() + ",")) {
                page.add(item);
            }
        }
        return page;
    }

    /** The user of the "apiToken" header, else refused with "100401". */
    private static JsonObject user(HttpExchange ex) {
        String token = ex.getRequestHeaders().getFirst("apiToken");
        JsonElement user = token == null ? null : state.getAsJsonObject("users").get(token);
        if (user == null) {
            throw new Refused("100401", "Please log in");
        }
        return user.getAsJsonObject();
    }

    /** The product whose key equals the body's value for it (the body names "id" "productId"). */
    private static JsonObject product(String key, JsonObject in) {
        JsonElement wanted = in.get(key.equals("id") ? "productId" : key);
        for (JsonElement e : state.getAsJsonArray("products")) {
            if (wanted != null && e.getAsJsonObject().get(key).getAsString().equals(wanted.getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new Refused("100400", "Unknown product");
    }

    /** The bytes of the multipart part named "file". */
    private static byte[] filePart(HttpExchange ex, byte[] body) {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String all = new String(body, StandardCharsets.ISO_8859_1);
        int b = type.indexOf("boundary="), part = all.indexOf("name=\"file\"");
        if (!type.startsWith("multipart/") || b < 0 || part < 0) {
            throw new Refused("100400", "Part \"file\" is missing");
        }
        int start = all.indexOf("\r\n\r\n", part) + 4;
        int end = all.indexOf("\r\n--" + type.substring(b + 9).replace("\"", ""), start);
        return all.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return map;
    }
}
