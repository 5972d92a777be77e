package com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.step;

import java.util.function.Consumer;

/**
 * One task of the preparation of the OpenHarmony upgrade.
 */
public interface PrepareStep {
    /**
     * Runs the task: at once, or on its own thread when its {@code PrepareTask} needs one.
     *
     * @param callback gets true when the task succeeded
     */
    void execute(Consumer<Boolean> callback);
}
