package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stub server standing in for the campus API and the schools' timetable system, neither of which
 * can be had here. It listens on 127.0.0.1 and answers from stub-data.json (stubs/data): SMS codes
 * (printed on the console instead of sent), users and registration, schools, their systems and
 * plug-ins, the timetable system's config and its weekly schedules, app tips, version info,
 * feedback, and placeholder files (start image, icons, update and plug-in APKs). Calls made through
 * TWSecurityInterceptor come as one RSA+AES encrypted "data" field and get encrypted replies;
 * app_version and the files are plain. Every call needs a valid encrypted app_token.
 */
public class StubServer {
    /** The project's own RSA-1024 key pair, the same as TWSecurityKit's. */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDLTq2MbNftohmat7uum0nqkZp5uQIiRErmf9OEFENyL5v9lNhGJIQo1KUhbC5cJwHHroqh/lDVDUAJk+zYWJ7IFAaSMOiIoBF6PO7x0qml5XLm/6mDuRjLdmF2JKoh0l1TJ3IO5SldVnJgL0k/OExJ/e6FXnRiDr1Vcp0/jW13AQIDAQAB";
    private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAMtOrYxs1+2iGZq3u66bSeqRmnm5AiJESuZ/04QUQ3Ivm/2U2EYkhCjUpSFsLlwnAceuiqH+UNUNQAmT7NhYnsgUBpIw6IigEXo87vHSqaXlcub/qYO5GMt2YXYkqiHSXVMncg7lKV1WcmAvST84TEn97oVedGIOvVVynT+NbXcBAgMBAAECgYApiC0T3rhNpyur25TPmpGDBbOU4iJ5dZIHfF1tQeZ1URyAtQNpcNQ+sxH4vezKjn1imVlgtl805rwKONnNaG0m/OSmr7glvqdextrG7qdH22NEa7OfeVVQwkTUvvR2tGMs2n76XXiJargFkbcv0lR64NKSSSg0mrHW1rn33mtmQQJBAPP+kScVomMP8s7cUNB+yB9qQjlaBhcZt7nd2RrhaLghpqfvMq8QMsUek8k6d5wmZGb+oi3Pvldc3XKXXl7F020CQQDVT5p2iIbOYqOv+W5FR7rr1bUWAi3DQL0pZn2u0ZBRplk/uYgRVE/BGpTCg+1xFJZ6Ta1FtKsA6Pe4uOJ5oCFlAkBrerbsFZ6brpnRv8ElpsN2+zLC2sIWCPEiwfPx4FtlyQUFstuLvEHxDSAio0uvEEZoDEDal0mMaE7wPHeInfIdAkEAkC27AM1tGMjRTNtybj96l3cebB7S4bu7X+VXpDcfriCbCJiV4Oi085fM3uEfN6SrxUUFjiz8vKO69M96vKzAhQJAFLQz5EqfmIO4eQnKifeCsDbF5vYyEXRxVaX5r9t1rpjmMMvAYbFZ5jyHFEe32D20+6HgjcUNGH116gF78tNBWA==";
    private static final String[] WEEKDAYS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final String base;
    private JsonObject data;
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final List<String> feedbacks = new CopyOnWriteArrayList<>();

    private StubServer(HttpServer http) throws IOException {
        this.http = http;
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        reset();
    }

    /** Reloads stub-data.json and forgets the codes and feedback. */
    public void reset() throws IOException {
        data = new JsonParser().parse(new String(resource("stub-data.json"), StandardCharsets.UTF_8)
                .replace("{base}", base)).getAsJsonObject();
        codes.clear();
        feedbacks.clear();
    }

    /** Starts a server on 127.0.0.1:port (0: any free port). */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StubServer server = new StubServer(http);
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
        return server;
    }

    public String baseUrl() {
        return base;
    }

    /** The last SMS code sent to mobile, as the phone would have received it. */
    public String codeFor(String mobile) {
        return codes.get(mobile);
    }

    public List<String> feedbacks() {
        return feedbacks;
    }

    /** The data the answers come from; a change applies from the next call. */
    public JsonObject data() {
        return data;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            if (path.startsWith("files/")) {
                String name = path.substring("files/".length());
                send(exchange, 200, name.endsWith(".apk") ? ("placeholder APK " + name).getBytes(StandardCharsets.UTF_8) : resource(name));
            } else if (!validToken(query.get("app_token"))) {
                send(exchange, 403, "app_token missing or wrong".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("app_start_img")) {
                send(exchange, 200, resource("start.png"));
            } else if (path.equals("app_version")) {
                send(exchange, 200, data.get("version").toString().getBytes(StandardCharsets.UTF_8));
            } else {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject params = new JsonParser().parse(decrypt(form(body).get("data"))).getAsJsonObject();
                JsonObject reply = answer(path, params);
                if (reply == null) {
                    send(exchange, 404, new byte[0]);
                } else {
                    send(exchange, 200, encrypt(reply.toString()).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String path, JsonObject params) {
        String mobile = string(params, "mobile");
        String institutionId = string(params, "institutionId");
        switch (path) {
            case "send_verification_code":
                if (!mobile.matches("^1[3-9]\\d{9}$")) return reply(0, "手机号格式错误", null);
                String code = String.format("%04d", RANDOM.nextInt(10000));
                codes.put(mobile, code);
                System.out.println("[stub server] SMS code for " + mobile + ": " + code);
                return reply(1, "验证码已发送", null);
            case "check_verification_code":
                if (!string(params, "code").equals(codes.get(mobile))) return reply(0, "验证码错误", null);
                JsonObject user = find(data.getAsJsonArray("users"), "mobile", mobile);
                return reply(1, user == null ? "验证成功，请完善注册信息" : "验证成功", user);
            case "do_register":
                return register(params, mobile, institutionId);
            case "update_user_bean":
                user = find(data.getAsJsonArray("users"), "mobile", mobile);
                return reply(1, user == null ? "用户不存在" : "刷新成功", user);
            case "institution_list":
                return reply(1, "获取成功", data.get("institutions"));
            case "app_tips":
                return reply(1, "获取成功", data.get("tips"));
            case "app_component":
                JsonElement systems = data.getAsJsonObject("systems").get(institutionId);
                return systems == null ? reply(0, "该学校未接入", null) : reply(1, "获取成功", systems);
            case "access_token_config":
            case "stu_today_cls_met_pat_config":
                JsonElement config = data.getAsJsonObject("systemConfigs").get(institutionId);
                return config == null ? reply(0, "该学校未接入教务系统", null) : reply(1, "获取成功", config);
            case "feedback":
                if (string(params, "content").trim().isEmpty()) return reply(0, "反馈内容不能为空", null);
                feedbacks.add(mobile + ": " + string(params, "content"));
                return reply(1, "感谢您的反馈", null);
            case "timetable":
                return timetable(params);
            default:
                return null;
        }
    }

    private JsonObject register(JsonObject params, String mobile, String institutionId) {
        if (!string(params, "code").equals(codes.get(mobile))) return reply(0, "验证码错误", null);
        if (find(data.getAsJsonArray("users"), "mobile", mobile) != null) return reply(0, "该手机号已注册", null);
        JsonObject institution = find(data.getAsJsonArray("institutions"), "id", institutionId);
        if (institution == null) return reply(0, "学校不存在", null);
        JsonObject user = new JsonObject();
        user.addProperty("userId", "u" + (data.getAsJsonArray("users").size() + 1));
        user.addProperty("mobile", mobile);
        user.addProperty("institutionId", institutionId);
        user.addProperty("institutionName", institution.get("institution").getAsString());
        user.addProperty("studentId", string(params, "studentId"));
        user.addProperty("studentName", string(params, "studentName"));
        user.addProperty("isOk", 1);
        data.getAsJsonArray("users").add(user);
        return reply(1, "注册成功", user);
    }

    /** The current week, Monday to Sunday, of the account in the auth map; no courses before START_DATE. */
    private JsonObject timetable(JsonObject params) {
        JsonObject account = null;
        for (JsonElement element : data.getAsJsonArray("accounts")) {
            JsonObject candidate = element.getAsJsonObject();
            if (candidate.get("institutionId").getAsString().equals(string(params, "institutionId"))
                    && candidate.get("account").getAsString().equals(string(params, "account"))
                    && candidate.get("password").getAsString().equals(string(params, "password"))) {
                account = candidate;
            }
        }
        if (account == null) return reply(10002, "教务系统认证失败，请重新认证", null);
        LocalDate start = LocalDate.parse(string(params, "START_DATE"));
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        JsonObject week = new JsonObject();
        for (int i = 0; i < 7; i++) {
            LocalDate date = monday.plusDays(i);
            JsonArray sections = new JsonArray();
            if (!date.isBefore(start)) {
                for (JsonElement element : account.getAsJsonObject("week").getAsJsonArray(String.valueOf(i + 1))) {
                    JsonObject course = element.getAsJsonObject().deepCopy();
                    JsonObject section = new JsonObject();
                    section.add("section", course.remove("section"));
                    section.add("course", course);
                    sections.add(section);
                }
            }
            JsonObject day = new JsonObject();
            day.addProperty("date", date.toString());
            day.addProperty("week", WEEKDAYS[i]);
            day.add("sections", sections);
            week.add(date.toString(), day);
        }
        return reply(1, "课表已更新", week);
    }

    private static JsonObject reply(int status, String info, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("info", info);
        reply.add("data", data);
        return reply;
    }

    private static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get(field).getAsString().equals(value)) return element.getAsJsonObject();
        }
        return null;
    }

    private static String string(JsonObject params, String name) {
        return params.has(name) && !params.get(name).isJsonNull() ? params.get(name).getAsString() : "";
    }

    /** An app_token is the app's token followed by today's date, encrypted. */
    private static boolean validToken(String token) {
        try {
            return token != null && decrypt(token).endsWith(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
        } catch (Exception e) {
            return false;
        }
    }

    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> fields = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return fields;
        for (String pair : encoded.split("&")) {
            String[] parts = pair.split("=", 2);
            fields.putIfAbsent(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        return fields;
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/" + name)) {
            if (in == null) throw new IOException("no stub file " + name);
            return in.readAllBytes();
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The app's protocol: the text is AES-encrypted with a random key and iv of 16 letters and
     * digits, the JSON {secretKey, iv, encryptedData (Base64)} is RSA-encrypted with the public key
     * in 117-character pieces, and the blocks are written as upper-case hex.
     */
    static String encrypt(String text) throws GeneralSecurityException {
        String key = randomKey(), iv = randomKey();
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        JsonObject envelope = new JsonObject();
        envelope.addProperty("secretKey", key);
        envelope.addProperty("iv", iv);
        envelope.addProperty("encryptedData", Base64.getEncoder().encodeToString(aes.doFinal(text.getBytes(StandardCharsets.UTF_8))));
        String plain = envelope.toString();
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY))));
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < plain.length(); i += 117) {
            for (byte b : rsa.doFinal(plain.substring(i, Math.min(plain.length(), i + 117)).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
        }
        return hex.toString();
    }

    /** The reverse of {@link #encrypt}, with the private key, 128-byte blocks at a time. */
    static String decrypt(String hex) throws GeneralSecurityException {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (int i = 0; i < bytes.length; i += 128) {
            plain.writeBytes(rsa.doFinal(bytes, i, 128));
        }
        JsonObject envelope = new JsonParser().parse(plain.toString(StandardCharsets.UTF_8)).getAsJsonObject();
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(envelope.get("secretKey").getAsString().getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(envelope.get("iv").getAsString().getBytes(StandardCharsets.UTF_8)));
        return new String(aes.doFinal(Base64.getMimeDecoder().decode(envelope.get("encryptedData").getAsString())), StandardCharsets.UTF_8);
    }

    private static String randomKey() {
        String characters = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 16; i++) key.append(characters.charAt(RANDOM.nextInt(characters.length())));
        return key.toString();
    }
}
