/*
 * Fetches the current survey from the server, checks it and stores it for the survey screens,
 * reporting the outcome to a Handler by message code. run sends the request, parses the reply with
 * RomSurveyXmlManager and stops with -1, 3 or FAIL_CODE at the first problem it finds. Only a
 * status of 0 with a non-null question list reaches writeDataToDb. That method replaces the
 * question table, then saves the survey's texts and ids to preferences and finally sends code 1.
 */
package com.huawei.android.torbenex.romsurvey.check;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.romsurvey.NspRequest;
import com.huawei.android.torbenex.romsurvey.BaseRequest;
import com.huawei.android.torbenex.romsurvey.SurveyRequest;
import com.huawei.android.torbenex.romsurvey.config.SurveyUtil;
import com.huawei.android.torbenex.romsurvey.storage.RomsurveyDatabaseHelper;
import com.huawei.android.torbenex.romsurvey.datasource.SharedPreferencesUtil;
import com.huawei.android.torbenex.romsurvey.protocol.RomSurveyXmlManager;
import com.huawei.android.torbenex.romsurvey.protocol.RomSurveyXmlManager.NewVersionInfo;
import com.huawei.android.torbenex.romsurvey.protocol.SurveyRequests;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;

/**
 * Requests the current survey and stores its questions.
 */
public class AutoCheckThread implements Runnable {
    /**
     * Message code sent when no response was received.
     */
    public static final int FAIL_CODE = 4;

    private static final String TAG = "RomSurveyAutoCheckThread";

    private Handler handler;

    private Context context;

    AutoCheckThread(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    // request survey
    private BaseRequest.Result requestSurvey() {
        // Builds the parameters from a SurveyRequest, sends them to the getSurveyV2 path under the
        // configured base URL and returns the raw result; run treats a null result as no response.
        SurveyRequest request = new SurveyRequest(context, null);
        String baseUrl = SurveyUtil.getServerBaseUrl();
        NspRequest nspRequest = new NspRequest(context, baseUrl, "secured/CCPC/EN/ccpcnps/getSurveyV2/1",
                SurveyRequests.buildParams(context, request, false));
        return nspRequest.doRequest();
    }

    private void insertQuestion(@NonNull SQLiteDatabase db, @NonNull String tableName,
            @NonNull NewVersionInfo.Question question) {
        ContentValues values = new ContentValues();
        values.put("_id", question.getId());
        values.put("type", question.getType());
        values.put("subTitle", question.getSubTitle());
        values.put("question", question.getQuestionContent());
        values.put("options", question.getQuestionOptions());
        db.insert(tableName, null, values);
    }

    /**
     * write question to db
     */
    private void writeDataToDb(NewVersionInfo newVersionInfo) {
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = RomsurveyDatabaseHelper.getSQLiteDatabse(context);
            if (db == null) {
                return;
            }

            // The query only serves to learn whether old rows exist; its columns are never read.
            cursor = db.query("serveyquestion_tab", new String[]{
                            "_id", "type", "subTitle",
                            "question", "options"}, null, null, null, null,
                    "_id");
            if (cursor == null) {
                return;
            }

            // save data, delete it first if it exists
            if (cursor.getCount() > 0) {
                // Old rows are removed so the table holds only the questions of the survey just
                // received; an empty table skips the delete.
                db.delete("serveyquestion_tab", null, null);
            }

            int questionsSize = newVersionInfo.getQuestions().size();
            TorbeNexLog.info("SURV_OUC", TAG + " questionsSize=" + questionsSize);
            // Each question is inserted with its server id as _id; db.insert returns -1 instead of
            // throwing when a row cannot be stored, so the loop carries on with the next question.
            for (int i = 0; i < questionsSize; i++) {
                NewVersionInfo.Question question = newVersionInfo.getQuestions().get(i);
                insertQuestion(db, "serveyquestion_tab", question);
            }
        } catch (SQLiteException e) {
            TorbeNexLog.error("SURV_OUC", TAG + "writeDataToDb Exception");
        } finally {
            // Cursor and database are handed to StreamUtils on every exit from the try, including
            // the early returns for a null database or cursor.
            StreamUtils.closeCursor(cursor, "getQuestionData");
            StreamUtils.closeStream(db, "getQuestionData");
        }

        // These preference writes come after the table work, so the success code sent below
        // follows both stores being updated and the activity started on that code can read them.
        SharedPreferencesUtil.setstartDes(newVersionInfo.getStartDesc());
        SharedPreferencesUtil.setNewVersionInfoStatus(newVersionInfo.getStatus());
        SharedPreferencesUtil.setSurveyId(context, newVersionInfo.getSurveyId());
        SharedPreferencesUtil.setendDes(newVersionInfo.getEndDesc());
        SharedPreferencesUtil.setQuestionnaireInfotitle(newVersionInfo.getTitle());
        // notify the handler of success
        handler.sendEmptyMessage(1);
    }

    @Override
    public void run() {
        // Checks run in order on the result, its message and the parsed status, each failure
        // sending its own code: null result 4, null message 3, non-zero status or no question list
        // -1.
        BaseRequest.Result nspResponse = requestSurvey();
        if (nspResponse == null) {
            TorbeNexLog.info("SURV_OUC", TAG + " NspResponse is null");
            Message message = Message.obtain();
            message.what = FAIL_CODE;
            handler.sendMessage(message);
            return;
        }

        String response = nspResponse.getMessage();
        if (response == null) {
            TorbeNexLog.info("SURV_OUC", TAG + " response is null");
            handler.sendEmptyMessage(3);
            return;
        }

        NewVersionInfo newVersionInfo = RomSurveyXmlManager.buildNewVersionInfo(response, context);
        if (newVersionInfo.getStatus() != 0 || newVersionInfo.getQuestions() == null) {
            TorbeNexLog.info("SURV_OUC", TAG + " response =" + response);
            handler.sendEmptyMessage(-1);
            return;
        }

        writeDataToDb(newVersionInfo);
    }
}
