package com.huawei.android.torbenex.c.e.callback.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.allscene.model.AllSceneUpgradeInfo;
import com.huawei.hms.dupdate.model.ExecutePolicy;

import app.remote.upgrade.view.RemoteDeviceFirmwareView;

/**
 * The upgrade action of an all-scene device (an accessory, a full device, a HiLink device), bound to its
 * {@link AllSceneUpgradeInfo}.
 */
public interface UpgradeController {
    /**
     * Binds the action to its device.
     *
     * @param upgradeInfo the device
     */
    void onUpgradeInfoChanged(@NonNull AllSceneUpgradeInfo upgradeInfo);

    void startUpgrade(@NonNull Context context, ExecutePolicy executePolicy);

    void startUpgradeWithListener(@NonNull Context context, ExecutePolicy executePolicy,
        RemoteDeviceFirmwareView remoteDeviceFirmwareView);

    void setProgressListener(ProgressListener listener);

    /**
     * Checks the device for a new version.
     *
     * @param controlListener told the check's control codes
     */
    void setControlListener(@NonNull ControlCodeListener controlListener);

    /**
     * The device's upgrade has not answered in time: tells a callback the device's status.
     *
     * @param resultCallback the callback
     */
    default void onUpgradeTimeout(@NonNull ResultCallback resultCallback) {
        removeCallback(resultCallback);
    }

    /**
     * Whether an upgrade callback is registered.
     *
     * @return true then
     */
    boolean isUpgrading();

    /**
     * Tells a callback the device's current status.
     *
     * @param resultCallback the callback
     */
    void removeCallback(@NonNull ResultCallback resultCallback);

    void addCallback(@NonNull ResultCallback resultCallback);

    void dismissDialog();

    void notifyStatus(@NonNull Context context, int status, @NonNull String deviceId);

    void showDialog(int errorCode, Context context);
}
