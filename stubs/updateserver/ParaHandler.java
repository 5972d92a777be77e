// Stand-in for the parameter (para) server: the batch update, the config files and packages of data/para, and the push token registration.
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
import java.util.ArrayList;
import java.util.List;

/**
 * The para server, answering from {@code catalog.json}: {@code {"duration": hours, "paras":[{"itemId", "version",
 * "compatibleVersion", "classify", "updatePriority", "maxUnpackTime", "maxRemindTime", "folder"}]}}, each folder
 * holding the files of its para package.
 * <ul>
 * <li>{@code POST /servicesupport/updateserver/batchUpdate} takes {@code {"configIdList":[{"updatePackageName",
 * "itemId", "versionInfo":{"type", "subtype", "version", "compatibleVersion"}}]}} and answers {@code {"duration",
 * "dataMap":{itemId:[{"ver", "downloadUrl", "isConfigFile":true}]}}} with, for each para, the newest catalog entry
 * above its version with its compatible version; "ver" is the version as a number (4 segments, each after the first
 * padded to 3 digits). A para the catalog doesn't know gets no entry; a request without a list gets HTTP 400.</li>
 * <li>{@code GET /para/files/<folder>/config.xml}: the config of a package (priority, {@code spath} "para.zip",
 * its SHA-256 and size, classify, version, limits); {@code GET /para/files/<folder>/para.zip}: the folder's files,
 * zipped.</li>
 * <li>{@code POST /servicesupport/register/registerDT.do}: keeps a push token registration ({@link
 * #getRegistrations()}) that names a token and a device, {@code {"resultcode":0}}; else {@code {"resultcode":1}}.</li>
 * </ul>
 */
public class ParaHandler implements HttpHandler {
    /**
     * Path of the batch update.
     */
    public static final String BATCH_UPDATE_PATH = "/servicesupport/updateserver/batchUpdate";

    /**
     * Path of the token registration.
     */
    public static final String REGISTER_PATH = "/servicesupport/register/registerDT.do";

    /**
     * Path under which the packages are served.
     */
    public static final String FILES_PATH = "/para/files/";

    private final File dataDir;

    private final List<JSONObject> registrations = new ArrayList<>();

    /**
     * A handler that answers from a catalog folder.
     *
     * @param dataDir the folder that holds catalog.json and the package folders
     */
    public ParaHandler(File dataDir) {
        this.dataDir = dataDir;
    }

    /**
     * The token registrations kept.
     *
     * @return their bodies
     */
    public synchronized List<JSONObject> getRegistrations() {
        return new ArrayList<>(registrations);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith(FILES_PATH)) {
                serveFile(exchange, path.substring(FILES_PATH.length()));
                return;
            }
            JSONObject request = new JSONObject(
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (REGISTER_PATH.equals(path)) {
                boolean isComplete = !request.optString("deviceToken").isEmpty()
                    && !request.optString("deviceId").isEmpty();
                if (isComplete) {
                    synchronized (this) {
                        registrations.add(request);
                    }
                }
                reply(exchange, 200, new JSONObject().put("resultcode", isComplete ? 0 : 1).toString(), "application/json");
            } else if (BATCH_UPDATE_PATH.equals(path)) {
                String baseUrl = "http://" + exchange.getRequestHeaders().getFirst("Host") + FILES_PATH;
                reply(exchange, 200, batchUpdate(request.getJSONArray("configIdList"), baseUrl).toString(),
                    "application/json");
            } else {
                reply(exchange, 404, "", null);
            }
        } catch (JSONException e) {
            reply(exchange, 400, "", null);
        }
    }

    private JSONObject catalog() throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(new File(dataDir, "catalog.json").toPath()),
            StandardCharsets.UTF_8));
    }

    private JSONObject batchUpdate(JSONArray paras, String baseUrl) throws IOException, JSONException {
        JSONObject catalog = catalog();
        JSONArray entries = catalog.getJSONArray("paras");
        JSONObject dataMap = new JSONObject();
        for (int i = 0; i < paras.length(); i++) {
            JSONObject para = paras.getJSONObject(i);
            JSONObject versionInfo = para.optJSONObject("versionInfo");
            long current = versionInfo == null ? 0L : number(versionInfo.optString("version"));
            String compatible = versionInfo == null ? "" : versionInfo.optString("compatibleVersion");
            JSONObject newest = null;
            for (int j = 0; j < entries.length(); j++) {
                JSONObject entry = entries.getJSONObject(j);
                long version = number(entry.getString("version"));
                if (entry.getString("itemId").equals(para.optString("itemId"))
                    && entry.optString("compatibleVersion").equals(compatible) && version > current
                    && (newest == null || version > number(newest.getString("version")))) {
                    newest = entry;
                }
            }
            if (newest != null) {
                JSONObject file = new JSONObject().put("ver", String.valueOf(number(newest.getString("version"))))
                    .put("downloadUrl", baseUrl + newest.getString("folder") + "/config.xml")
                    .put("isConfigFile", true);
                dataMap.put(newest.getString("itemId"), new JSONArray().put(file));
            }
        }
        return new JSONObject().put("duration", catalog.optInt("duration")).put("dataMap", dataMap);
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException, JSONException {
        int slash = name.indexOf('/');
        JSONObject entry = slash < 0 ? null : findEntry(name.substring(0, slash));
        String file = slash < 0 ? "" : name.substring(slash + 1);
        if (entry == null || !("para.zip".equals(file) || "config.xml".equals(file))) {
            reply(exchange, 404, "", null);
            return;
        }
        byte[] zip = PluginHandler.zip(new File(dataDir, entry.getString("folder")));
        if ("para.zip".equals(file)) {
            exchange.sendResponseHeaders(200, zip.length);
            try (OutputStream output = exchange.getResponseBody()) {
                output.write(zip);
            }
            return;
        }
        String config = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<config>\n"
            + "  <updatePriority>" + entry.optInt("updatePriority") + "</updatePriority>\n"
            + "  <spath>para.zip</spath>\n"
            + "  <sha256>" + PluginHandler.sha256(zip) + "</sha256>\n"
            + "  <size>" + zip.length + "</size>\n"
            + "  <classify>" + entry.optInt("classify") + "</classify>\n"
            + "  <para_version>" + number(entry.getString("version")) + "</para_version>\n"
            + "  <max_unpack_time>" + entry.optString("maxUnpackTime", "40") + "</max_unpack_time>\n"
            + "  <max_remind_time>" + entry.optString("maxRemindTime", "4") + "</max_remind_time>\n"
            + "</config>\n";
        reply(exchange, 200, config, "text/xml");
    }

    private JSONObject findEntry(String folder) throws IOException, JSONException {
        JSONArray entries = catalog().getJSONArray("paras");
        for (int i = 0; i < entries.length(); i++) {
            if (entries.getJSONObject(i).getString("folder").equals(folder)) {
                return entries.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * A version as the para protocol's number: its first four segments, each after the first padded to 3 digits.
     */
    static long number(String version) {
        String[] segments = version == null || version.isEmpty() ? new String[] {"0"} : version.split("\\.");
        StringBuilder digits = new StringBuilder(segments[0]);
        for (int i = 1; i < Math.min(segments.length, 4); i++) {
            digits.append(String.format("%03d", Integer.parseInt(segments[i])));
        }
        try {
            return Long.parseLong(digits.toString());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private static void reply(HttpExchange exchange, int status, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type + ";charset=UTF-8");
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(bytes);
        }
    }
}
