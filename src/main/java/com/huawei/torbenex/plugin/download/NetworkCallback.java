package com.huawei.torbenex.plugin.download;

import android.net.Network;

public interface NetworkCallback {
    /**
     * 网络切换
     *
     * @param network     网络对象
     * @param networkType 网络类型
     */
    void onNetworkChanged(Network network, int networkType);

    /**
     * 网络丢失
     */
    void onNetworkLost();
}
