package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One local server standing in for both of the app's servers: the Lanrevan configuration service
 * (configuration, localizations, resources; see {@link Lanrevan}) and the shop's REST API (see
 * {@link Shop}). State lives in memory, seeded from stubs/data.json, where the text "${base}" is
 * replaced by {@link #url()} so image URLs point here.
 * <p>
 * HTTP/1.1 is spoken over a plain ServerSocket, one request per connection: the JDK's HttpServer
 * lowercases header names, and the app reads X-Resource-Items / X-Resource-Sizes by exact name
 * from HttpURLConnection.getHeaderFields(), which is case-sensitive on the JVM.
 */
public final class StubServer {

    /** Answers one request; throw {@link Failure} for an error answer. */
    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final ServerSocket socket;
    private final ExecutorService executor;
    private final List<Route> routes = new ArrayList<>();
    private final String url;
    private volatile boolean down;

    /** The users' addresses, which other areas (subscriptions) look up at request time. */
    Addresses addresses;

    private StubServer(Path dataFile, int port) throws IOException {
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        url = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        String text = Files.readString(dataFile, StandardCharsets.UTF_8).replace("${base}", url);
        JsonObject data = JsonParser.parseString(text).getAsJsonObject();
        new Lanrevan(data).register(this);
        Shop shop = new Shop(data);
        shop.register(this);
        addresses = new Addresses(shop, data);
        addresses.register(this);
        new Misc(data).register(this);
        Orders orders = new Orders(shop, data);
        orders.register(this);
        new Lists(shop, data).register(this);
        new Checkout(shop, addresses, orders, data).register(this);
        executor.execute(this::accept);
    }

    /** Starts on a free port with the data file named by -Dstub.data, else stubs/data.json. */
    public static StubServer start() {
        return start(Paths.get(System.getProperty("stub.data", "stubs/data.json")), 0);
    }

    public static StubServer start(Path dataFile, int port) {
        try {
            return new StubServer(dataFile, port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start: " + e, e);
        }
    }

    /** "http://127.0.0.1:PORT/" */
    public String url() {
        return url;
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        executor.shutdownNow();
    }

    /** While down, every request is answered 503 with an empty body. */
    public void setDown(boolean down) {
        this.down = down;
    }

    /** Adds a route; in the pattern a "{name}" segment matches any one path segment. */
    public void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern.split("/"), handler));
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                executor.execute(() -> serve(client));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] requestLine = readLine(in).split(" ");
            if (requestLine.length < 2) return;
            Map<String, String> headers = new LinkedHashMap<>();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
            byte[] body = readBody(in, headers);
            Reply reply;
            try {
                reply = down ? new Reply(503, "text/plain", new byte[0])
                        : dispatch(requestLine[0], URI.create(requestLine[1]), headers, body);
            } catch (Failure f) {
                reply = Shop.error(f.code, f.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                reply = Shop.error(500, "stub error: " + e);
            }
            StringBuilder head = new StringBuilder("HTTP/1.1 " + reply.status + " " + (reply.status < 400 ? "OK" : "Error") + "\r\n");
            head.append("Content-Type: ").append(reply.type).append("\r\n");
            head.append("Content-Length: ").append(reply.body.length).append("\r\n");
            head.append("Connection: close\r\n");
            reply.headers.forEach((k, v) -> head.append(k).append(": ").append(v).append("\r\n"));
            OutputStream out = s.getOutputStream();
            out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            if (!"HEAD".equals(requestLine[0])) out.write(reply.body);
            out.flush();
        } catch (IOException e) {
            // the client went away
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
            if (b != '\r') line.write(b);
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    /** The body by Content-Length, or chunked. */
    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); size > 0;
                 size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
                body.write(in.readNBytes(size));
                readLine(in);
            }
            while (!readLine(in).isEmpty()) {
                // trailers
            }
            return body.toByteArray();
        }
        String length = headers.get("content-length");
        return length == null ? new byte[0] : in.readNBytes(Integer.parseInt(length));
    }

    private Reply dispatch(String method, URI uri, Map<String, String> headers, byte[] body) throws Exception {
        String path = uri.getPath().replaceAll("^/+|/+$", "");
        String[] segments = path.split("/");
        for (Route route : routes) {
            Map<String, String> params = route.match(method, segments);
            if (params != null) {
                return route.handler.handle(new Call(path, params, uri.getRawQuery(), headers, new String(body, StandardCharsets.UTF_8)));
            }
        }
        throw new Failure(404, "no such endpoint: " + method + " " + path);
    }

    private static final class Route {
        final String method;
        final String[] pattern;
        final Handler handler;

        Route(String method, String[] pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }

        Map<String, String> match(String method, String[] segments) {
            if (!this.method.equals(method) || segments.length != pattern.length) return null;
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < pattern.length; i++) {
                if (pattern[i].startsWith("{")) {
                    params.put(pattern[i].substring(1, pattern[i].length() - 1), segments[i]);
                } else if (!pattern[i].equals(segments[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    /** One request: path parameters, query, headers and body. */
    public static final class Call {
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final String body;
        private final Map<String, String> headers;

        Call(String path, Map<String, String> params, String raw, Map<String, String> headers, String body) {
            this.path = path;
            this.params = params;
            this.headers = headers;
            this.body = body;
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
                }
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (NumberFormatException e) {
                throw new Failure(400, name + " must be a number");
            }
        }

        /** A request header, by name in any case. */
        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        /**
         * The body as JSON. The app signs POST bodies as "json.hash"; the part after the last dot
         * is dropped when it is not JSON itself.
         */
        public JsonObject json() {
            String text = body.trim();
            int dot = text.lastIndexOf('.');
            if (dot >= 0 && text.substring(dot + 1).matches("[^\\]}\"]*")) {
                text = text.substring(0, dot);
            }
            if (text.isEmpty()) return new JsonObject();
            try {
                JsonElement e = JsonParser.parseString(text);
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                throw new Failure(400, "body is not JSON");
            }
        }
    }

    /** One answer. */
    public static final class Reply {
        public final int status;
        public final String type;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=utf-8",
                    GSON.toJson(json == null ? JsonNull.INSTANCE : json).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An error answer with its HTTP status (also the meta code on the shop API). */
    public static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Starts the server (port from the first argument, else a free one) and prints its URL. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer server = start(Paths.get(System.getProperty("stub.data", "stubs/data.json")), port);
        System.out.println(server.url());
        System.out.flush();
        Thread.currentThread().join();
    }
}
