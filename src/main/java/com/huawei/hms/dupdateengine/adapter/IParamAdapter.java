package com.huawei.hms.dupdateengine.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.hms.dupdateengine.constant.ParamDialogConstant;

/**
 * read interface of parameter class.
 */
public interface IParamAdapter {
    /**
     * To determine whether the upgrade network type is allowed.
     *
     * @param netType - network type
     * @return result - False indicates unavailable.
     */
    boolean canUseNetwork(int netType);

    /**
     * cancel all notification.
     *
     * @param context def context
     */
    void cancelAllNotification(@NonNull Context context);

    /**
     * cancel percent notification.
     * @param context def context
     */
    void cancelPercentNotification(Context context);

    /**
     * cancel result notification.
     */
    void cancelResultNotification();

    /**
     * check and init schedule job.
     */
    void checkAndInitScheduleJob();

    /**
     * Handle the action of a push message.
     *
     * @param msg the msg in push message
     */
    void doAsActionPushMsg(@NonNull String msg);

    /**
     * Obtain the specified parameter package storage path.
     *
     * @param paraType - parameter package type
     * @param paraVersion - parameter package version
     * @param paraFlag - parameter package flag
     * @return paraPackageStoragePath
     *   Return null if the local device does not exist.
     */
    String getParaPackageStoragePath(@NonNull String paraType, int paraVersion, int paraFlag);

    /**
     * whether battery sufficient for auto download or not.
     *
     * @return true or false
     */
    boolean isBatterySufficientForAutoDownload();

    /**
     * Check whether the dialog is being displayed.
     *
     * @param dialogType - type of dialog box
     * @return result - Whether the dialog is displayed
     */
    boolean isDialogShowing(@NonNull ParamDialogConstant.DialogType dialogType);

    /**
     * Check parameter type.
     *
     * @param paraType - parameter type
     * @return result - whether it is a parameter type
     */
    boolean isParaType(int paraType);

    /**
     * Register parameter pushToken.
     *
     * @param isRegisterPushToken since register pushtoken failed,not init receiver.
     */
    void registerPushToken(boolean isRegisterPushToken);

    /**
     * Remove the latest push notifications.
     *
     * @param context - context
     */
    void removeParaNotice(@NonNull Object context);

    /**
     * show fail notification.
     *
     * @param context def context
     * @param title title
     * @param content content
     */
    void showFailNotification(@NonNull Context context, String title, String content);

    /**
     * Show download notifications after push parameters.
     *
     * @param context - context
     */
    void showParaNotice(@NonNull Object context);
}
