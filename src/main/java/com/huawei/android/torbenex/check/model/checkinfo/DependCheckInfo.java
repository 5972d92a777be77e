/*
 * Gathers every input of one update check into a single object. The static create method reads the
 * device identity, build properties, versions, settings and preset server URLs once, at creation.
 * The check steps share the object. They read those inputs through getters, and they write back
 * what they find through setters: the new base, cust and preload versions, the package type, the
 * enterprise state, the retry need and the cloud ROM items. Some getters read again on each call
 * instead of using a field: the OEM-info versions, the push token and the RP country. A fixed set
 * of request fields always comes back as constants or empty strings.
 */
package com.huawei.android.torbenex.check.model.checkinfo;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.check.model.bl.DeviceInfo;
import com.huawei.android.torbenex.check.model.cloudrom.CloudRomVersionInfo;
import com.huawei.android.torbenex.check.utils.CheckConstants;
import com.huawei.android.torbenex.cloudrom.bean.CloudRomExtItem;
import com.huawei.android.torbenex.enterprise.EnterpriseUtils;
import com.huawei.android.torbenex.util.config.BooleanTypeConfigEnum;
import com.huawei.android.torbenex.util.config.IntTypeConfigEnum;
import com.huawei.android.torbenex.util.config.StringTypeConfigEnum;
import com.huawei.hms.dupdateengine.config.PresetConfig;
import com.huawei.hms.dupdateengine.constant.Constant;
import com.huawei.hms.dupdateengine.device.DeviceInfoUtil;
import com.huawei.hms.dupdateengine.device.DeviceInfoUtils;
import com.huawei.hms.dupdateengine.device.DeviceUtils;
import com.huawei.hms.dupdateengine.device.SystemPropertiesHelper;
import com.huawei.hms.dupdateengine.device.UDIDUtil;
import com.huawei.hms.dupdateengine.device.version.VersionUtils;
import com.huawei.hms.dupdateengine.oeminfo.OemInfoOperator;

import java.util.ArrayList;
import java.util.List;

/**
 * Everything that one update check depends on: the device's identity and versions, the check mode, the server
 * addresses, and the state that the check's steps hand on to each other (new versions found, enterprise state).
 * {@link #create(CheckMode)} reads it from the device and the settings.
 */
public class DependCheckInfo {
    /**
     * System property: version of the base package.
     */
    public static final String PROP_BASE_VERSION = "ro.comp.hl.product_base_version";

    /**
     * System property: version of the cust package.
     */
    public static final String PROP_CUST_VERSION = "ro.comp.hl.product_cust_version";

    /**
     * System property: version of the preload package.
     */
    public static final String PROP_PRELOAD_VERSION = "ro.comp.hl.product_preload_version";

    /**
     * System property: whether the device takes enterprise (M-DM) packages.
     */
    public static final String PROP_SUPPORT_ENTERPRISE = "ro.config.support_enterprise_update";

    /**
     * System property: whether the device takes cloud ROM extension packages.
     */
    public static final String PROP_SUPPORT_CLOUD_ROM = "ro.config.support_cloudrom";

    /**
     * Set only by create, and every mode getter reads through it.
     */
    private CheckMode checkMode;

    private String deviceName;

    private String fingerPrint;

    private String language;

    private String os;

    private String deviceId;

    private String udid;

    private String boardId;

    private String cVersion;

    private String dVersion;

    private String emui;

    private String baseVersion;

    private String custVersion;

    private String preloadVersion;

    /**
     * These three stay null until a check step sets them; getTargetBlVersionNum returns
     * baseNewVersion as it is at that moment.
     */
    private String baseNewVersion;

    private String custNewVersion;

    private String preloadNewVersion;

    private String hotaVersion;

    private String deviceJointVersion;

    private String cotaVersion;

    private String localPatchVersion;

    private String plmn;

    private String vendorCountryForNonBl;

    private String vendorCountryInfoForBl;

    private String clientVersion;

    private String deviceType;

    private String softwarePlatform;

    private String securityPatchLevel;

    private String otaLabel;

    private String vnkey;

    private String vnkey1;

    private String vnkey2;

    private String vendorCota;

    private String country;

    private String vendorCotaExpireTime;

    private boolean rpVersion;

    private String usageInfo;

    private boolean requestSendSuccessFlag;

    /**
     * Starts as "full" and keeps that value unless setHotaPackageType replaces it.
     */
    private String hotaPackageType = "full";

    private String hotaUpdateAction;

    private boolean supportEnterprise;

    private String enterpriseId;

    private String enterpriseVersion;

    private String enterpriseExpireTime;

    private String enterpriseFoundTime;

    private int enterpriseStatementVersion;

    private boolean enterpriseStatementNeedShow;

    private int enterpriseIdFailedTimes;

    private int enterpriseFoundPackageType;

    /**
     * Not read by create; it is false until setEnterpriseFoundOver7Days sets it.
     */
    private boolean enterpriseFoundOver7Days;

    /**
     * Starts false, and only setNeedRetry changes it.
     */
    private boolean needRetry;

    private boolean supportCloudRom;

    /**
     * Starts as an empty list, so getCloudRomItems returns a list until a setter passes something
     * else.
     */
    private List<CloudRomExtItem> cloudRomItems = new ArrayList<>();

    /**
     * It has no setter: getCloudRomXmls hands out this list itself, so callers fill it in place.
     */
    private List<CloudRomVersionInfo> cloudRomXmls = new ArrayList<>();

    /**
     * Both flags start false and are changed only by their setters; isAllSceneUpdateQuery returns
     * supportAllSceneQuery.
     */
    private boolean supportAllSceneQuery;

    private boolean allowMatchForNegotiateRes;

    /**
     * The four URLs are resolved from PresetConfig once, in create, and are never changed
     * afterwards.
     */
    private String blCheckUrl;

    private String hotaUrl;

    private String enterpriseIdUrl;

    private String asCheckUrl;

    /**
     * Reads the check's inputs from the device and the settings.
     *
     * @param checkMode the mode of the check
     * @return the inputs
     */
    public static DependCheckInfo create(CheckMode checkMode) {
        // The application context is needed for the PLMN and for the package name that gives the
        // client version.
        Context context = TorbeNexApplication.getContext();
        DependCheckInfo info = new DependCheckInfo();
        info.checkMode = checkMode;
        info.deviceName = DeviceInfoUtil.getDeviceName();
        info.fingerPrint = Build.FINGERPRINT;
        info.language = DeviceInfoUtils.chooseLanguage();
        // The platform release string with "Android " in front of it.
        info.os = "Android " + Build.VERSION.RELEASE;
        info.deviceId = UDIDUtil.getSn();
        info.udid = UDIDUtil.getUdid();
        info.boardId = Build.BOARD;
        // Each system property read here uses an empty string as its fallback value, so these
        // fields are empty rather than null when the fallback applies.
        info.cVersion = SystemPropertiesHelper.get("ro.product.CustCVersion", "");
        info.dVersion = SystemPropertiesHelper.get("ro.product.CustDVersion", "");
        info.emui = SystemPropertiesHelper.get("ro.build.version.emui", "");
        info.baseVersion = SystemPropertiesHelper.get(PROP_BASE_VERSION, "");
        info.custVersion = SystemPropertiesHelper.get(PROP_CUST_VERSION, "");
        info.preloadVersion = SystemPropertiesHelper.get(PROP_PRELOAD_VERSION, "");
        info.hotaVersion = VersionUtils.getDisplayId();
        info.deviceJointVersion = VersionUtils.displayDeviceVersion();
        // The SC COTA version is preferred; the RO version is used only when the SC one is empty.
        // The SC value is read twice, once for the test and once as the result.
        info.cotaVersion = TextUtils.isEmpty(VersionUtils.getScCotaVersion()) ? VersionUtils.getRoCotaVersion()
            : VersionUtils.getScCotaVersion();
        info.localPatchVersion = VersionUtils.readHotPatchVersion();
        info.plmn = DeviceInfoUtil.getPlmn(context);
        info.vendorCountryForNonBl = DeviceInfoUtil.getVendorCountryInfoForNonBl();
        info.vendorCountryInfoForBl = DeviceInfoUtil.getCustVendorAndCountry();
        info.clientVersion = VersionUtils.getPackageVersionName(context.getPackageName());
        // Stores the enum constant's name, not the enum itself.
        info.deviceType = DeviceUtils.getDeviceType().name();
        info.softwarePlatform = Build.HARDWARE;
        info.securityPatchLevel = Build.VERSION.SECURITY_PATCH;
        info.otaLabel = StringTypeConfigEnum.OTA_LABEL.readValue();
        // vnkey, vnkey1 and vnkey2 copy values already read here: the BL vendor-country info, the
        // PLMN and the build brand. There are no setters, so they keep these values.
        info.vnkey = info.vendorCountryInfoForBl;
        info.vnkey1 = info.plmn;
        info.vnkey2 = Build.BRAND;
        info.vendorCota = StringTypeConfigEnum.VENDOR_COTA.readValue();
        info.country = StringTypeConfigEnum.COUNTRY_CODE.readValue();
        info.vendorCotaExpireTime = StringTypeConfigEnum.VENDOR_EXPIRED_TIME.readValue();
        // True only when the rom_edition property equals the RP constant.
        info.rpVersion = CheckConstants.RomEdition.RP.equals(SystemPropertiesHelper.get("ro.product.rom_edition", ""));
        info.usageInfo = TorbeNexApplication.getTorbeNexConfig().readExtraInfoFromCache();
        info.requestSendSuccessFlag = TorbeNexApplication.getTorbeNexConfig().readCheckRequestSendSuccessFlag();
        // Both support flags come from system properties with false as the fallback;
        // supportCloudRom can later be turned on by setCloudRomItems.
        info.supportEnterprise = SystemPropertiesHelper.getBoolean(PROP_SUPPORT_ENTERPRISE, false);
        info.enterpriseId = StringTypeConfigEnum.ENTERPRISE_ID.readValue();
        info.enterpriseVersion = EnterpriseUtils.getEcotaVersion();
        info.enterpriseExpireTime = StringTypeConfigEnum.ENTERPRISE_EXPIRED_TIME.readValue();
        info.enterpriseFoundTime = StringTypeConfigEnum.ENTERPRISE_FOUND_TIME.readValue();
        info.enterpriseStatementVersion = IntTypeConfigEnum.ENTERPRISE_STATEMENT_VERSION.readValue();
        info.enterpriseStatementNeedShow = BooleanTypeConfigEnum.ENTERPRISE_STATEMENT_NEED_SHOW.readValue();
        info.enterpriseIdFailedTimes = IntTypeConfigEnum.ENTERPRISE_ABNORMAL_CHECK_ID_FAILED_TIMES.readValue();
        info.enterpriseFoundPackageType = IntTypeConfigEnum.ENTERPRISE_PACKAGE_TYPE.readValue();
        info.supportCloudRom = SystemPropertiesHelper.getBoolean(PROP_SUPPORT_CLOUD_ROM, false);
        info.blCheckUrl = PresetConfig.getCheckUrl(PresetConfig.KEY_BL_CHECK_URL);
        info.hotaUrl = PresetConfig.getCheckUrl(PresetConfig.KEY_HOTA_URL);
        info.enterpriseIdUrl = PresetConfig.getCheckUrl(PresetConfig.KEY_ENTERPRISE_ID_URL);
        info.asCheckUrl = PresetConfig.getCheckUrl(PresetConfig.KEY_AS_CHECK_URL);
        return info;
    }

    /**
     * Reads OEM info on each call and turns the READ_FAILED marker into an empty string, so
     * callers test only for empty.
     */
    private static String readOemVersion(String name) {
        String value = OemInfoOperator.readOemInfo(name);
        return OemInfoOperator.READ_FAILED.equals(value) ? "" : value;
    }

    public CheckMode getCheckMode() {
        return checkMode;
    }

    public String getModeName() {
        return checkMode.getModeName();
    }

    public String getCheckType() {
        // The manual flag of the mode alone picks between the two check-type constants.
        return checkMode.isManualCheck() ? Constant.CheckType.MANUAL_CHECK : Constant.CheckType.AUTO_CHECK;
    }

    public boolean isIncrementCheckFlag() {
        // True only for the INCREMENT mode, whatever the manual flag is.
        return checkMode.getMode() == CheckConstants.Mode.INCREMENT;
    }

    public String getDeviceName() {
        return deviceName;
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

    public String getDeviceId() {
        return deviceId;
    }

    public String getUdid() {
        return udid;
    }

    public String getBoardId() {
        return boardId;
    }

    public String getcVersion() {
        return cVersion;
    }

    public String getdVersion() {
        return dVersion;
    }

    public String getEmui() {
        return emui;
    }

    public String getBaseVersion() {
        return baseVersion;
    }

    public String getCustVersion() {
        return custVersion;
    }

    public String getPreloadVersion() {
        return preloadVersion;
    }

    /**
     * These three getters read OEM info anew each time instead of using the values read by create.
     */
    public String getBaseVersionInOemInfo() {
        return readOemVersion("base_version");
    }

    public String getCustVersionInOemInfo() {
        return readOemVersion("cust_version");
    }

    public String getPreloadVersionInOemInfo() {
        return readOemVersion("preload_version");
    }

    public String getBaseNewVersion() {
        return baseNewVersion;
    }

    public void setBaseNewVersion(String baseNewVersion) {
        this.baseNewVersion = baseNewVersion;
    }

    public String getCustNewVersion() {
        return custNewVersion;
    }

    public void setCustNewVersion(String custNewVersion) {
        this.custNewVersion = custNewVersion;
    }

    public String getPreloadNewVersion() {
        return preloadNewVersion;
    }

    public void setPreloadNewVersion(String preloadNewVersion) {
        this.preloadNewVersion = preloadNewVersion;
    }

    /**
     * Whether the device's own HOTA version is unknown, so that no COTA version can be matched to it.
     *
     * @return true when the base version is empty
     */
    public boolean isLocalHotaVersionEmpty() {
        return TextUtils.isEmpty(baseVersion);
    }

    public String getHotaVersion() {
        return hotaVersion;
    }

    public String getDeviceJointVersion() {
        return deviceJointVersion;
    }

    public String getProductBaseVersion() {
        return baseVersion;
    }

    public String getCotaVersion() {
        return cotaVersion;
    }

    public String getLocalPatchVersion() {
        return localPatchVersion;
    }

    /**
     * Both PLMN getters return the same field, read once in create.
     */
    public String getPlmnForNonBl() {
        return plmn;
    }

    public String getBlPlmn() {
        return plmn;
    }

    public String getVendorCountryForNonBl() {
        return vendorCountryForNonBl;
    }

    public String getVendorCountryInfoForBl() {
        return vendorCountryInfoForBl;
    }

    /**
     * A fixed client type, whatever device is checked.
     */
    public String getClientType() {
        return CheckConstants.SMART_PHONE_TYPE;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getSoftwarePlatform() {
        return softwarePlatform;
    }

    public String getSecurityPatchLevel() {
        return securityPatchLevel;
    }

    public String getOtaLabel() {
        return otaLabel;
    }

    public String getCustomType() {
        return CheckConstants.DEFAULT_TYPE;
    }

    /**
     * From here to getVerNumVerifyResult, most getters return a fixed empty string; only
     * getDeviceToken reads a setting.
     */
    public String getCollAbility() {
        return "";
    }

    public String getSubGroup() {
        return "";
    }

    public String getVerGroup() {
        return "";
    }

    public String getSaleInfo() {
        return "";
    }

    public String getKeyAttestation() {
        return "";
    }

    public String getDeviceCertificate() {
        return "";
    }

    public String getDeviceToken() {
        // Reads the push token from settings on each call, so it follows changes made after
        // create.
        return StringTypeConfigEnum.HOTA_PUSH_TOKEN.readValue();
    }

    public String getReserved1() {
        return "";
    }

    public String getReserved2() {
        return "";
    }

    public String getControlFlag() {
        return "";
    }

    public String getDataVerifyResult() {
        return "";
    }

    public String getHwInitVerifyResult() {
        return "";
    }

    public String getImgVerifyResult() {
        return "";
    }

    public String getPayCenterVerifyResult() {
        return "";
    }

    public String getVerNumVerifyResult() {
        return "";
    }

    public String getVnkey() {
        return vnkey;
    }

    public String getVnkey1() {
        return vnkey1;
    }

    public String getVnkey2() {
        return vnkey2;
    }

    /**
     * Whether a COTA configuration is on the device (else the RP values stand in for it).
     *
     * @return true when a COTA vendor is set
     */
    public boolean isCotaConfigured() {
        return !TextUtils.isEmpty(vendorCota);
    }

    public String getVendorCota() {
        return vendorCota;
    }

    public String getCountry() {
        return country;
    }

    public String getVendorCotaExpireTime() {
        return vendorCotaExpireTime;
    }

    public boolean isRpVersion() {
        return rpVersion;
    }

    /**
     * The same value as getVendorCountryInfoForBl; getRpCountry below reads its region property
     * anew on each call.
     */
    public String getRpVendorCountry() {
        return vendorCountryInfoForBl;
    }

    public String getRpCountry() {
        return SystemPropertiesHelper.get("ro.product.locale.region", "");
    }

    public String getRpExpiredTime() {
        // A fixed constant, not read from the device.
        return CheckConstants.ZERO_STRING;
    }

    public String getUsageInfo() {
        return usageInfo;
    }

    public boolean isRequestSendSuccessFlag() {
        return requestSendSuccessFlag;
    }

    public String getHotaPackageType() {
        return hotaPackageType;
    }

    public void setHotaPackageType(String hotaPackageType) {
        this.hotaPackageType = hotaPackageType;
    }

    public void setHotaUpdateAction(String hotaUpdateAction) {
        this.hotaUpdateAction = hotaUpdateAction;
    }

    public boolean isSupportEnterprise() {
        return supportEnterprise;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getEnterpriseVersion() {
        return enterpriseVersion;
    }

    public void setEnterpriseVersion(String enterpriseVersion) {
        this.enterpriseVersion = enterpriseVersion;
    }

    /**
     * The EMUI major version that the installed enterprise package was made for.
     *
     * @return the major version, 0 when unknown
     */
    public int getEmuiVersionForEnterprise() {
        // Derived from enterpriseVersion at call time, so it follows the last
        // setEnterpriseVersion.
        return VersionUtils.getEmuiMajorVersionNumber(enterpriseVersion);
    }

    public String getEnterpriseExpireTime() {
        return enterpriseExpireTime;
    }

    public String getEnterpriseFoundTime() {
        return enterpriseFoundTime;
    }

    public int getEnterpriseStatementVersion() {
        return enterpriseStatementVersion;
    }

    public boolean isEnterpriseStatementNeedShow() {
        return enterpriseStatementNeedShow;
    }

    public int getEnterpriseIdFailedTimes() {
        return enterpriseIdFailedTimes;
    }

    public int getEnterpriseFoundPackageType() {
        return enterpriseFoundPackageType;
    }

    public void setEnterpriseFoundPackageType(int enterpriseFoundPackageType) {
        this.enterpriseFoundPackageType = enterpriseFoundPackageType;
    }

    public boolean isEnterpriseFoundOver7Days() {
        return enterpriseFoundOver7Days;
    }

    public void setEnterpriseFoundOver7Days(boolean enterpriseFoundOver7Days) {
        this.enterpriseFoundOver7Days = enterpriseFoundOver7Days;
    }

    public boolean isNeedRetry() {
        return needRetry;
    }

    public void setNeedRetry(boolean needRetry) {
        this.needRetry = needRetry;
    }

    public boolean isSupportCloudRom() {
        return supportCloudRom;
    }

    public List<CloudRomExtItem> getCloudRomItems() {
        return cloudRomItems;
    }

    /**
     * Sets the cloud ROM extension packages that the check looks for.
     *
     * @param cloudRomItems the packages
     */
    public void setCloudRomItems(List<CloudRomExtItem> cloudRomItems) {
        // Stores the list as given, with no copy, and turns supportCloudRom on whatever the system
        // property said.
        this.cloudRomItems = cloudRomItems;
        supportCloudRom = true;
    }

    public List<CloudRomVersionInfo> getCloudRomXmls() {
        return cloudRomXmls;
    }

    public void setSupportAllSceneQuery(boolean supportAllSceneQuery) {
        this.supportAllSceneQuery = supportAllSceneQuery;
    }

    public void setAllowMatchForNegotiateRes(boolean allowMatchForNegotiateRes) {
        this.allowMatchForNegotiateRes = allowMatchForNegotiateRes;
    }

    public String getBlCheckUrl() {
        return blCheckUrl;
    }

    public String getHotaUrl() {
        return hotaUrl;
    }

    public String getEnterpriseIdUrl() {
        return enterpriseIdUrl;
    }

    public String getAsCheckUrl() {
        return asCheckUrl;
    }

    public boolean isAllSceneUpdateQuery() {
        return supportAllSceneQuery;
    }

    /**
     * Both BL version names return deviceName. The current number is the HOTA display id, and the
     * target number is baseNewVersion, null until a step sets it.
     */
    public String getCurrentBlVersionName() {
        return deviceName;
    }

    public String getCurrentBlVersionNum() {
        return hotaVersion;
    }

    public String getTargetBlVersionName() {
        return deviceName;
    }

    public String getTargetBlVersionNum() {
        return baseNewVersion;
    }

    /**
     * The devices that an all-scene query asks about: this device.
     *
     * @return the devices
     */
    public List<DeviceInfo> getQueryPara() {
        // Builds a new one-element list on each call, with a DeviceInfo made from this object as
        // it stands then.
        List<DeviceInfo> devices = new ArrayList<>();
        devices.add(new DeviceInfo(this));
        return devices;
    }

    /**
     * The mode of a check: which check, started by the user or on its own.
     */
    public static class CheckMode {
        private final CheckConstants.Mode mode;

        private final boolean manualCheck;

        /**
         * A mode.
         *
         * @param mode which check
         * @param manualCheck true when the user started it
         */
        public CheckMode(CheckConstants.Mode mode, boolean manualCheck) {
            this.mode = mode;
            this.manualCheck = manualCheck;
        }

        public CheckConstants.Mode getMode() {
            return mode;
        }

        public boolean isManualCheck() {
            return manualCheck;
        }

        /**
         * Whether the servers should answer afresh rather than from a cache: so for checks that the user starts.
         *
         * @return true for a manual check
         */
        public boolean isIgnoreCache() {
            // Tied to the manual flag: a manual check ignores the cache, and an automatic one does
            // not.
            return manualCheck;
        }

        public String getModeName() {
            return mode.name();
        }

        public String getModeTag() {
            // Joins the starter and the mode name: a manual NORMAL check gives "ManualNORMAL", and
            // an automatic INCREMENT check gives "AutoINCREMENT".
            return (manualCheck ? "Manual" : "Auto") + mode.name();
        }
    }
}
