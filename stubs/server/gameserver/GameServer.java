// Stand-in for the game's server, which this build cannot have: a plain HTTP server on this
// machine that keeps its state in memory and answers from what it is sent, taking the requests as
// the app's ApiClient sends them and answering what its callbacks parse. The app is pointed at it
// through the settings that UrlConfig reads: root = url(), sms = url() + "/sms/".
// Tests start it with GameServer.start(0); by hand: see the README.
package gameserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameServer {
    /** What one chapter costs: a fee in yuan and the game money it stands for. */
    static final int CHAPTER_FEE = 1;
    static final int CHAPTER_GAME_MONEY = 100;

    private static final Pattern GAME_PATH = Pattern.compile("/ngame/(\\d+)/(app_config|order_creator)/");

    private final HttpServer http;
    private final String url;
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong orders = new AtomicLong();
    private final Map<String, String> passwords = new ConcurrentHashMap<>();   // mobile -> password
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();    // mobile -> code
    private final Map<String, String> acCodes = new ConcurrentHashMap<>();     // ac_code -> account
    private final Map<String, String> tokens = new ConcurrentHashMap<>();      // token -> account
    private final Map<String, JSONObject> roles = new ConcurrentHashMap<>();   // account -> role
    private volatile boolean refuseSdkAccounts;

    private GameServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this::handle);
        http.start();
    }

    public static GameServer start(int port) throws IOException {
        return new GameServer(port);
    }

    public static void main(String[] args) throws IOException {
        GameServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("game server stand-in: root=" + server.url() + " sms=" + server.url() + "/sms/");
    }

    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
    }

    /** The code of the SMS that this machine cannot send, or null. */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public void addAccount(String mobile, String password) {
        passwords.put(mobile, password);
    }

    /** While set, SDK accounts are refused a token. */
    public void refuseSdkAccounts(boolean refuse) {
        refuseSdkAccounts = refuse;
    }

    /** The role stored for the account that holds this token, or null. */
    public JSONObject roleOf(String token) {
        String account = tokens.get(token);
        return account == null ? null : roles.get(account);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            boolean post = "POST".equals(exchange.getRequestMethod());
            Matcher game = GAME_PATH.matcher(path);
            boolean order = game.matches() && post && game.group(2).equals("order_creator");
            String account = tokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("token")));
            if (game.matches() && game.group(2).equals("app_config")) {
                reply(exchange, 200, config(Integer.parseInt(game.group(1))));
            } else if ((order || path.equals("/users/user_profile/")) && account == null) {
                reply(exchange, 401, "{}");
            } else if (order) {
                reply(exchange, 200, order(game.group(1), account, JSON.parseObject(body)));
            } else if (path.equals("/users/user_profile/")) {
                reply(exchange, 200, profile(account, post ? body : null));
            } else if (path.equals("/game/index.html")) {
                reply(exchange, 200, "<html><body>game</body></html>");
            } else if (post) {
                reply(exchange, 200, post(path, body));
            } else {
                reply(exchange, 404, "{}");
            }
        } catch (RuntimeException e) {
            reply(exchange, 400, "{}");
        }
    }

    private String post(String path, String body) {
        switch (path) {
            case "/users/login/": {
                Map<String, String> form = form(body);
                String password = passwords.get(String.valueOf(form.get("mobile")));
                if (password == null || !password.equals(form.get("password"))) {
                    return result(2, "data", "手机号或密码错误");
                }
                String acCode = secret();
                acCodes.put(acCode, "mobile:" + form.get("mobile"));
                return result(0, "ac_code", acCode);
            }
            case "/users/oauth/": {
                String account = acCodes.remove(String.valueOf(JSON.parseObject(body).getString("ac_code")));
                return account == null ? result(3, "data", "ac_code 无效") : result(0, "token", token(account));
            }
            case "/users/bilibili/": {
                JSONObject sdk = JSON.parseObject(body);
                if (refuseSdkAccounts || isEmpty(sdk.getString("access_key")) || isEmpty(sdk.getString("uid"))) {
                    return result(5, "data", "账号被拒绝");
                }
                return result(0, "token", token("sdk:" + sdk.getString("uid")));
            }
            case "/sms/": {
                String mobile = form(body).get("mobile");
                if (isEmpty(mobile) || passwords.containsKey(mobile)) {
                    return result(9, "data", "该手机号已注册");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, code);
                System.out.println("SMS to " + mobile + ": " + code);
                return result(0, "data", "");
            }
            case "/users/register/": {
                JSONObject form = JSON.parseObject(body);
                String mobile = form.getString("mobile");
                if (passwords.containsKey(mobile)) {
                    return result(9, "data", "该手机号已注册");
                }
                if (mobile == null || !smsCodes.remove(mobile, String.valueOf(form.getString("code")))) {
                    return result(4, "data", "验证码错误");
                }
                passwords.put(mobile, form.getString("password"));
                return result(0, "data", mobile);
            }
            default:
                return result(404, "data", path);
        }
    }

    private String config(int game) {
        JSONObject config = new JSONObject();
        config.put("game", game);
        config.put("login_src", url + "/users/login/");
        config.put("register_src", url + "/users/register/");
        config.put("yanhui_entry_src", url + "/game/index.html?game=" + game);
        JSONObject envelope = new JSONObject();
        envelope.put("code", 0);
        envelope.put("data", config.toJSONString());
        return envelope.toJSONString();
    }

    private String profile(String account, String update) {
        if (update != null) {
            JSONObject role = JSON.parseObject(update);
            JSONObject stored = new JSONObject();
            stored.put("role_id", role.getString("role_id"));
            stored.put("role", role.getString("role"));
            roles.put(account, stored);
            return result(0, "data", "");
        }
        JSONObject role = roles.get(account);
        if (role == null) {
            role = new JSONObject();
            role.put("role_id", "");
            role.put("role", "");
        }
        return role.toJSONString();
    }

    private String order(String game, String account, JSONObject request) {
        JSONArray chapters = request.getJSONArray("chapter_list");
        Map<String, Object> order = new TreeMap<>();
        order.put("out_trade_no", game + System.currentTimeMillis() + orders.incrementAndGet());
        order.put("subject", chapters.size() + " chapter(s)");
        order.put("body", "chapters " + chapters.toJSONString() + " on " + request.getString("platform"));
        order.put("total_fee", chapters.size() * CHAPTER_FEE);
        order.put("game_money", chapters.size() * CHAPTER_GAME_MONEY);
        order.put("notify_url", url + "/ngame/" + game + "/pay_notify/");
        order.put("extension_info", account);
        StringBuilder fields = new StringBuilder();
        for (Map.Entry<String, Object> field : order.entrySet()) {
            fields.append(field.getKey()).append('=').append(field.getValue()).append('&');
        }
        order.put("sign", md5(fields.toString()));
        return JSON.toJSONString(order);
    }

    private String token(String account) {
        String token = secret();
        tokens.put(token, account);
        return token;
    }

    private String secret() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return hex(bytes);
    }

    private static String result(int code, String key, String value) {
        JSONObject result = new JSONObject();
        result.put("code", code);
        result.put(key, value);
        return result.toJSONString();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
