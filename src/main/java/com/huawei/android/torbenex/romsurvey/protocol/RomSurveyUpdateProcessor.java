/*
 * Converts survey answers into the JSON array sent with a survey submission, one object per answer
 * carrying the question id as a string and the answer text. Answer is the serializable value type
 * that holds each response.
 */
package com.huawei.android.torbenex.romsurvey.protocol;

import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RomSurveyUpdateProcessor {
    private RomSurveyUpdateProcessor() {
    }

    /**
     * Null or empty input gives an empty array. Question id 7 becomes
     * {"questionId":"7","answer":...}. A null answer content leaves the "answer" key out, since
     * JSONObject.put with null removes the key. A JSONException stops the loop and returns the
     * objects added so far.
     */
    public static JSONArray toJsonArray(List<Answer> answers) {
        JSONArray jsonArray = new JSONArray();
        if (answers != null && answers.size() >= 1) {
            try {
                for (Answer next : answers) {
                    JSONObject jsonObject = new JSONObject();
                    StringBuilder sb = new StringBuilder();
                    sb.append("lucky answers.get(i).QuestionId---");
                    sb.append(next.getQuestionId());
                    TorbeNexLog.info("SURV_OUC", sb.toString());
                    // Concatenating with "" sends the id as a JSON string rather than a number.
                    jsonObject.put("questionId", next.getQuestionId() + "");
                    jsonObject.put("answer", next.getAnswerContent());
                    jsonArray.put(jsonObject);
                }
            } catch (JSONException e) {
                TorbeNexLog.error("SURV_OUC", "UserSurveyUpdateProcessor error");
            }
        }
        return jsonArray;
    }

    /**
     * Only questionId and answerContent reach the JSON built by toJsonArray; selectId starts as an
     * empty list and is not read there.
     */
    public static class Answer implements Serializable {
        private static final long serialVersionUID = -3252108418351940034L;
        private String answerContent;
        private int questionId;
        private List<Integer> selectId;

        public Answer(int questionId, String answerContent) {
            this.questionId = questionId;
            this.answerContent = answerContent;
            this.selectId = new ArrayList();
        }

        public String getAnswerContent() {
            return this.answerContent;
        }

        public int getQuestionId() {
            return this.questionId;
        }

        public List<Integer> getSelectId() {
            return this.selectId;
        }

        public void setAnswerContent(String answerContent) {
            this.answerContent = answerContent;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public void setSelectId(List<Integer> selectId) {
            this.selectId = selectId;
        }
    }
}
