/*
 * Sends one survey POST to a configured endpoint and returns the parsed Result. doRequest prefers
 * the address that GrsQueryHelper finds for the current country code over the constructor's base.
 * It then builds the https URL, picks the body and posts it through SurveyRequests.
 */
package com.huawei.android.torbenex.romsurvey;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.torbenex.adapter.JsonHelper;
import com.huawei.android.torbenex.grs.GrsQueryHelper;
import com.huawei.android.torbenex.romsurvey.config.SurveyUtil;
import com.huawei.android.torbenex.romsurvey.protocol.SurveyRequests;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.io.IOException;
import java.util.Map;

public class NspRequest extends BaseRequest {
    private static final String TAG2 = "NspRequest";
    private String baseUrl;
    private String path;
    private Map<String, String> params;
    private Context context;

    public NspRequest(Context context, String baseUrl, String path, Map<String, String> params) {
        this.context = context;
        this.path = path;
        this.params = params;
        this.baseUrl = baseUrl;
    }

    public Result doRequest() {
        String url;
        String globalUrl = GrsQueryHelper.getRomSurveyUrl(SurveyUtil.getCountryCode());
        if (!TextUtils.isEmpty(globalUrl)) {
            // Overwrites the field, so the constructor's base is used only while the lookup
            // returns an empty address.
            baseUrl = globalUrl;
        }
        url = buildUrl(baseUrl, path);
        Result result = null;
        TorbeNexLog.info("SURV_OUC", "NspRequest doRequest url=" + url);
        try {
            // 获取国家面板接口不需要传默认参数
            String jsonData = isNotCountryInfoRequest() ? buildParams(context, params) : new JsonHelper().toJson(params);
            // For paths other than the country-info path, buildParams adds device fields into the
            // map held by this request, so a repeated call sends that enlarged map.
            result = SurveyRequests.doHttpsPost(context, url, jsonData);
        } catch (IOException e1) {
            TorbeNexLog.error("SURV_OUC", "NspRequestdoHttpsPost fail");
        }
        // Null when the post throws IOException, so callers must check for null. Other exceptions
        // still propagate.
        return result;
    }
    
    /**
     * Uses exact string equality, so a path that differs only in form, such as one with a leading
     * slash, is treated as a non-country request and gets the default device fields.
     */
    private boolean isNotCountryInfoRequest() {
        return !COUNTRY_INFO_PATH.equals(path);
    }
}
