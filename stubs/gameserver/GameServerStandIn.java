/*
 * Stand-in for the game's server (a game server is not rebuilt here): a plain HTTP server on
 * 127.0.0.1 for the routes that the SDK's jobs call. It reads the encrypted "d" form field with the
 * same AES scheme as RestClientBuilder (it is given the game id and key) and answers
 * {"code":..,"message":..,"data":..} from what the request holds:
 *   /tourist                quick sign-in: a user for the device id
 *   /login                  account sign-in: the first sign-in of a name sets its password
 *   /serviceQuestionSearch  the questions whose title holds the search text
 *   /pay/order              the hand-off data that ByAndroidPayingActivity reads, mode alipay
 * A token it did not hand out answers code 400.
 */
package gameserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class GameServerStandIn {

    private static final String[] QUESTIONS = {
            "How do I bind my account?",
            "How do I change my password?",
            "My payment did not arrive",
            "How do I contact customer service?",
            "The game does not start"
    };

    private final Gson mGson = new Gson();
    private final HttpServer mServer;
    private final String mGameId;
    private final String mGameKey;
    private final Map<String, String> mTokenUsers = new ConcurrentHashMap<>();
    private final Map<String, String> mPasswords = new ConcurrentHashMap<>();

    private GameServerStandIn(int port, String gameId, String gameKey) throws IOException {
        mGameId = gameId;
        mGameKey = gameKey;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** Starts serving on 127.0.0.1:port for the game with this id and key. */
    public static GameServerStandIn start(int port, String gameId, String gameKey) throws IOException {
        return new GameServerStandIn(port, gameId, gameKey);
    }

    public void stop() {
        mServer.stop(0);
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The request's fields: the "d" field decrypted, or null when there is none that decrypts. */
    private Map<String, String> fields(String form) throws Exception {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            String name = URLDecoder.decode(pair.substring(0, eq), "UTF-8");
            if (!name.startsWith(mGameId) || name.length() < mGameId.length() + 2) continue;
            // The name is game id + random text + the marker's index from the end (one digit).
            String middle = name.substring(mGameId.length(), name.length() - 1);
            int index = middle.length() - 1 - Character.digit(name.charAt(name.length() - 1), 10);
            if (index < 0 || index >= middle.length() || middle.charAt(index) != 'd') continue;
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(md5(mGameKey).getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(md5(mGameId).substring(8, 24).getBytes(StandardCharsets.UTF_8)));
            byte[] data = Base64.getMimeDecoder().decode(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            return mGson.fromJson(new String(cipher.doFinal(data), StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() { }.getType());
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> reply;
        try {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> fields = fields(form);
            reply = fields == null ? reply(0, "the request could not be read", null)
                    : route(exchange.getRequestURI().getPath(), fields);
        } catch (Exception e) {
            reply = reply(0, "bad request: " + e.getMessage(), null);
        }
        byte[] body = mGson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, Object> reply(int code, String message, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("message", message);
        reply.put("data", data);
        return reply;
    }

    private Map<String, Object> signIn(String user) {
        String token = UUID.randomUUID().toString();
        mTokenUsers.put(token, user);
        Map<String, String> data = new HashMap<>();
        data.put("user", user);
        data.put("userid", String.valueOf(100000 + Math.floorMod(user.hashCode(), 900000)));
        data.put("token", token);
        return reply(200, "ok", data);
    }

    private Map<String, Object> route(String path, Map<String, String> fields) {
        String token = fields.getOrDefault("token", "");
        boolean known = mTokenUsers.containsKey(token);
        switch (path) {
            case "/tourist": {
                String device = fields.getOrDefault("device", "");
                if (device.isEmpty()) return reply(0, "no device id", null);
                return signIn("guest" + Math.floorMod(device.hashCode(), 1000000));
            }
            case "/login": {
                String user = fields.getOrDefault("user", "");
                String password = fields.getOrDefault("password", "");
                if (user.isEmpty() || password.isEmpty()) return reply(0, "user name and password are needed", null);
                if (!mPasswords.computeIfAbsent(user, u -> password).equals(password)) {
                    return reply(0, "wrong password", null);
                }
                return signIn(user);
            }
            case "/serviceQuestionSearch": {
                if (!token.isEmpty() && !known) return reply(400, "sign-in expired, please sign in again", null);
                String search = fields.getOrDefault("search", "").toLowerCase(Locale.ROOT);
                List<Map<String, String>> list = new ArrayList<>();
                for (int i = 0; i < QUESTIONS.length; i++) {
                    if (QUESTIONS[i].toLowerCase(Locale.ROOT).contains(search)) {
                        Map<String, String> question = new HashMap<>();
                        question.put("id", String.valueOf(i + 1));
                        question.put("title", QUESTIONS[i]);
                        list.add(question);
                    }
                }
                Map<String, Object> data = new HashMap<>();
                data.put("list", list);
                return reply(200, "ok", data);
            }
            case "/pay/order": {
                if (!known) return reply(400, "sign-in expired, please sign in again", null);
                String order = fields.getOrDefault("order", "");
                String money = fields.getOrDefault("money", "");
                if (order.isEmpty() || money.isEmpty()) return reply(0, "the order has no number or amount", null);
                Map<String, String> dataJson = new HashMap<>();
                dataJson.put("mode", "alipay");
                dataJson.put("orderInfo", "out_trade_no=" + order + "&total_amount=" + money
                        + "&subject=" + fields.getOrDefault("info", ""));
                Map<String, Object> data = new HashMap<>();
                data.put("payType", "alipay");
                data.put("dataJson", dataJson);
                return reply(200, "ok", data);
            }
            default:
                return reply(404, "unknown route " + path, null);
        }
    }
}
