package com.huawei.android.torbenex.util.launcher;

import com.huawei.android.torbenex.util.config.StringTypeConfigEnum;

/**
 * The dialogs waiting to be shown over the launcher, kept by name in the config value LAUNCHER_DIALOG_QUEUE.
 */
public class LauncherDialogQueue {
    private static final String SEPARATOR = ",";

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
}
