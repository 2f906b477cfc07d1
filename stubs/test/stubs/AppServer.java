// Stand-in for the app's server, which can't be had: on this machine only, it activates rope
// addresses and stores rope records (a new record gets an id; a known id updates its record).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AppServer {

    public final Set<String> activated = ConcurrentHashMap.newKeySet();

    public final Map<String, Map<String, String>> records = new ConcurrentHashMap<>();

    private final HttpServer mServer;

    public AppServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/rope/activate", exchange -> {
            String address = form(exchange).get("address");
            activated.add(address);
            System.out.println("server activated " + address);
            reply(exchange, "[]");
        });
        mServer.createContext("/rope/record", exchange -> {
            Map<String, String> record = form(exchange);
            String id = record.get("id");
            if (!records.containsKey(id)) {
                id = String.valueOf(records.size() + 1);
                record.put("id", id);
            }
            records.put(id, record);
            System.out.println("server stored record " + record);
            reply(exchange, "[\"{\\\"id\\\":\\\"" + id + "\\\"}\"]");
        });
        mServer.start();
    }

    /** The address to give the app's "serverUrl" setting. */
    public String url() {
        return "http://localhost:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] keyValue = pair.split("=", 2);
            form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    private static void reply(HttpExchange exchange, String info) throws IOException {
        byte[] body = ("{\"code\":0,\"msg\":\"ok\",\"info\":" + info + "}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
