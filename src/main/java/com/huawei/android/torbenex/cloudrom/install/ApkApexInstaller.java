/*
 * Installs one or more APK or APEX packages through the platform PackageInstaller and reports each
 * result through an InstallCallback. installPackage2 checks the bundles and has openSessions build
 * the sessions and copy each file into one, then hands the main session to a CommitThread. Result
 * broadcasts reach InstallStatusReceiver, which is given the handler of a dedicated HandlerThread.
 * On that thread InstallHandler turns broadcasts and session updates into success, staged-wait or
 * failure messages. handleInstallResult then releases the sessions kept in mPendingSessionIds and
 * calls the callback.
 */
package com.huawei.android.torbenex.cloudrom.install;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.android.torbenex.receiver.InstallStatusReceiver;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;
import com.huawei.libcore.io.ExternalStorageFile;
import com.huawei.libcore.io.ExternalStorageFileInputStream;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.locks.ReentrantLock;

/**
 * apex and apk installer
 */
public class ApkApexInstaller {
    /**
     * Invalid SessionID.
     */
    public static final int INVALID_ID = -1;

    /**
     * Handler Message of the event that one session install success.
     */
    public static final int MSG_INSTALL_SUCCESS = 2;

    /**
     * Handler Message of the event that one session on staged and wait for boot.
     */
    public static final int MSG_STAGED_WAIT = 5;

    /**
     * Handler Message of the event that one session install failed.
     */
    public static final int MSG_INSTALL_FAILED = 6;

    /**
     * Handler Message of the event that received the broadcast of InstallStatusReceiver.
     */
    public static final int MSG_BROADCAST_COMPLETE = 7;

    /**
     * Handler Message of the event that received the broadcast of session updated.
     */
    public static final int MSG_SESSION_UPDATED = 8;

    /**
     * Const variables.
     */
    private static final String KEY_PACKAGE_NAME = "packageName";

    /**
     * Bundle key for the path of the file to install; checkInstallParams requires it to be
     * non-empty.
     */
    private static final String KEY_PATH = "path";

    /**
     * Bundle key for the package type; the value "apex" (APEX_TYPE) makes createSessionParams mark
     * the session as an APEX install.
     */
    private static final String KEY_APK_TYPE = "apkType";

    private static final String APEX_TYPE = "apex";

    /**
     * Class looked up by reflection so that non-public Session methods such as isStaged can be
     * called.
     */
    private static final String SESSION_CLASS_NAME = "android.content.pm.PackageInstaller$Session";

    /**
     * Size of the copy buffer in writeApkToSession: each read moves at most 64 KiB into the
     * session stream.
     */
    private static final int BUFFER_SIZE = 64 * 1024;

    /**
     * Every handled message first sleeps this long on the handler thread, so messages are
     * processed at least 500 ms apart.
     */
    private static final long HANDLE_DELAY_MS = 500L;

    /**
     * Total time a staged-wait result is held before it is reported as success. The handler's own
     * 500 ms delay is part of it, so the extra sleep is 119500 ms.
     */
    private static final long STAGED_WAIT_MS = 120000L;

    private static final int MSG_NONE = 0;

    /**
     * The private error codes 1, 3 and 4 double as mErrorCode values, so installPackage2 can send
     * mErrorCode directly as the message 'what'.
     */
    private static final int MSG_START_ERROR = 1;

    private static final int MSG_SESSION_ERROR = 3;

    private static final int MSG_WRITE_ERROR = 4;

    private static final int ERROR_NONE = 0;

    /**
     * Process-wide singleton, created lazily under the class lock in getInstance.
     */
    private static ApkApexInstaller sInstance;

    /**
     * Serialises installPackage2 calls, because each one resets and then reads the shared
     * mSessionId, mCallback and mErrorCode.
     */
    private final ReentrantLock mLock = new ReentrantLock();

    /**
     * Guards creation and removal of mReceiver, so registering and unregistering cannot
     * interleave.
     */
    private static final Object LOCK = new Object();

    private PackageManager mPackageManager;

    private PackageInstaller mPackageInstaller;

    private Context mContext;

    private InstallHandler mHandler = null;

    /**
     * Set on every installPackage2 call, so results of an earlier install still in flight are
     * delivered to the latest callback.
     */
    private InstallCallback mCallback = null;

    private InstallStatusReceiver mReceiver;

    /**
     * Maps a committed session id to every session opened for that install (main session first).
     * It is written on the commit thread and read and removed on the handler thread.
     */
    private Map<Integer, ArrayList<PackageInstaller.Session>> mPendingSessionIds = new HashMap<>();

    /**
     * Id returned to the caller: the multi-package parent, the single session, or the first child
     * when mUpdateType is "apk" (see selectMainSession).
     */
    private int mSessionId;

    /**
     * Set by the helpers on failure (MSG_START_ERROR, MSG_SESSION_ERROR or MSG_WRITE_ERROR) and
     * reset to ERROR_NONE by createMainSession at the start of every install.
     */
    private int mErrorCode;

    /**
     * Taken from the last non-null bundle by countValidBundles. It selects the session mode, the
     * "hep" flag and which id selectMainSession reports.
     */
    private String mUpdateType;

    /**
     * The context given here is kept for the life of the singleton and used for the receiver and
     * the PendingIntent.
     */
    private ApkApexInstaller(Context context) {
        this.mContext = context;
        mPackageManager = mContext.getPackageManager();
        mPackageInstaller = mPackageManager.getPackageInstaller();
        // The handler thread must exist before the receiver is given mHandler. If its looper is
        // null, mHandler stays null.
        initHandlerThread();
        registerReceiver();
        mReceiver.setHandler(mHandler);
    }

    /**
     * Get hwApkInstaller instance.
     *
     * @param context context
     * @return hwApkInstaller object
     */
    public static ApkApexInstaller getInstance(Context context) {
        // Only the first caller's context is used; later calls return the existing instance and
        // ignore their argument.
        synchronized (ApkApexInstaller.class) {
            if (sInstance == null) {
                sInstance = new ApkApexInstaller(context);
            }
            return sInstance;
        }
    }

    /**
     * unregister Receiver.
     */
    public void unregisterReceiver() {
        // registerReceiver is only called from the constructor, so after this runs the singleton
        // receives no more install broadcasts.
        synchronized (LOCK) {
            if (mContext != null && mReceiver != null) {
                mContext.unregisterReceiver(mReceiver);
                mReceiver = null;
            }
        }
    }

    /**
     * Callback interface for install completion result.
     */
    public interface InstallCallback {
        /**
         * Callback called when install complete.
         *
         * @param sessionId the sesson id
         * @param success true if install successfully, otherwise false
         * @param errorMessage the error message
         */
        void onInstallResult(int sessionId, boolean success, String errorMessage);
    }

    /**
     * Commit the packages to install.
     *
     * @param bundles package Bundles to install.
     * @param callback callback called on install complete.
     * @return sesionId of package install/of main session for multi package, 0 on failure
     */
    public int installPackage2(Bundle[] bundles, InstallCallback callback) {
        TorbeNexLog.debug("CLOUD_OUC", "enter function installPackage");
        // Rejected before the lock is taken; the error reaches the callback asynchronously through
        // the handler as MSG_START_ERROR with session id 0.
        if (bundles == null) {
            TorbeNexLog.info("CLOUD_OUC", "installPackage invalid param");
            mErrorCode = MSG_START_ERROR;
            mHandler.sendEmptyMessage(MSG_START_ERROR);
            return 0;
        }
        mLock.lock();
        try {
            ArrayList<PackageInstaller.Session> sessions = new ArrayList<>();
            // Reset before opening sessions, because createMainSession and selectMainSession write
            // the id to report into this field.
            mSessionId = 0;
            mCallback = callback;
            Optional<PackageInstaller.Session> session = openSessions(bundles, sessions);
            // Committing runs on its own thread, so this method returns the id right after the
            // sessions are written, not after installation.
            if (session.isPresent()) {
                (new CommitThread(session.get(), mSessionId, sessions)).start();
            } else {
                // An empty result without a recorded error (for example an exception caught in
                // openSessions) is reported as MSG_SESSION_ERROR.
                if (mErrorCode == ERROR_NONE) {
                    mErrorCode = MSG_SESSION_ERROR;
                }
                mHandler.sendEmptyMessage(mErrorCode);
            }
            // Returns whatever id the helpers recorded, or 0 if none was recorded.
            return mSessionId;
        } catch (RuntimeException e) {
            TorbeNexLog.error("CLOUD_OUC", "start install thread fail: " + e.getMessage());
            return 0;
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Asks the first, main session of the list through the non-public isStaged method. A null or
     * empty list, or any reflection failure, counts as not staged.
     */
    private boolean isStagedSession(ArrayList<PackageInstaller.Session> sessionList) {
        boolean isStaged = false;
        if (sessionList == null || sessionList.isEmpty()) {
            TorbeNexLog.info("CLOUD_OUC", "sessionList is null or empty");
            return false;
        }
        try {
            PackageInstaller.Session session = sessionList.get(0);
            Class<?> sessionClass = Class.forName(SESSION_CLASS_NAME);
            Method isStagedMethod = sessionClass.getDeclaredMethod("isStaged");
            isStaged = (boolean) isStagedMethod.invoke(session);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException
            | ClassNotFoundException e) {
            TorbeNexLog.error("CLOUD_OUC", "session abandon exception : " + e.getMessage());
        } catch (Exception e) {
            TorbeNexLog.error("CLOUD_OUC", "session abandon exception");
        }
        return isStaged;
    }

    /**
     * The session ids come from msg.arg1. Removing the map entry means a later message for the
     * same id finds no sessions, and releaseSessions returns early.
     */
    private void handleInstallResult(Message msg, boolean isSuccess) {
        releaseSessions(mPendingSessionIds.get(msg.arg1), isSuccess);
        mPendingSessionIds.remove(msg.arg1);
        String errorMessage = null;
        // Only a String in msg.obj is passed on as the error message; otherwise the callback gets
        // null.
        if (msg.obj instanceof String) {
            errorMessage = (String) msg.obj;
        }
        if (mCallback != null) {
            mCallback.onInstallResult(msg.arg1, isSuccess, errorMessage);
        }
    }

    /**
     * The completion broadcast is treated as success for non-staged installs without reading any
     * status. For staged installs the outcome is left to the later session-update message.
     */
    private void handleBroadcastComplete(Message msg) {
        if (!isStagedSession(mPendingSessionIds.get(msg.arg1))) {
            Message message = Message.obtain();
            message.arg1 = msg.arg1;
            TorbeNexLog.info("CLOUD_OUC", "handleBroadcastComplete isReady is not staged.");
            message.what = MSG_INSTALL_SUCCESS;
            mHandler.sendMessage(message);
        } else {
            TorbeNexLog.info("CLOUD_OUC", "staged session receive the success broadcast, do nothing");
        }
    }

    /**
     * Non-staged sessions count as installed at once. Staged ones are checked through non-public
     * SessionInfo methods for ready, failed or neither.
     */
    private void handleSessionUpdate(Message msg) {
        Message message = Message.obtain();
        message.arg1 = msg.arg1;
        if (!isStagedSession(mPendingSessionIds.get(msg.arg1))) {
            TorbeNexLog.info("CLOUD_OUC", "handleSessionUpdate isReady is not staged.");
            message.what = MSG_INSTALL_SUCCESS;
            mHandler.sendMessage(message);
            return;
        }
        try {
            // The session info is looked up by the id in arg1 and queried only by reflection.
            PackageInstaller.SessionInfo sessionInfo = mPackageInstaller.getSessionInfo(msg.arg1);
            Class<?> sessionInfoClass = Class.forName("android.content.pm.PackageInstaller$SessionInfo");
            Method isReadyMethod = sessionInfoClass.getDeclaredMethod("isStagedSessionReady");
            Method isFailedMethod = sessionInfoClass.getDeclaredMethod("isStagedSessionFailed");
            boolean isReady = (boolean) isReadyMethod.invoke(sessionInfo);
            boolean isFailed = (boolean) isFailedMethod.invoke(sessionInfo);
            if (isReady) {
                TorbeNexLog.info("CLOUD_OUC", "handleSessionUpdate isReady is true.");
                message.what = MSG_INSTALL_SUCCESS;
                mHandler.sendMessage(message);
            } else if (isFailed) {
                message.what = MSG_INSTALL_FAILED;
                Method errorCodeMethod = sessionInfoClass.getDeclaredMethod("getStagedSessionErrorCode");
                Method errorMessageMethod = sessionInfoClass.getDeclaredMethod("getStagedSessionErrorMessage");
                int errorCode = (int) errorCodeMethod.invoke(sessionInfo);
                String errorMessage = (String) errorMessageMethod.invoke(sessionInfo);
                // This error code is mapped to MSG_STAGED_WAIT: the handler holds it for the
                // staged period and then reports success with the error message attached.
                if (errorCode == -119) {
                    message.what = MSG_STAGED_WAIT;
                }
                TorbeNexLog.info("CLOUD_OUC", "error message : " + errorMessage);
                message.obj = errorMessage;
                mHandler.sendMessage(message);
            } else {
                // A staged session that is neither ready nor failed is reported as a failure
                // carrying a fixed message.
                message.what = MSG_INSTALL_FAILED;
                message.obj = "Session updated, but we still can't get the staged status.";
                TorbeNexLog.info("CLOUD_OUC", "Session updated, but we can't get the staged status.");
                mHandler.sendMessage(message);
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
            | InvocationTargetException e) {
            message.what = MSG_INSTALL_FAILED;
            message.obj = "handleSessionUpdate catch exception.";
            TorbeNexLog.error("CLOUD_OUC", "handleSessionUpdate catch exception.");
            mHandler.sendMessage(message);
        }
    }

    /**
     * All handler messages, and so all callbacks, run on this one background thread, in order.
     */
    private void initHandlerThread() {
        HandlerThread thread = new HandlerThread("ApkApexInstaller");
        thread.start();
        Looper looper = thread.getLooper();
        if (looper == null) {
            TorbeNexLog.error("CLOUD_OUC", "ApkApexInstaller, looper is null");
            return;
        }
        mHandler = new InstallHandler(looper);
    }

    /**
     * Any empty field stops the install and records MSG_START_ERROR, which installPackage2 sends
     * to the handler.
     */
    private boolean checkInstallParams(String path, String packageName, String apkType) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(apkType)) {
            TorbeNexLog.info("CLOUD_OUC", "check failed for input param include null");
            mErrorCode = MSG_START_ERROR;
            return false;
        }
        return true;
    }

    /**
     * Listens for this app's own completion action and for platform session updates. Only senders
     * holding the given permission are accepted.
     */
    private void registerReceiver() {
        synchronized (LOCK) {
            if (mReceiver == null) {
                TorbeNexLog.info("CLOUD_OUC", "ApkApexInstaller registerReceiver");
                mReceiver = new InstallStatusReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.huawei.android.torbenex.action.FINISH_APP_INSTALL");
                filter.addAction("android.content.pm.action.SESSION_UPDATED");
                mContext.registerReceiver(mReceiver, filter, "com.huawei.android.torbenex.permission.APK_INSTALLER", null);
            }
        }
    }

    /**
     * Commits the main session off the calling thread, so installPackage2 does not wait on the
     * commit.
     */
    class CommitThread extends Thread {
        private PackageInstaller.Session session;

        private int sessionId;

        private ArrayList<PackageInstaller.Session> sessions;

        CommitThread(PackageInstaller.Session session, int sessionId, ArrayList<PackageInstaller.Session> sessions) {
            this.session = session;
            this.sessionId = sessionId;
            this.sessions = sessions;
        }

        @Override
        public void run() {
            TorbeNexLog.info("CLOUD_OUC", "start to commit session to install(" + sessionId + ")");
            Intent intent = new Intent();
            intent.setAction("com.huawei.android.torbenex.action.FINISH_APP_INSTALL");
            intent.setPackage(mContext.getPackageName());
            // Request code 1 with the same intent yields the same PendingIntent for every install.
            // FLAG_UPDATE_CURRENT reuses it, and FLAG_MUTABLE lets the installer add its status
            // extras to the broadcast.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            if (pendingIntent != null) {
                // The sessions are stored before commit, so the handler can find and release them
                // when the result arrives.
                mPendingSessionIds.put(sessionId, sessions);
                // Commit the session (this actually installs it)
                session.commit(pendingIntent.getIntentSender());
            } else {
                // Without a PendingIntent nothing is committed: the failure goes straight to the
                // callback on this thread, and all opened sessions are released.
                TorbeNexLog.error("CLOUD_OUC", "get pendingIntent broadcast failed");
                try {
                    mCallback.onInstallResult(sessionId, false, "");
                } catch (Exception e) {
                    TorbeNexLog.error("CLOUD_OUC", "called callback func failed");
                } finally {
                    releaseSessions(sessions, false);
                }
            }
        }
    }

    /**
     * 要安装的IApPackage计数, 排除空的情况.
     *
     * @param bundles 要安装的IApPackage数组对象.
     * @return IApPackage数组对象中非空对象的计数.
     */
    public int countValidBundles(Bundle[] bundles) {
        // A null array throws NullPointerException; installPackage2 checks for null before
        // reaching here. For [a, null, b], count is 2 and mUpdateType comes from b.
        int count = 0;
        for (Bundle reserveApp : bundles) {
            if (reserveApp != null) {
                mUpdateType = reserveApp.getString("updateType", "");
                count++;
            }
        }
        return count;
    }

    /**
     * 获取需要安装的IApPackage的SessionParams.
     *
     * @param packageName String 要安装的Bundle的包名.
     * @param path String 要安装的Bundle的路径.
     * @param isApex boolean Bundle是否是apex类型.
     * @return 返回IApPackage SessionParams的Optional对象.
     */
    public Optional<PackageInstaller.SessionParams> createSessionParams(String path, String packageName,
        boolean isApex) {
        // Reflection reaches non-public SessionParams setters; any lookup or invoke failure
        // returns Optional.empty().
        try {
            Class<?> sessionParamsClass = Class.forName("android.content.pm.PackageInstaller$SessionParams");
            // "bundle" adds to the installed app (MODE_INHERIT_EXISTING); every other update type
            // replaces it (MODE_FULL_INSTALL).
            int mode = "bundle".equals(mUpdateType) ? PackageInstaller.SessionParams.MODE_INHERIT_EXISTING
                : PackageInstaller.SessionParams.MODE_FULL_INSTALL;
            PackageInstaller.SessionParams sessionParams = new PackageInstaller.SessionParams(mode);
            if ("hep".equals(mUpdateType)) {
                Method setHepMethod = sessionParamsClass.getDeclaredMethod("setHep");
                setHepMethod.invoke(sessionParams);
            } else {
                TorbeNexLog.debug("CLOUD_OUC", "mUpdateType is " + mUpdateType);
            }
            // An empty path marks the params as the multi-package parent, as createMainSession
            // does with null arguments. Package name and APEX flags are then skipped.
            if (TextUtils.isEmpty(path)) {
                Method setMultiPackage = sessionParamsClass.getDeclaredMethod("setMultiPackage");
                setMultiPackage.invoke(sessionParams);
                return Optional.of(sessionParams);
            }
            // Child sessions ask the platform to allocate space aggressively before the package
            // name and APEX flag are set.
            Method setAllocateAggressive = sessionParamsClass.getDeclaredMethod("setAllocateAggressive", boolean.class);
            setAllocateAggressive.invoke(sessionParams, Boolean.TRUE);
            sessionParams.setAppPackageName(packageName);
            TorbeNexLog.debug("CLOUD_OUC", "input package name = " + packageName);
            if (isApex) {
                Method setInstallAsApex = sessionParamsClass.getDeclaredMethod("setInstallAsApex");
                setInstallAsApex.invoke(sessionParams);
            }
            return Optional.of(sessionParams);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
            | InvocationTargetException e) {
            TorbeNexLog.error("CLOUD_OUC", "getParams exception=" + e.getMessage());
        }
        return Optional.empty();
    }

    /**
     * 释放SessionList中的Session.
     *
     * @param sessionGot 要释放的SessionList.
     * @param isSuccess 为false时，若主Session为staged则先abandon.
     */
    private void releaseSessions(ArrayList<PackageInstaller.Session> sessionGot, boolean isSuccess) {
        // Closes every session of one install. When the install failed and the main session is
        // staged, that session is abandoned first.
        TorbeNexLog.info("CLOUD_OUC", "releaseSession isSuccess is " + isSuccess);
        if (sessionGot == null || sessionGot.isEmpty()) {
            TorbeNexLog.info("CLOUD_OUC", "sessionList is null or empty");
            return;
        }
        // staged session中，部分成功也返回失败，需要abandon关闭staged
        if (!isSuccess) {
            try {
                // Index 0 holds the main session: the multi-package parent or the only session.
                PackageInstaller.Session mainSession = sessionGot.get(0);
                Class<?> sessionClass = Class.forName(SESSION_CLASS_NAME);
                Method isStagedMethod = sessionClass.getDeclaredMethod("isStaged");
                boolean isStaged = (boolean) isStagedMethod.invoke(mainSession);
                if (isStaged) {
                    TorbeNexLog.info("CLOUD_OUC", "isStaged is true, need to abandon");
                    mainSession.abandon();
                }
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException |
                NoSuchMethodException | ClassNotFoundException e) {
                TorbeNexLog.error("CLOUD_OUC", "session abandon exception : " + e.getMessage());
            } catch (Exception e) {
                TorbeNexLog.error("CLOUD_OUC", "session abandon exception");
            }
        }
        // Sessions are closed through StreamUtils, and the list is cleared, so a second release of
        // the same list returns early.
        int size = sessionGot.size();
        TorbeNexLog.info("CLOUD_OUC", "ready to release " + size + " sessions");
        for (int i = 0; i < size; i++) {
            StreamUtils.closeStream(sessionGot.get(i), "close sessionGot");
        }
        sessionGot.clear();
    }

    /**
     * 创建 Session 待安装.
     *
     * @param bundles 要安装的IApPackage的BundleArray.
     * @param sessions 要安装的数据绑定的Session列表.
     * @return Session的Optional对象，写入失败或不存在为空.
     */
    private Optional<PackageInstaller.Session> openSessions(Bundle[] bundles,
        ArrayList<PackageInstaller.Session> sessions) {
        // Builds the parent session if needed, then one child session per bundle, writes each
        // file, and links the child to the parent. Any failure leaves the result empty and
        // releases everything opened.
        Optional<PackageInstaller.Session> sessionMain = Optional.empty();
        int validCount = countValidBundles(bundles);
        try {
            sessionMain = createMainSession(validCount);
            if (sessionMain.isPresent()) {
                sessions.add(sessionMain.get());
            } else if (mErrorCode != ERROR_NONE) {
                return Optional.empty();
            } else {
                TorbeNexLog.debug("CLOUD_OUC", "sessionMain is null and mErrorCode is 0");
            }
            int index = 0;
            // Every entry is read here, including null ones. A null entry throws
            // NullPointerException, which the RuntimeException catch below turns into an empty
            // result.
            for (Bundle appInfo : bundles) {
                String packageName = appInfo.getString(KEY_PACKAGE_NAME, "");
                String path = appInfo.getString(KEY_PATH);
                String apkType = appInfo.getString(KEY_APK_TYPE, "");
                // An invalid bundle ends the loop, and the index check below then fails the whole
                // install.
                if (!checkInstallParams(path, packageName, apkType)) {
                    break;
                }
                Optional<PackageInstaller.SessionParams> params = createSessionParams(path, packageName,
                    apkType.equals(APEX_TYPE));
                // A failed params build passes null to createSession.
                PackageInstaller.SessionParams params1 = params.orElse(null);
                int sessionId = mPackageInstaller.createSession(params1);
                TorbeNexLog.info("CLOUD_OUC", "call createSession get id = " + sessionId);
                PackageInstaller.Session session = mPackageInstaller.openSession(sessionId);
                if (session == null) {
                    mErrorCode = MSG_SESSION_ERROR;
                    break;
                }
                sessions.add(session);
                // With several bundles the parent stays the main session. With one bundle, that
                // bundle's session becomes the main session.
                sessionMain = Optional.of(selectMainSession(index, sessionId,
                    validCount, sessionMain.orElse(null), session));
                // index counts only sessions whose file was written completely, so it matches
                // validCount only when every bundle succeeded.
                if (writeApkToSession(session, path)) {
                    index++;
                } else {
                    break;
                }
            }
            // 任一session未能成功写入则整体视为失败，已创建的session统一清理。
            if (index != validCount) {
                sessionMain = Optional.empty();
            }
        } catch (IOException | RuntimeException e) {
            sessionMain = onStartInstallFailed(e);
        } finally {
            // Runs on every path, including exceptions, so sessions are never left open when no
            // main session is returned.
            releaseSessionsIfEmpty(sessions, sessionMain);
        }
        return sessionMain;
    }

    /**
     * Write the Apk file into the Session, then close the streams.
     *
     * @param session 要写入的Apk对应的Session.
     * @param filePath 要写入的Apk的路径.
     * @return 写入的结果，true写入成功，false写入失败，空件等.
     */
    private boolean writeApkToSession(PackageInstaller.Session session, String filePath) {
        // The write length is taken from the file size up front. A path that is not a regular file
        // fails with MSG_WRITE_ERROR before any stream is opened.
        ExternalStorageFile packageFile = new ExternalStorageFile(filePath);
        byte[] buffer = new byte[BUFFER_SIZE];
        if (!packageFile.isFile()) {
            TorbeNexLog.info("CLOUD_OUC", filePath + "not a file or not exist");
            mErrorCode = MSG_WRITE_ERROR;
            return false;
        }
        long sizeBytes = packageFile.length();
        long offsetBytes = 0;
        int readLen;
        OutputStream out = null;
        ExternalStorageFileInputStream inputDataStream = null;
        try {
            inputDataStream = new ExternalStorageFileInputStream(filePath);
            // The file is written into the session under its own file name, from offset 0, with
            // the full length declared.
            out = session.openWrite(packageFile.getName(), offsetBytes, sizeBytes);
            while ((readLen = inputDataStream.read(buffer)) != -1) {
                out.write(buffer, 0, readLen);
            }
            // fsync flushes the written data to storage before success is reported; both streams
            // are closed in finally on every path.
            session.fsync(out);
            return true;
        } catch (IOException e) {
            TorbeNexLog.error("CLOUD_OUC", "writeToInstallSession exception");
            mErrorCode = MSG_WRITE_ERROR;
        } finally {
            StreamUtils.closeStream(inputDataStream, "close inputDataStream");
            StreamUtils.closeStream(out, "close outputDataStream");
        }
        return false;
    }

    /**
     * 如果sessionMain不存在，释放sessions.
     *
     * @param sessions 待安装的Session数组.
     * @param sessionmain 要安装的Main InstallSession Optional object.
     */
    private void releaseSessionsIfEmpty(ArrayList<PackageInstaller.Session> sessions,
        Optional<PackageInstaller.Session> sessionmain) {
        // An empty main session means the install failed, so every opened session is released as a
        // failure.
        if (!sessionmain.isPresent()) {
            releaseSessions(sessions, false);
        }
    }

    /**
     * Example with three bundles, parent 10 and children 11, 12, 13: each child is added to parent
     * 10. mSessionId stays 10 unless mUpdateType is "apk", in which case it becomes 11.
     */
    private PackageInstaller.Session selectMainSession(int index, int sessionId, int validCount,
        PackageInstaller.Session sessionMain, PackageInstaller.Session session) {
        if (index == 0 && "apk".equals(mUpdateType)) {
            mSessionId = sessionId;
        }
        // With several packages the child is attached to the parent through the non-public
        // addChildSessionId. A reflection failure is only logged and the parent is still returned.
        if (validCount > 1) {
            try {
                Class<?> sessionClass = Class.forName("android.content.pm.PackageInstaller$Session");
                Method method = sessionClass.getDeclaredMethod("addChildSessionId", int.class);
                method.invoke(sessionMain, sessionId);
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                InvocationTargetException e) {
                TorbeNexLog.error("CLOUD_OUC", "getParams exception=" + e.getMessage());
            }
            return sessionMain;
        }
        mSessionId = sessionId;
        return session;
    }

    /**
     * 有效包数量大于1时，创建多包安装的主Session.
     *
     * @param validCount int AppBundle的下载列表的IApPackage数组的有效计数.
     * @return 返回AppBundle的主Session.
     */
    private Optional<PackageInstaller.Session> createMainSession(int validCount) {
        // Clearing the error here means every install starts with no recorded error, even if the
        // previous one failed.
        mErrorCode = ERROR_NONE;
        // A single package needs no parent, so it returns empty with ERROR_NONE and openSessions
        // goes on to build the single session.
        if (validCount > 1) {
            try {
                Optional<PackageInstaller.SessionParams> sessionMainParams = createSessionParams(null, null, false);
                // The parent's id becomes the reported id unless selectMainSession later
                // overwrites it.
                mSessionId = mPackageInstaller.createSession(sessionMainParams.orElse(null));
                TorbeNexLog.debug("CLOUD_OUC", "call createMainSession get id =" + mSessionId);
                PackageInstaller.Session sessionMain = mPackageInstaller.openSession(mSessionId);
                if (sessionMain == null) {
                    TorbeNexLog.error("CLOUD_OUC", "installPackage() failed to open session");
                    mErrorCode = MSG_SESSION_ERROR;
                    return Optional.empty();
                }
                return Optional.of(sessionMain);
            } catch (IOException | RuntimeException ioException) {
                if (ioException instanceof IOException) {
                    TorbeNexLog.error("CLOUD_OUC", "create main session fail exception");
                } else {
                    TorbeNexLog.error("CLOUD_OUC", "create main session fail: " + ioException.getMessage());
                }
                mErrorCode = MSG_SESSION_ERROR;
            }
        }
        return Optional.empty();
    }

    /**
     * Only logs the cause; returning empty makes the finally block in openSessions release the
     * sessions.
     */
    private Optional<PackageInstaller.Session> onStartInstallFailed(Exception exception) {
        if (exception instanceof IOException) {
            TorbeNexLog.error("CLOUD_OUC", "ready to start install apps fail exception");
        } else {
            TorbeNexLog.error("CLOUD_OUC", "ready to start install apps fail: " + exception.getMessage());
        }
        return Optional.empty();
    }

    /**
     * The handler to handle broadcast.
     *
     */
    private class InstallHandler extends Handler {
        InstallHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Every message is delayed by 500 ms before it is handled.
                Thread.sleep(HANDLE_DELAY_MS);
            } catch (InterruptedException | IllegalArgumentException e) {
                TorbeNexLog.error("CLOUD_OUC", "sleep error : " + e.getMessage());
            }
            switch (msg.what) {
                // Start-time errors carry no session, so the callback gets id 0 and the message
                // code in its text.
                case MSG_START_ERROR:
                case MSG_SESSION_ERROR:
                case MSG_WRITE_ERROR:
                    TorbeNexLog.error("CLOUD_OUC", "install error when start");
                    if (mCallback != null) {
                        mCallback.onInstallResult(0, false, "errorCode is " + msg.what);
                    }
                    break;
                case MSG_BROADCAST_COMPLETE:
                    handleBroadcastComplete(msg);
                    TorbeNexLog.debug("CLOUD_OUC", msg.arg1 + " broadcast completed...");
                    break;
                case MSG_SESSION_UPDATED:
                    TorbeNexLog.debug("CLOUD_OUC", msg.arg1 + " session updated...");
                    handleSessionUpdate(msg);
                    break;
                case MSG_INSTALL_SUCCESS:
                    TorbeNexLog.debug("CLOUD_OUC", msg.arg1 + " install success...");
                    handleInstallResult(msg, true);
                    break;
                case MSG_STAGED_WAIT:
                    TorbeNexLog.debug("CLOUD_OUC", msg.arg1 + " on staged in progress, install success...");
                    // Blocks the handler thread for 119500 ms, about 120 s including the initial
                    // delay, then reports the staged install as successful.
                    try {
                        // wait out the rest of the staged period, minus the delay already spent above
                        Thread.sleep(STAGED_WAIT_MS - HANDLE_DELAY_MS);
                    } catch (InterruptedException | IllegalArgumentException e) {
                        TorbeNexLog.error("CLOUD_OUC", "sleep error : " + e.getMessage());
                    }
                    handleInstallResult(msg, true);
                    break;
                // Failure releases the sessions with isSuccess false, which abandons a staged main
                // session before closing it.
                case MSG_INSTALL_FAILED:
                    TorbeNexLog.debug("CLOUD_OUC", msg.arg1 + " install failed...");
                    handleInstallResult(msg, false);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
