/*
 * Inflates keyguard_pin_view into a plain activity against a LockSettingsService that holds a
 * given PIN, presses number keys and reads the entry, the delete button and the calls list. The
 * security callback and the input listener record each report as a string, so tests assert on
 * calls. show registers a fresh service on each call, so only the last PIN shown is held.
 */
package com.huawei.android.torbenex.keyguardauth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.internal.widget.ILockSettings;
import com.android.internal.widget.LockscreenCredential;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.keyguardauth.handler.KeyguardExecutor;
import com.huawei.android.torbenex.keyguardauth.utils.KeyguardSecurityCallback;
import com.huawei.android.torbenex.keyguardauth.verify.RetryPolicy;

import locksettings.LockSettingsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The PIN view of the keyguard: its number pad, the fixed-length entry of 4 or 6 circles and the check of a
 * complete PIN.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyguardFixedLengthPINViewTest {
    private final List<String> calls = new ArrayList<>();

    /**
     * Records attempts and dismissals with their flags; hideMessage does nothing, and verify-only
     * mode is always reported.
     */
    private final KeyguardSecurityCallback callback = new KeyguardSecurityCallback() {
        @Override
        public boolean isVerifyUnlockOnly() {
            return true;
        }

        @Override
        public void reportUnlockAttempt(int userId, boolean success, int timeoutMs) {
            calls.add("attempt " + success);
        }

        @Override
        public void dismiss(boolean securityVerified) {
            calls.add("dismiss " + securityVerified);
        }

        @Override
        public void hideMessage(boolean clear) {
        }
    };

    private LockSettingsService lockSettings;

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        KeyguardExecutor.setAppContext(activity);
        // Clears the shared failure count left by earlier tests.
        RetryPolicy.getDefaultPolicy(activity).reset();
    }

    private KeyguardPinView show(String pin) {
        lockSettings = new LockSettingsService();
        ShadowServiceManager.addBinderService(LockSettingsService.SERVICE_NAME, ILockSettings.class, lockSettings);
        // Set for user 0 over no previous credential; the entry's length follows this PIN.
        lockSettings.setLockCredential(LockscreenCredential.createPin(pin), LockscreenCredential.createNone(), 0);
        KeyguardPasswordBaseView view = (KeyguardPasswordBaseView) LayoutInflater.from(activity)
            .inflate(R.layout.keyguard_pin_view, null);
        view.setCallbacks(callback, hasInput -> calls.add("input " + hasInput));
        activity.setContentView(view);
        return (KeyguardPinView) view;
    }

    /**
     * Depth-first search by digit_text; the loop condition checks ViewGroup before each cast, so a
     * leaf ends the loop at once.
     */
    private static NumPadKey key(View view, int digit) {
        if (view instanceof NumPadKey
            && ((TextView) view.findViewById(R.id.digit_text)).getText().equals(String.valueOf(digit))) {
            return (NumPadKey) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            NumPadKey key = key(((ViewGroup) view).getChildAt(i), digit);
            if (key != null) {
                return key;
            }
        }
        return null;
    }

    private static void press(View view, String digits) {
        for (char c : digits.toCharArray()) {
            key(view, c - '0').performClick();
        }
    }

    @Test
    public void entryHasTheLengthOfThePin() {
        // Max input length follows the stored PIN, 4 for 2580 and 6 for 135790, and key 2 also
        // shows its letters ABC.
        assertEquals(4, ((InputView) show("2580").findViewById(R.id.fixedPinEntry)).getMaxInputLength());
        assertEquals(6, ((InputView) show("135790").findViewById(R.id.fixedPinEntry)).getMaxInputLength());
        assertEquals("ABC", ((TextView) key(show("2580"), 2).findViewById(R.id.klondike_text)).getText());
    }

    @Test
    public void sixDigitPinIsCheckedWhenTheSixthDigitIsIn() throws InterruptedException {
        KeyguardPinView view = show("135790");
        InputView entry = view.findViewById(R.id.fixedPinEntry);
        View delete = view.findViewById(R.id.delete_button);

        // Five of six digits show the delete button; deleting leaves 1357, and an incomplete entry
        // is never checked.
        press(view, "13579");
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertEquals("1357", entry.getText());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(calls.contains("dismiss true"));

        // 9 and 0 complete 135790, which is checked once the sixth digit is in, with no confirm
        // key; the loop waits up to 500 rounds for dismiss true.
        press(view, "90");
        for (int i = 0; i < 500 && !calls.contains("dismiss true"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        assertTrue(calls.contains("attempt true"));
        assertTrue(calls.contains("dismiss true"));
        // The right PIN left no failure counted at the lock settings.
        assertEquals(0, lockSettings.getFailureCount(0));
    }
}
