/*
 * Holds one version rule made of a code string, a name string and an integer type. The rule can be
 * exchanged as JSON through fromJson and toJson, which use the same three key names, or sent
 * through an Android Parcel. When fromJson gets empty or null input, it returns a rule with null
 * strings and type 0.
 */
package com.huawei.hms.dupdate.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.dupdateengine.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionRule implements Parcelable {
    public static final Creator<VersionRule> CREATOR = new Creator<VersionRule>() {
        @Override
        public VersionRule createFromParcel(Parcel in) {
            return new VersionRule(in);
        }

        @Override
        public VersionRule[] newArray(int size) {
            return new VersionRule[size];
        }
    };
    private static final String TAG = "D_UPDATE_ENGINE_" + VersionRule.class.getSimpleName();
    private String versionCode;
    private String versionName;
    private int versionType;

    /**
     * Leaves both strings null and versionType at 0, which are the values fromJson returns for
     * empty input.
     */
    public VersionRule() {
    }

    public VersionRule(String versionCode, String versionName, int versionType) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.versionType = versionType;
    }

    protected VersionRule(Parcel in) {
        // Java evaluates the arguments from left to right, so the reads follow the write order in
        // writeToParcel: code, name, then type. Swapping these would put the name into
        // versionCode.
        this(in.readString(), in.readString(), in.readInt());
    }

    public static VersionRule fromJson(String json) {
        VersionRule versionRule = new VersionRule();
        if (TextUtils.isEmpty(json)) {
            return versionRule;
        }
        try {
            // If a JSONException is thrown partway through, any fields already set keep their
            // values. For example, a failure on versionType still leaves the parsed name and code
            // in place.
            JSONObject jsObject = new JSONObject(json);
            versionRule.setVersionName(ParseUtils.getStringValue(jsObject, "versionName", false));
            versionRule.setVersionCode(ParseUtils.getStringValue(jsObject, "versionCode", false));
            versionRule.setVersionType(ParseUtils.getIntValue(jsObject, "versionType", false));
        } catch (JSONException e) {
            Log.e(TAG, "fromJson exception");
        }
        return versionRule;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionType() {
        return versionType;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionType(int versionType) {
        this.versionType = versionType;
    }

    public String toJson() {
        JSONObject jsObject = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a null versionName or
            // versionCode is left out of the output. fromJson then reads that missing key back
            // through ParseUtils.
            jsObject.put("versionName", this.versionName);
            jsObject.put("versionCode", this.versionCode);
            jsObject.put("versionType", this.versionType);
        } catch (JSONException e) {
            Log.e(TAG, "toJson exception");
        }
        return jsObject.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay in step with the Parcel constructor, which reads the values
        // positionally.
        dest.writeString(versionCode);
        dest.writeString(versionName);
        dest.writeInt(versionType);
    }
}
