package com.huawei.android.torbenex.c.e.callback.model;

import com.huawei.android.torbenex.allscene.model.AllSceneUpgradeInfo;

/**
 * A result that an all-scene upgrade action reports: the device's upgrade status (-1 none), its engine's status,
 * the progress and the error.
 */
public class CallbackResult {
    private static final int STATUS_NEW_VERSION = 20;

    private int status = -1;

    private int engineStatus = -1;

    private int errorCode;

    private int progress;

    private String descInfo;

    private boolean isStored;

    public CallbackResult() {
    }

    /**
     * A result that repeats a device's last known state.
     *
     * @param status the upgrade status
     * @param engineStatus the engine's status
     * @param errorCode the error code
     * @param progress the progress
     * @param isStored true for a state read from the device's record rather than reported by its action
     */
    public CallbackResult(int status, int engineStatus, int errorCode, int progress, boolean isStored) {
        this.status = status;
        this.engineStatus = engineStatus;
        this.errorCode = errorCode;
        this.progress = progress;
        this.isStored = isStored;
    }

    /**
     * The result that repeats a device's state.
     *
     * @param info the device
     * @return the result
     */
    public static CallbackResult fromUpgradeInfo(AllSceneUpgradeInfo info) {
        CallbackResult result = new CallbackResult(info.getStatus(), info.getEngineStatus(), info.getErrorCode(),
            info.getProgress(), true);
        result.descInfo = info.getDescInfo();
        return result;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getEngineStatus() {
        return engineStatus;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * What went wrong, as the device's status text shows it (the same text as {@link #setDescInfo}).
     *
     * @param errorMsg the text
     */
    public void setErrorMsg(String errorMsg) {
        this.descInfo = errorMsg;
    }

    public String getDescInfo() {
        return descInfo;
    }

    public void setDescInfo(String descInfo) {
        this.descInfo = descInfo;
    }

    /**
     * The result's code: 1 when it reports a new version (status 20), else 0.
     *
     * @return the code
     */
    public int getResultCode() {
        return status == STATUS_NEW_VERSION ? 1 : 0;
    }

    @Override
    public String toString() {
        return "status:" + status + ",engineStatus:" + engineStatus + ",errorCode:" + errorCode + ",progress:"
            + progress + ",descInfo:" + descInfo + ",stored:" + isStored;
    }
}
