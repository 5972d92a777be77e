package ouc.install.errorcode;

/**
 * Maps the error codes that an accessory reports during an install to the status codes of the screens.
 */
public final class InstallErrorCodeMapper {
    /**
     * The device's code for a battery too low to upgrade.
     */
    public static final int DEVICE_LOW_BATTERY = 109002;

    private static final int UI_INSTALL_FAILED = 200;

    private static final int UI_LOW_BATTERY_BEFORE_TRANSFER = 240;

    private static final int UI_LOW_BATTERY_DURING_TRANSFER = 270;

    private InstallErrorCodeMapper() {
    }

    /**
     * Maps the answer to the update query (0x0901).
     *
     * @param errorCode the device's code
     * @return the status code
     */
    public static int mapErrorCodeV1(int errorCode) {
        return errorCode == DEVICE_LOW_BATTERY ? UI_LOW_BATTERY_BEFORE_TRANSFER : UI_INSTALL_FAILED;
    }

    /**
     * Maps the status that the device reports during the transfer (0x0907).
     *
     * @param errorCode the device's code
     * @return the status code
     */
    public static int mapErrorCodeV2(int errorCode) {
        return errorCode == DEVICE_LOW_BATTERY ? UI_LOW_BATTERY_DURING_TRANSFER : UI_INSTALL_FAILED;
    }
}
