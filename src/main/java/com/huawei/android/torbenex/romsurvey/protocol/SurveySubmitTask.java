/*
 * Submits a user's survey answers from a Runnable and then marks the survey closed in shared
 * preferences. submitSurvey builds a SurveyRequest and its submit parameters through
 * SurveyRequests.buildParams. It sends them with NspRequest to the submit path under SurveyUtil's
 * server base URL.
 */
package com.huawei.android.torbenex.romsurvey.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.torbenex.romsurvey.BaseRequest;
import com.huawei.android.torbenex.romsurvey.NspRequest;
import com.huawei.android.torbenex.romsurvey.SurveyRequest;
import com.huawei.android.torbenex.romsurvey.config.SurveyUtil;
import com.huawei.android.torbenex.romsurvey.datasource.SharedPreferencesUtil;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.List;

public class SurveySubmitTask implements Runnable {
    private static final String TAG = "luckySurveySubmitTask";
    private List<RomSurveyUpdateProcessor.Answer> answers;
    private Context context;

    /**
     * label is accepted but not stored.
     */
    public SurveySubmitTask(String label, Context context, List<RomSurveyUpdateProcessor.Answer> answers) {
        this.context = context;
        this.answers = answers;
    }

    private BaseRequest.Result submitSurvey() {
        SurveyRequest surveyRequest = new SurveyRequest(this.context, this.answers);
        NspRequest nspRequest = new NspRequest(this.context, SurveyUtil.getServerBaseUrl(),
                "secured/CCPC/EN/ccpcnps/submitSurveyV2/1",
                SurveyRequests.buildParams(this.context, surveyRequest, true));
        return nspRequest.doRequest();
    }

    @Override
    public void run() {
        // A null result returns early without closing the survey. Any non-null result closes it,
        // whether or not its message is empty.
        BaseRequest.Result result = submitSurvey();
        if (result == null) {
            TorbeNexLog.info("SURV_OUC", "luckySurveySubmitTask httpResponse is null");
            return;
        }
        if (!TextUtils.isEmpty(result.getMessage())) {
            TorbeNexLog.info("SURV_OUC", "survey submit success");
        } else {
            TorbeNexLog.info("SURV_OUC", "survey submit fail");
        }
        // Reached after both the success and the failure log line.
        SharedPreferencesUtil.closeSurvey(this.context);
    }
}
