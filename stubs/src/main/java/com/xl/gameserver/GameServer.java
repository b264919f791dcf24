// Stand-in for the game's server (can't be had here): a small HTTP server on 127.0.0.1 that
// answers the SDK's requests from what they carry. Start it from a test with start(0) for a free
// port, or from the command line with the port of the manifest's Star_IP (default 18080).
package com.xl.gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameServer {
    private final HttpServer server;
    private final AtomicInteger nextPayId = new AtomicInteger(1);

    private GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static GameServer start(int port) throws IOException {
        return new GameServer(port);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("GameServer listening on 127.0.0.1:" + port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String reply = null;
        try {
            if (path.equals("/auth/amfphp/Services/Star.php")) {
                reply = star(form);
            } else if (path.startsWith("/auth/sdk/") && path.contains("/PayGoogle/")) {
                reply = payGoogle(form);
            } else if (form.containsKey("channelid")) {
                reply = push(form.get("channelid"));
            }
        } catch (Exception e) {
            reply = null;
        }
        byte[] body = (reply == null ? "" : reply).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private String star(Map<String, String> form) throws Exception {
        String api = form.get("api");
        if ("PayData.save".equals(api)) {
            return "{\"payid\":" + quote(String.valueOf(nextPayId.getAndIncrement())) + "}";
        }
        if ("SDK.genOrder".equals(api)) {
            // StarSDK.GenOrder encodes the order once more before the form encoding.
            String order = URLDecoder.decode(form.get("extra"), "utf-8");
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            StringBuilder sign = new StringBuilder();
            for (byte b : md.digest(order.getBytes(StandardCharsets.UTF_8))) {
                sign.append(String.format("%02x", b));
            }
            return "{\"code\":\"0\",\"ext\":" + quote(sign.toString()) + "}";
        }
        return null;
    }

    /** The purchase is genuine when its decoded data carries the posted token. */
    private String payGoogle(Map<String, String> form) {
        String token = form.get("token");
        String purchase = new String(Base64.getDecoder().decode(form.get("purchaseData")), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("\"purchaseToken\"\\s*:\\s*\"([^\"]*)\"").matcher(purchase);
        if (token != null && !token.isEmpty() && m.find() && m.group(1).equals(token)) {
            return "{\"code\":\"0\",\"token\":" + quote(token) + "}";
        }
        return "{\"code\":\"-1\"}";
    }

    /**
     * Push types and pushes of a channel from push.txt; a type "2" time there is seconds from now.
     */
    private String push(String channel) throws IOException {
        List<String> types = new ArrayList<>();
        List<String> pushes = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        InputStream in = GameServer.class.getResourceAsStream("push.txt");
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            String[] f = line.split("\t");
            if (line.startsWith("#") || f.length < 4 || !f[1].equals(channel)) continue;
            if (f[0].equals("type")) {
                types.add("{\"id\":" + f[2] + ",\"name\":" + quote(f[3]) + "}");
            } else if (f[0].equals("push")) {
                long time = f[4].equals("2") ? now + Long.parseLong(f[5]) : Long.parseLong(f[5]);
                pushes.add("{\"id\":" + f[2] + ",\"ptype\":" + f[3] + ",\"type\":" + quote(f[4])
                        + ",\"time\":" + time + ",\"content\":" + quote(f[6]) + "}");
            }
        }
        reader.close();
        return "{\"push_type\":" + quote("[" + String.join(",", types) + "]")
                + ",\"push\":" + quote("[" + String.join(",", pushes) + "]") + "}";
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "utf-8"), URLDecoder.decode(pair.substring(eq + 1), "utf-8"));
            }
        }
        return form;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
