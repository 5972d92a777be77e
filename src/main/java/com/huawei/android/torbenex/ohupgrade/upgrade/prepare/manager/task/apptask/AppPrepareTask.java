/*
 * Runs on a new thread named OhAppPrepare and reports true only when no app fails. An app fails
 * when the ScreenLockChecker app list holds it, OhPolicyManager names it as a target, and the
 * catalog from VerifyFileTask lacks its package. The failed packages go to PrepareManager before
 * the callback runs.
 */
package com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.task.apptask;

import com.huawei.android.torbenex.ohupgrade.check.bean.ComponentCatalog;
import com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.PrepareManager;
import com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.step.PrepareStep;
import com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.task.selftask.VerifyFileTask;
import com.huawei.android.torbenex.ohupgrade.upgrade.verify.checker.ScreenLockChecker;
import com.huawei.android.torbenex.policy.impl.OhPolicyManager;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Checks, on its own thread, that each app on the device that moves to OpenHarmony has its OpenHarmony package
 * in the upgrade's catalog; the ones without go to {@link PrepareManager#setFailedApps}.
 */
public class AppPrepareTask implements PrepareStep {
    @Override
    public void execute(Consumer<Boolean> callback) {
        // execute returns at once; the callback runs on the new thread, not the caller's.
        new Thread(() -> callback.accept(prepareApps()), "OhAppPrepare").start();
    }

    private boolean prepareApps() {
        List<String> targets = OhPolicyManager.getInstance().getTargetPackages();
        List<String> catalogApps = new ArrayList<>();
        for (ComponentCatalog.ComponentEntry entry : VerifyFileTask.loadCatalog()) {
            catalogApps.add(entry.getPackageName());
        }
        List<String> apps = new ScreenLockChecker().getAppList();
        List<String> failedApps = new ArrayList<>();
        for (String app : apps) {
            // A null target list fails no app. Example: targets [a, b], catalog [a] and device
            // apps [a, b, c] give failed [b]; a has its package and c is not a target.
            if (targets != null && targets.contains(app) && !catalogApps.contains(app)) {
                failedApps.add(app);
            }
        }
        TorbeNexLog.info("OH_UPGRADE_OUC", "AppPrepareTask apps " + apps.size() + ", failed " + failedApps);
        // Called even with an empty list, so the manager gets this run's result either way.
        PrepareManager.getInstance().setFailedApps(failedApps);
        return failedApps.isEmpty();
    }
}
