/*
 * Answers the update engine's questions about this app and device, and carries out its requests:
 * scheduling and cancelling the night job, ending the process, closing dialogs, rebooting, alarms
 * and prompts. Most answers come from the stored config enums, read at each call rather than
 * cached, so they follow changes at once. Job scheduling is done through the strategy adapter that
 * AdapterManager supplies. The night job is given a delay that runs up to the next 02:00.
 * checkToKillSelf ends the process only when isApplicationInForeground and the background task
 * manager both report nothing active.
 */
package com.huawei.android.torbenex;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.format.Formatter;

import com.huawei.android.torbenex.adapter.RebootHelper;
import com.huawei.android.torbenex.util.CommonUtils;
import com.huawei.android.torbenex.util.bgtask.BgTaskManager;
import com.huawei.android.torbenex.util.config.BooleanTypeConfigEnum;
import com.huawei.android.torbenex.util.config.StringTypeConfigEnum;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.adapter.AdapterManager;
import com.huawei.hms.dupdateengine.adapter.ICommonAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * The app's {@link ICommonAdapter}: the engine's view of the app and the device.
 */
public class CommonAdapter implements ICommonAdapter {
    private static final String TAG = "CommonAdapter";

    /**
     * The hour of the night job, on the local clock. It matches the start of the window that
     * getMidNightTimeString returns.
     */
    private static final int NIGHT_HOUR = 2;

    private final Application application;

    public CommonAdapter(Application application) {
        this.application = application;
    }

    /**
     * Schedules the job to run at the next 02:00.
     *
     * @param id the job id
     * @return true if scheduled
     */
    @Override
    public boolean addNightUpgradeJob(int id) {
        // Starts from now in the default time zone. Hour, minute and second are then overwritten;
        // the milliseconds keep their current value.
        Calendar night = Calendar.getInstance();
        night.set(Calendar.HOUR_OF_DAY, NIGHT_HOUR);
        night.set(Calendar.MINUTE, 0);
        night.set(Calendar.SECOND, 0);
        // If 02:00 today is already reached, the job moves to tomorrow. Example: at 14:30 the
        // target becomes 02:00 the next day, an 11.5-hour delay; at 01:00 the delay is one hour.
        if (night.getTimeInMillis() <= System.currentTimeMillis()) {
            night.add(Calendar.DAY_OF_MONTH, 1);
        }
        Bundle bundle = new Bundle();
        // The job gets a minimum latency, not an absolute time. The latency is measured against a
        // fresh reading of the clock.
        bundle.putLong(StrategyAdapter.KEY_MIN_LATENCY, night.getTimeInMillis() - System.currentTimeMillis());
        AdapterManager.getStrategyAdapter().setJob(id, bundle);
        // Success is judged by asking whether a job with this id now exists, not by any result
        // from setJob.
        return AdapterManager.getStrategyAdapter().isJobExists(id);
    }

    @Override
    public void cancelNightUpgradeJob(int jobId, boolean isPlayStoreApp) {
        AdapterManager.getStrategyAdapter().cancelJob(jobId);
    }

    /**
     * Ends the app's process when no screen shows and no background task runs.
     */
    @Override
    public void checkToKillSelf() {
        // Both conditions must hold. While an activity shows or any background task runs, the call
        // does nothing.
        if (!isApplicationInForeground() && !BgTaskManager.getInstance().hasRunningTask()) {
            TorbeNexLog.info(TAG, "nothing runs, end the process");
            Process.killProcess(Process.myPid());
        }
    }

    @Override
    public void dismissThirdDialog() {
        // Asks the system to close its open dialogs, such as the notification shade.
        application.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    public boolean forbidCollectUserData() {
        // Collection is forbidden whenever the stored agree flag reads false.
        return !BooleanTypeConfigEnum.HAS_AGREE_STATEMENT.readValue();
    }

    @Override
    public String getAtlVersionId() {
        return StringTypeConfigEnum.VENDOR_COTA.readValue();
    }

    @Override
    public Application getContext() {
        return application;
    }

    @Override
    public String getGeneralVendorCountry(boolean isDelta) {
        // Joins the vendor and the country code with a slash; vendor "abc" and country "cn" give
        // "abc/cn".
        return StringTypeConfigEnum.VENDOR_COTA.readValue() + "/" + StringTypeConfigEnum.COUNTRY_CODE.readValue();
    }

    @Override
    public StringBuffer getMidNightTimeString() {
        // A new buffer is built on each call, so a caller that edits it changes no one else's
        // copy.
        return new StringBuffer("02:00-05:00");
    }

    @Override
    public String getRealPatchVersion() {
        return Build.VERSION.SECURITY_PATCH;
    }

    @Override
    public boolean isAllSceneUiAnimation() {
        return false;
    }

    @Override
    public boolean isApplicationInForeground() {
        return CommonUtils.isAppForeground();
    }

    @Override
    public boolean isBlBetaReleaseVersion(String version) {
        // Splits the stored list on commas and needs an exact whole-entry match. With the list
        // "a,b", "b" matches, while " b" and "a,b" do not.
        return Arrays.asList(StringTypeConfigEnum.BETA_RELEASED_VERSION_ID_LIST.readValue().split(","))
                .contains(version);
    }

    @Override
    public boolean isCotaFullPackage() {
        // Full only when the COTA flag is set and the lite flag is clear; isCotaLitePackage checks
        // the reverse. If both flags are set, or both are clear, both methods return false.
        return !BooleanTypeConfigEnum.IMAGE_VERIFY_SUCCESS_COTA_LITE.readValue()
                && BooleanTypeConfigEnum.IMAGE_VERIFY_SUCCESS_COTA.readValue();
    }

    @Override
    public boolean isCotaLitePackage() {
        return BooleanTypeConfigEnum.IMAGE_VERIFY_SUCCESS_COTA_LITE.readValue()
                && !BooleanTypeConfigEnum.IMAGE_VERIFY_SUCCESS_COTA.readValue();
    }

    @Override
    public boolean isDownloadVerifyFailed() {
        return CommonUtils.isDownloadVerifyFailed();
    }

    @Override
    public boolean isEnterpriseUpdate() {
        // Any stored enterprise id that is not empty marks the update as an enterprise one.
        return !StringTypeConfigEnum.ENTERPRISE_ID.readValue().isEmpty();
    }

    @Override
    public void reboot() {
        RebootHelper.reboot(application);
    }

    @Override
    public void sendCancelNightUpgradeMessage() {
        application.sendBroadcast(new Intent("com.huawei.android.torbenex.action.CANCEL_NIGHT_UPGRADE")
                .setPackage(application.getPackageName()));
    }

    @Override
    public void setRTCorWakeupAlarm(long triggerAtMills, PendingIntent pendingIntent) {
        // RTC_WAKEUP counts in wall-clock time and wakes the device. AlarmManager.set may be
        // delivered later than asked.
        application.getSystemService(AlarmManager.class).set(AlarmManager.RTC_WAKEUP, triggerAtMills, pendingIntent);
    }

    @Override
    public void setTopActivity(String activityName, boolean isForeground) {
        TorbeNexApplication.getConfig().setActivityForeground(activityName, isForeground);
    }

    @Override
    public void showDownloadRemindDialog(Context context, long releaseSize, ArrayList<Integer> costMoneyIcons,
            int checkType) {
        // An AlertDialog needs an Activity context. With any other context the method only logs
        // and shows nothing.
        if (!(context instanceof Activity)) {
            TorbeNexLog.info(TAG, "showDownloadRemindDialog needs a screen");
            return;
        }
        // The message shows the release size in readable units. The OK button has no listener, so
        // it only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(R.string.core_download_remind_title)
                .setMessage(context.getString(R.string.core_download_remind_message,
                        Formatter.formatFileSize(context, releaseSize)))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void startCotaDownloadService(Context context) {
        // Starts the service by its class name inside this app's own package.
        context.startService(new Intent().setClassName(context,
                "com.huawei.android.cota.biz.impl.service.UpdateCotaParaDownloadService"));
    }
}
