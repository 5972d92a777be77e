/*
 * Wraps a bound PatchService in one shared client, and every getInstance call starts a bind when
 * there is no proxy and no bind in progress. startInstall stores the handler, listener and resume
 * flag, and it arms both a delayed message 500 and an install alarm. startInstallThread then runs
 * installPatch on a worker thread, and installPatch marks itself pending while the service is not
 * yet connected. Once connected, the client links a death recipient, registers its callback,
 * replays any pending install and re-arms the timeout for a resumed install. Results from the
 * service callback or from queryInstallStatus reach the listener through notifyStatus.
 */
package com.huawei.android.torbenex.hotpatch.apk;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.hotpatch.HotPatchManager;
import com.huawei.android.torbenex.hotpatch.patchutil.HotPatchAlarm;
import com.huawei.android.torbenex.hotpatch.patchutil.HotPatchUtils;
import com.huawei.android.torbenex.hotpatch.patchutil.InstallRecord;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import hotpatch.service.PatchService;
import hotpatch.service.PatchServiceCallBack;

public class ApkServiceClient {

    public static final int STATUS_SUCCESS = 0;

    public static final int STATUS_FAILURE = 1;

    /**
     * Extra 5000 ms added on top of the install timeout when startInstall sets the alarm time.
     */
    private static final long CONNECT_TIMEOUT_MS = 5 * 1000L;

    private static ApkServiceClient instance;

    // patch service代理类
    private PatchService patchService;

    /**
     * Set by startInstall; message 500 is scheduled on it as the install deadline and removed when
     * a result arrives.
     */
    private HotPatchManager.PatchHandler handler;

    private StatusListener statusListener = null;

    // 升级包安装是否pending
    private boolean installPending = false;

    // 是否为恢复安装
    private boolean resumeFlag = false;

    /**
     * Kept so that release unbinds the same connection that bindApkService bound.
     */
    private ApkServiceConnection serviceConnection;

    // 当前服务连接状态
    private boolean binding = false;

    // 安装升级包线程
    private Thread installThread = null;

    /**
     * 升级包安装结果回调接口
     */
    public interface StatusListener {
        void onStatusUpdate(int result);
    }

    // 向patch service注册的安装结果回调
    private PatchServiceCallBack callback = new PatchServiceCallBack.CallBackStub() {
        @Override
        public void onStatusChanged(int result) throws RemoteException {
            TorbeNexLog.info("P_OUC", "IPatchServiceCallBack->callBack result = " + result);
            // This check comes first, so without a handler the result is not reported and the
            // timeout is not cancelled.
            if (handler == null) {
                TorbeNexLog.error("P_OUC", "IPatchServiceCallBack, mHotPatchManagerHandler is null");
                return;
            }
            handler.removeMessages(500);
            notifyStatus(result);
        }

        @Override
        public void onEvent(int result, String statusJson) throws RemoteException {
            TorbeNexLog.info("P_OUC", "IPatchServiceCallBack->callBackEx result = " + result + " statusCode = "
                    + statusJson);
        }
    };

    /**
     * When the service process dies, clearing the proxy and the binding flag lets the next
     * getInstance call bind again.
     */
    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            TorbeNexLog.error("P_OUC", "HotApkService binderDied");
            if (patchService == null) {
                return;
            }
            patchService.asBinder().unlinkToDeath(deathRecipient, 0);
            patchService = null;
            binding = false;
        }
    };

    private ApkServiceClient() {
    }

    public static synchronized ApkServiceClient getInstance() {
        if (instance == null) {
            // Singleton
            instance = new ApkServiceClient();
        }
        // A bind is tried on every call, not only on creation; bindApkService skips it when a
        // proxy exists or a bind is pending.
        instance.bindApkService();
        return instance;
    }

    private void bindApkService() {
        if (patchService == null && !binding) {
            TorbeNexLog.debug("P_OUC", " initApkService mIPatchService is null, init it");
            serviceConnection = new ApkServiceConnection();
            Application app = TorbeNexApplication.getInstance();
            // binding holds the return value of bindService, so a failed bind leaves it false and
            // the next getInstance tries again.
            binding = app.bindService(HotPatchUtils.buildPatchServiceIntent(), serviceConnection,
                    TorbeNexApplication.getInstance().BIND_AUTO_CREATE);
        } else {
            TorbeNexLog.debug("P_OUC", "HotApkService initApkService mIPatchService is not null or is binding");
        }
    }

    /**
     * 设置超时时间：若在超过超时时间后没有收到回调，则发送超时消息
     */
    private void scheduleTimeout() {
        if (handler == null) {
            TorbeNexLog.error("P_OUC", "setTimeout,mHotPatchManagerHandler is null");
            return;
        }
        long timeout = HotPatchUtils.getHotApkOutTime();
        // Each call replaces any earlier deadline. For example, with an out time of 60000 ms,
        // message 500 with arg1 301 fires a minute later unless a result removes it.
        handler.removeMessages(500);
        Message msg = handler.obtainMessage(500);
        msg.arg1 = 301;
        handler.sendMessageDelayed(msg, timeout);
    }

    /**
     * The callback is unregistered first because unregisterCallback needs patchService, which is
     * cleared below.
     */
    public void release() {
        // 反注册installer callback
        unregisterCallback();
        // 反注册服务
        if (serviceConnection != null) {
            TorbeNexApplication.getInstance().unbindService(serviceConnection);
        }
        if (patchService != null) {
            patchService.asBinder().unlinkToDeath(deathRecipient, 0);
        }
        // Resetting these three fields lets the next getInstance start a fresh bind.
        serviceConnection = null;
        patchService = null;
        binding = false;
    }

    public int getInstallResult() {
        if (patchService != null) {
            try {
                int result = patchService.getPatchState();
                return result;
            } catch (RemoteException | SecurityException e) {
                TorbeNexLog.error("P_OUC", "installPatch exception " + e.getMessage());
            }
        }
        // With no proxy, or when the remote call throws, the result falls back to STATUS_SUCCESS.
        return STATUS_SUCCESS;
    }

    /**
     * "init" maps to 4, "success" to 5, "fail" to 6, and anything else, null included, maps to 0.
     * With reportEvent set, "success" and "fail" also reach the listener as STATUS_SUCCESS or
     * STATUS_FAILURE.
     */
    public int queryInstallStatus(boolean reportEvent) {
        String result = getInstalledResult();
        if (TextUtils.equals(result, "init")) {
            return 4;
        }
        if (TextUtils.equals(result, "success")) {
            if (reportEvent) {
                notifyStatus(STATUS_SUCCESS);
            }
            return 5;
        }
        if (TextUtils.equals(result, "fail")) {
            if (reportEvent) {
                notifyStatus(STATUS_FAILURE);
            }
            return 6;
        }
        return 0;
    }

    public String getInstalledResult() {
        // Stays null when there is no proxy or the call throws, which queryInstallStatus turns
        // into 0.
        String result = null;
        if (patchService != null) {
            try {
                result = patchService.getPatchDir();
            } catch (RemoteException | SecurityException e) {
                TorbeNexLog.warn("P_OUC", "getInstalledResult exception " + e.getMessage());
            }
        }
        TorbeNexLog.debug("P_OUC", "getInstalledResult " + result);
        return result;
    }

    // 发起安装请求
    public int installPatch() {
        // -1 comes back when the service is not connected or the remote call throws.
        int result = -1;
        if (patchService != null) {
            // 设置安装超时
            scheduleTimeout();
            try {
                result = patchService.getPatchCount();
            } catch (RemoteException | SecurityException e) {
                TorbeNexLog.warn("P_OUC", "installPatch exception " + e.getMessage());
            }
        } else {
            // The request is only recorded here; onServiceConnected starts a new install thread
            // once the proxy arrives.
            installPending = true;
        }
        TorbeNexLog.warn("P_OUC", "installPatch " + result + ", mIPatchService = " + patchService);
        return result;
    }

    public void startInstallThread() {
        // A live thread is kept when resuming; otherwise it is interrupted and replaced, and
        // interrupt does not wait for the old thread to end.
        if (installThread != null && installThread.isAlive()) {
            if (resumeFlag) {
                TorbeNexLog.info("P_OUC", "installPatchThread do not need resume");
                return;
            } else {
                installThread.interrupt();
            }
        }
        installThread = new Thread(new InstallRunnable(), "APK InstallThread");
        installThread.start();
    }

    public void notifyStatus(int result) {
        // With no listener set, the result is dropped.
        if (statusListener != null) {
            statusListener.onStatusUpdate(result);
        }
    }

    // 向patch service注册回调
    public void registerCallback() {
        if (patchService != null) {
            try {
                patchService.registerCallBack(callback);
            } catch (RemoteException | SecurityException e) {
                TorbeNexLog.warn("P_OUC", "installPatch exception " + e.getMessage());
            }
        }
        TorbeNexLog.debug("P_OUC", "registerIPatchServiceCallBack , mIPatchService = " + patchService);
    }

    // 设置安装回调及超时
    public void startInstall(HotPatchManager.PatchHandler handler, StatusListener statusListener,
            boolean resumeFlag) {
        // Each call overwrites these fields, so the last caller's handler and listener receive the
        // results.
        this.handler = handler;
        this.statusListener = statusListener;
        this.resumeFlag = resumeFlag;
        // 设置超时时间
        scheduleTimeout();
        long outTime = HotPatchUtils.getHotApkOutTime();
        // The alarm lands the connect allowance after the handler deadline. For example, an out
        // time of 60000 ms gives an alarm 65000 ms from now on the elapsed-realtime clock.
        long alarmTime = SystemClock.elapsedRealtime() + outTime + CONNECT_TIMEOUT_MS;

        // 取消定时触发
        HotPatchAlarm.cancelInstallAlarm(TorbeNexApplication.getInstance());
        // 设置定时触发
        HotPatchAlarm.resetInstallAlarm(TorbeNexApplication.getInstance(), alarmTime);
    }

    // 向HotPatchService反注册IPatchServiceCallBack
    public void unregisterCallback() {
        if (patchService != null) {
            try {
                patchService.unregisterCallBack(callback);
            } catch (RemoteException | SecurityException e) {
                TorbeNexLog.warn("P_OUC", "installPatch exception " + e.getMessage());
            }
        }
        TorbeNexLog.debug("P_OUC", "unRegisterIPatchServiceCallBack , mIPatchService = " + patchService);
    }

    protected class InstallRunnable implements Runnable {
        public void run() {
            TorbeNexLog.info("P_OUC", "HotApkService-> InstallThread start");
            installPatch();
        }
    }

    protected class ApkServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName className, IBinder patch) {
            InstallRecord.appendRecord(2, "104");
            // asInterface can return null, and in that case linkToDeath is skipped and
            // registerCallback does nothing.
            patchService = PatchService.PatchServiceStub.asInterface(patch);
            if (patchService != null) {
                try {
                    patchService.asBinder().linkToDeath(deathRecipient, 0);
                } catch (RemoteException | SecurityException e) {
                    TorbeNexLog.warn("P_OUC", "linkToDeath exception " + e.getMessage());
                }
            }
            TorbeNexLog.info("P_OUC", "onServiceConnected will registerIPatchServiceCallBack..");
            // 向HotPatchService注册IPatchServiceCallBack
            registerCallback();
            if (installPending) {
                installPending = false;
                // 启动安装线程
                startInstallThread();
            }
            // A resumed install arms its deadline again, now counted from the connection, and the
            // flag is cleared so that later connections do not repeat this.
            if (resumeFlag) {
                resumeFlag = false;
                scheduleTimeout();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // The proxy and the flag are cleared, but serviceConnection is kept, so release still
            // unbinds it.
            patchService = null;
            binding = false;
        }
    }
}
