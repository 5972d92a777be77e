package com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.task;

/**
 * The tasks of the preparation of the OpenHarmony upgrade, in the order they start. Their files go to
 * {@link #MIGRATE_DIR}, the folder that the upgrade reads after the restart.
 */
public enum PrepareTask {
    /**
     * Writes the icons of the apps (app_icon.db).
     */
    WRITE_DB(true),

    /**
     * Checks that each app that moves to OpenHarmony has its OpenHarmony package.
     */
    APP_PREPARE(true),

    /**
     * Checks that the owner's storage can be opened: the owner's lock is verified.
     */
    CHECK_VOLD_RESULT(false),

    /**
     * Verifies the OpenHarmony packages that are already downloaded.
     */
    VERIFY_FILE(false),

    /**
     * Deletes the downloaded packages that the upgrade doesn't list.
     */
    VERIFY_HAP(false),

    /**
     * Writes the state in which the migration starts (migrate_state).
     */
    WRITE_INIT(false),

    /**
     * Writes the apps and what the upgrade does with each (app_list.json).
     */
    WRITE_APP_LIST(false);

    /**
     * The folder of the upgrade's files (on the device; under the folder that the system property
     * stub.device.root names when it is set).
     */
    public static final String MIGRATE_DIR = "/data/update/migrate/";

    private final boolean isNeedThread;

    PrepareTask(boolean isNeedThread) {
        this.isNeedThread = isNeedThread;
    }

    /**
     * Whether the task runs on its own thread (the preparation waits for it) rather than at once.
     *
     * @return true for its own thread
     */
    public boolean isNeedThread() {
        return isNeedThread;
    }
}
