package com.huawei.android.torbenex.cloudrom.manager.mode;

import com.huawei.android.torbenex.cloudrom.bean.CloudRomExtInfo;
import com.huawei.android.torbenex.cloudrom.constant.Constant.ExtAction;

/**
 * The modes of the kinds of cloud-ROM extension tasks.
 */
public final class CloudRomExtModes {
    private CloudRomExtModes() {
    }

    /**
     * The mode of a kind of task: check, download, verify and install, each step only after the one before has
     * succeeded (statuses 11, 21 and 31).
     *
     * @param extType the component type (4 app bundle ...)
     * @return the mode
     */
    public static ExtMode getMode(int extType) {
        return new StepMode();
    }

    private static final class StepMode implements ExtMode {
        private int status;

        @Override
        public ExtMode initData(CloudRomExtInfo info) {
            status = info.getExtStatus();
            return this;
        }

        @Override
        public ExtAction getNextAction(ExtAction currentAction) {
            if (currentAction == null) {
                return ExtAction.CHECK;
            }
            if (currentAction == ExtAction.CHECK && status == 11) {
                return ExtAction.DOWNLOAD;
            }
            if (currentAction == ExtAction.DOWNLOAD && status == 21) {
                return ExtAction.VERIFY;
            }
            if (currentAction == ExtAction.VERIFY && status == 31) {
                return ExtAction.INSTALL;
            }
            return ExtAction.OVER;
        }
    }
}
