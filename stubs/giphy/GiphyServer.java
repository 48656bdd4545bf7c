/*
 * Answers a search by matching the query words against the GIF file names in one folder, and
 * serves those files itself, whereas Giphy searches its own catalogue by relevance and hosts the
 * files on its own servers.
 */
package giphy;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Giphy API, which can't be reached here: searches the GIF files of a folder by their names
 * (GET /v1/gifs/search with q, limit and api_key) and serves them (GET /media/NAME.gif), on loopback.
 * Run from the project's root: java stubs/giphy/GiphyServer.java [port, 8080 if none] [the one api_key it takes]
 */
public class GiphyServer {

    public static void main(String[] args) throws IOException {
        final HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : null, new File("stubs/giphy/gifs"));
        System.out.println("Giphy stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * Starts the server; with a null key it takes any api_key that is not empty, as a new Giphy account's would
     */
    public static HttpServer start(int port, final String key, final File gifs) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/gifs/search", exchange -> search(exchange, key, gifs));
        server.createContext("/media/", exchange -> {
            final File gif = new File(gifs, exchange.getRequestURI().getPath().substring("/media/".length()));
            if (gif.getParentFile().equals(gifs) && gif.isFile())
                send(exchange, 200, "image/gif", Files.readAllBytes(gif.toPath()));
            else
                send(exchange, 404, "application/json", "{\"message\":\"Not found\"}".getBytes("UTF-8"));
        });
        server.start();
        return server;
    }

    private static void search(HttpExchange exchange, String key, File gifs) throws IOException {
        final Map<String, String> query = new HashMap<>();
        for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&"))
            query.put(URLDecoder.decode(pair.split("=", 2)[0], "UTF-8"),
                    pair.contains("=") ? URLDecoder.decode(pair.split("=", 2)[1], "UTF-8") : "");
        final String apiKey = query.get("api_key");
        if (apiKey == null || apiKey.isEmpty() || (key != null && !key.equals(apiKey))) {
            send(exchange, 401, "application/json", "{\"message\":\"Invalid authentication credentials\"}".getBytes("UTF-8"));
            return;
        }
        final String[] words = query.getOrDefault("q", "").toLowerCase().trim().split("\\s+");
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 25;
        final String[] names = gifs.list();
        Arrays.sort(names);
        final StringBuilder json = new StringBuilder("{\"data\":[");
        for (String name : names) {
            boolean match = false;
            for (String word : words)
                match |= !word.isEmpty() && name.toLowerCase().contains(word);
            if (!match || limit-- <= 0)
                continue;
            // All four renditions point at the same file here, while Giphy gives each size its own
            // URL along with width and height fields; this reply also lacks Giphy's pagination and
            // meta objects.
            final String image = "{\"url\":\"http://" + exchange.getRequestHeaders().getFirst("Host") + "/media/" + name + "\"}";
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append("{\"id\":\"").append(name.replace(".gif", ""))
                    .append("\",\"images\":{\"original\":").append(image).append(",\"downsized\":").append(image)
                    .append(",\"fixed_width_downsampled\":").append(image)
                    .append(",\"fixed_height_downsampled\":").append(image).append("}}");
        }
        send(exchange, 200, "application/json", json.append("]}").toString().getBytes("UTF-8"));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
