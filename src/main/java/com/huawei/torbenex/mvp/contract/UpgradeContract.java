package com.huawei.torbenex.mvp.contract;

import android.app.Activity;
import android.content.Intent;

import com.huawei.android.torbenex.newUtils.CotaConstants;
import com.huawei.android.torbenex.newUtils.cota2.CotaXmlParser.ComponentList.CotaComponent;

import java.util.List;

import ui.dialog.OucDialog;

/**
 * The contract of an update screen: its view, its presenter and the state that they share.
 */
public interface UpgradeContract {
    /**
     * The screen's view.
     */
    interface UpgradeView {
        void attachPresenter(UpgradePresenter presenter);

        Activity getHostActivity();

        /**
         * Shows the state of the package and the progress of its download.
         *
         * @param status the state
         * @param progress the progress in percent
         */
        void showStatus(CotaConstants.CotaProgressViewStatus status, int progress);

        void showProgress(int progress);

        /**
         * Shows the download buttons.
         *
         * @param isVisible whether the pause button shows
         * @param isDownloading whether it pauses (true) or resumes (false)
         */
        void setVisibility(boolean isVisible, boolean isDownloading);

        void hideButtons();

        /**
         * Shows the buttons of a downloaded package.
         *
         * @param isSelected true when the main button installs
         */
        void setSelected(boolean isSelected);

        void setButtonEnabled(boolean isEnabled);

        void setCheckable(boolean isCheckable);

        void setRefreshing(boolean isRefreshing);

        void setEnabledState(boolean isLoading);

        void showEmpty();

        void showEmptyState();

        void showLoading();

        void showError();

        /**
         * Shows a dialog.
         *
         * @param dialogId which dialog (610 to 623)
         * @param listeners the actions of its buttons
         */
        void showItem(int dialogId, OucDialog.DialogListeners listeners);

        void showCount(int dialogId);

        void dismissDialog();

        void showChangelog(List<String> items, StringBuffer features);

        void showTitle(String title);

        void showWarning(String warning);

        void showMessage(String message);

        void showVersion(String version);

        void showSummary(String summary);

        void finishView();

        void clearView();

        void stop();
    }

    /**
     * The screen's presenter.
     */
    interface UpgradePresenter {
        void start();

        /**
         * Binds the screen: reads the state, handles the intent that opened it and registers the listeners.
         */
        void dispose();

        void resume();

        void pause();

        void stop();

        void refresh();

        void handleIntent(Intent intent);

        void onNavigateBack();

        void onRetry();

        void onBack();

        void onUpgradeFinished();

        void prepareUpgrade();

        void startDownload();

        void pauseDownload();

        void onCheckUpdate();

        void onPrimaryAction();
    }

    /**
     * The state that the view shows.
     */
    interface UpgradeState {
        /**
         * Reads the package again.
         */
        void clearState();

        CotaComponent getCurrentInfo();

        int getProgress();

        /**
         * Records the changelog's fetch.
         *
         * @param isRequested whether it was asked for
         * @param isLoaded whether it has come
         */
        void setFlags(boolean isRequested, boolean isLoaded);

        /**
         * Whether the changelog has come.
         *
         * @return true then
         */
        boolean isPaused();

        boolean isDownloading();

        boolean isInstalling();

        boolean canCancel(CotaComponent component);

        boolean canStart(CotaComponent component);

        String getPackageName();

        String getDisplayName();

        String getFilePath();

        void setVersion(String version);

        String buildMessage(boolean isDownloading);
    }
}
