package com.huawei.hms.dupdate;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hms.dupdate.model.NewVersionInfo;

/**
 * The new version that the last check found.
 */
public interface INewVersionCallback extends IInterface {
    /**
     * The version information is there.
     *
     * @param result the call result (0 for success)
     * @param newVersionInfo the information, or null
     * @throws RemoteException when the call fails
     */
    void onVersionInfoObtain(int result, NewVersionInfo newVersionInfo) throws RemoteException;

    /**
     * The local side: an object of this process that the other side calls.
     */
    abstract class Stub extends AidlBinder.Local implements INewVersionCallback {
        private static final String DESCRIPTOR = "com.huawei.hms.dupdate.INewVersionCallback";

        public Stub() {
            super(DESCRIPTOR);
        }

        /**
         * The interface of a binder: the object itself when it is in this process, else a proxy.
         *
         * @param binder the binder
         * @return the interface, null for a null binder
         */
        public static INewVersionCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof INewVersionCallback ? (INewVersionCallback) local : new Proxy(binder);
        }

        @Override
        protected boolean onCall(int method, Parcel data) throws RemoteException {
            if (method != 0) {
                return false;
            }
            onVersionInfoObtain(data.readInt(), AidlBinder.readParcelable(data, NewVersionInfo.CREATOR));
            return true;
        }

        private static class Proxy extends AidlBinder.Remote implements INewVersionCallback {
            Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }

            @Override
            public void onVersionInfoObtain(int result, NewVersionInfo newVersionInfo) throws RemoteException {
                call(0, data -> {
                    data.writeInt(result);
                    AidlBinder.writeParcelable(data, newVersionInfo);
                });
            }
        }
    }
}
