/*
 * Carries a string-to-string upgrade policy map between components, either as JSON text or through
 * an Android Parcel. Instances come from the no-arg constructor, from fromJson, or from
 * getUpgradePolicy, which reads the "upgrade_policy" entry of a DevUpgradeInfo. toJson nests the
 * map under the same "dynamicPolicyMap" key that fromJson reads, so the two round-trip. The Parcel
 * form writes only the map, and the protected constructor reads it back in that same layout.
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

public class UpgradePolicy implements Parcelable {
    public static final Creator<UpgradePolicy> CREATOR = new Creator<UpgradePolicy>() {
        @Override
        public UpgradePolicy createFromParcel(Parcel in) {
            return new UpgradePolicy(in);
        }

        @Override
        public UpgradePolicy[] newArray(int size) {
            return new UpgradePolicy[size];
        }
    };

    private static final String TAG = "D_UPDATE_ENGINE_" + UpgradePolicy.class.getSimpleName();
    private static final String DYNAMICPOLICYMAP = "dynamicPolicyMap";
    private HashMap<String, String> dynamicPolicyMap;

    public UpgradePolicy() {
        // Starts with an empty map rather than null, so an instance returned early by fromJson or
        // getUpgradePolicy still holds a usable map.
        dynamicPolicyMap = new HashMap<>(32);
    }

    public static UpgradePolicy fromJson(String json) {
        UpgradePolicy policy = new UpgradePolicy();
        // TextUtils.isEmpty is true for both null and "", so either input yields a policy with an
        // empty map.
        if (TextUtils.isEmpty(json)) {
            return policy;
        }
        try {
            JSONObject jsObject = new JSONObject(json);
            // The map is replaced only if parsing reaches this line; malformed JSON throws in the
            // JSONObject constructor and leaves the empty default map.
            policy.setDynamicPolicyMap(ParseUtils.getMapValue(jsObject, DYNAMICPOLICYMAP, false));
        } catch (JSONException e) {
            Log.e(TAG, "fromJson exception");
        }
        return policy;
    }

    public static HashMap<String, String> getDynamicPolicyMap(String policy) {
        return ParseUtils.getMapValue(policy);
    }

    public static UpgradePolicy getUpgradePolicy(DevUpgradeInfo info) {
        if (info == null || info.getDynamicInfoMap() == null) {
            return new UpgradePolicy();
        }
        // A missing "upgrade_policy" key gives null here, which fromJson then turns into an empty
        // policy.
        String policyStr = info.getDynamicInfoMap().get("upgrade_policy");
        return UpgradePolicy.fromJson(policyStr);
    }

    /**
     * Serializes the bare map without the "dynamicPolicyMap" wrapper that toJson adds, and returns
     * "" if a JSONException is thrown.
     */
    public String getDynamicPolicyMapJson() {
        String jsonStr = "";
        try {
            jsonStr = ParseUtils.getMapJsonObject(dynamicPolicyMap).toString();
        } catch (JSONException e) {
            Log.e(TAG, "getDynamicInfoMapJson exception");
        }
        return jsonStr;
    }

    public void setDynamicPolicyMap(HashMap<String, String> dynamicPolicyMap) {
        this.dynamicPolicyMap = dynamicPolicyMap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String toJson() {
        JSONObject jsObject = new JSONObject();
        try {
            jsObject.put(DYNAMICPOLICYMAP, ParseUtils.getMapJsonObject(this.dynamicPolicyMap));
        } catch (JSONException e) {
            Log.e(TAG, "toJson exception");
        }
        return jsObject.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(dynamicPolicyMap);
    }

    public HashMap<String, String> getDynamicPolicyMap() {
        return this.dynamicPolicyMap;
    }

    /**
     * Must mirror writeToParcel, which writes the map and nothing else.
     */
    protected UpgradePolicy(Parcel in) {
        dynamicPolicyMap = new HashMap<>(32);
        in.readMap(dynamicPolicyMap, HashMap.class.getClassLoader());
    }
}
