/*
 * Binds to a system-side service and exposes its install calls to PmsInstallManager. invokePms
 * queues a listener and then does one of three things: it starts a bind, waits for a pending bind,
 * or, when already connected, calls onReady on every queued listener at once. onServiceConnected
 * does the same notification after binding. A status callback registered with the service maps
 * result 1 to code 6, and result 0 to code 7 after up to two install restarts. disconnect runs on
 * request, on service disconnection and on binder death; it unregisters the callback, clears
 * listeners and resets binding state.
 */
package com.huawei.android.torbenex.cota.pms;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import cota.remote.service.aidl.ICotaCallBack;
import cota.remote.service.aidl.IDCotaBinder;

import java.util.ArrayList;

public class PmsServiceClient {
    private static final String TAG = "COTA_OUC";
    private static final String SYSTEM_PACKAGE = "android";
    private static final String SERVICE_CLASS_NAME = "com.android.server.cota.CotaService";
    /**
     * Guards isBound and the bind decision in invokePms, so concurrent callers start at most one
     * bind.
     */
    private static final Object lock = new Object();
    private static PmsServiceClient instance;
    /**
     * Non-null only between onServiceConnected and disconnect. Every remote call below is skipped
     * while it is null.
     */
    private IDCotaBinder cotaInterface;
    private ServiceConnection serviceConnection;

    private PmsServiceClient() {

    }

    protected static synchronized PmsServiceClient getInstance() {
        if (instance == null) {
            instance = new PmsServiceClient();
        }
        return instance;
    }


    private ICotaCallBack cotaCallBack = null;
    /**
     * Grows with every invokePms call until disconnect clears it. As a result, each
     * notifyConnected or notifyStatus reaches all listeners added since then, not just the newest.
     */
    private ArrayList<PmsListener> listeners = new ArrayList<>();

    // 创建安装状态回调
    private void initCotaCallBack() {
        cotaCallBack = new ICotaCallBack.Stub() {
            @Override
            public void onApksInstallStatus(int apksInstallStatus) throws RemoteException {
                TorbeNexLog.info(TAG, "GooglePai--ICotaCallBack apksInstallStatus is " + apksInstallStatus
                        + ", mRetryInstallTimes is " + retryInstallTimes);
                if (apksInstallStatus == 1) {
                    notifyStatus(6);
                } else if (apksInstallStatus == 0) {
                    // Retry trace: a first 0 restarts the install and moves retryInstallTimes from
                    // 0 to 1, and a second 0 moves it to 2. A third 0 reports code 7 to listeners.
                    // Values other than 0 or 1 are only logged.
                    if (retryInstallTimes < 2) {
                        startInstallApks();
                        retryInstallTimes += 1;
                    } else {
                        notifyStatus(7);
                    }
                } else {
                    TorbeNexLog.info(TAG, "initCotaCallBack apksInstallStatus not match");
                }
            }
        };
    }

    /**
     * Returns true without binding when already connected. Otherwise it returns the result of
     * bindService, or false if binding throws SecurityException. True only means binding started;
     * the interface arrives later in onServiceConnected.
     */
    private boolean bindPmsService() {
        boolean bindRes = false;
        if (cotaInterface == null) {
            TorbeNexLog.debug(TAG, "GooglePai-- initPmsService mCotaInterface is null, init it");
            try {
                ComponentName ch = new ComponentName(SYSTEM_PACKAGE, SERVICE_CLASS_NAME);
                Intent intent = new Intent();
                intent.setComponent(ch);
                serviceConnection = new PmsServiceConnection();
                bindRes = TorbeNexApplication.getInstance().bindService(intent, serviceConnection,
                        Context.BIND_AUTO_CREATE);
            } catch (SecurityException e) {
                TorbeNexLog.warn(TAG, "GooglePai--initCotaInterface " + e.getMessage());
            }
        } else {
            TorbeNexLog.debug(TAG, "GooglePai--PmsService initPmsService mCotaInterface is not null");
            bindRes = true;
        }
        return bindRes;
    }

    private void notifyConnected() {
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            listeners.get(i).onReady();
        }
    }

    private void notifyStatus(int code) {
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            listeners.get(i).onStatus(code);
        }
    }

    public void addListener(PmsListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * The callback is unregistered while cotaInterface is still set, because unregisterCallBack
     * needs it. retryInstallTimes resets so the next connection gets its two restarts again. With
     * nothing bound, only the fields are reset.
     */
    protected void disconnect() {
        if (cotaCallBack != null) {
            unregisterCallBack();
            cotaCallBack = null;
        }

        cotaInterface = null;
        clearListeners();

        synchronized (lock) {
            isBound = false;
        }

        retryInstallTimes = 0;
        if (serviceConnection != null) {
            TorbeNexApplication.getInstance().unbindService(serviceConnection);
        }
        serviceConnection = null;
    }

    protected int getApksInstallStatus() {
        // -4 is returned when not connected or when the remote call throws.
        int apksStatus = -4;
        try {
            if (cotaInterface != null) {
                apksStatus = cotaInterface.getApksInstallStatus();
                TorbeNexLog.debug(TAG, "GooglePai--getApksInstallStatus status is " + apksStatus);
            }
        } catch (RemoteException | SecurityException e) {
            TorbeNexLog.error(TAG, "getApksInstallStatus exception");
        }
        return apksStatus;
    }

    /**
     * The listener is queued before any branch, so onReady reaches it either now, if already
     * connected, or later from onServiceConnected. While a bind is pending, isBound is true and no
     * second bind starts.
     */
    protected void invokePms(PmsListener listener) {
        synchronized (lock) {
            addListener(listener);
            if (cotaInterface == null) {
                if (!isBound) {
                    isBound = bindPmsService();
                } else {
                    TorbeNexLog.info(TAG, "GooglePai--invokePms, bind PMS mIsBind wait ServiceConnection");
                }
            } else {
                TorbeNexLog.info(TAG, "GooglePai--invokePms, bind PMS service is not null");
                notifyConnected();
            }
        }
    }

    protected boolean registerCallBack() {
        boolean isRegisted = false;
        try {
            if (cotaInterface != null) {
                // A stub is created only when none exists. If the service rejects it, the stub is
                // dropped so the next call tries again. An existing stub counts as already
                // registered.
                if (cotaCallBack == null) {
                    initCotaCallBack();
                    isRegisted = cotaInterface.registerCallBack(cotaCallBack, packageName);
                    TorbeNexLog.debug(TAG, "GooglePai--registerCallBack, isRegisted is " + isRegisted);
                    if (!isRegisted) {
                        cotaCallBack = null;
                    }
                } else {
                    isRegisted = true;
                    TorbeNexLog.info(TAG, "GooglePai--registerCallBack, mCotaCallBack is not null");
                }
            } else {
                TorbeNexLog.info(TAG, "GooglePai--registerCallBack, mCotaInterface is null");
            }
        } catch (RemoteException | SecurityException e) {
            TorbeNexLog.error(TAG, "GooglePai--registerCallBack exception");
        }
        return isRegisted;
    }

    public void clearListeners() {
        listeners.clear();
    }

    protected void startInstallApks() {
        try {
            if (cotaInterface != null) {
                TorbeNexLog.debug(TAG, "GooglePai--startInstallApks");
                cotaInterface.startInstallApks();
            } else {
                TorbeNexLog.info(TAG, "GooglePai--startInstallApks, mCotaInterface is null");
            }
        } catch (RemoteException | SecurityException e) {
            TorbeNexLog.error(TAG, "GooglePai--startInstallApks exception");
        }
    }

    protected boolean unregisterCallBack() {
        boolean isUnRegisted = false;
        try {
            if (cotaInterface != null) {
                // If the remote call throws, cotaCallBack keeps its value, but disconnect clears
                // it anyway.
                isUnRegisted = cotaInterface.unregisterCallBack(cotaCallBack, packageName);
                cotaCallBack = null;
                TorbeNexLog.debug(TAG, "GooglePai--unregisterCallBack, isUnRegisted is " + isUnRegisted);
            } else {
                TorbeNexLog.info(TAG, "GooglePai--unregisterCallBack, mCotaInterface is null");
            }
        } catch (RemoteException | SecurityException e) {
            TorbeNexLog.error(TAG, "GooglePai--unregisterCallBack exception");
        }
        return isUnRegisted;
    }


    protected interface PmsListener {
        void onReady();

        void onStatus(int code);
    }

    protected class PmsServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            TorbeNexLog.info(TAG, "GooglePai--onServiceConnected");
            // If asInterface yields null, no death link is made. Listeners are still notified, and
            // their requests find no interface.
            cotaInterface = IDCotaBinder.Stub.asInterface(service);

            try {
                if (cotaInterface != null) {
                    // Ties binder death to deathRecipient, so losing the service side reports code
                    // 7 to listeners.
                    cotaInterface.asBinder().linkToDeath(deathRecipient, 0);
                }
            } catch (RemoteException | SecurityException e) {
                TorbeNexLog.error(TAG, "GooglePai--linkToDeath exception");
            }
            notifyConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            TorbeNexLog.info(TAG, "GooglePai--onServiceDisconnected");
            disconnect();
        }
    }


    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            TorbeNexLog.error(TAG, "GooglePai--PmsService binderDied ");
            if (cotaInterface != null) {
                cotaInterface.asBinder().unlinkToDeath(deathRecipient, 0);
                // Listeners are notified before disconnect, because disconnect clears the listener
                // list.
                notifyStatus(7);
                disconnect();
            }
        }
    };
    private String packageName = TorbeNexApplication.getInstance().getPackageName();
    /**
     * Counts install restarts after result 0 within one connection; disconnect resets it.
     */
    private int retryInstallTimes = 0;
    /**
     * True from a successful bind request until disconnect. It is read and written under lock.
     */
    private boolean isBound = false;

}
