/*
 * Installs and removes plugin splits of an already installed package through Android
 * PackageInstaller sessions, running each job on a background executor. install() records a caller
 * Handler per plugin id and queues an InstallTask that streams every APK into one inherit-existing
 * session and commits it; uninstall() records a PluginStatusListener and queues an UninstallTask
 * that removes named splits and commits. Each commit stores a session-id to plugin-id mapping and
 * targets a broadcast caught by InstallReceiver, which is given the handler thread's
 * InstallHandler. notifyInstallResult then delivers the outcome to whichever entry is registered
 * and drops the mappings, so each result is reported at most once.
 */
package com.huawei.torbenex.plugin.installer;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageInstaller.SessionParams;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.app.PackageManagerEx;
import com.huawei.android.torbenex.util.bgtask.SyncBgTaskExecutor;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.adapter.AdapterManager;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;
import com.huawei.torbenex.plugin.OucPluginInfo;
import com.huawei.torbenex.plugin.taskinfo.PluginTaskInfo;
import com.huawei.torbenex.plugin.taskinfo.PluginTaskManager;
import com.huawei.torbenex.plugin.update.PluginStatusListener;
import com.huawei.libcore.io.ExternalStorageFile;
import com.huawei.libcore.io.ExternalStorageFileInputStream;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide singleton; the three Hashtables below are the state shared between caller threads,
 * background tasks and the handler thread.
 */
public class PluginInstaller {
    private static final String LOG_TAG = "Plugin_OUC";

    /**
     * Same action is used for install commits, uninstall commits and the receiver's filter, so
     * both kinds of result arrive through one path.
     */
    private static final String ACTION_FINISH_PLUGIN_UPDATE = "com.huawei.torbenex.action.FINISH_PLUGIN_UPDATE";

    /**
     * Status sent to callers; updateUninstallStatus treats only this value as success.
     */
    private static final int INSTALL_SUCCESS = 0;

    private static final int INSTALL_FAIL = 1;

    /**
     * Any status other than INSTALL_SUCCESS, including this one, maps to UPDATE_STATE_ERROR for
     * listeners.
     */
    private static final int UNINSTALL_FAIL = -11;

    /**
     * Message.what for messages posted to caller handlers: arg1 carries the plugin id, arg2 the
     * status and obj the result text.
     */
    private static final int UPDATE_PLUGIN_STATUS = 6;

    /**
     * States reported to PluginStatusListener, derived from the install status codes.
     */
    private static final int UPDATE_STATE_FINISH = 0;

    private static final int UPDATE_STATE_ERROR = -11;

    @SuppressLint("StaticFieldLeak")
    private static volatile PluginInstaller instance;

    private PackageInstaller packageInstaller;

    /**
     * Captured once when the singleton is built and used for the package manager, receiver
     * registration and PendingIntents.
     */
    private Context context = AdapterManager.getAdapter().getContext();

    private InstallReceiver installReceiver;

    // install session id -> plugin id
    private Hashtable<Integer, Integer> sessionToPlugin = new Hashtable<>();

    /**
     * Plugin id to the Handler passed to install(); each entry is removed after its one status
     * message is sent.
     */
    private Hashtable<Integer, Handler> handlers = new Hashtable<>();

    /**
     * Plugin id to the listener passed to uninstall(); removed after its one callback.
     */
    private Hashtable<Integer, PluginStatusListener> callbacks = new Hashtable<>();

    /**
     * Order matters: the handler thread must exist before the receiver is registered, because the
     * receiver is handed that handler.
     */
    private PluginInstaller() {
        packageInstaller = context.getPackageManager().getPackageInstaller();
        initHandlerThread();
        registerInstallReceiver();
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists;
     * the second check stops two threads from both constructing it.
     */
    public static PluginInstaller getInstance() {
        if (instance == null) {
            synchronized (PluginInstaller.class) {
                if (instance == null) {
                    instance = new PluginInstaller();
                }
            }
        }
        return instance;
    }

    /**
     * MODE_INHERIT_EXISTING keeps the installed package's other splits, so written APKs are added
     * to or replace splits of packageName. If the reflective call fails it is only logged and the
     * params are returned without it.
     */
    private SessionParams createSessionParams(String packageName) {
        SessionParams params = new SessionParams(SessionParams.MODE_INHERIT_EXISTING);
        params.setAppPackageName(packageName);
        TorbeNexLog.debug(LOG_TAG, "input package name = " + packageName);
        try {
            // hidden API, reached via reflection
            Method setAllocateAggressive = params.getClass().getDeclaredMethod("setAllocateAggressive", boolean.class);
            setAllocateAggressive.invoke(params, true);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            TorbeNexLog.error(LOG_TAG, "getParams exception");
        }
        return params;
    }

    /**
     * The flag comes from the plugin or task info and is applied through the platform extension.
     */
    private void setInstallFlags(SessionParams params, int installFlag) {
        PackageManagerEx.setHwInstallFlags(params, installFlag);
    }

    /**
     * Runs on the background executor; all infos of one plugin go into a single session whose
     * package name and flags come from the first info.
     */
    private class InstallTask implements Runnable {
        private int pluginId;

        private PackageInstaller.Session session = null;

        private int sessionId;

        private List<PluginTaskInfo> pluginInfos;

        InstallTask(int pluginId, List<PluginTaskInfo> pluginInfos) {
            this.pluginId = pluginId;
            this.pluginInfos = pluginInfos;
        }

        /**
         * FLAG_MUTABLE lets the installer fill in its result extras on the broadcast. The request
         * code is always 1, so with FLAG_UPDATE_CURRENT all install commits reuse one
         * PendingIntent. The session is closed on both branches.
         */
        private void commitSession() {
            Intent intent = new Intent();
            intent.setAction(ACTION_FINISH_PLUGIN_UPDATE);
            intent.setPackage(context.getPackageName());
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent,
                    PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            if (pendingIntent != null) {
                TorbeNexLog.info(LOG_TAG, "install plugin commit");
                // Mapping is stored before commit so the result broadcast cannot arrive before
                // notifyInstallResult can resolve the session.
                sessionToPlugin.put(sessionId, pluginId);
                session.commit(pendingIntent.getIntentSender());
            } else {
                TorbeNexLog.error(LOG_TAG, "get pendingIntent broadcast failed");
                updateInstallStatus(pluginId, INSTALL_FAIL, "get pendingIntent broadcast failed");
            }
            session.close();
        }

        @Override
        public void run() {
            TorbeNexLog.debug(LOG_TAG, "install start");

            // Null or empty list fails at once, before any session is created.
            if (pluginInfos == null || pluginInfos.isEmpty()) {
                TorbeNexLog.info(LOG_TAG, "install start, pluginInfoList is null");
                updateInstallStatus(pluginId, INSTALL_FAIL, "install plugin list is null");
                return;
            }
            try {
                int index = 0;
                String packageName = pluginInfos.get(0).getPackageName();
                int installFlag = pluginInfos.get(0).getInstallFlag();
                TorbeNexLog.info(LOG_TAG, "installFlag is " + installFlag);
                // Only the first info's package name is checked; an empty one fails before a
                // session is opened.
                if (TextUtils.isEmpty(packageName)) {
                    updateInstallStatus(pluginId, INSTALL_FAIL, "package name is null");
                    return;
                }
                SessionParams params = createSessionParams(packageName);
                setInstallFlags(params, installFlag);
                sessionId = packageInstaller.createSession(params);
                TorbeNexLog.info(LOG_TAG, "call createSession get id = " + sessionId);
                session = packageInstaller.openSession(sessionId);
                // The value from getApkChecksum is used as the file path. The first failed write
                // stops the loop; for example, with three infos and a failure on the second, index
                // ends at 1, not 3, and the plugin is reported as "write session failed".
                for (PluginTaskInfo info : pluginInfos) {
                    String apkPath = info.getApkChecksum();
                    if (!writeToInstallSession(session, apkPath)) {
                        TorbeNexLog.error(LOG_TAG, "createPluginSession, writeToInstallSession failed");
                        break;
                    }
                    index++;
                }
                if (index != pluginInfos.size()) {
                    updateInstallStatus(pluginId, INSTALL_FAIL, "write session failed");
                    return;
                }
            } catch (IOException e) {
                // Clearing the session routes this case to the generic "install exception" failure
                // below.
                session = null;
                TorbeNexLog.error(LOG_TAG, "start install thread fail: ", e);
            }
            if (session != null) {
                commitSession();
            } else {
                updateInstallStatus(pluginId, INSTALL_FAIL, "install exception");
            }
        }
    }

    /**
     * Removes the given split names from the installed package in one inherit-existing session and
     * commits it, reporting through the listener registered in uninstall().
     */
    private class UninstallTask implements Runnable {
        private int pluginId;

        private int installFlag;

        private PackageInstaller.Session session = null;

        private String packageName;

        private List<String> pluginNames;

        private int sessionId;

        /**
         * Fields are copied from pluginInfo when the task is built, not when it runs.
         */
        UninstallTask(int splitPluginId, @NonNull OucPluginInfo pluginInfo) {
            installFlag = pluginInfo.getInstallFlag();
            pluginId = splitPluginId;
            packageName = pluginInfo.getPackageName();
            pluginNames = pluginInfo.getPluginNames();
        }

        /**
         * Every exception is caught and logged, so a bad split name does not stop the remaining
         * removals, and the session is still committed.
         */
        private void uninstallSplit(String splitName) {
            try {
                session.removeSplit(splitName);
            } catch (IOException e) {
                TorbeNexLog.error(LOG_TAG, "PluginInstaller, uninstall, IOException");
            } catch (IllegalArgumentException e) {
                TorbeNexLog.error(LOG_TAG, "PluginInstaller, uninstall, IllegalArgumentException");
            } catch (Exception e) {
                TorbeNexLog.error(LOG_TAG, "PluginInstaller, uninstall, Exception");
            }
        }

        @Override
        public void run() {
            // Missing package name or split list fails before any session is opened.
            if (packageName == null || pluginNames == null) {
                updateUninstallStatus(pluginId, UNINSTALL_FAIL, "uninstall para is null");
                return;
            }
            SessionParams params = new SessionParams(SessionParams.MODE_INHERIT_EXISTING);
            TorbeNexLog.info(LOG_TAG, "PluginUninstallTask packageName : " + packageName);
            params.setAppPackageName(packageName);
            TorbeNexLog.info(LOG_TAG, "PluginUninstallTask installFlag is " + installFlag);
            setInstallFlags(params, installFlag);
            try {
                sessionId = packageInstaller.createSession(params);
                session = packageInstaller.openSession(sessionId);
                for (String splitName : pluginNames) {
                    TorbeNexLog.info(LOG_TAG, "PluginUninstallTask mSplitName : " + splitName);
                    uninstallSplit(splitName);
                }
                Intent intent = new Intent(ACTION_FINISH_PLUGIN_UPDATE);
                intent.setPackage(context.getPackageName());
                // Unlike install, the request code is the session id, so each uninstall gets its
                // own PendingIntent.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, sessionId, intent,
                        PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                if (pendingIntent != null) {
                    TorbeNexLog.info(LOG_TAG, "PluginUninstallTask commit!!!");
                    // Stored before commit for the same reason as in commitSession.
                    sessionToPlugin.put(sessionId, pluginId);
                    session.commit(pendingIntent.getIntentSender());
                } else {
                    updateUninstallStatus(pluginId, UNINSTALL_FAIL, "get pendingIntent broadcast failed");
                }
            } catch (IOException e) {
                TorbeNexLog.error(LOG_TAG, "Plugin uninstall, IOException ", e);
                updateUninstallStatus(pluginId, UNINSTALL_FAIL, "uninstall exception");
            } finally {
                // Closes the session on every path, including after a commit or an IOException.
                StreamUtils.closeStream(session, "UninstallTask");
            }
        }
    }

    /**
     * Runs on the HandlerThread's looper; arg1 is read as the session id and obj as the result
     * text.
     */
    private class InstallHandler extends Handler {
        InstallHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case InstallReceiver.WHAT_INSTALL_SUCCESS: {
                    TorbeNexLog.debug(LOG_TAG, msg.arg1 + " install success...");
                    notifyInstallResult(msg.arg1, INSTALL_SUCCESS, msg.obj);
                    break;
                }
                case InstallReceiver.WHAT_INSTALL_FAILED: {
                    TorbeNexLog.debug(LOG_TAG, msg.arg1 + " install failed...");
                    notifyInstallResult(msg.arg1, INSTALL_FAIL, msg.obj);
                    break;
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * This null initializer runs before the constructor body, so it does not overwrite the handler
     * set by initHandlerThread. It stays null only if no looper was obtained.
     */
    private InstallHandler handler = null;

    /**
     * getLooper waits until the thread has prepared its looper and returns null only if the thread
     * is not alive.
     */
    private void initHandlerThread() {
        HandlerThread handlerThread = new HandlerThread(PluginInstaller.class.getSimpleName());
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        if (looper == null) {
            TorbeNexLog.error(LOG_TAG, "PluginInstaller, looper is null");
            return;
        }
        handler = new InstallHandler(looper);
    }

    /**
     * Registered with a permission, so only senders holding it can deliver this action; release()
     * unregisters and clears the field.
     */
    private void registerInstallReceiver() {
        if (installReceiver == null) {
            TorbeNexLog.info(LOG_TAG, "PluginInstaller registerReceiver");
            installReceiver = new InstallReceiver();
            installReceiver.setHandler(handler);
            IntentFilter finishReloadFilter = new IntentFilter();
            finishReloadFilter.addAction(ACTION_FINISH_PLUGIN_UPDATE);
            context.registerReceiver(installReceiver, finishReloadFilter,
                    "com.huawei.android.torbenex.permission.APK_INSTALLER", null);
        }
    }

    /**
     * Streams one file into the session in 64 KiB chunks and fsyncs before closing. Returns false
     * when the path is not a regular file or any IO step fails, and both streams are closed in
     * every case.
     */
    private boolean writeToInstallSession(PackageInstaller.Session session, String filePath) {
        OutputStream outputDataStream = null;
        ExternalStorageFileInputStream inputDataStream = null;
        ExternalStorageFile updateFile = new ExternalStorageFile(filePath);
        if (!updateFile.isFile()) {
            TorbeNexLog.info(LOG_TAG, filePath + "not a file or not exist");
            return false;
        }
        long outLen = updateFile.length();
        try {
            inputDataStream = new ExternalStorageFileInputStream(filePath);
            // The file name becomes the entry name inside the session; the declared length is the
            // file size read just above.
            outputDataStream = session.openWrite(updateFile.getName(), 0, outLen);
            byte[] readBuf = new byte[65536];
            int readLen;
            while ((readLen = inputDataStream.read(readBuf)) != -1) {
                outputDataStream.write(readBuf, 0, readLen);
            }
            session.fsync(outputDataStream);
            return true;
        } catch (FileNotFoundException e1) {
            TorbeNexLog.error(LOG_TAG, "writeToInstallSession exception");
            return false;
        } catch (IOException e2) {
            TorbeNexLog.error(LOG_TAG, "writeToInstallSession ", e2);
            return false;
        } finally {
            StreamUtils.closeStream(inputDataStream, "close inputDataStream");
            StreamUtils.closeStream(outputDataStream, "close outputDataStream");
        }
    }

    /**
     * Session ids without a mapping are ignored, for example results that arrive after
     * clearCallbacks. Both updaters are called because one receiver serves installs and
     * uninstalls; only the one with an entry for the plugin acts.
     */
    private void notifyInstallResult(int sessionId, int status, Object msg) {
        if (!sessionToPlugin.containsKey(sessionId)) {
            return;
        }
        int pluginId = sessionToPlugin.get(sessionId);
        updateInstallStatus(pluginId, status, msg);
        updateUninstallStatus(pluginId, status, (String) msg);
        sessionToPlugin.remove(sessionId);
    }

    /**
     * One-shot: if no handler is registered for the plugin nothing is sent; otherwise one message
     * is posted and the handler dropped.
     */
    private void updateInstallStatus(int pluginId, int status, Object msg) {
        Handler handler = handlers.get(pluginId);
        if (handler == null) {
            TorbeNexLog.info(LOG_TAG, "updateInstallStatus handler is null");
            return;
        }
        Message message = Message.obtain();
        message.what = UPDATE_PLUGIN_STATUS;
        message.arg1 = pluginId;
        message.obj = msg;
        message.arg2 = status;
        handler.sendMessage(message);
        handlers.remove(pluginId);
    }

    /**
     * Status 0 gives UPDATE_STATE_FINISH; INSTALL_FAIL (1) or UNINSTALL_FAIL (-11) gives
     * UPDATE_STATE_ERROR. The listener is dropped after one call.
     */
    private void updateUninstallStatus(int pluginId, int status, String msg) {
        PluginStatusListener callback = callbacks.get(pluginId);
        if (callback == null) {
            TorbeNexLog.info(LOG_TAG, "updateUninstallStatus callback is null");
            return;
        }
        callback.onStatusChanged(pluginId, status == INSTALL_SUCCESS ?
                UPDATE_STATE_FINISH : UPDATE_STATE_ERROR, null, msg);
        callbacks.remove(pluginId);
    }

    /**
     * After this, results of already committed sessions find no mapping and are ignored.
     */
    public void clearCallbacks() {
        if (handlers != null) {
            handlers.clear();
        }
        if (sessionToPlugin != null) {
            sessionToPlugin.clear();
        }
        if (callbacks != null) {
            callbacks.clear();
        }
    }

    /**
     * The handler is stored first so that even the early failures below are reported through it.
     * Values are copied into a list before the task is queued.
     */
    public void install(int pluginId, @NonNull Handler pluginInstallerHandler) {
        handlers.put(pluginId, pluginInstallerHandler);
        ConcurrentHashMap<String, PluginTaskInfo> currTasks = PluginTaskManager.getTaskMap().get(pluginId);
        if (currTasks == null) {
            updateInstallStatus(pluginId, INSTALL_FAIL, "package info not exist");
            return;
        }
        List<PluginTaskInfo> pluginInfoList = new ArrayList<>(currTasks.values());
        if (pluginInfoList.isEmpty()) {
            updateInstallStatus(pluginId, INSTALL_FAIL, "plugin info not exist");
            return;
        }
        SyncBgTaskExecutor.getInstance().execute(new InstallTask(pluginId, pluginInfoList));
    }

    /**
     * Only unregisters the receiver; the singleton and its handler thread remain.
     */
    public void release() {
        if (context != null && installReceiver != null) {
            context.unregisterReceiver(installReceiver);
            installReceiver = null;
        }
    }

    /**
     * The listener is stored before the task is queued, so failures inside the task can reach it.
     */
    public void uninstall(int pluginId, @NonNull PluginStatusListener pluginStatusListener, OucPluginInfo pluginInfo) {
        callbacks.put(pluginId, pluginStatusListener);
        SyncBgTaskExecutor.getInstance().execute(new UninstallTask(pluginId, pluginInfo));
    }
}
