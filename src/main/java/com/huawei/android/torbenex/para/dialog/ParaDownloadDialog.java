/*
 * Shows the parameter update reminder. show reads the active notice to pick a dialog type and an
 * update kind. If either is unusable, it cancels the remind alarm and stops. Otherwise it shows
 * the dialog at once when the launcher is on top, or queues it and sets a flag that showFromAms
 * later consumes. createBuilder reads the fields show sets (context, dialogType,
 * paraDownloadType), so it must run after them. ButtonClickListener reports each click; for the
 * agreeing button it also resets reminder counters and dispatches an install or a download.
 */
package com.huawei.android.torbenex.para.dialog;

import ui.dialog.DialogFactory;
import ui.dialog.OucDialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import app.recovery.version.ToastUtils;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.para.alarm.AlarmScheduler;
import com.huawei.android.torbenex.para.helper.ParaHelper;
import com.huawei.android.torbenex.para.helper.ParaHelper2;
import com.huawei.android.torbenex.para.helper.ParaSettings;
import com.huawei.android.torbenex.para.helper.RemindHelper;
import com.huawei.android.torbenex.para.notice.NoticeManager;
import com.huawei.android.torbenex.para.notice.NoticeStrategy;
import com.huawei.android.torbenex.util.launcher.LauncherDialogQueue;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.android.torbenex.util.DialogReportUtils;
import com.huawei.android.torbenex.util.UpgradeRemindManager;
import com.huawei.hms.dupdateengine.constant.LauncherDialogType;
import com.huawei.hms.dupdateengine.constant.ParamDialogConstant;
import com.huawei.hms.dupdateengine.network.NetworkUtils;

public class ParaDownloadDialog extends BaseParaDialog {
    /**
     * Set by show and read by addCheckbox to get the layout inflater.
     */
    private Context context;
    /**
     * Progress value of the active notice, written by getDialogType. show checks it with
     * isLegalParaType before createBuilder derives the message title from it.
     */
    private int paraDownloadType;
    private ParamDialogConstant.ParaDialogType dialogType = null;

    private void addCheckbox(OucDialog.Builder builder) {
        // The checkbox is skipped when silent update is already enabled, or when there is no
        // builder or context.
        if (builder == null || context == null || ParaHelper.isSilentUpdateEnabled()) {
            return;
        }
        Object service = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (service instanceof LayoutInflater) {
            LayoutInflater layoutInflater = (LayoutInflater) service;
            View checkBoxView = layoutInflater.inflate(R.layout.para_dialog_checkbox_download, null);
            if (checkBoxView == null) {
                return;
            }
            CheckBox checkBox = checkBoxView.findViewById(R.id.auto_download_checkbox);
            if (checkBox == null) {
                return;
            }
            checkBox.setChecked(false);
            // Each toggle writes the silent install setting, notifies the auto-update switch
            // handler and reports the click.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                ParaHelper.setSilentInstall(isChecked);
                ParaHelper2.onAutoUpdateSwitchChanged(isChecked);
                DialogReportUtils.reportCheckboxClick(TorbeNexApplication.getInstance(), 1);
            });
            builder.setContentView(checkBoxView);
        } else {
            TorbeNexLog.info("PARA_OUC", "inflater is null");
        }
    }

    /**
     * A notice that needs confirmation resolves with false, and a silent one with true. Any other
     * notice leaves the type null, which makes show cancel the alarm and return. paraDownloadType
     * is taken from any non-null notice, even when the type stays null.
     */
    private ParamDialogConstant.ParaDialogType getDialogType() {
        NoticeStrategy notice = new NoticeManager().getActiveNotice();
        ParamDialogConstant.ParaDialogType type = null;
        if (notice != null) {
            if (notice.needsConfirm()) {
                type = DialogTypeResolver.getParaDialogType(false);
            } else if (notice.isSilent()) {
                type = DialogTypeResolver.getParaDialogType(true);
            } else {
                TorbeNexLog.info("PARA_OUC", "notice is not download or install type");
            }
            paraDownloadType = notice.getProgress();
        }
        return type;
    }

    @Override
    OucDialog.Builder createBuilder(Context context) {
        // dialogType is non-null here, because show returns early before reaching showDialog when
        // it is null.
        OucDialog.Builder builder = DialogFactory.createBuilder(context, dialogType.getDialogType());
        builder.setMessage(ParaHelper.getParaTypeUpdateTitle(paraDownloadType));
        addCheckbox(builder);
        // The neutral button is the agreeing one (agreed = true) and the positive button the
        // declining one; the negative button gets no listener.
        builder.setCancelable(false)
            .setNeutralButton(new ButtonClickListener(dialogType, true))
            .setNegativeButton(null)
            .setPositiveButton(new ButtonClickListener(dialogType, false));
        return builder;
    }

    @Override
    public void show(Context context) {
        this.context = context;
        dialogType = getDialogType();
        if (dialogType == null) {
            TorbeNexLog.info("PARA_OUC", "type is null");
            AlarmScheduler.getInstance().cancelAlarmForAction("com.huawei.android.torbenex.action.ACTION_REMIND_ALARM");
            return;
        }
        if (!ParaHelper.isLegalParaType(paraDownloadType)) {
            TorbeNexLog.info("PARA_OUC", "paraDownloadType is illegal");
            AlarmScheduler.getInstance().cancelAlarmForAction("com.huawei.android.torbenex.action.ACTION_REMIND_ALARM");
            return;
        }
        // The remind alarm is registered only when silent update is off; the two early returns
        // above cancel it instead.
        if (!ParaHelper.isSilentUpdateEnabled()) {
            AlarmScheduler.getInstance().registerAlarm("com.huawei.android.torbenex.action.ACTION_REMIND_ALARM");
        }
        int remindType = dialogType.getRemindType();
        boolean isLauncherTop = UpgradeRemindManager.isLauncherTopApp(context);
        TorbeNexLog.info("PARA_OUC", "show isLauncherTopApp:" + isLauncherTop + ", type:" + dialogType + ", remindType:" + remindType);
        // When the launcher is not on top, the dialog is queued and the flag tells showFromAms to
        // run show again later.
        if (isLauncherTop) {
            RemindHelper.checkPushRemind();
            OucDialog dialog = showDialog(context);
            if (dialog != null) {
                dialog.show();
            }
        } else {
            new LauncherDialogQueue().enqueue(LauncherDialogType.PARA);
            ParaSettings.getInstance().setShouldRemindLauncher(true);
        }
    }

    @Override
    public void showFromAms() {
        // The flag is cleared before show runs. If the launcher is still not on top, show queues
        // the dialog and sets the flag again.
        boolean shouldRemind = ParaSettings.getInstance().shouldRemindLauncher();
        TorbeNexLog.info("PARA_OUC", "showFromAms isShouldRemind:" + shouldRemind);
        if (shouldRemind) {
            ParaSettings.getInstance().setShouldRemindLauncher(false);
            show(TorbeNexApplication.getInstance());
        }
    }

    /**
     * One instance per button; agreed decides whether a click acts or is only reported.
     */
    static class ButtonClickListener implements OucDialog.ButtonClickListener {
        private int dialogType;
        private int remindType;
        private boolean agreed;

        ButtonClickListener(ParamDialogConstant.ParaDialogType type, boolean agreed) {
            this.remindType = type.getRemindType();
            this.agreed = agreed;
            dialogType = type.getDialogType();
        }

        private void retryNetwork() {
            if (NetworkUtils.isNetworkAvailable()) {
                new NoticeManager().dispatchDownload(false, false);
            } else {
                ToastUtils.showToastResource(
                    TorbeNexApplication.getInstance(), R.string.error_not_connection_toast, 0);
            }
        }

        private void startDownload() {
            ParaSettings.getInstance().setManual(true);
            new NoticeManager().dispatchInstall(false);
        }

        @Override
        public void onClick(OucDialog dialog, int which) {
            if (agreed) {
                TorbeNexLog.info("PARA_OUC", "click type: " + remindType);
                // Agreeing resets the remind count to 0 and stamps the check time with the current
                // milliseconds.
                ParaSettings.getInstance().setHadRemindTimes(0);
                ParaSettings.getInstance().setLastCheckedTime(System.currentTimeMillis());
                // remindType 2 marks the update as manual and dispatches an install. Any other
                // value dispatches a download if the network is up, or shows a no-connection
                // toast.
                if (remindType == 2) {
                    startDownload();
                } else {
                    retryNetwork();
                }
                // Reports 1 for the agreeing button and 0 for the declining one, each with the
                // dialog's factory type.
                DialogReportUtils.reportDialogClick(TorbeNexApplication.getInstance(), dialogType, 1);
            } else {
                DialogReportUtils.reportDialogClick(TorbeNexApplication.getInstance(), dialogType, 0);
            }
        }
    }
}
