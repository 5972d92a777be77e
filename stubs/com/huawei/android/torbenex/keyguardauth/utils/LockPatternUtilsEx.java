// Stand-in for Huawei's LockPatternUtilsEx (AOSP LockPatternUtils with Huawei's lock-settings extensions): asks
// the lock-settings service that is registered as "lock_settings" (stubs/locksettings), or finds no lock without one.
package com.huawei.android.torbenex.keyguardauth.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.provider.Settings;

import com.android.internal.widget.ICheckCredentialProgressCallback;
import com.android.internal.widget.ILockSettings;
import com.android.internal.widget.LockPatternUtils;
import com.android.internal.widget.LockscreenCredential;
import com.android.internal.widget.VerifyCredentialResponse;
import com.huawei.android.torbenex.keyguardauth.ui.LockPatternView;

import locksettings.LockSettingsService;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's lock settings as the keyguard check reads them.
 */
public class LockPatternUtilsEx {
    private static final int PIN_LENGTH_LONG = 6;

    private final Context context;

    /**
     * Told when a credential check matched, on the main thread, before the check returns its result.
     */
    public interface EarlyMatchListener {
        /**
         * The credential matched.
         */
        void onEarlyMatched();
    }

    /**
     * Thrown when the lock settings refuse a check for a while after too many failures.
     */
    public static class RequestThrottledException extends Exception {
        private final int timeoutMs;

        /**
         * Creates the exception.
         *
         * @param timeoutMs time until a check is taken again
         */
        public RequestThrottledException(int timeoutMs) {
            super("throttled for " + timeoutMs + " ms");
            this.timeoutMs = timeoutMs;
        }

        public int getTimeoutMs() {
            return timeoutMs;
        }
    }

    public LockPatternUtilsEx(Context context) {
        this.context = context;
    }

    private static ILockSettings lockSettings() {
        return ILockSettings.Stub.asInterface(ServiceManager.getService(LockSettingsService.SERVICE_NAME));
    }

    private static LockSettingsService standIn() {
        ILockSettings service = lockSettings();
        return service instanceof LockSettingsService ? (LockSettingsService) service : null;
    }

    private static int getCredentialType(int userId) {
        ILockSettings service = lockSettings();
        try {
            return service == null ? LockPatternUtils.CREDENTIAL_TYPE_NONE : service.getCredentialType(userId);
        } catch (RemoteException e) {
            return LockPatternUtils.CREDENTIAL_TYPE_NONE;
        }
    }

    /**
     * Whether the user has a lock credential.
     *
     * @param userId the user
     * @return true for a PIN, password or pattern
     */
    public boolean isSecure(int userId) {
        return getCredentialType(userId) != LockPatternUtils.CREDENTIAL_TYPE_NONE;
    }

    /**
     * The password quality of the user's lock (DevicePolicyManager.PASSWORD_QUALITY_*).
     *
     * @param userId the user
     * @return the quality
     */
    public int getActivePasswordQuality(int userId) {
        return LockPatternUtils.credentialTypeToPasswordQuality(getCredentialType(userId));
    }

    public boolean isLockPatternEnabled(int userId) {
        return getCredentialType(userId) == LockPatternUtils.CREDENTIAL_TYPE_PATTERN;
    }

    /**
     * Huawei's PIN type of user 0.
     *
     * @return 1 for a six-digit PIN, 0 otherwise
     */
    public long getPinType() {
        ILockSettings service = lockSettings();
        try {
            return service != null && service.getPinLength(0) == PIN_LENGTH_LONG ? 1 : 0;
        } catch (RemoteException e) {
            return 0;
        }
    }

    public boolean isHapticFeedbackEnabled() {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) != 0;
    }

    /**
     * A lock setting of the user.
     *
     * @param key the setting
     * @param defaultValue the value when it is not set
     * @param userId the user
     * @return the value
     */
    public long getLongValue(String key, long defaultValue, int userId) {
        ILockSettings service = lockSettings();
        try {
            return service == null ? defaultValue : service.getLong(key, defaultValue, userId);
        } catch (RemoteException e) {
            return defaultValue;
        }
    }

    /**
     * Checks a PIN or password.
     *
     * @param credential the credential
     * @param userId the user
     * @param listener told of a match, may be null
     * @return true when it matches
     * @throws RequestThrottledException while the lock settings refuse checks
     */
    public boolean checkCredential(Credential credential, int userId, EarlyMatchListener listener)
        throws RequestThrottledException {
        String secret = new String(credential.getSecret(), StandardCharsets.ISO_8859_1);
        return check(credential.getType() == Credential.TYPE_PIN ? LockscreenCredential.createPin(secret)
            : LockscreenCredential.createPassword(secret), userId, listener);
    }

    /**
     * Checks a pattern.
     *
     * @param pattern the cells in the order drawn
     * @param userId the user
     * @param listener told of a match, may be null
     * @return true when it matches
     * @throws RequestThrottledException while the lock settings refuse checks
     */
    public boolean checkPattern(List<LockPatternView.Cell> pattern, int userId, EarlyMatchListener listener)
        throws RequestThrottledException {
        List<com.android.internal.widget.LockPatternView.Cell> cells = new ArrayList<>();
        for (LockPatternView.Cell cell : pattern) {
            cells.add(com.android.internal.widget.LockPatternView.Cell.of(cell.getRow(), cell.getColumn()));
        }
        return check(LockscreenCredential.createPattern(cells), userId, listener);
    }

    private boolean check(LockscreenCredential credential, int userId, EarlyMatchListener listener)
        throws RequestThrottledException {
        ILockSettings service = lockSettings();
        if (service == null) {
            return false;
        }
        ICheckCredentialProgressCallback progress = listener == null ? null
            : new ICheckCredentialProgressCallback.Stub() {
                @Override
                public void onCredentialVerified() {
                    new Handler(Looper.getMainLooper()).post(listener::onEarlyMatched);
                }
            };
        VerifyCredentialResponse response;
        try {
            response = service.checkCredential(credential, userId, progress);
        } catch (RemoteException e) {
            return false;
        } finally {
            credential.zeroize();
        }
        if (response.getResponseCode() == VerifyCredentialResponse.RESPONSE_RETRY) {
            throw new RequestThrottledException(response.getTimeout());
        }
        return response.getResponseCode() == VerifyCredentialResponse.RESPONSE_OK;
    }

    /**
     * The failed checks that the lock settings counted since the last match.
     *
     * @param userId the user
     * @return the count
     */
    public int getCredentialErrorCount(int userId) {
        LockSettingsService service = standIn();
        return service == null ? 0 : service.getFailureCount(userId);
    }

    /**
     * How many more failed checks the lock settings allow before they lock out the user.
     *
     * @param context a context
     * @param userId the user
     * @return the checks left, 0 while locked out
     */
    public static int getRemainAllowedRetryCount(Context context, int userId) {
        LockSettingsService service = standIn();
        return service == null ? Integer.MAX_VALUE : service.getRemainingAttempts(userId);
    }

    /**
     * Time left of the lock settings' lockout.
     *
     * @param context a context
     * @param userId the user
     * @return milliseconds, 0 when not locked out
     */
    public static long getRemainLockedTime(Context context, int userId) {
        LockSettingsService service = standIn();
        return service == null ? 0 : service.getRemainingLockTime(userId);
    }

    /**
     * Locks out the user's checks for a time.
     *
     * @param userId the user
     * @param timeoutMs time from now
     * @return the deadline (elapsed realtime), 0 without lock settings
     */
    public long setLockoutAttemptDeadline(int userId, long timeoutMs) {
        LockSettingsService service = standIn();
        return service == null ? 0 : service.setLockoutDeadline(userId, timeoutMs);
    }

    /**
     * Ends the lockout of user 0.
     */
    public void resetLockout() {
        LockSettingsService service = standIn();
        if (service != null) {
            service.resetLockout(0);
        }
    }

    /**
     * Tells the lock settings that the user unlocked.
     *
     * @param userId the user
     */
    public void reportSuccessfulAttempt(int userId) {
        LockSettingsService service = standIn();
        if (service != null) {
            service.reportSuccessfulAttempt(userId);
        }
    }
}
