/*
 * Describes one upgrade as six string fields plus an ExecutePolicy, and converts it to and from
 * JSON text and a Parcel. fromJson reads each field by its key through ParseUtils; it reads the
 * policy as a string and hands it to ExecutePolicy.formJson, and toJson writes the same keys back.
 * The Parcel path writes the strings in a fixed order and the policy as a nested Parcelable, and
 * the Parcel constructor reads them back in that order.
 */
package com.huawei.hms.dupdate.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.dupdateengine.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeInfo implements Parcelable {
    public static final Creator<UpgradeInfo> CREATOR = new Creator<UpgradeInfo>() {
        @Override
        public UpgradeInfo createFromParcel(Parcel in) {
            return new UpgradeInfo(in);
        }

        @Override
        public UpgradeInfo[] newArray(int size) {
            return new UpgradeInfo[size];
        }
    };

    private static final String TAG = "D_UPDATE_ENGINE_" + UpgradeInfo.class.getSimpleName();
    private String upgradeDevId;
    private String controlDevId;
    private String devIdType;
    private String upgradeType;
    private String upgradeApp;
    private String dynamicInfo;
    private ExecutePolicy executePolicy;

    public UpgradeInfo() {
    }

    /**
     * Reads the executePolicy entry as a string and lets ExecutePolicy.formJson build the object
     * from it, so the policy is carried as nested JSON text inside this object's JSON.
     */
    private static ExecutePolicy buildExecutePolicy(JSONObject jsonObject) throws JSONException {
        return ExecutePolicy.formJson(ParseUtils.getStringValue(jsonObject, "executePolicy", false));
    }

    /**
     * An empty or null string gives an instance with every field null. Parsing stops at the first
     * JSONException and the instance is still returned, so fields set before the failing step keep
     * their values and later ones stay null. Malformed text fails in the JSONObject constructor,
     * before any field is set, and so also yields an all-null instance.
     */
    public static UpgradeInfo fromJson(String jsonString) {
        UpgradeInfo info = new UpgradeInfo();
        if (TextUtils.isEmpty(jsonString)) {
            return info;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            info.setUpgradeDevId(ParseUtils.getStringValue(jsonObject, "upgradeDevId", false));
            info.setControlDevId(ParseUtils.getStringValue(jsonObject, "controlDevId", false));
            info.setDevIdType(ParseUtils.getStringValue(jsonObject, "devIdType", false));
            info.setUpgradeType(ParseUtils.getStringValue(jsonObject, "upgradeType", false));
            info.setUpgradeApp(ParseUtils.getStringValue(jsonObject, "upgradeApp", false));
            info.setDynamicInfo(ParseUtils.getStringValue(jsonObject, "dynamicInfo", false));
            info.setExecutePolicy(buildExecutePolicy(jsonObject));
        } catch (JSONException e) {
            Log.e(TAG, "fromJson exception");
        }
        return info;
    }

    public String getControlDevId() {
        return controlDevId;
    }

    public String getDevIdType() {
        return devIdType;
    }

    public String getDynamicInfo() {
        return dynamicInfo;
    }

    public ExecutePolicy getExecutePolicy() {
        return executePolicy;
    }

    public String getUpgradeApp() {
        return upgradeApp;
    }

    public String getUpgradeDevId() {
        return upgradeDevId;
    }

    public String getUpgradeType() {
        return upgradeType;
    }

    public void setControlDevId(String controlDevId) {
        this.controlDevId = controlDevId;
    }

    public void setDevIdType(String devIdType) {
        this.devIdType = devIdType;
    }

    public void setDynamicInfo(String dynamicInfo) {
        this.dynamicInfo = dynamicInfo;
    }

    public void setExecutePolicy(ExecutePolicy executePolicy) {
        this.executePolicy = executePolicy;
    }

    public void setUpgradeApp(String upgradeApp) {
        this.upgradeApp = upgradeApp;
    }

    public void setUpgradeDevId(String upgradeDevId) {
        this.upgradeDevId = upgradeDevId;
    }

    public void setUpgradeType(String upgradeType) {
        this.upgradeType = upgradeType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's JSONObject.put removes the key when the value is null, so null string fields are
     * left out of the output. executePolicy is checked explicitly because its toJson is called on
     * it.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("upgradeDevId", this.upgradeDevId);
            jsonObject.put("controlDevId", this.controlDevId);
            jsonObject.put("devIdType", this.devIdType);
            jsonObject.put("upgradeType", this.upgradeType);
            jsonObject.put("upgradeApp", this.upgradeApp);
            jsonObject.put("dynamicInfo", this.dynamicInfo);
            if (this.executePolicy != null) {
                jsonObject.put("executePolicy", this.executePolicy.toJson());
            }
        } catch (JSONException e) {
            Log.e(TAG, "toJson exception");
        }
        return jsonObject.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(upgradeDevId);
        dest.writeString(controlDevId);
        dest.writeString(devIdType);
        dest.writeString(upgradeType);
        dest.writeString(upgradeApp);
        dest.writeString(dynamicInfo);
        // writeParcelable records the class name before the policy's data and accepts null.
        // readParcelable in the Parcel constructor needs ExecutePolicy's class loader to rebuild
        // it.
        dest.writeParcelable(executePolicy, flags);
    }

    protected UpgradeInfo(Parcel in) {
        upgradeDevId = in.readString();
        controlDevId = in.readString();
        devIdType = in.readString();
        upgradeType = in.readString();
        upgradeApp = in.readString();
        dynamicInfo = in.readString();
        executePolicy = in.readParcelable(ExecutePolicy.class.getClassLoader());
    }
}
