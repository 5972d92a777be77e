package com.huawei.android.torbenex.hotpatch;

public abstract class PatchEventListener {
    /**
     * 成功的回调.
     */
    public void onSuccess() {
    }

    /**
     * 失败的回调.
     * @param reason 失败的原因
     */
    public void onFailed(int reason) {
    }
}
