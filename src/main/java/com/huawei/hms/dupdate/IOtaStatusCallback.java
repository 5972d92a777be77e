package com.huawei.hms.dupdate;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The OTA status of a device.
 */
public interface IOtaStatusCallback extends IInterface {
    /**
     * The status is there.
     *
     * @param result the call result (0 for success)
     * @param otaStatus the status as JSON, or null
     * @throws RemoteException when the call fails
     */
    void onOtaStatus(int result, String otaStatus) throws RemoteException;

    /**
     * The local side: an object of this process that the other side calls.
     */
    abstract class Stub extends AidlBinder.Local implements IOtaStatusCallback {
        private static final String DESCRIPTOR = "com.huawei.hms.dupdate.IOtaStatusCallback";

        public Stub() {
            super(DESCRIPTOR);
        }

        /**
         * The interface of a binder: the object itself when it is in this process, else a proxy.
         *
         * @param binder the binder
         * @return the interface, null for a null binder
         */
        public static IOtaStatusCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IOtaStatusCallback ? (IOtaStatusCallback) local : new Proxy(binder);
        }

        @Override
        protected boolean onCall(int method, Parcel data) throws RemoteException {
            if (method != 0) {
                return false;
            }
            onOtaStatus(data.readInt(), data.readString());
            return true;
        }

        private static class Proxy extends AidlBinder.Remote implements IOtaStatusCallback {
            Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }

            @Override
            public void onOtaStatus(int result, String otaStatus) throws RemoteException {
                call(0, data -> {
                    data.writeInt(result);
                    data.writeString(otaStatus);
                });
            }
        }
    }
}
