/*
 * Holds the data for one row on the verification page: icon, role, lock type, user id, verify
 * state and a verified flag. Other code sets the fields through plain setters that do no checking.
 * The adapter treats role 0 as the device owner, and the controller treats lock types 3 and 5 as
 * unsupported.
 */
package com.huawei.android.torbenex.ohupgrade.upgrade.verify;

import android.graphics.drawable.Drawable;

public class VerifyUserInfo {
    private Drawable icon;

    private int role;

    private int lockType;

    private String userId;

    /**
     * A new instance starts in DEFAULT, which the adapter shows as unverified.
     */
    private VerifyState state = VerifyState.DEFAULT;

    /**
     * Stored separately from state; the adapter's check mark depends on state alone.
     */
    private boolean verified;

    /**
     * FAIL and DEFAULT look the same in the list; only SUCCESS shows the check mark.
     */
    public enum VerifyState {
        DEFAULT,
        FAIL,
        SUCCESS
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getRole() {
        return role;
    }

    public int getLockType() {
        return lockType;
    }

    public String getUserId() {
        return userId;
    }

    public VerifyState getState() {
        return state;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setState(VerifyState state) {
        this.state = state;
    }
}
