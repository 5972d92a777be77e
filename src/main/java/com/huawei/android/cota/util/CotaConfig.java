/*
 * Holds one lazily created settings object for the COTA update flow. It reads device system
 * properties, keeps flags, strings, counters and timestamps in two SharedPreferences files, and
 * forwards many other reads and writes to the application's TorbeNexConfig. The default
 * preferences file holds the query, logo, package-size, SIM-changed and para-update timing values,
 * while the private "user_settings" file holds the SIM identity, customization and notification
 * values. A few values live only in fields of the singleton: the CHECKNEWVERSION flags, the
 * para-update query flag and URI, the download notification and the download-service flag. Those
 * reset when the process restarts. Callers reach everything through getDefault, whose constructor
 * needs TorbeNexApplication to have its instance and config ready.
 */
package com.huawei.android.cota.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemProperties;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Base64;

import com.huawei.android.cota.provider.CotaDownloadNotification;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.newUtils.CotaSettings;
import com.huawei.android.torbenex.util.Log;
import com.huawei.android.torbenex.util.TorbeNexConfig;
import com.huawei.hms.dupdateengine.oeminfo.OemInfoOperator;

/**
 * Settings facade used through the single instance from getDefault; it has no public constructor,
 * so every caller in the process shares the same preferences handles and in-memory flags.
 */
public class CotaConfig {
    /**
     * Value isNeedCotaQuery returns while NEED_COTA_QUERY has never been written, so a fresh
     * install starts out needing a query.
     */
    public static final boolean DEFAULT_NEED_COTA_QUERY = true;

    /**
     * Package argument prefixes come in three forms per package kind: an internal-storage path, an
     * /sdcard path, and a bare prefix ending in "=" so a data directory can be appended to it.
     */
    private static final String cotaEmuiInternalCommand = "--update_emuipackage=/HWUserData";

    private static final String cotaEmuiExternalCommand = "--update_emuipackage=/sdcard";

    private static final String cotaEmuiDataDirCommand = "--update_emuipackage=";

    private static final String cotaAtlInternalCommand = "--update_atlpackage=/HWUserData";

    private static final String cotaAtlExternalCommand = "--update_atlpackage=/sdcard";

    private static final String cotaAtlDataDirCommand = "--update_atlpackage=";

    private static final String cotaBtlInternalCommand = "--update_btlpackage=/HWUserData";

    private static final String cotaBtlExternalCommand = "--update_btlpackage=/sdcard";

    private static final String cotaBtlDataDirCommand = "--update_btlpackage=";

    /**
     * Ends in "=" so the MCC/MNC value can be appended directly.
     */
    private static final String cotaMccmncCommand = "--mccmnc=";

    private static final String cotaSURoamInternalCommand = "--update_suroampackage=/HWUserData";

    private static final String cotaSURoamlExternalCommand = "--update_suroampackage=/sdcard";

    private static final String cotaSURoamlDataDirCommand = "--update_suroampackage=";

    /**
     * Preference key names. Renaming any of these strings orphans values already saved on devices
     * under the old key.
     */
    private static final String CURRENT_COTA_PACKAGE_SIZE = "CURRENT_COTA_PACKAGE_SIZE";

    private static final String LAST_COTA_PACKAGE_SIZE = "LAST_COTA_PACKAGE_SIZE";

    private static final String NEED_COTA_QUERY_KEY = "NEED_COTA_QUERY";

    private static final String CUSTOMIZED = "CUSTOMIZED";

    /**
     * Stored in privateSettingsData (the "user_settings" file), not in the default preferences.
     */
    private static final String LAST_SIM_IDENTIFY = "LAST_SIM_IDENTIFY";

    private static final String CUSTOM_VERSION_NUM = "CUSTOM_VERSION";

    private static final String COTA_LOGO_UI_CHECKED = "COTA_LOGO_UI_CHECKED";

    private static final String IRREMOVABLE_NOTIFICATION = "IRREMOVABLE_NOTIFICATION";

    private static final String DATA_FREE = "DATA_FREE";

    private static final String COTA_AUTO_DOWNLOAD_WAIT_INTERVAL_INFO = "COTA_AUTO_DOWNLOAD_WAIT_INTERVAL_INFO";

    private static final String COTA_AUTO_DOWNLOAD_INSTALL_REMIND_TIMES = "COTA_AUTO_DOWNLOAD_INSTALL_REMIND_TIMES";

    private static final String BTL_LOCAL_UPDATE_NOTIFY_IDENTIFY = "BTL_LOCAL_UPDATE_NOTIFY_IDENTIFY";

    /**
     * Lowercase unlike the other keys; it must stay exactly as written to keep reading existing
     * data.
     */
    private static final String LAST_CHECK_COMPLETE_TIME = "last_check_complete_time";

    private static final String IS_SIM_CHANGED = "IS_SIM_CHANGED";

    private static final String SIMPLE_OR_NORMAL_VERSION = "SIMPLE_OR_NORMAL_VERSION";

    private static final String REBOOT_FOR_COTA = "REBOOT_FOR_COTA";

    private static final String UPDATE_COTA_PARA_COLD_UPGRADE = "UPDATE_COTA_PARA_COLD_UPGRADE";

    private static final String LAST_CHECK_UPDATE_COTA_PARA_TIME = "LAST_CHECK_UPDATE_COTA_PARA_TIME";

    private static final String UPDATE_COTA_PARA_EMERGENCY_REMIND_TIME = "UPDATE_COTA_PARA_EMERGENCY_REMIND_TIME";

    private static final String UPDATE_COTA_PARA_REGULAR_PROMPT_TIME = "UPDATE_COTA_PARA_REGULAR_PROMPT_TIME";

    private static final String UPDATE_COTA_PARA_EMERGENCY_REMIND_INDEX = "UPDATE_COTA_PARA_EMERGENCY_REMIND_INDEX";

    private static final String UPDATE_COTA_PARA_REGULAR_PROMPT_INDEX = "UPDATE_COTA_PARA_REGULAR_PROMPT_INDEX";

    private static final String SHOW_DIALOG_ENTER_SETTINGS = "SHOW_DIALOG_ENTER_SETTINGS";

    private static final String UPDATE_COTA_PARA_DOWNLOAD_START_TIME = "UPDATE_COTA_PARA_DOWNLOAD_START_TIME";

    /**
     * In-memory only, with false as the start value on each process start; it is never written to
     * preferences.
     */
    private boolean QUERY_UPDATE_COTA_PARA_CONFIG = false;

    /**
     * Set through setUpdateCotaParaQueryUri. It stays an empty string until then and is lost on
     * restart.
     */
    private String mUpdateCotaParaQueryUri = "";

    /**
     * Default SharedPreferences of the application, despite the field name; most flags, sizes and
     * timestamps go here.
     */
    private SharedPreferences userSettingsData;

    /**
     * The file actually named "user_settings", opened MODE_PRIVATE; it holds the SIM identity,
     * customization and notification strings.
     */
    private SharedPreferences privateSettingsData;

    /**
     * Target of the many pass-through getters and setters below; it is package-private, so classes
     * in this package can reach it directly.
     */
    TorbeNexConfig mTorbeNexConfig;

    /**
     * The four check-new-version flags are plain fields, start false, and are not persisted, so
     * they are shared across callers only while the process lives.
     */
    private boolean ROAMING_CHECKNEWVERSION = false;

    private boolean DPLMN_CHECKNEWVERSION = false;

    private boolean APN_CHECKNEWVERSION = false;

    private boolean WIFI_CHECKNEWVERSION = false;

    /**
     * Reference held on the singleton so different components can hand the same notification
     * object to each other; it is null until set.
     */
    private CotaDownloadNotification mDownloadNotification = null;

    private boolean isDownloadService = false;

    /**
     * Single shared instance, created on the first getDefault call.
     */
    private static CotaConfig mCotaConfig = null;

    /**
     * Uses the application object as the context, so the preference handles stay valid for the
     * life of the process rather than that of any activity.
     */
    private CotaConfig() {
        Context mContext = TorbeNexApplication.getInstance();
        userSettingsData = PreferenceManager.getDefaultSharedPreferences(mContext);
        privateSettingsData = mContext.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
        mTorbeNexConfig = TorbeNexApplication.getTorbeNexConfig();
    }

    /**
     * First call builds the instance; every later call returns that same object, which is why the
     * in-memory flags act as process-wide state.
     */
    public static CotaConfig getDefault() {
        if (null == mCotaConfig) {
            mCotaConfig = new CotaConfig();
        }
        return mCotaConfig;
    }

    /**
     * True only when the ro.config.hw_cota property is true (false if unset) and a SIM is ready.
     * isCotaConfigured checks the property alone.
     */
    public boolean isCotaEnabled() {
        Log.i("OUC_COTA", "isSimReady:" + CotaUtils.isSimReady());
        boolean isCotaEnable = SystemProperties.getBoolean("ro.config.hw_cota", false)
                && CotaUtils.isSimReady();
        return isCotaEnable;

    }

    public boolean isCloudEnabled() {
        return SystemProperties.getBoolean("ro.config.linkplus.liveupdate", false);
    }

    /**
     * True only when the smart_network_switching system setting equals exactly 1 and the device is
     * not a global version. For example, setting 1 with locale zh/CN gives true, setting 1 with
     * en/US gives false, and a missing setting reads as 0 and gives false.
     */
    public boolean isWifiPlusEnabled(Context ctx) {
        boolean mtkWifiPlusEnabled = Settings.System.getInt(ctx.getContentResolver(),
                "smart_network_switching", 0) == 1;
        if (mtkWifiPlusEnabled && !isGlobalVersion()) {
            return true;
        }
        return false;
    }

    /**
     * Global unless the language property is exactly "zh" and the region is exactly "CN". For
     * example, zh/TW gives true, en/CN gives true, and empty properties give true.
     */
    public boolean isGlobalVersion() {
        return (!"zh".equals(SystemProperties.get("ro.product.locale.language")))
                || (!"CN".equals(SystemProperties.get("ro.product.locale.region")));
    }

    /**
     * Reads the same property as isCotaEnabled but ignores SIM readiness, so it can be true while
     * isCotaEnabled is false.
     */
    public boolean isCotaConfigured() {
        return SystemProperties.getBoolean("ro.config.hw_cota", false);
    }

    /**
     * Falls back to DEFAULT_NEED_COTA_QUERY (true) when the key is absent.
     */
    public boolean isNeedCotaQuery() {
        return userSettingsData.getBoolean(NEED_COTA_QUERY_KEY, DEFAULT_NEED_COTA_QUERY);
    }

    /**
     * commit writes synchronously on the calling thread; its boolean result is discarded here, so
     * a failed write goes unnoticed.
     */
    public void setNeedCotaQuery(boolean isNeedCotaQuery) {
        userSettingsData.edit().putBoolean(NEED_COTA_QUERY_KEY, isNeedCotaQuery)
                .commit();
    }

    /**
     * Logo keys are per operator: the operator key plus a suffix. For example, an operator key "K"
     * gives "K_BTL". After an operator change the lookup uses a different key, and the old logo is
     * not found.
     */
    private String getBtlLogoKey() {
        String operatorKey = CotaUtils.getOperatorKey();
        String logoKey = operatorKey + "_BTL";
        return logoKey;
    }

    private String getAtlLogoKey() {
        String operatorKey = CotaUtils.getOperatorKey();
        String logoKey = operatorKey + "_ATL";
        return logoKey;
    }

    /**
     * A null argument leaves any stored logo untouched. An empty string would be stored and then
     * read as absent by isLogoExistsForBtl.
     */
    public void setLogoForBtl(String base64Str_logo) {
        if (null != base64Str_logo) {
            String key = getBtlLogoKey();
            userSettingsData.edit().putString(key, base64Str_logo)
                    .commit();
        }
        Log.d("OUC_COTA", " setLogoForBtl, Object hashCode is:"+hashCode());
    }

    /**
     * Same rules as setLogoForBtl, but under the operator's "_ATL" key.
     */
    public void setLogoForAtl(String base64Str_logo) {
        if (null != base64Str_logo) {
            String key = getAtlLogoKey();
            userSettingsData.edit().putString(key, base64Str_logo)
                    .commit();
        }
        Log.d("OUC_COTA", " setLogoForAtl, Object hashCode is:"+hashCode());
    }

    /**
     * A missing key and a stored empty string both count as no logo, because the lookup defaults
     * to "". No decoding is attempted here, so an undecodable value still counts as present.
     */
    private boolean isLogoExistsForBtl() {
        String key = getBtlLogoKey();
        String btlLogoStr = userSettingsData.getString(key, "");
        boolean result = false;
        if ("".equals(btlLogoStr)) {
            result = false;
            Log.d("OUC_COTA", " isLogoExistsForBtl: false");
        } else {
            result = true;
            Log.d("OUC_COTA", " isLogoExistsForBtl: true");
        }
        return result;
    }

    private boolean isLogoExistsForAtl() {
        String key = getAtlLogoKey();
        String atlLogoStr = userSettingsData.getString(key, "");
        boolean result = false;
        if ("".equals(atlLogoStr)) {
            result = false;
            Log.d("OUC_COTA", " isLogoExistsForAtl: false");
        } else {
            result = true;
            Log.d("OUC_COTA", " isLogoExistsForAtl: true");
        }
        return result;
    }

    /**
     * Decodes the stored Base64 text into image bytes and then into a Bitmap. A malformed Base64
     * string throws inside the try and is logged, and bytes that are not a supported image make
     * decodeByteArray return null, so either failure yields null.
     */
    private Bitmap getLogoForBtl() {
        Bitmap bm = null;
        String key = getBtlLogoKey();
        String base64str_logo = userSettingsData.getString(key, "");
        try {
            Log.d("OUC_COTA", " get base64str_logo: " + base64str_logo);
            Log.d("OUC_COTA", " getLogoForBtl, Object hashCode is:"+hashCode());
            byte[] bitmapArray = Base64.decode(base64str_logo, Base64.DEFAULT);
            bm = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            Log.e("OUC_COTA", " decode base64 str error: " + e.getMessage());
        }
        return bm;
    }

    /**
     * Same decoding path as getLogoForBtl, reading the operator's "_ATL" entry.
     */
    private Bitmap getLogoForAtl() {
        Bitmap bm = null;
        String key = getAtlLogoKey();
        String base64str_logo = userSettingsData.getString(key, "");
        try {
            Log.d("OUC_COTA", " get base64str_logo: " + base64str_logo);
            Log.d("OUC_COTA", " getLogoForAtl, Object hashCode is:"+hashCode());
            byte[] bitmapArray = Base64.decode(base64str_logo, Base64.DEFAULT);
            bm = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            Log.e("OUC_COTA", " decode base64 str error: " + e.getMessage());
        }
        return bm;
    }

    /**
     * The BTL logo takes precedence. ATL is tried only when no BTL string is stored, so a stored
     * but undecodable BTL string returns null without falling back to ATL.
     */
    public Bitmap getLogo() {
        if (isLogoExistsForBtl()) {
            return getLogoForBtl();
        }
        if (isLogoExistsForAtl()) {
            return getLogoForAtl();
        }
        return null;
    }

    /**
     * Presence check only; it can be true while getLogo returns null for an undecodable string.
     */
    public boolean isLogoExists() {
        if (isLogoExistsForBtl() || isLogoExistsForAtl()) {
            return true;
        }
        return false;
    }

    /**
     * When CotaUtils.isDT() is true, the logo screen needs a stored logo and a not-yet-checked
     * flag. Otherwise only the flag matters. For example, isDT true with no logo gives false, and
     * isDT false with the flag unset gives true.
     */
    public boolean shouldGoLogoUI() {
        boolean shouldGoLogoUi = true;
        if (CotaUtils.isDT()) {
            shouldGoLogoUi = isLogoExists() && !isLogoUIChecked();
        } else {
            shouldGoLogoUi = !isLogoUIChecked();
        }
        return shouldGoLogoUi;
    }

    /**
     * Defaults to false, so the logo screen counts as pending until setLogoUIChecked(true) is
     * committed.
     */
    public boolean isLogoUIChecked() {
        return userSettingsData.getBoolean(COTA_LOGO_UI_CHECKED, false);
    }

    public void setLogoUIChecked(boolean flag) {
        userSettingsData.edit().putBoolean(COTA_LOGO_UI_CHECKED, flag)
                .commit();
    }

    /**
     * Empty string when no SIM identity has been saved yet.
     */
    public String getLastSimIdentify() {
        return privateSettingsData.getString(LAST_SIM_IDENTIFY, "");
    }

    public void setLastSimIdentify(String imsi) {
        privateSettingsData.edit().putString(LAST_SIM_IDENTIFY, imsi)
                .commit();
    }

    /**
     * Returns whatever string setCustType last stored, or an empty string when nothing was stored.
     */
    public String getCustType() {
        return privateSettingsData.getString(CUSTOMIZED, "");
    }

    public void setCustType(String custType) {
        privateSettingsData.edit().putString(CUSTOMIZED, custType).commit();
    }

    /**
     * Reads the string saved by setCustomVersion under CUSTOM_VERSION, empty when nothing was
     * saved.
     */
    public String getCustomVerionNumber() {

        return privateSettingsData.getString(CUSTOM_VERSION_NUM, "");
    }

    public void setCustomVersion(String customVersionNum) {

        privateSettingsData.edit().putString(CUSTOM_VERSION_NUM, customVersionNum)
                .commit();
    }

    /**
     * Stored as a string; only "true" in any letter case counts. For example, "TRUE" gives true,
     * while "yes", "1" or an unset value give false.
     */
    public boolean isIrremovableNotification() {
        String str = privateSettingsData.getString(IRREMOVABLE_NOTIFICATION, "");
        return "true".equalsIgnoreCase(str);
    }

    /**
     * Stores the raw string; any value other than a case-insensitive "true" reads back as false.
     */
    public void setIrremovableNotification(String irremovableNotification) {
        privateSettingsData.edit().putString(IRREMOVABLE_NOTIFICATION, irremovableNotification)
                .commit();
    }

    /**
     * Same string-to-boolean rule as isIrremovableNotification.
     */
    public boolean isDataFree() {
        String str = privateSettingsData.getString(DATA_FREE, "");
        return "true".equalsIgnoreCase(str);
    }

    public void setDataFree(String dataFree) {
        privateSettingsData.edit().putString(DATA_FREE, dataFree).commit();
    }

    /**
     * Returns the interval text exactly as written, or an empty string when nothing was saved; no
     * parsing happens here.
     */
    public String readCotaAutoDownloadWaitIntervalInfo() {
        return userSettingsData.getString(COTA_AUTO_DOWNLOAD_WAIT_INTERVAL_INFO, "");
    }

    public void writeCotaAutoDownloadWaitIntervaInfo(String intervalInfo) {
        userSettingsData.edit().putString(COTA_AUTO_DOWNLOAD_WAIT_INTERVAL_INFO, intervalInfo).commit();
    }

    /**
     * Starts at 0 when no count has been written.
     */
    public int readCotaAutoDownloadInstallRemidTimes() {
        return userSettingsData.getInt(COTA_AUTO_DOWNLOAD_INSTALL_REMIND_TIMES, 0);
    }

    public void writeCotaAutoDownloadInstallRemidTimes(int times) {
        userSettingsData.edit().putInt(COTA_AUTO_DOWNLOAD_INSTALL_REMIND_TIMES, times).commit();
    }

    /**
     * The argument is stored as-is under the BTL local-update key in the private file.
     */
    public void setBtlLocalUpdateNotifyIdentify(String imsi) {
        privateSettingsData.edit().putString(BTL_LOCAL_UPDATE_NOTIFY_IDENTIFY, imsi).commit();
    }

    public String getBtlLocalUpdateNotifyIdentify() {
        return privateSettingsData.getString(BTL_LOCAL_UPDATE_NOTIFY_IDENTIFY, "");
    }

    /**
     * The static getters expose the fixed prefixes; they need no instance and touch no
     * preferences.
     */
    public static String getCotaMccmncCommand() {
        return cotaMccmncCommand;
    }

    public static String getCotaAtlExternalCommand() {
        return cotaAtlExternalCommand;
    }

    public static String getCotaAtlInternalCommand() {
        return cotaAtlInternalCommand;
    }

    public static String getCotaAtlDataDirCommand() {
        return cotaAtlDataDirCommand;
    }

    public static String getcotaEmuiExternalCommand() {
        return cotaEmuiExternalCommand;
    }

    public static String getcotaEmuiInternalCommand() {
        return cotaEmuiInternalCommand;
    }

    public static String getCotaEmuiDataDirCommand() {
        return cotaEmuiDataDirCommand;
    }

    public static String getCotaBtlExternalCommand() {
        return cotaBtlExternalCommand;
    }

    public static String getCotaBtlInternalCommand() {
        return cotaBtlInternalCommand;
    }

    public static String getCotaBtlDataDirCommand() {
        return cotaBtlDataDirCommand;
    }

    /**
     * Sizes are stored and returned as strings, with an empty string when unset, so any numeric
     * parsing happens outside this class.
     */
    public String readLastCotaSize() {
        String packageSize = userSettingsData.getString(LAST_COTA_PACKAGE_SIZE, "");
        return packageSize;
    }

    public void writeLastCotaSize(String packageSize) {
        userSettingsData.edit()
                .putString(LAST_COTA_PACKAGE_SIZE, packageSize).commit();
    }

    public String readCurrentCotaSize() {
        String packageSize = userSettingsData.getString(CURRENT_COTA_PACKAGE_SIZE, "");
        return packageSize;
    }

    public void writeCurrentCotaSize(String packageSize) {
        userSettingsData.edit()
                .putString(CURRENT_COTA_PACKAGE_SIZE, packageSize).commit();
    }

    /**
     * In-memory reference only; it returns null until setDownloadNotification is called in this
     * process.
     */
    public CotaDownloadNotification getDownloadNotification() {
        return mDownloadNotification;
    }

    public void setDownloadNotification(CotaDownloadNotification downloadNotification) {
        this.mDownloadNotification = downloadNotification;
    }

    /**
     * Plain field that starts false on each process start and is never persisted.
     */
    public boolean isDownloadService() {
        return isDownloadService;
    }

    public void setDownloadService(boolean isDownloadService) {
        this.isDownloadService = isDownloadService;
    }

    /**
     * Same three-form pattern as the other package prefixes, here for the SURoam package.
     */
    public static String getCotaSURoamInternalcommand() {
        return cotaSURoamInternalCommand;
    }

    public static String getCotaSURoamExternalcommand() {
        return cotaSURoamlExternalCommand;
    }

    public static String getCotaSURoamDataDircommand() {
        return cotaSURoamlDataDirCommand;
    }

    /**
     * From here on, many methods forward straight to mTorbeNexConfig without caching, so each call
     * reflects that object's current state.
     */
    public String getReportServerCotaUri() {
        return mTorbeNexConfig.getReportServerCotaUri();
    }

    public String getQueryServerCotaUri() {
        return mTorbeNexConfig.getQueryServerCotaUri();
    }

    public String getReportServerSeCotaUri() {
        return mTorbeNexConfig.getReportServerSeCotaUri();
    }

    public String getQueryServerSeCotaUri() {
        return mTorbeNexConfig.getQueryServerSeCotaUri();
    }

    public String getFreeDownloadProxyHost() {
        return mTorbeNexConfig.getFreeDownloadProxyHost();
    }

    public String getFreeDownloadProxyPort() {
        return mTorbeNexConfig.getFreeDownloadProxyPort();
    }

    public int getSocketTimeout() {
        return mTorbeNexConfig.getSocketTimeout();
    }

    public int getConnecttionTimeout() {
        return mTorbeNexConfig.getConnecttionTimeout();
    }

    public String getUerAgent() {
        return mTorbeNexConfig.getUerAgent();
    }

    public int getDownloadLimitSize() {
        return mTorbeNexConfig.getDownloadLimitSize();
    }

    public boolean isForcedWifi() {
        return mTorbeNexConfig.isForcedWifi();
    }

    public boolean isChangelogShowFlag() {
        return mTorbeNexConfig.isChangelogShowFlag();
    }

    public void setCheckingStatus(int currentStatus) {
        mTorbeNexConfig.setCheckingStatus(currentStatus);
    }

    public boolean read6HourReportedFlag() {
        return mTorbeNexConfig.read6HourReportedFlag();
    }

    public void write6HourReportedFlag(boolean reportFlag) {
        mTorbeNexConfig.write6HourReportedFlag(reportFlag);
    }

    public boolean readFirst6HourReportedFlag() {
        return mTorbeNexConfig.readFirst6HourReportedFlag();
    }

    public void writeFirst6HourReportedFlag(boolean reportFlag) {
        mTorbeNexConfig.writeFirst6HourReportedFlag(reportFlag);
    }

    public boolean getAllowDownloadWhenRootedSwtich() {
        return mTorbeNexConfig.getAllowDownloadWhenRootedSwtich();
    }

    public boolean isRoamingFlag() {
      return mTorbeNexConfig.isRoamingFlag();
    }

    public String getInternalSdcardPath() {
        return mTorbeNexConfig.getInternalSdcardPath();
    }

    public String getDataUpdatePathForCrypt() {
        return mTorbeNexConfig.getDataUpdatePathForCrypt();
    }

    /**
     * Forwards to the ForCloud variant of the internal-sdcard flag; the ToCota method below reads
     * the separate ForCota flag.
     */
    public boolean readmIsInternalSdcardAvailable() {
        return mTorbeNexConfig.readmIsInternalSdcardAvailableForCloud();
    }

    public boolean readmIsInternalSdcardAvailableToCota() {
        return mTorbeNexConfig.readmIsInternalSdcardAvailableForCota();
    }

    /**
     * As with the sdcard pair, this reads the ForCloud data-path flag and the next method reads
     * the ForCota one.
     */
    public boolean readIsDataUpdatePathAvailable() {
        return mTorbeNexConfig.readIsDataUpdatePathAvailableForCloud();
    }

    public boolean readIsDataUpdatePathAvailableToCota() {
        return mTorbeNexConfig.readIsDataUpdatePathAvailableForCota();
    }

    public String getExternalSdcardPath() {
        return mTorbeNexConfig.getExternalSdcardPath();
    }

    /**
     * Forwards to the ForCloud variant of the external-sdcard flag.
     */
    public boolean readmIsExternalSdcardAvailable() {
        return mTorbeNexConfig.readmIsExternalSdcardAvailableForCloud();
    }

    public boolean readmIsExternalSdcardAvailableToCota() {
        return mTorbeNexConfig.readmIsExternalSdcardAvailableForCota();
    }

    public String getHotaExternalCommand() {
      return mTorbeNexConfig.getHotaExternalCommand();
    }

    /**
     * Writes only the ForCloud external-sdcard flag; the ForCota flag read by
     * readmIsExternalSdcardAvailableToCota is not changed here.
     */
    public void writemIsExternalSdcardAvailable(boolean available) {
        mTorbeNexConfig.writemIsExternalSdcardAvailableForCloud(available);
    }

    public void writeCheckRequestSendSuccessFlag(boolean flag) {
      mTorbeNexConfig.writeCheckRequestSendSuccessFlag(flag);
    }

    public boolean readDownloadServiceStartFlag() {
      return mTorbeNexConfig.readDownloadServiceStartFlag();
    }

    public void writeForcedPowerOff(boolean isPowerOff) {
        mTorbeNexConfig.writeForcedPowerOff(isPowerOff);
    }

    public String readCheckUpdateSetting() {
      return mTorbeNexConfig.readCheckUpdateSetting();
    }

    public boolean isSupportBapstch() {
      return mTorbeNexConfig.isSupportBapstch();
    }

    public boolean isBetaAndStableVersionFlag() {
      return mTorbeNexConfig.isBetaAndStableVersionFlag();
    }

    public String readToken() {
      return mTorbeNexConfig.readToken();
    }

    public boolean isTestVersion() {
      return mTorbeNexConfig.isTestVersion();
    }

    public int readAutoPollingCycle() {
      return mTorbeNexConfig.readAutoPollingCycle();
    }

    public int getDefaultCircleCheckNewversion() {
      return mTorbeNexConfig.getDefaultCircleCheckNewversion();
    }

    public void setShoutDownAction(boolean action) {
        mTorbeNexConfig.setShoutDownAction(action);
    }

    public boolean readForcedPowerOff() {
      return mTorbeNexConfig.readForcedPowerOff();
    }

    public boolean isShoutDownAction() {
      return mTorbeNexConfig.isShoutDownAction();
    }

    public void setBatteryLevel(int level) {
        mTorbeNexConfig.setBatteryLevel(level);
    }

    public int getBatteryLevel() {
      return mTorbeNexConfig.getBatteryLevel();
    }

    public void writeAutoDownloadSetting(boolean autoDownload) {
      mTorbeNexConfig.writeAutoDownloadSetting(autoDownload);
    }

    public boolean isFwCancelBtnShowFlag() {
      return mTorbeNexConfig.isFwCancelBtnShowFlag();
    }

    public void writeCurrentDownloadMode(int currentDownloadMode) {
      mTorbeNexConfig.writeCurrentDownloadMode(currentDownloadMode);
    }

    public void writeDownloadServiceStartFlag(boolean downloadServiceStartFlag) {
      mTorbeNexConfig.writeDownloadServiceStartFlag(downloadServiceStartFlag);
    }

    public boolean isEncrypted() {
      return mTorbeNexConfig.isEncrypted();
    }

    public boolean readAutoDownloadSettingDialogFlag() {
      return mTorbeNexConfig.readAutoDownloadSettingDialogFlag();
    }

    public boolean readAutoDownloadSetting() {
      return mTorbeNexConfig.readAutoDownloadSetting();
    }

    public void setAutoDownloadSettingDialogFlag(boolean autoDownloadSettingDialogFlag) {
        mTorbeNexConfig.setAutoDownloadSettingDialogFlag(autoDownloadSettingDialogFlag);
    }

    public void writeClearDataFlag(boolean clearDataFlag) {
      mTorbeNexConfig.writeClearDataFlag(clearDataFlag);
    }

    public boolean readClearDataFlag() {
      return mTorbeNexConfig.readClearDataFlag();
    }

    public void writeMD5CheckFlag(boolean md5CheckFlag) {
      mTorbeNexConfig.writeMD5CheckFlag(md5CheckFlag);
    }

    public String readFirstCheckFlag() {
        return mTorbeNexConfig.readFirstCheckFlag();
    }

    public PendingIntent getFirmwareInstallSender() {
      return mTorbeNexConfig.getFirmwareInstallSender();
    }

    /**
     * getLong returns a primitive that is boxed into Long, so the result is never null; -1 means
     * no check has completed yet.
     */
    public Long getLastCheckCompleteTime() {
      return userSettingsData.getLong(LAST_CHECK_COMPLETE_TIME, -1);
    }

    public void setLastCheckCompleteTime(long lastCheckCompleteTime) {
      userSettingsData.edit().putLong(LAST_CHECK_COMPLETE_TIME, lastCheckCompleteTime).commit();
    }

    /**
     * Reads an in-memory flag that is false until set and is lost on restart.
     */
    public boolean getDplmnCheckVersion() {
        return DPLMN_CHECKNEWVERSION;
    }

    public void setDplmnCheckVersion(boolean flag) {
        DPLMN_CHECKNEWVERSION = flag;
    }

    public boolean getApnCheckVersion() {
        return APN_CHECKNEWVERSION;
    }

    public void setApnCheckVersion(boolean flag) {
        APN_CHECKNEWVERSION = flag;
    }

    public boolean getRoamingCheckVersion() {
        return ROAMING_CHECKNEWVERSION;
    }

    public void setRoamingCheckVersion(boolean flag) {
        ROAMING_CHECKNEWVERSION = flag;
    }

    public boolean getWifiCheckVersion() {
        return WIFI_CHECKNEWVERSION;
    }

    public void setWifiCheckVersion(boolean flag) {
        WIFI_CHECKNEWVERSION = flag;
    }

    /**
     * Defaults to true, so before the first setSimChanged call the SIM counts as changed.
     */
    public boolean isSimChanged() {
        return userSettingsData.getBoolean(IS_SIM_CHANGED, true);
    }

    /**
     * Persists the flag with a synchronous commit, so it survives restarts, unlike the
     * check-version flags.
     */
    public void setSimChanged(boolean stranged) {
        userSettingsData.edit().putBoolean(IS_SIM_CHANGED, stranged).commit();
    }

    /**
     * Empty string when no version type has been written.
     */
    public String getSimpleOrNormalVersion() {
        return userSettingsData.getString(SIMPLE_OR_NORMAL_VERSION, "");
    }

    public void writeSimpleOrNormalVersion(String versionType) {
        userSettingsData.edit().putString(SIMPLE_OR_NORMAL_VERSION, versionType).commit();
    }

    /**
     * Reads the OEM info field VENDER_AND_COUNTRY_NAME_COTA. The READ_FAILED marker is turned into
     * an empty string, so callers only need to test for empty.
     */
    public String getVendorCota() {
        String vendorCountry = OemInfoOperator.readOemInfo("VENDER_AND_COUNTRY_NAME_COTA");
        return OemInfoOperator.READ_FAILED.equals(vendorCountry) ? "" : vendorCountry;
    }

    /**
     * Defaults to false when never written.
     */
    public boolean isRebootForCota() {
        return userSettingsData.getBoolean(REBOOT_FOR_COTA, false);
    }

    public void setIsRebootForCota(boolean isRebootForCota) {
        userSettingsData.edit().putBoolean(REBOOT_FOR_COTA, isRebootForCota).commit();
    }

    /**
     * Reads install state from the CotaSettings singleton rather than from these preferences.
     */
    public boolean isCotaInstalling() {
        return CotaSettings.getInstance().isCotaInstalling();
    }

    public boolean isCotaHotInstallCompleted() {
        return CotaSettings.getInstance().isHotInstallComplete();
    }

    /**
     * Gated by the ro.config.cota_para_update property, false when unset.
     */
    public boolean isUpdateCotaParaEnabled() {
        return SystemProperties.getBoolean("ro.config.cota_para_update", false);
    }

    /**
     * In-memory flag, false at process start.
     */
    public boolean getQueryUpdateCotaParaConfig() {
        return QUERY_UPDATE_COTA_PARA_CONFIG;
    }

    public void setQueryUpdateCotaParaConfig(boolean flag) {
        QUERY_UPDATE_COTA_PARA_CONFIG = flag;
    }

    public String getUpdateCotaParaQueryUri() {
        return mUpdateCotaParaQueryUri;
    }

    public void setUpdateCotaParaQueryUri(String uri) {
        mUpdateCotaParaQueryUri = uri;
    }

    /**
     * Stored in the default preferences under the cold-upgrade key with a synchronous commit.
     */
    public void setIsUpdateCotaParaColdUpgrade(boolean isColdUpgrade) {
        userSettingsData.edit().putBoolean(UPDATE_COTA_PARA_COLD_UPGRADE, isColdUpgrade).commit();
    }

    /**
     * -1 means the para check time has never been recorded.
     */
    public long getLastCheckUpdateCotaParaTime() {
        return userSettingsData.getLong(LAST_CHECK_UPDATE_COTA_PARA_TIME, -1L);
    }

    public void setLastCheckUpdateCotaParaTime(long time) {
        userSettingsData.edit().putLong(LAST_CHECK_UPDATE_COTA_PARA_TIME, time).commit();
    }

    /**
     * Also uses -1 as the never-reminded value.
     */
    public long getLastUpdateCotaParaEmergencyRemindTime() {
        return userSettingsData.getLong(UPDATE_COTA_PARA_EMERGENCY_REMIND_TIME, -1L);
    }

    public void setLastUpdateCotaParaEmergencyRemindTime(long time) {
        userSettingsData.edit().putLong(UPDATE_COTA_PARA_EMERGENCY_REMIND_TIME, time).commit();
    }

    /**
     * Same -1 sentinel as the other para-update times.
     */
    public long getLastUpdateCotaParaRegularPromptTime() {
        return userSettingsData.getLong(UPDATE_COTA_PARA_REGULAR_PROMPT_TIME, -1L);
    }

    public void setLastUpdateCotaParaRegularPromptTime(long time) {
        userSettingsData.edit().putLong(UPDATE_COTA_PARA_REGULAR_PROMPT_TIME, time).commit();
    }

    /**
     * Reminder indices start at 0 when never written.
     */
    public int getEmergencyRemindIndex() {
        return userSettingsData.getInt(UPDATE_COTA_PARA_EMERGENCY_REMIND_INDEX, 0);
    }

    public void setEmergencyRemindIndex(int index) {
        userSettingsData.edit().putInt(UPDATE_COTA_PARA_EMERGENCY_REMIND_INDEX, index).commit();
    }

    /**
     * Regular-prompt counterpart of the emergency index, also 0 when unset.
     */
    public int getRegularPromptIndex() {
        return userSettingsData.getInt(UPDATE_COTA_PARA_REGULAR_PROMPT_INDEX, 0);
    }

    public void setRegularPromptIndex(int index) {
        userSettingsData.edit().putInt(UPDATE_COTA_PARA_REGULAR_PROMPT_INDEX, index).commit();
    }

    /**
     * False until setIsAlreadyShowDialogEnterSettings(true) is committed, so the dialog counts as
     * not yet shown on a fresh install.
     */
    public boolean getIsAlreadyShowDialogEnterSettings() {
        return userSettingsData.getBoolean(SHOW_DIALOG_ENTER_SETTINGS, false);
    }

    public void setIsAlreadyShowDialogEnterSettings(boolean isShown) {
        userSettingsData.edit().putBoolean(SHOW_DIALOG_ENTER_SETTINGS, isShown).commit();
    }

    /**
     * The default here is 0, unlike the -1 of the other para-update times, so a caller that checks
     * for a missing value must test for 0.
     */
    public long getUpdateCotaParaDownloadStartTime() {
        return userSettingsData.getLong(UPDATE_COTA_PARA_DOWNLOAD_START_TIME, 0L);
    }

    public void setUpdateCotaParaDownloadStartTime(long time) {
        userSettingsData.edit().putLong(UPDATE_COTA_PARA_DOWNLOAD_START_TIME, time).commit();
    }
}
