/*
 * Stand-in for the league's own server, which can't be had here: GET /data/leagues.json answers
 * with the given file; POST /fcm/token (a push token's form) is kept, printed and answered 200.
 * Run from the project's root: java stubs/server/leagues/LeaguesServer.java [port] [leagues file]
 */
package leagues;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class LeaguesServer {

    public static final int DEFAULT_PORT = 8090;
    public static final String DEFAULT_LEAGUES_FILE = "stubs/server/leagues/leagues.json";

    /** The push token requests received so far, each as its form fields. */
    public static final List<Map<String, String>> RECEIVED_TOKENS = new CopyOnWriteArrayList<>();

    public static HttpServer start(int port, Path leaguesFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/data/leagues.json", exchange -> {
            byte[] body = Files.readAllBytes(leaguesFile);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/fcm/token", exchange -> {
            Map<String, String> fields = new LinkedHashMap<>();
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : form.split("&")) {
                String[] nameValue = pair.split("=", 2);
                fields.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
            RECEIVED_TOKENS.add(fields);
            System.out.println("LeaguesServer: push token received: " + fields);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path leaguesFile = Paths.get(args.length > 1 ? args[1] : DEFAULT_LEAGUES_FILE);
        start(port, leaguesFile);
        System.out.println("LeaguesServer: serving " + leaguesFile + " on http://localhost:" + port);
    }
}
