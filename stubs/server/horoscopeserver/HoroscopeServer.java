// Stand-in for the horoscope server (not to be had): on this machine it serves the stored categories and
// horoscopes of a language (data/<language>.json) and takes push tokens.
// Start: java stubs/server/horoscopeserver/HoroscopeServer.java [port, 8765] [data folder, stubs/server/data]
package horoscopeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class HoroscopeServer {

    static final int UNKNOWN_LANGUAGE = 3;
    static final int EMPTY_TOKEN = 4;

    private final Map<String, String> data = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port, Paths.get(args.length > 1 ? args[1] : "stubs/server/data"));
        System.out.println("Horoscope server on http://localhost:" + port + "/");
    }

    public static HoroscopeServer start(int port, Path dataFolder) throws IOException {
        HoroscopeServer stand = new HoroscopeServer();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dataFolder, "*.json")) {
            for (Path file : files) {
                String name = file.getFileName().toString();
                stand.data.put(name.substring(0, name.length() - 5), new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/data", stand::data);
        server.createContext("/register", stand::register);
        server.start();
        return stand;
    }

    private void data(HttpExchange exchange) throws IOException {
        String language = query(exchange.getRequestURI().getRawQuery()).get("lang");
        String reply = data.get(language);
        send(exchange, reply != null ? reply : "{\"error\":" + UNKNOWN_LANGUAGE + "}");
    }

    private void register(HttpExchange exchange) throws IOException {
        Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        String token = query(body.hasNext() ? body.next() : "").get("token");
        if (token == null || token.isEmpty()) {
            send(exchange, "{\"status\":\"error\",\"data\":{\"id\":" + EMPTY_TOKEN + ",\"message\":\"empty token\"}}");
        } else {
            System.out.println("Horoscope server: token " + token + " registered");
            send(exchange, "{\"status\":\"ok\"}");
        }
    }

    private static Map<String, String> query(String form) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form == null ? new String[0] : form.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                fields.put(pair.substring(0, at), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static void send(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
