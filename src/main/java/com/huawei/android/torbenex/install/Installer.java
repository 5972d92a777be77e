package com.huawei.android.torbenex.install;

import android.os.Handler;
import android.os.Looper;

import com.huawei.android.torbenex.install.constant.InstallConstants;
import com.huawei.torbenex.mvp.model.constant.ModelConstant.CheckStep;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The install that the screens follow: hands its states to the registered callbacks on the main thread.
 */
public class Installer {
    private final List<InstallStatusCallback> callbacks = new CopyOnWriteArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void addInstallCallback(InstallStatusCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeInstallCallback(InstallStatusCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * The install has reached a state.
     *
     * @param firmwareType the install type
     * @param status the state
     */
    public void notifyStatus(int firmwareType, InstallConstants.Status status) {
        mainHandler.post(() -> {
            for (InstallStatusCallback callback : callbacks) {
                callback.onInstallError(firmwareType, status);
            }
        });
    }

    /**
     * The install has ended.
     *
     * @param firmwareType the install type
     * @param isSuccess whether it succeeded
     */
    public void notifyResult(int firmwareType, boolean isSuccess) {
        mainHandler.post(() -> {
            for (InstallStatusCallback callback : callbacks) {
                callback.onInstallProgress(firmwareType, isSuccess,
                        isSuccess ? InstallConstants.Status.SUCCESS : InstallConstants.Status.FAILED);
            }
        });
    }

    /**
     * A check stopped the install.
     *
     * @param step the check
     */
    public void notifyCheckStep(CheckStep step) {
        mainHandler.post(() -> {
            for (InstallStatusCallback callback : callbacks) {
                callback.onCheckStep(step);
            }
        });
    }
}
