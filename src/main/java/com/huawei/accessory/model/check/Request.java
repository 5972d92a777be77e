/*
 * Holds the parameters for one update-check request and turns them into a JSON body. The
 * constructor copies the server URL and the update flag out of the accessory info, after which the
 * setters change only this object; the check-continue and force-download flags are plain state
 * kept for callers. buildRequestBody creates a fresh ParamBuilder, which snapshots thirteen fields
 * of the info into a Rules object at that moment, and serializes the builder, so the info's values
 * at call time are the ones sent.
 */
package com.huawei.accessory.model.check;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.huawei.android.torbenex.adapter.JsonHelper;

/**
 * 更新检查接口请求bean类
 *
 */
public class Request {
    /**
     * 存放id、url等参数的类
     */
    protected AccessoryInfo info;
    /**
     * 升级服务器URL
     */
    protected String url;
    /**
     * 是否有更新的标记位
     */
    private boolean hasUpdate;
    /**
     * 更新检测是否继续的标志位
     */
    private boolean checkEnabled = true;
    /**
     * 强制下载的标志位
     */
    private boolean forceDownload = false;

    /**
     * 构造函数
     *
     * @param info 存放id、url等参数的类
     */
    public Request(@NonNull AccessoryInfo info) {
        // Keeps a reference to the caller's object, so ParamBuilder later reads the info's current
        // values rather than those at construction.
        this.info = info;
        // url and hasUpdate are copied once; setUrl and setHasUpdate later change only these
        // copies and never write back to info.
        url = info.getUrl();
        hasUpdate = info.getHasUpdate();
    }

    /**
     * 构造请求体
     *
     * @return 构造的请求体字符串
     */
    public String buildRequestBody() {
        // Built anew on each call, so two calls made around a change to info produce different
        // bodies.
        ParamBuilder builder = new ParamBuilder();
        return new JsonHelper().toJson(builder);
    }

    /**
     * 是否走安全通道（https 地址）
     *
     * @return url 为 https 时为 true
     */
    public boolean getServerOption() {
        return url != null && url.startsWith("https");
    }

    /**
     * 获取URL
     *
     * @return url
     */
    public String getUrl() {
        // Returns the copied or later-set url, not the info's current url.
        return url;
    }

    /**
     * 获取是否有更新的标志位
     *
     * @return 标志位的值
     */
    public boolean getHasUpdate() {
        // Returns the value copied at construction or set later, not the info's current flag.
        return hasUpdate;
    }

    /**
     * 获取继续更新检测标志位的值
     *
     * @return 继续更新检测标志位的值
     */
    public boolean getCheckEnabled() {
        // Defaults to true and changes only through setCheckEnabled.
        return checkEnabled;
    }

    /**
     * 获取强制下载标志位的值
     *
     * @return 强制下载标志位的值
     */
    public boolean getForceDownload() {
        // Defaults to false and changes only through setForceDownload.
        return forceDownload;
    }

    /**
     * 设置是否有更新的标志位
     *
     * @param hasUpdate 标志位值
     */
    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    /**
     * 设置更新检测是否继续的标志位
     *
     * @param checkEnabled 标志位值
     */
    public void setCheckEnabled(boolean checkEnabled) {
        // Only stores the flag; acting on it is left to whoever reads getCheckEnabled.
        this.checkEnabled = checkEnabled;
    }

    /**
     * 设置强制下载的标志位
     *
     * @param forceDownload 标志位值
     */
    public void setForceDownload(boolean forceDownload) {
        this.forceDownload = forceDownload;
    }

    /**
     * 设置url
     *
     * @param url url
     */
    public void setUrl(String url) {
        // Affects getUrl and getServerOption; the body from buildRequestBody carries no url, since
        // Rules has no such field.
        this.url = url;
    }

    /**
     * 构造要求的参数
     */
    @Keep
    public class ParamBuilder {
        /**
         * Filled in the constructor; setRules can swap in a whole other parameter set before the
         * builder is serialized.
         */
        private Rules rules;

        /**
         * 构造函数
         */
        public ParamBuilder() {
            // Each value is read from info once here, so later edits to info do not reach this
            // Rules object.
            rules = new Rules();
            rules.deviceId = info.getDeviceId();
            rules.udid = info.getUdid();
            rules.plmn = info.getPlmn();
            rules.deviceName = info.getDeviceName();
            rules.firmware = info.getFirmware();
            rules.language = info.getLanguage();
            rules.os = info.getOs();
            rules.packageName = info.getPackageName();
            rules.packageVersionName = info.getPackageVersionName();
            rules.packageVersionCode = info.getPackageVersionCode();
            rules.componentId = info.getComponentId();
            rules.packageType = info.getPackageType();
            rules.extraInfo = info.getExtraInfo();
        }

        /**
         * 获取请求体body
         *
         * @return Rules 请求体body
         */
        public Rules getRules() {
            return rules;
        }

        /**
         * 设置请求体body
         *
         * @param rules 请求体body
         */
        public void setRules(Rules rules) {
            this.rules = rules;
        }

        /**
         * Rules类，存放参数
         */
        @Keep
        public class Rules {
            /**
             * Java field names differ from the keys given in the annotations: plmn becomes "PLMN",
             * componentId becomes "componentID", extraInfo becomes "extra_info", and most keys
             * start with a capital letter while deviceId and udid do not. Renaming a field leaves
             * the keys alone, but editing an annotation value changes the key the server receives.
             */
            @SerializedName("deviceId")
            private String deviceId;

            @SerializedName("udid")
            private String udid;

            @SerializedName("PLMN")
            private String plmn;

            @SerializedName("DeviceName")
            private String deviceName;

            @SerializedName("Firmware")
            private String firmware;

            @SerializedName("Language")
            private String language;

            @SerializedName("OS")
            private String os;

            @SerializedName("PackageName")
            private String packageName;

            @SerializedName("PackageVersionName")
            private String packageVersionName;

            /**
             * Held as a String, so it is sent as copied from info with no numeric conversion.
             */
            @SerializedName("PackageVersionCode")
            private String packageVersionCode;

            @SerializedName("componentID")
            private String componentId;

            @SerializedName("PackageType")
            private String packageType;

            /**
             * The only snake_case key among these fields.
             */
            @SerializedName("extra_info")
            private String extraInfo;

            /**
             * 获取组件ID
             *
             * @return 组件ID
             */
            public String getComponentId() {
                return componentId;
            }

            /**
             * 获取设备ID
             *
             * @return 设备ID
             */
            public String getDeviceId() {
                return deviceId;
            }

            /**
             * 获取设备名称
             *
             * @return 设备名称
             */
            public String getDeviceName() {
                return deviceName;
            }

            /**
             * 额外信息
             *
             * @return 额外信息
             */
            public String getExtraInfo() {
                return extraInfo;
            }

            /**
             * 获取Firmware
             *
             * @return Firmware
             */
            public String getFirmware() {
                return firmware;
            }

            /**
             * 获取Language
             *
             * @return Language
             */
            public String getLanguage() {
                return language;
            }

            /**
             * 获取OS版本
             *
             * @return OS版本
             */
            public String getOs() {
                return os;
            }

            /**
             * 获取包名
             *
             * @return 包名
             */
            public String getPackageName() {
                return packageName;
            }

            /**
             * 获取包类型
             *
             * @return 包类型
             */
            public String getPackageType() {
                return packageType;
            }

            /**
             * 获取包版本代号
             *
             * @return 包版本代号
             */
            public String getPackageVersionCode() {
                return packageVersionCode;
            }

            /**
             * 获取包版本名称
             *
             * @return 包版本名称
             */
            public String getPackageVersionName() {
                return packageVersionName;
            }

            /**
             * 获取PLMN
             *
             * @return PLMN
             */
            public String getPlmn() {
                return plmn;
            }

            /**
             * 获取UDID
             *
             * @return UDID
             */
            public String getUdid() {
                return udid;
            }

            /**
             * 设置组件ID
             *
             * @param componentId 组件ID
             */
            public void setComponentId(String componentId) {
                // Setters on Rules change only this snapshot, not the AccessoryInfo the values
                // came from.
                this.componentId = componentId;
            }

            /**
             * 设置设备ID
             *
             * @param deviceId 设备ID
             */
            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }

            /**
             * 设置设备名称
             *
             * @param deviceName 设备名称
             */
            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }

            /**
             * 设置额外信息
             *
             * @param extraInfo 额外信息
             */
            public void setExtraInfo(String extraInfo) {
                this.extraInfo = extraInfo;
            }

            /**
             * 设置Firmware
             *
             * @param firmware Firmware
             */
            public void setFirmware(String firmware) {
                this.firmware = firmware;
            }

            /**
             * 设置Language
             *
             * @param language Language
             */
            public void setLanguage(String language) {
                this.language = language;
            }

            /**
             * 设置OS版本
             *
             * @param os OS版本
             */
            public void setOs(String os) {
                this.os = os;
            }

            /**
             * 设置包名
             *
             * @param packageName 包名
             */
            public void setPackageName(String packageName) {
                this.packageName = packageName;
            }

            /**
             * 设置包类型
             *
             * @param packageType 包类型
             */
            public void setPackageType(String packageType) {
                this.packageType = packageType;
            }

            /**
             * 设置包版本代号
             *
             * @param packageVersionCode 包版本代号
             */
            public void setPackageVersionCode(String packageVersionCode) {
                this.packageVersionCode = packageVersionCode;
            }

            /**
             * 设置包版本名称
             *
             * @param packageVersionName 包版本名称
             */
            public void setPackageVersionName(String packageVersionName) {
                this.packageVersionName = packageVersionName;
            }

            /**
             * 设置PLMN
             *
             * @param plmn PLMN
             */
            public void setPlmn(String plmn) {
                this.plmn = plmn;
            }

            /**
             * 设置udid
             *
             * @param udid udid
             */
            public void setUdid(String udid) {
                // Like the other Rules setters, stores the value as given with no format check.
                this.udid = udid;
            }
        }
    }
}
