package com.huawei.watch.kit.hiwear.p2p;

import base.kit.common.util.log.LogUtil;
import com.huawei.watch.kit.hiwear.message.MessagePayload;

/**
 * ReceiverListener
 */
public interface ReceiverListener {
    /**
     * onReceiveFileStart
     *
     * @param startData startData
     */
    void onReceiveFileStart(MessagePayload startData);

    /**
     * onReceiveFileProgress
     *
     * @param token token
     * @param req req
     * @param threshold threshold
     */
    default void onReceiveFileProgress(String token, int req, int threshold) {
        LogUtil.d("Receiver", "call onReceiveFileProgress");
    }

    /**
     * onReceiveFileAbort
     *
     * @param errorCode errorCode
     */
    default void onReceiveFileAbort(int errorCode) {
        LogUtil.d("Receiver", "call onReceiveFileAbort");
    }
}
