/*
 * Keeps one process-wide binding to a device manager service, reached by explicit package, class
 * and action, and forwards device list requests to it. initDevManager queues an init callback and
 * binds. The ServiceConnection then reports 0 to every queued callback once the binder converts to
 * IDevManager. It reports -6 instead when the bind fails, the interface is null or the service
 * disconnects, and empties the queue either way. getDevList needs a successful init first, and
 * unInitDevManager unbinds so that a later init binds again.
 */
package com.huawei.hms.dupdateengine;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.hms.dupdate.IDevManager;
import com.huawei.hms.dupdate.IGetDeviceListCallback;
import com.huawei.hms.dupdate.model.UpgradeInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Proxy of deviceservice.
 */
public class DeviceManagerProxy {
    private static final String DEVICE_MANAGER_ACTION = "com.huawei.hms.dupdate.DEVICE_MANAGER";

    private static final int INIT_SIZE = 32;

    private static final String UPGRADE_SERVICE_CLASS_NAME = "com.huawei.hms.dupdate.service.IUpgradeService";

    private static final String UPGRADE_SERVICE_PACKAGE_NAME = "com.huawei.hms.dupdateengine";

    /**
     * Set in onServiceConnected and cleared on disconnect or unInit; a non-null value is what
     * initDevManager and getDevList treat as initialized.
     */
    private IDevManager mDevManagerServiceProxy;

    /**
     * Callbacks waiting for the bind outcome; as a set, one callback registered twice before
     * completion is notified once.
     */
    private Set<IInitCallback> mInitCallbackSet = new HashSet<IInitCallback>(INIT_SIZE);

    private String mTag = "D_UPDATE_ENGINE_" + DeviceManagerProxy.class.getSimpleName();

    /**
     * Uses the same lock as the two handlers, so a callback cannot be added while they iterate and
     * clear the set.
     */
    private synchronized void addInitCallback(IInitCallback callback) {
        mInitCallbackSet.add(callback);
    }

    /**
     * A false return and a SecurityException both leave bindResult false, so queued callbacks get
     * -6 at once rather than waiting for a connection that will not come.
     */
    private void bindDevManager(Context context) {
        boolean bindResult = false;
        try {
            bindResult = context.bindService(getDevManagerIntent(), mDevServiceConnection, Context.BIND_AUTO_CREATE);
            Log.i(mTag, "bindDevManager bind result is " + bindResult);
        } catch (SecurityException securityException) {
            Log.e(mTag, "bindDevManager SecurityException " + securityException.getMessage());
        }

        if (!bindResult) {
            Log.w(mTag, "bindDevManager bind fail");
            handleInitFail();
        }
    }

    /**
     * Naming both package and class makes this an explicit intent, so only that one service
     * component can match.
     */
    private Intent getDevManagerIntent() {
        Intent intent = new Intent();
        intent.setPackage(UPGRADE_SERVICE_PACKAGE_NAME);
        intent.setClassName(UPGRADE_SERVICE_PACKAGE_NAME, UPGRADE_SERVICE_CLASS_NAME);
        intent.setAction(DEVICE_MANAGER_ACTION);
        return intent;
    }

    /**
     * getInstance method.
     *
     * @return DeviceManagerProxy
     */
    public static DeviceManagerProxy getInstance() {
        return ProxyHolder.INSTANCE;
    }

    /**
     * A RemoteException from one callback is logged and the loop goes on, so the rest are still
     * told; clearing afterwards means each callback hears one outcome.
     */
    private synchronized void handleInitFail() {
        for (IInitCallback callback : mInitCallbackSet) {
            try {
                callback.onInitComplete(-6);
            } catch (RemoteException exception) {
                Log.e(mTag, "handleInitFail RemoteException " + exception.getMessage());
            }
        }
        mInitCallbackSet.clear();
    }

    private synchronized void handleInitSuccess() {
        for (IInitCallback callback : mInitCallbackSet) {
            try {
                callback.onInitComplete(0);
            } catch (RemoteException exception) {
                Log.e(mTag, "handleInitSuccess RemoteException " + exception.getMessage());
            }
        }
        mInitCallbackSet.clear();
    }

    /**
     * True when there is no request data or no bound service yet.
     */
    private boolean isDevProxyInvalid(UpgradeInfo upgradeInfo) {
        return (upgradeInfo == null) || (mDevManagerServiceProxy == null);
    }

    /**
     * The holder class is initialized on the first getInstance call, and class initialization
     * creates exactly one instance even under concurrent calls.
     */
    private static final class ProxyHolder {
        private static final DeviceManagerProxy INSTANCE = new DeviceManagerProxy();
    }

    private ServiceConnection mDevServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componnetName, IBinder service) {
            Log.i(mTag, "bindDevManagerService success: " + getClassName(componnetName));

            // A null binder gives a null interface here, which sends the queued callbacks down the
            // failure path.
            mDevManagerServiceProxy = IDevManager.Stub.asInterface(service);
            if (mDevManagerServiceProxy != null) {
                Log.d(mTag, "devManagerProxy: " + mDevManagerServiceProxy);
                handleInitSuccess();
            } else {
                handleInitFail();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componnetName) {
            Log.i(mTag, "devManager service disconnected: " + getClassName(componnetName));
            mDevManagerServiceProxy = null;
            // Only callbacks queued since the last outcome get -6; those already notified were
            // removed from the set.
            handleInitFail();
        }

        private String getClassName(ComponentName componnetName) {
            return (componnetName == null) ? "null" : componnetName.getClassName();
        }
    };

    /**
     * getDevList method.
     *
     * @param upgradeInfo upgradeInfo
     * @param callback callback
     * @throws RemoteException RemoteException
     */
    public void getDevList(final UpgradeInfo upgradeInfo, IGetDeviceListCallback callback) throws RemoteException {
        if (callback == null) {
            Log.i(mTag, "getDevList callback is null");
            return;
        }

        if (isDevProxyInvalid(upgradeInfo)) {
            Log.i(mTag, "getDevList invalid input");
            // Answers through the callback with code -2 and an empty list rather than throwing.
            callback.onDeviceListObtain(-2, new ArrayList<>(INIT_SIZE));
            return;
        }

        Log.i(mTag, "start getDevList");
        mDevManagerServiceProxy.getDevList(upgradeInfo, callback);
    }

    /**
     * initDevManager method.
     *
     * @param context context
     * @param callback callback
     * @throws RemoteException RemoteException
     */
    public void initDevManager(final Context context, IInitCallback callback) throws RemoteException {
        Log.i(mTag, "initDevManager");
        if ((context == null) || (callback == null)) {
            Log.e(mTag, "init bind devManager invalid input");
            return;
        }

        // If already bound, answers 0 at once without queuing. A call made while a bind is still
        // pending sees null here, so it queues its callback and calls bindService again.
        if (mDevManagerServiceProxy != null) {
            Log.w(mTag, "init devManager already bind success.");
            callback.onInitComplete(0);
            return;
        }

        Log.i(mTag, "init bindDevManager.");
        addInitCallback(callback);
        bindDevManager(context);
    }

    /**
     * unInitDevManager method.
     *
     * @param context context
     */
    public void unInitDevManager(final Context context) {
        Log.i(mTag, "unInit upgrade service.");
        if (context == null) {
            Log.i(mTag, "unInit upgrade service context is null");
            return;
        }

        // A null proxy means the service was never bound, or was already unbound or disconnected,
        // so unbinding is skipped.
        if (mDevManagerServiceProxy == null) {
            Log.i(mTag, "unInit already unbind");
            return;
        }

        context.unbindService(mDevServiceConnection);
        // Cleared here because unbindService does not trigger onServiceDisconnected, which would
        // otherwise reset the proxy.
        mDevManagerServiceProxy = null;
    }
}
