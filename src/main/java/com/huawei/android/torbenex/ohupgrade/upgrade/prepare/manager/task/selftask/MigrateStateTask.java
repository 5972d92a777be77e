/*
 * Saves the text "init" as UTF-8 in migrate_state in the migrate folder, with the permission value
 * 438, and passes the save's boolean result straight to the callback on the caller's thread.
 */
package com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.task.selftask;

import com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.step.PrepareStep;
import com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.task.PrepareTask;
import com.huawei.android.torbenex.util.OucFileUtils;

import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

/**
 * Writes the state in which the migration starts after the restart (migrate_state).
 */
public class MigrateStateTask implements PrepareStep {
    private static final String FILE_NAME = "migrate_state";

    private static final String INIT_STATE = "init";

    @Override
    public void execute(Consumer<Boolean> callback) {
        callback.accept(OucFileUtils.saveFileWithPermissions(PrepareTask.MIGRATE_DIR, FILE_NAME,
            INIT_STATE.getBytes(StandardCharsets.UTF_8), 438));
    }
}
