/*
 * Carries a device's upgrade description, both as JSON and across a Parcel. fromJson fills a fresh
 * instance key by key through ParseUtils. It turns the grsInfoList and versionRuleList arrays into
 * GrsInfo and VersionRule objects. toJson writes the same keys back, handing each list element to
 * that element's own toJson. writeToParcel and the Parcel constructor must handle all nineteen
 * fields in one shared order. The two string maps can be read or replaced whole, or rendered to
 * JSON strings, and the dynamic map can also grow one entry at a time.
 */
package com.huawei.hms.dupdate.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.dupdateengine.utils.ParseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备升级信息
 */
public class DevUpgradeInfo implements Parcelable {
    /**
     * Prefix plus simple class name, so log lines are tagged D_UPDATE_ENGINE_DevUpgradeInfo. It is
     * used by the four catch blocks that log instead of rethrowing.
     */
    private static final String TAG = "D_UPDATE_ENGINE_" + DevUpgradeInfo.class.getSimpleName(); //$NON-NLS-1$

    /**
     * The no-argument constructor keeps this default, and so does fromJson when the input is null
     * or empty. Otherwise fromJson replaces it with whatever ParseUtils returns for the sdkVer
     * key.
     */
    private String sdkVer = "v1.0";
    private String upgradeAbility;
    private String netAbility;
    private String grsAppName;
    /**
     * Starts empty rather than null, so a default instance serializes this field as [] and parcels
     * it as an empty list.
     */
    private List<GrsInfo> grsInfoList = new ArrayList<>(32);
    private String blIntfcType;
    private String deviceName;
    private String deviceId;
    private String prodId;
    private String deviceType;
    private String verifyStatus;
    private List<VersionRule> versionRuleList = new ArrayList<>(32);
    private String dUpdateEngineVer;
    private int upgradeStatus;
    private String language;
    private String udid;

    /**
     * Both maps start empty. The Parcel constructor fills these existing instances through readMap
     * instead of assigning new ones. That works because field initializers run before the
     * constructor body.
     */
    private HashMap<String, String> authInfoMap = new HashMap<>(32);
    private String authParam;
    private HashMap<String, String> dynamicInfoMap = new HashMap<>(32);

    public DevUpgradeInfo() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side without the other shifts every later read. A list that was written as
     * null comes back as null from createTypedArrayList.
     */
    protected DevUpgradeInfo(Parcel in) {
        sdkVer = in.readString();
        upgradeAbility = in.readString();
        netAbility = in.readString();
        grsAppName = in.readString();
        grsInfoList = in.createTypedArrayList(GrsInfo.CREATOR);
        blIntfcType = in.readString();
        deviceName = in.readString();
        deviceId = in.readString();
        prodId = in.readString();
        deviceType = in.readString();
        verifyStatus = in.readString();
        versionRuleList = in.createTypedArrayList(VersionRule.CREATOR);
        dUpdateEngineVer = in.readString();
        upgradeStatus = in.readInt();
        language = in.readString();
        udid = in.readString();
        in.readMap(authInfoMap,HashMap.class.getClassLoader());
        authParam = in.readString();
        in.readMap(dynamicInfoMap,HashMap.class.getClassLoader());
    }

    /**
     * Turns each element of the grsInfoList array into a GrsInfo by turning it back into text and
     * passing that text to GrsInfo.formJson. If an element is not an object, getJSONObject throws,
     * and the whole fromJson parse stops at that point.
     */
    private static List<GrsInfo> buildGrsInfoList(JSONObject jsonObject) throws JSONException {
        JSONArray array = ParseUtils.getJsonArray(jsonObject, "grsInfoList", false);
        List<GrsInfo> grsInfoList = new ArrayList<>(32);
        int jsonArrayLength = array.length();
        for (int i = 0; i < jsonArrayLength; i++) {
            grsInfoList.add(GrsInfo.formJson(array.getJSONObject(i).toString()));
        }
        return grsInfoList;
    }

    /**
     * Same steps as buildGrsInfoList, applied to the versionRuleList array and
     * VersionRule.fromJson.
     */
    private static List<VersionRule> buildVersionRuleList(JSONObject jsonObject) throws JSONException {
        JSONArray array = ParseUtils.getJsonArray(jsonObject, "versionRuleList", false);
        List<VersionRule> versionRuleList = new ArrayList<>(32);
        int jsonArrayLength = array.length();
        for (int i = 0; i < jsonArrayLength; i++) {
            versionRuleList.add(VersionRule.fromJson(array.getJSONObject(i).toString()));
        }
        return versionRuleList;
    }

    /**
     * Returns an instance with default values when the text is null or empty. Keys are read in the
     * order listed. A JSONException, from malformed text or a bad list element, is only logged.
     * Fields set before the failure keep their parsed values, the rest keep their defaults, and
     * the caller still gets a non-null object. For input "{" nothing is set and sdkVer stays v1.0.
     */
    public static DevUpgradeInfo fromJson(String json) {
        DevUpgradeInfo devUpgradeInfo = new DevUpgradeInfo();
        if (TextUtils.isEmpty(json)) {
            return devUpgradeInfo;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            devUpgradeInfo.setSdkVer(ParseUtils.getStringValue(jsonObject, "sdkVer", false));
            devUpgradeInfo.setUpgradeAbility(ParseUtils.getStringValue(jsonObject, "upgradeAbility", false));
            devUpgradeInfo.setNetAbility(ParseUtils.getStringValue(jsonObject, "netAbility", false));
            devUpgradeInfo.setGrsAppName(ParseUtils.getStringValue(jsonObject, "grsAppName", false));
            devUpgradeInfo.setGrsInfoList(buildGrsInfoList(jsonObject));
            devUpgradeInfo.setBlIntfcType(ParseUtils.getStringValue(jsonObject, "blIntfcType", false));
            devUpgradeInfo.setDeviceName(ParseUtils.getStringValue(jsonObject, "deviceName", false));
            devUpgradeInfo.setDeviceId(ParseUtils.getStringValue(jsonObject, "deviceId", false));
            devUpgradeInfo.setProdId(ParseUtils.getStringValue(jsonObject, "prodId", false));
            devUpgradeInfo.setDeviceType(ParseUtils.getStringValue(jsonObject, "deviceType", false));
            devUpgradeInfo.setVerifyStatus(ParseUtils.getStringValue(jsonObject, "verifyStatus", false));
            devUpgradeInfo.setVersionRuleList(buildVersionRuleList(jsonObject));
            devUpgradeInfo.setDUpdateEngineVer(ParseUtils.getStringValue(jsonObject, "dUpdateEngineVer", false));
            devUpgradeInfo.setUpgradeStatus(ParseUtils.getIntValue(jsonObject, "upgradeStatus", false));
            devUpgradeInfo.setLanguage(ParseUtils.getStringValue(jsonObject, "language", false));
            devUpgradeInfo.setUdid(ParseUtils.getStringValue(jsonObject, "udid", false));
            // Goes through setAuthInfoMap, which ignores a null map and keeps the empty default.
            devUpgradeInfo.setAuthInfoMap(ParseUtils.getMapValue(jsonObject, "authInfoMap", false));
            devUpgradeInfo.setAuthParam(ParseUtils.getStringValue(jsonObject, "authParam", false));
            devUpgradeInfo.setDynamicInfoMap(ParseUtils.getMapValue(jsonObject, "dynamicInfoMap", false));
        } catch (JSONException e) {
            Log.e(TAG,"fromJson exception");
        }


        return devUpgradeInfo;
    }

    /**
     * Static helper that parses a JSON string into a map without touching any instance. It and
     * getDynamicInfoMap(String) make the same ParseUtils call.
     */
    public static HashMap<String, String> getAuthInfoMap(String json){
        return ParseUtils.getMapValue(json);
    }
    public static HashMap<String, String> getDynamicInfoMap(String json){
        return ParseUtils.getMapValue(json);
    }

    public static final Creator<DevUpgradeInfo> CREATOR = new Creator<DevUpgradeInfo>() {
        @Override
        public DevUpgradeInfo createFromParcel(Parcel in) {
            return new DevUpgradeInfo(in);
        }

        @Override
        public DevUpgradeInfo[] newArray(int size) {
            return new DevUpgradeInfo[size];
        }
    };

    /**
     * A null list yields an empty array, so toJson always writes a grsInfoList key. Each element's
     * JSON text is parsed back into a JSONObject, so it nests as an object rather than as a quoted
     * string.
     */
    private JSONArray getGrsInfoListJsonArray() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        if (grsInfoList == null) {
            return jsonArray;
        }
        for (GrsInfo grsInfo : grsInfoList) {
            JSONObject jsonObject = new JSONObject(grsInfo.toJson());

            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }

    /**
     * Same conversion as getGrsInfoListJsonArray, applied to the version rules.
     */
    private JSONArray getVersionRuleListJson() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        if (versionRuleList == null) {
            return jsonArray;
        }
        for (VersionRule versionRule : versionRuleList) {
            JSONObject jsonObject = new JSONObject(versionRule.toJson());

            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }

    /**
     * Returns an empty string instead of throwing when the map cannot be converted.
     */
    public String getAuthInfoMapJson(){
        String str = "";
        try {
            str = ParseUtils.getMapJsonObject(authInfoMap).toString();
        } catch (JSONException e) {
            Log.e(TAG,"getAuthInfoMapJson exception");
        }
        return str;
    }


    public String getAuthParam() {
        return authParam;
    }

    public String getBlIntfcType() {
        return blIntfcType;
    }

    public String getDUpdateEngineVer() {
        return dUpdateEngineVer;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    /**
     * Returns an empty string when the conversion throws.
     */
    public String getDynamicInfoMapJson(){
        String str = "";
        try {
            str = ParseUtils.getMapJsonObject(dynamicInfoMap).toString();
        } catch (JSONException e) {
            Log.e(TAG,"getDynamicInfoMapJson exception");

        }
        return str;
    }


    public String getGrsAppName() {
        return grsAppName;
    }

    public List<GrsInfo> getGrsInfoList() {
        return grsInfoList;
    }

    public String getLanguage() {
        return language;
    }

    public String getNetAbility() {
        return netAbility;
    }

    public String getProdId() {
        return prodId;
    }

    public String getSdkVer() {
        return sdkVer;
    }

    public String getUdid() {
        return udid;
    }

    public String getUpgradeAbility() {
        return upgradeAbility;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public String getVerifyStatus() {
        return verifyStatus;
    }

    public List<VersionRule> getVersionRuleList() {
        return versionRuleList;
    }

    /**
     * Null is ignored, so the current map stays in place.
     */
    public void setAuthInfoMap(HashMap<String, String> authInfoMap) {
        if(authInfoMap != null){
            this.authInfoMap = authInfoMap;
        }
    }

    public void setAuthParam(String authParam) {
        this.authParam = authParam;
    }

    public void setBlIntfcType(String blIntfcType) {
        this.blIntfcType = blIntfcType;
    }

    public void setDUpdateEngineVer(String dUpdateEngineVer) {
        this.dUpdateEngineVer = dUpdateEngineVer;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Stores the reference as given. Unlike setAuthInfoMap, it has no null check.
     */
    public void setDynamicInfoMap(HashMap<String, String> dynamicInfoMap) {
        this.dynamicInfoMap = dynamicInfoMap;
    }

    public void setGrsAppName(String grsAppName) {
        this.grsAppName = grsAppName;
    }

    public void setGrsInfoList(List<GrsInfo> grsInfoList) {
        this.grsInfoList = grsInfoList;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setNetAbility(String netAbility) {
        this.netAbility = netAbility;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public void setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setUpgradeAbility(String upgradeAbility) {
        this.upgradeAbility = upgradeAbility;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public void setVerifyStatus(String verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public void setVersionRuleList(List<VersionRule> versionRuleList) {
        this.versionRuleList = versionRuleList;
    }


    /**
     * Nothing written here is a file descriptor, so there are no content flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds one object with the same keys that fromJson reads, so the output can be fed back to
     * fromJson. Android's JSONObject.put removes a key whose value is null, so unset string fields
     * are left out rather than written as null. upgradeStatus, an int, is always present. If a put
     * throws, the error is logged and the keys added so far are returned.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sdkVer", sdkVer);
            jsonObject.put("upgradeAbility", upgradeAbility);
            jsonObject.put("netAbility", netAbility);
            jsonObject.put("grsAppName", grsAppName);
            jsonObject.put("grsInfoList", getGrsInfoListJsonArray());
            jsonObject.put("blIntfcType", blIntfcType);
            jsonObject.put("deviceName", deviceName);
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("prodId", prodId);
            jsonObject.put("deviceType", deviceType);
            jsonObject.put("verifyStatus", verifyStatus);
            jsonObject.put("versionRuleList", getVersionRuleListJson());
            jsonObject.put("dUpdateEngineVer", dUpdateEngineVer);
            jsonObject.put("upgradeStatus", upgradeStatus);
            jsonObject.put("language", language);
            jsonObject.put("udid", udid);
            jsonObject.put("authInfoMap", ParseUtils.getMapJsonObject(authInfoMap));
            jsonObject.put("authParam", authParam);
            jsonObject.put("dynamicInfoMap", ParseUtils.getMapJsonObject(dynamicInfoMap));
        } catch (JSONException e) {
            Log.e(TAG,"toJson exception");
        }
        return jsonObject.toString();
    }

    /**
     * This order defines the Parcel layout that the Parcel constructor reads. Keep the two in
     * step.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(sdkVer);
        parcel.writeString(upgradeAbility);
        parcel.writeString(netAbility);
        parcel.writeString(grsAppName);
        parcel.writeTypedList(grsInfoList);
        parcel.writeString(blIntfcType);
        parcel.writeString(deviceName);
        parcel.writeString(deviceId);
        parcel.writeString(prodId);
        parcel.writeString(deviceType);
        parcel.writeString(verifyStatus);
        parcel.writeTypedList(versionRuleList);
        parcel.writeString(dUpdateEngineVer);
        parcel.writeInt(upgradeStatus);
        parcel.writeString(language);
        parcel.writeString(udid);
        parcel.writeMap(authInfoMap);
        parcel.writeString(authParam);
        parcel.writeMap(dynamicInfoMap);
    }

    public HashMap<String, String> getAuthInfoMap() {
        return authInfoMap;
    }

    public HashMap<String, String> getDynamicInfoMap() {
        return dynamicInfoMap;
    }

    /**
     * Adds or overwrites one entry of the dynamic map. A null or empty key or value is ignored, so
     * ("k", "") leaves the map unchanged.
     */
    public void setDynamicInfoMap(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        dynamicInfoMap.put(key, value);
    }
}
