package com.huawei.hms.dupdate;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hms.dupdate.model.UpgradeInfo;

/**
 * The device manager of the update engine.
 */
public interface IDevManager extends IInterface {
    /**
     * Asks for the devices.
     *
     * @param upgradeInfo the asking app and device
     * @param callback gets the list
     * @throws RemoteException when the call fails
     */
    void getDevList(UpgradeInfo upgradeInfo, IGetDeviceListCallback callback) throws RemoteException;

    /**
     * The local side: an object of this process that the other side calls.
     */
    abstract class Stub extends AidlBinder.Local implements IDevManager {
        private static final String DESCRIPTOR = "com.huawei.hms.dupdate.IDevManager";

        public Stub() {
            super(DESCRIPTOR);
        }

        /**
         * The interface of a binder: the object itself when it is in this process, else a proxy.
         *
         * @param binder the binder
         * @return the interface, null for a null binder
         */
        public static IDevManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDevManager ? (IDevManager) local : new Proxy(binder);
        }

        @Override
        protected boolean onCall(int method, Parcel data) throws RemoteException {
            if (method != 0) {
                return false;
            }
            getDevList(AidlBinder.readParcelable(data, UpgradeInfo.CREATOR), IGetDeviceListCallback.Stub.asInterface(data.readStrongBinder()));
            return true;
        }

        private static class Proxy extends AidlBinder.Remote implements IDevManager {
            Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }

            @Override
            public void getDevList(UpgradeInfo upgradeInfo, IGetDeviceListCallback callback) throws RemoteException {
                call(0, data -> {
                    AidlBinder.writeParcelable(data, upgradeInfo);
                    data.writeStrongBinder(AidlBinder.binderOf(callback));
                });
            }
        }
    }
}
