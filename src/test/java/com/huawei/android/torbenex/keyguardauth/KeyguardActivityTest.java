/*
 * Starts the keyguard check the way the update flow does, then drives its bouncer with clicks,
 * typed text and touch events against an in-process lock-settings service. launch calls
 * KeyguardAuthEntrance.launch, and show builds the started KeyguardActivity and finds the bouncer
 * among the window manager's views. The handler records each message the check sends back, and
 * assertResult expects exactly one message and a finishing activity. waitFor advances the main
 * looper until a condition holds. The retry policy is reset before each test so failure counts
 * start at zero.
 */
package com.huawei.android.torbenex.keyguardauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.internal.widget.ILockSettings;
import com.android.internal.widget.LockscreenCredential;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.keyguardauth.ui.KeyguardSecurityModel.SecurityMode;
import com.huawei.android.torbenex.keyguardauth.ui.NumPadKey;
import com.huawei.android.torbenex.keyguardauth.utils.SecurityMessageHandler;
import com.huawei.android.torbenex.keyguardauth.verify.RetryPolicy;
import com.huawei.android.torbenex.ui.activities.MainEntranceActivity;

import locksettings.LockSettingsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

/**
 * The keyguard check from its start, KeyguardAuthEntrance.launch, against the lock-settings stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyguardActivityTest {
    /**
     * Holds copies of every message the check sent to handler, in order of arrival.
     */
    private final List<Message> results = new ArrayList<>();

    private Application app;

    private LockSettingsService lockSettings;

    private ActivityController<KeyguardActivity> controller;

    private SecurityMessageHandler handler;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        lockSettings = new LockSettingsService();
        // Registers this object under the lock-settings service name, so the activity's lookups of
        // ILockSettings reach it and see the credential set by setCredential.
        ShadowServiceManager.addBinderService(LockSettingsService.SERVICE_NAME, ILockSettings.class, lockSettings);
        RetryPolicy.getDefaultPolicy(app).reset();
        handler = new SecurityMessageHandler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles a message after handleMessage returns, so a copy is kept
                // instead of the original.
                results.add(Message.obtain(msg));
            }
        };
    }

    /** Launches the check as the update flow does and returns the bouncer that it shows. */
    private View launch() {
        // Launches with no new-system text and no system name.
        return launch(false, null);
    }

    private View launch(boolean isNewSystem, String systemName) {
        KeyguardAuthEntrance.launch(app, handler, isNewSystem, systemName);
        return show(shadowOf(app).getNextStartedActivity());
    }

    private View show(Intent intent) {
        assertEquals(KeyguardActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume to visible.
        controller = Robolectric.buildActivity(KeyguardActivity.class, intent).setup();
        // The bouncer is not in the activity's content but among the views added to the window
        // manager, so each of those is searched for the host view.
        ShadowWindowManagerImpl windowManager = Shadow.extract(controller.get().getWindowManager());
        for (View view : windowManager.getViews()) {
            if (view.findViewById(R.id.keyguard_host_view) != null) {
                return view;
            }
        }
        throw new AssertionError("no bouncer shown");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 500 rounds, each moving the main looper's clock on by 10 ms and sleeping 5
        // ms of real time, about 5 s simulated in all. The condition is asserted once more at the
        // end, so a timeout fails the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void typePin(View root, String pin) {
        for (char c : pin.toCharArray()) {
            // Maps a character to its digit, e.g. '5' - '0' = 5, so pin must hold only digits.
            NumPadKey key = findKey(root, c - '0');
            key.performClick();
        }
    }

    /**
     * Searches depth first for the first NumPadKey whose digit_text reads the digit, and returns
     * null when none does.
     */
    private static NumPadKey findKey(View view, int digit) {
        if (view instanceof NumPadKey
            && ((TextView) view.findViewById(R.id.digit_text)).getText().toString().equals(String.valueOf(digit))) {
            return (NumPadKey) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumPadKey key = findKey(((ViewGroup) view).getChildAt(i), digit);
                if (key != null) {
                    return key;
                }
            }
        }
        return null;
    }

    private void setCredential(LockscreenCredential credential) {
        // Sets the credential for user 0 with no previous credential, and fails the test if the
        // call is refused.
        assertTrue(lockSettings.setLockCredential(credential, LockscreenCredential.createNone(), 0));
    }

    private static String message(View root) {
        return ((TextView) root.findViewById(R.id.keyguard_message_text)).getText().toString();
    }

    private void assertResult(int what, SecurityMode mode) {
        assertEquals(1, results.size());
        assertEquals(what, results.get(0).what);
        assertEquals(mode, results.get(0).obj);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void rightPinSendsVerifiedAndCloses() throws InterruptedException {
        setCredential(LockscreenCredential.createPin("2580"));
        // With isNewSystem true and a system name, the bouncer shows the update text formatted
        // with that name.
        View root = launch(true, "HarmonyOS 5");
        assertEquals(app.getString(R.string.hm_pin_update_message, "HarmonyOS 5"),
            ((TextView) root.findViewById(R.id.keyguard_pin_update)).getText().toString());

        // No confirm press is made: the four digits alone lead to the check.
        typePin(root, "2580");

        waitFor(() -> !results.isEmpty());
        assertResult(0, SecurityMode.PIN);
        assertEquals(1, results.get(0).arg1);
    }

    @Test
    public void wrongPinIsCountedOnceAndShowsTheWrongPinText() throws InterruptedException {
        setCredential(LockscreenCredential.createPin("2580"));
        View root = launch();

        typePin(root, "1111");
        waitFor(() -> message(root).length() > 0);
        assertEquals(app.getString(R.string.kg_wrong_pin), message(root));
        assertEquals(1, RetryPolicy.getDefaultPolicy(app).getFailureCount());

        // The same wrong PIN typed again reaches the lock settings, whose count goes to 2, while
        // the retry policy's count stays at 1.
        typePin(root, "1111");
        waitFor(() -> lockSettings.getFailureCount(0) == 2);
        // Runs the main thread's pending work before asserting, so a late count update or result
        // would show.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, RetryPolicy.getDefaultPolicy(app).getFailureCount());
        assertTrue(results.isEmpty());
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void tooShortPinIsNotChecked() throws InterruptedException {
        setCredential(LockscreenCredential.createPin("2580"));
        View root = launch();

        typePin(root, "25");
        // After two digits and confirm, the test waits for the entry to be enabled again before
        // reading the counts.
        root.findViewById(R.id.keyguard_confirm).performClick();
        waitFor(() -> root.findViewById(R.id.fixedPinEntry).isEnabled());

        assertEquals(0, lockSettings.getFailureCount(0));
        assertEquals(0, RetryPolicy.getDefaultPolicy(app).getFailureCount());
        assertEquals("", message(root));
    }

    @Test
    public void fifthWrongPinLocksOutUntilTheCountdownEnds() throws InterruptedException {
        setCredential(LockscreenCredential.createPin("2580"));
        View root = launch();
        // Types three different wrong PINs, 1111 to 1113, waiting for each to be counted; failures
        // copies i because the lambda needs an effectively final value.
        for (int i = 1; i <= 3; i++) {
            int failures = i;
            typePin(root, "111" + i);
            waitFor(() -> RetryPolicy.getDefaultPolicy(app).getFailureCount() == failures);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // After three failures the hint is the plural text chosen for 2 and formatted with 2 and
        // 00:30.
        assertEquals(app.getResources().getQuantityString(R.plurals.kg_verify_fail_hint_pin_ex, 2, 2, "00:30"),
            message(root));

        typePin(root, "1114");
        waitFor(() -> RetryPolicy.getDefaultPolicy(app).getFailureCount() == 4);
        typePin(root, "1115");
        // Formatting with "%" as the time leaves that sign where the countdown goes, so splitting
        // on it gives the text before and after.
        String[] countdown = app.getString(R.string.kg_too_many_failed_attempts_countdown, "%").split("%");
        // The time between those two parts must read 00:00 to 00:39.
        waitFor(() -> message(root).matches(Pattern.quote(countdown[0]) + "00:[0-3][0-9]" + Pattern.quote(countdown[1])));
        assertEquals(5, RetryPolicy.getDefaultPolicy(app).getFailureCount());
        assertFalse(root.findViewById(R.id.fixedPinEntry).isEnabled());

        // Moves the clock past the 30 s lockout; after that the message is cleared and the right
        // PIN is accepted again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("", message(root));
        typePin(root, "2580");
        waitFor(() -> !results.isEmpty());
        assertResult(0, SecurityMode.PIN);
    }

    @Test
    public void aPinTypedWhileTheLockSettingsAreLockedOutIsAnswered() throws InterruptedException {
        setCredential(LockscreenCredential.createPin("2580"));
        // Puts user 0 of the lock-settings service into a lockout before the check starts.
        lockSettings.setLockoutDeadline(0, 30_000);
        View root = launch();

        typePin(root, "1111");

        waitFor(() -> message(root).length() > 0);
        // The typed PIN gets a message, while the entry stays usable and no result is sent.
        assertTrue(root.findViewById(R.id.fixedPinEntry).isEnabled());
        assertTrue(results.isEmpty());
    }

    @Test
    public void remindLaterSendsOne() {
        setCredential(LockscreenCredential.createPin("2580"));
        View root = launch();

        // Remind later sends what 1, not a verified 0, still with the PIN mode.
        root.findViewById(R.id.keyguard_remind_later).performClick();

        shadowOf(Looper.getMainLooper()).idle();
        assertResult(1, SecurityMode.PIN);
    }

    @Test
    public void withoutLockTheNoPasswordViewConfirms() {
        // No credential is set, so the check shows the no-password view.
        View root = launch();
        assertEquals(View.VISIBLE, root.findViewById(R.id.keyguard_no_password).getVisibility());

        root.findViewById(R.id.keyguard_sure).performClick();

        shadowOf(Looper.getMainLooper()).idle();
        assertResult(0, SecurityMode.NONE);
    }

    @Test
    public void rightPasswordSendsVerified() throws InterruptedException {
        setCredential(LockscreenCredential.createPassword("night-update"));
        View root = launch();

        ((EditText) root.findViewById(R.id.passwordEntry)).setText("night-update");
        root.findViewById(R.id.keyguard_confirm).performClick();

        waitFor(() -> !results.isEmpty());
        assertResult(0, SecurityMode.PASSWORD);
    }

    @Test
    public void rightPatternSendsVerified() throws InterruptedException {
        // The pattern is the whole top row from left to right, then the centre cell.
        List<com.android.internal.widget.LockPatternView.Cell> cells = new ArrayList<>();
        for (int column = 0; column < 3; column++) {
            cells.add(com.android.internal.widget.LockPatternView.Cell.of(0, column));
        }
        cells.add(com.android.internal.widget.LockPatternView.Cell.of(1, 1));
        setCredential(LockscreenCredential.createPattern(cells));
        View root = launch();
        View pattern = root.findViewById(R.id.lockPatternView);

        // The view is taken as square, so its width gives each cell's size. With a width of 300 a
        // cell is 100, and the first touch falls at 50, 50, the centre of cell 0, 0.
        float cell = pattern.getWidth() / 3f;
        long now = 0;
        pattern.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cell / 2, cell / 2, 0));
        // The moves pass through the centres of cells 0,1, then 0,2, then 1,1, in drawing order.
        for (float[] point : new float[][] {{1.5f, 0.5f}, {2.5f, 0.5f}, {1.5f, 1.5f}}) {
            pattern.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, point[0] * cell,
                point[1] * cell, 0));
        }
        pattern.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1.5f * cell, 1.5f * cell, 0));

        waitFor(() -> !results.isEmpty());
        assertResult(0, SecurityMode.PATTERN);
    }

    @Test
    public void hwoucEntranceFromTheLauncherReachesTheSameCheck() {
        MainEntranceActivity launcher = Robolectric.setupActivity(MainEntranceActivity.class);
        // Starts the same activity from the launcher activity instead of from the application.
        KeyguardAuthEnterance.doKeyguardAuth(launcher, handler);
        View root = show(shadowOf(launcher).getNextStartedActivity());

        root.findViewById(R.id.keyguard_sure).performClick();

        shadowOf(Looper.getMainLooper()).idle();
        assertResult(0, SecurityMode.NONE);
    }
}
