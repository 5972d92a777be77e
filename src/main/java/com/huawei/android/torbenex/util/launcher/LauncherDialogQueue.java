package com.huawei.android.torbenex.util.launcher;

import android.content.Context;

import com.huawei.android.torbenex.para.dialog.BaseParaDialog;
import com.huawei.android.torbenex.para.dialog.ParaDownloadDialog;
import com.huawei.android.torbenex.para.dialog.PushPrivacyDialog;
import com.huawei.android.torbenex.para.dialog.PushRemindDialog;
import com.huawei.android.torbenex.util.UpgradeRemindManager;
import com.huawei.android.torbenex.util.config.StringTypeConfigEnum;
import com.huawei.hms.dupdateengine.constant.LauncherDialogType;

import java.util.Map;
import java.util.function.Supplier;

/**
 * The dialogs waiting to be shown over the launcher, kept by name in the config value LAUNCHER_DIALOG_QUEUE.
 */
public class LauncherDialogQueue {
    private static final String SEPARATOR = ",";

    // The dialogs that show over the launcher through their showFromAms(); the other types wait on.
    private static final Map<String, Supplier<BaseParaDialog>> AMS_DIALOGS = Map.of(
            LauncherDialogType.PARA.name(), ParaDownloadDialog::new,
            LauncherDialogType.PARA_PUSH.name(), PushPrivacyDialog::new,
            LauncherDialogType.PUSH_REMIND.name(), PushRemindDialog::new);

    /**
     * Adds a dialog to the queue unless it waits already.
     *
     * @param type the dialog type (a LauncherDialogType)
     */
    public synchronized void enqueue(Enum<?> type) {
        String queue = StringTypeConfigEnum.LAUNCHER_DIALOG_QUEUE.readValue();
        String current = queue == null ? "" : queue;
        if (!(SEPARATOR + current + SEPARATOR).contains(SEPARATOR + type.name() + SEPARATOR)) {
            StringTypeConfigEnum.LAUNCHER_DIALOG_QUEUE.writeValue(
                    current.isEmpty() ? type.name() : current + SEPARATOR + type.name());
        }
    }

    /**
     * Takes a dialog out of the queue.
     *
     * @param type the dialog type (a LauncherDialogType)
     */
    public synchronized void remove(Enum<?> type) {
        String queue = StringTypeConfigEnum.LAUNCHER_DIALOG_QUEUE.readValue();
        StringBuilder kept = new StringBuilder();
        for (String name : (queue == null ? "" : queue).split(SEPARATOR)) {
            if (!name.isEmpty() && !name.equals(type.name())) {
                kept.append(kept.length() == 0 ? "" : SEPARATOR).append(name);
            }
        }
        StringTypeConfigEnum.LAUNCHER_DIALOG_QUEUE.writeValue(kept.toString());
    }

    /**
     * Once the launcher is in front, takes the waiting dialogs out of the queue and shows them (showFromAms).
     *
     * @param context a context
     */
    public void showFromAms(Context context) {
        if (!UpgradeRemindManager.isLauncherTopApp(context)) {
            return;
        }
        for (String name : StringTypeConfigEnum.LAUNCHER_DIALOG_QUEUE.readValue().split(SEPARATOR)) {
            Supplier<BaseParaDialog> dialog = AMS_DIALOGS.get(name);
            if (dialog != null) {
                remove(LauncherDialogType.valueOf(name));
                dialog.get().showFromAms();
            }
        }
    }
}
