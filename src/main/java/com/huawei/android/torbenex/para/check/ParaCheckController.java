/*
 * Gates and launches a parameter check through a lazily created singleton. startCheck runs the
 * guards in canStartCheck. If they pass, it records the start time, sets the status to 1 and
 * starts a ParaCheckRequest with a CheckHandler for the type. If they fail, it at once notifies
 * and clears the queued callbacks with result true, not silent. isChecking reads lastCheckTime and
 * checkStatus together, so a check counts as running only while the status is 1 and the start is
 * under five minutes old. Subclasses can override isAllowCheckPara, isNeedBlockAutoCheck and
 * runCheckTask to change the gating or the task.
 */
package com.huawei.android.torbenex.para.check;

import android.text.TextUtils;

import com.huawei.android.torbenex.grs.GrsUrlConfig;
import com.huawei.android.torbenex.para.helper.ParaSettings;
import com.huawei.android.torbenex.para.helper.ParaHelper2;
import com.huawei.android.torbenex.util.ResultCallback;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.adapter.AdapterManager;
import com.huawei.hms.dupdateengine.device.DeviceInfoUtils;
import com.huawei.hms.dupdateengine.device.DeviceUtils;
import com.huawei.hms.dupdateengine.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class ParaCheckController {
    private static ParaCheckController instance;
    private List<ResultCallback> callbacks;
    /**
     * Starts at -1, so the elapsed time in isChecking is at least five minutes and it returns
     * false until a check is first started.
     */
    private long lastCheckTime = -1;
    /**
     * Only the value 1 means running to isChecking. startCheck sets 1, and any other value comes
     * from outside through setCheckStatus.
     */
    private int checkStatus = 0;

    protected ParaCheckController() {
        this.callbacks = new ArrayList<>(16);
    }

    /**
     * The static synchronized method and the inner block lock the same class monitor, so exactly
     * one instance is ever created.
     */
    public static synchronized ParaCheckController getInstance() {
        ParaCheckController paraCheckController;
        synchronized (ParaCheckController.class) {
            if (instance == null) {
                instance = new ParaCheckController();
            }
            paraCheckController = instance;
        }
        return paraCheckController;
    }

    private long getLastCheckTime() {
        return this.lastCheckTime;
    }

    private void onCheckStarted(long checkTime, int type) {
        this.lastCheckTime = checkTime;
        // The car check time is persisted only for type 1 on a car with network available.
        // lastCheckTime is updated for every type.
        if (DeviceUtils.isCar() && type == 1 && NetworkUtils.isNetworkAvailable()) {
            ParaSettings.getInstance().setCheckParamTimeForCar(checkTime);
        }
    }

    protected boolean isAllowCheckPara() {
        return true;
    }

    /**
     * Null callbacks are dropped, and returning this lets registrations be chained before
     * startCheck.
     */
    public synchronized ParaCheckController addCallback(ResultCallback callback) {
        if (!(this.callbacks == null || callback == null)) {
            this.callbacks.add(callback);
        }
        return this;
    }

    /**
     * Each callback fires once, because the list is cleared after the loop, so it must be added
     * again for the next check. Callbacks run while the instance lock is held.
     */
    public synchronized void notifyCallbacks(boolean result, boolean isSilent) {
        if (this.callbacks != null) {
            for (ResultCallback callback : this.callbacks) {
                callback.onResult(result, isSilent);
            }
            this.callbacks.clear();
        }
    }

    protected void runCheckTask(int type) {
        // The strategy is always built from type 10. The caller's type reaches only the
        // CheckHandler.
        new ParaCheckRequest(AdapterManager.getAdapter().getContext(), new CheckHandler(type), CheckStrategy.fromType(10)).start();
    }

    public boolean isChecking() {
        boolean checking = false;
        // A check started more than five minutes ago is no longer treated as running
        if (System.currentTimeMillis() - getLastCheckTime() >= 300000L) {
            return false;
        }
        if (this.checkStatus == 1) {
            checking = true;
        }
        return checking;
    }

    /**
     * Guards run in a fixed order, and the first one that fails logs its reason and returns false:
     * the subclass allows checks, the startup guide is finished, the network is suitable, the GRS
     * privacy domain is non-empty, no check is running, and the type is not blocked.
     */
    public boolean canStartCheck(int type) {
        if (!isAllowCheckPara()) {
            TorbeNexLog.info("PARA_OUC", "startCheckParam isAllowCheckPara false");
            return false;
        } else if (!DeviceInfoUtils.isStartupGuideFinished(AdapterManager.getAdapter().getContext())) {
            TorbeNexLog.info("PARA_OUC", "startCheckParam isStartupGuideFinished false");
            return false;
        } else if (!ParaHelper2.isNetworkSuitable(AdapterManager.getAdapter().getContext())) {
            TorbeNexLog.info("PARA_OUC", "startCheckPara is network invalid");
            return false;
        } else if (TextUtils.isEmpty(GrsUrlConfig.getPrivacyDomain())) {
            TorbeNexLog.info("PARA_OUC", "not support param update");
            return false;
        } else if (isChecking()) {
            TorbeNexLog.info("PARA_OUC", "startCheckPara is checking");
            return false;
        } else if (isNeedBlockAutoCheck(type)) {
            TorbeNexLog.info("PARA_OUC", "startCheckPara isNeedBlockAutoCheck");
            return false;
        } else {
            return true;
        }
    }

    protected boolean isNeedBlockAutoCheck(int type) {
        return false;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void startCheck(int type) {
        if (canStartCheck(type)) {
            onCheckStarted(System.currentTimeMillis(), type);
            // Setting status 1 here makes canStartCheck refuse further starts through isChecking
            // for up to five minutes, unless the status is reset first.
            setCheckStatus(1);
            TorbeNexLog.info("PARA_OUC", "startCheckParam: " + type);
            runCheckTask(type);
            return;
        }
        // A refused start still completes every pending callback, with result true and isSilent
        // false, so callers waiting on this check are released.
        notifyCallbacks(true, false);
    }
}
