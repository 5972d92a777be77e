package com.huawei.android.torbenex.keyguardauth.library.timekeeper;

/**
 * A lockout rule: how long the input stays locked after a number of failures, and how many chances are left.
 */
public abstract class Rule {
    /**
     * The kind of input the rule is for.
     */
    protected final int type;

    /**
     * Creates the rule.
     *
     * @param type the kind of input the rule is for
     */
    public Rule(int type) {
        this.type = type;
    }

    /**
     * The lock time after a number of failures.
     *
     * @param times the failures
     * @return milliseconds, 0 for no lock
     */
    public abstract long getLockingTime(int times);

    /**
     * The chances left before the next lock.
     *
     * @param times the failures
     * @return the chances
     */
    public abstract int getRemainingChance(int times);

    /**
     * The failure counts at which the stages of the rule begin.
     *
     * @return the counts
     */
    public abstract int[] getChanceStage();

    /**
     * The chances given after the last stage.
     *
     * @return the chances
     */
    public abstract int getChanceAddition();
}
