package app.detail.contract;

import accessory.check.StatusCallback;
import app.update.changelog.ProgressListener;
import app.upgrade.ui.UpgradePresenter;

import com.huawei.android.torbenex.changelog.ChangelogXml;

import java.util.List;

/**
 * The contract of the accessory new-version page: its presenter ({@link DetailItemView}), its view
 * ({@link DetailPresenter}) and its model ({@link DetailStateView}).
 */
public interface DetailContract {
    /**
     * The presenter of the new-version page, as its view and activity call it.
     */
    interface DetailItemView extends UpgradePresenter {
        String getVersionName();

        String getDetailText();

        String getDescription();

        void refreshState();

        void clearPending();

        void setEnabledState(boolean isAutoUpgrade);

        void resetView();

        boolean isInstalling();

        void showLoading();

        boolean isChecked();

        String getDeviceName();

        void pauseDownload();

        void cancelDownload();

        void showCompleted();

        String getVersionSize();

        void startDownload();

        /**
         * The new version's title.
         *
         * @return the title
         */
        default String getTitle() {
            return getDetailText();
        }

        /**
         * The user closes the page of a finished update.
         */
        default void completeUpdate() {
            showCompleted();
        }

        /**
         * The page's enter transition has started.
         */
        default void onEnterTransitionStarted() {
            refreshState();
        }

        /**
         * The page's enter transition has moved on.
         */
        default void onEnterTransitionChanged() {
            clearPending();
        }
    }

    /**
     * The view of the new-version page, as its presenter calls it.
     */
    interface DetailPresenter {
        void setModel(DetailItemView model);

        void onStop();

        void onVersionsLoaded(List<List<ChangelogXml.ModuleEntry>> list);

        void onProgress(int progress);

        void onVersionSelected(String version);

        void onStatusChanged(int status);

        void onToggle(boolean visible);

        void onLoadDetail();

        void onOpen();

        void onDetailResult(boolean hidden, boolean checked, String mode);

        void onDetailStart();

        void onSizeChanged(int status);

        void onRange(int status, int progress);

        void onClose();

        void onResume();

        void onPause();

        void onSelect(int progress);

        void onRefreshDetail();

        void onCreate();

        void onDestroy();

        void onCancel();

        void onFinish();

        void onMessage(int error, String description);
    }

    /**
     * The model of the new-version page: the device's new version and its download and install.
     */
    interface DetailStateView {
        int getState();

        int getStatus();

        boolean isSelected();

        int getDownloadProgress();

        String getAppName();

        String getCurrentFirmware();

        String getLatestNote();

        boolean isInstalled();

        boolean isDownloading();

        List<List<ChangelogXml.ModuleEntry>> getVersionList();

        void setTaskInfo(ProgressListener listener);

        void registerCallback(StatusCallback callback);

        void unregisterCallback();

        void openCheckPage();

        void openCheckPageNoAnim();

        String getVersionCode();

        String getDetailText();

        void setAutoUpdate(boolean isAutoUpdate);

        String getDeviceName();

        void pauseDownload();

        void cancelDownload();

        void clearDownloadState();

        long getDownloadSize();

        void startDownload();
    }
}
