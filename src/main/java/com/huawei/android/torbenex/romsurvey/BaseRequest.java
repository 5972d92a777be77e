/*
 * Builds the JSON body and the HTTPS address that survey requests share, and defines the response
 * holder. A subclass passes its own parameter map to buildParams. That method adds device and app
 * details to the map, keeps only entries whose key and value are both non-empty, and serializes
 * the result with JsonHelper. buildUrl turns a base address into an https address and appends an
 * endpoint path.
 */
package com.huawei.android.torbenex.romsurvey;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.android.torbenex.adapter.JsonHelper;
import com.huawei.android.torbenex.romsurvey.config.SurveyUtil;
import com.huawei.hms.dupdateengine.device.version.VersionUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class BaseRequest {
    public static final String PLATFORM = "EMUI";
    public static final String APP_ID = "100001";

    /**
     * These paths have no leading slash, and buildUrl joins them to the base with no separator, so
     * the base address must end with "/".
     */
    public static final String GET_SURVEY_PATH = "secured/CCPC/EN/ccpcnps/getSurveyV2/1";
    public static final String SUBMIT_SURVEY_PATH = "secured/CCPC/EN/ccpcnps/submitSurveyV2/1";
    public static final String COUNTRY_INFO_PATH = "secured/CCPC/EN/ccpcnps/getCountryInfo/1";

    public static final String HTTP_PREFIX = "http://";
    public static final String HTTPS_PREFIX = "https://";

    public static final String SUBMIT_ACTION = "submit";

    /**
     * 描述：国家码默认为CN
     */
    public static final String DEFAULT_COUNTRY = "CN";

    private static final String TAG = "RequestManager";

    /**
     * Writes the device fields into the caller's own map before filtering, so the caller's map is
     * changed and params must not be null. A device value replaces any caller value stored under
     * the same key.
     */
    protected String buildParams(Context context, Map<String, String> params) {
        String versionName = SurveyUtil.getVersionName(context, context.getPackageName());
        if (!TextUtils.isEmpty(versionName)) {
            params.put(ParamKeys.PARAM_CVERSION_NAME, versionName);
        }
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            params.put(ParamKeys.PARAM_MODEL, model);

        }

        String systemId = VersionUtils.getDisplayId();
        if (!TextUtils.isEmpty(systemId)) {
            params.put(ParamKeys.PARAM_SYSTEM_ID, systemId);
        }

        String firmware = SurveyUtil.getDisplayId();
        if (!TextUtils.isEmpty(firmware)) {
            params.put(ParamKeys.PARAM_FIRMWARE, firmware);
        }

        String os = SurveyUtil.getAndroidVersion();
        if (!TextUtils.isEmpty(os)) {
            params.put(ParamKeys.PARAM_OS, os);
        }

        Map<String, String> request = new HashMap<>();
        // check each key and each value of param must not be empty
        if (!params.isEmpty()) {
            Set<Map.Entry<String, String>> entries = params.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                String key = entry.getKey();
                String value = entry.getValue();
                // A null or empty value drops the whole entry. For example, a caller entry
                // "keyword" -> "" is left out of the JSON, and a missing model is never sent.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    request.put(key, value);
                }
            }
        }
        return new JsonHelper().toJson(request);
    }

    /**
     * JSON field names used as keys in the parameter maps.
     */
    public static final class ParamKeys {
        public static final String PARAM_CVERSION_NAME = "cVersionName";
        public static final String PARAM_COUNTRY_CODE = "countryCode";
        public static final String PARAM_MODEL = "model";
        public static final String PARAM_SYSTEM_ID = "systemid";
        public static final String PARAM_BRAND = "brand";
        public static final String PARAM_OS = "os";
        public static final String PARAM_LANGUAGE = "language";
        public static final String PARAM_FIRMWARE = "firmware";
        public static final String PARAM_SN = "sn";
        public static final String PARAM_APP_ID = "appID";
        public static final String PARAM_TIMES = "times";
        public static final String PARAM_UDID = "udid";
        public static final String PARAM_KEYWORD = "keyword";
        public static final String PARAM_SURVEY_ID = "surveyID";
        public static final String PARAM_ANSWERS = "answers";
        public static final String PARAM_IMSI = "imsi";
        public static final String PARAM_CVER = "cVer";
        public static final String PARAM_CHANNEL = "channel";
        public static final String PARAM_EMUI_VERSION = "emuiVersion";
    }

    /**
     * The code defaults to 0 and the message to null until the setters run.
     */
    public static class Result {
        private int code;
        private String message;

        public String getMessage() {
            return message;
        }

        public int getCode() {
            return code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setCode(int code) {
            this.code = code;
        }

        @Override
        public String toString() {
            // A null message prints as "empty", so code 200 with no message gives "200 msg:
            // empty".
            return code + " msg: " + Optional.ofNullable(message).orElse("empty");
        }
    }

    protected String buildUrl(String baseUrl, String path) {
        if (TextUtils.isEmpty(baseUrl)) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        if (baseUrl.startsWith(HTTP_PREFIX)) {
            baseUrl = baseUrl.substring(HTTP_PREFIX.length());
        }
        if (!baseUrl.startsWith(HTTPS_PREFIX)) {
            buffer.append(HTTPS_PREFIX);
        }
        return buffer.append(baseUrl).append(path).toString();
    }
}
