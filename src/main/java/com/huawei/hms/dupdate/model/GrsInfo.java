/*
 * Holds three strings, type, serviceName and key, used as the elements of DevUpgradeInfo's
 * grsInfoList. formJson and toJson use the same three keys, and DevUpgradeInfo calls them once per
 * list element. writeToParcel and the Parcel constructor share one field order.
 */
package com.huawei.hms.dupdate.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.dupdateengine.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GrsInfo implements Parcelable {
    private static final String TAG = "D_UPDATE_ENGINE_" + GrsInfo.class.getSimpleName(); //$NON-NLS-1$

    private String type;
    private String serviceName;
    private String key;

    protected GrsInfo(Parcel in) {
        type = in.readString();
        serviceName = in.readString();
        key = in.readString();
    }

    /**
     * Returns an empty instance for null or empty text. On malformed JSON the error is logged and
     * any fields set before the failure stay set.
     */
    public static GrsInfo formJson(String json) {
        GrsInfo grsInfo = new GrsInfo();
        if (TextUtils.isEmpty(json)) {
            return grsInfo;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            grsInfo.setType(ParseUtils.getStringValue(jsonObject, "type", false));
            grsInfo.setServiceName(ParseUtils.getStringValue(jsonObject, "serviceName", false));
            grsInfo.setKey(ParseUtils.getStringValue(jsonObject, "key", false));
        } catch (JSONException e) {
            Log.e(TAG,"formJson exception");
        }
        return grsInfo;
    }

    public GrsInfo() {
    }

    public static final Creator<GrsInfo> CREATOR = new Creator<GrsInfo>() {
        @Override
        public GrsInfo createFromParcel(Parcel in) {
            return new GrsInfo(in);
        }

        @Override
        public GrsInfo[] newArray(int size) {
            return new GrsInfo[size];
        }
    };

    public String getKey() {
        return key;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getType() {
        return type;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's JSONObject.put drops null values, so an unset field produces no key and the result
     * for a fresh instance is "{}".
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("serviceName", serviceName);
            jsonObject.put("key", key);
        } catch (JSONException e) {
            Log.e(TAG,"toJson exception");
        }
        return jsonObject.toString();
    }

    /**
     * Same order as the Parcel constructor: type, serviceName, key.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(type);
        parcel.writeString(serviceName);
        parcel.writeString(key);
    }
}
