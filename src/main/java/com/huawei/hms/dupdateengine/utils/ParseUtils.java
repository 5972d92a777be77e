package com.huawei.hms.dupdateengine.utils;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads values from JSON. With isMust, a missing key is an error (JSONException); otherwise it gives the
 * type's default.
 */
public class ParseUtils {
    private static final String TAG = "D_UPDATE_ENGINE_ParseUtils";

    private ParseUtils() {
    }

    private static boolean isAbsent(JSONObject json, String key, boolean isMust) throws JSONException {
        if (json.has(key) && !json.isNull(key)) {
            return false;
        }
        if (isMust) {
            throw new JSONException("missing " + key);
        }
        return true;
    }

    public static String getStringValue(JSONObject json, String key, boolean isMust) throws JSONException {
        return isAbsent(json, key, isMust) ? "" : json.getString(key);
    }

    public static int getIntValue(JSONObject json, String key, boolean isMust) throws JSONException {
        return isAbsent(json, key, isMust) ? 0 : json.getInt(key);
    }

    public static long getLongValue(JSONObject json, String key, boolean isMust) throws JSONException {
        return isAbsent(json, key, isMust) ? 0L : json.getLong(key);
    }

    public static boolean getBooleanValue(JSONObject json, String key, boolean isMust) throws JSONException {
        return !isAbsent(json, key, isMust) && json.getBoolean(key);
    }

    public static JSONArray getJsonArray(JSONObject json, String key, boolean isMust) throws JSONException {
        return isAbsent(json, key, isMust) ? new JSONArray() : json.getJSONArray(key);
    }

    /**
     * A JSON object of strings as a map.
     *
     * @param json the outer object
     * @param key key of the map object
     * @param isMust whether the key must be there
     * @return the map (empty when the key is absent)
     * @throws JSONException when the key is missing but must be there, or is not an object
     */
    public static HashMap<String, String> getMapValue(JSONObject json, String key, boolean isMust)
        throws JSONException {
        return isAbsent(json, key, isMust) ? new HashMap<>() : toMap(json.getJSONObject(key));
    }

    /**
     * A JSON object text of strings as a map.
     *
     * @param json the text
     * @return the map (empty for an empty or broken text)
     */
    public static HashMap<String, String> getMapValue(String json) {
        if (TextUtils.isEmpty(json)) {
            return new HashMap<>();
        }
        try {
            return toMap(new JSONObject(json));
        } catch (JSONException e) {
            Log.e(TAG, "getMapValue: not a JSON object");
            return new HashMap<>();
        }
    }

    /**
     * A map as a JSON object.
     *
     * @param map the map, may be null
     * @return the object
     * @throws JSONException when a key is null
     */
    public static JSONObject getMapJsonObject(Map<String, String> map) throws JSONException {
        JSONObject json = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        }
        return json;
    }

    /**
     * The message that a subscribe callback gets for a call result.
     *
     * @param callResult the result code
     * @return a MessageInfo JSON text with that callResult
     */
    public static String buildSubscribeResult(int callResult) {
        try {
            return new JSONObject().put("callResult", callResult).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    private static HashMap<String, String> toMap(JSONObject json) throws JSONException {
        HashMap<String, String> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.getString(key));
        }
        return map;
    }
}
