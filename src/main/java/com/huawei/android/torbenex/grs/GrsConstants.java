/*
 * Groups fixed string keys for the routing layer: a default country value, service keys,
 * package-style identifiers and request paths. All of them are compile-time constants in nested
 * static holder classes. Nothing here is computed or mutable, and Java inlines String constants
 * into the classes that use them, so changing one means rebuilding every user. The path strings
 * carry no scheme or host, so a caller has to put a host in front of them.
 */
package com.huawei.android.torbenex.grs;

/**
 * Holds only static members. The private constructor below blocks instantiation, and the nested
 * classes are public static, so they are reached as GrsConstants.ServiceNameConstants and so on
 * without an instance.
 */
public class GrsConstants {
    /**
     * Two-letter country code kept as a fallback value. GrsUrlConfig starts its countryCode as an
     * empty string rather than this value, so a caller that wants this default has to pass it in
     * itself.
     */
    public static final String DEFAULT_COUNTRY = "CN";

    /**
     * Private and empty, so no GrsConstants object can be created from outside the class.
     */
    private GrsConstants() {
    }

    /**
     * Service keys, one per service name. The values mix lowercase and camelCase, so any code
     * comparing against them must keep the exact spelling.
     */
    public static class ServiceNameConstants {
        public static final String SERVICE_HOTA = "hota";
        public static final String SERVICE_PARA = "para";
        public static final String SERVICE_CONSUMER = "consumer";
        public static final String SERVICE_ENTERPRISE = "enterprise";
        public static final String SERVICE_HI_ANALYTICS = "hiAnalytics";
        public static final String SERVICE_EULA = "eula";
        public static final String SERVICE_PRIVACY = "privacy";
        public static final String SERVICE_PLUGIN = "plugin";
        public static final String SERVICE_CAMOTP = "camotp";
        public static final String SERVICE_PSI = "psi";
    }

    /**
     * Dotted, package-style identifiers, one per service group. They are plain strings and are not
     * checked against installed packages here.
     */
    public static class PackageNameConstants {
        public static final String HOTA_PACKAGE = "com.huawei.cloud.hota";
        public static final String PARA_PACKAGE = "com.huawei.torbenex.para";
        public static final String HI_ANALYTICS_PACKAGE = "com.huawei.torbenex.hiAnalytics";
        public static final String ENTERPRISE_PACKAGE = "com.huawei.torbenex.enterprise";
        public static final String ROM_SURVEY_PACKAGE = "com.huawei.torbenex.romSurvey";
        public static final String THIRD_APP_CHECK_PACKAGE = "com.huawei.torbenex.thirdAppCheck";
        public static final String EULA_PACKAGE = "com.huawei.torbenex.eula";
        public static final String PLUGIN_PACKAGE = "com.huawei.torbenex.plugin";
        public static final String CAMOTP_PACKAGE = "com.huawei.torbenex.camotp";
        public static final String PSI_PACKAGE = "com.huawei.torbenex.psi";
    }

    /**
     * Request paths, each starting with a slash and with no scheme or host. A base joined to them
     * should not end in a slash: a base ending in "/" plus "/BL/v1/VersionCheck" gives a double
     * slash.
     */
    public static class PathConstants {
        public static final String RING_AUTHORIZE = "/Ring2/v1/authorize.action";
        /**
         * Carries its own query string, so extra parameters must be added with '&' rather than
         * '?'. The same verType, autoInstall and latest query appears on the other onestop check
         * paths below.
         */
        public static final String RING_ONESTOP_CHECK =
                "/Ring2/v2/onestopCheck.action?verType=true&autoInstall=y&latest=true";
        public static final String RING_UPDATE_REPORT = "/Ring2/v2/UpdateReport.action";
        public static final String APK_CHALLENGE_PATH = "/services/thec/apkvertify/getApkChallenge";
        public static final String APK_VERIFY_ALL = "/services/thec/apkvertify/vertifyApkAll";
        public static final String THEC_APK_DATA = "/services/thec/apkvertify/getThecAPKData";
        public static final String COLL_START_UPGRADE = "/BL/v1/StartCollUpgrade";
        public static final String COLL_REPORT_STATUS = "/BL/v1/ReportCollUpgradeStatus";
        public static final String COLL_QUERY_DEVICE_INFO = "/BL/v1/QueryCollDeviceUpgradeInfo";
        public static final String COLL_REGISTER_PUSH_TOKEN = "/BL/v1/RegisterPushToken";
        public static final String COLL_QUERY_STATUS = "/BL/v1/QueryCollUpgradeStatus";
        public static final String COLL_MANAGE_SUBSCRIPTION = "/BL/v1/ManageCollUpgradeSubscription";

        public static final String DOWNLOAD_NEGOTIATION = "/download/negotiation";
        public static final String ARD_ONESTOP_CHECK =
                "/sp_ard_common/v2/onestopCheck.action?verType=true&autoInstall=y&latest=true";
        public static final String SMARTHOME_ONESTOP_CHECK =
                "/smarthome/v2/onestopCheck.action?verType=true&autoInstall=y&latest=true";
        /**
         * The BL paths follow a different pattern from the .action paths: a fixed version segment
         * and no query string of their own.
         */
        public static final String BL_VERSION_CHECK = "/BL/v1/VersionCheck";
        public static final String BL_ALL_SCENE_VERSION_QUERY = "/BL/v1/AllSceneVersionQuery";

        public static final String ARD_AUTHORIZE = "/sp_ard_common/v1/authorize.action";
        public static final String SMARTHOME_AUTHORIZE = "/smarthome/v1/authorize.action";
        public static final String BL_CHECK_AND_AUTHORIZE = "/BL/v1/CheckAndAuthorize";

        public static final String ARD_UPDATE_REPORT = "/sp_ard_common/v2/UpdateReport.action";
        public static final String SMARTHOME_UPDATE_REPORT = "/smarthome/v2/UpdateReport.action";

        public static final String ENTERPRISE_QUERY_BY_DEVICE = "/service/out/sds/v1/queryEnterpriseByDeviceId";

        public static final String CCPCMD_DISPATCH = "/ccpcmd/services/dispatch";
        public static final String HWMARKET_CLIENT_API = "/hwmarket/api/clientApi";

        public static final String SCC_PAGE_PATH =
                "/info/law/law-topic/data-protection/international-dimension-data-protection/standard-contractual-clauses-scc_en";
        public static final String BATCH_UPDATE = "/servicesupport/updateserver/batchUpdate";
        public static final String REGISTER_DT = "/servicesupport/register/registerDT.do";
        /**
         * The EULA paths end with '?', so query parameters are appended directly after the path
         * with no separator of their own.
         */
        public static final String HARMONYOS_EULA_PATH = "/legal/harmonyos-eula/user-agreement.htm?";
        public static final String WEARABLE_EULA_PATH = "/legal/wearable-eula/terms.htm?";
        public static final String HOMEVISION_EULA_PATH = "/legal/homevision-eula/terms.htm?";
        public static final String PRIVACY_QUESTIONS_PATH = "/SITE/legal/privacy-questions/";
        public static final String PRIVACY_POLICY_PATH = "/en/legal/privacy-policy/worldwide/";
        public static final String CHILD_POLICY_PATH = "/cn/privacy/child-policy";

        /**
         * The two plugin version-check paths share one prefix and differ only in their last
         * segment.
         */
        public static final String PLUGIN_CHECK_LIST = "/puc/versioncheck/service/v1/CheckPluginList";
        public static final String PLUGIN_INFO = "/puc/versioncheck/service/v1/GetPluginInfo";

        public static final String SMART_ACCESSORY_AUTHORIZE = "/smartAccessory/v1/authorize.action";
        /**
         * Unlike the onestop check paths, this query has no autoInstall parameter.
         */
        public static final String SMART_ACCESSORY_CHECK =
                "/smartAccessory/v2/Check.action?verType=true&latest=true";
        public static final String SMART_ACCESSORY_UPDATE_REPORT = "/smartAccessory/v2/UpdateReport.action";
    }
}
