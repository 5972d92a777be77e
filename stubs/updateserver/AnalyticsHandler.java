// Stand-in for the HiAnalytics collector: takes gzip-compressed JSON reports and keeps them.
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * The collector's report paths under {@value #PATH} ({@code hmshioperqrt}, {@code hmshimaintqrt}, {@code common2},
 * {@code hmshioperbatch}). A report is a POST with the headers App-Id, servicetag and Request-Id and a gzip-compressed
 * JSON body that has an "events" array; it is kept (see {@link #getReports}) and answered {@code {"result":0}}.
 * Anything else gets HTTP 400.
 */
public class AnalyticsHandler implements HttpHandler {
    /**
     * Path of the report paths.
     */
    public static final String PATH = "/common/";

    private final List<Report> reports = new ArrayList<>();

    /**
     * A report that the collector took.
     */
    public static final class Report {
        /**
         * The path after {@value #PATH}, such as "hmshioperqrt".
         */
        public final String kind;

        /**
         * The App-Id header.
         */
        public final String appId;

        /**
         * The servicetag header.
         */
        public final String serviceTag;

        /**
         * The report's body.
         */
        public final JSONObject body;

        Report(String kind, String appId, String serviceTag, JSONObject body) {
            this.kind = kind;
            this.appId = appId;
            this.serviceTag = serviceTag;
            this.body = body;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String appId = exchange.getRequestHeaders().getFirst("App-Id");
        String serviceTag = exchange.getRequestHeaders().getFirst("servicetag");
        if (!"POST".equals(exchange.getRequestMethod()) || appId == null || serviceTag == null
            || exchange.getRequestHeaders().getFirst("Request-Id") == null) {
            VersionQueryHandler.reply(exchange, 400, null);
            return;
        }
        try (InputStream body = new GZIPInputStream(exchange.getRequestBody())) {
            JSONObject json = new JSONObject(new String(body.readAllBytes(), StandardCharsets.UTF_8));
            json.getJSONArray("events");
            synchronized (reports) {
                reports.add(new Report(exchange.getRequestURI().getPath().substring(PATH.length()), appId, serviceTag,
                    json));
            }
            VersionQueryHandler.reply(exchange, 200, new JSONObject().put("result", 0));
        } catch (IOException | JSONException e) {
            VersionQueryHandler.reply(exchange, 400, null);
        }
    }

    /**
     * The reports taken so far.
     *
     * @return a copy of them, oldest first
     */
    public List<Report> getReports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }
}
