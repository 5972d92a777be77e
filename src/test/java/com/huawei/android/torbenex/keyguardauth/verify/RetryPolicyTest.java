/*
 * Exercises the default retry policy. isFailedAttempt decides whether an input counts and
 * recordFailedUnlock counts it. From the fifth failure checkThrottle throws with a 30-second
 * timeout, while registered observers get a per-second countdown driven by the main looper. setUp
 * calls reset before every test so each one starts from the policy's initial counts.
 */
package com.huawei.android.torbenex.keyguardauth.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.android.torbenex.keyguardauth.retry.AttemptObserver;
import com.huawei.android.torbenex.keyguardauth.retry.AttemptState;
import com.huawei.android.torbenex.keyguardauth.utils.LockPatternUtilsEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's attempt counting: which failures count, the attempts left and the lockout with its countdown.
 */
@RunWith(RobolectricTestRunner.class)
public class RetryPolicyTest {
    private RetryPolicy.Policy policy;

    @Before
    public void setUp() {
        policy = RetryPolicy.getDefaultPolicy(RuntimeEnvironment.getApplication());
        policy.reset();
    }

    private void recordFailures(int times) {
        for (int i = 0; i < times; i++) {
            policy.recordFailedUnlock();
        }
    }

    @Test
    public void onlyNewInputsLongEnoughCount() {
        // An input of length 3 does not count. Length 4 with the same second argument 42 does
        // count, and it leaves an error pending until recordFailedUnlock executes it.
        assertFalse(policy.isFailedAttempt(3, 42));
        assertTrue(policy.isFailedAttempt(4, 42));
        assertTrue(policy.hasUnexecutedError());
        policy.recordFailedUnlock();
        assertFalse(policy.hasUnexecutedError());

        // Repeating the 4/42 input right after it was recorded does not count again, while 43
        // does; the value 0 counts on each repeat.
        assertFalse(policy.isFailedAttempt(4, 42));
        assertTrue(policy.isFailedAttempt(4, 43));
        assertTrue(policy.isFailedAttempt(4, 0));
        assertTrue(policy.isFailedAttempt(4, 0));
    }

    @Test
    public void fifthFailureLocksOutAndTheCountdownEnds() throws Exception {
        List<String> events = new ArrayList<>();
        policy.registerObserver(new AttemptObserver() {
            @Override
            public void onFinished() {
                events.add("finished");
            }

            @Override
            public void onTimeChanged(AttemptState state) {
                events.add(state.getMinutes() + ":" + state.getSeconds());
            }
        });
        recordFailures(3);
        assertEquals(2, policy.getRemainingAttempts());
        // After three failures two attempts remain, and the next lockout would last 30 000 ms.
        assertEquals(30_000L, policy.getNextLockoutTime());

        recordFailures(2);
        assertEquals(0, policy.getRemainingAttempts());
        try {
            policy.checkThrottle();
            fail("no lockout");
        } catch (LockPatternUtilsEx.RequestThrottledException e) {
            assertEquals(30_000, e.getTimeoutMs());
        }
        // Two simulated seconds give the first tick 0:30 and then 0:29 and 0:28.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of("0:30", "0:29", "0:28"), events);

        // Another 29 seconds pass the end of the 30-second lockout, so the countdown reports
        // finished, the attempts return to five and checkThrottle no longer throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals("finished", events.get(events.size() - 1));
        assertEquals(5, policy.getRemainingAttempts());
        policy.checkThrottle();
    }

    @Test
    public void afterTenFailuresEachFailureLocksOut() {
        // After ten failures and the lockout's end only one attempt remains, and one more failure
        // locks out again for 30 000 ms.
        recordFailures(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(1, policy.getRemainingAttempts());

        recordFailures(1);
        assertEquals(30_000L, policy.getRemainingTime());
    }

    @Test
    public void wipeLimitCapsTheAttempts() {
        // setRemaining(3) caps the attempts below the default five, so one failure leaves two.
        policy.setRemaining(3);
        recordFailures(1);
        assertEquals(2, policy.getRemainingAttempts());
    }

    @Test
    public void forcedLockoutLocksWhereTheScheduleWouldNot() {
        // Passing true locks out for 30 seconds on the very first failure, where the schedule
        // alone locks only from the fifth.
        policy.recordFailedUnlockWithLockout(true);
        assertEquals(30_000L, policy.getRemainingTime());
    }
}
