package com.huawei.hms.dupdate;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hms.dupdate.model.DeviceInfo;

import java.util.List;

/**
 * The devices that the engine manages.
 */
public interface IGetDeviceListCallback extends IInterface {
    /**
     * The list is there.
     *
     * @param result the call result (0 for success)
     * @param deviceList the devices
     * @throws RemoteException when the call fails
     */
    void onDeviceListObtain(int result, List<DeviceInfo> deviceList) throws RemoteException;

    /**
     * The local side: an object of this process that the other side calls.
     */
    abstract class Stub extends AidlBinder.Local implements IGetDeviceListCallback {
        private static final String DESCRIPTOR = "com.huawei.hms.dupdate.IGetDeviceListCallback";

        public Stub() {
            super(DESCRIPTOR);
        }

        /**
         * The interface of a binder: the object itself when it is in this process, else a proxy.
         *
         * @param binder the binder
         * @return the interface, null for a null binder
         */
        public static IGetDeviceListCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IGetDeviceListCallback ? (IGetDeviceListCallback) local : new Proxy(binder);
        }

        @Override
        protected boolean onCall(int method, Parcel data) throws RemoteException {
            if (method != 0) {
                return false;
            }
            onDeviceListObtain(data.readInt(), data.createTypedArrayList(DeviceInfo.CREATOR));
            return true;
        }

        private static class Proxy extends AidlBinder.Remote implements IGetDeviceListCallback {
            Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }

            @Override
            public void onDeviceListObtain(int result, List<DeviceInfo> deviceList) throws RemoteException {
                call(0, data -> {
                    data.writeInt(result);
                    data.writeTypedList(deviceList);
                });
            }
        }
    }
}
