// Stand-in for the route service (GRS): answers a route query from its catalog, with addresses on this server.
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * The route query {@code GET /grs/v3/routeby?appName=..&ser_country=..}: the routes of the catalog
 * ({@code {"cacheExpireTime": s, "routes": [{"appName", "countries": [..], "services": {service: {key: url}}}]}})
 * for the app and the service country, "{base}" in an address standing for this server's address. The answer is
 * {@code {"isSuccess":1,"services":{..},"cacheExpireTime":s}}, or {@code {"isSuccess":2}} when the catalog has no
 * route of the app for that country; a query without an app name gets HTTP 400.
 */
public class GrsHandler implements HttpHandler {
    /**
     * Path of the route query.
     */
    public static final String PATH = "/grs/v3/routeby";

    private final File catalog;

    /**
     * A route service that answers from a catalog file.
     *
     * @param catalog the catalog
     */
    public GrsHandler(File catalog) {
        this.catalog = catalog;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = VersionQueryHandler.readQuery(exchange);
        String appName = query.get("appName");
        if (appName == null || appName.isEmpty()) {
            VersionQueryHandler.reply(exchange, 400, null);
            return;
        }
        String base = (exchange instanceof HttpsExchange ? "https://" : "http://")
            + exchange.getRequestHeaders().getFirst("Host");
        try {
            JSONObject routes = new JSONObject(new String(Files.readAllBytes(catalog.toPath()),
                StandardCharsets.UTF_8));
            JSONObject services = find(routes.getJSONArray("routes"), appName, query.get("ser_country"), base);
            JSONObject answer = new JSONObject().put("isSuccess", services == null ? 2 : 1);
            if (services != null) {
                answer.put("services", services).put("cacheExpireTime", routes.getLong("cacheExpireTime"));
            }
            VersionQueryHandler.reply(exchange, 200, answer);
        } catch (JSONException e) {
            VersionQueryHandler.reply(exchange, 500, null);
        }
    }

    private static JSONObject find(JSONArray routes, String appName, String country, String base)
        throws JSONException {
        for (int i = 0; i < routes.length(); i++) {
            JSONObject route = routes.getJSONObject(i);
            JSONArray countries = route.getJSONArray("countries");
            for (int j = 0; j < countries.length(); j++) {
                if (appName.equals(route.getString("appName")) && countries.getString(j).equals(country)) {
                    return new JSONObject(route.getJSONObject("services").toString().replace("{base}", base));
                }
            }
        }
        return null;
    }
}
