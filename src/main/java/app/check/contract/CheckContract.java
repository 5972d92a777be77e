package app.check.contract;

import app.upgrade.ui.UpgradePresenter;

/**
 * The contract of the accessory check page.
 */
public interface CheckContract {
    /**
     * The presenter of the check page, as its view and activity call it.
     */
    interface VersionView extends UpgradePresenter {
        /**
         * The device of the page.
         *
         * @return its id
         */
        String getVersionName();

        /**
         * Reads the device's info again (the device was opened from the settings, or the last read failed).
         */
        void hideLoading();

        /**
         * Checks for a new version (the check button).
         */
        void resetState();

        /**
         * Opens the device's update settings.
         */
        void hideProgress();

        /**
         * Gives up on the device and goes back to the settings.
         */
        void showError();

        /**
         * Shows the page as new.
         */
        void refreshView();

        /**
         * The check state: 1 to check, 2 checking, 3 new version, 4 up to date.
         *
         * @return the state
         */
        int getStatusCode();

        /**
         * Sets how the device upgrades (1 automatic, 2 asked for).
         *
         * @param option the mode
         */
        void setOption(int option);

        /**
         * Shows the check state; checks when it is to be done.
         *
         * @param isClick true when the user asked
         */
        void setCheckEnabled(boolean isClick);

        /**
         * Opens the new version's page.
         *
         * @param isClick true when the user asked
         */
        void setDownloadEnabled(boolean isClick);

        /**
         * Opens the device's current version page.
         */
        void showLoading();

        /**
         * Closes every accessory page.
         */
        void clearState();
    }
}
