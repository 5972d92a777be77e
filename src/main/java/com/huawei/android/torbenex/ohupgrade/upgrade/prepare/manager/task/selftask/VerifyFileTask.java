package com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.task.selftask;

import android.text.TextUtils;

import com.huawei.android.torbenex.adapter.FileUtil;
import com.huawei.android.torbenex.adapter.JsonHelper;
import com.huawei.android.torbenex.ohupgrade.check.bean.ComponentCatalog;
import com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.step.PrepareStep;
import com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.task.PrepareTask;
import com.huawei.android.torbenex.util.OucFileUtils;
import com.huawei.android.torbenex.util.config.StringTypeConfigEnum;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.libcore.io.ExternalStorageFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Verifies the OpenHarmony packages already downloaded into the upgrade's folder against the catalog that the
 * check kept (size and SHA-256); a package not downloaded yet is fetched after the upgrade.
 */
public class VerifyFileTask implements PrepareStep {
    /**
     * The OpenHarmony packages of the upgrade, as the check kept them.
     *
     * @return the catalog's entries, empty without one
     */
    public static List<ComponentCatalog.ComponentEntry> loadCatalog() {
        String json = StringTypeConfigEnum.OH_APP_VERIFY_LIST.readValue();
        ComponentCatalog catalog = TextUtils.isEmpty(json) ? null
            : new JsonHelper().fromJson(json, ComponentCatalog.class);
        return catalog == null || catalog.getComponents() == null ? new ArrayList<>() : catalog.getComponents();
    }

    /**
     * The downloaded file of a catalog entry.
     *
     * @param entry the entry
     * @return the file, null when the entry names none
     */
    static File getPackageFile(ComponentCatalog.ComponentEntry entry) {
        String name = entry.getFile() == null ? "" : FileUtil.getMigratePath(entry.getFile());
        return name.isEmpty() ? null : new ExternalStorageFile(PrepareTask.MIGRATE_DIR + name);
    }

    private static boolean matches(ComponentCatalog.ComponentEntry entry, File file) {
        return String.valueOf(file.length()).equals(entry.getSize())
            && OucFileUtils.computeSha256(file.getPath()).equalsIgnoreCase(entry.getSha256());
    }

    @Override
    public void execute(Consumer<Boolean> callback) {
        boolean isVerified = true;
        for (ComponentCatalog.ComponentEntry entry : loadCatalog()) {
            File file = getPackageFile(entry);
            if (file != null && file.isFile() && !matches(entry, file)) {
                TorbeNexLog.error("OH_UPGRADE_OUC", "VerifyFileTask, " + entry.getPackageName() + " does not match");
                isVerified = false;
            }
        }
        callback.accept(isVerified);
    }
}
