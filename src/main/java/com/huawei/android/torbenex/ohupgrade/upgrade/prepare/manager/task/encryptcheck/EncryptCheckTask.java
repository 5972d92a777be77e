package com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.task.encryptcheck;

import com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.step.PrepareStep;
import com.huawei.android.torbenex.ohupgrade.upgrade.verify.checker.EncryptResultChecker;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.function.Consumer;

/**
 * Checks that the upgrade can open the owner's encrypted storage: the owner has no screen lock, or verified it.
 */
public class EncryptCheckTask implements PrepareStep {
    @Override
    public void execute(Consumer<Boolean> callback) {
        boolean isPassed = EncryptResultChecker.getInstance().isVerifyPassed();
        TorbeNexLog.info("OH_UPGRADE_OUC", "EncryptCheckTask " + isPassed);
        callback.accept(isPassed);
    }
}
