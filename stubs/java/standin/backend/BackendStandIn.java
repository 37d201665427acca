/*
 * Stand-in for the merchant backend server (the app's BASE_URL), which can't be had.
 *
 * Every app request is a form POST with fields version, cmd and data (a JSON string). Answers are
 * the envelope {"code":1,"msg":"…","total":N,"data":…} (1 = success, 8 = log in again).
 *  - cmd backUser/login: checks usercode/password against <data>/accounts.json, a JSON array of
 *    {"usercode":…,"password":…,"data":{apikey, checkKey, trade, scSysBackUser{…}, scShopInfo[…],
 *    scSysRole[…]}}, and answers that account's "data", or code 9 with a message.
 *  - any other cmd: <data>/cmd/<cmd>.json holds the whole envelope; code, msg and total are filled
 *    in where the file leaves them out (code 1, msg "成功", total = size of a data array, else 0).
 *    Where the request's data holds a field whose value has its own file,
 *    <data>/cmd/<cmd>@<field>=<value>.json (e.g. @type=3), that file answers instead.
 *    Without a file: a success envelope with no data. A request for a later page (its data's
 *    page or pageNo, also inside pagination, above 1) gets the same envelope with every array in
 *    it emptied (total stays).
 *  - GET <path> (the Excel exports): the file <data>/get/<path> as is, else 404.
 *  - PUT/POST /oss/<key>: keeps the bytes and answers (body and Location header) the URL where a
 *    GET /oss/<key> returns them.
 * Every request (method, path, cmd, data) is kept in memory (getRequests()) and appended as one
 * JSON line to the log file, if one is set.
 * Settings: constructor, or for main: args [port [dataDir [logFile]]] or the system properties
 * standin.backend.port (default 18080; 0 = a free port), standin.backend.data
 * (default stubs/backend-data), standin.backend.log (default: no file).
 * Listens on 127.0.0.1 only.
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class BackendStandIn {

    /** One request as the stand-in received it. */
    public static class LoggedRequest {
        public final long time;
        public final String method;
        public final String path;
        public final String cmd;
        public final String data;
        public final Map<String, String> params;

        LoggedRequest(String method, String path, String cmd, String data, Map<String, String> params) {
            this.time = System.currentTimeMillis();
            this.method = method;
            this.path = path;
            this.cmd = cmd;
            this.data = data;
            this.params = params;
        }

        @Override
        public String toString() {
            return method + " " + path + " cmd=" + cmd + " data=" + data;
        }
    }

    private final int requestedPort;
    private final File dataDir;
    private final File logFile;
    private final List<LoggedRequest> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, byte[]> ossObjects = new ConcurrentHashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer server;

    public BackendStandIn(int port, File dataDir, File logFile) {
        this.requestedPort = port;
        this.dataDir = dataDir;
        this.logFile = logFile;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value to give the app as BASE_URL. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public List<LoggedRequest> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The requests with this cmd, oldest first. */
    public List<LoggedRequest> getRequests(String cmd) {
        List<LoggedRequest> list = new ArrayList<>();
        for (LoggedRequest r : getRequests()) {
            if (cmd.equals(r.cmd)) list.add(r);
        }
        return list;
    }

    public void clearRequests() {
        requests.clear();
    }

    /** Bytes stored by PUT/POST /oss/<key>, or null. */
    public byte[] getOssObject(String key) {
        return ossObjects.get(key);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            // Taken from the raw text: a path starting with "//" (a base URL ending in "/" plus
            // "/reportShopBusiness/...") would otherwise be read as a host name.
            String raw = exchange.getRequestURI().toString();
            int q = raw.indexOf('?');
            String path = URLDecoder.decode(q < 0 ? raw : raw.substring(0, q), StandardCharsets.UTF_8);
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith("/oss/")) {
                handleOss(exchange, method, path.substring("/oss/".length()), body);
            } else if ("GET".equals(method)) {
                handleGet(exchange, path);
            } else {
                handleCmd(exchange, method, path, body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void handleCmd(HttpExchange exchange, String method, String path, byte[] body) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        String query = rawQuery(exchange);
        if (query != null) parseForm(query, params);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/")) {
            parseMultipart(body, contentType, params);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        String cmd = params.get("cmd");
        String data = params.get("data");
        log(new LoggedRequest(method, path, cmd, data, params));

        JsonObject envelope;
        if ("backUser/login".equals(cmd)) {
            envelope = login(data);
        } else {
            envelope = answerFor(cmd, data);
            if (pageOf(data) > 1) emptyLists(envelope);
        }
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject login(String data) throws IOException {
        String usercode = null;
        String password = null;
        if (data != null && !data.isEmpty()) {
            JsonObject request = JsonParser.parseString(data).getAsJsonObject();
            usercode = string(request.get("usercode"));
            password = string(request.get("password"));
        }
        File accountsFile = new File(dataDir, "accounts.json");
        if (accountsFile.isFile() && usercode != null) {
            JsonArray accounts = JsonParser.parseString(readText(accountsFile)).getAsJsonArray();
            for (JsonElement element : accounts) {
                JsonObject account = element.getAsJsonObject();
                if (usercode.equals(string(account.get("usercode")))) {
                    if (password != null && password.equals(string(account.get("password")))) {
                        JsonObject envelope = envelope(1, "登录成功");
                        envelope.add("data", account.get("data"));
                        return envelope;
                    }
                    return envelope(9, "密码错误");
                }
            }
        }
        return envelope(9, "账号不存在");
    }

    private JsonObject answerFor(String cmd, String data) throws IOException {
        File file = cmd == null ? null : answerFile(cmd, data);
        if (file == null || !file.isFile()) {
            return envelope(1, "成功");
        }
        JsonObject envelope = JsonParser.parseString(readText(file)).getAsJsonObject();
        if (!envelope.has("code")) envelope.addProperty("code", 1);
        if (!envelope.has("msg")) envelope.addProperty("msg", "成功");
        if (!envelope.has("total")) {
            JsonElement d = envelope.get("data");
            envelope.addProperty("total", d != null && d.isJsonArray() ? d.getAsJsonArray().size() : 0);
        }
        return envelope;
    }

    /** cmd/<cmd>@<field>=<value>.json for the first field of the request's data that has one, else cmd/<cmd>.json. */
    private File answerFile(String cmd, String data) throws IOException {
        File dir = new File(dataDir, "cmd");
        try {
            for (Map.Entry<String, JsonElement> field : JsonParser.parseString(data).getAsJsonObject().entrySet()) {
                if (!field.getValue().isJsonPrimitive()) continue;
                String name = cmd + "@" + field.getKey() + "=" + field.getValue().getAsString() + ".json";
                // isFile first: a value too long or too odd for a file name is no file
                if (new File(dir, name).isFile() && inside(dir, name) != null) return inside(dir, name);
            }
        } catch (RuntimeException e) {
            // no data, or data that is no JSON object: the cmd's own file
        }
        return inside(dir, cmd + ".json");
    }

    /** The page number of a request's data (page or pageNo, also inside pagination, which may be JSON text), else 1. */
    private static int pageOf(String data) {
        try {
            JsonObject request = JsonParser.parseString(data).getAsJsonObject();
            JsonElement pagination = request.get("pagination");
            if (pagination != null && pagination.isJsonPrimitive()) pagination = JsonParser.parseString(pagination.getAsString());
            if (pagination != null && pagination.isJsonObject()) request = pagination.getAsJsonObject();
            JsonElement page = request.has("page") ? request.get("page") : request.get("pageNo");
            return page == null || page.isJsonNull() ? 1 : page.getAsInt();
        } catch (RuntimeException e) {
            return 1;
        }
    }

    /** Empties every array in the object and the objects it holds (a later page of a list). */
    private static void emptyLists(JsonObject object) {
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            if (entry.getValue().isJsonArray()) entry.setValue(new JsonArray());
            else if (entry.getValue().isJsonObject()) emptyLists(entry.getValue().getAsJsonObject());
        }
    }

    private void handleGet(HttpExchange exchange, String path) throws IOException {
        String relative = path.replaceAll("^/+", "");
        log(new LoggedRequest("GET", path, relative, rawQuery(exchange), new LinkedHashMap<>()));
        File file = inside(new File(dataDir, "get"), relative);
        if (file == null || !file.isFile()) {
            send(exchange, 404, "text/plain; charset=utf-8", ("no file get/" + relative).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
    }

    private void handleOss(HttpExchange exchange, String method, String key, byte[] body) throws IOException {
        log(new LoggedRequest(method, "/oss/" + key, null, null, new LinkedHashMap<>()));
        if ("PUT".equals(method) || "POST".equals(method)) {
            ossObjects.put(key, body);
            String url = getBaseUrl() + "oss/" + key;
            exchange.getResponseHeaders().add("Location", url);
            exchange.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"");
            exchange.getResponseHeaders().add("x-oss-request-id", Long.toHexString(System.nanoTime()));
            send(exchange, 200, "text/plain; charset=utf-8", url.getBytes(StandardCharsets.UTF_8));
        } else if ("GET".equals(method) || "HEAD".equals(method)) {
            byte[] bytes = ossObjects.get(key);
            if (bytes == null) {
                send(exchange, 404, "text/plain; charset=utf-8", ("no object " + key).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, contentType(key), bytes);
            }
        } else {
            send(exchange, 405, "text/plain; charset=utf-8", new byte[0]);
        }
    }

    private void log(LoggedRequest request) {
        requests.add(request);
        if (logFile == null) return;
        JsonObject line = new JsonObject();
        line.addProperty("time", request.time);
        line.addProperty("method", request.method);
        line.addProperty("path", request.path);
        line.addProperty("cmd", request.cmd);
        line.addProperty("data", request.data);
        synchronized (this) {
            File parent = logFile.getAbsoluteFile().getParentFile();
            if (parent != null) parent.mkdirs();
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(logFile, true), StandardCharsets.UTF_8)) {
                writer.write(gson.toJson(line));
                writer.write("\n");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static JsonObject envelope(int code, String msg) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        envelope.addProperty("total", 0);
        return envelope;
    }

    /** The file under dir, or null when the name would leave dir. */
    private static File inside(File dir, String name) throws IOException {
        File file = new File(dir, name);
        return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator) ? file : null;
    }

    private static String rawQuery(HttpExchange exchange) {
        String raw = exchange.getRequestURI().toString();
        int q = raw.indexOf('?');
        return q < 0 ? null : raw.substring(q + 1);
    }

    private static String string(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".xls")) return "application/vnd.ms-excel";
        if (lower.endsWith(".xlsx")) return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        if (lower.endsWith(".json")) return "application/json; charset=utf-8";
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".html") || lower.endsWith(".htm")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    private static void parseForm(String form, Map<String, String> params) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Text fields of a multipart/form-data body (file parts are left out). */
    private static void parseMultipart(byte[] body, String contentType, Map<String, String> params) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + contentType.substring(b + "boundary=".length()).replace("\"", "").trim();
        String text = new String(body, StandardCharsets.UTF_8);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            int n = headers.indexOf("name=\"");
            if (n < 0 || headers.contains("filename=")) continue;
            String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            params.put(name, value);
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) > 0) out.write(buffer, 0, len);
        return out.toByteArray();
    }

    private static String readText(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    public static BackendStandIn fromSettings(String[] args) {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("standin.backend.port", "18080"));
        File data = new File(args.length > 1 ? args[1] : System.getProperty("standin.backend.data", "stubs/backend-data"));
        String log = args.length > 2 ? args[2] : System.getProperty("standin.backend.log");
        return new BackendStandIn(port, data, log == null || log.isEmpty() ? null : new File(log));
    }

    public static void main(String[] args) throws IOException {
        BackendStandIn backend = fromSettings(args);
        backend.start();
        System.out.println("backend stand-in: " + backend.getBaseUrl() + " data " + backend.dataDir.getAbsolutePath()
                + (backend.logFile != null ? " log " + backend.logFile.getAbsolutePath() : ""));
    }
}
