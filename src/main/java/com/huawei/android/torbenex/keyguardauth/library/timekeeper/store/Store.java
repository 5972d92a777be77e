package com.huawei.android.torbenex.keyguardauth.library.timekeeper.store;

import android.content.Context;

/**
 * Where the lockout state of a rule is kept.
 */
public abstract class Store {
    /**
     * The kind of store.
     */
    protected final int type;

    /**
     * Creates the store.
     *
     * @param type the kind of store
     */
    public Store(int type) {
        this.type = type;
    }

    /**
     * Keeps a state.
     *
     * @param context a context
     * @param userId the user
     * @param storedName the name of the state
     * @param json the state
     * @return true when kept
     */
    public abstract boolean save(Context context, int userId, String storedName, String json);

    /**
     * Reads a state.
     *
     * @param context a context
     * @param userId the user
     * @param storedName the name of the state
     * @return the state, empty when none
     */
    public abstract String restore(Context context, int userId, String storedName);

    /**
     * Removes a state.
     *
     * @param context a context
     * @param userId the user
     * @param storedName the name of the state
     * @return true when removed
     */
    public abstract boolean remove(Context context, int userId, String storedName);

    /**
     * The name under which a user's state is kept.
     *
     * @param context a context
     * @param userId the user
     * @param fileName the name of the state
     * @return the name
     */
    public abstract String getStoredName(Context context, int userId, String fileName);

    /**
     * Clears the lock time kept for a user.
     *
     * @param locationId the user
     */
    public abstract void resetTime(int locationId);

    /**
     * Keeps when the lock began (elapsed realtime).
     *
     * @param userId the user
     * @param value the time
     */
    public abstract void setStartTimeElapsed(int userId, String value);
}
