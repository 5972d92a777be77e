package com.huawei.android.torbenex.hotpatch;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.hotpatch.patchutil.HotPatchUtils;
import com.huawei.android.torbenex.hotpatch.patchutil.InstallRecord;
import com.huawei.android.torbenex.hotpatch.patchutil.PatchRecorder;
import com.huawei.android.torbenex.util.config.UpdateSettingsStore;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Installs the hot patches of a downloaded update (kernel, apk, modem) through their patch services, collects the
 * result of each on its handler, records them, and tells the caller when all have ended.
 */
public class HotPatchManager {
    /**
     * Status: nothing runs.
     */
    public static final int STATUS_IDLE = 0;

    /**
     * Status: patches are being installed.
     */
    public static final int STATUS_INSTALLING = 1;

    /**
     * Status: all patches installed.
     */
    public static final int STATUS_SUCCESS = 2;

    /**
     * Status: a patch failed.
     */
    public static final int STATUS_FAILED = 3;

    private static final String TAG = "P_OUC";

    private static final int MSG_FAILURE = 100;

    private static final int MSG_SUCCESS = 200;

    private static final int MSG_KERNEL_TIMEOUT = 400;

    private static final int MSG_APK_TIMEOUT = 500;

    private static HotPatchManager instance;

    private final HandlerThread thread = new HandlerThread("HotPatchHandler");

    private final PatchHandler handler;

    private final Map<Integer, Boolean> results = new HashMap<>();

    private ArrayList<BasePatch> patches = new ArrayList<>();

    private InstallCallback callback;

    private int status = STATUS_IDLE;

    /**
     * Hears when all patches have ended.
     */
    public interface InstallCallback {
        void onSuccess();

        /**
         * A patch failed.
         *
         * @param errorCode the failed patch (201 kernel, 301 apk, 501 modem)
         */
        void onFailure(int errorCode);
    }

    private HotPatchManager() {
        thread.start();
        handler = new PatchHandler(thread.getLooper());
    }

    public static synchronized HotPatchManager getInstance() {
        if (instance == null) {
            instance = new HotPatchManager();
        }
        return instance;
    }

    /**
     * Stops the patches and the handler thread; the next {@link #getInstance()} makes a new manager.
     */
    public void destroyInstance() {
        synchronized (HotPatchManager.class) {
            for (BasePatch patch : patches) {
                patch.onStop();
            }
            thread.quitSafely();
            if (instance == this) {
                instance = null;
            }
        }
    }

    public synchronized void setCallback(InstallCallback callback) {
        this.callback = callback;
    }

    public synchronized int getStatus() {
        return status;
    }

    /**
     * Starts installing hot patches.
     *
     * @param patchType the patches: flags 1 kernel, 2 apk, 512 modem
     * @param patchPath where the downloaded patches lie
     * @return false when the type names no patch
     */
    public boolean installHotPatch(int patchType, String patchPath) {
        if (PatchListFactory.createPatchList(patchType).isEmpty()) {
            TorbeNexLog.error(TAG, "installHotPatch no patch in type " + patchType);
            return false;
        }
        UpdateSettingsStore config = TorbeNexApplication.getConfig();
        config.setHotPatchType(patchType);
        config.setHotPatchPath(patchPath);
        config.setHotPatchInstallComplete(false);
        InstallRecord.clear();
        start(patchType, false);
        return true;
    }

    /**
     * Installs the pending hot patches again: a patch whose install had started is resumed (its service asked for
     * the result), the others are started.
     */
    public void rebindService() {
        start(TorbeNexApplication.getConfig().getHotPatchType(), true);
    }

    private synchronized void start(int patchType, boolean isResume) {
        patches = PatchListFactory.createPatchList(patchType);
        results.clear();
        status = STATUS_INSTALLING;
        TorbeNexLog.info(TAG, "start patches " + patchType + ", resume " + isResume);
        if (patches.isEmpty()) {
            finish();
            return;
        }
        for (BasePatch patch : patches) {
            if (isResume && InstallRecord.hasRecord(patch.state)) {
                patch.onPrepare(handler);
            } else {
                InstallRecord.appendRecord(patch.state, "101");
                patch.onAttach(handler);
            }
        }
    }

    private synchronized void onPatchResult(int patchId, boolean isSuccess) {
        if (status != STATUS_INSTALLING || results.containsKey(patchId)) {
            return;
        }
        TorbeNexLog.info(TAG, "patch " + patchId + " ended, success " + isSuccess);
        results.put(patchId, isSuccess);
        int resultFlag = toResultFlag(patchId);
        UpdateSettingsStore config = TorbeNexApplication.getConfig();
        config.setPendingPatchResult(config.getPendingPatchResult() | resultFlag);
        PatchRecorder.getInstance().readResultFileAndRecord(resultFlag);
        if (results.size() == patches.size()) {
            finish();
        }
    }

    private void finish() {
        int failedPatch = 0;
        for (Map.Entry<Integer, Boolean> result : results.entrySet()) {
            if (!result.getValue()) {
                failedPatch = result.getKey();
            }
        }
        status = failedPatch == 0 ? STATUS_SUCCESS : STATUS_FAILED;
        TorbeNexApplication.getConfig().setHotPatchInstallComplete(failedPatch == 0);
        if (callback == null) {
            return;
        }
        if (failedPatch == 0) {
            callback.onSuccess();
        } else {
            callback.onFailure(failedPatch);
        }
    }

    private static int toResultFlag(int patchId) {
        switch (patchId) {
            case 201:
                return HotPatchUtils.RESULT_KERNEL;
            case 301:
                return HotPatchUtils.RESULT_APK;
            default:
                return HotPatchUtils.RESULT_MODEM;
        }
    }

    /**
     * Takes the patches' events: success (200), failure (100) and the kernel (400) and apk (500) time-outs, with
     * the patch in arg1.
     */
    public class PatchHandler extends Handler {
        PatchHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUCCESS:
                    onPatchResult(msg.arg1, true);
                    break;
                case MSG_FAILURE:
                case MSG_KERNEL_TIMEOUT:
                case MSG_APK_TIMEOUT:
                    onPatchResult(msg.arg1, false);
                    break;
                default:
                    break;
            }
        }
    }
}
