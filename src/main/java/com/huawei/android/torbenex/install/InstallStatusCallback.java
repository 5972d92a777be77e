package com.huawei.android.torbenex.install;

import com.huawei.android.torbenex.install.constant.InstallConstants;
import com.huawei.android.torbenex.updateauth.constant.AuthConstant;
import com.huawei.torbenex.mvp.model.constant.ModelConstant.CheckStep;

/**
 * Learns how an install goes.
 */
public interface InstallStatusCallback {
    /**
     * The install has reached a state before its end (PREPARE, INSTALLING).
     *
     * @param firmwareType the install type of the package
     * @param status the state
     */
    void onInstallError(int firmwareType, InstallConstants.Status status);

    /**
     * The install has ended.
     *
     * @param firmwareType the install type of the package
     * @param isSuccess whether it succeeded
     * @param status SUCCESS or FAILED
     */
    void onInstallProgress(int firmwareType, boolean isSuccess, InstallConstants.Status status);

    /**
     * A check before the install stopped it.
     *
     * @param step the check
     */
    void onCheckStep(CheckStep step);

    /**
     * The authentication of the update has ended.
     *
     * @param status its result
     */
    void onAuthStatus(AuthConstant.Status status);

    /**
     * The authentication of the update has reached a state.
     *
     * @param status the state
     */
    void onAuthFinished(AuthConstant.Status status);
}
