package com.huawei.torbenex.plugin.common2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Process;
import android.text.TextUtils;

import com.huawei.android.torbenex.grs.GrsUrlConfig;
import com.huawei.android.torbenex.util.OucFileUtils;
import com.huawei.android.torbenex.util.bgtask.BgTask;
import com.huawei.android.torbenex.util.bgtask.BgTaskManager;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.adapter.AdapterManager;
import com.huawei.hms.dupdateengine.config.PresetConfig;
import com.huawei.torbenex.plugin.OucPluginInfo;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * Helpers of the plug-in updates: who may call, the plug-in folder, free space, trace ids and the checks of a
 * request.
 */
public class PluginUtils {
    private static final String TAG = "Plugin_OUC";

    private static final String TRACE_PREFIX = UUID.randomUUID().toString().replace("-", "");

    private static volatile boolean isCheckRunning;

    private static volatile boolean isInstallRunning;

    /**
     * Keeps the app alive while plug-in tasks run.
     */
    private static final BgTask PLUGIN_TASK = () -> !isCheckRunning && !isInstallRunning;

    private PluginUtils() {
    }

    /**
     * Whether the app that calls the updater may use it: the app itself or a system app (plug-in installs
     * change other apps with the system's install rights).
     *
     * @param context a context
     * @return true when the caller may use the updater
     */
    public static boolean isPluginCallSupported(Context context) {
        int uid = Binder.getCallingUid();
        if (uid == Process.myUid()) {
            return true;
        }
        PackageManager pm = context.getPackageManager();
        String[] packages = pm.getPackagesForUid(uid);
        if (packages == null) {
            return false;
        }
        for (String packageName : packages) {
            try {
                if ((pm.getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                TorbeNexLog.warn(TAG, "caller package not found");
            }
        }
        return false;
    }

    /**
     * Records that plug-in tasks run or have ended, so that the app is not ended while one runs.
     *
     * @param context a context
     * @param isCheck true for check tasks, false for install tasks
     * @param isRunning whether such tasks run
     */
    public static void setPluginTaskRunning(Context context, boolean isCheck, boolean isRunning) {
        if (isCheck) {
            isCheckRunning = isRunning;
        } else {
            isInstallRunning = isRunning;
        }
        if (isRunning) {
            BgTaskManager.getInstance().addTask(PLUGIN_TASK);
        }
    }

    /**
     * Whether a request names an app and, for each plug-in, its name, version code and install path.
     *
     * @param info the request
     * @return true when it can be handled
     */
    public static boolean isPluginInfoValid(OucPluginInfo info) {
        if (info == null || TextUtils.isEmpty(info.getPackageName())) {
            return false;
        }
        List<String> names = info.getPluginNames();
        return names != null && !names.isEmpty() && info.getPluginVersionCodes() != null
            && info.getPluginInstallPaths() != null && names.size() == info.getPluginVersionCodes().size()
            && names.size() == info.getPluginInstallPaths().size();
    }

    /**
     * Whether a status ends a task: 0 is done, below 0 failed.
     *
     * @param status the status
     * @return true for a final status
     */
    public static boolean isNotPositive(int status) {
        return status <= 0;
    }

    /**
     * Whether an object is a string with text.
     *
     * @param obj the object
     * @return true for a non-empty string
     */
    public static boolean isNonEmptyString(Object obj) {
        return obj instanceof String && !((String) obj).isEmpty();
    }

    /**
     * Whether a file exists.
     *
     * @param path the file
     * @return true if it does
     */
    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * A text with its URLs masked, for the log.
     *
     * @param text the text
     * @return the masked text
     */
    public static String hidePluginUrls(String text) {
        return TorbeNexLog.maskUrls(text);
    }

    /**
     * The trace id of a task, the same for all its requests and reports.
     *
     * @param taskId the task
     * @return the trace id
     */
    public static String buildTraceId(int taskId) {
        return TRACE_PREFIX + "_" + taskId;
    }

    /**
     * The type of the active network, as {@link ConnectivityManager} names it, or -1 without one.
     *
     * @return the network type
     */
    public static int getNetworkType() {
        ConnectivityManager manager = AdapterManager.getAdapter().getContext()
            .getSystemService(ConnectivityManager.class);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }

    /**
     * The country that the servers are asked for.
     *
     * @return the country code
     */
    public static String getCountryCode() {
        return GrsUrlConfig.getCountryCode();
    }

    /**
     * The scheme, host and port of a URL.
     *
     * @param url the URL
     * @return "scheme://host[:port]", or "" for no URL
     */
    public static String getBaseUrl(String url) {
        Uri uri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
        if (uri == null || uri.getScheme() == null || uri.getAuthority() == null) {
            return "";
        }
        return uri.getScheme() + "://" + uri.getAuthority();
    }

    /**
     * The folder of the plug-in packages.
     *
     * @return the folder, ending with a separator
     */
    public static String getPluginDir() {
        return new File(AdapterManager.getAdapter().getContext().getFilesDir(), "plugin").getPath() + File.separator;
    }

    /**
     * Whether the plug-in folder's storage has room above what the app must leave free.
     *
     * @return true when there is room
     */
    public static boolean isSpaceEnough() {
        long available = OucFileUtils.getAvailableSize(AdapterManager.getAdapter().getContext().getFilesDir().getPath());
        return available > PresetConfig.getOffsetStorage() * 1024L * 1024L;
    }

    /**
     * Deletes the packages of a task.
     *
     * @param taskId the task
     */
    public static void deletePluginPackage(int taskId) {
        OucFileUtils.deleteFileAndSubFolder(getPluginDir() + taskId, true, null);
    }

    /**
     * Deletes all plug-in packages.
     */
    public static void cleanPluginDirectory() {
        OucFileUtils.deleteFileAndSubFolder(getPluginDir(), false, null);
    }
}
