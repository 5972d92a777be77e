/*
 * Base for the update-check API calls: each request holds the shared DependCheckInfo, a URL, and
 * enabled, retry and cache flags that callers read, and buildBody turns a ParamBuilder into JSON
 * through JsonHelper. Subclasses set url in their constructor and override buildBody, and may
 * override getHeaders. ParamBuilder and its nested CommonRules, VersionPackageRule and Rule are
 * inner classes, so a ParamBuilder can only be created from a Request instance, and its no-arg
 * constructor reads the enclosing request's info. Their field names, or the @SerializedName keys
 * where given, become the JSON keys.
 */
package com.huawei.android.torbenex.check.model.checkinfo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.android.torbenex.adapter.JsonHelper;

import java.util.ArrayList;
import java.util.Map;

/**
 * 将所有与升级检查相关的API接口调用抽象为统一得接口，尤其是写法基本上保持相类似，但是所用得参数、api配置连接，以及headers或body存在部分不同的接口调用
 *
 */
public class Request {

    /**
     * Source of every device value the builders copy; set in the constructor and shared with
     * subclasses.
     */
    protected DependCheckInfo info;

    /**
     * Stays null unless a subclass constructor assigns it, as EnterpriseRequest and HotaRequest
     * do.
     */
    protected String url;

    /**
     * Defaults are enabled true and retry and ignore-cache false; only the setters below change
     * them.
     */
    private boolean enabled = true;

    private boolean needRetry = false;

    private boolean ignoreCache = false;

    public Request(DependCheckInfo info) {
        this.info = info;
    }

    /**
     * The base supplies no headers and returns null; a subclass may override this to add its own.
     */
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * Default body: a ParamBuilder filled from info with an empty rule list, serialized to JSON.
     */
    public String buildBody() {
        ParamBuilder paramBuilder = new ParamBuilder();
        JsonHelper jsonHelper = new JsonHelper();
        return jsonHelper.toJson(paramBuilder);
    }

    public boolean isNeedRetry() {
        return needRetry;
    }

    public String getUrl() {
        return url;
    }

    public boolean isIgnoreCache() {
        return ignoreCache;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setIgnoreCache(boolean ignoreCache) {
        this.ignoreCache = ignoreCache;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setNeedRetry(boolean needRetry) {
        this.needRetry = needRetry;
    }

    @Keep
    public class ParamBuilder {

        /**
         * keyAttestation and deviceCertificate are set only by the no-arg constructor, and
         * deviceId and expiredTime only by the two-argument one, so each body carries one pair and
         * leaves the other null.
         */
        private String keyAttestation;

        private String deviceCertificate;

        private String deviceId;

        private String expiredTime;

        private CommonRules commonRules;

        /**
         * Live list returned by getVersionPackageRules; callers add rules to it directly.
         */
        private ArrayList<VersionPackageRule> versionPackageRules;

        /**
         * Copies the device values from the enclosing request's info into a new CommonRules by
         * assigning its private fields directly, which works because both classes are nested in
         * Request. Fields not assigned here, such as packageType or enterprise, stay null until a
         * caller sets them, and countryCode keeps "DEFAULT". Starts with an empty rule list.
         */
        public ParamBuilder() {
            keyAttestation = info.getKeyAttestation();
            deviceCertificate = info.getDeviceCertificate();
            commonRules = new CommonRules();
            commonRules.fingerPrint = info.getFingerPrint();
            commonRules.deviceName = info.getDeviceName();
            // Vendor country comes from the non-Bl getter, as does PLMN further down.
            commonRules.vendorCountry = info.getVendorCountryForNonBl();
            commonRules.cVersion = info.getcVersion();
            commonRules.dVersion = info.getdVersion();
            commonRules.boardId = info.getBoardId();
            commonRules.reserved1 = info.getReserved1();
            commonRules.reserved2 = info.getReserved2();
            commonRules.language = info.getLanguage();
            commonRules.os = info.getOs();
            commonRules.hotaVersion = info.getHotaVersion();
            // DeviceDisplayVersion is filled from the device joint version.
            commonRules.deviceDisplayVersion = info.getDeviceJointVersion();
            commonRules.productBaseVersion = info.getProductBaseVersion();
            commonRules.deviceToken = info.getDeviceToken();
            commonRules.emui = info.getEmui();
            commonRules.controlFlag = info.getControlFlag();
            commonRules.saleInfo = info.getSaleInfo();
            // The device ID goes into CommonRules here; the top-level deviceId field stays null
            // with this constructor.
            commonRules.deviceId = info.getDeviceId();
            commonRules.udid = info.getUdid();
            commonRules.plmn = info.getPlmnForNonBl();
            versionPackageRules = new ArrayList<>();
        }

        /**
         * Minimal body for the enterprise ID call: commonRules and versionPackageRules stay null,
         * so getCommonRules and getVersionPackageRules return null and must not be chained on an
         * instance made this way.
         */
        public ParamBuilder(String deviceId, String expiredTime) {
            this.deviceId = deviceId;
            this.expiredTime = expiredTime;
        }

        public CommonRules getCommonRules() {
            return commonRules;
        }

        public String getDeviceCertificate() {
            return deviceCertificate;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getExpiredTime() {
            return expiredTime;
        }

        public String getKeyAttestation() {
            return keyAttestation;
        }

        /**
         * Returns the list itself, not a copy, so adding to it changes what is serialized.
         */
        public ArrayList<VersionPackageRule> getVersionPackageRules() {
            return versionPackageRules;
        }

        public void setCommonRules(CommonRules rules) {
            commonRules = rules;
        }

        /**
         * Replaces the list reference, so rules added earlier to the old list are dropped.
         */
        public void setVersionPackageRules(ArrayList<VersionPackageRule> rules) {
            this.versionPackageRules = rules;
        }

        /**
         * Common device fields of the request; the annotated keys are the names used in the JSON,
         * e.g. fingerPrint is written as "FingerPrint", and unannotated fields keep their Java
         * name.
         */
        @Keep
        public class CommonRules {
            @SerializedName("IMSI")
            private String imsi;

            @SerializedName("IMEI")
            private String imei;

            @SerializedName("FingerPrint")
            private String fingerPrint;

            @SerializedName("OS")
            private String os;

            private String udid;

            private String deviceId;

            @SerializedName("Test")
            private String test;

            @SerializedName("Language")
            private String language;

            /**
             * The only field with a default value; it is sent as "country" and stays "DEFAULT"
             * unless setCountryCode is called.
             */
            @SerializedName("country")
            private String countryCode = "DEFAULT";

            @SerializedName("VendorCountry")
            private String vendorCountry;

            private String vendor;

            @SerializedName("DeviceName")
            private String deviceName;

            @SerializedName("DeviceDisplayVersion")
            private String deviceDisplayVersion;

            @SerializedName("Emui")
            private String emui;

            @SerializedName("HotaVersion")
            private String hotaVersion;

            /**
             * Null unless a subclass sets it; HotaRequest sets "full".
             */
            @SerializedName("PackageType")
            private String packageType;

            @SerializedName("C_version")
            private String cVersion;

            @SerializedName("D_version")
            private String dVersion;

            @SerializedName("BoardID")
            private String boardId;

            @SerializedName("Type")
            private String type;

            @SerializedName("Subgroup")
            private String subGroup;

            @SerializedName("Vergroup")
            private String verGroup;

            @SerializedName("Reserved1")
            private String reserved1;

            @SerializedName("Reserved2")
            private String reserved2;

            @SerializedName("PLMN")
            private String plmn;

            /**
             * Lower-case key here and for saleinfo and vnkey, unlike the capitalised keys above.
             */
            @SerializedName("devicetoken")
            private String deviceToken;

            @SerializedName("saleinfo")
            private String saleInfo;

            @SerializedName("vnkey")
            private String vnkey;

            @SerializedName("ProductBaseVersion")
            private String productBaseVersion;

            @SerializedName("ControlFlag")
            private String controlFlag;

            /**
             * Sent as "extra_info" with an underscore; set only through setExtraInfo.
             */
            @SerializedName("extra_info")
            private String extraInfo;

            private String vendorCota;

            private String vendorExpiredTime;

            /**
             * 企业包拓展字段，企业ID
             */
            private String enterprise;

            public String getImsi() {
                return imsi;
            }

            public String getImei() {
                return imei;
            }

            public String getFingerPrint() {
                return fingerPrint;
            }

            public String getOs() {
                return os;
            }

            public String getTest() {
                return test;
            }

            public String getLanguage() {
                return language;
            }

            public String getCountryCode() {
                return countryCode;
            }

            public String getVendorCountry() {
                return vendorCountry;
            }

            public String getVendor() {
                return vendor;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public String getDeviceDisplayVersion() {
                return deviceDisplayVersion;
            }

            public String getEmui() {
                return emui;
            }

            public String getHotaVersion() {
                return hotaVersion;
            }

            public String getPackageType() {
                return packageType;
            }

            public String getcVersion() {
                return cVersion;
            }

            public String getdVersion() {
                return dVersion;
            }

            public String getBoardId() {
                return boardId;
            }

            public String getType() {
                return type;
            }

            public String getSubGroup() {
                return subGroup;
            }

            public String getVerGroup() {
                return verGroup;
            }

            public String getReserved1() {
                return reserved1;
            }

            public String getReserved2() {
                return reserved2;
            }

            public String getPlmn() {
                return plmn;
            }

            public String getDeviceToken() {
                return deviceToken;
            }

            public String getSaleInfo() {
                return saleInfo;
            }

            public String getVnkey() {
                return vnkey;
            }

            public String getProductBaseVersion() {
                return productBaseVersion;
            }

            public String getControlFlag() {
                return controlFlag;
            }

            public String getExtraInfo() {
                return extraInfo;
            }

            public String getVendorCota() {
                return vendorCota;
            }

            public String getEnterprise() {
                return enterprise;
            }

            public String getVendorExpiredTime() {
                return vendorExpiredTime;
            }

            public String getUdid() {
                return udid;
            }

            /**
             * The setters cover the fields the constructor leaves open, plus some it fills
             * (controlFlag, plmn, productBaseVersion, saleInfo, udid, vendorCountry), which a
             * caller may overwrite after construction.
             */
            public void setControlFlag(String controlFlag) {
                this.controlFlag = controlFlag;
            }

            public void setCountryCode(String countryCode) {
                this.countryCode = countryCode;
            }

            public void setEnterprise(String enterprise) {
                this.enterprise = enterprise;
            }

            public void setExtraInfo(String extraInfo) {
                this.extraInfo = extraInfo;
            }

            public void setPackageType(String packageType) {
                this.packageType = packageType;
            }

            public void setPlmn(String plmn) {
                this.plmn = plmn;
            }

            public void setProductBaseVersion(String productBaseVersion) {
                this.productBaseVersion = productBaseVersion;
            }

            public void setSaleInfo(String saleInfo) {
                this.saleInfo = saleInfo;
            }

            public void setSubGroup(String subGroup) {
                this.subGroup = subGroup;
            }

            public void setTest(String test) {
                this.test = test;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUdid(String udid) {
                this.udid = udid;
            }

            public void setVendor(String vendor) {
                this.vendor = vendor;
            }

            public void setVendorCota(String vendorCota) {
                this.vendorCota = vendorCota;
            }

            public void setVendorCountry(String vendorCountry) {
                this.vendorCountry = vendorCountry;
            }

            public void setVendorExpiredTime(String vendorExpiredTime) {
                this.vendorExpiredTime = vendorExpiredTime;
            }

            public void setVerGroup(String verGroup) {
                this.verGroup = verGroup;
            }

            public void setVnkey(String vnkey) {
                this.vnkey = vnkey;
            }

            /**
             * deviceId has only a getter; its value comes from the no-arg ParamBuilder
             * constructor.
             */
            public String getDeviceId() {
                return deviceId;
            }
        }

        /**
         * One entry of versionPackageRules: an integer type code and a single Rule, serialized
         * under the keys "versionPackageType" and "rules".
         */
        @Keep
        public class VersionPackageRule {
            private int versionPackageType;

            private Rule rules;

            public int getVersionPackageType() {
                return versionPackageType;
            }

            public Rule getRules() {
                return rules;
            }

            public void setRules(Rule rules) {
                this.rules = rules;
            }

            /**
             * Takes a plain int code; HotaRequest passes 6.
             */
            public void setVersionPackageType(int versionPackageType) {
                this.versionPackageType = versionPackageType;
            }

            /**
             * Inner class of VersionPackageRule, so it is created as versionPackage.new Rule()
             * from an existing rule entry.
             */
            @Keep
            public class Rule {
                /**
                 * Firmware version written under the key "FirmWare"; HotaRequest fills it with the
                 * enterprise version.
                 */
                @SerializedName("FirmWare")
                private String firmware;

                public String getFirmware() {
                    return firmware;
                }

                public void setFirmware(String firmware) {
                    this.firmware = firmware;
                }
            }
        }
    }
}
