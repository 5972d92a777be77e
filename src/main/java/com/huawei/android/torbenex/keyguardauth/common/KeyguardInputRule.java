/*
 * Maps a count of failed inputs to a lock duration in milliseconds, using one of two staged tables
 * chosen by security level. The constructor picks the low tables for SECURITY_LOW and the high
 * tables for any other level. getCurrnetStage counts how many thresholds the failure count passes,
 * and getLockTime uses that stage as an index into the lock times, clamped to the last entry,
 * until the one-day threshold takes over.
 */
package com.huawei.android.torbenex.keyguardauth.common;

public class KeyguardInputRule extends AbsKeyguardInputRule{

    public static final int SECURITY_LOW = 0;

    public static final int SECURITY_HIGH = 1;

    /**
     * from this many failed times on, the lock time is one day.
     */
    public static final int CDD_STRONG_AUTH_THREASHOLD = 150;

    /**
     * A count must be strictly greater than a threshold to pass it.
     */
    private static final int[] CHANCE_STAGE_LOW = new int[] {5, 8, 11, 14};

    /**
     * Lock times of 1, 10, 30 and 60 minutes; entry i is used for stage i.
     */
    private static final long[] LOCKING_TIME_STAGE_LOW = new long[] {1 * 60 * 1000L, 10 * 60 * 1000L,
    30 * 60 * 1000L, 60 * 60 * 1000L};

    private static final int[] CHANCE_STAGE_HIGH = new int[] {5, 8, 11};

    private static final long[] LOCKING_TIME_STAGE_HIGH = new long[] {1 * 60 * 1000L, 60 * 60 * 1000L,
    24 * 60 * 60 * 1000L};

    private final int mLevel;

    private final int[] mChanceStage;

    private final long[] mLockingTimeStage;

    /**
     * Any level other than SECURITY_LOW, not only SECURITY_HIGH, selects the high tables.
     */
    public KeyguardInputRule(int level) {
        mLevel = level;
        if(mLevel == SECURITY_LOW) {
            mChanceStage = CHANCE_STAGE_LOW;
            mLockingTimeStage = LOCKING_TIME_STAGE_LOW;
        } else {
            mChanceStage = CHANCE_STAGE_HIGH;
            mLockingTimeStage = LOCKING_TIME_STAGE_HIGH;
        }
    }

    /**
     * get the stage reached by the given failed times.
     */
    public int getCurrnetStage(int times) {
        int stage = 0;
        int chanceStageLength = mChanceStage.length;
        // Scans from the highest threshold down, so the first one passed gives the stage. For
        // example, with the low table, 9 passes 8 at index 1, giving stage 2, while 5 passes none,
        // giving stage 0.
        for(int index = chanceStageLength - 1; index >= 0; --index) {
            if(times > mChanceStage[index]) {
                stage = index+1;
                break;
            }
        }
        return stage;
    }

    @Override
    public long getLockTime(int times) {
        // Stage 0 still reads entry 0, so 0 to 5 failures lock for 1 minute; 9 failures at the low
        // level give stage 2, which is 30 minutes.
        int lockTimeStage = getCurrnetStage(times);
        long lockTime = 0L;
        int length = mChanceStage.length;
        if(times < CDD_STRONG_AUTH_THREASHOLD) {
            // Stage can equal the table length (15 failures at the low level gives 4), which is
            // past the end, so it is clamped to the last lock time.
            if(lockTimeStage >= length) {
                lockTimeStage = length -1;
            }
            lockTime = mLockingTimeStage[lockTimeStage];
        } else {
            // From 150 failures on, the lock is one day at either level.
            lockTime = 24 * 60 * 60 * 1000L;
        }
        return lockTime;
    }
}
