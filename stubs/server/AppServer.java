/*
 * Stand-in for the app's own server, which can't be had: a small HTTP server on this machine that
 * answers the calls the app makes (see app/Api.kt). It serves the notifications held in a JSON data
 * file, stores the name sent for an access id, and serves a short help page.
 *
 * Run: java stubs/server/AppServer.java [port, default 8085] [data file, default stubs/server/notifications.json]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppServer {
    private final HttpServer http;
    private final Map<String, String> names = new ConcurrentHashMap<>();

    private AppServer(int port, Path notifications) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/notifications", exchange -> send(exchange, 200, "application/json", Files.readString(notifications)));
        http.createContext("/update_name", this::updateName);
        http.createContext("/help", exchange -> send(exchange, 200, "text/html",
                "<html><body><h1>BillHere help</h1><p>Add categories and products, then make a sale from"
                        + " New Sale on Home. Receipts, reports and printer setup are under Sales, Reports"
                        + " and Settings.</p></body></html>"));
    }

    public static AppServer start(int port, Path notifications) throws IOException {
        AppServer server = new AppServer(port, notifications);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** The name last stored for the access id, or null. */
    public String nameOf(String accessId) {
        return names.get(accessId);
    }

    private void updateName(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        String name = form.getOrDefault("name", "").trim();
        if (!"POST".equals(exchange.getRequestMethod()) || name.isEmpty()) {
            send(exchange, 200, "application/json", "{\"error\":1,\"message\":\"A name is required\"}");
            return;
        }
        names.put(form.getOrDefault("access_id", ""), name);
        send(exchange, 200, "application/json", "{\"error\":0}");
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/server/notifications.json");
        start(port, data);
        System.out.println("App server on http://127.0.0.1:" + port + "/ serving " + data);
    }
}
