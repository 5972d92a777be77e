package com.huawei.hms.dupdate;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Messages of the tunnel to a subscriber.
 */
public interface ISubscribeCallback extends IInterface {
    /**
     * A message arrived.
     *
     * @param message the message (MessageInfo JSON)
     * @throws RemoteException when the call fails
     */
    void onResult(String message) throws RemoteException;

    /**
     * The local side: an object of this process that the other side calls.
     */
    abstract class Stub extends AidlBinder.Local implements ISubscribeCallback {
        private static final String DESCRIPTOR = "com.huawei.hms.dupdate.ISubscribeCallback";

        public Stub() {
            super(DESCRIPTOR);
        }

        /**
         * The interface of a binder: the object itself when it is in this process, else a proxy.
         *
         * @param binder the binder
         * @return the interface, null for a null binder
         */
        public static ISubscribeCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISubscribeCallback ? (ISubscribeCallback) local : new Proxy(binder);
        }

        @Override
        protected boolean onCall(int method, Parcel data) throws RemoteException {
            if (method != 0) {
                return false;
            }
            onResult(data.readString());
            return true;
        }

        private static class Proxy extends AidlBinder.Remote implements ISubscribeCallback {
            Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }

            @Override
            public void onResult(String message) throws RemoteException {
                call(0, data -> data.writeString(message));
            }
        }
    }
}
