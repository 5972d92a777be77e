package com.huawei.android.torbenex.keyguardauth.library.timekeeper;

/**
 * The lock lasts for 30 seconds after the 5th and the 10th wrong password input.
 * Beyond 10 wrong inputs every failure locks, for 30 seconds, doubled every 10
 * failures from 30 on, and for one day from 140 failures on.
 */
public class LockSettingsRule extends Rule {

    /**
     * Failed times after which a lock of 30 seconds follows.
     */
    private static final int[] CHANCE_STAGE = new int[]{5, 10};

    private static final long FAILURE_TIMEOUT_MS = 30 * 1000L;

    /**
     * Constructor.
     *
     * @param type type
     */
    public LockSettingsRule(int type) {
        super(type);
    }

    @Override
    public long getLockingTime(int times) {
        if (times != 0) {
            if (times <= 0 || times > CHANCE_STAGE[1]) {
                int starFail = 30;
                long lockTime = FAILURE_TIMEOUT_MS;
                if (times >= starFail) {
                    int endFail = 140;
                    if (times >= endFail) {
                        lockTime = 24 * 60 * 60 * 1000;
                    } else {
                        lockTime = FAILURE_TIMEOUT_MS << (times - 30) / 10;
                    }
                }
                return lockTime;
            } else {
                return (times % CHANCE_STAGE[0] == 0) ? FAILURE_TIMEOUT_MS : 0;
            }
        }
        return 0;
    }

    @Override
    public int getRemainingChance(int times) {
        int remainder;
        if (times > CHANCE_STAGE[0]) {
            if (times > CHANCE_STAGE[1]) {
                return 0;
            }
            remainder = CHANCE_STAGE[1] - times;
        } else {
            remainder = CHANCE_STAGE[0] - times;
        }
        return remainder;
    }

    @Override
    public int[] getChanceStage() {
        return CHANCE_STAGE != null ? CHANCE_STAGE.clone() : new int[]{5, 10};
    }

    @Override
    public int getChanceAddition() {
        return 1;
    }

}
