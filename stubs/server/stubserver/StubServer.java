package stubserver;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.*;

/** The app's back end on 127.0.0.1, answering from seed.json and what requests saved. */
public class StubServer {

    /** System properties keep the running HttpServer, for every class loader. */
    private static final String SERVER_KEY = "stubserver.server";
    private static final String[] PROFILE = {"firstName", "middleName", "lastName", "birthday", "gender",
            "maritalStatus", "childrenNumber", "educationLevel", "idCardImg", "faceImg"};

    private static JsonObject state;

    private static class Refused extends RuntimeException {
        final String code;

        Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Starts it unless "cashbus.baseUrl" is set; takes over one that another class loader started. */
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

    public static synchronized void reset() {
        state = new JsonParser().parse(new InputStreamReader(
                StubServer.class.getResourceAsStream("/stubserver/seed.json"), UTF_8)).getAsJsonObject();
    }

    public static synchronized JsonObject state() {
        return state;
    }

    /** Serves on port args[0] (default 8080). */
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
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "100200");
        reply.addProperty("message", "success");
        synchronized (StubServer.class) {
            try {
                JsonElement data = answer(ex, body, reply);
                if (data == null) {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
                }
                reply.add("data", data);
            } catch (RuntimeException e) {
                Refused r = e instanceof Refused ? (Refused) e : new Refused("100400", "Bad request: " + e);
                reply.addProperty("code", r.code);
                reply.addProperty("message", r.getMessage());
            }
        }
        byte[] out = reply.toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The reply's data, or null for an unknown path. */
    private static JsonElement answer(HttpExchange ex, byte[] body, JsonObject reply) {
        String path = ex.getRequestURI().getPath(), text = new String(body, UTF_8).trim();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        JsonObject in = text.startsWith("{") ? new JsonParser().parse(text).getAsJsonObject() : new JsonObject();
        JsonObject data = new JsonObject(), p, user;
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "queryAboutUsInfoNewMoneyTree":
                return state.get("aboutUs");
            case "queryAppUpdateInfoNewMoneyTree":
                return state.get("appUpdate");
            case "queryProductPageNewMoneyTreeV2":
                return productPage(q, ex, reply);
            case "checkUserNewMoneyTree":
                boolean saved = user(ex).get("profile").isJsonObject();
                product("id", in);
                if (!saved) {
                    reply.addProperty("message", "Please complete your personal information first");
                }
                return new JsonPrimitive(saved);
            case "saveUserNoteLogNewMoneyTree":
                p = product("productSn", in);
                p.addProperty("applicationNum", p.get("applicationNum").getAsInt() + 1);
                return p.get("applicationNum");
            case "queryProductInfoNewMoneyTree":
                p = product("id", in);
                for (String k : new String[]{"id", "productName", "servicePhone", "serviceEmail"}) {
                    data.add(k, p.get(k));
                }
                return data;
            case "findByCodeListNewMoneyTree":
                JsonElement lists = state.getAsJsonObject("codeLists").get(q.get("code"));
                if (lists == null) {
                    throw new Refused("100400", "Unknown code");
                }
                return lists;
            case "getUserInfoNewMoneyTree":
                user = user(ex);
                JsonElement profile = user.get("profile");
                for (String k : PROFILE) {
                    String v = profile.isJsonObject() ? profile.getAsJsonObject().get(k).getAsString() : "";
                    data.addProperty(k, k.equals("birthday") && !v.isEmpty() ? v + " 00:00:00" : v);
                }
                data.add("checkLivingState", user.get("checkLivingState"));
                return data;
            case "saveUserInfoNewMoneyTree":
                user = user(ex);
                for (String k : PROFILE) {
                    String v = in.has(k) && !in.get(k).isJsonNull() ? in.get(k).getAsString() : "";
                    if (v.isEmpty() && k.matches("firstName|lastName|birthday|faceImg")) {
                        throw new Refused("100400", k + " is required");
                    }
                    data.addProperty(k, v);
                }
                user.add("profile", data);
                return new JsonPrimitive(true);
            case "uploadFaceImgNewMoneyTree":
            case "uploadIdCardImgNewMoneyTree":
                user(ex);
                JsonObject files = state.getAsJsonObject("files");
                String file = (path.contains("uploadFace") ? "face-" : "idcard-") + (files.size() + 1) + ".jpg";
                files.addProperty(file, Base64.getEncoder().encodeToString(filePart(ex, body)));
                return new JsonPrimitive(file);
            default:
                return null;
        }
    }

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
        if (!scs.isEmpty()) {
            if (!scs.matches("(application_sort|day_rate|pass_rate_sort)\\((asc|desc)\\)")) {
                throw new Refused("100400", "Unknown sort " + scs);
            }
            String key = scs.startsWith("app") ? "applicationNum" : scs.startsWith("day") ? "dayRate" : "passRate";
            Comparator<JsonObject> order = Comparator.comparingDouble(p -> p.get(key).getAsDouble());
            list.sort(scs.endsWith("(asc)") ? order : order.reversed());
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

    private static JsonObject user(HttpExchange ex) {
        String token = ex.getRequestHeaders().getFirst("apiToken");
        JsonElement user = token == null ? null : state.getAsJsonObject("users").get(token);
        if (user == null) {
            throw new Refused("100401", "Please log in");
        }
        return user.getAsJsonObject();
    }

    /** The product whose key matches the body's (the body names "id" "productId"). */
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
        String all = new String(body, ISO_8859_1);
        int b = type.indexOf("boundary="), part = all.indexOf("name=\"file\"");
        if (!type.startsWith("multipart/") || b < 0 || part < 0) {
            throw new Refused("100400", "Part \"file\" is missing");
        }
        int start = all.indexOf("\r\n\r\n", part) + 4;
        return all.substring(start, all.indexOf("\r\n--" + type.substring(b + 9).replace("\"", ""), start)).getBytes(ISO_8859_1);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(URLDecoder.decode(pair.substring(0, i), UTF_8), URLDecoder.decode(pair.substring(i + 1), UTF_8));
            }
        }
        return map;
    }
}
