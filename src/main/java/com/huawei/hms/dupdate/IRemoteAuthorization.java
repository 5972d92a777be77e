package com.huawei.hms.dupdate;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Result of an upgrade authorisation or of a query of it.
 */
public interface IRemoteAuthorization extends IInterface {
    /**
     * The authorisation is there.
     *
     * @param result the call result (0 for success)
     * @param authStatus the authorisation (AuthSwitch)
     * @throws RemoteException when the call fails
     */
    void callback(int result, int authStatus) throws RemoteException;

    /**
     * The local side: an object of this process that the other side calls.
     */
    abstract class Stub extends AidlBinder.Local implements IRemoteAuthorization {
        private static final String DESCRIPTOR = "com.huawei.hms.dupdate.IRemoteAuthorization";

        public Stub() {
            super(DESCRIPTOR);
        }

        /**
         * The interface of a binder: the object itself when it is in this process, else a proxy.
         *
         * @param binder the binder
         * @return the interface, null for a null binder
         */
        public static IRemoteAuthorization asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IRemoteAuthorization ? (IRemoteAuthorization) local : new Proxy(binder);
        }

        @Override
        protected boolean onCall(int method, Parcel data) throws RemoteException {
            if (method != 0) {
                return false;
            }
            callback(data.readInt(), data.readInt());
            return true;
        }

        private static class Proxy extends AidlBinder.Remote implements IRemoteAuthorization {
            Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }

            @Override
            public void callback(int result, int authStatus) throws RemoteException {
                call(0, data -> {
                    data.writeInt(result);
                    data.writeInt(authStatus);
                });
            }
        }
    }
}
