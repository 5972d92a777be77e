package com.huawei.hms.dupdate;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hms.dupdate.model.DevUpgradeInfo;

/**
 * Upgrade information of a device.
 */
public interface IDevUpgradeInfoCallback extends IInterface {
    /**
     * The information is there.
     *
     * @param result the call result (0 for success)
     * @param devUpgradeInfo the information, or null
     * @throws RemoteException when the call fails
     */
    void onDevUpgradeInfoObtain(int result, DevUpgradeInfo devUpgradeInfo) throws RemoteException;

    /**
     * The local side: an object of this process that the other side calls.
     */
    abstract class Stub extends AidlBinder.Local implements IDevUpgradeInfoCallback {
        private static final String DESCRIPTOR = "com.huawei.hms.dupdate.IDevUpgradeInfoCallback";

        public Stub() {
            super(DESCRIPTOR);
        }

        /**
         * The interface of a binder: the object itself when it is in this process, else a proxy.
         *
         * @param binder the binder
         * @return the interface, null for a null binder
         */
        public static IDevUpgradeInfoCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDevUpgradeInfoCallback ? (IDevUpgradeInfoCallback) local : new Proxy(binder);
        }

        @Override
        protected boolean onCall(int method, Parcel data) throws RemoteException {
            if (method != 0) {
                return false;
            }
            onDevUpgradeInfoObtain(data.readInt(), AidlBinder.readParcelable(data, DevUpgradeInfo.CREATOR));
            return true;
        }

        private static class Proxy extends AidlBinder.Remote implements IDevUpgradeInfoCallback {
            Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }

            @Override
            public void onDevUpgradeInfoObtain(int result, DevUpgradeInfo devUpgradeInfo) throws RemoteException {
                call(0, data -> {
                    data.writeInt(result);
                    AidlBinder.writeParcelable(data, devUpgradeInfo);
                });
            }
        }
    }
}
