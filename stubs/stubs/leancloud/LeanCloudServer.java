// Stand-in for the LeanCloud server: a loopback HTTP server answering the REST calls storage-core makes.
package stubs.leancloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Answers GET /1.1/classes/{Class}?limit=n with {"results":[...]} and GET /1.1/classes/{Class}/{objectId}
 * with the object. Data: the folder holds one file per class, {Class}.json, an array of objects.
 */
public class LeanCloudServer {
    private final File dir;
    private HttpServer server;

    public LeanCloudServer(File dir) {
        this.dir = dir;
    }

    /** Starts on a free loopback port. */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/1.1/classes/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The server url for LeanCloud.initialize, e.g. http://127.0.0.1:port */
    public String getUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        // Request method and the app id and key headers are ignored, unlike LeanCloud, which
        // rejects requests without valid app credentials.
        String[] parts = exchange.getRequestURI().getPath().substring("/1.1/classes/".length()).split("/");
        File file = new File(dir, parts[0] + ".json");
        JsonArray objects = new JsonArray();
        if (file.exists()) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                objects = JsonParser.parseReader(reader).getAsJsonArray();
            }
        }
        JsonObject body = null;
        if (parts.length > 1) {
            for (JsonElement object : objects) {
                if (parts[1].equals(object.getAsJsonObject().get("objectId").getAsString())) {
                    body = object.getAsJsonObject();
                }
            }
        } else {
            // Without a limit this stub returns every object, unlike LeanCloud, which returns 100
            // by default. Other query options such as where, skip and order are ignored here,
            // though LeanCloud applies them.
            int limit = Integer.MAX_VALUE;
            String query = exchange.getRequestURI().getQuery();
            if (query != null) {
                for (String param : query.split("&")) {
                    if (param.startsWith("limit=")) {
                        limit = Integer.parseInt(param.substring("limit=".length()));
                    }
                }
            }
            JsonArray results = new JsonArray();
            for (int i = 0; i < objects.size() && i < limit; i++) {
                results.add(objects.get(i));
            }
            body = new JsonObject();
            body.add("results", results);
        }
        int status = 200;
        if (body == null) {
            status = 404;
            body = new JsonObject();
            body.addProperty("code", 101);
            body.addProperty("error", "Object not found.");
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
