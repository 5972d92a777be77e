// Stand-in for the update check servers: BL/HOTA/COTA queries, enterprise ID and version files, from a catalog.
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
 * The update check protocol, under {@link #PATH}. The catalog ({@code data/check/catalog.json}) lists, per device
 * model, the HOTA versions (each with its base/cust/preload versions, packages, changelog package and rules), the
 * COTA versions and the enterprise versions, and which enterprise a device serial belongs to.
 * <ul>
 * <li>POST /check/bl: the baseline check (JSON of BlRequest). Answers the HOTA lane (1) with the newest HOTA
 * version above the device's base version, and the COTA lane (2) with the newest COTA version above its COTA
 * version (only the COTA lane for updateAction "cotaInitial"; for "cloudromExt" the HOTA lane of the version whose
 * base is the one asked for, that is the version that its cloud-ROM packages belong to). Status "0" when a lane has a
 * new version, else "1" (also for an unknown device).</li>
 * <li>POST /check/hota: the HOTA query of enterprise packages (JSON of HotaRequest): the enterprise's versions
 * above the device's enterprise version, "1" when none.</li>
 * <li>POST /check/enterpriseid: {"deviceId"} gives {"enterpriseId"}, "" for an unknown device.</li>
 * <li>GET /check/files/&lt;versionId&gt;/full/filelist.xml: the file list of a catalog package (with its
 * "cloudRoms", the cloud-ROM package descriptions that it names); any other file
 * under /check/files/ comes from {@code data/check/files/} (notify custom, welcome, OH policy, changelog,
 * enterprise statement), 404 when missing.</li>
 * </ul>
 */
public class CheckHandler implements HttpHandler {
    /**
     * The protocol's path.
     */
    public static final String PATH = "/check";

    private static final String FILE_LIST = "/full/filelist.xml";

    private final File dataDir;

    /**
     * A handler that answers from the catalog in {@code data/check}.
     *
     * @param dataDir the server's data folder ({@link UpdateServer#getDataDir()})
     */
    public CheckHandler(File dataDir) {
        this.dataDir = new File(dataDir, "check");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PATH.length());
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + PATH + "/files/";
        try {
            JSONObject catalog = new JSONObject(read(new File(dataDir, "catalog.json")));
            if (path.startsWith("/files/") && path.endsWith(FILE_LIST)) {
                String versionId = path.substring("/files/".length(), path.length() - FILE_LIST.length());
                JSONObject pkg = findPackage(catalog, versionId);
                reply(exchange, pkg == null ? 404 : 200, pkg == null ? "" : fileList(pkg));
            } else if (path.startsWith("/files/")) {
                File file = new File(dataDir, path.substring(1));
                reply(exchange, file.isFile() ? 200 : 404, file.isFile() ? read(file) : "");
            } else {
                JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8));
                reply(exchange, 200, answer(path, catalog, request, base).toString());
            }
        } catch (JSONException | IndexOutOfBoundsException e) {
            reply(exchange, 400, "");
        }
    }

    private static JSONObject answer(String path, JSONObject catalog, JSONObject request, String base)
        throws JSONException {
        switch (path) {
            case "/bl":
                return blCheck(catalog, request, base);
            case "/hota":
                return hotaCheck(catalog, request, base);
            case "/enterpriseid":
                JSONObject enterprises = catalog.getJSONObject("enterprises");
                return new JSONObject().put("enterpriseId", enterprises.optString(request.optString("deviceId")));
            default:
                throw new JSONException("unknown check " + path);
        }
    }

    private static JSONObject blCheck(JSONObject catalog, JSONObject request, String base) throws JSONException {
        JSONObject rules = request.getJSONObject("commonRules");
        String device = rules.optString("devModel");
        String updateAction = rules.optString("updateAction");
        JSONArray results = new JSONArray();
        JSONArray versionInfos = new JSONArray();
        if ("cloudromExt".equals(updateAction)) {
            JSONObject hota = findSame(catalog.getJSONArray("hota"), device, ruleVersion(request, "2"));
            if (hota != null) {
                results.put(laneResult(1, hota, versionInfos, base));
            }
        } else if (!"cotaInitial".equals(updateAction)) {
            JSONObject hota = findNewer(catalog.getJSONArray("hota"), device, "base", ruleVersion(request, "2"));
            if (hota != null) {
                results.put(laneResult(1, hota, versionInfos, base));
            }
        }
        JSONObject cota = findNewer(catalog.getJSONArray("cota"), device, "cota", ruleVersion(request, "5"));
        if (cota != null) {
            results.put(laneResult(2, cota, versionInfos, base));
        }
        return new JSONObject().put("status", results.length() > 0 ? "0" : "1").put("checkResults", results)
            .put("versionInfos", versionInfos);
    }

    private static JSONObject laneResult(int lane, JSONObject version, JSONArray versionInfos, String base)
        throws JSONException {
        JSONArray targets = new JSONArray();
        JSONArray updatePackages = new JSONArray();
        String[] types = {"", "", "base", "cust", "preload"};
        JSONArray packages = version.getJSONArray("packages");
        for (int i = 0; i < packages.length(); i++) {
            JSONObject pkg = packages.getJSONObject(i);
            int type = pkg.getInt("versionPackageType");
            updatePackages.put(new JSONObject().put("versionId", pkg.getString("versionId"))
                .put("versionPackageType", type).put("packageIndex", i));
            versionInfos.put(versionInfo(pkg.getString("versionId"), version.getString("versionNumber"), base));
        }
        for (int type = 2; type < types.length; type++) {
            if (version.has(types[type])) {
                targets.put(new JSONObject().put("versionPackageType", type)
                    .put("versionNumber", version.getString(types[type])));
            }
        }
        JSONObject result = new JSONObject().put("blLaneType", lane).put("status", 0)
            .put("targetBlComponents", targets).put("updatePackages", updatePackages)
            .put("blVersionInfo", new JSONObject().put("targetBlVersionNumber", version.getString("versionNumber")))
            .put("ruleAttr", version.optJSONObject("ruleAttr") == null ? new JSONObject()
                : version.getJSONObject("ruleAttr"))
            .put("pollingPeriod", version.optInt("pollingPeriod"));
        if (version.has("changelog")) {
            result.put("descriptPackageId", version.getString("changelog"));
            versionInfos.put(versionInfo(version.getString("changelog"), version.getString("versionNumber"), base));
        }
        return result;
    }

    private static JSONObject hotaCheck(JSONObject catalog, JSONObject request, String base) throws JSONException {
        JSONObject rules = request.getJSONObject("commonRules");
        String firmware = request.getJSONArray("versionPackageRules").getJSONObject(0).getJSONObject("rules")
            .optString("FirmWare");
        JSONArray components = new JSONArray();
        JSONArray enterprises = catalog.getJSONArray("enterprise");
        for (int i = 0; i < enterprises.length(); i++) {
            JSONObject version = enterprises.getJSONObject(i);
            if (version.getString("device").equals(rules.optString("DeviceName"))
                && version.getString("enterpriseId").equals(rules.optString("enterprise"))
                && VersionQueryHandler.compareVersions(version.getString("version"), firmware) > 0) {
                components.put(new JSONObject().put("name", version.getString("version"))
                    .put("version", version.getString("version")).put("versionID", version.getString("versionId"))
                    .put("url", base + version.getString("versionId") + "/").put("size", version.optString("size")));
            }
        }
        return new JSONObject().put("status", components.length() > 0 ? "0" : "1").put("components", components);
    }

    private static String ruleVersion(JSONObject request, String type) throws JSONException {
        JSONArray rules = request.optJSONArray("versionPackageRules");
        for (int i = 0; rules != null && i < rules.length(); i++) {
            if (type.equals(rules.getJSONObject(i).optString("versionPackageType"))) {
                return rules.getJSONObject(i).optString("versionNumber");
            }
        }
        return null;
    }

    private static JSONObject findNewer(JSONArray versions, String device, String key, String current)
        throws JSONException {
        if (current == null) {
            return null;
        }
        JSONObject newest = null;
        for (int i = 0; i < versions.length(); i++) {
            JSONObject version = versions.getJSONObject(i);
            if (version.getString("device").equals(device)
                && VersionQueryHandler.compareVersions(version.getString(key), current) > 0
                && (newest == null || VersionQueryHandler.compareVersions(version.getString(key),
                newest.getString(key)) > 0)) {
                newest = version;
            }
        }
        return newest;
    }

    private static JSONObject findSame(JSONArray versions, String device, String base) throws JSONException {
        for (int i = 0; i < versions.length(); i++) {
            JSONObject version = versions.getJSONObject(i);
            if (version.getString("device").equals(device) && version.getString("base").equals(base)) {
                return version;
            }
        }
        return null;
    }

    private static JSONObject versionInfo(String versionId, String versionNumber, String base) throws JSONException {
        return new JSONObject().put("versionId", versionId).put("url", base + versionId + "/")
            .put("versionNumber", versionNumber).put("storageType", 1);
    }

    private static JSONObject findPackage(JSONObject catalog, String versionId) throws JSONException {
        for (String section : new String[] {"hota", "cota", "enterprise"}) {
            JSONArray versions = catalog.getJSONArray(section);
            for (int i = 0; i < versions.length(); i++) {
                JSONObject version = versions.getJSONObject(i);
                JSONArray packages = version.optJSONArray("packages");
                for (int j = 0; packages != null && j < packages.length(); j++) {
                    if (packages.getJSONObject(j).getString("versionId").equals(versionId)) {
                        return packages.getJSONObject(j);
                    }
                }
                if (versionId.equals(version.optString("versionId"))) {
                    return version;
                }
            }
        }
        return null;
    }

    private static String fileList(JSONObject pkg) throws JSONException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>");
        xml.append("<vendorInfo name=\"").append(pkg.optString("vendor", "base")).append("\"/>");
        for (String key : new String[] {"enterprisePackageType", "enterpriseStatementVersion"}) {
            if (pkg.has(key)) {
                xml.append('<').append(key).append('>').append(pkg.get(key)).append("</").append(key).append('>');
            }
        }
        JSONArray cloudRoms = pkg.optJSONArray("cloudRoms");
        for (int i = 0; cloudRoms != null && i < cloudRoms.length(); i++) {
            xml.append(i == 0 ? "<cloudRoms><cloudRom>" : "<cloudRom>");
            JSONObject cloudRom = cloudRoms.getJSONObject(i);
            for (String key : new String[] {"name", "xmlName", "subPath", "timeStamp", "extType"}) {
                xml.append('<').append(key).append('>').append(cloudRom.get(key)).append("</").append(key).append('>');
            }
            xml.append(i == cloudRoms.length() - 1 ? "</cloudRom></cloudRoms>" : "</cloudRom>");
        }
        xml.append("<files>");
        JSONArray files = pkg.getJSONArray("files");
        for (int i = 0; i < files.length(); i++) {
            JSONObject file = files.getJSONObject(i);
            xml.append("<file>");
            for (String key : new String[] {"spath", "dpath", "sha256", "size", "packageName", "operation"}) {
                if (file.has(key)) {
                    xml.append('<').append(key).append('>').append(file.get(key)).append("</").append(key).append('>');
                }
            }
            xml.append("</file>");
        }
        return xml.append("</files></root>").toString();
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(bytes);
        }
    }
}
