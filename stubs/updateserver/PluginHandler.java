// Stand-in for the plug-in server: answers GetPluginInfo from the catalog under data/plugin and serves the packages.
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The plug-in server. {@code POST /puc/versioncheck/service/v1/GetPluginInfo} takes the app's package and its
 * installed plug-ins ({@code applicationInfo{packageName, installedPluginInfoList[{pluginName,
 * curPluginVersionCode}]}}) and answers {@code {"status":0, "pluginInfoList":[...]}} with, for each installed
 * plug-in, the newest catalog entry above its version: the entry's fields, the package URL, its size and SHA-256
 * ({@code pluginPkgChecksum}) and the SHA-256 of the APK it installs ({@code pluginApkChecksum}). A plug-in or
 * app the catalog doesn't know gets no entry; a request without an app gets HTTP 400.
 * {@code GET /puc/files/<package>.zip} serves a package: the files of the catalog folder {@code <package>},
 * zipped. The catalog is {@code catalog.json}: {@code {"plugins":[{"packageName", "pluginName",
 * "pluginVersionCode", "package": folder, "apk": the APK file that the package installs, ...}]}}.
 */
public class PluginHandler implements HttpHandler {
    /**
     * Path of the version query.
     */
    public static final String INFO_PATH = "/puc/versioncheck/service/v1/GetPluginInfo";

    /**
     * Path under which the packages are served.
     */
    public static final String FILES_PATH = "/puc/files/";

    private final File dataDir;

    /**
     * A handler that answers from a catalog folder.
     *
     * @param dataDir the folder that holds catalog.json and the package folders
     */
    public PluginHandler(File dataDir) {
        this.dataDir = dataDir;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith(FILES_PATH) && path.endsWith(".zip")) {
                String name = path.substring(FILES_PATH.length(), path.length() - ".zip".length());
                File folder = new File(dataDir, name);
                if (name.contains("/") || name.contains("..") || !folder.isDirectory()) {
                    reply(exchange, 404, new byte[0], null);
                    return;
                }
                reply(exchange, 200, zip(folder), "application/zip");
                return;
            }
            JSONObject request = new JSONObject(
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject app = request.getJSONObject("applicationInfo");
            String baseUrl = "http://" + exchange.getRequestHeaders().getFirst("Host") + FILES_PATH;
            JSONObject answer = new JSONObject().put("status", 0).put("errMsg", "")
                .put("pluginInfoList", findNewer(app, baseUrl));
            reply(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
        } catch (JSONException e) {
            reply(exchange, 400, new byte[0], null);
        }
    }

    private JSONArray findNewer(JSONObject app, String baseUrl) throws IOException, JSONException {
        JSONArray entries = new JSONObject(new String(Files.readAllBytes(new File(dataDir, "catalog.json").toPath()),
            StandardCharsets.UTF_8)).getJSONArray("plugins");
        JSONArray installed = app.optJSONArray("installedPluginInfoList");
        JSONArray found = new JSONArray();
        for (int i = 0; installed != null && i < installed.length(); i++) {
            JSONObject plugin = installed.getJSONObject(i);
            JSONObject newest = null;
            for (int j = 0; j < entries.length(); j++) {
                JSONObject entry = entries.getJSONObject(j);
                String version = entry.getString("pluginVersionCode");
                if (app.optString("packageName").equals(entry.getString("packageName"))
                    && plugin.optString("pluginName").equals(entry.getString("pluginName"))
                    && VersionQueryHandler.compareVersions(version, plugin.optString("curPluginVersionCode", "0")) > 0
                    && (newest == null
                        || VersionQueryHandler.compareVersions(version, newest.getString("pluginVersionCode")) > 0)) {
                    newest = entry;
                }
            }
            if (newest != null) {
                found.put(describe(newest, baseUrl));
            }
        }
        return found;
    }

    private JSONObject describe(JSONObject entry, String baseUrl) throws IOException, JSONException {
        JSONObject detail = new JSONObject();
        for (Iterator<String> keys = entry.keys(); keys.hasNext();) {
            String key = keys.next();
            if (!"package".equals(key) && !"apk".equals(key)) {
                detail.put(key, entry.get(key));
            }
        }
        byte[] zip = zip(new File(dataDir, entry.getString("package")));
        return detail.put("pluginPackageUrl", baseUrl + entry.getString("package") + ".zip")
            .put("pluginPkgSize", zip.length)
            .put("pluginPkgChecksum", sha256(zip))
            .put("pluginApkChecksum", sha256(Files.readAllBytes(new File(dataDir, entry.getString("apk")).toPath())));
    }

    static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        File[] files = folder.listFiles(File::isFile);
        if (files == null) {
            throw new IOException("no package folder " + folder.getName());
        }
        Arrays.sort(files);
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File file : files) {
                ZipEntry entry = new ZipEntry(file.getName());
                entry.setTime(0L);
                zip.putNextEntry(entry);
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    static String sha256(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reply(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(body);
        }
    }
}
