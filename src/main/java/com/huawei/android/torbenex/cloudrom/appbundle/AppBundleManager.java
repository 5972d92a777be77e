/*
 * Keeps one record per app bundle install session, starts a cloud ROM extension task for it, and
 * turns that task's status updates into broadcasts and callback bundles for the requesting app.
 * startInstall takes a session id from SequenceGenerator, stores the caller's AppBundleInfo and a
 * CloudRomExtInfo under it, and starts the task. Each update arrives through the task's
 * ExtCallback, is written back into the map, and is dispatched by callbackProgress according to
 * its status code. Terminal and done statuses end the session through finishSession, which cancels
 * the task, deletes its install files and drops both map entries. Public entry points and map
 * accessors are synchronized on the single instance.
 */
package com.huawei.android.torbenex.cloudrom.appbundle;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.install2.CloudRomExtManager;
import com.huawei.android.torbenex.cloudrom.bean.CloudRomCheckInfo;
import com.huawei.android.torbenex.cloudrom.bean.CloudRomExtInfo;
import com.huawei.android.torbenex.cloudrom.manager.mode.CloudRomExtModes;
import com.huawei.android.torbenex.cloudrom.manager.mode.ExtCallback;
import com.huawei.android.torbenex.cloudrom.utils.CloudRomUtils;
import com.huawei.android.torbenex.util.SequenceGenerator;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import cytara.aidl.CytaRaCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Tracks app bundle install sessions and reports their state back to the calling app.
 */
public class AppBundleManager {
    private static final String TAG = "CLOUD_OUC";

    /**
     * Created lazily by getInstance; this one instance holds every session's state.
     */
    private static AppBundleManager instance;

    private static final int NO_TASK_ID = -1;

    /**
     * Task record per session id, replaced on each update. An absent entry marks a session as
     * finished, so late updates for it are dropped.
     */
    private HashMap<Integer, CloudRomExtInfo> extInfos;

    /**
     * The caller's request per session id, used for int.version and for the feature and language
     * lists in outgoing bundles.
     */
    private HashMap<Integer, AppBundleInfo> sessionInfos;

    private Context context;

    AppBundleManager() {
        extInfos = new HashMap<Integer, CloudRomExtInfo>();
        sessionInfos = new HashMap<Integer, AppBundleInfo>();
        // Application-wide context used for receiver registration and for broadcasts.
        context = TorbeNexApplication.getInstance();
    }

    /**
     * Synchronized on the class so that concurrent first calls create only one instance.
     */
    public static synchronized AppBundleManager getInstance() {
        if (instance == null) {
            instance = new AppBundleManager();
        }
        return instance;
    }

    public synchronized CloudRomExtInfo getExtInfo(int sessionId) {
        return extInfos.get(sessionId);
    }

    private synchronized void putExtInfo(int sessionId, CloudRomExtInfo info) {
        extInfos.put(sessionId, info);
    }

    private synchronized void removeExtInfo(int sessionId) {
        extInfos.remove(sessionId);
    }

    /**
     * Replaces only an existing entry, so an update that arrives after finishSession cannot bring
     * a finished session back.
     */
    private synchronized void updateExtInfo(int sessionId, CloudRomExtInfo info) {
        if (extInfos.get(sessionId) == null) {
            return;
        }
        extInfos.put(sessionId, info);
    }

    /**
     * Runs under the instance lock, and the nested synchronized calls re-enter it. File deletion
     * needs the task record, so it happens before the entries are removed.
     */
    private synchronized void finishSession(int sessionId) {
        CloudRomExtManager.getInstance().cancelTask(sessionId);
        CloudRomExtInfo info = extInfos.get(sessionId);
        if (info != null) {
            CloudRomUtils.deleteInstallFiles(info);
        }
        removeExtInfo(sessionId);
        removeSessionInfo(sessionId);
    }

    private synchronized void removeSessionInfo(int sessionId) {
        sessionInfos.remove(sessionId);
    }

    private synchronized void putSessionInfo(int sessionId, AppBundleInfo info) {
        sessionInfos.put(sessionId, info);
    }

    private synchronized AppBundleInfo getSessionInfo(int sessionId) {
        return sessionInfos.get(sessionId);
    }

    /**
     * Starts the task before notifying, so the id handed to the caller is already in both maps.
     * The start reply always reports result 0.
     */
    public synchronized void startInstall(@NonNull String packageName, @NonNull AppBundleInfo info,
        @NonNull CytaRaCallback callback) {
        int sessionId = startCloudRomExt(packageName, info);
        notifyStartInstall(sessionId, callback);
    }

    private void notifyStartInstall(int sessionId, CytaRaCallback callback) {
        Bundle result = new Bundle();
        AppBundleInfo info = sessionInfos.get(sessionId);
        // int.version echoes the task id from the caller's AppBundleInfo, or 1 when no session
        // record exists.
        result.putInt("int.version", (info != null) ? info.getTaskId() : 1);
        result.putInt("int.result", 0);
        result.putString("String.resultDesc", "");
        try {
            callback.onInstallResult(sessionId, result);
        } catch (RemoteException remoteException) {
            TorbeNexLog.error(TAG, "onStartInstall RemoteException");
        }
    }

    /**
     * With a null callback the method returns without finishing the session. Otherwise the session
     * is torn down first and then reported through onInstallError with result 0. int.version is
     * copied from the state bundle (default 1) and is omitted when state is null.
     */
    public synchronized void cancelInstall(@NonNull String packageName, int sessionId, Bundle state,
        CytaRaCallback callback) {
        if (callback == null) {
            return;
        }
        Bundle result = new Bundle();
        if (state != null) {
            result.putInt("int.version", state.getInt("int.version", 1));
        }
        result.putInt("int.result", 0);
        result.putString("String.resultDesc", "cancel success");
        try {
            finishSession(sessionId);
            callback.onInstallError(sessionId, result);
        } catch (RemoteException remoteException) {
            TorbeNexLog.error(TAG, "onCancelInstall RemoteException");
        }
    }

    public synchronized void getInstallState(@NonNull String packageName, int sessionId, Bundle state,
        CytaRaCallback callback) {
        if (callback == null) {
            return;
        }
        Bundle result = new Bundle();
        if (state != null) {
            // Here the version default is -1, unlike the 1 used in cancelInstall.
            result.putInt("int.version", state.getInt("int.version", -1));
        }
        result.putInt("int.result", 0);
        result.putString("String.resultDesc", "");
        // The nested state bundle is built from the current task record for this session.
        result.putBundle("Bundle.state", buildInstallStateBundle(extInfos.get(sessionId)));
        try {
            callback.onInstallStatus(sessionId, result);
        } catch (RemoteException remoteException) {
            TorbeNexLog.error(TAG, "onGetInstallState RemoteException");
        }
    }

    /**
     * Asks the package installer to remove the requested feature splits and reports the outcome
     * through notifyUninstallOver. A null callback returns before any receiver is registered.
     */
    public synchronized void uninstall(@NonNull String packageName, @NonNull AppBundleInfo info,
        CytaRaCallback callback) {
        if (callback == null) {
            return;
        }
        // Registered before any other work, and every exit path below unregisters it exactly once.
        final AppBundleResultReceiver receiver = AppBundleUtils.registerReceiver(context,
            "com.huawei.torbenex.action.FINISH_APP_BUNDLE_UNINSTALL");
        final Bundle result = new Bundle();
        result.putInt("int.version", info.getTaskId());
        ArrayList<String> splitNames = info.getSplitNames();
        final ArrayList<String> uninstallNames = new ArrayList<String>(0);
        // Each requested split expands to itself plus its flagged dependency splits, so one name
        // may yield several entries. Unknown names contribute nothing.
        for (String mainNames : splitNames) {
            uninstallNames.addAll(AppBundleUtils.getFeatureSplitNames(context, packageName, mainNames));
        }
        // An empty removal list is reported as a failure with result 1.
        if (uninstallNames.isEmpty()) {
            TorbeNexLog.info(TAG, "Uninstall splitNames is empty, fail!");
            AppBundleUtils.unregisterReceiver(context, receiver);
            notifyUninstallOver(result, 1, "Fail", callback);
            return;
        }
        // AppBundleResultReceiver passes PackageInstaller STATUS_SUCCESS to onFailure and every
        // other status to onSuccess. For that reason onFailure here reports result 0 "Success" and
        // onSuccess reports result 1 "Fail".
        AppBundleSessionInstaller installer = new AppBundleSessionInstaller(new AppBundleInstallCallback() {
            @Override
            public void onSuccess(int sessionId) {
                super.onSuccess(sessionId);
                TorbeNexLog.info(TAG, "Uninstall fail!");
                AppBundleUtils.unregisterReceiver(context, receiver);
                notifyUninstallOver(result, 1, "Fail", callback);
            }

            @Override
            public void onFailure(int error) {
                super.onFailure(error);
                TorbeNexLog.info(TAG, "Uninstall success!");
                AppBundleUtils.unregisterReceiver(context, receiver);
                notifyUninstallOver(result, 0, "Success", callback);
            }
        });
        installer.uninstall(packageName, uninstallNames.toArray(new String[uninstallNames.size()]));
    }

    /**
     * Completes the bundle started in uninstall, which already holds int.version, and delivers it
     * through onInstallProgress rather than onInstallResult.
     */
    private void notifyUninstallOver(Bundle result, int resultCode,
        String desc, @NonNull CytaRaCallback callback) {
        result.putInt("int.result", resultCode);
        result.putString("String.resultDesc", desc);
        try {
            callback.onInstallProgress(result);
        } catch (RemoteException remoteException) {
            TorbeNexLog.error(TAG, "handleUninstallOver RemoteException");
        }
    }

    /**
     * The sequence number serves as both task id and session id. Both map entries are written
     * before startTask because updateExtInfo and callbackProgress ignore ids that have no entry,
     * so updates arriving early would otherwise be dropped.
     */
    private int startCloudRomExt(String packageName, AppBundleInfo appBundleInfo) {
        int taskId = SequenceGenerator.nextSequence();
        putSessionInfo(taskId, appBundleInfo);

        CloudRomExtInfo info = new CloudRomExtInfo();
        info.setTaskId(taskId);
        info.setPackageName(packageName);
        // The same ext type 4 is set here, in the mode lookup and in the check info.
        info.setExtType(4);
        info.setExtMode(CloudRomExtModes.getMode(4));
        info.setCheckInfo(buildCheckInfo(appBundleInfo));
        info.setCallback(createExtCallback());
        info.setCloudRomExt(true);
        putExtInfo(taskId, info);
        CloudRomExtManager.getInstance().startTask(info);
        return taskId;
    }

    private CloudRomCheckInfo buildCheckInfo(AppBundleInfo info) {
        CloudRomCheckInfo checkInfo = new CloudRomCheckInfo();
        checkInfo.setExtType(4);

        ArrayList<CloudRomCheckInfo.AppInfo> appInfos = new ArrayList<CloudRomCheckInfo.AppInfo>();
        String packageName = info.getName();
        // Adds one AppInfo per split, all under the bundle's own name rather than the packageName
        // argument. An empty split list gives an empty list.
        for (String splitName : info.getSplitNames()) {
            appInfos.add(new CloudRomCheckInfo.AppInfo(packageName, splitName));
        }
        checkInfo.setAppInfos(appInfos);
        return checkInfo;
    }

    private ExtCallback createExtCallback() {
        return new ExtCallback() {

            @Override
            public void onUpdate(CloudRomExtInfo info) {
                super.onUpdate(info);
                // Each task gets its own callback. The update is stored first so that
                // getInstallState and later lookups see the latest record.
                updateExtInfo(info.getTaskId(), info);
                callbackProgress(info);
            }
        };
    }

    // Reports the task's current state to the app that requested it
    private void callbackProgress(CloudRomExtInfo info) {
        TorbeNexLog.info(TAG, "callbackProgress");
        if (info == null) {
            TorbeNexLog.info(TAG, "callbackProgress cloudRomExtInfo is null");
            return;
        }
        // Updates for a session already removed by finishSession or cancelInstall are ignored
        // here.
        if (getExtInfo(info.getTaskId()) == null) {
            TorbeNexLog.info(TAG, "callbackProgress cloudRomExtInfo unExist");
            return;
        }
        TorbeNexLog.info(TAG, "callbackProgress cloudRomExtInfo is " + info.toString());
        int extStatus = info.getExtStatus();
        // Status 80 is rewritten to 11 and stored before the install confirmation is broadcast.
        // The bundle therefore reports toResultCode(11) = 0, and later state queries see 11.
        if (extStatus == 80) {
            info.setExtStatus(11);
            updateExtInfo(info.getTaskId(), info);
            new AppBundleBroadcaster(info.getPackageName()).sendInstallConfirm(context, buildPendingBundle(info), info);
        } else if (isActiveStatus(extStatus)) {
            if (isTerminalStatus(extStatus)) {
                new AppBundleBroadcaster(info.getPackageName()).sendDownloadCompleted(context, buildResultBundle(info));
                // Status 21 sends the completed broadcast but keeps the session, and toStatus maps
                // it to 4. Statuses 22, 24, 12 and 13 also tear the session down. For example, 22
                // reports result 101 and status 5, and then finishSession runs.
                if (extStatus != 21) {
                    finishSession(info.getTaskId());
                }
            } else {
                new AppBundleBroadcaster(info.getPackageName()).sendDownloadProgress(context, buildResultBundle(info));
            }
        } else if (isDoneStatus(extStatus)) {
            new AppBundleBroadcaster(info.getPackageName()).sendInstallCompleted(context, buildCompleteBundle(info));
            finishSession(info.getTaskId());
        } else {
            TorbeNexLog.debug(TAG, "extStatus is " + extStatus);
        }
    }

    private Bundle buildCompleteBundle(@NonNull CloudRomExtInfo info) {
        Bundle result = convertExtInfoToDownloadBundle(info);
        result.putBundle("Bundle.state", buildInstallBundle(info));
        return result;
    }

    private Bundle buildPendingBundle(@NonNull CloudRomExtInfo info) {
        return convertExtInfoToDownloadBundle(info);
    }

    /**
     * Adds an explicit null apkUris entry and puts the progress snapshot under Bundle.state.
     */
    private Bundle buildResultBundle(@NonNull CloudRomExtInfo info) {
        Bundle result = convertExtInfoToDownloadBundle(info);
        result.putParcelableArrayList("ArrayList<Uri>.apkUris", null);
        result.putBundle("Bundle.state", buildProgressBundle(info));
        return result;
    }

    /**
     * Shared header for every outgoing bundle: the version from the session record (1 if there is
     * none), the session id, and the result code mapped from the ext status.
     */
    private Bundle convertExtInfoToDownloadBundle(@NonNull CloudRomExtInfo info) {
        TorbeNexLog.debug(TAG, "convertExtInfoToDownloadBundle");
        Bundle result = new Bundle();
        AppBundleInfo appBundleInfo = getSessionInfo(info.getTaskId());
        result.putInt("int.version", (appBundleInfo != null) ? appBundleInfo.getTaskId() : 1);
        result.putInt("int.sessionId", info.getTaskId());
        result.putInt("int.result", toResultCode(info.getExtStatus()));
        result.putString("String.resultDesc", "");
        return result;
    }

    /**
     * Install-stage state: stage is fixed at 2 and installStatus at 1, and status is mapped from
     * the ext status. Feature and language lists are added only when the session record exists.
     */
    private Bundle buildInstallBundle(CloudRomExtInfo info) {
        int sessionId = info.getTaskId();
        Bundle result = new Bundle();
        result.putLong("int.sessionId", sessionId);
        result.putInt("int.stage", 2);
        result.putInt("int.status", toStatus(info.getExtStatus()));
        result.putInt("int.installStatus", 1);
        AppBundleInfo appBundleInfo = getSessionInfo(sessionId);
        if (appBundleInfo != null) {
            result.putStringArrayList("ArrayList<String>.features", appBundleInfo.getSplitNames());
            result.putStringArrayList("ArrayList<String>.languages", appBundleInfo.getExtraSplits());
        }
        return result;
    }

    private Bundle buildInstallStateBundle(CloudRomExtInfo info) {
        Bundle result = buildProgressBundle(info);
        result.putInt("int.installStatus", 1);
        Bundle stateBundle = buildProgressBundle(info);
        stateBundle.putBundle("Bundle.state", stateBundle);
        return result;
    }

    /**
     * Progress snapshot: stage is 1 for statuses 10 to 24 and 2 otherwise. Byte counts and
     * progress come from the task, and interruptReason is 0.
     */
    private Bundle buildProgressBundle(CloudRomExtInfo info) {
        Bundle result = new Bundle();
        int sessionId = info.getTaskId();
        result.putLong("int.sessionId", sessionId);
        result.putInt("int.stage", toStage(info.getExtStatus()));
        result.putLong("long.fileSize", info.getTotalBytes());
        result.putLong("long.receivedSize", info.getCurrentBytes());
        result.putInt("int.status", toStatus(info.getExtStatus()));
        result.putInt("int.progress", info.getDownloadProgress());
        result.putInt("int.interruptReason", 0);
        AppBundleInfo appBundleInfo = getSessionInfo(sessionId);
        if (appBundleInfo != null) {
            result.putStringArrayList("ArrayList<String>.features", appBundleInfo.getSplitNames());
            result.putStringArrayList("ArrayList<String>.languages", appBundleInfo.getExtraSplits());
        }
        return result;
    }

    /**
     * Maps ext status to a result code: 101 for 12, 13, 22 and 24, and 200 for 32, 42, 52 and 62.
     * Every other value gives 0, including unlisted ones such as 61 and 72.
     */
    private int toResultCode(int status) {
        switch (status) {
            case 10:
            case 11:
                return 0;
            case 12:
            case 13:
                return 101;
            case 20:
            case 21:
            case 23:
                return 0;
            case 22:
            case 24:
                return 101;
            case 30:
            case 31:
                return 0;
            case 32:
                return 200;
            case 40:
            case 41:
                return 0;
            case 42:
                return 200;
            case 50:
            case 51:
                return 0;
            case 52:
                return 200;
            case 62:
                return 200;
            default:
                return 0;
        }
    }

    private int toStage(int status) {
        if (isActiveStatus(status)) {
            return 1;
        }
        return 2;
    }

    /**
     * Maps ext status to a state code, and unlisted statuses such as 72 or 80 map to 0. For
     * example, 23 gives 6, 21 gives 4, and 61 or 62 give 3.
     */
    private int toStatus(int status) {
        switch (status) {
            case 10:
            case 11:
                return 2;
            case 12:
            case 13:
                return 5;
            case 20:
                return 2;
            case 21:
                return 4;
            case 22:
                return 5;
            case 23:
                return 6;
            case 24:
                return 3;
            case 30:
            case 31:
                return 2;
            case 32:
                return 3;
            case 40:
            case 41:
                return 2;
            case 42:
                return 3;
            case 50:
            case 51:
                return 2;
            case 52:
                return 3;
            case 60:
                return 2;
            case 61:
            case 62:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * The range is inclusive, so 10 and 24 both count as active.
     */
    private boolean isActiveStatus(int status) {
        return (status >= 10
                && status <= 24);
    }

    private boolean isDoneStatus(int status) {
        return status == 42
                || status == 52
                || status == 32
                || status == 72
                || status == 62
                || status == 61;
    }

    private boolean isCancelStatus(int status) {
        return status == 12
                || status == 13;
    }

    /**
     * Statuses that end the download stage. 21 is included here, but callbackProgress keeps the
     * session for it.
     */
    private boolean isTerminalStatus(int status) {
        return status == 22
                || status == 21
                || status == 24
                || isCancelStatus(status);
    }
}
