/*
 * Callback registered through P2pClient.registerEventListener that receives integer event codes.
 */
package com.huawei.watch.kit.hiwear.p2p;

public interface P2pEventListener {
    void onEvent(int code);
}
