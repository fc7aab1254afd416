package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the two servers the app cannot reach here: the OpenWeatherMap 2.5 API and the
 * theme catalogue. It listens on this machine at the JVM's http.proxyPort, so it gets every
 * plain http:// request as their proxy, and answers from stubs/data.json by the request's own
 * values.
 */
public class StubServer {
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
        } catch (BindException e) {
            return; // already serving, started from another class loader of this JVM
        }
        server.createContext("/", StubServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Map<String, String> query = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        try {
            JSONObject data = new JSONObject(Files.readString(Paths.get("stubs/data.json")));
            if ("api.openweathermap.org".equals(uri.getHost())) {
                weather(exchange, uri.getPath(), query, data);
            } else if ("catalogue.hometown.example".equals(uri.getHost())) {
                catalogue(exchange, uri.getPath(), query, data);
            } else {
                send(exchange, 502, "unknown host " + uri.getHost());
            }
        } catch (Exception e) {
            send(exchange, 500, String.valueOf(e));
        }
    }

    private static void weather(HttpExchange exchange, String path, Map<String, String> query, JSONObject data)
            throws Exception {
        JSONArray cities = data.getJSONArray("cities");
        if (path.equals("/data/2.5/find")) {
            JSONArray found = new JSONArray();
            String name = query.getOrDefault("q", "").toLowerCase();
            for (int i = 0; i < cities.length(); i++) {
                JSONObject city = cities.getJSONObject(i);
                if (!name.isEmpty() && city.getString("name").toLowerCase().contains(name)) {
                    found.put(new JSONObject().put("id", city.getString("id")).put("name", city.getString("name"))
                            .put("sys", new JSONObject().put("country", city.getString("country"))));
                }
            }
            send(exchange, 200, new JSONObject().put("cod", "200").put("count", found.length()).put("list", found).toString());
            return;
        }
        JSONObject city = null;
        for (int i = 0; i < cities.length(); i++) {
            // Only the id parameter selects a city here; the real OpenWeatherMap current and
            // forecast endpoints also accept q and coordinates.
            if (cities.getJSONObject(i).getString("id").equals(query.get("id"))) {
                city = cities.getJSONObject(i);
            }
        }
        if (city == null) {
            send(exchange, 404, "{\"cod\":\"404\",\"message\":\"city not found\"}");
            return;
        }
        JSONObject coord = new JSONObject().put("lat", city.getDouble("lat")).put("lon", city.getDouble("lon"));
        JSONArray weather = new JSONArray().put(city.getJSONObject("weather"));
        // Sunrise and sunset are always six hours before and after the request, and wind and
        // clouds are fixed, unlike the real service, which reports them for the place and time.
        long now = System.currentTimeMillis() / 1000;
        if (path.equals("/data/2.5/weather")) {
            send(exchange, 200, new JSONObject().put("id", city.get("id")).put("name", city.getString("name"))
                    .put("coord", coord).put("weather", weather)
                    .put("sys", new JSONObject().put("country", city.getString("country"))
                            .put("sunrise", now - 21600).put("sunset", now + 21600))
                    .put("main", new JSONObject().put("temp", city.getDouble("temp"))
                            .put("temp_min", city.getDouble("min")).put("temp_max", city.getDouble("max"))
                            .put("humidity", city.getInt("humidity")).put("pressure", city.getInt("pressure")))
                    .put("wind", new JSONObject().put("speed", 3.1).put("deg", 200))
                    .put("clouds", new JSONObject().put("all", 40)).toString());
        } else if (path.equals("/data/2.5/forecast/daily")) {
            JSONArray days = new JSONArray();
            // Every day repeats the same city values with dt one day apart, whereas the real
            // forecast varies from day to day.
            for (int d = 0; d < Integer.parseInt(query.getOrDefault("cnt", "3")); d++) {
                days.put(new JSONObject().put("dt", now + d * 86400L).put("weather", weather)
                        .put("temp", new JSONObject().put("day", city.getDouble("temp")).put("min", city.getDouble("min"))
                                .put("max", city.getDouble("max")).put("night", city.getDouble("min"))
                                .put("eve", city.getDouble("temp")).put("morn", city.getDouble("min")))
                        .put("pressure", city.getInt("pressure")).put("humidity", city.getInt("humidity"))
                        .put("speed", 3.1).put("deg", 200).put("clouds", 40));
            }
            send(exchange, 200, new JSONObject().put("cod", "200").put("list", days)
                    .put("city", new JSONObject().put("name", city.getString("name")).put("coord", coord)
                            .put("country", city.getString("country")).put("population", 0)).toString());
        } else {
            send(exchange, 404, "{\"cod\":\"404\"}");
        }
    }

    private static void catalogue(HttpExchange exchange, String path, Map<String, String> query, JSONObject data)
            throws Exception {
        if (path.equals("/recommend")) {
            send(exchange, 200, data.getJSONObject("recommend").toString());
        } else if (path.equals("/list") && data.getJSONObject("themes").has(query.get("post"))) {
            JSONArray all = data.getJSONObject("themes").getJSONArray(query.get("post"));
            int size = data.getInt("pageSize");
            JSONArray page = new JSONArray();
            for (int i = Integer.parseInt(query.getOrDefault("page", "0")) * size; i < all.length() && page.length() < size; i++) {
                page.put(all.getJSONObject(i));
            }
            send(exchange, 200, new JSONObject().put("themes", page).toString());
        } else if (path.startsWith("/thumb/") && data.toString().contains("\"" + path.substring(7).replace(".png", "") + "\"")) {
            reply(exchange, 200, Files.readAllBytes(Paths.get("stubs/thumb.png")));
        } else if (path.startsWith("/file/") && path.equals("/file/" + data.getJSONObject("recommend").getString("pkg") + ".apk")) {
            send(exchange, 200, "package file of " + data.getJSONObject("recommend").getString("pkg"));
        } else {
            send(exchange, 404, "not found");
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        reply(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
