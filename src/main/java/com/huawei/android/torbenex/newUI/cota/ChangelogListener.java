package com.huawei.android.torbenex.newUI.cota;

/**
 * Learns how the fetch of a changelog goes.
 */
public interface ChangelogListener {
    /**
     * The fetch has started.
     */
    void onChangelogStart();

    /**
     * The changelog is in the app's files.
     */
    void onChangelogSuccess();

    /**
     * The fetch failed.
     */
    void onChangelogFail();
}
