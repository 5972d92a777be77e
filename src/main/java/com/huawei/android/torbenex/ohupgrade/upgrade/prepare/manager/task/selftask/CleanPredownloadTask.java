/*
 * Collects the catalog's package files through VerifyFileTask, then deletes each .hap file in
 * MIGRATE_DIR that is not among them. The callback runs on the caller's thread and gets false when
 * any delete failed, true otherwise.
 */
package com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.task.selftask;

import com.huawei.android.torbenex.ohupgrade.check.bean.ComponentCatalog;
import com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.step.PrepareStep;
import com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.task.PrepareTask;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.libcore.io.ExternalStorageFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Deletes the OpenHarmony packages (.hap) in the upgrade's folder that the catalog doesn't list, left from an
 * earlier download.
 */
public class CleanPredownloadTask implements PrepareStep {
    private static final String PACKAGE_SUFFIX = ".hap";

    @Override
    public void execute(Consumer<Boolean> callback) {
        List<File> listed = new ArrayList<>();
        for (ComponentCatalog.ComponentEntry entry : VerifyFileTask.loadCatalog()) {
            listed.add(VerifyFileTask.getPackageFile(entry));
        }
        File[] files = new ExternalStorageFile(PrepareTask.MIGRATE_DIR).listFiles();
        boolean isCleaned = true;
        // listFiles gives null when the folder is missing or can't be read; then nothing is
        // deleted and the result is true.
        for (File file : files == null ? new File[0] : files) {
            // File.equals compares paths, so a listed file survives only when getPackageFile
            // builds the same path that listFiles returns. Files whose names don't end in .hap are
            // never touched.
            if (file.getName().endsWith(PACKAGE_SUFFIX) && !listed.contains(file)) {
                TorbeNexLog.info("OH_UPGRADE_OUC", "CleanPredownloadTask deletes " + file.getName());
                // The &= keeps false once any delete fails, yet the loop still tries the remaining
                // files.
                isCleaned &= file.delete();
            }
        }
        callback.accept(isCleaned);
    }
}
