/*
 * Builds the headers and JSON body of the update check request sent to the info's BL check URL.
 * buildBody creates a BlParamBuild, whose field initializers and constructor gather client,
 * device, version and verification values from the enclosing request's info. These go into nested
 * CommonRules, VersionPackageRule, VerifyInfo and optional CotaInfo objects, which JsonHelper
 * turns into the body string. BlAuthParamBuild reuses the whole base construction through super()
 * and adds token, bootASI and version-id fields that keep their defaults until set. Every builder
 * is a non-static inner class, so it reads info from the request that creates it.
 */
package com.huawei.android.torbenex.check.model.checkinfo;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.huawei.android.torbenex.adapter.JsonHelper;
import com.huawei.android.torbenex.check.model.bl.BootASI;
import com.huawei.android.torbenex.check.model.bl.DeviceInfo;
import com.huawei.android.torbenex.check.utils.OucCheckUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 检查更新server接口请求
 */
public class BlRequest extends Request {
    /**
     * 构造函数
     *
     * @param info 依赖项
     */
    public BlRequest(@NonNull DependCheckInfo info) {
        // super(info) must come first so that info is set before anything reads it; url is then
        // set from the info's BL check address.
        super(info);
        url = info.getBlCheckUrl();
    }

    @Override
    public Map<String, String> getHeaders() {
        // Same header helper as AllSceneRequest, called again on each request, so header values
        // track the current state of info.
        return OucCheckUtils.getHeaderParam(info);
    }

    @Override
    public String buildBody() {
        // A new builder is made on every call, so all info getters are read again each time the
        // body is built.
        BlParamBuild build = new BlParamBuild();
        return new JsonHelper().toJson(build);
    }

    /**
     * 检查更新server接口请求参数
     */
    @Keep
    public class BlParamBuild {
        /**
         * extraInfo starts as an empty string rather than null; only setExtraInfo changes it.
         */
        private String extraInfo = "";

        private CommonRules commonRules;

        /**
         * keyAttestation and deviceCertificate are read from info in declaration order, before the
         * constructor body runs, and are not read again later.
         */
        private String keyAttestation = info.getKeyAttestation();

        private String deviceCertificate = info.getDeviceCertificate();

        /**
         * DeviceInfo wraps the same info instance that the constructor reads.
         */
        private DeviceInfo deviceInfo = new DeviceInfo(info);

        /**
         * cotaInfo stays null unless the COTA condition at the end of the constructor holds.
         */
        private CotaInfo cotaInfo;

        /**
         * Filled by the constructor with exactly three rules.
         */
        private List<VersionPackageRule> versionPackageRules;

        /**
         * 初始化请求参数
         */
        public BlParamBuild() {
            // Each CommonRules field is a direct copy of one info getter, except verifyInfo, which
            // holds a serialized string, and otaLabel, which is copied only under a condition.
            commonRules = new CommonRules();
            commonRules.clientType = info.getClientType();
            commonRules.clientVersion = info.getClientVersion();
            commonRules.devModel = info.getDeviceName();
            commonRules.fingerPrint = info.getFingerPrint();
            commonRules.vendorCountry = info.getVendorCountryInfoForBl();
            commonRules.boardId = info.getBoardId();
            commonRules.plmn = info.getBlPlmn();
            commonRules.customType = info.getCustomType();
            commonRules.collAbility = info.getCollAbility();
            commonRules.checkType = info.getCheckType();
            commonRules.dVersion = info.getdVersion();
            commonRules.language = info.getLanguage();
            commonRules.os = info.getOs();
            commonRules.subGroup = info.getSubGroup();
            commonRules.verGroup = info.getVerGroup();
            commonRules.vnKey = info.getVnkey();
            commonRules.saleInfo = info.getSaleInfo();
            commonRules.softwarePlatform = info.getSoftwarePlatform();
            commonRules.deviceType = info.getDeviceType();
            // VerifyInfo is serialized to its own JSON string first and stored in a String field,
            // so in the final body it appears as a quoted string of escaped JSON, not as a nested
            // object.
            commonRules.verifyInfo = new JsonHelper().toJson(new VerifyInfo(info));
            commonRules.checkMode = info.getModeName();
            commonRules.securityPatchLevel = info.getSecurityPatchLevel();
            // An otaLabel that is null or "" is not copied, so the field keeps its default null.
            if (!TextUtils.isEmpty(info.getOtaLabel())) {
                commonRules.otaLabel = info.getOtaLabel();
            }
            // Entries are added in a fixed order: type "2" for the base version, "3" for the cust
            // version and "4" for the preload version.
            versionPackageRules = new ArrayList<>();
            // String.valueOf(2) gives "2"; the version number is whatever
            // OucCheckUtils.getValidValue returns for the base version and its OEM-info
            // counterpart.
            versionPackageRules.add(new VersionPackageRule(String.valueOf(2),
                    OucCheckUtils.getValidValue(info.getBaseVersion(), info.getBaseVersionInOemInfo())));
            versionPackageRules.add(new VersionPackageRule(String.valueOf(3),
                    OucCheckUtils.getValidValue(info.getCustVersion(), info.getCustVersionInOemInfo())));
            versionPackageRules.add(new VersionPackageRule(String.valueOf(4),
                    OucCheckUtils.getValidValue(info.getPreloadVersion(), info.getPreloadVersionInOemInfo())));

            // Either flag is enough: for example, COTA not configured but an RP version still
            // builds a CotaInfo, and only both false leaves cotaInfo null.
            if (info.isCotaConfigured() || info.isRpVersion()) {
                cotaInfo = new CotaInfo(info);
            }
        }

        public String getExtraInfo() {
            return extraInfo;
        }

        public CommonRules getCommonRules() {
            return commonRules;
        }

        public DeviceInfo getDeviceInfo() {
            return deviceInfo;
        }

        public String getKeyAttestation() {
            return keyAttestation;
        }

        public String getDeviceCertificate() {
            return deviceCertificate;
        }

        public CotaInfo getCotaInfo() {
            return cotaInfo;
        }

        public List<VersionPackageRule> getVersionPackageRules() {
            return versionPackageRules;
        }

        /**
         * None of these setters is called between construction and serialization in buildBody, so
         * the body carries the values the constructor built.
         */
        public void setCommonRules(final CommonRules commonRules) {
            this.commonRules = commonRules;
        }

        public void setCotaInfo(final CotaInfo cotaInfo) {
            this.cotaInfo = cotaInfo;
        }

        public void setDeviceInfo(final DeviceInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
        }

        public void setExtraInfo(final String extraInfo) {
            this.extraInfo = extraInfo;
        }

        public void setVersionPackageRules(final List<VersionPackageRule> versionPackageRules) {
            this.versionPackageRules = versionPackageRules;
        }

        /**
         * 参数：通用规则
         */
        @Keep
        public class CommonRules {
            /**
             * 升级动作
             */
            private String updateAction;

            /**
             * 使用信息
             */
            private String usageInfo;

            /**
             * 单板ID
             */
            @SerializedName("boardID")
            private String boardId;

            /**
             * 检测模式
             */
            private String checkMode;

            /**
             * 检测类型
             */
            private String checkType;

            /**
             * 客户端类型
             */
            private String clientType;

            /**
             * 客户端版本号
             */
            private String clientVersion;

            /**
             * 客户端能力
             */
            private String collAbility;

            /**
             * 定制类型
             */
            private String customType;

            /**
             * d版本号
             */
            private String dVersion;

            /**
             * 设备型号
             */
            private String devModel;

            /**
             * 设备类型
             */
            private String deviceType;

            /**
             * 设备指纹
             */
            private String fingerPrint;

            /**
             * 语言类型
             */
            private String language;

            /**
             * 操作系统
             */
            private String os;

            /**
             * bl otaLabel
             */
            private String otaLabel;

            /**
             * plmn信息
             */
            private String plmn;

            /**
             * 渠道信息
             */
            private String saleInfo;

            /**
             * 当前安全补丁
             */
            private String securityPatchLevel;

            /**
             * 软件平台
             */
            private String softwarePlatform;

            /**
             * 子组信息
             */
            private String subGroup;

            /**
             * 版本组信息
             */
            private String verGroup;

            /**
             * vendorCountry cust版本路标信息
             */
            private String vendorCountry;

            /**
             * 各升级包的校验信息，VerifyInfo的Json字符串
             */
            private String verifyInfo;

            /**
             * vnKey信息
             */
            private String vnKey;

            public String getBoardId() {
                return boardId;
            }

            public String getCheckMode() {
                return checkMode;
            }

            public String getCheckType() {
                return checkType;
            }

            public String getClientType() {
                return clientType;
            }

            public String getClientVersion() {
                return clientVersion;
            }

            public String getCollAbility() {
                return collAbility;
            }

            public String getCustomType() {
                return customType;
            }

            public String getDevModel() {
                return devModel;
            }

            public String getDeviceType() {
                return deviceType;
            }

            public String getFingerPrint() {
                return fingerPrint;
            }

            public String getLanguage() {
                return language;
            }

            public String getOs() {
                return os;
            }

            public String getOtaLabel() {
                return otaLabel;
            }

            public String getPlmn() {
                return plmn;
            }

            public String getSaleInfo() {
                return saleInfo;
            }

            public String getSecurityPatchLevel() {
                return securityPatchLevel;
            }

            public String getSoftwarePlatform() {
                return softwarePlatform;
            }

            public String getSubGroup() {
                return subGroup;
            }

            /**
             * The BlParamBuild constructor never assigns updateAction or usageInfo, so they stay
             * null unless setUpdateAction or setUsageInfo is called.
             */
            public String getUpdateAction() {
                return updateAction;
            }

            public String getUsageInfo() {
                return usageInfo;
            }

            public String getVendorCountry() {
                return vendorCountry;
            }

            public String getVerGroup() {
                return verGroup;
            }

            public String getVerifyInfo() {
                return verifyInfo;
            }

            public String getVnKey() {
                return vnKey;
            }

            public String getdVersion() {
                return dVersion;
            }

            public void setBoardId(final String boardId) {
                this.boardId = boardId;
            }

            public void setCheckMode(final String checkMode) {
                this.checkMode = checkMode;
            }

            public void setCheckType(final String checkType) {
                this.checkType = checkType;
            }

            public void setClientType(final String clientType) {
                this.clientType = clientType;
            }

            public void setClientVersion(final String clientVersion) {
                this.clientVersion = clientVersion;
            }

            public void setCollAbility(final String collAbility) {
                this.collAbility = collAbility;
            }

            public void setCustomType(final String customType) {
                this.customType = customType;
            }

            public void setDevModel(final String devModel) {
                this.devModel = devModel;
            }

            public void setDeviceType(final String deviceType) {
                this.deviceType = deviceType;
            }

            public void setFingerPrint(final String fingerPrint) {
                this.fingerPrint = fingerPrint;
            }

            public void setLanguage(final String language) {
                this.language = language;
            }

            public void setOs(final String os) {
                this.os = os;
            }

            public void setOtaLabel(final String otaLabel) {
                this.otaLabel = otaLabel;
            }

            public void setPlmn(final String plmn) {
                this.plmn = plmn;
            }

            public void setSaleInfo(final String saleInfo) {
                this.saleInfo = saleInfo;
            }

            public void setSecurityPatchLevel(final String securityPatchLevel) {
                this.securityPatchLevel = securityPatchLevel;
            }

            public void setSoftwarePlatform(final String softwarePlatform) {
                this.softwarePlatform = softwarePlatform;
            }

            public void setSubGroup(final String subGroup) {
                this.subGroup = subGroup;
            }

            public void setUpdateAction(final String updateAction) {
                this.updateAction = updateAction;
            }

            public void setUsageInfo(final String usageInfo) {
                this.usageInfo = usageInfo;
            }

            public void setVendorCountry(final String vendorCountry) {
                this.vendorCountry = vendorCountry;
            }

            public void setVerGroup(final String verGroup) {
                this.verGroup = verGroup;
            }

            public void setVerifyInfo(final String verifyInfo) {
                this.verifyInfo = verifyInfo;
            }

            public void setVnKey(final String vnKey) {
                this.vnKey = vnKey;
            }

            public void setdVersion(final String dVersion) {
                this.dVersion = dVersion;
            }
        }

        /**
         * 校验信息
         */
        @Keep
        public class VerifyInfo {
            /**
             * Holds five verification results; all five remain null when the constructor gets a
             * null info.
             */
            private String data;

            private String hwInit;

            private String hota;

            private String payCenter;

            private String verNum;

            /**
             * The null guard returns before any field is assigned; in this file the constructor is
             * only called with the enclosing request's info.
             */
            VerifyInfo(final DependCheckInfo info) {
                if (info == null) {
                    return;
                }
                data = info.getDataVerifyResult();
                hwInit = info.getHwInitVerifyResult();
                // hota takes its value from getImgVerifyResult, so the JSON key does not match the
                // name of the getter it comes from.
                hota = info.getImgVerifyResult();
                payCenter = info.getPayCenterVerifyResult();
                verNum = info.getVerNumVerifyResult();
            }

            public String getData() {
                return data;
            }

            public String getHota() {
                return hota;
            }

            public String getHwInit() {
                return hwInit;
            }

            public String getPayCenter() {
                return payCenter;
            }

            public String getVerNum() {
                return verNum;
            }

            public void setData(final String data) {
                this.data = data;
            }

            public void setHota(final String hota) {
                this.hota = hota;
            }

            public void setHwInit(final String hwInit) {
                this.hwInit = hwInit;
            }

            public void setPayCenter(final String payCenter) {
                this.payCenter = payCenter;
            }

            public void setVerNum(final String verNum) {
                this.verNum = verNum;
            }
        }

        /**
         * 版本包校验规则
         */
        @Keep
        public class VersionPackageRule {
            private String versionNumber;

            private String versionPackageType;

            /**
             * The parameter order is (type, number), the reverse of the field declaration order;
             * swapping the arguments at a call site would silently swap the two values in the
             * body.
             */
            public VersionPackageRule(final String versionPackageType, final String versionNumber) {
                this.versionPackageType = versionPackageType;
                this.versionNumber = versionNumber;
            }

            public String getVersionNumber() {
                return versionNumber;
            }

            public String getVersionPackageType() {
                return versionPackageType;
            }

            public void setVersionNumber(final String versionNumber) {
                this.versionNumber = versionNumber;
            }

            public void setVersionPackageType(final String versionPackageType) {
                this.versionPackageType = versionPackageType;
            }
        }
    }

    /**
     * 发送的json字段与BlRequest.BlParamBuild共用；新增deviceToken、updateToken、bootASI等字段
     */
    @Keep
    public class BlAuthParamBuild extends BlParamBuild {
        /**
         * deviceToken, updateToken and ver start as "", while bootASI, tokenMac and versionIdList
         * start as null until their setters are called.
         */
        private String deviceToken = "";

        private String updateToken = "";

        private BootASI bootASI;

        /**
         * Serialized under the key TokenHmac, which differs from the field name both in spelling
         * and in its capital first letter.
         */
        @SerializedName("TokenHmac")
        private String tokenMac;

        private List<String> versionIdList;

        private String ver = "";

        /**
         * super() runs all of BlParamBuild's field initializers and its constructor first, so
         * every base field is filled before this subclass's own field initializers run.
         */
        public BlAuthParamBuild() {
            super();
        }

        public BootASI getBootASI() {
            return bootASI;
        }

        public String getDeviceToken() {
            return deviceToken;
        }

        public String getTokenMac() {
            return tokenMac;
        }

        public String getUpdateToken() {
            return updateToken;
        }

        public String getVer() {
            return ver;
        }

        public List<String> getVersionIdList() {
            return versionIdList;
        }

        public void setBootASI(final BootASI bootASI1) {
            this.bootASI = bootASI1;
        }

        public void setDeviceToken(final String deviceToken1) {
            this.deviceToken = deviceToken1;
        }

        public void setTokenMac(final String tokenMac1) {
            this.tokenMac = tokenMac1;
        }

        public void setUpdateToken(final String updateToken1) {
            this.updateToken = updateToken1;
        }

        public void setVer(final String ver1) {
            this.ver = ver1;
        }

        /**
         * The list reference is stored without copying, so later changes the caller makes to the
         * list also appear when the object is serialized.
         */
        public void setVersionIdList(final List<String> versionIdList1) {
            this.versionIdList = versionIdList1;
        }
    }
}
