/*
 * Stand-in for the pay server that PayService talks to. The real one is a billing service that
 * can't be had here; this one only keeps orders in memory and answers from them. JDK only:
 * start it with `java stubs/PayServer.java [port]` (port 8765 by default, the one that
 * src/main/AndroidManifest.xml's pay_server setting names); the tests start it in-process.
 *
 * An order is keyed by its token id; its state is 0 open (unpaid) or -1 cancelled. Nothing here
 * ever pays an order: only a test may set one paid (1) in orders.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PayServer {
    public static final int PORT = 8765;

    /** Token id to order state: 0 open, -1 cancelled, 1 paid. */
    public final Map<String, Integer> orders = new ConcurrentHashMap<>();
    /** The lines sent to reportLog. */
    public final List<String> log = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public PayServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String tid = params.getOrDefault("tid", "");
        Integer state = orders.get(tid);
        String reply;
        switch (exchange.getRequestURI().getPath()) {
            case "/version":
                reply = answer(1, "1.0", "");
                break;
            case "/checkToken":
                reply = !tid.contains("_") ? answer(0, "无效的TokenID", "")
                        : state != null && state != 0 ? answer(0, "订单已关闭", "") : answer(1, "", "");
                break;
            case "/submitPay":
                if (state != null) {
                    reply = answer(0, state == 0 ? "订单已提交" : "订单已关闭", "");
                } else {
                    orders.put(tid, 0);
                    reply = answer(1, "", "weixin://wxpay/bizpayurl?pr=" + URLEncoder.encode(tid, StandardCharsets.UTF_8));
                }
                break;
            case "/queryStatus":
                reply = state == null ? answer(0, "无此订单", "") : answer(state, "", "");
                break;
            case "/cancelPay":
                if (state == null || state != 0) {
                    reply = answer(0, state == null ? "无此订单" : "订单已关闭", "");
                } else {
                    orders.put(tid, -1);
                    reply = answer(1, "", "");
                }
                break;
            case "/reportLog":
                log.add(params.get("log"));
                reply = answer(1, "", "");
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Messages and pay URLs here hold no quote or backslash, so they go into the JSON as they are. */
    private static String answer(int status, String message, String payUrl) {
        return "{\"status\":" + status + ",\"message\":\"" + message + "\",\"pay_url\":\"" + payUrl + "\"}";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        new PayServer(port);
        System.out.println("pay server stand-in on http://127.0.0.1:" + port + "/");
    }
}
