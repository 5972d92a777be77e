/*
 * Static factory that picks a P2pClient implementation from the installed version code of the
 * health package: P2pClientAdapter at or above a minimum, P2pClientProxy below it. Both public
 * entry points reject null and create a new client on each call.
 */
package com.huawei.watch.kit.hiwear;

import android.app.Activity;
import android.content.Context;

import app.wearable.transfer.kit.utils.LogUtil;
import app.wearable.transfer.kit.utils.PackageUtils;

import com.huawei.watch.kit.hiwear.p2p.P2pClient;
import com.huawei.watch.kit.hiwear.p2p.P2pClientAdapter;
import com.huawei.watch.kit.hiwear.p2p.P2pClientProxy;

import java.util.Objects;

/**
 * 服务间通信的工厂对象
 *
 */
public final class P2pClientFactory {
    private static final String TAG = "HiWear";

    /**
     * HiWear sdk的版本号
     */
    public static final int SDK_VERSION = 50001301;

    /**
     * 健康服务的包名
     */
    private static final String HEALTH_PACKAGE = "com.huawei.health";

    private static final int HEALTH_MIN_VERSION = 30000100;

    private P2pClientFactory() {
    }

    private static P2pClient createClient(Context context) {
        // For example, a version code of 30000100 meets the minimum and gets the adapter, while
        // 30000099 falls back to the proxy.
        int healthVersion = PackageUtils.getVersionCode(context, HEALTH_PACKAGE);
        if (healthVersion >= HEALTH_MIN_VERSION) {
            return new P2pClientAdapter(context);
        }
        return new P2pClientProxy(context);
    }


    /**
     * 通过当前的Activity对象创建一个P2pClient对象。
     *
     * @param activity 获取当前的activity对象
     * @return 返回创建好的P2pClient对象。
     */
    public static P2pClient getP2pClientFromActivity(Activity activity) {
        Objects.requireNonNull(activity, "activity couldn't be null!");
        LogUtil.info(TAG, "getP2pClient");
        // Passes the application context on, so the client does not hold the Activity.
        return getP2pClient(activity.getApplicationContext());
    }

    /**
     * 通过Context对象创建一个P2pClient对象。
     *
     * @param context 调用者的上下文对象。
     * @return 返回创建好的P2pClient对象。
     */
    public static P2pClient getP2pClient(Context context) {
        Objects.requireNonNull(context, "context couldn't be null!");
        LogUtil.info(TAG, "getP2pClient");
        return createClient(context);
    }
}
