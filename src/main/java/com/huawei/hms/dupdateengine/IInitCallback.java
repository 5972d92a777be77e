package com.huawei.hms.dupdateengine;

import android.os.RemoteException;

/**
 * interface of call device service.
 */
public interface IInitCallback {
    /**
     * onInitComplete method.
     *
     * @param result result to call device service
     * @throws RemoteException RemoteException
     */
    void onInitComplete(int result) throws RemoteException;
}
