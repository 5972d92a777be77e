package com.huawei.android.torbenex.newUtils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.newUtils.download.provider.CotaDownloadContract;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;

/**
 * The system properties through which the app and the system hand on a COTA install, and the version of the
 * package found by the COTA check.
 */
public final class CotaPropUtils {
    /**
     * The live update of the properties: the app writes "start", the system answers "finish" or "failed".
     */
    public static final String PROP_LIVE_UPDATE = "persist.sys.cota.live_update";

    /**
     * The system's report of the last live update (3: the properties were applied).
     */
    public static final String PROP_UPDATE_STATUS = "persist.sys.cota.update_status";

    private CotaPropUtils() {
    }

    /**
     * The version of the COTA package in the ATL table.
     *
     * @param context the context
     * @return the version, "" when there is no package
     */
    public static String getCotaVersionForDriver(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CotaDownloadContract.AtlColumns.CONTENT_URI,
                    new String[] {"version"}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (SQLException | IllegalArgumentException e) {
            TorbeNexLog.error("COTA_OUC", "getCotaVersionForDriver: " + e.getMessage());
        } finally {
            StreamUtils.closeCursor(cursor, "getCotaVersionForDriver");
        }
        return "";
    }

    public static String getLiveUpdateProp() {
        return SystemPropertiesEx.get(PROP_LIVE_UPDATE, "idle");
    }

    public static void setLiveUpdateProp(String value) {
        SystemPropertiesEx.set(PROP_LIVE_UPDATE, value);
    }

    public static int getUpdateStatusReport() {
        try {
            return Integer.parseInt(SystemPropertiesEx.get(PROP_UPDATE_STATUS, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Hands the target operator of the installed package (file list tag ro.build.target_operator) to the system.
     */
    public static void setVdfTargetOperator() {
        copyToProperty("ro.build.target_operator", "persist.sys.cota.target_operator");
    }

    /**
     * Hands the brand of the installed package (file list tag ro.product.brand1) to the system.
     */
    public static void setBrandTargetOperator() {
        copyToProperty("ro.product.brand1", "persist.sys.cota.brand");
    }

    private static void copyToProperty(String fileListTag, String property) {
        String value = TorbeNexApplication.getInstance()
                .getSharedPreferences(CotaSettings.PREFS_NAME, Context.MODE_PRIVATE).getString(fileListTag, "");
        if (!value.isEmpty()) {
            SystemPropertiesEx.set(property, value);
        }
    }
}
