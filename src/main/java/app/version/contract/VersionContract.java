package app.version.contract;

import app.upgrade.ui.UpgradePresenter;

/**
 * The contract of the accessory current-version page: its presenter ({@link VersionItemView}) and its view
 * ({@link VersionPresenter}).
 */
public interface VersionContract {
    /**
     * The presenter of the current-version page.
     */
    interface VersionItemView extends UpgradePresenter {
        /**
         * Shows the current version's features.
         */
        void showDetail();
    }

    /**
     * The view of the current-version page.
     */
    interface VersionPresenter {
        void onSizeChanged(long size);

        void onLoad();

        void onRefresh();

        void setStatus(VersionItemView item);

        void onError(String string);

        void onResult(String deviceName, String versionName);
    }
}
