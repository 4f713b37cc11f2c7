/*
 * Serves form-encoded POSTs on /api at loopback port 80 from the JSON data file, which start loads
 * once and whose users it indexes by access and refresh token. handle decodes the body, reads
 * userId from the clientInfo JSON, and lets answer pick a reply by the "method" field:
 * resultStatus 200 with the data, 404 when the item, client user or token user is missing, 400 for
 * an unknown method. Lottery records come in 1-based pages of PAGE_SIZE. Unparsable JSON gives
 * HTTP 400 with "{}".
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's API server (m.fanli-portal.example, port 80 of this machine, through
 * stubs/hosts), for the tests and the start command only. It answers each call that ApiClient
 * posts from the data file stubs/api-data.json, by the call's arguments: resultStatus 200 with the
 * data, or 404 for an unknown item, user or token.
 */
public final class ApiServer {
    static final int PAGE_SIZE = 5;
    /** The users of the data file by each access and refresh token; TokenServer adds the tokens it issues. */
    static final Map<String, JSONObject> byAccessToken = new ConcurrentHashMap<>();
    static final Map<String, JSONObject> byRefreshToken = new ConcurrentHashMap<>();
    private static JSONObject data;
    private static HttpServer server;

    public static synchronized void start() throws IOException, JSONException {
        if (server != null) {
            return;
        }
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/api-data.json")), StandardCharsets.UTF_8));
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            byAccessToken.put(users.getJSONObject(i).getString("accessToken"), users.getJSONObject(i));
            byRefreshToken.put(users.getJSONObject(i).getString("refreshToken"), users.getJSONObject(i));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/api", ApiServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
            String clientUserId = new JSONObject(form.get("clientInfo")).optString("userId");
            send(exchange, 200, answer(form, clientUserId).toString());
        } catch (JSONException e) {
            send(exchange, 400, "{}");
        }
    }

    private static JSONObject answer(Map<String, String> form, String clientUserId) throws JSONException {
        JSONObject reply = new JSONObject().put("resultStatus", 200);
        JSONObject item = find(data.getJSONArray("items"), "itemId", form.get("itemId"));
        JSONObject clientUser = find(data.getJSONArray("users"), "userId", clientUserId);
        JSONObject tokenUser = byAccessToken.get(String.valueOf(form.get("accessToken")));
        switch (String.valueOf(form.get("method"))) {
            case "getItemDetail":
                if (item == null) {
                    return notFound();
                }
                for (String key : new String[] {"images", "title", "tkRate", "price", "promotionPrice", "fanli",
                        "sellerNick", "sellerType", "creditLevel", "state", "city", "properties", "descUrl"}) {
                    reply.putOpt(key, item.opt(key));
                }
                return reply.put("buyUrl", buyUrl(item, clientUser));
            case "requestBuyUrl":
                return item == null ? notFound() : reply.put("buyUrl", buyUrl(item, clientUser));
            case "requestUserInfo":
                if (tokenUser == null || !tokenUser.getString("userId").equals(form.get("userId"))) {
                    return notFound();
                }
                return reply.put("userId", tokenUser.getString("userId")).put("nick", tokenUser.getString("nick"))
                        .put("outerCode", tokenUser.getString("outerCode")).put("level", tokenUser.getInt("level"));
            case "requestMyFanli":
                return tokenUser == null ? notFound() : reply.put("fanliList", tokenUser.getJSONArray("fanli"));
            case "requestMyLottery":
                if (clientUser == null) {
                    return notFound();
                }
                JSONArray records = clientUser.getJSONArray("lottery");
                JSONArray page = new JSONArray();
                for (int i = (Integer.parseInt(form.get("page")) - 1) * PAGE_SIZE; i >= 0 && i < records.length() && page.length() < PAGE_SIZE; i++) {
                    page.put(records.get(i));
                }
                return reply.put("fanliList", page);
            case "requestMemberGoods":
                JSONArray ids = data.getJSONArray("memberGoods");
                JSONArray goods = new JSONArray();
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject each = find(data.getJSONArray("items"), "itemId", ids.getString(i));
                    boolean promoted = each.has("promotionPrice");
                    goods.put(new JSONObject().put("itemId", each.getString("itemId")).put("title", each.getString("title"))
                            .put("price", each.getString(promoted ? "promotionPrice" : "price"))
                            .put("oldPrice", promoted ? each.getString("price") : "")
                            .put("fanli", each.getString("fanli")).put("tk_rate", each.getString("tkRate"))
                            .put("imageUrl", each.getJSONArray("images").getString(0)));
                }
                return reply.put("vip", data.getString("vip")).put("itemArray", goods);
            default:
                return new JSONObject().put("resultStatus", 400);
        }
    }

    /** The item's tracking link carrying the user's outer code, which credits the fanli to the user. */
    private static String buyUrl(JSONObject item, JSONObject user) throws JSONException {
        return item.getString("clickUrl") + "&unid=" + (user == null ? "" : user.getString("outerCode"));
    }

    private static JSONObject notFound() throws JSONException {
        return new JSONObject().put("resultStatus", 404);
    }

    private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; value != null && i < array.length(); i++) {
            if (value.equals(array.getJSONObject(i).getString(key))) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
            out.write(buffer, 0, read);
        }
        return out.toString("UTF-8");
    }

    /** The fields of a URL-encoded form or query string. */
    static Map<String, String> parseForm(String encoded) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
