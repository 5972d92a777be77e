/*
 * Defines a Binder callback in the usual AIDL stub-and-proxy form, with one blocking call that
 * sends a byte array and returns one. asInterface gives back the local object when the binder
 * lives in the same process. Otherwise it wraps the binder in a Proxy, which writes the token and
 * the frame into a Parcel. The Stub's onTransact reads them back in the same order and writes the
 * reply that the Proxy reads.
 */
package app.transfer.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback that receives the frames sent to an app and returns its reply.
 */
public interface IWearableServiceFrameDataListener extends IInterface {
    /**
     * The interface token. The Proxy writes it and onTransact checks it with enforceInterface, so
     * both sides need the same string.
     */
    String DESCRIPTOR = "com.huawei.watch.kit.transfer.IWearableServiceFrameDataListener";

    byte[] onFrameReceived(byte[] data) throws RemoteException;

    abstract class Stub extends Binder implements IWearableServiceFrameDataListener {
        /**
         * The only transaction code this interface handles, the first one open to user calls.
         */
        static final int TRANSACTION_onFrameReceived = FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder instead of wrapping it.
         */
        public static IWearableServiceFrameDataListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IWearableServiceFrameDataListener
                ? (IWearableServiceFrameDataListener) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onFrameReceived) {
                // Throws SecurityException when the caller's token differs from DESCRIPTOR, before
                // any argument is read.
                data.enforceInterface(DESCRIPTOR);
                byte[] result = onFrameReceived(data.createByteArray());
                // The no-exception header must come before the result, because the Proxy calls
                // readException first and then createByteArray.
                reply.writeNoException();
                reply.writeByteArray(result);
                return true;
            }
            // Any other code, such as the Binder's own interface queries, goes to the base class.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IWearableServiceFrameDataListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public byte[] onFrameReceived(byte[] frame) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(frame);
                    // Flags 0 makes this wait for the reply. Exceptions written on the remote side
                    // are thrown again by readException.
                    remote.transact(TRANSACTION_onFrameReceived, data, reply, 0);
                    reply.readException();
                    return reply.createByteArray();
                } finally {
                    // Both parcels go back to the pool in the finally block, even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
