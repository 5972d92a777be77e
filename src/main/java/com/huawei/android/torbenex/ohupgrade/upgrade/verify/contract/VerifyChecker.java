package com.huawei.android.torbenex.ohupgrade.upgrade.verify.contract;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.ohupgrade.upgrade.verify.VerifyUserInfo;

import java.util.function.Consumer;

public interface VerifyChecker {
    /**
     * check verify need to execute or not
     *
     * @return true if the verify is done.
     */
    boolean check();

    /**
     * @return true if verify pass.
     */
    boolean isCompleted();

    /**
     * start verify action and return result.
     *
     * @param user the user to verify.
     * @param callback return the action status.
     */
    void startVerify(@NonNull VerifyUserInfo user, @NonNull Consumer<Boolean> callback);
}
