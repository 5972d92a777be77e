package com.huawei.android.torbenex.scene.callback;

/**
 * Told that the all-scene devices changed and what shows them should refresh.
 */
public interface RefreshCallback {
    void onRefresh();
}
