// Stand-in for the system patch service's AIDL callback (hotpatch.service.PatchServiceCallBack), written from its callers.
package hotpatch.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The patch service reports install results through this callback.
 */
public interface PatchServiceCallBack extends IInterface {
    String DESCRIPTOR = "hotpatch.service.PatchServiceCallBack";

    /**
     * The install status changed.
     *
     * @param result 0 installed, other values failed
     * @throws RemoteException when the caller is gone
     */
    void onStatusChanged(int result) throws RemoteException;

    /**
     * An install event.
     *
     * @param result the event's code
     * @param statusJson its details
     * @throws RemoteException when the caller is gone
     */
    void onEvent(int result, String statusJson) throws RemoteException;

    /**
     * The local side of the callback.
     */
    abstract class CallBackStub extends Binder implements PatchServiceCallBack {
        static final int TRANSACTION_ON_STATUS_CHANGED = IBinder.FIRST_CALL_TRANSACTION;

        static final int TRANSACTION_ON_EVENT = IBinder.FIRST_CALL_TRANSACTION + 1;

        public CallBackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The callback behind a binder.
         *
         * @param binder the binder
         * @return the callback
         */
        public static PatchServiceCallBack asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof PatchServiceCallBack ? (PatchServiceCallBack) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_ON_STATUS_CHANGED || code == TRANSACTION_ON_EVENT) {
                data.enforceInterface(DESCRIPTOR);
                if (code == TRANSACTION_ON_STATUS_CHANGED) {
                    onStatusChanged(data.readInt());
                } else {
                    onEvent(data.readInt(), data.readString());
                }
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }

    /**
     * The remote side of the callback.
     */
    class Proxy implements PatchServiceCallBack {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public void onStatusChanged(int result) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(result);
                remote.transact(CallBackStub.TRANSACTION_ON_STATUS_CHANGED, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void onEvent(int result, String statusJson) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(result);
                data.writeString(statusJson);
                remote.transact(CallBackStub.TRANSACTION_ON_EVENT, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }
    }
}
