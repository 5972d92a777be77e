package com.huawei.watch.kit.hiwear.p2p;

/**
 * Listener interface for errors
 */
public interface ErrorListener {

    /**
     * onError
     *
     * @param errorCode error code
     */
    void onError(int errorCode);
}
