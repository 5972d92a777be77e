// Stand-in for the update servers' version query: answers from a catalog file what is newer than the version asked about.
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The generic version query. The request names a component and its current version, in the query string
 * ({@code ?component=X&version=Y}) or in a JSON body ({@code {"component":"X","version":"Y"}}). The reply is
 * JSON: {@code {"status":0, ...the newest catalog entry}} when the catalog holds a newer version of the
 * component, {@code {"status":1}} ("no new version") when it doesn't, HTTP 400 when the request lacks a name
 * or version. The catalog file is {@code {"components":[{"component":..,"version":.., ...}, ...]}}.
 */
public class VersionQueryHandler implements HttpHandler {
    /**
     * Reply status: a newer version is in the catalog.
     */
    public static final int STATUS_NEW_VERSION = 0;

    /**
     * Reply status: no newer version.
     */
    public static final int STATUS_NO_NEW_VERSION = 1;

    private final File catalog;

    /**
     * A handler that answers from a catalog file.
     *
     * @param catalog the catalog file
     */
    public VersionQueryHandler(File catalog) {
        this.catalog = catalog;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> request = readRequest(exchange);
            String component = request.get("component");
            String version = request.get("version");
            if (component == null || version == null) {
                reply(exchange, 400, new JSONObject().put("error", "component and version are needed"));
                return;
            }
            JSONObject newer = findNewer(catalog, component, version);
            JSONObject answer = newer == null ? new JSONObject() : new JSONObject(newer.toString());
            answer.put("status", newer == null ? STATUS_NO_NEW_VERSION : STATUS_NEW_VERSION);
            reply(exchange, 200, answer);
        } catch (JSONException e) {
            reply(exchange, 400, null);
        }
    }

    /**
     * The newest catalog entry of a component above a version.
     *
     * @param catalog the catalog file
     * @param component the component
     * @param version its current version
     * @return the entry, or null when the catalog has nothing newer
     * @throws IOException when the catalog can't be read
     * @throws JSONException when the catalog is not valid
     */
    public static JSONObject findNewer(File catalog, String component, String version)
        throws IOException, JSONException {
        JSONArray entries = new JSONObject(new String(Files.readAllBytes(catalog.toPath()), StandardCharsets.UTF_8))
            .getJSONArray("components");
        JSONObject newest = null;
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            String entryVersion = entry.getString("version");
            if (component.equals(entry.getString("component")) && compareVersions(entryVersion, version) > 0
                && (newest == null || compareVersions(entryVersion, newest.getString("version")) > 0)) {
                newest = entry;
            }
        }
        return newest;
    }

    /**
     * Compares versions by their runs of digits, left to right ("1.0.10" is above "1.0.9").
     *
     * @param first a version
     * @param second another version
     * @return below 0, 0 or above 0 as first is older, equal or newer
     */
    public static int compareVersions(String first, String second) {
        String[] a = first.replaceAll("^\\D+", "").split("\\D+");
        String[] b = second.replaceAll("^\\D+", "").split("\\D+");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length && !a[i].isEmpty() ? Long.parseLong(a[i]) : 0L;
            long y = i < b.length && !b[i].isEmpty() ? Long.parseLong(b[i]) : 0L;
            if (x != y) {
                return Long.compare(x, y);
            }
        }
        return 0;
    }

    /**
     * The parameters of a request's query string, decoded.
     *
     * @param exchange the request
     * @return name to value, empty without a query
     */
    static Map<String, String> readQuery(HttpExchange exchange) {
        Map<String, String> request = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                request.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return request;
    }

    private static Map<String, String> readRequest(HttpExchange exchange) throws IOException, JSONException {
        Map<String, String> request = readQuery(exchange);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (!body.isEmpty()) {
            JSONObject json = new JSONObject(body);
            for (String key : new String[] {"component", "version"}) {
                if (json.has(key)) {
                    request.put(key, json.getString(key));
                }
            }
        }
        return request;
    }

    /**
     * Sends a JSON reply; no body for a null answer.
     *
     * @param exchange the request
     * @param status the HTTP status
     * @param answer the reply, or null
     * @throws IOException when the reply can't be sent
     */
    static void reply(HttpExchange exchange, int status, JSONObject answer) throws IOException {
        byte[] body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(body);
        }
    }
}
