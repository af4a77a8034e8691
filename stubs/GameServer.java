/*
 * Stand-in for the game's server, which is not rebuilt here: it answers the SDK's init POST with a
 * JSON object whose h5_link comes from the request's gameid and channelid, and serves a small H5
 * page. Plain JDK HTTP server on 127.0.0.1. Run: java stubs/GameServer.java [port] (8130 by default).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Parses the /init body as URL-encoded pairs, a pair without '=' getting an empty value, and
 * answers 400 when gameid is missing or empty; h5_link reuses the request's Host header and points
 * at /h5, which echoes its request URI.
 */
public class GameServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8130;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/init", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
            System.out.println("init " + form);
            String gameId = form.get("gameid");
            if (gameId == null || gameId.isEmpty()) {
                send(exchange, 400, "text/plain", "gameid missing");
                return;
            }
            String link = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/h5?gameid="
                    + URLEncoder.encode(gameId, StandardCharsets.UTF_8) + "&channelid="
                    + URLEncoder.encode(form.getOrDefault("channelid", ""), StandardCharsets.UTF_8);
            send(exchange, 200, "application/json", "{\"code\":0,\"h5_link\":\"" + link + "\"}");
        });
        server.createContext("/h5", exchange -> send(exchange, 200, "text/html",
                "<html><body><h1>H5 game</h1><p>" + exchange.getRequestURI() + "</p></body></html>"));
        server.start();
        System.out.println("GameServer on http://127.0.0.1:" + port);
    }

    private static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
