package com.huawei.android.torbenex.romsurvey.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.romsurvey.check.AutoCheckService;
import com.huawei.android.torbenex.romsurvey.utils.RomsurveyUtility;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.device.version.VersionUtils;
import com.huawei.hms.dupdateengine.network.NetworkUtils;
import com.huawei.hms.dupdateengine.version.VersionUtil;

/**
 * Values and helpers of the ROM survey: the country and server of the running survey, the device's versions,
 * and the start of the survey download ({@link AutoCheckService}).
 */
public final class SurveyUtil {
    /**
     * System property: whether this build carries the ROM user survey.
     */
    public static final String PROP_ROM_SURVEY = "ro.config.hw_rom_survey";

    /**
     * Permission that the survey screens' broadcasts are sent and received with.
     */
    public static final String PERMISSION_FINISH_ROMSURVEY = "com.huawei.android.torbenex.permission.FINISH_ROMSURVEY";

    private static final String ACTION_SERVER_FAIL = "action.romsurvey.serverResponseFail";

    private static final String ACTION_CLOSE_ACTIVITY = "action.romsurvey.sucloseActivity";

    private static volatile String countryCode = "";

    private static volatile String serverBaseUrl = "";

    private static volatile String versionInfo = "";

    private SurveyUtil() {
    }

    public static String formatTime(long time) {
        return RomsurveyUtility.formDate(time);
    }

    public static String getAndroidVersion() {
        return VersionUtil.getAndroidVersion();
    }

    public static String getDisplayId() {
        return VersionUtils.getDisplayId();
    }

    /**
     * The country that the survey server is chosen for.
     *
     * @return the country code
     */
    public static String getCountryCode() {
        return countryCode;
    }

    public static void setCountryCode(String code) {
        countryCode = code;
    }

    /**
     * The address of the survey server, without the request path.
     *
     * @return the address
     */
    public static String getServerBaseUrl() {
        return serverBaseUrl;
    }

    public static void setServerBaseUrl(String url) {
        serverBaseUrl = url;
    }

    /**
     * The country that the user chose for the survey (sent as the request's countryCode).
     *
     * @return the country code
     */
    public static String getVersionInfo() {
        return versionInfo;
    }

    public static void setVersionInfo(String country) {
        versionInfo = country;
    }

    /**
     * The app's version code.
     *
     * @param context a context
     * @return the version code, "-1" when the package is unknown
     */
    public static String getVersionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            TorbeNexLog.error("SURV_OUC", "getVersionCode: package not found");
            return "-1";
        }
    }

    public static String getVersionName(Context context, String packageName) {
        return RomsurveyUtility.getVersionName(context, packageName);
    }

    public static boolean isChinaOptb() {
        return RomsurveyUtility.isChinaArea();
    }

    public static boolean isClassAvailable(String className) {
        return RomsurveyUtility.isExsitOfClass(className);
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable();
    }

    /**
     * Whether this build carries the survey (system property {@link #PROP_ROM_SURVEY}).
     *
     * @return true when the survey may run
     */
    public static boolean isOverseasSurvey() {
        return SystemPropertiesEx.getBoolean(PROP_ROM_SURVEY, false);
    }

    /**
     * Asks whether to leave the survey; leaving closes the screen.
     *
     * @param activity the survey screen
     */
    public static void showExitDialog(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.RomSurvey_overseas_exit_prompt)
                .setPositiveButton(R.string.RomSurvey_overseas_exitok, (dialog, which) -> activity.finish())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Registers the screen's receiver for the survey download's result and starts the download.
     *
     * @param context the context that the receiver is registered with
     * @param receiver receives action.romsurvey.serverResponseFail and action.romsurvey.sucloseActivity
     * @param action the action that {@link AutoCheckService} runs the download for
     * @return true when the receiver was registered (the caller unregisters it)
     */
    public static boolean startCheckService(Context context, BroadcastReceiver receiver, String action) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SERVER_FAIL);
        filter.addAction(ACTION_CLOSE_ACTIVITY);
        context.registerReceiver(receiver, filter, PERMISSION_FINISH_ROMSURVEY, null, Context.RECEIVER_NOT_EXPORTED);
        Intent intent = new Intent(action);
        intent.setClass(context, AutoCheckService.class);
        try {
            context.startService(intent);
        } catch (IllegalStateException | SecurityException e) {
            TorbeNexLog.error("SURV_OUC", "startCheckService failed: " + e.getClass().getSimpleName());
        }
        return true;
    }
}
