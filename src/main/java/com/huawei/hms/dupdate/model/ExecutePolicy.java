/*
 * Wraps a single string-to-string policy map. It converts that map to and from JSON under the key
 * dynamicPolicyMap, and also across a Parcel. formJson and toJson mirror each other, and both
 * constructors start from an empty map.
 */
package com.huawei.hms.dupdate.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.dupdateengine.utils.ParseUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ExecutePolicy implements Parcelable {
    private static final String TAG = "D_UPDATE_ENGINE_" + ExecutePolicy.class.getSimpleName(); //$NON-NLS-1$
    private HashMap<String, String> dynamicPolicyMap;
    public ExecutePolicy() {
        this.dynamicPolicyMap = new HashMap<>(32);
    }

    /**
     * The map must exist before readMap is called, because readMap fills the given map rather than
     * returning a new one.
     */
    protected ExecutePolicy(Parcel in) {
        dynamicPolicyMap = new HashMap<>(32);
        in.readMap(dynamicPolicyMap,HashMap.class.getClassLoader());
    }

    /**
     * Null or empty text yields an empty policy. Malformed JSON is logged and also leaves the
     * empty map.
     */
    public static ExecutePolicy formJson(String json) {
        ExecutePolicy executePolicy = new ExecutePolicy();
        if (TextUtils.isEmpty(json)) {
            return executePolicy;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            executePolicy.setDynamicPolicyMap(ParseUtils.getMapValue(jsonObject, "dynamicPolicyMap", false));
        } catch (JSONException e) {
            Log.e(TAG,"formJson exception");
        }
        return executePolicy;
    }

    /**
     * Parses a JSON string into a map without using any instance.
     */
    public static HashMap<String, String> getDynamicPolicyMap(String json){
        return ParseUtils.getMapValue(json);
    }

    /**
     * Returns an empty string when the conversion throws.
     */
    public String getDynamicPolicyMapJson(){
        String str = "";
        try {
            str = ParseUtils.getMapJsonObject(dynamicPolicyMap).toString();
        } catch (JSONException e) {
            Log.e(TAG,"getDynamicPolicyMapJson exception");
        }
        return str;
    }

    public static final Creator<ExecutePolicy> CREATOR = new Creator<ExecutePolicy>() {
        @Override
        public ExecutePolicy createFromParcel(Parcel in) {
            return new ExecutePolicy(in);
        }

        @Override
        public ExecutePolicy[] newArray(int size) {
            return new ExecutePolicy[size];
        }
    };

    public void setDynamicPolicyMap(HashMap<String, String> dynamicPolicyMap) {
        this.dynamicPolicyMap = dynamicPolicyMap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nests the map as an object under dynamicPolicyMap, the key that formJson reads. On failure
     * the error is logged and "{}" is returned.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dynamicPolicyMap", ParseUtils.getMapJsonObject(dynamicPolicyMap));
        } catch (JSONException e) {
            Log.e(TAG,"toJson exception");
        }
        return jsonObject.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeMap(dynamicPolicyMap);
    }

    public HashMap<String, String> getDynamicPolicyMap() {
        return dynamicPolicyMap;
    }
}
