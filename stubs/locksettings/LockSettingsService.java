// Stand-in for the OS lock-settings service ("lock_settings", ILockSettings): keeps each user's lock credential
// (type, length and a hash), the lock settings, and the gatekeeper's failure count and throttle. A test registers
// it under SERVICE_NAME (Robolectric's ShadowServiceManager.addBinderService) and sets the credential on it.
package locksettings;

import android.os.SystemClock;

import com.android.internal.widget.ICheckCredentialProgressCallback;
import com.android.internal.widget.ILockSettings;
import com.android.internal.widget.LockPatternUtils;
import com.android.internal.widget.LockscreenCredential;
import com.android.internal.widget.VerifyCredentialResponse;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The device's lock settings: a credential check answers from the credential that was set, and the failures are
 * throttled the way the gatekeeper does (30 seconds at the 5th and 10th failure and at each one after that,
 * doubled every 10 failures from the 30th, one day from the 140th).
 */
public class LockSettingsService extends ILockSettings.Default {
    /**
     * The name under which the service is registered.
     */
    public static final String SERVICE_NAME = "lock_settings";

    /**
     * Setting that holds the length of the credential (Huawei's lock settings keep it for the length rule).
     */
    public static final String CREDENTIAL_LENGTH_KEY = "lockscreen.hw_credential_len";

    private static final long THROTTLE_MS = 30 * 1000L;

    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    private final Map<Integer, UserLock> users = new HashMap<>();

    private static class UserLock {
        int type = LockPatternUtils.CREDENTIAL_TYPE_NONE;
        byte[] hash;
        int length;
        int failures;
        long lockedUntil;
        final Map<String, String> values = new HashMap<>();
    }

    private UserLock user(int userId) {
        return users.computeIfAbsent(userId, id -> new UserLock());
    }

    private static byte[] hash(byte[] secret) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(secret);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long throttleAfter(int failures) {
        if (failures >= 140) {
            return DAY_MS;
        }
        if (failures >= 30) {
            return THROTTLE_MS << ((failures - 30) / 10);
        }
        return (failures > 10 || failures % 5 == 0) ? THROTTLE_MS : 0;
    }

    /**
     * Sets the user's lock credential, when the saved credential matches the one set before.
     *
     * @param credential the new credential (a "none" credential removes the lock)
     * @param savedCredential the credential set before
     * @param userId the user
     * @return false when the saved credential does not match
     */
    @Override
    public synchronized boolean setLockCredential(LockscreenCredential credential, LockscreenCredential savedCredential,
        int userId) {
        UserLock lock = user(userId);
        if (lock.type != LockPatternUtils.CREDENTIAL_TYPE_NONE && !matches(lock, savedCredential)) {
            return false;
        }
        lock.type = credential.getType();
        lock.length = credential.size();
        lock.hash = credential.isNone() ? null : hash(credential.getCredential());
        lock.failures = 0;
        lock.lockedUntil = 0;
        lock.values.put(CREDENTIAL_LENGTH_KEY, String.valueOf(lock.length));
        return true;
    }

    private static boolean matches(UserLock lock, LockscreenCredential credential) {
        return lock.hash != null && credential.getType() == lock.type
            && Arrays.equals(lock.hash, hash(credential.getCredential()));
    }

    /**
     * Checks a credential against the user's. A match resets the failures and is told to the progress callback
     * first; a failure is counted and may start a throttle.
     *
     * @param credential the credential to check
     * @param userId the user
     * @param progressCallback told of a match, may be null
     * @return OK, ERROR, or a retry response with the time left while throttled
     */
    @Override
    public synchronized VerifyCredentialResponse checkCredential(LockscreenCredential credential, int userId,
        ICheckCredentialProgressCallback progressCallback) {
        UserLock lock = user(userId);
        long now = SystemClock.elapsedRealtime();
        if (lock.lockedUntil > now) {
            return VerifyCredentialResponse.fromTimeout((int) (lock.lockedUntil - now));
        }
        if (matches(lock, credential)) {
            lock.failures = 0;
            lock.lockedUntil = 0;
            if (progressCallback != null) {
                try {
                    progressCallback.onCredentialVerified();
                } catch (android.os.RemoteException e) {
                    // the caller is gone; the answer still goes back
                }
            }
            return VerifyCredentialResponse.OK;
        }
        lock.failures++;
        long throttle = throttleAfter(lock.failures);
        if (throttle > 0) {
            lock.lockedUntil = now + throttle;
            return VerifyCredentialResponse.fromTimeout((int) throttle);
        }
        return VerifyCredentialResponse.ERROR;
    }

    @Override
    public synchronized int getCredentialType(int userId) {
        return user(userId).type;
    }

    @Override
    public synchronized int getPinLength(int userId) {
        UserLock lock = user(userId);
        return lock.type == LockPatternUtils.CREDENTIAL_TYPE_PIN ? lock.length : LockPatternUtils.PIN_LENGTH_UNAVAILABLE;
    }

    @Override
    public synchronized String getString(String key, String defaultValue, int userId) {
        return user(userId).values.getOrDefault(key, defaultValue);
    }

    @Override
    public synchronized void setString(String key, String value, int userId) {
        user(userId).values.put(key, value);
    }

    @Override
    public synchronized long getLong(String key, long defaultValue, int userId) {
        String value = user(userId).values.get(key);
        return value == null ? defaultValue : Long.parseLong(value);
    }

    /**
     * The failed checks since the last match (Huawei's lock settings report them).
     *
     * @param userId the user
     * @return the failure count
     */
    public synchronized int getFailureCount(int userId) {
        return user(userId).failures;
    }

    /**
     * How many more failures start the next throttle; 0 while throttled.
     *
     * @param userId the user
     * @return the checks left
     */
    public synchronized int getRemainingAttempts(int userId) {
        UserLock lock = user(userId);
        if (lock.lockedUntil > SystemClock.elapsedRealtime()) {
            return 0;
        }
        int attempts = 1;
        while (throttleAfter(lock.failures + attempts) == 0) {
            attempts++;
        }
        return attempts;
    }

    /**
     * Time left of the throttle.
     *
     * @param userId the user
     * @return milliseconds, 0 when not throttled
     */
    public synchronized long getRemainingLockTime(int userId) {
        return Math.max(0, user(userId).lockedUntil - SystemClock.elapsedRealtime());
    }

    /**
     * Throttles the user until the deadline, unless a later throttle runs.
     *
     * @param userId the user
     * @param timeoutMs time from now
     * @return the deadline (elapsed realtime)
     */
    public synchronized long setLockoutDeadline(int userId, long timeoutMs) {
        UserLock lock = user(userId);
        lock.lockedUntil = Math.max(lock.lockedUntil, SystemClock.elapsedRealtime() + timeoutMs);
        return lock.lockedUntil;
    }

    /**
     * Ends the throttle of the user.
     *
     * @param userId the user
     */
    public synchronized void resetLockout(int userId) {
        user(userId).lockedUntil = 0;
    }

    /**
     * Records a successful unlock: the failures start from 0.
     *
     * @param userId the user
     */
    public synchronized void reportSuccessfulAttempt(int userId) {
        user(userId).failures = 0;
    }
}
