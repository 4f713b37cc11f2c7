/*
 * Runs a loopback HTTPS server on port 443 whose handler merges query and body parameters (body
 * wins), finds the user by refresh token in ApiServer's shared maps and adds a new token pair for
 * that user to them; start also starts ApiServer and returns early if already running.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain stand-in for the sign-in token endpoint https://oauth.taobao.com/token (port 443 of this
 * machine, through stubs/hosts), for the tests and the start command only. TLS comes from
 * stubs/standin.jks, which the JVM also takes as its trust store. grant_type=refresh_token with a
 * refresh token of a user of stubs/api-data.json (or one this stand-in issued) answers a new
 * access/refresh token pair with the user's id and nick; anything else gets HTTP 400.
 */
public final class TokenServer {
    private static HttpsServer server;

    public static synchronized void start() throws IOException, JSONException, GeneralSecurityException {
        if (server != null) {
            return;
        }
        ApiServer.start();
        char[] password = "standin".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream("stubs/standin.jks");
        keyStore.load(in, password);
        in.close();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/token", TokenServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = ApiServer.parseForm(exchange.getRequestURI().getRawQuery());
        params.putAll(ApiServer.parseForm(ApiServer.readAll(exchange.getRequestBody())));
        JSONObject user = "refresh_token".equals(params.get("grant_type"))
                ? ApiServer.byRefreshToken.get(String.valueOf(params.get("refresh_token"))) : null;
        try {
            if (user == null) {
                ApiServer.send(exchange, 400, new JSONObject().put("error", "invalid_grant").toString());
                return;
            }
            String accessToken = "at-" + UUID.randomUUID();
            String refreshToken = "rt-" + UUID.randomUUID();
            ApiServer.byAccessToken.put(accessToken, user);
            ApiServer.byRefreshToken.put(refreshToken, user);
            ApiServer.send(exchange, 200, new JSONObject().put("access_token", accessToken)
                    .put("refresh_token", refreshToken).put("token_type", "Bearer").put("expires_in", 86400)
                    .put("taobao_user_id", user.getString("userId"))
                    .put("taobao_user_nick", user.getString("nick")).toString());
        } catch (JSONException e) {
            ApiServer.send(exchange, 500, "{}");
        }
    }
}
