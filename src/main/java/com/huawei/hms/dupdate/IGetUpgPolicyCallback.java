package com.huawei.hms.dupdate;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hms.dupdate.model.UpgradePolicy;

/**
 * The upgrade policy of a device.
 */
public interface IGetUpgPolicyCallback extends IInterface {
    /**
     * The policy is there.
     *
     * @param result the call result (0 for success)
     * @param upgradePolicy the policy
     * @throws RemoteException when the call fails
     */
    void onGetResult(int result, UpgradePolicy upgradePolicy) throws RemoteException;

    /**
     * The local side: an object of this process that the other side calls.
     */
    abstract class Stub extends AidlBinder.Local implements IGetUpgPolicyCallback {
        private static final String DESCRIPTOR = "com.huawei.hms.dupdate.IGetUpgPolicyCallback";

        public Stub() {
            super(DESCRIPTOR);
        }

        /**
         * The interface of a binder: the object itself when it is in this process, else a proxy.
         *
         * @param binder the binder
         * @return the interface, null for a null binder
         */
        public static IGetUpgPolicyCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IGetUpgPolicyCallback ? (IGetUpgPolicyCallback) local : new Proxy(binder);
        }

        @Override
        protected boolean onCall(int method, Parcel data) throws RemoteException {
            if (method != 0) {
                return false;
            }
            onGetResult(data.readInt(), AidlBinder.readParcelable(data, UpgradePolicy.CREATOR));
            return true;
        }

        private static class Proxy extends AidlBinder.Remote implements IGetUpgPolicyCallback {
            Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }

            @Override
            public void onGetResult(int result, UpgradePolicy upgradePolicy) throws RemoteException {
                call(0, data -> {
                    data.writeInt(result);
                    AidlBinder.writeParcelable(data, upgradePolicy);
                });
            }
        }
    }
}
