package app.dialog.contract;

import accessory.check.StatusCallback;

/**
 * The contract of the accessory update settings page.
 */
public interface DialogContract {
    /**
     * The model of the settings page: the device's automatic upgrade switch.
     */
    interface DialogStateView {
        String getDeviceName();

        void openCheckPage();

        void openCheckPageNoAnim();

        String getAppName();

        void setDialogVisible(boolean autoDownload);

        int getState();

        void registerCallback(StatusCallback callback);

        boolean isDialogShowing();
    }
}
