package com.huawei.hms.dupdateengine.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.hms.dupdate.IUpgrade;
import com.huawei.hms.dupdate.IUpgradeTunnel;
import com.huawei.hms.dupdateengine.IInitCallback;
import com.huawei.hms.dupdateengine.constant.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds one interface of the update engine's service and hands out its proxy.
 *
 * @param <T> the interface: IUpgrade for kind 1, IUpgradeTunnel for kind 2 (Constant.InterFaceType)
 */
public class BaseProxy<T extends IInterface> {
    private static final String TAG = "D_UPDATE_ENGINE_BaseProxy";

    private final Context context;

    private final Intent intent;

    private final int kind;

    private final List<IInitCallback> initCallbacks = new ArrayList<>(Constant.INIT_SIZE);

    private T serviceProxy;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            T proxy = asInterface(service);
            Log.i(TAG, "service connected, kind " + kind + ", proxy " + (proxy != null));
            synchronized (BaseProxy.this) {
                serviceProxy = proxy;
            }
            notifyInit(proxy == null ? -6 : 0);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "service disconnected, kind " + kind);
            synchronized (BaseProxy.this) {
                serviceProxy = null;
            }
            notifyInit(-6);
        }
    };

    /**
     * A binder of one interface of the engine.
     *
     * @param context the context that binds
     * @param intent the engine's service with the interface's action
     * @param kind 1 for IUpgrade, 2 for IUpgradeTunnel
     */
    public BaseProxy(Context context, Intent intent, int kind) {
        this.context = context;
        this.intent = intent;
        this.kind = kind;
    }

    /**
     * Binds the service unless it is bound; the callback gets 0 once it is, -6 when the bind fails.
     *
     * @param callback gets the result
     * @throws RemoteException when the callback fails at once
     */
    public void init(IInitCallback callback) throws RemoteException {
        boolean isBound;
        synchronized (this) {
            isBound = serviceProxy != null;
            if (!isBound) {
                initCallbacks.add(callback);
                if (initCallbacks.size() > 1) {
                    // a bind is on its way: the callback gets its result
                    return;
                }
            }
        }
        if (isBound) {
            callback.onInitComplete(0);
            return;
        }
        try {
            isBound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            Log.e(TAG, "bind refused: " + e.getMessage());
        }
        Log.i(TAG, "bind kind " + kind + ": " + isBound);
        if (!isBound) {
            notifyInit(-6);
        }
    }

    /**
     * The interface of the bound service.
     *
     * @return the proxy, null while the service is not bound
     */
    public synchronized T getServiceProxy() {
        return serviceProxy;
    }

    /**
     * Unbinds the service.
     */
    public void unInit() {
        synchronized (this) {
            serviceProxy = null;
        }
        try {
            context.unbindService(connection);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "unbind: not bound");
        }
    }

    @SuppressWarnings("unchecked")
    private T asInterface(IBinder service) {
        return (T) (kind == Constant.InterFaceType.UPGRADE_TUNNEL
            ? IUpgradeTunnel.Stub.asInterface(service) : IUpgrade.Stub.asInterface(service));
    }

    private void notifyInit(int result) {
        List<IInitCallback> callbacks;
        synchronized (this) {
            callbacks = new ArrayList<>(initCallbacks);
            initCallbacks.clear();
        }
        for (IInitCallback callback : callbacks) {
            try {
                callback.onInitComplete(result);
            } catch (RemoteException e) {
                Log.e(TAG, "init callback failed: " + e.getMessage());
            }
        }
    }
}
