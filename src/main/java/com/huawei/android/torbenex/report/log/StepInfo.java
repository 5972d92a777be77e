package com.huawei.android.torbenex.report.log;

/**
 * A step of an all-scene device's upgrade (such as 101, the user asked for the upgrade).
 */
public class StepInfo {
    private final int stepId;

    public StepInfo(int stepId) {
        this.stepId = stepId;
    }

    public int getStepId() {
        return stepId;
    }
}
