package com.huawei.watch.kit.hiwear.p2p;

/**
 * ProgressListener
 */
public interface ProgressListener {

    /**
     * onProgress
     *
     * @param indent indent
     */
    void onProgress(int indent);

    /**
     *  callback to count the number of sent bytes
     *
     * @param sentBytes bytes sent
     */
    default void onBytesSent(long sentBytes) {
        // Only overridden by implementers
    }
}
