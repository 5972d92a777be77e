package com.huawei.hms.dupdateengine.adapter;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * common Adapter base class.
 */
public interface ICommonAdapter {
    /**
     * add night upgrade job.
     *
     * @param id id: job Id assigned
     * @return result - A flag indicating whether the job is correctly added and started or not.
     * True indicates added successfully and False indicates add failed.
     */
    boolean addNightUpgradeJob(int id);

    /**
     * cancel night upgrade job.
     *
     * @param jobID jobID
     * @param isPlayStoreApp isPlayStoreApp
     */
    void cancelNightUpgradeJob(int jobID, boolean isPlayStoreApp);

    /**
     * Check to kill self.
     */
    void checkToKillSelf();

    /**
     * dismissThirdDialog.
     */
    void dismissThirdDialog();

    /**
     * forbid collect userdata.
     *
     * @return flag of whether forbidden
     */
    boolean forbidCollectUserData();

    /**
     * Get the string value of the cota atl version ID.
     *
     * @return cota atl version id
     */
    String getAtlVersionId();

    /**
     * To get the context.
     *
     * @return context: context
     */
    Application getContext();

    /**
     * Get general vendor country.
     *
     * @param isDelta isFullPackageUpgrade
     * @return general vendor country
     */
    String getGeneralVendorCountry(boolean isDelta);

    /**
     * Obtain the timing information of the update window.
     *
     * @return result - timing information of the update window
     */
    StringBuffer getMidNightTimeString();

    /**
     * Get the patch real version.
     *
     * @return patch real version
     */
    String getRealPatchVersion();

    /**
     * Get presence of any scene ui animation.
     *
     * @return allSceneUiAnimation - presence of any scene ui animation
     */
    boolean isAllSceneUiAnimation();

    /**
     * To determine whether the application is in the foreground.
     *
     * @return flag of whether the application is in the foreground
     */
    boolean isApplicationInForeground();

    /**
     * To determine whether is a BL version.
     *
     * @param version - need to check version
     * @return isBlVersionId : true indicates yes.
     */
    boolean isBlBetaReleaseVersion(@NonNull String version);

    /**
     * To determine whether is a cota full package.
     *
     * @return cotaFullPackage : true indicates yes.
     */
    boolean isCotaFullPackage();

    /**
     * To determine whether is a cota lite package.
     *
     * @return cotaLitePackage : true indicates yes.
     */
    boolean isCotaLitePackage();

    /**
     * Check whether has download verify failed.
     *
     * @return a flag value as to whether has download verify failed or not.
     * True is has and False has not.
     */
    boolean isDownloadVerifyFailed();

    /**
     * Check whether is enterprise update.
     *
     * @return boolean
     */
    boolean isEnterpriseUpdate();

    /**
     * start device reboot.
     */
    void reboot();

    /**
     * Send cancel night upgrade message.
     */
    void sendCancelNightUpgradeMessage();

    /**
     * set RTC or wake up alarm.
     *
     * @param triggerAtMills triggerAtMills
     * @param pendingIntent pendingIntent
     */
    void setRTCorWakeupAlarm(long triggerAtMills, @NonNull PendingIntent pendingIntent);

    /**
     * set the top activity.
     *
     * @param activityName -top activity simple name
     * @param isPlayStoreApp - True indicates play store version, otherwise non play store version
     */
    void setTopActivity(String activityName, boolean isPlayStoreApp);

    /**
     * show download remind dialog.
     *
     * @param context context
     * @param releaseSize release size
     * @param costMoneyIcons icons
     * @param checkType checkType
     */
    void showDownloadRemindDialog(@NonNull Context context, long releaseSize, ArrayList<Integer> costMoneyIcons,
            int checkType);

    /**
     * start cota download service.
     *
     * @param context - context
     */
    void startCotaDownloadService(@NonNull Context context);

}
