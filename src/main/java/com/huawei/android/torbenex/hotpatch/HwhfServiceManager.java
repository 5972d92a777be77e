/*
 * Lazily creates one shared holder of the kernel hot-fix service; all its methods lock it.
 * initHwhfService must run before getHwhfService can return a service, and releaseHwhfService
 * drops it so the next init connects again.
 */
package com.huawei.android.torbenex.hotpatch;

import android.os.RemoteException;

import com.huawei.android.torbenex.util.log.TorbeNexLog;

import vendor.service.hwhf.HwhfService;

/**
 * Holds the connection to the kernel hot-fix service.
 */
public final class HwhfServiceManager {
    private static HwhfServiceManager instance;

    private HwhfService service;

    private HwhfServiceManager() {
    }

    public static synchronized HwhfServiceManager getInstance() {
        if (instance == null) {
            instance = new HwhfServiceManager();
        }
        return instance;
    }

    /**
     * Connects to the service.
     *
     * @param tries how often to try
     */
    public synchronized void initHwhfService(int tries) {
        // Stops at the first service or after the given number of tries; a failed try is logged
        // and retried at once.
        for (int i = 0; i < tries && service == null; i++) {
            try {
                service = HwhfService.getService();
            } catch (RemoteException e) {
                TorbeNexLog.warn("P_OUC", "getService failed " + e.getMessage());
            }
        }
    }

    public synchronized HwhfService getHwhfService() {
        return service;
    }

    public synchronized void releaseHwhfService() {
        service = null;
    }
}
