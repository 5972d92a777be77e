package com.huawei.android.torbenex.protocol;

import android.content.Context;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.check.utils.CheckConstants;
import com.huawei.android.torbenex.checkrunner.CheckController;
import com.huawei.android.torbenex.checkstrategy.BaseCheckStrategy;
import com.huawei.android.torbenex.checkstrategy.CheckStrategyFactory;
import com.huawei.android.torbenex.save.HotaSaver;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.io.File;

/**
 * Starts a normal (or increment) update check, for the jobs that end with one (such as the PSI report). Unless told
 * otherwise, it doesn't start while a new version found before is being downloaded.
 */
public class UpgradeCheckTask implements Runnable {
    private static final String TAG = "CHECK_OUC";

    private final Context context;

    private final boolean isManualCheck;

    private final boolean isIncrementCheck;

    private final boolean isIgnoreUndone;

    /**
     * A check.
     *
     * @param context a context
     * @param isManualCheck whether the user asked for it
     * @param isIncrementCheck whether it is an increment check
     * @param isIgnoreUndone whether it runs also while a new version is being downloaded
     */
    public UpgradeCheckTask(Context context, boolean isManualCheck, boolean isIncrementCheck, boolean isIgnoreUndone) {
        this.context = context;
        this.isManualCheck = isManualCheck;
        this.isIncrementCheck = isIncrementCheck;
        this.isIgnoreUndone = isIgnoreUndone;
    }

    @Override
    public void run() {
        boolean isUndone = new File(context.getFilesDir(), HotaSaver.FILE_NAME).exists()
            && TorbeNexApplication.getConfig().isDownloadQueued();
        if (isUndone && !isIgnoreUndone) {
            TorbeNexLog.info(TAG, "UpgradeCheckTask: a new version is being downloaded, no check");
            return;
        }
        BaseCheckStrategy strategy = CheckStrategyFactory.createStrategy(
            isIncrementCheck ? CheckConstants.Mode.INCREMENT : CheckConstants.Mode.NORMAL);
        strategy.setAutoCheck(!isManualCheck);
        new CheckController().startCheck(results -> TorbeNexLog.info(TAG, "UpgradeCheckTask ended, results "
            + results.size()), strategy);
    }
}
