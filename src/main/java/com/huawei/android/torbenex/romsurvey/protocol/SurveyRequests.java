/*
 * Builds request parameters for the survey fetch and submit calls, and posts a body over the
 * network while holding a PowerKitManager resource grant. buildParams fills a map from the
 * SurveyRequest, the device serial and preferences, switching between fetch-only and submit-only
 * keys by its isSubmit flag. doHttpsPost wraps the network response's status code and UTF-8 body
 * into a BaseRequest.Result.
 */
package com.huawei.android.torbenex.romsurvey.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.torbenex.romsurvey.BaseRequest;
import com.huawei.android.torbenex.romsurvey.SurveyRequest;
import com.huawei.android.torbenex.romsurvey.config.SurveyUtil;
import com.huawei.android.torbenex.romsurvey.datasource.SharedPreferencesUtil;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.device.DeviceInfoUtil;
import com.huawei.hms.dupdateengine.network.NetworkResponse;
import com.huawei.hms.dupdateengine.network.NetworkUtil;
import com.huawei.hms.dupdateengine.network.powerkit.PowerKitManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class SurveyRequests {
    private static final String APP_ID = "2";
    private static final String CHARSET_UTF8 = "UTF-8";

    private SurveyRequests() {
    }

    /**
     * Returns null without any network call when param or url is empty; otherwise the body is the
     * UTF-8 bytes of param. The resource grant is requested under one check reason before sending
     * and released with that same reason after the response returns.
     */
    public static BaseRequest.Result doHttpsPost(Context context, String url, String param) throws IOException {
        if (TextUtils.isEmpty(param)) {
            TorbeNexLog.error("SURV_OUC", "param is null when doHttpsPost");
            return null;
        } else if (TextUtils.isEmpty(url)) {
            TorbeNexLog.error("SURV_OUC", "url is null when doHttpsPost");
            return null;
        } else {
            String checkReason = PowerKitManager.getCheckReason(true);
            PowerKitManager.getInstance().applyForResourceUse(60000L, checkReason);
            NetworkResponse response = NetworkUtil.sendXmlStreamToServer(url, null, param.getBytes("UTF-8"), true);
            PowerKitManager.getInstance().unApplyForResourceUse(checkReason);
            BaseRequest.Result result = new BaseRequest.Result();
            result.setCode(response.getStatusCode());
            // Decodes the response body as UTF-8 to form the result message.
            result.setMessage(new String(response.getContent(), StandardCharsets.UTF_8));
            TorbeNexLog.info("SURV_OUC", "response = " + result);
            return result;
        }
    }

    /**
     * Country, userId, locale and version are only added when non-empty, and userId is sent under
     * the key "brand". sn, times and appID are always present. A submit adds surveyID from
     * preferences and the answers as a JSON array string; a fetch adds cVer, channel and keyword
     * instead.
     */
    public static Map<String, String> buildParams(Context context, SurveyRequest surveyRequest, boolean isSubmit) {
        HashMap params = new HashMap();
        String country = surveyRequest.getCountry();
        if (!TextUtils.isEmpty(country)) {
            params.put("countryCode", country);
        }
        params.put("sn", DeviceInfoUtil.getSerial());
        String userId = surveyRequest.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            params.put("brand", userId);
        }
        String locale = surveyRequest.getLocale();
        if (!TextUtils.isEmpty(locale)) {
            params.put("language", locale);
        }
        String version = surveyRequest.getVersion();
        if (!TextUtils.isEmpty(version)) {
            params.put("emuiVersion", version);
        }
        params.put("times", "1");
        params.put("appID", APP_ID);
        if (isSubmit) {
            params.put("surveyID", SharedPreferencesUtil.getSurveyId(context));
            params.put("answers", RomSurveyUpdateProcessor.toJsonArray(surveyRequest.getAnswers()).toString());
        } else {
            params.put("cVer", SurveyUtil.getVersionCode(context));
            params.put("channel", "100001");
            params.put("keyword", "EMUI");
        }
        return params;
    }
}
