// Stand-in for the COTA servers: the version query, the file host of each version and the report server.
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
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;

/**
 * The COTA protocol under {@code /cota}, from the catalog {@code data/cota/}:
 * <ul>
 * <li>{@code POST /cota/query} with {@code {"rules":{"Type":"ATL","C_version":"<installed version>", ...}}}: the
 * catalog's entries of that type newer than the installed version (versions.json), each with its {@code url}
 * {@code <base>/cota/<versionID>/}: {@code {"status":"0","components":[...]}}, or {@code {"status":"1"}} when
 * there is none; HTTP 400 for a body that is no query. The old COTA's queries name the installed version
 * {@code P_version} (ATL, SU_*, COTA_PARA) or {@code O_version} (BTL, EUI) and the operator key in {@code IMSI},
 * RSA-encrypted with the key of {@code operator_key.pk8}: they get the entries of that {@code operator}, the queries
 * without an operator key the entries without one;</li>
 * <li>{@code GET /cota/<versionID>/full/<file>}: the version's filelist.xml, changelog.xml and package, 404 for
 * another file;</li>
 * <li>{@code POST /cota/report}: keeps the report ({@link #getReports()}) and answers {@code {"status":"0"}}.</li>
 * </ul>
 */
public class CotaHandler implements HttpHandler {
    private final File catalog;

    private final List<JSONObject> reports = Collections.synchronizedList(new ArrayList<>());

    /**
     * A handler on a catalog folder.
     *
     * @param catalog the folder (data/cota)
     */
    public CotaHandler(File catalog) {
        this.catalog = catalog;
    }

    /**
     * The reports received so far.
     *
     * @return a copy of the list
     */
    public List<JSONObject> getReports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/cota/query")) {
                reply(exchange, 200, query(readJson(exchange).getJSONObject("rules"), baseUrl(exchange)));
            } else if (path.equals("/cota/report")) {
                reports.add(readJson(exchange));
                reply(exchange, 200, new JSONObject().put("status", "0"));
            } else {
                serveFile(exchange, path.substring("/cota/".length()));
            }
        } catch (JSONException e) {
            reply(exchange, 400, null);
        }
    }

    private JSONObject query(JSONObject rules, String baseUrl) throws IOException, JSONException {
        String type = rules.getString("Type");
        String installed = rules.optString("P_version", rules.optString("O_version", rules.optString("C_version", "")));
        String operator = operatorOf(rules);
        JSONArray entries = new JSONObject(new String(Files.readAllBytes(new File(catalog, "versions.json").toPath()),
                StandardCharsets.UTF_8)).getJSONArray("components");
        JSONArray found = new JSONArray();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            if (type.equals(entry.getString("Type")) && operator.equals(entry.optString("operator"))
                    && VersionQueryHandler.compareVersions(entry.getString("version"), installed) > 0) {
                JSONObject component = new JSONObject(entry.toString());
                component.remove("Type");
                component.put("url", baseUrl + "/cota/" + entry.getString("versionID") + "/");
                found.put(component);
            }
        }
        JSONObject answer = new JSONObject().put("status", found.length() > 0 ? "0" : "1");
        return found.length() > 0 ? answer.put("components", found) : answer;
    }

    private String operatorOf(JSONObject rules) throws IOException {
        if (rules.optString("IMSI").isEmpty()) {
            return "";
        }
        try {
            byte[] key = Base64.getDecoder().decode(new String(Files.readAllBytes(
                    new File(catalog, "operator_key.pk8").toPath()), StandardCharsets.US_ASCII).trim());
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(rules.getString("IMSI"))),
                    StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException | JSONException e) {
            return "?";
        }
    }

    private void serveFile(HttpExchange exchange, String relative) throws IOException {
        File file = new File(catalog, relative);
        if (!relative.contains("/full/") || !file.isFile()) {
            reply(exchange, 404, null);
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(body);
        }
    }

    private static JSONObject readJson(HttpExchange exchange) throws IOException, JSONException {
        return new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static String baseUrl(HttpExchange exchange) {
        return "http://" + exchange.getLocalAddress().getAddress().getHostAddress() + ":"
                + exchange.getLocalAddress().getPort();
    }

    private static void reply(HttpExchange exchange, int status, JSONObject answer) throws IOException {
        byte[] body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(body);
        }
    }
}
