package charsoo.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Charsoo worker app's REST backend, for running the app on this machine.
 *
 * It serves every endpoint of the app's ApiService (same paths, methods, form fields, query
 * parameters, multipart part names and JSON keys) from state kept in memory, loaded at start
 * from seed.json and never written back. The SMS gateway and the payment gateway are hosts:
 * the SMS code and the payment token are printed on this console instead.
 *
 * Settings: port (system property "port" or env PORT, default 8099), seed file (property
 * "seed" or env SEED, default the seed.json beside the pom), upload folder (property
 * "uploads" or env UPLOADS, default a new temp folder), whose files it serves under /uploads/.
 * It listens on 127.0.0.1 only.
 */
public final class Server {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One endpoint: its reply object, or a Fail. */
    interface Handler { Object handle(Req req) throws IOException; }

    /** auth: needs a session token; msgReply: the reply type is ResponseMessage (see send). */
    record Route(Handler handler, boolean auth, boolean msgReply) {}

    private final Map<String, Route> routes = new HashMap<>();
    private final Api api;

    Server(Api api) { this.api = api; }

    void route(String method, String path, boolean auth, boolean msgReply, Handler h) {
        routes.put(method + " " + path, new Route(h, auth, msgReply));
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(setting("port", "PORT", "8099"));
        String seedFile = setting("seed", "SEED", null);
        String seedText;
        if (seedFile != null) {
            seedText = Files.readString(Path.of(seedFile));
        } else {
            try (InputStream in = Server.class.getResourceAsStream("/seed.json")) {
                if (in == null) throw new IllegalStateException("seed.json is not on the classpath");
                seedText = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        String uploadsDir = setting("uploads", "UPLOADS", null);
        Path uploads = uploadsDir != null ? Files.createDirectories(Path.of(uploadsDir))
                : Files.createTempDirectory("charsoo-uploads");

        Model.State state = GSON.fromJson(resolveDates(JsonParser.parseString(seedText), LocalDate.now()),
                Model.State.class);
        Api api = new Api(state, uploads);
        Server server = new Server(api);
        api.register(server);

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", server::serve);
        http.createContext("/uploads/", ex -> serveUpload(ex, uploads));
        http.start();
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + port + "/ ("
                + state.workers.size() + " workers, uploads in " + uploads + ")");
        Thread.currentThread().join();
    }

    static String setting(String property, String env, String fallback) {
        String v = System.getProperty(property);
        if (v == null || v.isBlank()) v = System.getenv(env);
        return v == null || v.isBlank() ? fallback : v;
    }

    private static final Pattern TODAY = Pattern.compile("^today([+-]\\d+)?(.*)$");

    /** Seed strings "today", "today+N" or "today-N" (optionally followed by a time) become dates. */
    static JsonElement resolveDates(JsonElement e, LocalDate today) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (Entry<String, JsonElement> en : o.entrySet()) en.setValue(resolveDates(en.getValue(), today));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolveDates(a.get(i), today));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = TODAY.matcher(e.getAsString());
            if (m.matches()) {
                long days = m.group(1) == null ? 0 : Long.parseLong(m.group(1));
                return new JsonPrimitive(today.plusDays(days) + m.group(2));
            }
        }
        return e;
    }

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath().replaceFirst("^/", "");
        Route route = routes.get(method + " " + path);
        int status;
        Object reply;
        try {
            if (route == null) throw new Fail(404, "no endpoint " + method + " /" + path);
            Req req = new Req(ex, path);
            if (route.auth()) req.me = api.worker(ex.getRequestHeaders().getFirst("Authorization"));
            reply = route.handler().handle(req);
            status = 200;
        } catch (Fail f) {
            // Where the app's reply type is ResponseMessage, it shows the message of a 200 reply
            // whose code is not 200; missing sessions and unknown ids stay HTTP errors.
            boolean asMessage = route != null && route.msgReply() && f.status != 401 && f.status != 404;
            status = asMessage ? 200 : f.status;
            reply = new Model.Msg(f.status, f.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = new Model.Msg(500, String.valueOf(e), null);
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        System.out.println(method + " /" + path + " -> " + status
                + (status == 200 ? "" : " " + GSON.toJson(reply)));
    }

    /** GET /uploads/NAME: the stored upload of that name, without a token (image loaders send none). */
    static void serveUpload(HttpExchange ex, Path uploads) throws IOException {
        String name = URLDecoder.decode(ex.getRequestURI().getRawPath().substring("/uploads/".length()),
                StandardCharsets.UTF_8);
        Path dir = uploads.toAbsolutePath().normalize(), file = dir.resolve(name).normalize();
        boolean found = "GET".equals(ex.getRequestMethod()) && dir.equals(file.getParent()) && Files.isRegularFile(file);
        byte[] out = found ? Files.readAllBytes(file) : ("no upload " + name).getBytes(StandardCharsets.UTF_8);
        String type = found ? URLConnection.guessContentTypeFromName(name) : null;
        ex.getResponseHeaders().set("Content-Type", type != null ? type : found ? "application/octet-stream" : "text/plain");
        ex.sendResponseHeaders(found ? 200 : 404, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        System.out.println(ex.getRequestMethod() + " /uploads/" + name + " -> " + (found ? 200 : 404));
    }

    /** An answer other than success: an HTTP status and a message. */
    static final class Fail extends RuntimeException {
        final int status;
        Fail(int status, String message) { super(message); this.status = status; }
    }

    /** One request: its query, its form or multipart fields, its body. */
    static final class Req {
        final Map<String, String> query, form = new HashMap<>();
        final Multipart multipart;
        final String body;
        Model.Worker me;

        Req(HttpExchange ex, String path) throws IOException {
            query = decode(ex.getRequestURI().getRawQuery());
            byte[] bytes = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            multipart = type.startsWith("multipart/form-data")
                    ? Multipart.parse(ex.getRequestHeaders().getFirst("Content-Type"), bytes) : null;
            body = new String(bytes, StandardCharsets.UTF_8);
            if (type.startsWith("application/x-www-form-urlencoded")) form.putAll(decode(body));
            if (multipart != null) form.putAll(multipart.fields);
        }

        static Map<String, String> decode(String s) {
            Map<String, String> m = new HashMap<>();
            if (s == null || s.isEmpty()) return m;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
            return m;
        }

        /** A form or multipart field, or a query parameter; null when absent. */
        String get(String name) {
            String v = form.get(name);
            return v != null ? v : query.get(name);
        }

        /** Like get, but a missing or blank value is a 400. */
        String need(String name) {
            String v = get(name);
            if (v == null || v.isBlank()) throw new Fail(400, "'" + name + "' is missing");
            return v.trim();
        }

        Multipart.FilePart file(String name) {
            Multipart.FilePart f = multipart == null ? null : multipart.files.get(name);
            if (f == null || f.bytes().length == 0) throw new Fail(400, "file part '" + name + "' is missing");
            return f;
        }

        <T> T json(Class<T> type) {
            try {
                T t = GSON.fromJson(body, type);
                if (t == null) throw new Fail(400, "JSON body is missing");
                return t;
            } catch (com.google.gson.JsonParseException e) {
                throw new Fail(400, "bad JSON body: " + e.getMessage());
            }
        }
    }
}
