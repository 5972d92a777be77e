/*
 * Builds app_list.json in the migrate folder from the apps that ScreenLockChecker lists. Each
 * entry carries the app's label and the way the upgrade handles it. The callback receives whether
 * the file was saved.
 */
package com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.task.selftask;

import android.content.pm.PackageManager;

import androidx.annotation.Keep;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.adapter.JsonHelper;
import com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.step.PrepareStep;
import com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.task.PrepareTask;
import com.huawei.android.torbenex.ohupgrade.upgrade.verify.checker.ScreenLockChecker;
import com.huawei.android.torbenex.policy.impl.OhPolicyManager;
import com.huawei.android.torbenex.util.OucFileUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/**
 * Writes the apps that the upgrade carries over and what it does with each (app_list.json): "oh" for the apps
 * that move to OpenHarmony, "container" for the ones that run in the container, "delete" for the others.
 */
public class WriteAppListTask implements PrepareStep {
    private static final String FILE_NAME = "app_list.json";

    /**
     * A missing policy list counts as empty, so contains simply returns false.
     */
    private static List<String> orEmpty(List<String> packages) {
        return packages == null ? Collections.emptyList() : packages;
    }

    private static String getLabel(PackageManager packageManager, String packageName) {
        try {
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // An app that is not installed keeps its package name as its label.
            return packageName;
        }
    }

    @Override
    public void execute(Consumer<Boolean> callback) {
        List<String> targets = orEmpty(OhPolicyManager.getInstance().getTargetPackages());
        List<String> containers = orEmpty(OhPolicyManager.getInstance().getAppPackages());
        PackageManager packageManager = TorbeNexApplication.getInstance().getPackageManager();
        List<AppEntry> apps = new ArrayList<>();
        for (String packageName : new ScreenLockChecker().getAppList()) {
            // The target list is checked first, so a package in both lists gets "oh", and a
            // package in neither gets "delete".
            String handle = targets.contains(packageName) ? "oh" : containers.contains(packageName) ? "container"
                : "delete";
            apps.add(new AppEntry(packageName, getLabel(packageManager, packageName), handle));
        }
        // The file holds one object, {"apps": [...]}, and is written even when the list is empty.
        byte[] content = new JsonHelper().toJson(Collections.singletonMap("apps", apps))
            .getBytes(StandardCharsets.UTF_8);
        callback.accept(OucFileUtils.saveFileWithPermissions(PrepareTask.MIGRATE_DIR, FILE_NAME, content, 438));
    }

    /**
     * Keep stops code shrinking from removing or renaming this class and its fields, which are
     * only ever set here and reach the file through JsonHelper.
     */
    @Keep
    private static class AppEntry {
        private final String packageName;

        private final String name;

        private final String handle;

        AppEntry(String packageName, String name, String handle) {
            this.packageName = packageName;
            this.name = name;
            this.handle = handle;
        }
    }
}
