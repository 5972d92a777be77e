package com.huawei.hms.dupdateengine.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.util.TorbeNexConfig;

/**
 * Preset server addresses and policy values, read from the app's settings (the shared preferences `torbenex_settings`),
 * where the start or a test puts them.
 */
public class PresetConfig {
    /**
     * Setting: URI of the firmware report server.
     */
    public static final String KEY_REPORT_SERVER_FIRMWARE_URI = "preset_report_server_firmware_uri";

    /**
     * Setting: whether the check asks for patch packages.
     */
    public static final String KEY_SUPPORT_PATCH = "preset_support_patch";

    /**
     * Setting: whether roaming forbids background polling.
     */
    public static final String KEY_ROAMING_FORBIDS_POLLING = "preset_roaming_forbids_polling";

    /**
     * Setting: storage (MB) that a download must leave free.
     */
    public static final String KEY_OFFSET_STORAGE = "preset_offset_storage";

    /**
     * Setting: minutes between PSI report retries, comma-separated.
     */
    public static final String KEY_PSI_RETRY_TIME_ARRAY = "preset_psi_retry_time_array";

    /**
     * Setting: most PSI report retries in one day.
     */
    public static final String KEY_MAX_PSI_RETRY_TIME_IN_ONE_DAY = "preset_max_psi_retry_time_in_one_day";

    /**
     * Setting: PSI report retries while the device is active.
     */
    public static final String KEY_PSI_RETRY_TIME_DURING_ACTIVE = "preset_psi_retry_time_during_active";

    /**
     * Setting: URI of the update-authorisation server.
     */
    public static final String KEY_UPDATE_AUTH_SERVER_URI = "preset_update_auth_server_uri";

    /**
     * Setting: URL of the baseline (BL) version check, which answers for the HOTA, COTA and patch lanes.
     */
    public static final String KEY_BL_CHECK_URL = "preset_bl_check_url";

    /**
     * Setting: URL of the HOTA version check (enterprise packages).
     */
    public static final String KEY_HOTA_URL = "preset_hota_url";

    /**
     * Setting: URL of the enterprise ID query.
     */
    public static final String KEY_ENTERPRISE_ID_URL = "preset_enterprise_id_url";

    /**
     * Setting: URL of the all-scene version check.
     */
    public static final String KEY_AS_CHECK_URL = "preset_as_check_url";

    private static final long DEFAULT_OFFSET_STORAGE_MB = 100L;

    private static final String DEFAULT_PSI_RETRY_TIME_ARRAY = "5,15,30,60";

    private static final long DEFAULT_MAX_PSI_RETRY_TIME_IN_ONE_DAY = 4L;

    private static final long DEFAULT_PSI_RETRY_TIME_DURING_ACTIVE = 2L;

    private PresetConfig() {
    }

    private static SharedPreferences settings() {
        return TorbeNexApplication.getContext().getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * URI of the firmware report server.
     *
     * @return the URI, "" when none is set
     */
    public static String getReportServerFirmwareUri() {
        return settings().getString(KEY_REPORT_SERVER_FIRMWARE_URI, "");
    }

    /**
     * URI of the update-authorisation server.
     *
     * @return the URI, "" when none is set
     */
    public static String getUpdateAuthServerUri() {
        return settings().getString(KEY_UPDATE_AUTH_SERVER_URI, "");
    }

    /**
     * Whether the check asks for patch packages.
     *
     * @return true when patches are supported
     */
    public static boolean isSupportPatch() {
        return settings().getBoolean(KEY_SUPPORT_PATCH, false);
    }

    /**
     * Whether roaming forbids background polling.
     *
     * @return true when polling stops while roaming
     */
    public static boolean isRoamingToForbiddenPollingFlag() {
        return settings().getBoolean(KEY_ROAMING_FORBIDS_POLLING, true);
    }

    /**
     * Storage that a download must leave free.
     *
     * @return megabytes
     */
    public static long getOffsetStorage() {
        return settings().getLong(KEY_OFFSET_STORAGE, DEFAULT_OFFSET_STORAGE_MB);
    }

    /**
     * Minutes between PSI report retries.
     *
     * @return comma-separated minutes
     */
    public static String getPsiReportRetryTimeArray() {
        return settings().getString(KEY_PSI_RETRY_TIME_ARRAY, DEFAULT_PSI_RETRY_TIME_ARRAY);
    }

    /**
     * Most PSI report retries in one day.
     *
     * @return number of retries
     */
    public static long getMaxPsiRetryTimeInOneDay() {
        return settings().getLong(KEY_MAX_PSI_RETRY_TIME_IN_ONE_DAY, DEFAULT_MAX_PSI_RETRY_TIME_IN_ONE_DAY);
    }

    /**
     * PSI report retries while the device is active.
     *
     * @return number of retries
     */
    public static long getPsiRetryTimeDuringActive() {
        return settings().getLong(KEY_PSI_RETRY_TIME_DURING_ACTIVE, DEFAULT_PSI_RETRY_TIME_DURING_ACTIVE);
    }

    /**
     * A server address of the update check.
     *
     * @param key one of KEY_BL_CHECK_URL, KEY_HOTA_URL, KEY_ENTERPRISE_ID_URL, KEY_AS_CHECK_URL
     * @return the URL, "" when none is set
     */
    public static String getCheckUrl(String key) {
        return settings().getString(key, "");
    }
}
