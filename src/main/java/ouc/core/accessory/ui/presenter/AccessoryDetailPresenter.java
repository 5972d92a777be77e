package ouc.core.accessory.ui.presenter;

/**
 * The presenter of the dialogs of an accessory's all-scene upgrade.
 */
public interface AccessoryDetailPresenter {
    /**
     * The user asked for the details of the device's update.
     *
     * @param status the device's status
     */
    void onDetailsClick(int status);

    /**
     * Asks the user to start the device's upgrade.
     *
     * @param type the dialog (2 before a download over a mobile network)
     */
    void startUpgradeDialog(int type);
}
