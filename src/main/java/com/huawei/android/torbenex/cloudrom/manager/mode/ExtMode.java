package com.huawei.android.torbenex.cloudrom.manager.mode;

import com.huawei.android.torbenex.cloudrom.bean.CloudRomExtInfo;
import com.huawei.android.torbenex.cloudrom.constant.Constant;

/**
 * The order of the steps of a kind of cloud-ROM extension task.
 */
public interface ExtMode {
    /**
     * Takes the task's current state.
     *
     * @param info the task
     * @return this mode
     */
    ExtMode initData(CloudRomExtInfo info);

    /**
     * The step after the current one, from the task's status.
     *
     * @param currentAction the step that ran last, null before the first
     * @return the next step, {@link Constant.ExtAction#OVER} when the task has ended
     */
    Constant.ExtAction getNextAction(Constant.ExtAction currentAction);
}
