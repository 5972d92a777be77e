/*
 * Builds request addresses and URL-encoded form bodies for the survey service. getUrl joins
 * protocol, host and service path, then appends the client version code and a fixed channel as
 * query parameters. The two createFormParams variants gather key/value pairs, either from two
 * caller maps or from device and version lookups added to one map. Both drop entries with an empty
 * key or value and hand the result to getPostData for encoding. NspResponse holds a result pair,
 * and RequestParams holds the parameter names these steps share.
 */
package com.huawei.android.torbenex.romsurvey;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.torbenex.util.Log;
import com.huawei.android.torbenex.romsurvey.utils.RomsurveyUtility;
import com.huawei.hms.dupdateengine.device.DeviceInfoUtil;
import com.huawei.hms.dupdateengine.device.version.VersionUtils;
import com.huawei.hms.dupdateengine.version.VersionUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class RequestManager {

    private static final String TAG = "RequestManager";

    private static final String CHINA_LANGUAGE = "zh-cn";

    public static final int CHINA_CODE = 460;

    public static final String URL_PROTOCOL_HTTPS = "https://";

    public static final String URL_PROTOCOL_HTTP = "http://";

    public static final String REQUEST_URL = "survey-service.example/";

    public static final String HTTP_URL_REQ = "osg/getSurvey.htm";

    public static final String HTTP_URL_SUBMIT = "osg/submitSurvey.htm";

    public static final String CHECKNEW_SURVEY_FLAG = "check";

    public static final String SUBMMIT_SURVEY_FLAG = "submit";

    public static final String APP_KEY_WORD = "EMUI";

    public static final String APPID_VALUE = "2";

    public static final String CHANNEL_VALUE = "100001";

    public static final String GET_STATION_INFO_EX = "osgOvs/getDestSite.htm";

    public static final String GET_COUNTRY_LIST_INFO_EX = "osgOvs/v2/getCountryInfo.htm";

    public static final String CHINA_SURVEY_URL = "cn-survey-service.example/";

    /**
     * Encodes each entry as key=value with UTF-8 URL encoding and puts '&' after every pair, so
     * {"a b": "1"} gives "a+b=1&". A null or empty map gives the empty string, and pair order
     * follows the map's iteration order.
     */
    protected String getPostData(Map<String, String> params) {
        if (params == null || params.size() == 0) {
            return "";
        }

        StringBuffer data = new StringBuffer();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();
            try {
                data.append(URLEncoder.encode(k, "UTF-8")).append('=').append(URLEncoder.encode(v, "UTF-8"))
                        .append('&');
            } catch (UnsupportedEncodingException e) {
                Log.logException(e, TAG);
            }
        }
        return data.toString();
    }

    /**
     * Pairs an integer return code with response text; nothing in this class fills it in.
     */
    public static class NspResponse {
        private int returnCode;
        private String response;

        public int getReturnCode() {
            return returnCode;
        }

        public void setReturnCode(int returnCode) {
            this.returnCode = returnCode;
        }

        public String getResponse() {
            return response;
        }

        public void setResponse(String response) {
            this.response = response;
        }
    }

    /**
     * The result is protocol + url + service + "?cVer=" + version code + "&channel=" +
     * CHANNEL_VALUE. The first three parts are joined with no separator, so url must end with '/'
     * when service has no leading one, as with the host and path constants above.
     */
    protected String getUrl(Context mContext, String mProtocol, String url, String mService) {

        StringBuffer data = new StringBuffer();
        data.append(mProtocol);
        data.append(url);
        data.append(mService);

        data.append('?').append(RequestParams.CVER).append('=')
                .append(RomsurveyUtility.getVersionCode(mContext));
        data.append('&').append(RequestParams.CHANNEL).append('=').append(CHANNEL_VALUE);
        return data.toString();
    }

    /**
     * Copies the public map first and the private map second into a fresh HashMap, so when both
     * hold the same key the private value wins; neither input map is changed.
     */
    protected String createFormParams(Context mContext, Map<String, String> pubMap, Map<String, String> priMap)
            throws JSONException, IOException {
        Map<String, String> mapForm = new HashMap<String, String>();
        if (pubMap != null && !pubMap.isEmpty()) {
            for (Map.Entry<String, String> entry : pubMap.entrySet()) {
                String k = entry.getKey();
                String v = entry.getValue();
                // Entries with a null or empty key or value are skipped here rather than sent as
                // blank form fields.
                if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
                    mapForm.put(k, v);
                }
            }
        }

        if (priMap != null && !priMap.isEmpty()) {
            for (Map.Entry<String, String> entry : priMap.entrySet()) {
                String k = entry.getKey();
                String v = entry.getValue();
                if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
                    mapForm.put(k, v);
                }
            }
        }
        return getPostData(mapForm);
    }

    /**
     * Unlike the two-map variant, this one writes the app version name, device name, display id,
     * firmware and Android version straight into the caller's map. So map must be non-null and
     * mutable, and the caller sees the added keys afterwards. Each value is added only when
     * non-empty, and a lookup result replaces any value the caller already stored under that key.
     */
    protected String createFormParams(Context mContext, Map<String, String> map)
            throws JSONException, IOException {
        String cVersionName = RomsurveyUtility.getVersionName(mContext, mContext.getPackageName());
        if (!TextUtils.isEmpty(cVersionName)) {
            map.put(RequestParams.CVERSION_NAME, cVersionName);
        }
        String model = DeviceInfoUtil.getDeviceName();
        if (!TextUtils.isEmpty(model)) {
            map.put(RequestParams.MODEL, model);
        }
        String systemId = VersionUtils.getDisplayId();
        if (!TextUtils.isEmpty(systemId)) {
            map.put(RequestParams.SYSTEM_ID, systemId);
        }
        String firmware = VersionUtil.getFirmwareVersion();
        if (!TextUtils.isEmpty(firmware)) {
            map.put(RequestParams.FIRMWARE, firmware);
        }
        String os = VersionUtil.getAndroidVersion();
        if (!TextUtils.isEmpty(os)) {
            map.put(RequestParams.OS, os);
        }
        // checkMap filters the whole map again, which also drops empty entries the caller put in
        // before the device fields were added.
        Map<String, String> params = checkMap(map);
        Log.testI("RomSurvey", "RequestManager createFormParams=" + params);
        return getPostData(params);
    }

    /**
     * Copies only entries whose key and value are both non-empty into a new map. An empty input
     * returns an empty map, and the input must not be null because isEmpty is called on it.
     */
    private Map<String, String> checkMap(Map<String, String> map) {
        Map<String, String> params = new HashMap<String, String>();
        if (!map.isEmpty()) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                boolean isAffect = TextUtils.isEmpty(key) || TextUtils.isEmpty(value);
                if (!isAffect) {
                    params.put(key, value);
                }
            }
        }
        return params;
    }

    /**
     * Parameter names shared by query strings and form bodies: getUrl uses CVER and CHANNEL, and
     * the one-map createFormParams uses CVERSION_NAME, MODEL, SYSTEM_ID, FIRMWARE and OS.
     */
    public static final class RequestParams {
        public static final String APPID = "appID";

        public static final String CHANNEL = "channel";

        public static final String CVER = "cVer";

        public static final String LANGUAGE = "language";

        public static final String COUNTRY_CODE = "countryCode";

        public static final String MODEL = "model";

        public static final String SYSTEM_ID = "systemid";

        public static final String BRAND = "brand";

        public static final String SN = "sn";

        public static final String IMSI = "imsi";

        public static final String KEYWORD = "keyword";

        public static final String FIRMWARE = "firmware";

        public static final String OS = "os";

        public static final String EMUI = "emuiVersion";

        public static final String IMEI_ENC = "imeiEnc";

        public static final String SURVEYID = "surveyID";

        public static final String ANSWERS = "answers";

        public static final String TIMES = "times";

        public static final String CVERSION_NAME = "cVersionName";

        public static final String DATA_VERSION = "dataVersion";

        public static final String IMEI_DEFAULT = "000000000000000";

    }
}
