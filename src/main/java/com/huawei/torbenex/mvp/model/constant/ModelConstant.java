package com.huawei.torbenex.mvp.model.constant;

/**
 * The constants of the update screens' models.
 */
public class ModelConstant {
    /**
     * What started a check before a download or an install.
     */
    public enum CheckScenario {
        BUTTON_DOWNLOAD,
        BUTTON_INSTALL,
        WIFI_TO_MOBILE,
        RESUME_DOWNLOAD
    }

    /**
     * The check that stopped a download or an install.
     */
    public enum CheckStep {
        NETWORK,
        MOBILE_DATA,
        UPDATE_FORBIDDEN,
        COTA_INSTALL_SPACE,
        COTA_FILE,
        COTA_BATTERY
    }
}
