/*
 * Drives installation of a kernel patch through KernelServiceClient and reports the outcome as
 * messages on the patch handler. onAttach clears the kernel result file and starts the install
 * thread; onPrepare resumes, because queryInstallStatus(true) starts a thread as well. Both
 * methods set the listener before starting, then post a timeout message 400 with the configured
 * delay. When the install thread reports, the listener removes message 400 and sends the result
 * with 201.
 */
package com.huawei.android.torbenex.hotpatch.kernel;

import android.os.Handler;

import com.huawei.android.torbenex.hotpatch.BasePatch;
import com.huawei.android.torbenex.hotpatch.HotPatchManager;
import com.huawei.android.torbenex.hotpatch.patchutil.HotPatchUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

public class KernelInstaller extends BasePatch {

    private static KernelInstaller instance;

    private KernelServiceClient.KernelStatusListener statusListener
            = new KernelServiceClient.KernelStatusListener() {
        @Override
        public void onStatusUpdate(int result) {
            TorbeNexLog.info("P_OUC", "onStatusUpdate " + result);
            // Results that arrive before a handler is set are only logged.
            if (handler == null) {
                return;
            }
            // Removing message 400 cancels the pending timeout, since a result has arrived.
            handler.removeMessages(400);
            int eventType = 200;
            // The raw service value is passed in, so 0 becomes 200 and anything else, such as -1
            // when the service was unavailable, becomes 100.
            if (result != KernelServiceClient.STATUS_SUCCESS) {
                eventType = 100;
            }
            sendResult(handler, eventType, 201, 0L);
        }
    };

    private KernelInstaller() {
        state = 1;
    }

    public static synchronized KernelInstaller getInstance() {
        if (instance == null) {
            instance = new KernelInstaller();
        }
        return instance;
    }

    @Override
    public void onStop() {
    }

    private void scheduleTimeout() {
        long outTime = HotPatchUtils.getKernelTimeout();
        TorbeNexLog.info("P_OUC", "HotKernel install outTime is " + outTime);
        // Message 400 is sent with the kernel timeout as its delay, while real results are sent
        // with 0L.
        sendResult(handler, 400, 201, outTime);
    }

    @Override
    public void onPrepare(Handler prepareHandler) {
        handler = (HotPatchManager.PatchHandler) prepareHandler;
        KernelServiceClient.getInstance().setStatusListener(statusListener);
        // With true this starts an install thread that has cleanupAfter false; the returned value
        // is ignored.
        KernelServiceClient.getInstance().queryInstallStatus(true);
        scheduleTimeout();
    }

    @Override
    public void onAttach(Handler prepareHandler) {
        handler = (HotPatchManager.PatchHandler) prepareHandler;
        HotPatchUtils.clearUpdateResultFile("/cache/recovery/last_hota_kernel");
        KernelServiceClient.getInstance().setStatusListener(statusListener);
        KernelServiceClient.getInstance().startInstallThread(false);
        scheduleTimeout();
    }

    @Override
    public int getType() {
        // The shown client always returns 4 here.
        return KernelServiceClient.getInstance().queryInstallStatus(false);
    }

    /**
     * Passing resume true makes the thread handle the after-reboot install result once the install
     * has run.
     */
    public void installKernel(boolean resume) {
        KernelServiceClient.getInstance().startInstallThread(resume);
    }
}
