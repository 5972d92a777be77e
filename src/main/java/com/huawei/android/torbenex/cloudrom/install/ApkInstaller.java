/*
 * Installs an APK file through the platform PackageInstaller session API for callers that pass a
 * Bundle and an IInstallerCallback. install wraps each request in an InstallerRunnable and queues
 * it on the shared install thread from InstallHandlerManager. On that thread, doInstall validates
 * the fields, builds SessionParams, streams the file into a new session, registers one shared
 * result receiver if needed, and commits with a PendingIntent broadcast back to this app. Session
 * lifecycle events arrive on a Handler bound to the same thread's looper. Failures before commit
 * reach the caller only as onError with code 1.
 */
package com.huawei.android.torbenex.cloudrom.install;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageInstaller.SessionParams;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Optional;

/**
 * ApkInstaller
 */
public class ApkInstaller {
    /**
     * Bundle keys read by InstallerRunnable, so callers must use these exact strings. Missing
     * path, package or name keys read as null, the mode defaults to MODE_INHERIT_EXISTING and the
     * flag defaults to false.
     */
    private static final String KEY_APK_PATH = "apk_path";
    private static final String KEY_PACKAGE_NAME = "package_name";
    private static final String KEY_INSTALLATION_MODE = "installation_mode";
    private static final String KEY_SET_DONT_KILL_APP = "set_dont_kill_app";
    private static final String KEY_APK_NAME = "apk_name";

    private static final int INVALID_ID = -1;
    /**
     * Serves two purposes: the unknown-length argument to Session.openWrite and the end-of-stream
     * value returned by InputStream.read.
     */
    private static final int INVALID_VALUE = -1;

    /**
     * A copy buffer of 65536 bytes, allocated once per install.
     */
    private static final int BUFFER_SIZE = 64 * 1024;
    /**
     * Guards mReceiver, which doInstall writes on the install thread and unregisterReceiver clears
     * from any thread.
     */
    private static final Object LOCK = new Object();
    /**
     * Name of the hidden SessionParams method looked up by reflection. If the platform names it
     * differently, applyDontKillApp returns false.
     */
    private static final String METHOD_SET_DONT_KILL_APP = "setDontKillApp";

    private static final String ERROR_MESSAGE = "An error occurred while ApkInstaller is installing the apk";
    /**
     * Process-wide instance built on the first getInstance call. The context passed to later calls
     * is ignored.
     */
    private static ApkInstaller mInstance;
    /**
     * One receiver shared by all installs. It is registered lazily at the first commit and kept
     * until unregisterReceiver.
     */
    private BroadcastReceiver mReceiver;
    private PackageInstaller mPackageInstaller;
    /**
     * Bound to the shared install thread's looper, so session callbacks run on the same thread as
     * doInstall.
     */
    private Handler mHandler;
    private Context mContext;

    /**
     * A null context or PackageManager leaves the later fields null, and isParamsValid turns that
     * into an onError callback. A null looper leaves only mHandler null, which skips session
     * callback registration.
     */
    private ApkInstaller(Context context) {
        if (context == null) {
            TorbeNexLog.error("CLOUD_OUC", "ApkInstaller, context is null");
            return;
        }
        mContext = context;
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            TorbeNexLog.error("CLOUD_OUC", "ApkInstaller, pm is null");
            return;
        }
        mPackageInstaller = pm.getPackageInstaller();
        // Returns the looper of the single HandlerThread that InstallHandlerManager also uses, so
        // this Handler and the queued install tasks share one thread.
        Looper looper = InstallHandlerManager.createLooper();
        if (looper == null) {
            TorbeNexLog.error("CLOUD_OUC", "ApkInstaller, looper is null");
            return;
        }
        mHandler = new Handler(looper);
    }

    /**
     * getInstance
     *
     * @param context Context
     * @return ApkInstaller
     */
    public static ApkInstaller getInstance(Context context) {
        // The class-level lock makes the null check and the construction atomic, so concurrent
        // first calls build only one instance.
        synchronized (ApkInstaller.class) {
            if (mInstance == null) {
                mInstance = new ApkInstaller(context);
            }
            return mInstance;
        }
    }

    /**
     * notifyError
     *
     * @param callback IInstallerCallback
     */
    private void notifyError(IInstallerCallback callback) {
        // A null callback is allowed; the failure is then only logged.
        if (callback == null) {
            TorbeNexLog.error("CLOUD_OUC", "notifyError, callback is null");
            return;
        }
        try {
            // Each failure path in this class reports the same code 1 and message, so callers
            // cannot tell causes apart.
            callback.onError(1, ERROR_MESSAGE);
        } catch (RemoteException e) {
            TorbeNexLog.error("CLOUD_OUC", "ApkInstaller, notifyError, RemoteException " + e.getMessage());
        }
    }

    /**
     * Turns a null path or a missing file into an empty Optional instead of an exception. The
     * caller owns the returned stream and must close it.
     */
    private Optional<InputStream> openInputStream(String apkPath) {
        if (apkPath == null) {
            TorbeNexLog.error("CLOUD_OUC", "openInputStream, apkPath is null");
            return Optional.empty();
        }
        File file = new File(apkPath);
        try {
            return Optional.of(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            TorbeNexLog.error("CLOUD_OUC", "openInputStream error");
            return Optional.empty();
        }
    }

    /**
     * Calls the hidden SessionParams#setDontKillApp through reflection.
     *
     * @param sessionParams PackageInstaller.SessionParams
     * @param dontKillApp boolean
     * @return boolean
     */
    private boolean applyDontKillApp(SessionParams sessionParams, boolean dontKillApp) {
        // getDeclaredMethod searches only the runtime class of sessionParams, not its
        // superclasses. The call runs for false as well as true, so if the method can't be found
        // or invoked, doInstall fails the install whichever flag was requested.
        try {
            Class<?> sessionParamsClass = sessionParams.getClass();
            Method setDontKillApp = sessionParamsClass
                    .getDeclaredMethod(METHOD_SET_DONT_KILL_APP, boolean.class);
            setDontKillApp.invoke(sessionParams, dontKillApp);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            TorbeNexLog.error("CLOUD_OUC", "ApkInstaller, setDoNotKillApp, Exception" + e.getMessage());
            return false;
        }
        return true;
    }

    private void writeApkToSession(String apkName, String apkPath, PackageInstaller.Session session, byte[] buf)
        throws IOException {
        // Returns without writing or throwing when the path is null or the file can't be opened.
        Optional<InputStream> inOptional = openInputStream(apkPath);
        if (!inOptional.isPresent()) {
            TorbeNexLog.info("CLOUD_OUC", "ApkInstaller, writeApkToSession, in is null");
            return;
        }
        // Writes an entry named apkName starting at offset 0. The length of -1 tells the session
        // the total size is not known in advance.
        OutputStream out = session.openWrite(apkName, 0, INVALID_VALUE);
        try {
            // Copies in chunks of up to BUFFER_SIZE bytes until read returns -1. A 150000-byte
            // file gives two full writes of 65536 bytes and one of 18928 bytes.
            while (true) {
                int numRead = inOptional.get().read(buf);
                if (numRead == INVALID_VALUE) {
                    break;
                }
                out.write(buf, 0, numRead);
            }
            // fsync makes the written bytes durable before commit, and it must run before finally
            // closes the stream.
            session.fsync(out);
        } finally {
            // Both streams close even when read, write or fsync throws, and the IOException still
            // propagates to doInstall.
            StreamUtils.closeStream(inOptional.get(), "ApkInstaller");
            StreamUtils.closeStream(out, "ApkInstaller");
        }
    }

    /**
     * install
     *
     * @param bundle Bundle
     * @param callback IInstallerCallback
     */
    public void install(Bundle bundle, IInstallerCallback callback) {
        // A null bundle returns without calling the callback at all.
        if (bundle == null) {
            TorbeNexLog.error("CLOUD_OUC", "ApkInstaller, install, bundle is null");
            return;
        }
        // The runnable's constructor runs here on the caller's thread and already registers its
        // session callback. The install itself runs later on the install thread, so this method
        // returns before anything is written.
        InstallerRunnable runnable = new InstallerRunnable(bundle, callback);
        InstallHandlerManager.getInstance().sendMessage(runnable);
    }

    private class InstallerRunnable implements Runnable {

        /**
         * Holds 0 until createSession assigns the real id in doInstall. It also serves as the
         * PendingIntent request code.
         */
        private int mSessionId;

        private String mApkPath;

        private String mPackageName;

        private int mInstallationMode;

        private boolean mDontKillApp;

        private String mApkName;

        private IInstallerCallback mInstallerCallback;

        /**
         * One callback object per request, registered in the constructor and unregistered in
         * onFinished.
         */
        private PackageInstaller.SessionCallback mSessionCallback = new InstallSessionCallback();

        InstallerRunnable(Bundle bundle, IInstallerCallback callback) {
            // A null bundle leaves mPackageName null, so isParamsValid later rejects the request.
            // The callback also stays null, so that rejection is only logged.
            if (bundle == null) {
                TorbeNexLog.error("CLOUD_OUC", "InstallerRunnable, return, bundle is null");
                return;
            }
            mApkPath = bundle.getString(KEY_APK_PATH);
            mPackageName = bundle.getString(KEY_PACKAGE_NAME);
            mInstallationMode = bundle.getInt(KEY_INSTALLATION_MODE, SessionParams.MODE_INHERIT_EXISTING);
            mDontKillApp = bundle.getBoolean(KEY_SET_DONT_KILL_APP, false);
            mApkName = bundle.getString(KEY_APK_NAME);
            mInstallerCallback = callback;
            if (mPackageInstaller == null) {
                TorbeNexLog.error("CLOUD_OUC", "InstallerRunnable, mPackageInstaller is null");
                return;
            }
            if (mHandler == null) {
                TorbeNexLog.error("CLOUD_OUC", "InstallerRunnable, mHandler is null");
                return;
            }
            // Registered before the session exists so that onCreated can observe this session's
            // creation. Events for other sessions arrive too and are filtered by id.
            mPackageInstaller.registerSessionCallback(mSessionCallback, mHandler);
        }

        private PendingIntent createPendingIntent() {
            // The action is the app's package name plus a fixed suffix, the same string the shared
            // receiver filters on. setPackage limits delivery to this app.
            Intent intent = new Intent(mContext.getPackageName() + ".SESSION_API_PACKAGE_INSTALLED");
            intent.setPackage(mContext.getPackageName());
            intent.putExtra("install_package_name", mPackageName);
            intent.putExtra("install_apk_name", mApkName);
            intent.putExtra("session_id", mSessionId);
            // Using the session id as the request code keeps one PendingIntent per session.
            // FLAG_UPDATE_CURRENT refreshes the extras if an id repeats, and FLAG_MUTABLE lets the
            // installer add its status extras to the broadcast.
            return PendingIntent.getBroadcast(mContext, mSessionId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }

        /**
         * doInstall
         */
        private void doInstall() {
            if (!isParamsValid()) {
                notifyError(mInstallerCallback);
                return;
            }

            SessionParams sessionParams = new SessionParams(mInstallationMode);
            TorbeNexLog.info("CLOUD_OUC", "ApkInstaller, install, installationMode " + mInstallationMode
                    + " packageName " + mPackageName);
            // With MODE_INHERIT_EXISTING, the platform keeps the package's existing APKs that the
            // session does not override by name.
            sessionParams.setAppPackageName(mPackageName);
            boolean applySuccess = applyDontKillApp(sessionParams, mDontKillApp);
            if (!applySuccess) {
                TorbeNexLog.error("CLOUD_OUC", "ApkInstaller, setDoNotKillApp failed");
                notifyError(mInstallerCallback);
                return;
            }
            PackageInstaller.Session session = null;
            try {
                // createSession, openSession and the write can each throw IOException. The catch
                // below turns that into onError.
                mSessionId = mPackageInstaller.createSession(sessionParams);
                TorbeNexLog.info("CLOUD_OUC", "ApkInstaller, install, mSessionId " + mSessionId);
                byte[] buf = new byte[BUFFER_SIZE];
                session = mPackageInstaller.openSession(mSessionId);
                writeApkToSession(mApkName, mApkPath, session, buf);

                // Registers the shared receiver at most once across all installs. The permission
                // argument admits only broadcasters holding that permission.
                synchronized (LOCK) {
                    if (mReceiver == null) {
                        TorbeNexLog.info("CLOUD_OUC", "ApkInstaller, install, register receiver");
                        mReceiver = new InstallationReceiver();
                        IntentFilter installFilter = new IntentFilter();
                        installFilter.addAction(mContext.getPackageName() + ".SESSION_API_PACKAGE_INSTALLED");
                        mContext.registerReceiver(mReceiver, installFilter,
                            "com.huawei.android.torbenex.permission.APK_INSTALLER", null);
                    }
                }
                PendingIntent pendingIntent = createPendingIntent();
                if (pendingIntent == null) {
                    TorbeNexLog.error("CLOUD_OUC", "ApkInstaller, install, pendingIntent is null");
                    notifyError(mInstallerCallback);
                    return;
                }
                // Registered before commit, because once commit runs the platform may finish the
                // session and send the result at any time.
                InstallationReceiver.registerCallback(mPackageName, mSessionId, mInstallerCallback);
                // commit hands the session to the system. The outcome arrives later as the
                // PendingIntent broadcast, not as a return value.
                session.commit(pendingIntent.getIntentSender());
            } catch (IOException e) {
                TorbeNexLog.error("CLOUD_OUC", "ApkInstaller, install, IOException");
                notifyError(mInstallerCallback);
            } finally {
                // Releases this process's session handle on every path, including early returns.
                // Closing after commit does not undo the committed session.
                StreamUtils.closeStream(session, "install");
            }
        }

        /**
         * mPackageName must be non-null but may be empty, while mApkName must be non-empty.
         */
        private boolean isParamsValid() {
            if (mContext == null) {
                TorbeNexLog.error("CLOUD_OUC", "ApkInstaller, isParamsValid, context is null");
                return false;
            }
            if (mPackageInstaller == null) {
                TorbeNexLog.error("CLOUD_OUC", "ApkInstaller, isParamsValid, mPackageInstaller is null");
                return false;
            }
            if (mPackageName == null) {
                TorbeNexLog.error("CLOUD_OUC", "ApkInstaller, isParamsValid, mPackageName is null");
                return false;
            }
            if (TextUtils.isEmpty(mApkName)) {
                TorbeNexLog.error("CLOUD_OUC", "ApkInstaller, isParamsValid, mApkName is empty");
                return false;
            }
            return true;
        }

        @Override
        public void run() {
            doInstall();
        }

        /**
         * Receives events for every session of this PackageInstaller, not only for this request's
         * session.
         */
        private class InstallSessionCallback extends PackageInstaller.SessionCallback {
            @Override
            public void onCreated(int sessionId) {
                TorbeNexLog.info("CLOUD_OUC", "ApkInstaller, onCreated, sessionId " + sessionId);
                // doInstall and these events share one thread, so onCreated for this session waits
                // in the queue until doInstall returns. By then mSessionId holds the real id.
                if (sessionId == mSessionId) {
                    if (mInstallerCallback == null) {
                        TorbeNexLog.error("CLOUD_OUC", "onCreated, mInstallerCallback is null");
                        return;
                    }
                    try {
                        mInstallerCallback.onSessionCreated(sessionId);
                    } catch (RemoteException e) {
                        TorbeNexLog.error("CLOUD_OUC", "ApkInstaller, createCallback, onCreated, RemoteException "
                                + e.getMessage());
                    }
                }
            }

            @Override
            public void onBadgingChanged(int sessionId) {
                TorbeNexLog.info("CLOUD_OUC", "ApkInstaller, onBadgingChanged, sessionId " + sessionId);
            }

            @Override
            public void onActiveChanged(int sessionId, boolean isChanged) {
                TorbeNexLog.info("CLOUD_OUC", "ApkInstaller, onActiveChanged, sessionId "
                    + sessionId + " isChanged " + isChanged);
            }

            @Override
            public void onProgressChanged(int sessionId, float progress) {
                TorbeNexLog.info("CLOUD_OUC", "ApkInstaller, onProgressChanged, sessionId "
                    + sessionId + " progress " + progress);
            }

            @Override
            public void onFinished(int sessionId, boolean isSuccessful) {
                TorbeNexLog.info("CLOUD_OUC", "ApkInstaller, onFinished, sessionId "
                    + sessionId + " isSuccessful " + isSuccessful);
                if (mPackageInstaller == null) {
                    TorbeNexLog.error("CLOUD_OUC", "onFinished, mPackageInstaller is null");
                    return;
                }
                // Stops further events to this request's callback object.
                mPackageInstaller.unregisterSessionCallback(mSessionCallback);
            }
        }
    }

    /**
     * unregisterReceiver
     */
    public void unregisterReceiver() {
        // Uses the same lock as the lazy registration in doInstall. A concurrent install therefore
        // either sees the current receiver or registers a fresh one after this clears it.
        synchronized (LOCK) {
            if (mContext != null && mReceiver != null) {
                mContext.unregisterReceiver(mReceiver);
                mReceiver = null;
            }
        }
    }
}
