package com.huawei.hms.dupdate;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Told the result of setting an upgrade policy (part hms writes its binder; here the member that the policy manager
 * calls).
 */
public interface IUpgradePolicyCallback extends IInterface {
    /**
     * The policy was set, or not.
     *
     * @param result 0 set, -2 invalid policy
     * @throws RemoteException when the caller is gone
     */
    void onSetResult(int result) throws RemoteException;
}
