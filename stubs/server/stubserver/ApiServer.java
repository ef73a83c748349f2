// Stand-in for the app's backend (SMART_SHOP_URL, INTERNET_URL and the statistics host), which can't be had:
// a JDK HttpServer on loopback whose handlers compute their answers from the in-memory Store.
// Replies use the app's wire format: {"code": "200" on success or an error code, "message": ..., "data": ...}.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.ValueFilter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class ApiServer {

    /** One call: its parameters (query, form or JSON body), its session user and the store. */
    public static class Call {
        public final Map<String, String> params;
        public final String body;
        public final Store store;
        public final String sessionUser;
        /** The reply's message on success; a handler may say what was done. */
        public String message = "success";
        /** The server's own address as the app reached it, which the paths a reply holds are made whole with. */
        public String base;
        String newSession;

        Call(Map<String, String> params, String body, Store store, String sessionUser) {
            this.params = params;
            this.body = body;
            this.store = store;
            this.sessionUser = sessionUser;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int intParam(String name, int otherwise) {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        /** Starts a session for the user; its cookie goes out with the reply. */
        public void startSession(String userId) {
            newSession = store.newSession(userId);
        }
    }

    /** A web page a handler answers with: served as HTML, not in the wire format. */
    public static class Page {
        final String html;

        public Page(String title, String body) {
            this.html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                    + body + "</body></html>";
        }
    }

    /** An error reply: its code and message reach the app's onErrorResponse. */
    public static class Failure extends RuntimeException {
        final String code;

        public Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public interface Handler {
        Object handle(Call call);
    }

    private final Store store;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private HttpServer server;

    public ApiServer(Store store) {
        this.store = store;
        Endpoints.register(this);
    }

    public Store store() {
        return store;
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Starts on a free loopback port and returns the base URL the app is pointed at. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        String body = read(exchange.getRequestBody());
        if (path.startsWith("/uploads/")) { // the file host: the pictures the store's records name
            store.log(path, new HashMap<>());
            byte[] png = placeholder(path);
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(png);
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json")) {
            Object json = body.isEmpty() ? null : JSON.parse(body);
            if (json instanceof JSONObject) {
                for (Map.Entry<String, Object> e : ((JSONObject) json).entrySet()) {
                    params.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
                }
            }
        } else if (type == null || !type.startsWith("multipart/")) { // an upload's parts are the handler's to read
            parseForm(body, params);
        }
        Call call = new Call(params, body, store, store.userOfSession(cookie(exchange)));
        call.base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        JSONObject reply = new JSONObject(true);
        Handler handler = routes.get(path);
        java.util.regex.Matcher id = java.util.regex.Pattern.compile("/(\\d+)(?=/|$)").matcher(path);
        if (handler == null && id.find()) { // a path that names a record, as /api/buildings/{id}/info
            params.put("{id}", id.group(1));
            handler = routes.get(path.substring(0, id.start()) + "/{id}" + path.substring(id.end()));
        }
        int status = 200;
        String contentType = "application/json;charset=UTF-8";
        byte[] out = null;
        if (handler == null) {
            store.missing.add(path);
            status = 404;
            reply.put("code", "404");
            reply.put("message", "no such endpoint: " + path);
        } else {
            try {
                Object data;
                synchronized (store) {
                    data = handler.handle(call);
                }
                if (data instanceof Page) {
                    contentType = "text/html;charset=UTF-8";
                    out = ((Page) data).html.getBytes(StandardCharsets.UTF_8);
                }
                reply.put("code", "200");
                reply.put("message", call.message);
                reply.put("data", data);
            } catch (Failure f) {
                reply.put("code", f.code);
                reply.put("message", f.getMessage());
            }
        }
        store.log(path, params);
        if (call.newSession != null) {
            exchange.getResponseHeaders().add("Set-Cookie", "SESSION=" + call.newSession + "; Path=/");
        }
        if (out == null) {
            // a record that appears twice in a reply is written out twice, not as a "$ref" the app can't follow;
            // a link the store holds as a path on this server goes out whole, as the app hands links on as given;
            // a picture's path stays, as the app makes those whole itself
            ValueFilter whole = (object, name, value) -> value instanceof String && ((String) value).matches("/[^/].*")
                    && !((String) value).matches(".*\\.(jpg|png)") ? call.base + value : value;
            out = JSON.toJSONString(reply, whole, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().add("Content-Type", contentType);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** A plain placeholder picture: one solid colour, told apart by the path it stands for. */
    private static byte[] placeholder(String path) throws IOException {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.35f, 0.85f));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String cookie(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Cookie");
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("SESSION")) {
                return kv[1];
            }
        }
        return null;
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
