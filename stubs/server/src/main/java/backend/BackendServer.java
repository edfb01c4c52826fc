// Stand-in for the app's backend: serves POST /api/{code} from catalog.json and state kept in memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BackendServer {
    private static final Set<String> NEED_USER = Set.of("1103", "1104", "1127", "1128", "1202",
            "13202", "13204", "13226", "13227", "13228");

    private static class User {
        String uid, sid;
        final List<JsonObject> missions = new ArrayList<>();
        final Set<String> favorites = new HashSet<>();
        final List<JsonObject> applied = new ArrayList<>();
        final Map<String, JsonObject> coupons = new HashMap<>();
    }

    private final JsonObject catalog;
    private final JsonObject settings;
    private final HttpServer http;
    private final Map<String, User> usersByDevice = new HashMap<>();
    private final Map<String, User> usersBySid = new HashMap<>();
    private final Map<String, JsonObject> orders = new HashMap<>();
    private final Map<String, List<JsonObject>> reports = new HashMap<>();
    private long nextId = 1000;

    private BackendServer(int port) throws IOException {
        try (Reader in = new InputStreamReader(BackendServer.class.getResourceAsStream("catalog.json"), StandardCharsets.UTF_8)) {
            catalog = JsonParser.parseReader(in).getAsJsonObject();
        }
        settings = catalog.getAsJsonObject("settings");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/", this::serve);
    }

    public static BackendServer start(int port) {
        try {
            BackendServer server = new BackendServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Backend stand-in listening on port " + server.port() + " (POST /api/{code})");
    }

    private void serve(HttpExchange ex) throws IOException {
        JsonObject reply;
        try {
            String code = ex.getRequestURI().getPath().substring("/api/".length());
            reply = !"POST".equals(ex.getRequestMethod()) ? message("405", "POST only") : answer(code,
                    JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (RuntimeException e) {
            reply = message("400", "bad request: " + e);
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private synchronized JsonObject answer(String code, JsonObject req) {
        JsonObject base = req.has("base") ? req.getAsJsonObject("base") : new JsonObject();
        User user = usersBySid.get(str(base, "sid"));
        if (user == null && NEED_USER.contains(code)) return message("200300", "您尚未登录，请先登录!");
        long now = System.currentTimeMillis() / 1000;
        JsonObject reply = message("0", "success");
        JsonObject data = new JsonObject();
        switch (code) {
            case "1001": {
                User u = usersByDevice.computeIfAbsent(str(base, "deviceid"), d -> newUser());
                data.addProperty("uid", u.uid);
                data.addProperty("sid", u.sid);
                data.addProperty("vip", false); // no payment reaches this stand-in
                data.add("minVersion", settings.get("minVersion"));
                break;
            }
            case "1101": case "1102": case "1103": case "1104":
                req.addProperty("time", now);
                reports.computeIfAbsent(code, k -> new ArrayList<>()).add(req);
                break;
            case "1201":
                data.add("list", catalog.get("products"));
                break;
            case "1202": {
                String type = str(req, "type");
                JsonObject prices = settings.getAsJsonObject("couponPrices");
                if (!prices.has(type)) return message("400", "unknown coupon type " + type);
                JsonObject coupon = user.coupons.get(type);
                if (coupon == null) {
                    coupon = new JsonObject();
                    coupon.addProperty("id", String.valueOf(nextId++));
                    coupon.add("price", prices.get(type));
                    coupon.addProperty("start_time", String.valueOf(now));
                    coupon.addProperty("end_time", String.valueOf(now + 2 * 3600));
                    user.coupons.put(type, coupon);
                }
                if (Long.parseLong(str(coupon, "end_time")) <= now) return reply;
                reply.add("data", coupon);
                return reply;
            }
            case "1302":
                data.add("types", catalog.get("categories"));
                break;
            case "1303": {
                JsonElement list = catalog.getAsJsonObject("templates").get(str(req, "typeid"));
                data.add("list", list == null ? new JsonArray() : list);
                break;
            }
            case "13201": {
                int belongType = req.get("belongType").getAsInt();
                String keyword = str(req, "keyword"), gender = str(req, "gender");
                boolean onlyFavorites = req.has("favorite") && req.get("favorite").getAsBoolean();
                JsonArray list = new JsonArray();
                for (JsonElement e : catalog.getAsJsonArray("inspirations")) {
                    JsonObject item = e.getAsJsonObject().deepCopy();
                    boolean favorite = user != null && user.favorites.contains(str(item, "id"));
                    if (item.get("belongType").getAsInt() != belongType || !str(item, "name").contains(keyword)
                            || (!gender.isEmpty() && !gender.equals(str(item, "gender"))) || (onlyFavorites && !favorite)) {
                        continue;
                    }
                    item.addProperty("favorite", favorite);
                    list.add(item);
                }
                data.add("list", list);
                break;
            }
            case "13202": {
                String id = str(req, "resourceId");
                if (inspiration(id) == null) return message("404", "灵感不存在");
                if (req.get("favorite").getAsBoolean()) user.favorites.add(id);
                else user.favorites.remove(id);
                break;
            }
            case "13204":
                if (inspiration(str(req, "assetId")) == null) return message("404", "灵感不存在");
                req.remove("base");
                req.addProperty("time", now);
                user.applied.add(req);
                break;
            case "13226":
                data.addProperty("existsMission", user.missions.stream().anyMatch(m -> "processing".equals(str(m, "status"))));
                break;
            case "13227": {
                if (str(req, "script").isBlank()) return message("400", "剧本不能为空");
                JsonObject mission = new JsonObject();
                mission.addProperty("missionId", String.valueOf(nextId++));
                for (String key : new String[]{"script", "style", "styleid", "videoratio"}) mission.addProperty(key, str(req, key));
                mission.addProperty("status", "processing");
                user.missions.add(mission);
                data.add("missionId", mission.get("missionId"));
                break;
            }
            case "13228": {
                JsonArray list = new JsonArray();
                user.missions.forEach(list::add);
                data.add("list", list);
                break;
            }
            case "1127": {
                JsonObject order = req.deepCopy();
                order.remove("base");
                order.addProperty("out_trade_no", "TWD" + now + nextId++);
                order.addProperty("uid", user.uid);
                orders.put(str(order, "out_trade_no"), order);
                reply.add("out_trade_no", order.get("out_trade_no"));
                return reply;
            }
            case "1128": {
                JsonObject order = orders.get(str(req, "out_trade_no"));
                if (order == null || !user.uid.equals(str(order, "uid"))) return message("404", "订单不存在");
                return reply; // an unpaid order has no "result" yet, and no payment reaches this stand-in
            }
            case "1401":
                data = settings.getAsJsonObject("oss");
                break;
            default:
                return message("404", "unknown api " + code);
        }
        reply.add("data", data);
        return reply;
    }

    private User newUser() {
        User u = new User();
        u.uid = String.valueOf(nextId++);
        u.sid = UUID.randomUUID().toString().replace("-", "");
        usersBySid.put(u.sid, u);
        return u;
    }

    private JsonObject inspiration(String id) {
        for (JsonElement e : catalog.getAsJsonArray("inspirations")) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject message(String code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }
}
