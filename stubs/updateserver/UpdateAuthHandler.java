// Stand-in for the update-authorisation server: authorises the versions that its catalog lists.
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
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * The update authorisation. The request is JSON {@code {"deviceId":..,"versions":[version ids]}}. When the catalog
 * ({@code {"authorised":[version ids]}}) lists every version asked for, the answer is
 * {@code {"status":0,"token":..}}, the token being the SHA-256 of the device id and the versions; otherwise it is
 * {@code {"status":1,"refused":[the versions not listed]}}. A request that is no such JSON gets HTTP 400.
 */
public class UpdateAuthHandler implements HttpHandler {
    /**
     * Answer status: authorised.
     */
    public static final int STATUS_AUTHORISED = 0;

    /**
     * Answer status: refused.
     */
    public static final int STATUS_REFUSED = 1;

    private final File catalog;

    /**
     * A handler that answers from a catalog file.
     *
     * @param catalog the catalog file
     */
    public UpdateAuthHandler(File catalog) {
        this.catalog = catalog;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        int code = 200;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
                StandardCharsets.UTF_8));
            JSONArray versions = request.getJSONArray("versions");
            JSONArray authorised = new JSONObject(new String(Files.readAllBytes(catalog.toPath()),
                StandardCharsets.UTF_8)).getJSONArray("authorised");
            List<String> known = new ArrayList<>();
            for (int i = 0; i < authorised.length(); i++) {
                known.add(authorised.getString(i));
            }
            JSONArray refused = new JSONArray();
            StringBuilder signed = new StringBuilder(request.optString("deviceId", ""));
            for (int i = 0; i < versions.length(); i++) {
                signed.append(':').append(versions.getString(i));
                if (!known.contains(versions.getString(i))) {
                    refused.put(versions.getString(i));
                }
            }
            if (versions.length() > 0 && refused.length() == 0) {
                answer = new JSONObject().put("status", STATUS_AUTHORISED).put("token", sha256(signed.toString()));
            } else {
                answer = new JSONObject().put("status", STATUS_REFUSED).put("refused", refused);
            }
        } catch (JSONException e) {
            answer = new JSONObject();
            code = 400;
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(body);
        }
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
