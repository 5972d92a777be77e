package com.huawei.android.torbenex.allscene.operate.full;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.c.e.callback.model.CallbackResult;

import java.util.HashMap;

/**
 * ota status to status message id
 * If not found on the health ota path, set to INSTALL_FAIL
 *
 */
public enum FullDeviceUxMainStatus {
    /** find new version */
    FIND_NEW_VERSION(R.string.Emotion_firmware_detail_more),
    /**checking*/
    CHECKING(R.string.as_device_checking_tag),
    /**finish update, no update found*/
    FINISH_UPDATE(R.string.as_no_update_found),
    /**wait for command*/
    SENDING_COMMAND(R.string.as_item_status_desc_send_command),
    /**command received, ready to update*/
    SEND_RECEIVED(R.string.as_item_status_desc_ready_to_update),
    /**downloading*/
    DOWNLOADING(R.string.hm_update_package_downloading),
    /**downloaded, prepare for update*/
    DOWNLOAD_SUCCESS(R.string.as_item_status_desc_prepare),
    /**installing*/
    INSTALLING(R.string.hm_hot_patch_installing),
    /**waiting for update, wait for night*/
    WAIT_UPDATE(R.string.as_item_status_desc_wait_night),
    /**timeout, network busy*/
    TIMEOUT(R.string.as_item_status_network_busy),
    /**wait for device reply*/
    COMMAND_NO_RESPONSE(R.string.as_command_failed_desc),
    /**waitReboot, update complete*/
    WAIT_REBOOT(R.string.as_item_status_desc_completed),
    /**install fail*/
    INSTALL_FAIL(R.string.Emotion_firmware_detail_more),
    /**transferring*/
    TRANSFERRING(R.string.as_transmitting_status),
    /**transferSuccess*/
    TRANSFER_SUCCESS(R.string.update_package_transfer_complete),
    /**waitStartUpgrade*/
    WAIT_USER_CONFIRM(R.string.as_item_status_desc_prepare),
    /**downloadFailed*/
    DOWNLOAD_FAIL(R.string.as_download_fail),
    /**verifyFailure*/
    VERIFY_FAIL(R.string.as_verify_fail),
    /**transferFail*/
    TRANSFER_FAIl(R.string.as_transfer_fail),
    /**packageNotExist*/
    PACKAGE_NOT_EXISTS(R.string.as_package_not_exist),
    /**deviceNotReply*/
    DEVICE_NOT_REPLY(R.string.as_device_not_reply),
    /**deviceOffline*/
    DEVICE_OFFLINE(R.string.as_item_status_desc_offline),
    /**mcuChangeBusy, "device is busy."*/
    MCU_CHANGE_BUSY(R.string.as_error_busy_text),
    /**mcuChangeLowPower*/
    MCU_CHANGE_LOW_POWER(R.string.as_low_power_text),
    /**mcuChangeGeneralError, "connection abnormal."*/
    MCU_CHANGE_GENERAL_ERROR(R.string.as_connection_exception_text);

    private static final HashMap<Integer, FullDeviceUxMainStatus> OTA_TO_UX_STATUS_MAP = new HashMap<>(64);
    static {
        OTA_TO_UX_STATUS_MAP.put(20, FIND_NEW_VERSION); //new version
        OTA_TO_UX_STATUS_MAP.put(10, CHECKING); //checking

        OTA_TO_UX_STATUS_MAP.put(1, SENDING_COMMAND); //sendCommand
        OTA_TO_UX_STATUS_MAP.put(30, WAIT_UPDATE); //waitUpdate

        OTA_TO_UX_STATUS_MAP.put(2, SEND_RECEIVED); //received

        OTA_TO_UX_STATUS_MAP.put(45, DOWNLOADING); //startDownload
        OTA_TO_UX_STATUS_MAP.put(55, DOWNLOAD_SUCCESS); //downloadSuccess
        OTA_TO_UX_STATUS_MAP.put(35, FINISH_UPDATE); //alreadyNewestVersion

        OTA_TO_UX_STATUS_MAP.put(36, INSTALL_FAIL); //upgradeFail
        OTA_TO_UX_STATUS_MAP.put(100, INSTALL_FAIL); //upgradeFailed

        OTA_TO_UX_STATUS_MAP.put(85, INSTALLING); //upgrading
        OTA_TO_UX_STATUS_MAP.put(105, WAIT_REBOOT); //waitReboot

        OTA_TO_UX_STATUS_MAP.put(110, TRANSFERRING); //transferring
        OTA_TO_UX_STATUS_MAP.put(135, TRANSFER_SUCCESS); //transferSuccess

        OTA_TO_UX_STATUS_MAP.put(155, WAIT_USER_CONFIRM); //waitStartUpgrade

        OTA_TO_UX_STATUS_MAP.put(60, DOWNLOAD_FAIL); //downloadFailed
        OTA_TO_UX_STATUS_MAP.put(65, VERIFY_FAIL); //verifyFailure
        OTA_TO_UX_STATUS_MAP.put(70, PACKAGE_NOT_EXISTS);//packageNotExist
        OTA_TO_UX_STATUS_MAP.put(130, TRANSFER_FAIl);//transferFailed
        OTA_TO_UX_STATUS_MAP.put(120, DEVICE_NOT_REPLY); //deviceNotReply
        OTA_TO_UX_STATUS_MAP.put(125, DEVICE_OFFLINE); //deviceOffline
        OTA_TO_UX_STATUS_MAP.put(140, MCU_CHANGE_BUSY);
        OTA_TO_UX_STATUS_MAP.put(145, MCU_CHANGE_LOW_POWER);
        OTA_TO_UX_STATUS_MAP.put(150, MCU_CHANGE_GENERAL_ERROR);

        OTA_TO_UX_STATUS_MAP.put(25, INSTALL_FAIL); //installFailed
    }

    private int descInfoId;

    FullDeviceUxMainStatus(int descInfoId) {
        this.descInfoId = descInfoId;
    }

    /**
     * convert health ota status to UX status
     *
     * @param result CallbackResult
     * @return UX status
     */
    public static FullDeviceUxMainStatus fromHealthOtaMainStatus(CallbackResult result) {
        FullDeviceUxMainStatus desc = OTA_TO_UX_STATUS_MAP.get(result.getStatus());
        if (desc == null) {
            desc = INSTALL_FAIL;
        }
        return desc;
    }

    /**
     * convert ota status to UX status
     *
     * @param result CallbackResult
     * @param from source of the status; 3 and 0 use the error code path
     * @return UX status
     */
    public static FullDeviceUxMainStatus fromOtaMainStatus(CallbackResult result, final int from) {
        if (result == null) {
            return FIND_NEW_VERSION;
        }

        if ((from == 3) || (from == 0) ) {
            return fromOtaMainStatus(result);
        }
        return fromHealthOtaMainStatus(result);
    }

    public static boolean isUpdating(FullDeviceUxMainStatus status) {
        boolean updating = false;
        if (status == null) {
            return updating;
        }
        switch (status) {
            case DOWNLOADING:
            case DOWNLOAD_SUCCESS:
            case TRANSFERRING:
            case INSTALLING:
            case WAIT_REBOOT:
            case SENDING_COMMAND:
            case SEND_RECEIVED:
            case WAIT_USER_CONFIRM:
            case TRANSFER_SUCCESS:
                updating = true;
                break;
            default:
                break;
        }
        return updating;
    }

    /**
     * get status desc info
     *
     * @return str
     */
    public String getDescInfoStr() {
        return TorbeNexApplication.getInstance().getString(descInfoId);
    }

    private static FullDeviceUxMainStatus fromOtaMainStatus(CallbackResult result) {
        FullDeviceUxMainStatus status;
        final int errCode = result.getErrorCode();
        if (errCode == 0) {
            status = OTA_TO_UX_STATUS_MAP.get(result.getStatus());
        } else if ((errCode == -832) ||
                errCode == -930 ||
                errCode == -831) {
            status = WAIT_UPDATE;
        } else if (errCode == -101) {
            status = TIMEOUT;
        } else if (errCode == -104) {
            status = COMMAND_NO_RESPONSE;
        } else {
            status = INSTALL_FAIL;
        }
        return status;
    }

}
