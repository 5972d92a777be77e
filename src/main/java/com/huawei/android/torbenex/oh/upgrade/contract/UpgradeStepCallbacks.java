package com.huawei.android.torbenex.oh.upgrade.contract;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.step.PrepareListener;

/**
 * The prepare step of the OpenHarmony upgrade wizard: its screen, its presenter and its model.
 */
public interface UpgradeStepCallbacks {
    /**
     * The screen.
     */
    interface ProgressListener {
        /**
         * Shows the progress.
         *
         * @param value percent
         */
        void onProgressValue(int value);

        /**
         * Shows that the preparation failed.
         *
         * @param errorMsg the steps that failed
         */
        void onProgressText(String errorMsg);

        /**
         * The user leaves the upgrade.
         */
        void onTerminal();
    }

    /**
     * The presenter.
     */
    interface ActionCallback {
        /**
         * Starts the preparation.
         */
        void runAction();
    }

    /**
     * The model.
     */
    interface PrepareCheckCallback {
        /**
         * Deletes the files of an earlier preparation.
         *
         * @return true when none is left
         */
        boolean isPrepared();

        /**
         * Starts the preparation.
         *
         * @param listener gets its progress and result
         */
        void onPrepareResult(@NonNull PrepareListener listener);
    }
}
