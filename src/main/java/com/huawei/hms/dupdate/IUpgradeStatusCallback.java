package com.huawei.hms.dupdate;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Status of an upgrade.
 */
public interface IUpgradeStatusCallback extends IInterface {
    /**
     * The status is there.
     *
     * @param result the call result (0 for success)
     * @param status the status (UpgradeStatus)
     * @throws RemoteException when the call fails
     */
    void onUpgradeStatus(int result, int status) throws RemoteException;

    /**
     * The local side: an object of this process that the other side calls.
     */
    abstract class Stub extends AidlBinder.Local implements IUpgradeStatusCallback {
        private static final String DESCRIPTOR = "com.huawei.hms.dupdate.IUpgradeStatusCallback";

        public Stub() {
            super(DESCRIPTOR);
        }

        /**
         * The interface of a binder: the object itself when it is in this process, else a proxy.
         *
         * @param binder the binder
         * @return the interface, null for a null binder
         */
        public static IUpgradeStatusCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IUpgradeStatusCallback ? (IUpgradeStatusCallback) local : new Proxy(binder);
        }

        @Override
        protected boolean onCall(int method, Parcel data) throws RemoteException {
            if (method != 0) {
                return false;
            }
            onUpgradeStatus(data.readInt(), data.readInt());
            return true;
        }

        private static class Proxy extends AidlBinder.Remote implements IUpgradeStatusCallback {
            Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }

            @Override
            public void onUpgradeStatus(int result, int status) throws RemoteException {
                call(0, data -> {
                    data.writeInt(result);
                    data.writeInt(status);
                });
            }
        }
    }
}
