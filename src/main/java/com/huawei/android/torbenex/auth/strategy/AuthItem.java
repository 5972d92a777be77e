package com.huawei.android.torbenex.auth.strategy;

/**
 * A version that must be authorised by the update-authorisation server before it is installed.
 */
public class AuthItem {
    private final String versionId;

    private boolean authing;

    public AuthItem(String versionId) {
        this.versionId = versionId;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setAuthing(boolean authing) {
        this.authing = authing;
    }
}
