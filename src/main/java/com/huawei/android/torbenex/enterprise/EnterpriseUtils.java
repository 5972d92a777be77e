package com.huawei.android.torbenex.enterprise;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.save.EnterpriseSaver;
import com.huawei.android.torbenex.statement.StatementXml;
import com.huawei.android.torbenex.util.OucFileUtils;
import com.huawei.android.torbenex.util.OucNotificationChannels;
import com.huawei.android.torbenex.util.config.BooleanTypeConfigEnum;
import com.huawei.android.torbenex.util.config.IntTypeConfigEnum;
import com.huawei.android.torbenex.util.config.StringTypeConfigEnum;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.device.SystemPropertiesHelper;
import com.huawei.libcore.io.ExternalStorageFile;

import java.io.File;

/**
 * The enterprise (M-DM) update: the installed enterprise version ("[enterpriseId_]ecotaX.Y.Z", system property
 * {@link #PROP_ECOTA_VERSION}), the new enterprise version that the check keeps, and its download and install
 * state ({@link IntTypeConfigEnum#ENTERPRISE_INSTALL_STATUS}: 0 to download, 5 verified and ready to install).
 */
public final class EnterpriseUtils {
    /**
     * System property: the installed enterprise version.
     */
    public static final String PROP_ECOTA_VERSION = "persist.sys.ecota_version";

    /**
     * The file in which the recovery writes the enterprise upgrade's result.
     */
    public static final String UPGRADE_RESULT_PATH = "/data/update/enterprise/upgrade_result";

    private static final String TAG = "E_OUC";

    private static final String ID_SEPARATOR = "_";

    private static final int STATUS_INIT = 0;

    private static final int STATUS_VERIFY_SUCCESS = 5;

    private static final int NOTIFICATION_ID = 16;

    private EnterpriseUtils() {
    }

    /**
     * The installed enterprise version.
     *
     * @return the version, "" when none is installed
     */
    public static String getEcotaVersion() {
        return SystemPropertiesHelper.get(PROP_ECOTA_VERSION, "");
    }

    /**
     * The enterprise ID in an enterprise version ("E1001_ecota1.0.3" names E1001).
     *
     * @param version the version
     * @return the ID, "" when the version names none
     */
    public static String getEnterpriseIdFromVersion(String version) {
        if (TextUtils.isEmpty(version) || !version.contains(ID_SEPARATOR)) {
            return "";
        }
        return version.substring(0, version.indexOf(ID_SEPARATOR));
    }

    /**
     * Whether a new enterprise version is kept.
     *
     * @return true when the check kept one
     */
    public static boolean isEnterpriseUpdate() {
        return new File(TorbeNexApplication.getInstance().getFilesDir(), EnterpriseSaver.FILE_NAME).exists();
    }

    /**
     * Whether the kept enterprise version still waits for its download.
     *
     * @return true in the initial state
     */
    public static boolean isDownloadPending() {
        return isEnterpriseUpdate() && IntTypeConfigEnum.ENTERPRISE_INSTALL_STATUS.readValue() == STATUS_INIT;
    }

    /**
     * Whether the kept enterprise version is downloaded, verified and waits for its install.
     *
     * @return true once verified
     */
    public static boolean isInstallPending() {
        return isEnterpriseUpdate() && IntTypeConfigEnum.ENTERPRISE_INSTALL_STATUS.readValue() == STATUS_VERIFY_SUCCESS;
    }

    /**
     * The file with the result of the last enterprise upgrade.
     *
     * @return the file
     */
    public static ExternalStorageFile getEnterpriseUpgradeResultFile() {
        return new ExternalStorageFile(UPGRADE_RESULT_PATH);
    }

    /**
     * Where the enterprise package is downloaded to.
     *
     * @param context a context
     * @return the package's path
     */
    public static String initInstallFilePath(Context context) {
        return new File(context.getFilesDir(), OucFileUtils.getFirmwareStorePath("enterprise")).getPath();
    }

    /**
     * Drops the kept enterprise version, its statement and its state once its install has ended.
     *
     * @param context a context
     * @param isSuccess whether the install succeeded
     */
    public static void deleteDataWhenInstallCompleted(Context context, boolean isSuccess) {
        context.deleteFile(EnterpriseSaver.FILE_NAME);
        context.deleteFile(StatementXml.FILE_NAME);
        new File(initInstallFilePath(context)).delete();
        IntTypeConfigEnum.ENTERPRISE_INSTALL_STATUS.writeValue(STATUS_INIT);
        StringTypeConfigEnum.ENTERPRISE_FOUND_TIME.writeValue("");
        BooleanTypeConfigEnum.ENTERPRISE_STATEMENT_NEED_SHOW.writeValue(false);
        BooleanTypeConfigEnum.ENTERPRISE_INSTALL_COMPLETED.writeValue(isSuccess);
        TorbeNexLog.info(TAG, "enterprise data deleted, install success " + isSuccess);
    }

    /**
     * Tells the user that the enterprise update is installed.
     */
    public static void showUpdateSuccessNotification() {
        Context context = TorbeNexApplication.getInstance();
        Notification.Builder builder = new Notification.Builder(context)
            .setSmallIcon(android.R.drawable.stat_sys_download_done)
            .setContentTitle(context.getString(R.string.enterprise_update_success_title))
            .setContentText(getEcotaVersion())
            .setAutoCancel(true);
        OucNotificationChannels.applyChannel(context, builder, "Enterprise_Update");
        context.getSystemService(NotificationManager.class).notify(NOTIFICATION_ID, builder.build());
    }
}
