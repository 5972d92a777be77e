/*
 * Runs kernel patch installs on a background thread through HwhfServiceManager and reports each
 * result to one shared listener. Each run acquires the service, calls notifyKernelInstall, stores
 * the result in the app config, notifies the listener and releases the service, then optionally
 * handles the after-reboot result. setStatusListener must be called before a thread starts, or the
 * result is only stored.
 */
package com.huawei.android.torbenex.hotpatch.kernel;

import android.os.RemoteException;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.hotpatch.HwhfServiceManager;
import com.huawei.android.torbenex.hotpatch.patchutil.HotPatchUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import vendor.service.hwhf.HwhfService;

public class KernelServiceClient {

    public static final int STATUS_SUCCESS = 0;

    public static final int STATUS_FAILURE = 1;

    private static KernelServiceClient instance;

    // HwhfService代理类
    private HwhfService kernelService;

    private static HwhfServiceManager patchServiceManager;

    // 安装升级包线程
    private Thread installThread = null;

    private KernelStatusListener statusListener = null;

    /**
     * 升级包安装结果回调接口
     */
    public interface KernelStatusListener {
        void onStatusUpdate(int result);
    }

    private KernelServiceClient() {
    }

    public static synchronized KernelServiceClient getInstance() {
        if (instance == null) {
            // Singleton
            instance = new KernelServiceClient();
        }
        // The static manager is fetched again on every access, and install threads use whatever
        // value was last assigned.
        patchServiceManager = HwhfServiceManager.getInstance();
        return instance;
    }

    // 发起安装请求
    private int installKernelPatch() {
        // -1 stays the result when the service is missing or the call throws, and it is still
        // stored and reported, so the listener treats it as a failure.
        int result = -1;
        kernelService = patchServiceManager.getHwhfService();
        if (kernelService != null) {
            try {
                result = kernelService.notifyKernelInstall();
            } catch (RemoteException | SecurityException e) {
                TorbeNexLog.warn("P_OUC", "notifyKernel " + e.getMessage());
            }
        }
        TorbeNexApplication.getConfig().setKernelResult(result);
        TorbeNexLog.debug("P_OUC", "installPatch " + result + ", mHwhfService = " + kernelService);
        // The listener is called on the install thread, not on the caller's thread.
        notifyStatus(result);
        return result;
    }

    /**
     * 查询安装状态，resume为true时启动一个安装线程
     */
    public int queryInstallStatus(final boolean resume) {
        if (resume) {
            startInstallThread(false);
        }
        // The status is always 4; only the resume flag changes what happens here.
        return 4;
    }

    public void startInstallThread(boolean resume) {
        if (installThread != null && installThread.isAlive()) {
            // The old thread is only interrupted and not joined, so a new run starts straight
            // away.
            installThread.interrupt();
        }
        installThread = new Thread(new KernelInstallRunnable(resume), "Kernel InstallThread");
        installThread.start();
    }

    public void notifyStatus(int result) {
        if (statusListener != null) {
            statusListener.onStatusUpdate(result);
        }
    }

    public void setStatusListener(KernelStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    protected class KernelInstallRunnable implements Runnable {
        private boolean cleanupAfter = false;

        /**
         * @param flag whether the install result is handled after installing
         */
        public KernelInstallRunnable(boolean flag) {
            cleanupAfter = flag;
        }

        public void run() {
            TorbeNexLog.info("P_OUC", "HotKernelService-> InstallThread start");
            // The service is acquired with 1 before the install and released after it, so it is
            // held only for the length of one run.
            patchServiceManager.initHwhfService(1);
            installKernelPatch();
            patchServiceManager.releaseHwhfService();
            if (cleanupAfter) {
                HotPatchUtils.handleHotPatchInstallResultAfterReboot();
            }
        }
    }
}
