/*
 * Runs a started service that drives parameter updates. Each start command checks whether the
 * periodic version query is due, handles a few named actions, and otherwise re-arms emergency or
 * regular reminder alarms from the file records stored in the database. Users are asked through a
 * caution dialog, and the dialog's flag decides whether allowing downloads or installs; a
 * settings-entry receiver can raise the same dialog. Query results arrive on
 * UpdateCotaParaHandler, which saves new records and may start a download or show the dialog. A
 * second handler runs a one-second countdown that installs at zero while a partial wake lock is
 * held.
 */
package com.huawei.android.cota.biz.impl.service;

import android.app.AlertDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.huawei.android.cota.biz.SuProxy;
import com.huawei.android.cota.protocol.CotaDownloadProvision;
import com.huawei.android.cota.protocol.XmlManager;
import com.huawei.android.cota.util.CotaConfig;
import com.huawei.android.cota.util.CotaInstallManager;
import com.huawei.android.cota.util.CotaUtils;
import com.huawei.android.torbenex.util.Log;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.ui.activities.RequestPermissionsActivity;
import com.huawei.android.torbenex.util.TorbeNexUtility;

import java.io.IOException;
import java.util.List;

/**
 * Every path of onStartCommand returns START_NOT_STICKY, so the system does not recreate the
 * service after killing it; work resumes only on the next start intent.
 */
public class UpdateCotaParaDownloadService extends Service {

    /**
     * Message code for a countdown tick; the install-wait handler ignores any other code.
     */
    private static final int MSG_INSTALL_WAIT = 101;

    /**
     * Timeout for the countdown wake lock in milliseconds; 20 s covers the 15 one-second ticks
     * plus the final install step, and the lock lapses by itself if nothing releases it.
     */
    private static final long WAKE_LOCK_TIME_OUT = 20000;

    private static final long INTERVAL_MS_INSTALL_WAIT = 1000;

    /**
     * Receives the version-query results started in handleCheckUpdateAlarm and the config results
     * it starts itself in its own case 1.
     */
    private UpdateCotaParaHandler mUpdateCotaParaHandler = new UpdateCotaParaHandler();

    /**
     * Assigned to this service in onStartCommand; the dialog code, both handlers and the
     * downloader read it, so they rely on a start command having run first.
     */
    private Context mContext;

    private EnterSettingsReceiver mEnterSettingsReceiver;

    private IntentFilter intentFilter;

    /**
     * At most one caution dialog is kept: showing a new one dismisses a visible one, and both
     * buttons and onDestroy null this field after dismissing.
     */
    private AlertDialog mUpdateCotaParaCautionDialog = null;

    /**
     * Seconds left in the auto-install countdown; reset to 15 each time a countdown starts and
     * lowered by one per tick.
     */
    private int mInstallWait = 15;

    /**
     * Non-null only while a countdown holds the lock; releaseWakeLock sets it back to null.
     */
    private PowerManager.WakeLock mWakeLock = null;

    private UpdateCotaParaInstallWaitHandler mInstallWaitHandler = new UpdateCotaParaInstallWaitHandler();

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used through start intents only.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("OUC_COTA", "  onCreate");
        // Clears the shared running flag so a value left from an earlier run does not read as an
        // update in progress.
        initUpdateCotaParaDownloadStatus();
        String permission = "huawei.android.permission.ENTER_SETTINGS_BROADCAST";
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.huawei.android.intent.action.ENTER_SETTINGS");
        mEnterSettingsReceiver = new EnterSettingsReceiver();
        intentFilter.addAction("com.huawei.android.intent.action.ENTER_SETTINGS_ABOUT_PHONE");
        // With a permission argument, only broadcasters holding that permission can deliver either
        // action to the receiver.
        registerReceiver(mEnterSettingsReceiver, intentFilter, permission, null);
    }

    public boolean isUpdateCotaParaDownloadRuning() {
        // Reports the shared running flag that the allow button sets and the downloader and query
        // handler clear.
        return CotaConfig.getDefault().getQueryUpdateCotaParaConfig();
    }

    public void initUpdateCotaParaDownloadStatus() {
        CotaConfig.getDefault().setQueryUpdateCotaParaConfig(false);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no action, so nothing is done and the service is not rescheduled.
        if (intent == null) {
            return Service.START_NOT_STICKY;
        }
        super.onStartCommand(intent, flags, startId);
        mContext = this;
        // When the feature is disabled, the service stops at once and does no checks.
        if(CotaConfig.getDefault().isUpdateCotaParaEnabled()){
            if (RequestPermissionsActivity
                    .needRequestPermission(TorbeNexApplication.getInstance())) {
                Log.i("OUC_COTA", "needRequestPermission stopSelf!");
                // Storing -1 makes the next check due at once, since any current time is at least
                // -1. Both reminder alarms are cancelled until permissions are granted.
                CotaConfig.getDefault().setLastCheckUpdateCotaParaTime(-1);
                SuProxy.getInstance().cancelUpdateCotaParaEmergencyAlarm();
                SuProxy.getInstance().cancelUpdateCotaParaRegularAlarm();
                stopSelf();
                return Service.START_NOT_STICKY;
            }
            int updatePriority = CotaUtils.definiteUpdatePriorityForUpdateCotaPara(mContext);
            boolean isUpdateCotaParaAllComplete = CotaUtils
                    .isUpdateCotaParaAllComplete(10);
            String intentAction = intent.getAction();
            long nowTime = System.currentTimeMillis();
            Log.i("OUC_COTA", "onStartCommand updatePriority: " + updatePriority + ";intentAction: "
                    + intentAction + ";nowTime: " + nowTime + ";isUpdateCotaParaAllComplete: "
                    + isUpdateCotaParaAllComplete);
            // The periodic check runs before the action is examined, so even a start carrying one
            // of the named actions may fire a version query.
            handleCheckUpdateAlarm(nowTime);
            // A true result means the action was handled, and reminders are not re-armed for this
            // start.
            if (handleIntentAction(intentAction, isUpdateCotaParaAllComplete)) {
                return Service.START_NOT_STICKY;
            }
            List<XmlManager.UpdateCotaParaNewVersionInfoXML> fileInfos = SuProxy.getInstance()
                    .getFileInfosFromDB(10);
            // No stored records means there is nothing to remind about, so both reminder chains
            // are cancelled.
            if (fileInfos == null || fileInfos.isEmpty()) {
                Log.i("OUC_COTA",
                        "onStartCommand database empty, cancel download and prompt alarm");
                SuProxy.getInstance().cancelUpdateCotaParaEmergencyAlarm();
                SuProxy.getInstance().cancelUpdateCotaParaRegularAlarm();
            } else {
                // True when a stored record is still in its initial, not-yet-downloaded state;
                // both reminder paths use it to decide between prompting and cancelling.
                boolean isDownloadRemind = CotaUtils.isHasStatusInitDownloadState(fileInfos);
                Log.i("OUC_COTA", "onStartCommand isDownloadRemind: "
                        + isDownloadRemind);
                // priority 1 is an emergency upgrade
                if (updatePriority == 1) {
                    handleEmergencyAlarm(nowTime, isDownloadRemind);
                } else {
                    handleRegularPromptAlarm(nowTime,isUpdateCotaParaAllComplete, isDownloadRemind);
                }
            }
        }else {
            Log.i("OUC_COTA", "service end");
            stopSelf();
        }
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.i("OUC_COTA", "onDestroy");
        // The running flag is reset when the service ends, matching the reset in onCreate.
        initUpdateCotaParaDownloadStatus();
        if (mUpdateCotaParaCautionDialog != null) {
            mUpdateCotaParaCautionDialog.dismiss();
            mUpdateCotaParaCautionDialog = null;
        }
        // Pairs with the registration in onCreate; the receiver must not outlive the service.
        unregisterReceiver(mEnterSettingsReceiver);
        super.onDestroy();
    }

    private void showUpdateCotaParaCautionDialog(final int flag) {
        // getIdentifier returns 0 when no such resource exists, in which case the service keeps
        // its default theme.
        int themeId = getResources().getIdentifier(
                "androidhwext:style/Theme.Emui", null, null);
        if (themeId != 0) {
            setTheme(themeId);
        }
        // Replaces any visible dialog so two caution dialogs never stack.
        if (mUpdateCotaParaCautionDialog != null
                && mUpdateCotaParaCautionDialog.isShowing()) {
            mUpdateCotaParaCautionDialog.dismiss();
            mUpdateCotaParaCautionDialog = null;
        }
        Log.i("OUC_COTA", "showUpdateCotaParaCautionDialog-- flag: " + flag);

        // Flags 1, 3 and 6 install the downloaded files now; flags 0, 4 and 7 record a start time
        // and begin a download; any other flag only closes the dialog. In every case the countdown
        // is stopped first, so a pending tick cannot start a second install.
        View.OnClickListener allowClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUpdateCotaParaCautionDialog != null) {
                    mUpdateCotaParaCautionDialog.dismiss();
                    mUpdateCotaParaCautionDialog = null;
                }
                mInstallWaitHandler.removeMessages(MSG_INSTALL_WAIT);
                Log.i("OUC_COTA", "showUpdateCotaParaCautionDialog----restart_upgrade wakeLock.release()");
                releaseWakeLock();
                // Marks the update as running before install or download; the downloader clears
                // the flag again if it cannot start.
                CotaConfig.getDefault().setQueryUpdateCotaParaConfig(true);
                if (flag == 1
                        || flag == 3
                        || flag == 6) {
                    try {
                        CotaInstallManager.installUpdateCotaPara(mContext, 10,
                                -1);
                    } catch (IOException e) {
                        Log.e("OUC_COTA", "enter UpdateCotaPara install processing occurs error "
                                + e.getMessage());
                    }
                } else if (flag == 0 || flag == 4
                        || flag == 7) {
                    Log.i("OUC_COTA", "showUpdateCotaParaCautionDialog-- "
                            + "startSUDownload for IS_UPDATE_COTA_PARA");
                    CotaConfig.getDefault().setUpdateCotaParaDownloadStartTime(
                            System.currentTimeMillis());
                    UpdateCotaParaDownloader srDownloader = new UpdateCotaParaDownloader();
                    srDownloader.downloadUpdateCotaPara();
                }
            }
        };

        // Flags 6 and 7, raised from the about-phone page, schedule nothing. Flag 1, the countdown
        // dialog, restarts the regular chain. Every other flag starts the chain that matches the
        // current priority.
        View.OnClickListener cancelClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUpdateCotaParaCautionDialog != null) {
                    mUpdateCotaParaCautionDialog.dismiss();
                    mUpdateCotaParaCautionDialog = null;
                }
                mInstallWaitHandler.removeMessages(MSG_INSTALL_WAIT);
                Log.i("OUC_COTA", "showUpdateCotaParaCautionDialog----remain_later wakeLock.release()");
                releaseWakeLock();
                if (flag == 6
                        || flag == 7) {
                    Log.i("OUC_COTA", "showUpdateCotaParaCautionDialog nothing to do when" +
                            " enter about phone cancel dialog");
                } else if (flag == 1) {
                    // The regular alarm is cancelled before asking for a first one, and
                    // firstSetRegularPromptAlarm registers it only when the stored regular index
                    // is below 1.
                    SuProxy.getInstance().cancelUpdateCotaParaRegularAlarm();
                    firstSetRegularPromptAlarm();
                } else {
                    firstSetAlarm();
                }
            }
        };

        String dialogMsg = null;
        String btnTxt = null;
        String downloadSize = null;
        // Mode 0 picks hot-update wording and any other value picks cold-update wording in the
        // branches below.
        int updateMode = CotaUtils.definiteUpdateModeForUpdateCotaPara(mContext);
        // update mode 0 is a hot upgrade, otherwise a cold upgrade needing a restart
        if (flag == 0 || flag == 4
                || flag == 7) {
            List<XmlManager.UpdateCotaParaNewVersionInfoXML> fileInfos = SuProxy.getInstance()
                    .getUpdateCotaParaBiz().getFileInfosFromDB(mContext);
            long fileSize = CotaUtils.getAllUpdateCotaParaSize(fileInfos);
            if (updateMode == 0) {
                dialogMsg = mContext.getString(R.string.update_cota_prar_hot_update_dialog_msg);
            } else {
                dialogMsg = mContext.getString(R.string.update_cota_prar_cold_update_dialog_msg_1);
            }
            btnTxt = mContext.getString(R.string.update_cota_prar_dialog_btn_allow);
            downloadSize = getString(R.string.application_update_version_size,
                    Formatter.formatFileSize(mContext, fileSize));
        } else if (flag == 3
                || flag == 6) {
            if (updateMode == 0) {
                dialogMsg = mContext.getString(R.string.update_cota_prar_hot_auto_update_dialog_msg);
                btnTxt = mContext.getString(R.string.update_cota_prar_dialog_btn_allow_install);
            } else {
                dialogMsg = mContext.getString(R.string.update_cota_prar_cold_auto_update_dialog_msg_1);
                btnTxt = mContext.getString(R.string.update_cota_prar_dialog_btn_allow_restart);
            }
        } else if (flag == 1) {
            // The countdown dialog first shows the full 15 seconds; the install-wait handler then
            // rewrites the message on each tick.
            dialogMsg = getResources().getQuantityString(R.plurals.update_cota_prar_cold_update_dialog_msg_2,
                    15, 15);
            btnTxt = mContext.getString(R.string.update_cota_prar_dialog_btn_allow_restart);

        }
        // A flag outside the listed ones leaves the message and button text null when the dialog
        // is built.
        mUpdateCotaParaCautionDialog = CotaUtils.createUpdateCotaParaCautionDialog(mContext,
                allowClickListener, cancelClickListener, dialogMsg, downloadSize, btnTxt);
        // Any pending prompt notification is cancelled before the dialog shows, so the user is not
        // asked twice at once.
        CotaUtils.cancelPromptNotification(mContext);
        mUpdateCotaParaCautionDialog.show();
    }

    /**
     * Only regular-priority updates (priority 0) prompt here. With auto-download, the install
     * dialog appears once everything is complete. Without it, the download dialog appears when a
     * record is still in its initial state and updates are allowed. A topActivity of 2 maps to
     * flags 3 or 4, and 5 maps to 6 or 7. Any other value still sets the shown flag but shows
     * nothing.
     */
    private void enterSettingsShowDialog(Context context, int topActivity) {
        boolean isUpdateCotaParaAutoDownload = CotaUtils.isUpdateCotaParaAutoDownload(context);
        boolean isUpdateCotaParaAllComplete = CotaUtils
                .isUpdateCotaParaAllComplete(10);
        int updatePriority = CotaUtils.definiteUpdatePriorityForUpdateCotaPara(context);
        Log.i("OUC_COTA", "ACTION_ENTER_SETTINGS-- isUpdateCotaParaAutoDownload: "
                + isUpdateCotaParaAutoDownload + ";isUpdateCotaParaAllComplete: "
                + isUpdateCotaParaAllComplete + ";updatePriority: " + updatePriority);
        if (updatePriority == 0) {
            if (isUpdateCotaParaAutoDownload) {
                if (isUpdateCotaParaAllComplete) {
                    // Recording the dialog as shown makes a later main-settings entry return
                    // early, while an about-phone entry needs this flag true to prompt.
                    CotaConfig.getDefault().setIsAlreadyShowDialogEnterSettings(true);
                    if (topActivity == 2) {
                        showUpdateCotaParaCautionDialog(3);
                    } else if (topActivity == 5) {
                        showUpdateCotaParaCautionDialog(6);
                    }
                }
            } else {
                List<XmlManager.UpdateCotaParaNewVersionInfoXML> fileInfos = SuProxy.getInstance()
                        .getFileInfosFromDB(10);
                boolean isShowDialog = CotaUtils.isHasStatusInitDownloadState(fileInfos);
                Log.i("OUC_COTA", "ACTION_ENTER_SETTINGS-- isShowDialog: " + isShowDialog);
                if (isShowDialog) {
                    if(CotaUtils.isAlowUpdateCotaPara(context)){
                        CotaConfig.getDefault().setIsAlreadyShowDialogEnterSettings(true);
                        if (topActivity == 2) {
                            showUpdateCotaParaCautionDialog(4);
                        } else if (topActivity == 5) {
                            showUpdateCotaParaCautionDialog(7);
                        }
                    }
                }
            }
        }
    }

    /**
     * The check is due when now has reached the stored time, or when the stored time lies more
     * than the download interval ahead. Example with an interval of 5,000: stored 10,000 and now
     * 9,000 gives 1,000, which is within the interval and not yet reached, so it waits. Stored
     * 20,000 gives 11,000, which exceeds the interval, so it runs at once.
     */
    private void handleCheckUpdateAlarm(long nowTime) {
        long lastCheckUpdateCotaParaTime = CotaConfig.getDefault()
                .getLastCheckUpdateCotaParaTime();
        Log.i("OUC_COTA", "lastCheckUpdateCotaParaTime: " + lastCheckUpdateCotaParaTime);
        if ((lastCheckUpdateCotaParaTime - nowTime) > SuProxy.getInstance()
                .getIntervalDownloadTime() || nowTime >= lastCheckUpdateCotaParaTime) {
            CotaUtils.chooseURL();
            // The next periodic alarm is registered before the permission and provisioning tests,
            // so the schedule continues even when the query itself is skipped.
            SuProxy.getInstance().setUpdateCotaParaNextAlarm();
            // The setting defaults to 0 here, so a device that has not finished setup never starts
            // the query.
            int provisoned = Settings.Global.getInt(mContext.getContentResolver(),
                    Settings.Global.DEVICE_PROVISIONED, 0);
            Log.i("OUC_COTA", "handleCheckUpdateAlarm provisoned: " + provisoned);
            if (CotaUtils.isAlowUpdateCotaPara(mContext) && provisoned == 1) {
                SuProxy.getInstance().startQueryUpdateCotaParaConfig(
                        mUpdateCotaParaHandler, true, false);
            }
        } else {
            Log.i("OUC_COTA", "the timing period is not reached");
        }
    }

    /**
     * Empty or unknown actions return false, so onStartCommand goes on to the reminder logic. The
     * three recognised actions return true whether or not their work succeeded.
     */
    private boolean handleIntentAction(String intentAction, boolean isUpdateCotaParaAllComplete) {
        if (TextUtils.isEmpty(intentAction)) {
            return false;
        } else if ("huawei.android.intent.action.DOWNLOAD_MORE_THAN_ONE_MINUTE".equals(intentAction)) {
            // Starts the 15-second auto-install countdown dialog with its wake lock.
            updateCotaParaAutoInstallCountDown(mContext);
            return true;
        } else if ("huawei.android.intent.action.NOTIFY_RESTART".equals(intentAction)) {
            // The install runs only when every file is complete; otherwise the action is consumed
            // and nothing happens.
            if (isUpdateCotaParaAllComplete) {
                try {
                    CotaInstallManager.installUpdateCotaPara(mContext,
                            10, -1);
                } catch (IOException e) {
                    Log.e("OUC_COTA", "enter UpdateCotaPara install processing occurs error "
                            + e.getMessage());
                }
            }
            return true;
        } else if ("huawei.android.intent.action.NOTIFY_UPDATE".equals(intentAction)) {
            CotaConfig.getDefault().setUpdateCotaParaDownloadStartTime(System.currentTimeMillis());
            UpdateCotaParaDownloader srDownloader = new UpdateCotaParaDownloader();
            srDownloader.downloadUpdateCotaPara();
            return true;
        }
        return false;
    }

    /**
     * After the stored time passes, indexes 1 and 2 advance and register the next alarm with the
     * new index, so 2 becomes 3. Index 3 keeps re-registering with 3, so reminders repeat at the
     * last step. Index 0 or any other value registers nothing.
     */
    private void handleEmergencyAlarm(long nowTime, boolean isDownloadRemind) {
        long lastUpdateCotaParaDownloadRemindTime = CotaConfig.getDefault()
                .getLastUpdateCotaParaEmergencyRemindTime();
        // Before the stored remind time, the method returns without touching alarms or showing a
        // dialog.
        if (nowTime < lastUpdateCotaParaDownloadRemindTime) {
            Log.i("OUC_COTA", "download time not arrive, "
                    + "lastUpdateCotaParaDownloadRemindTime: "
                    + lastUpdateCotaParaDownloadRemindTime);
            return;
        } else {
            int downloadRemindIndex = CotaConfig.getDefault().getEmergencyRemindIndex();
            Log.i("OUC_COTA","handleEmergencyAlarm downloadRemindIndex: " + downloadRemindIndex );
            if (downloadRemindIndex == 3) {
                Log.d("OUC_COTA",
                        "handleEmergencyAlarm when remind 3 times");
                SuProxy.getInstance().setUpdateCotaParaNextEmergencyAlarm(3);
            } else if (downloadRemindIndex > 0 && downloadRemindIndex < 3) {
                downloadRemindIndex++;
                Log.d("OUC_COTA", "handleEmergencyAlarm regist next alarm when within 3 times");
                SuProxy.getInstance().setUpdateCotaParaNextEmergencyAlarm(downloadRemindIndex);
            }
        }
        // The dialog shows only when a record awaits download, updates are allowed and no call is
        // in progress. When no record awaits download, the emergency chain is cancelled.
        if (isDownloadRemind) {
            if (CotaUtils.isAlowUpdateCotaPara(mContext)) {
                if (CotaUtils.isNotCalling(mContext)) {
                    showUpdateCotaParaCautionDialog(0);
                }
            }
        } else {
            Log.d("OUC_COTA", "handleEmergencyAlarm start download remind not STATUS_INIT and "
                    + "EMERGENCY_UPGRADE, cancel download alarm");
            SuProxy.getInstance().cancelUpdateCotaParaEmergencyAlarm();
        }
    }

    /**
     * After the stored time passes, indexes 1 to 4 advance and register the next alarm, so 4
     * becomes 5. A stored 5 is reset to 0 with no new alarm, which ends the chain until
     * firstSetRegularPromptAlarm restarts it at 1.
     */
    private void handleRegularPromptAlarm(long nowTime, boolean isUpdateCotaParaAllComplete,
            boolean isDownloadRemind) {
        long lastUpdateCotaParaPromptRemindTime = CotaConfig.getDefault()
                .getLastUpdateCotaParaRegularPromptTime();
        if (nowTime < lastUpdateCotaParaPromptRemindTime) {
            Log.i("OUC_COTA", "prompt time not arrive, "
                    + "lastUpdateCotaParaPromptRemindTime: "
                    + lastUpdateCotaParaPromptRemindTime);
            return;
        } else {
            int promptRemindIndex = CotaConfig.getDefault().getRegularPromptIndex();
            Log.i("OUC_COTA", "handleRegularPromptAlarm promptRemindIndex: " + promptRemindIndex );
            if (promptRemindIndex == 5) {
                Log.d("OUC_COTA",
                        "handleRegularPromptAlarm when remind 5 times, init it");
                CotaConfig.getDefault().setRegularPromptIndex(0);
            } else if (promptRemindIndex > 0 && promptRemindIndex < 5) {
                promptRemindIndex++;
                Log.d("OUC_COTA", "handleRegularPromptAlarm regist next alarm when within 3 times");
                SuProxy.getInstance().setUpdateCotaParaNextRegularAlarm(promptRemindIndex);
            }
        }
        // The index update above still happens while the dialog is up; only the notification is
        // skipped.
        if (mUpdateCotaParaCautionDialog != null && mUpdateCotaParaCautionDialog.isShowing()) {
            Log.i("OUC_COTA", "handleRegularPromptAlarm mUpdateCotaParaCautionDialog"
                    + " is showing, not need show notify");
            return;
        }
        int updateMode = CotaUtils.definiteUpdateModeForUpdateCotaPara(mContext);
        // A complete download leads to an install prompt. Otherwise a download prompt appears only
        // when a record is still in its initial state.
        if (isUpdateCotaParaAllComplete) {
            // download status 5 marks files whose verification succeeded
            List<XmlManager.UpdateCotaParaNewVersionInfoXML> verifySuccFileInfos = SuProxy.getInstance()
                    .getFileInfosByDownloadStatusFromDB(10,
                            5);
            // With nothing verified there is nothing to install, so the regular chain is cancelled
            // instead of prompting.
            if (verifySuccFileInfos == null || verifySuccFileInfos.isEmpty()) {
                Log.i("OUC_COTA", "SuReceiver-- handleRegularPromptAlarm updateErrorByNoVerifySucc");
                SuProxy.getInstance().cancelUpdateCotaParaRegularAlarm();
            } else {
                String message;
                if (updateMode == 0) {
                    message = mContext.getString
                            (R.string.update_cota_para_hot_prompt_auto_download_message);
                } else {
                    message = mContext.getString(
                            R.string.update_cota_para_cold_prompt_auto_download_message);
                }
                CotaUtils.showHeadsUpNotification(
                        2130847538, mContext
                                .getString(R.string.update_cota_para_prompt_auto_download_title),
                        message, mContext, null, "update_cota_para_prompt_auto_download");
            }
        } else {
            if (isDownloadRemind) {
                String message;
                if (updateMode == 0) {
                    message = mContext.getString(
                            R.string.update_cota_para_hot_prompt_not_auto_download_message);
                } else {
                    message = mContext.getString(
                            R.string.update_cota_para_cold_prompt_not_auto_download_message);
                }
                // The prompt is only shown while updates are allowed. The regular chain stays
                // armed either way.
                if(CotaUtils.isAlowUpdateCotaPara(mContext)){
                    CotaUtils.showHeadsUpNotification(2130847538,
                            mContext.getString(R.string.update_cota_para_prompt_not_auto_download_title),
                            message, mContext, null, "update_cota_para_prompt_not_auto_download");
                }
            } else {
                Log.d("OUC_COTA", "handleRegularPromptAlarm start download remind not STATUS_INIT"
                        + " and REGULAR_UPGRADE, cancel prompt alarm");
                SuProxy.getInstance().cancelUpdateCotaParaRegularAlarm();
            }
        }
    }

    /**
     * Priority 0 starts the regular chain and any other priority starts the emergency chain, each
     * only when it is not already running.
     */
    private void firstSetAlarm() {
        int updatePriority = CotaUtils.definiteUpdatePriorityForUpdateCotaPara(mContext);
        Log.i("OUC_COTA", "showUpdateCotaParaCautionDialog-- "
                + "cancel startSUDownload updatePriority: "
                + updatePriority);
        if (updatePriority == 0) {
            firstSetRegularPromptAlarm();
        } else {
            firstSetEmergencyAlarm();
        }
    }

    private void firstSetRegularPromptAlarm() {
        int promptRemindIndex = CotaConfig.getDefault().getRegularPromptIndex();
        // An index below 1 means no chain is running, so it starts at 1. A running chain, such as
        // one at index 3, is left as it is.
        if (promptRemindIndex < 1) {
            SuProxy.getInstance().setUpdateCotaParaNextRegularAlarm(1);
        }
    }

    private void firstSetEmergencyAlarm() {
        int downloadRemindIndex = CotaConfig.getDefault().getEmergencyRemindIndex();
        // Same rule as the regular chain: the emergency chain is started at 1 only when its stored
        // index is below 1.
        if (downloadRemindIndex < 1) {
            SuProxy.getInstance().setUpdateCotaParaNextEmergencyAlarm(1);
        }
    }

    /**
     * The first tick is sent at once, not delayed, so the dialog shows 15 immediately. Ticks
     * follow each second, and the install runs on the tick after the count reaches 0, about 15
     * seconds in. The dialog is passed as the message object so each tick edits that dialog's
     * text.
     */
    private void updateCotaParaAutoInstallCountDown(Context context) {
        Log.i("OUC_COTA", "updateCotaParaAutoInstallCountDown mInstallWait: "
                + mInstallWait);
        showUpdateCotaParaCautionDialog(1);
        // The timer and wake lock start only when a dialog exists.
        if (mUpdateCotaParaCautionDialog != null) {
            mInstallWait = 15;
            Message msg = Message.obtain(mInstallWaitHandler, MSG_INSTALL_WAIT,
                    mUpdateCotaParaCautionDialog);
            msg.sendToTarget();

            Log.i("OUC_COTA", "updateCotaParaAutoInstallCountDown start acquire wackLock");
            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "OUC_COTA");
            // The timed acquire lets the lock lapse after 20 s even if neither a button nor the
            // countdown end releases it.
            mWakeLock.acquire(WAKE_LOCK_TIME_OUT);
        }
    }

    /**
     * Called from both buttons and from the countdown end; the null check keeps a second call from
     * releasing a lock that is already gone.
     */
    private void releaseWakeLock() {
        if (mWakeLock != null) {
            Log.i("OUC_COTA", "releaseWakeLock----wakeLock.release()");
            mWakeLock.release();
            mWakeLock = null; // mark the lock has been released
        } else {
            Log.e("OUC_COTA", "releaseWakeLock----wakeLock is null");
        }
    }

    /**
     * A main-settings entry prompts only if no dialog has been shown for the current config, while
     * an about-phone entry prompts only if one already has. Both read the persisted flag, which
     * the config handler resets to false after each successful pull.
     */
    public class EnterSettingsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("OUC_COTA", "EnterSettingsReceiver, action is:" + action);
            // A broadcast without an action cannot match either branch, so it is ignored.
            if (action == null) {
                return;
            }
            boolean isEnterSettingsShowDialog = CotaConfig.getDefault()
                    .getIsAlreadyShowDialogEnterSettings();
            Log.i("OUC_COTA", "ACTION_ENTER_SETTINGS-- "
                    + "mIsEnterSettingsShowDialog: " + isEnterSettingsShowDialog);
            if ("com.huawei.android.intent.action.ENTER_SETTINGS".equals(action)) {
                if (isEnterSettingsShowDialog) {
                    return;
                }
                enterSettingsShowDialog(context, 2);
            } else if ("com.huawei.android.intent.action.ENTER_SETTINGS_ABOUT_PHONE".equals(action)) {
                if (!isEnterSettingsShowDialog) {
                    return;
                }
                enterSettingsShowDialog(context, 5);
            }
        }
    }

    /**
     * Reads the stored records once, on construction. Callers create a new instance for each
     * download request, so each one sees the latest records.
     */
    private class UpdateCotaParaDownloader {

        private List<XmlManager.UpdateCotaParaNewVersionInfoXML> fileInfos = null;

        public UpdateCotaParaDownloader() {
            initFileInfo();
        }

        private void initFileInfo() {
            fileInfos = SuProxy.getInstance().getUpdateCotaParaBiz()
                    .getFileInfosFromDB(mContext);
            Log.i("OUC_COTA",
                    "UpdateCotaParaDownloader-- initFileInfo() "
                            + "get UpdateCotaPara new version from DB"
            );
        }

        /**
         * Fails when the summed size is 0 or free space is too small for it; either way the
         * download is not started.
         */
        private boolean prepareBeforeUpdateCotaParaDownload(Context mContext,
                List<XmlManager.UpdateCotaParaNewVersionInfoXML> fileInfos) {
            long byteSize = CotaUtils.getAllUpdateCotaParaSize(fileInfos);
            if (byteSize == 0) {
                Log.i("OUC_COTA",
                        "UpdateCotaParaDownloader"
                                + "-- prepareBeforeUpdateCotaParaDownload() byteSize is 0");
                return false;
            }
            boolean enoughSpace = TorbeNexUtility.isSpaceEnoughToUpdateForCota(byteSize);
            if (!enoughSpace) {
                Log.i("OUC_COTA", "UpdateCotaParaDownloader"
                        + "-- prepareBeforeUpdateCotaParaDownload() not enough space");
                return false;
            }
            return true;
        }

        private void downloadUpdateCotaPara() {
            // An unfinished earlier run blocks a new one, and the running flag is cleared so the
            // service no longer reads as busy.
            if (SuProxy.getInstance().isSuUndoneLastTime(10)) {
                Log.i("OUC_COTA", "UpdateCotaParaDownloader"
                        + "--downloadUpdateCotaPara() IS_UPDATE_COTA_PARA is undone last time");
                CotaConfig.getDefault().setQueryUpdateCotaParaConfig(false);
                return;
            }
            if (CotaUtils.isAlowUpdateCotaPara(mContext)) {
                if (prepareBeforeUpdateCotaParaDownload(mContext, fileInfos)) {
                    SuProxy.getInstance().startSUDownload(10);
                } else {
                    // A failed size or space check clears the running flag that the allow button
                    // set.
                    CotaConfig.getDefault().setQueryUpdateCotaParaConfig(false);
                    Log.i("OUC_COTA", "UpdateCotaParaDownloader"
                            + "--downloadUpdateCotaPara() not enough space");
                }
            } else {
                // When updates are not allowed now, a reminder chain is started instead, so the
                // user is asked again later.
                firstSetAlarm();
                Log.i("OUC_COTA", "UpdateCotaParaDownloader"
                        + "--downloadUpdateCotaPara() isAlowUpdateCotaPara is false");
            }
        }
    }

    /**
     * Message codes 0 and 2 are failures and are only logged. Code 1 fetches the config for the
     * new version, and code 3 saves the pulled data and acts on it. Any code that does not reach a
     * usable result leaves the result false.
     */
    private class UpdateCotaParaHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            boolean updateCotaParaResult = false;
            switch (msg.what) {
                case 0:
                    Log.i("OUC_COTA", "UpdateCotaParaHandler--check new version failed");
                    break;
                case 1:
                    Log.i("OUC_COTA", "UpdateCotaParaHandler-- New version available");
                    List<XmlManager.UpdateCotaParaNewVersionInfoXML> updateCotaParaNewVersionInfoXMLs = CotaDownloadProvision
                            .getUpdateCotaParaNewVersionInfos();
                    if (updateCotaParaNewVersionInfoXMLs != null
                            && !updateCotaParaNewVersionInfoXMLs.isEmpty()) {
                        updateCotaParaResult = true;
                        // Passes this same handler on, so the config stage reports back here.
                        SuProxy.getInstance().startGetUpdateCotaParaConfig(
                                10, updateCotaParaNewVersionInfoXMLs,
                                mUpdateCotaParaHandler, true, true);
                    } else {
                        Log.i("OUC_COTA", "UpdateCotaParaHandler--"
                                + " updateCotaParaNewVersionInfoXMLs is null, not get"
                                + " New version available");
                    }
                    break;
                case 3:
                    List<XmlManager.UpdateCotaParaNewVersionInfoXML> mUpdateCotaParaDataList = SuProxy.getInstance()
                            .getUpdateCotaParaViewData(10, true);
                    if (mUpdateCotaParaDataList != null && mUpdateCotaParaDataList.size() > 0) {
                        // Stored cloud records for this type are cleared before the new list is
                        // saved.
                        SuProxy.getInstance().clearAllCloudDownloadInfo(mContext,
                                10);
                        SuProxy.getInstance().saveUpdateCotaParaDataToDB(
                                10, mUpdateCotaParaDataList);
                        updateCotaParaResult = true;
                        // Resetting the shown flag lets the next main-settings entry prompt again
                        // for the new config.
                        CotaConfig.getDefault().setIsAlreadyShowDialogEnterSettings(false);
                        int updatePriority = CotaUtils.definiteUpdatePriorityForUpdateCotaPara
                                (mContext);
                        boolean isUpdateCotaParaAutoDownload = CotaUtils
                                .isUpdateCotaParaAutoDownload(mContext);
                        Log.i("OUC_COTA", "UpdateCotaParaHandler-- PULL_CONFIG_SUCCESS, "
                                + "isUpdateCotaParaAutoDownload: "
                                + isUpdateCotaParaAutoDownload + ";updatePriority: "
                                + updatePriority);
                        // Regular priority either downloads at once in auto-download mode or waits
                        // for a settings entry. Other priorities ask right away when updates are
                        // allowed and no call is active, and otherwise start the emergency chain.
                        if (updatePriority == 0) {
                            if (isUpdateCotaParaAutoDownload) {
                                UpdateCotaParaDownloader srDownloader = new UpdateCotaParaDownloader();
                                srDownloader.downloadUpdateCotaPara();
                            } else {
                                Log.d("OUC_COTA", "PULL_CONFIG_SUCCESS, REGULAR_UPGRADE when"
                                        + " enter settings to prompt");
                            }
                        } else {
                            if (CotaUtils.isAlowUpdateCotaPara(mContext)
                                    && CotaUtils.isNotCalling(mContext)) {
                                showUpdateCotaParaCautionDialog(0);
                            } else {
                                firstSetEmergencyAlarm();
                                Log.i("OUC_COTA", "PULL_CONFIG_SUCCESS--"
                                        + "EMERGENCY_UPGRADE isAlowUpdateCotaPara is false");
                            }
                        }
                    } else {
                        Log.e("OUC_COTA",
                                "PULL_CONFIG_SUCCESS, but mUpdateCotaParaDataList is null");
                    }
                    break;
                case 2:
                    Log.i("OUC_COTA", "UpdateCotaParaHandler-- Failed to pull Config.xml");
                    break;
                default:
                    Log.i("OUC_COTA", "UpdateCotaParaHandler-- default,msg.what=" + msg.what);
                    break;
            }
            // The flag is only ever lowered here: a true flag becomes false when this message
            // failed and stays true on success, and a false flag is left alone.
            if (CotaConfig.getDefault().getQueryUpdateCotaParaConfig()) {
                CotaConfig.getDefault().setQueryUpdateCotaParaConfig(updateCotaParaResult);
            }
        }
    }

    /**
     * Each tick first checks for a call. During a call, the countdown is abandoned: the dialog
     * closes, the lock is released and the regular chain starts instead of installing.
     */
    private class UpdateCotaParaInstallWaitHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INSTALL_WAIT: {
                    Log.i("OUC_COTA", "UpdateCotaParaInstallWaitHandler mInstallWait: "
                                    + mInstallWait);
                    // The dialog passed when the countdown started; it is null-checked before each
                    // use.
                    AlertDialog installDialog = (AlertDialog) msg.obj;
                    if(CotaUtils.isNotCalling(mContext)){
                        if (mInstallWait > 0) {

                            if (installDialog != null) {
                                String text = getResources().getQuantityString(
                                        R.plurals.update_cota_prar_cold_update_dialog_msg_2,
                                        mInstallWait, mInstallWait);
                                TextView textView = installDialog.findViewById(R.id.message);
                                textView.setText(Html.fromHtml(text));
                            }

                            // The count drops after the text is shown, so 15 displays first and 1
                            // last before the install tick.
                            mInstallWait--;
                            // A fresh message is obtained for the re-post because the incoming one
                            // is recycled once handling returns.
                            sendMessageDelayed(
                                    Message.obtain(msg.getTarget(), msg.what, msg.obj),
                                    INTERVAL_MS_INSTALL_WAIT);
                        } else {
                            if (installDialog != null) {
                                installDialog.dismiss();
                            }
                            Log.i("OUC_COTA", "UpdateCotaParaInstallWaitHandler--"
                                    + " count over wakeLock.release()");
                            // The lock is released before installing, so it is not held through
                            // the install step.
                            releaseWakeLock();
                            try {
                                CotaInstallManager.installUpdateCotaPara(
                                        mContext, 10, -1);
                            } catch (IOException e) {
                                Log.e("OUC_COTA",
                                        "enter UpdateCotaPara install processing occurs error "
                                                + e.getMessage());
                            }
                        }
                    } else {
                        if (installDialog != null) {
                            installDialog.dismiss();
                        }
                        Log.i("OUC_COTA", "UpdateCotaParaInstallWaitHandler--"
                                + " call state not valid wakeLock.release()");
                        releaseWakeLock();
                        // The regular chain starts only if it is not already running, so the user
                        // is reminded later.
                        firstSetRegularPromptAlarm();
                    }
                }
                break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
