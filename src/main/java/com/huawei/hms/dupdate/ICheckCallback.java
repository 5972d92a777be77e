package com.huawei.hms.dupdate;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hms.dupdate.model.NewVersionInfo;

/**
 * Result of a check for a new version.
 */
public interface ICheckCallback extends IInterface {
    /**
     * The check ended.
     *
     * @param result the call result (0 for success)
     * @param newVersionInfo what the check found, or null
     * @throws RemoteException when the call fails
     */
    void onCheckComplete(int result, NewVersionInfo newVersionInfo) throws RemoteException;

    /**
     * The local side: an object of this process that the other side calls.
     */
    abstract class Stub extends AidlBinder.Local implements ICheckCallback {
        private static final String DESCRIPTOR = "com.huawei.hms.dupdate.ICheckCallback";

        public Stub() {
            super(DESCRIPTOR);
        }

        /**
         * The interface of a binder: the object itself when it is in this process, else a proxy.
         *
         * @param binder the binder
         * @return the interface, null for a null binder
         */
        public static ICheckCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ICheckCallback ? (ICheckCallback) local : new Proxy(binder);
        }

        @Override
        protected boolean onCall(int method, Parcel data) throws RemoteException {
            if (method != 0) {
                return false;
            }
            onCheckComplete(data.readInt(), AidlBinder.readParcelable(data, NewVersionInfo.CREATOR));
            return true;
        }

        private static class Proxy extends AidlBinder.Remote implements ICheckCallback {
            Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }

            @Override
            public void onCheckComplete(int result, NewVersionInfo newVersionInfo) throws RemoteException {
                call(0, data -> {
                    data.writeInt(result);
                    AidlBinder.writeParcelable(data, newVersionInfo);
                });
            }
        }
    }
}
