package com.huawei.android.torbenex.hotpatch;

public abstract class PatchResultListener {
    /**
     * 结果回调.
     *
     * @param result 结果
     */
    public void onResult(int result) {
    }

    /**
     * 停止.
     */
    public void onStop() {
    }
}
