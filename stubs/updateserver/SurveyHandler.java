// Stand-in for the ROM survey server (CCPC NPS survey service): hands out the survey of a country and takes its answers.
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The survey protocol, under {@link #PATH}: requests are JSON POSTs, replies JSON with a "resCode" ("0" for success).
 * <ul>
 * <li>{@code getSurveyV2/1} with the device's {@code countryCode}: {@code {"resCode":"0","surveyID":..,
 * "surveyContent":{..}}} from the first catalog survey that lists the country, {@code {"resCode":"1"}} ("no survey")
 * when none does.</li>
 * <li>{@code submitSurveyV2/1} with {@code surveyID} and {@code answers} (a JSON array, as text, of
 * {@code {"questionId","answer"}}): the answers are kept ({@link #getSubmissions()}) and the reply is
 * {@code {"resCode":"0"}}; an unknown survey gets {@code {"resCode":"1"}}, answers that aren't such an array HTTP 400.</li>
 * </ul>
 * The catalog file is {@code {"surveys":[{"surveyID":..,"countries":[..],"surveyContent":{..}}, ...]}}.
 */
public class SurveyHandler implements HttpHandler {
    /**
     * Path that the survey requests start with.
     */
    public static final String PATH = "/secured/CCPC/EN/ccpcnps/";

    private final File catalog;

    private final List<JSONObject> submissions = new CopyOnWriteArrayList<>();

    /**
     * A handler that answers from a catalog file.
     *
     * @param catalog the catalog file
     */
    public SurveyHandler(File catalog) {
        this.catalog = catalog;
    }

    /**
     * The answers received so far, each the submit request's body with "answers" parsed into an array.
     *
     * @return the submissions, oldest first
     */
    public List<JSONObject> getSubmissions() {
        return new ArrayList<>(submissions);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            JSONObject request = new JSONObject(
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (path.endsWith("/getSurveyV2/1")) {
                JSONObject survey = findSurvey(true, request.optString("countryCode"));
                VersionQueryHandler.reply(exchange, 200, survey == null ? result("1")
                    : result("0").put("surveyID", survey.getString("surveyID"))
                        .put("surveyContent", survey.getJSONObject("surveyContent")));
            } else if (path.endsWith("/submitSurveyV2/1")) {
                JSONArray answers = new JSONArray(request.getString("answers"));
                for (int i = 0; i < answers.length(); i++) {
                    answers.getJSONObject(i).getString("questionId");
                    answers.getJSONObject(i).getString("answer");
                }
                if (findSurvey(false, request.optString("surveyID")) == null) {
                    VersionQueryHandler.reply(exchange, 200, result("1"));
                    return;
                }
                submissions.add(request.put("answers", answers));
                VersionQueryHandler.reply(exchange, 200, result("0"));
            } else {
                VersionQueryHandler.reply(exchange, 404, null);
            }
        } catch (JSONException e) {
            VersionQueryHandler.reply(exchange, 400, null);
        }
    }

    private static JSONObject result(String resCode) throws JSONException {
        return new JSONObject().put("resCode", resCode);
    }

    /**
     * The first catalog survey that lists a country, or that has an id.
     *
     * @param byCountry true to look for a country, false for a survey id
     * @param value the country code or the survey id
     * @return the survey, or null
     */
    private JSONObject findSurvey(boolean byCountry, String value) throws IOException, JSONException {
        JSONArray surveys = new JSONObject(new String(Files.readAllBytes(catalog.toPath()), StandardCharsets.UTF_8))
            .getJSONArray("surveys");
        for (int i = 0; i < surveys.length(); i++) {
            JSONObject survey = surveys.getJSONObject(i);
            if (byCountry ? lists(survey.getJSONArray("countries"), value)
                : value.equals(survey.getString("surveyID"))) {
                return survey;
            }
        }
        return null;
    }

    private static boolean lists(JSONArray list, String value) {
        for (int i = 0; i < list.length(); i++) {
            if (value.equals(list.optString(i))) {
                return true;
            }
        }
        return false;
    }
}
