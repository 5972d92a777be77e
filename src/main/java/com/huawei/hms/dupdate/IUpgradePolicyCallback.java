package com.huawei.hms.dupdate;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Result of setting an upgrade policy.
 */
public interface IUpgradePolicyCallback extends IInterface {
    /**
     * The policy was set or refused.
     *
     * @param result the call result (0 for success)
     * @throws RemoteException when the call fails
     */
    void onSetResult(int result) throws RemoteException;

    /**
     * The local side: an object of this process that the other side calls.
     */
    abstract class Stub extends AidlBinder.Local implements IUpgradePolicyCallback {
        private static final String DESCRIPTOR = "com.huawei.hms.dupdate.IUpgradePolicyCallback";

        public Stub() {
            super(DESCRIPTOR);
        }

        /**
         * The interface of a binder: the object itself when it is in this process, else a proxy.
         *
         * @param binder the binder
         * @return the interface, null for a null binder
         */
        public static IUpgradePolicyCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IUpgradePolicyCallback ? (IUpgradePolicyCallback) local : new Proxy(binder);
        }

        @Override
        protected boolean onCall(int method, Parcel data) throws RemoteException {
            if (method != 0) {
                return false;
            }
            onSetResult(data.readInt());
            return true;
        }

        private static class Proxy extends AidlBinder.Remote implements IUpgradePolicyCallback {
            Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }

            @Override
            public void onSetResult(int result) throws RemoteException {
                call(0, data -> data.writeInt(result));
            }
        }
    }
}
