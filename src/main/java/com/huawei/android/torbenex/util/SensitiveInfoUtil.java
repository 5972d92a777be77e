package com.huawei.android.torbenex.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Masks the sensitive parts of a JSON request before it is logged.
 */
public class SensitiveInfoUtil {
    private static final List<String> SENSITIVE_FIELDS = Arrays.asList("udid", "imei", "sn", "deviceid", "token",
            "devicetoken", "serialnumber", "mac", "phone", "account");

    private static final int MIN_ID_LENGTH = 12;

    /**
     * Masks the values of the fields whose names are known to be sensitive, at any depth.
     *
     * @param json the request
     * @throws JSONException if the JSON cannot be changed
     */
    public static void maskSensitiveFields(JSONObject json) throws JSONException {
        for (Iterator<String> keys = json.keys(); keys.hasNext();) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof JSONObject) {
                maskSensitiveFields((JSONObject) value);
            } else if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    if (array.get(i) instanceof JSONObject) {
                        maskSensitiveFields(array.getJSONObject(i));
                    }
                }
            } else if (SENSITIVE_FIELDS.contains(key.toLowerCase(Locale.ROOT))) {
                json.put(key, SensitiveInfoMasker.maskValue(String.valueOf(value)));
            }
        }
    }

    /**
     * Masks the string values that look like device identifiers (long runs of digits or hex).
     *
     * @param json the request
     * @throws JSONException if the JSON cannot be changed
     */
    public static void maskSensitiveValues(JSONObject json) throws JSONException {
        for (Iterator<String> keys = json.keys(); keys.hasNext();) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof JSONObject) {
                maskSensitiveValues((JSONObject) value);
            } else if (value instanceof String && ((String) value).length() >= MIN_ID_LENGTH
                    && ((String) value).matches("[0-9A-Fa-f]+")) {
                json.put(key, SensitiveInfoMasker.maskValue((String) value));
            }
        }
    }
}
