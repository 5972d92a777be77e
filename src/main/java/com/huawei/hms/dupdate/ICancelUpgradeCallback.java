package com.huawei.hms.dupdate;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Result of cancelling an upgrade.
 */
public interface ICancelUpgradeCallback extends IInterface {
    /**
     * The upgrade was cancelled or not.
     *
     * @param result the call result (0 for success)
     * @param message the device whose task ended, or null
     * @throws RemoteException when the call fails
     */
    void onCancel(int result, String message) throws RemoteException;

    /**
     * The local side: an object of this process that the other side calls.
     */
    abstract class Stub extends AidlBinder.Local implements ICancelUpgradeCallback {
        private static final String DESCRIPTOR = "com.huawei.hms.dupdate.ICancelUpgradeCallback";

        public Stub() {
            super(DESCRIPTOR);
        }

        /**
         * The interface of a binder: the object itself when it is in this process, else a proxy.
         *
         * @param binder the binder
         * @return the interface, null for a null binder
         */
        public static ICancelUpgradeCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ICancelUpgradeCallback ? (ICancelUpgradeCallback) local : new Proxy(binder);
        }

        @Override
        protected boolean onCall(int method, Parcel data) throws RemoteException {
            if (method != 0) {
                return false;
            }
            onCancel(data.readInt(), data.readString());
            return true;
        }

        private static class Proxy extends AidlBinder.Remote implements ICancelUpgradeCallback {
            Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }

            @Override
            public void onCancel(int result, String message) throws RemoteException {
                call(0, data -> {
                    data.writeInt(result);
                    data.writeString(message);
                });
            }
        }
    }
}
