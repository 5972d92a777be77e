/*
 * A store backed by the system lock settings service rather than local storage. restore reads the
 * password verification info string for a user, resetTime clears it to an empty string, and
 * setStartTimeElapsed writes the start time value. Each of these looks up the "lock_settings"
 * binder and logs a RemoteException instead of throwing it. save and remove do nothing and return
 * false, and getStoredName only builds a name from a prefix, the file name and the user.
 */
package com.huawei.android.torbenex.keyguardauth.library.timekeeper.store;

import android.content.Context;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import com.android.internal.widget.ILockSettings;

public class LockSettingsStore extends Store {
    private static final String TAG = "LockSettingsStore";
    /**
     * LockSettings store name.
     */
    private static final String LOCK_SETTINGS = "lockSettingsStore";

    private static final String PWD_VERIFY_INFO = "password_verification_information";

    private static final String PWD_START_TIME_ELAPSED = "password_start_time_elapsed";

    public LockSettingsStore() {
        super(2);
    }

    @Override
    public boolean save(Context context, int userId, String storedName, String json) {
        Log.v(TAG, "in locksettingstore skip save");
        // Returns false, so callers see the save as not done.
        return false;
    }

    @Override
    public String restore(Context context, int userId, String storedName) {
        // storedName is not used; the value is always read from the same fixed key.
        ILockSettings iLockSettings = ILockSettings.Stub.asInterface(ServiceManager.getService("lock_settings"));
        // Stays empty if the remote call fails.
        String returnValue = "";
        try {
            // An empty string is passed as the default when the key has no value.
            returnValue = iLockSettings.getString(PWD_VERIFY_INFO, "", userId);
        } catch (RemoteException e) {
            Log.w(TAG,"restore RemoteException" + e);
        }
        return returnValue;
    }

    @Override
    public boolean remove(Context context, int userId, String storedName) {
        Log.v(TAG, "in locksettingstore skip remove");
        return false;
    }

    @Override
    public String getStoredName(Context context, int userId, String fileName) {
        // A user id of -10000 leaves out the user suffix. For example, file name "a" with user 10
        // gives "lockSettingsStore_a_10".
        if (-10000 == userId) {
            return LOCK_SETTINGS + "_" + fileName;
        } else {
            return LOCK_SETTINGS + "_" + fileName + "_" + userId;
        }
    }

    @Override
    public void resetTime(int locationId) {
        ILockSettings iLockSettings = ILockSettings.Stub.asInterface(ServiceManager.getService("lock_settings"));
        try {
            // locationId is passed as the user id, and the verification info is overwritten with
            // an empty string.
            iLockSettings.setString(PWD_VERIFY_INFO, "", locationId);
        } catch (RemoteException e) {
            Log.w(TAG,"resetTime RemoteException" + e);
        }
    }

    @Override
    public void setStartTimeElapsed(int userId, String value) {
        ILockSettings iLockSettings = ILockSettings.Stub.asInterface(ServiceManager.getService("lock_settings"));
        try {
            iLockSettings.setString(PWD_START_TIME_ELAPSED, value, userId);
        } catch (RemoteException e) {
            Log.w(TAG, "setStartTimeElapsed RemoteException" + e);
        }
    }
}
