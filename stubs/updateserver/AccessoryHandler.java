// Stand-in for the accessory update server: the version check and the files of each version, from the catalog data/accessory/.
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The accessory update server, under {@value #PATH}.
 * <ul>
 * <li>{@code POST /smartAccessory/v2/Check.action} with {@code {"rules":{"PackageName":..,"PackageVersionName":..}}}
 * answers {@code {"status":"0","autoPollingCycle":..,"components":[..]}} with the newest catalog version of the
 * package above the one named, its {@code url} the folder of its files; {@code {"status":"1"}} when the catalog
 * has nothing newer; HTTP 400 for a request without package or version.</li>
 * <li>{@code GET} or {@code POST /smartAccessory/files/<versionID>/<path>} answers the file
 * {@code data/accessory/<versionID>/<path>}, HTTP 404 when there is none.</li>
 * </ul>
 * The catalog is {@code data/accessory/catalog.json}: {@code {"components":[{"component":<package>,
 * "version":..,"versionID":..,"name":..,"description":..,"versionType":..}]}}.
 */
public class AccessoryHandler implements HttpHandler {
    /**
     * The path that the handler serves.
     */
    public static final String PATH = "/smartAccessory";

    private static final String FILES = PATH + "/files/";

    private static final String POLLING_CYCLE = "7";

    private final File folder;

    /**
     * A handler that answers from a catalog folder.
     *
     * @param folder the folder with catalog.json and a folder of files for each version
     */
    public AccessoryHandler(File folder) {
        this.folder = folder;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (path.startsWith(FILES)) {
            File file = new File(folder, path.substring(FILES.length()));
            boolean isInside = file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
            reply(exchange, isInside && file.isFile() ? 200 : 404, isInside && file.isFile()
                ? Files.readAllBytes(file.toPath()) : new byte[0]);
            return;
        }
        try {
            JSONObject rules = new JSONObject(new String(body, StandardCharsets.UTF_8)).getJSONObject("rules");
            String component = rules.optString("PackageName", "");
            String version = rules.optString("PackageVersionName", "");
            if (component.isEmpty() || version.isEmpty()) {
                reply(exchange, 400, new byte[0]);
                return;
            }
            JSONObject newer = VersionQueryHandler.findNewer(new File(folder, "catalog.json"), component, version);
            JSONObject answer = new JSONObject();
            if (newer == null) {
                answer.put("status", "1");
            } else {
                String host = exchange.getRequestHeaders().getFirst("Host");
                JSONObject found = new JSONObject(newer.toString());
                found.remove("component");
                found.put("url", "http://" + host + FILES + newer.getString("versionID") + "/");
                answer.put("status", "0").put("autoPollingCycle", POLLING_CYCLE)
                    .put("components", new JSONArray().put(found));
            }
            reply(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            reply(exchange, 400, new byte[0]);
        }
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(body);
        }
    }
}
