// Stand-in for the app's API server, which cannot be had here. It serves the JSON API the app's
// Retrofit services call (device, positions, features and their details, categories, report
// topics, reports, app info) plus the category icons, from the seed in /apistub/seed.json on the
// class path. State lives in memory, per device (auth token), and is lost when it stops.
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiStubServer {

    private static final Pattern POSITION = Pattern.compile("/positions/([^/]+)\\.json");
    private static final Pattern FEATURES = Pattern.compile("/positions/([^/]+)/features\\.json");
    private static final Pattern DETAILS = Pattern.compile("/positions/([^/]+)/features/(\\d+)\\.json");
    private static final Pattern CATEGORY = Pattern.compile("/categories/(\\d+)\\.json");
    private static final Pattern ICON = Pattern.compile("/icons/(\\d+)\\.png");

    private static ApiStubServer sharedServer;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final JsonObject seed;

    private final Map<String, Device> devices = new HashMap<>();
    private int nextPositionId = 1;
    private int nextReportId = 1;

    static class Device {
        String auth_token;
        String app;
        String os;
        String token;
        transient Map<String, Position> positions = new LinkedHashMap<>();
        transient Map<Integer, Boolean> checked = new HashMap<>();
    }

    static class Position {
        String id;
        double longitude;
        double latitude;
        int radius;
        String address;
        String updated_at;
        transient Set<Integer> readFeatureIds = new HashSet<>();
    }

    /** Thrown by handlers to answer with an error status and {"code": ...} body. */
    static class ApiError extends RuntimeException {
        final int status;
        final JsonObject body = new JsonObject();

        ApiError(int status, String code) {
            super(code);
            this.status = status;
            body.addProperty("code", code);
        }
    }

    private ApiStubServer(int port) throws IOException {
        InputStream in = ApiStubServer.class.getResourceAsStream("/apistub/seed.json");
        if (in == null) {
            throw new IOException("/apistub/seed.json not on the class path");
        }
        try {
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static ApiStubServer start(int port) {
        try {
            ApiStubServer stub = new ApiStubServer(port);
            stub.server.start();
            return stub;
        } catch (IOException e) {
            throw new IllegalStateException("could not start the API stub server", e);
        }
    }

    /** One server per JVM, on an ephemeral port; its url is put in System property oa.api.url. */
    public static synchronized ApiStubServer shared() {
        if (sharedServer == null) {
            sharedServer = start(0);
            System.setProperty("oa.api.url", sharedServer.url());
        }
        return sharedServer;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        System.out.println(start(port).url());
    }

    // ---- request handling ----

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        int status = 200;
        JsonElement result;
        try {
            synchronized (this) {
                Matcher icon = ICON.matcher(path);
                if (icon.matches() && method.equals("GET")) {
                    sendIcon(ex, icon.group(1));
                    return;
                }
                if (path.equals("/device.json") && method.equals("POST")) {
                    status = 201;
                    result = createDevice(form(ex));
                } else {
                    Device device = devices.get(ex.getRequestHeaders().getFirst("Auth-Token"));
                    if (device == null) {
                        throw new ApiError(401, "invalid_auth_token");
                    }
                    result = route(ex, method, path, device);
                    if (result == null) {
                        status = 204;
                    } else if (method.equals("POST")) {
                        status = 201;
                    }
                }
            }
        } catch (ApiError e) {
            status = e.status;
            result = e.body;
        } catch (RuntimeException e) {
            // Malformed bodies (bad JSON, wrong value types) end up here.
            e.printStackTrace();
            status = 400;
            result = new ApiError(400, "bad_request").body;
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (status == 204) {
            ex.sendResponseHeaders(204, -1);
        } else {
            byte[] body = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, body.length);
            ex.getResponseBody().write(body);
        }
        ex.close();
    }

    /** Returns the response body, or null for 204 No Content. */
    private JsonElement route(HttpExchange ex, String method, String path, Device device) throws IOException {
        Matcher m;
        if (path.equals("/device.json")) {
            if (method.equals("GET")) {
                return gson.toJsonTree(device);
            }
            if (method.equals("PUT")) {
                Map<String, String> f = form(ex);
                device.token = f.get("token");
                device.os = f.get("os");
                return gson.toJsonTree(device);
            }
        } else if (path.equals("/positions.json")) {
            if (method.equals("GET")) {
                return gson.toJsonTree(device.positions.values());
            }
            if (method.equals("POST")) {
                return createPosition(device, json(ex));
            }
        } else if ((m = POSITION.matcher(path)).matches()) {
            Position position = findPosition(device, m.group(1));
            if (method.equals("PUT")) {
                return updatePosition(ex, device, position);
            }
            if (method.equals("DELETE")) {
                device.positions.remove(position.id);
                return null;
            }
        } else if ((m = FEATURES.matcher(path)).matches()) {
            if (method.equals("GET")) {
                return featureCollection(device, findPosition(device, m.group(1)));
            }
        } else if ((m = DETAILS.matcher(path)).matches()) {
            if (method.equals("GET")) {
                findPosition(device, m.group(1));
                return details(findFeature(Integer.parseInt(m.group(2))));
            }
        } else if (path.equals("/categories.json")) {
            if (method.equals("GET")) {
                JsonArray list = new JsonArray();
                for (JsonElement c : seed.getAsJsonArray("categories")) {
                    list.add(category(device, c.getAsJsonObject()));
                }
                return list;
            }
        } else if ((m = CATEGORY.matcher(path)).matches()) {
            if (method.equals("PUT")) {
                JsonObject category = findCategory(Integer.parseInt(m.group(1)));
                device.checked.put(category.get("id").getAsInt(), "true".equals(form(ex).get("checked")));
                return category(device, category);
            }
        } else if (path.equals("/report_topics.json")) {
            if (method.equals("GET")) {
                return seed.get("report_topics");
            }
        } else if (path.equals("/reports.json")) {
            if (method.equals("POST")) {
                return createReport(json(ex));
            }
        } else if (path.equals("/app.json")) {
            if (method.equals("GET")) {
                JsonObject about = new JsonObject();
                about.add("info", seed.get("about"));
                return about;
            }
        } else {
            throw new ApiError(404, "not_found");
        }
        throw new ApiError(405, "method_not_allowed");
    }

    private JsonElement createDevice(Map<String, String> f) {
        Device device = new Device();
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        device.auth_token = token.toString();
        device.app = f.get("app");
        device.os = f.get("os");
        device.token = f.get("token");
        devices.put(device.auth_token, device);
        return gson.toJsonTree(device);
    }

    private JsonElement createPosition(Device device, JsonObject body) {
        double lat = body.has("latitude") ? body.get("latitude").getAsDouble() : 0;
        double lon = body.has("longitude") ? body.get("longitude").getAsDouble() : 0;
        if (!inside(seed.getAsJsonArray("netherlands"), lon, lat)) {
            throw new ApiError(422, "outside_netherlands");
        }
        JsonObject gemeente = null;
        for (JsonElement g : seed.getAsJsonArray("gemeenten")) {
            if (inside(g.getAsJsonObject().getAsJsonArray("area"), lon, lat)) {
                gemeente = g.getAsJsonObject();
            }
        }
        if (gemeente == null) {
            throw new ApiError(422, "outside_gemeente");
        }
        if (!gemeente.get("customer").getAsBoolean()) {
            ApiError error = new ApiError(422, "outside_paying_gemeente");
            error.body.add("contact", gemeente.get("contact"));
            throw error;
        }
        Position position = new Position();
        position.id = String.valueOf(nextPositionId++);
        position.latitude = lat;
        position.longitude = lon;
        position.radius = body.has("radius") ? body.get("radius").getAsInt() : 0;
        position.address = body.has("address") ? body.get("address").getAsString() : null;
        position.updated_at = OffsetDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS).toString();
        device.positions.put(position.id, position);
        return gson.toJsonTree(position);
    }

    /** Either the form field mark_as_read=true, or a JSON Position body of which only radius is taken. */
    private JsonElement updatePosition(HttpExchange ex, Device device, Position position) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            if ("true".equals(form(ex).get("mark_as_read"))) {
                for (JsonElement f : featuresInRange(device, position)) {
                    position.readFeatureIds.add(f.getAsJsonObject().getAsJsonObject("properties").get("id").getAsInt());
                }
            }
        } else {
            JsonObject body = json(ex);
            if (body.has("radius")) {
                position.radius = body.get("radius").getAsInt();
            }
        }
        return gson.toJsonTree(position);
    }

    private JsonElement featureCollection(Device device, Position position) {
        JsonObject collection = new JsonObject();
        collection.addProperty("type", "FeatureCollection");
        collection.add("features", featuresInRange(device, position));
        return collection;
    }

    /** Seed features of a checked category within the position's radius, as GeoJSON Features. */
    private JsonArray featuresInRange(Device device, Position position) {
        JsonArray features = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("features")) {
            JsonObject f = e.getAsJsonObject();
            Boolean checked = device.checked.get(f.get("category_id").getAsInt());
            if (checked != null && !checked) {
                continue;
            }
            JsonObject geometry = f.getAsJsonObject("geometry");
            long distance = Math.round(distance(geometry.get("coordinates"), position.latitude, position.longitude));
            if (distance > position.radius) {
                continue;
            }
            JsonObject properties = new JsonObject();
            properties.add("id", f.get("id"));
            properties.add("name", f.get("name"));
            properties.add("category_id", f.get("category_id"));
            properties.add("published_at", f.get("published_at"));
            properties.addProperty("distance", distance);
            JsonObject feature = new JsonObject();
            feature.addProperty("type", "Feature");
            feature.add("geometry", geometry);
            feature.add("properties", properties);
            features.add(feature);
        }
        return features;
    }

    private JsonElement details(JsonObject f) {
        JsonObject category = findCategory(f.get("category_id").getAsInt());
        String link = seed.get("share_base").getAsString() + f.get("id").getAsInt();

        JsonArray fields = new JsonArray();
        fields.add(field("Titel", f.get("name").getAsString()));
        fields.add(field("Categorie", category.get("name").getAsString()));
        fields.add(field("Gepubliceerd", f.get("published_at").getAsString()));
        fields.add(field("Omschrijving", f.get("description").getAsString()));

        JsonArray buttons = new JsonArray();
        buttons.add(button("Bekijk de bekendmaking", "url", link));
        buttons.add(button("Meld een probleem", "report", f.get("id").getAsString()));

        JsonObject share = new JsonObject();
        share.addProperty("logo_url", iconUrl(category));
        share.addProperty("share_url", link);

        JsonObject details = new JsonObject();
        details.add("fields", fields);
        details.add("buttons", buttons);
        details.add("share", share);
        return details;
    }

    private static JsonObject field(String label, String value) {
        JsonObject field = new JsonObject();
        field.addProperty("label", label);
        field.addProperty("type", "text");
        field.addProperty("value", value);
        return field;
    }

    private static JsonObject button(String content, String type, String value) {
        JsonObject button = new JsonObject();
        button.addProperty("content", content);
        button.addProperty("type", type);
        button.addProperty("value", value);
        return button;
    }

    private JsonObject category(Device device, JsonObject seedCategory) {
        JsonObject category = seedCategory.deepCopy();
        category.addProperty("overlay_url", iconUrl(seedCategory));
        Boolean checked = device.checked.get(seedCategory.get("id").getAsInt());
        category.addProperty("checked", checked == null || checked);
        return category;
    }

    private String iconUrl(JsonObject category) {
        return url() + "icons/" + category.get("id").getAsInt() + ".png";
    }

    private JsonElement createReport(JsonObject body) {
        JsonObject topic = null;
        if (body.has("report_topic_id") && !body.get("report_topic_id").isJsonNull()) {
            String topicId = body.get("report_topic_id").getAsString();
            for (JsonElement t : seed.getAsJsonArray("report_topics")) {
                if (t.getAsJsonObject().get("id").getAsString().equals(topicId)) {
                    topic = t.getAsJsonObject();
                }
            }
        }
        boolean hasContent = body.has("content") && !body.get("content").isJsonNull()
                && !body.get("content").getAsString().trim().isEmpty();
        if (topic == null || !hasContent) {
            throw new ApiError(422, "invalid_report");
        }
        JsonObject report = new JsonObject();
        report.addProperty("id", String.valueOf(nextReportId++));
        report.addProperty("report_topic_id", topic.get("id").getAsString());
        report.add("content", body.get("content"));
        report.add("topic", topic);
        if (body.has("feature_id")) {
            report.add("feature_id", body.get("feature_id"));
        }
        return report;
    }

    private Position findPosition(Device device, String id) {
        Position position = device.positions.get(id);
        if (position == null) {
            throw new ApiError(404, "not_found");
        }
        return position;
    }

    private JsonObject findFeature(int id) {
        return findById(seed.getAsJsonArray("features"), id);
    }

    private JsonObject findCategory(int id) {
        return findById(seed.getAsJsonArray("categories"), id);
    }

    private static JsonObject findById(JsonArray list, int id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(404, "not_found");
    }

    private void sendIcon(HttpExchange ex, String id) throws IOException {
        InputStream in = ApiStubServer.class.getResourceAsStream("/apistub/icons/" + id + ".png");
        if (in == null) {
            throw new ApiError(404, "not_found");
        }
        byte[] png = readAll(in);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.length);
        ex.getResponseBody().write(png);
        ex.close();
    }

    // ---- geometry ----

    /** Ray casting point-in-polygon; ring is a list of [lon, lat]. */
    static boolean inside(JsonArray ring, double lon, double lat) {
        boolean inside = false;
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            double xi = ring.get(i).getAsJsonArray().get(0).getAsDouble();
            double yi = ring.get(i).getAsJsonArray().get(1).getAsDouble();
            double xj = ring.get(j).getAsJsonArray().get(0).getAsDouble();
            double yj = ring.get(j).getAsJsonArray().get(1).getAsDouble();
            if ((yi > lat) != (yj > lat) && lon < (xj - xi) * (lat - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }

    /**
     * Distance in metres from (lat, lon) to a GeoJSON geometry: the haversine distance to its
     * nearest vertex. For a Point that is the point itself; for MultiPoint, Polygon and
     * MultiPolygon every vertex of every point or ring (holes included) counts, so a position
     * inside a polygon gets the distance to the polygon's nearest corner, not 0.
     */
    static double distance(JsonElement coordinates, double lat, double lon) {
        JsonArray array = coordinates.getAsJsonArray();
        if (array.get(0).isJsonPrimitive()) {
            return haversine(lat, lon, array.get(1).getAsDouble(), array.get(0).getAsDouble());
        }
        double min = Double.MAX_VALUE;
        for (JsonElement e : array) {
            min = Math.min(min, distance(e, lat, lon));
        }
        return min;
    }

    static double haversine(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    // ---- request bodies ----

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    private static JsonObject json(HttpExchange ex) throws IOException {
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        JsonElement parsed = new JsonParser().parse(body);
        if (!parsed.isJsonObject()) {
            throw new ApiError(400, "bad_request");
        }
        return parsed.getAsJsonObject();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
