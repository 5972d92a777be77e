/*
 * Parses a survey-fetch JSON response into a NewVersionInfo holding status, survey id, descriptive
 * texts, picture URL and a question list. buildNewVersionInfo checks resCode, stores the survey id
 * in shared preferences, and hands the "surveyContent" object to parseBasicFields and
 * parseQuestions. A parse failure or a non-zero resCode leaves the status at -1, so callers test
 * getStatus() against STATUS_HAS_NEW_VERSION (0). Question options are flattened into one string
 * of "name&remark#" segments rather than kept as a list.
 */
package com.huawei.android.torbenex.romsurvey.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.torbenex.romsurvey.datasource.SharedPreferencesUtil;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RomSurveyXmlManager {
    private static final String KEY_PICTURE_URL = "pictureUrl";

    private RomSurveyXmlManager() {
    }

    /**
     * Status ends as -1 for an empty response, a non-zero resCode, malformed JSON or a non-numeric
     * resCode, and as 0 otherwise. Fields set before an exception keep their values while the
     * status is reset to -1. The survey id is written to preferences as soon as it is read, so it
     * persists even if parsing surveyContent later fails.
     */
    public static NewVersionInfo buildNewVersionInfo(String response, Context context) {
        NewVersionInfo newVersionInfo = new NewVersionInfo();
        if (TextUtils.isEmpty(response)) {
            newVersionInfo.setStatus(-1);
            TorbeNexLog.error("SURV_OUC", "buildNewVersionInfo newVersionInfoStr empty");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(response);
                newVersionInfo.setStatus(Integer.parseInt(jsonObject.getString("resCode")));
                if (newVersionInfo.getStatus() == 0) {
                    // Runs before setSurveyId and before any field is read from the content.
                    SharedPreferencesUtil.init(context);
                    if (jsonObject.has("surveyID")) {
                        String surveyId = jsonObject.getString("surveyID");
                        SharedPreferencesUtil.setSurveyId(context, surveyId);
                        newVersionInfo.setSurveyId(surveyId);
                    }
                    if (jsonObject.has("surveyContent")) {
                        JSONObject surveyContent = jsonObject.getJSONObject("surveyContent");
                        parseBasicFields(context, newVersionInfo, surveyContent);
                        if (surveyContent.has("questions")) {
                            parseQuestions(context, newVersionInfo, surveyContent);
                        }
                    }
                } else {
                    // Collapses any non-zero resCode to -1, so the server's own code is not kept.
                    newVersionInfo.setStatus(-1);
                    TorbeNexLog.error("SURV_OUC", "server response is Exception");
                }
            } catch (JSONException | NumberFormatException e) {
                // The multi-catch shares one handler; the instanceof check only chooses which log
                // line to write.
                if (e instanceof JSONException) {
                    TorbeNexLog.error("SURV_OUC", "UserSurveyXmlManager buildNewVersionInfoXML Exception");
                } else {
                    TorbeNexLog.error("SURV_OUC",
                            "UserSurveyXmlManager buildNewVersionInfoXML:" + e.getMessage());
                }
                newVersionInfo.setStatus(-1);
            }
        }
        return newVersionInfo;
    }

    /**
     * Copies each field only when its key is present, so absent keys keep the defaults: null for
     * title and both descriptions, and "" for pictureUrl.
     */
    private static void parseBasicFields(Context context, NewVersionInfo newVersionInfo, JSONObject surveyContent)
            throws JSONException {
        if (surveyContent.has("title")) {
            newVersionInfo.setTitle(surveyContent.getString("title"));
        }
        if (surveyContent.has("startDesc")) {
            newVersionInfo.setStartDesc(surveyContent.getString("startDesc"));
        }
        if (surveyContent.has("endDesc")) {
            newVersionInfo.setEndDesc(surveyContent.getString("endDesc"));
        }
        if (surveyContent.has(KEY_PICTURE_URL)) {
            newVersionInfo.setPictureUrl(surveyContent.getString(KEY_PICTURE_URL));
        }
    }

    /**
     * An empty "questions" array leaves getQuestions() null rather than an empty list, and
     * questions are only added when the list was created. Type, subTitle and question text are
     * trimmed; id and pictureUrl are kept as given.
     */
    private static void parseQuestions(Context context, NewVersionInfo newVersionInfo, JSONObject surveyContent)
            throws JSONException {
        JSONArray questionArray = surveyContent.getJSONArray("questions");
        int length = questionArray.length();
        if (!(length == 0)) {
            // The add at the end of each iteration relies on this list being non-null.
            newVersionInfo.setQuestions(new ArrayList(length));
        }
        for (int i = 0; i < length; i++) {
            JSONObject questionObject = questionArray.getJSONObject(i);
            NewVersionInfo.Question question = new NewVersionInfo.Question();
            if (questionObject.has("id")) {
                question.setId(questionObject.getString("id"));
            }
            if (questionObject.has("type")) {
                question.setType(questionObject.getString("type").trim());
            }
            if (questionObject.has("subTitle")) {
                question.setSubTitle(questionObject.getString("subTitle").trim());
            }
            if (questionObject.has(KEY_PICTURE_URL)) {
                question.setPictureUrl(questionObject.getString(KEY_PICTURE_URL));
            }
            if (questionObject.has("question")) {
                question.setQuestionContent(questionObject.getString("question").trim());
            }
            if (questionObject.has("options")) {
                JSONArray optionArray = questionObject.getJSONArray("options");
                int optionCount = optionArray.length();
                // Example: options [{"name":"A","remark":"x"},{"name":"B"}] build "A&" then
                // "A&x#", then "A&x#B&" and finally "A&x#B&#". An option with only a remark adds
                // "x#" with no "&".
                if (!(optionCount == 0)) {
                    // Options are flattened as "name&remark#" entries
                    for (int j = 0; j < optionCount; j++) {
                        JSONObject optionObject = optionArray.getJSONObject(j);
                        if (optionObject.has("name")) {
                            question.setQuestionOptions(
                                    question.getQuestionOptions() + optionObject.getString("name") + "&");
                        }
                        if (optionObject.has("remark")) {
                            question.setQuestionOptions(
                                    question.getQuestionOptions() + optionObject.getString("remark") + "#");
                        } else {
                            question.setQuestionOptions(question.getQuestionOptions() + "#");
                        }
                    }
                }
            }
            if (newVersionInfo.getQuestions() != null) {
                newVersionInfo.getQuestions().add(question);
            }
        }
    }

    /**
     * Holds the parsed survey. status starts at -1 and surveyId at "0" until a successful parse
     * overwrites them, and length is not set by the parser in this file.
     */
    public static class NewVersionInfo implements Serializable {
        private static final int DEFAULT_CODE = 42;
        private static final int STATUS_ERROR = -1;
        public static final int STATUS_HAS_NEW_VERSION = 0;
        private static final long serialVersionUID = 2905162041950251407L;
        private String endDesc = null;
        private int length = 0;
        private String pictureUrl = "";
        private List<Question> questions = null;
        private int status = -1;
        private String startDesc = null;
        private String surveyId = "0";
        private String title = null;

        public String getEndDesc() {
            return this.endDesc;
        }

        public int getLength() {
            return this.length;
        }

        public String getPictureUrl() {
            return this.pictureUrl;
        }

        public List<Question> getQuestions() {
            return this.questions;
        }

        public String getStartDesc() {
            return this.startDesc;
        }

        public int getStatus() {
            return this.status;
        }

        public String getSurveyId() {
            return this.surveyId;
        }

        public String getTitle() {
            return this.title;
        }

        public void setEndDesc(String endDesc) {
            this.endDesc = endDesc;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public void setQuestions(List<Question> questions) {
            this.questions = questions;
        }

        public void setStartDesc(String startDesc) {
            this.startDesc = startDesc;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setSurveyId(String surveyId) {
            this.surveyId = surveyId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * One survey question. questionOptions starts as "" so that appending options does not
         * produce a "null" prefix, and language is not set by the parser.
         */
        public static class Question implements Serializable {
            private static final long serialVersionUID = 1905162041950251407L;
            private String id = null;
            private String language = null;
            private String pictureUrl = "";
            private String questionContent = null;
            private String questionOptions = "";
            private String subTitle = null;
            private String type = null;

            /**
             * Two Questions are equal when their ids are equal; for any other type of object it
             * falls back to identity equality.
             */
            @Override
            public boolean equals(Object obj) {
                return obj instanceof Question ? ((Question) obj).id.equals(this.id) : super.equals(obj);
            }

            public String getId() {
                return this.id;
            }

            public String getLanguage() {
                return this.language;
            }

            public String getPictureUrl() {
                return this.pictureUrl;
            }

            public String getQuestionContent() {
                return this.questionContent;
            }

            public String getQuestionOptions() {
                return this.questionOptions;
            }

            public String getSubTitle() {
                return this.subTitle;
            }

            public String getType() {
                return this.type;
            }

            /**
             * A constant value keeps hashCode consistent with the id-based equals whatever the id
             * is.
             */
            @Override
            public int hashCode() {
                return 42;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setLanguage(String language) {
                this.language = language;
            }

            public void setPictureUrl(String pictureUrl) {
                this.pictureUrl = pictureUrl;
            }

            public void setQuestionContent(String questionContent) {
                this.questionContent = questionContent;
            }

            public void setQuestionOptions(String questionOptions) {
                this.questionOptions = questionOptions;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
