/*
 * Defines a Binder callback in the AIDL stub-and-proxy form, with one blocking call that carries a
 * byte array and a service id byte and returns a byte array. asInterface uses the local object
 * when the binder lives in this process and a Proxy when it does not. The Proxy writes the token,
 * then the array, then the byte. onTransact checks the token and reads the arguments in that same
 * order, calls onDataReceived, and writes the reply the Proxy reads.
 */
package app.transfer.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback that receives the data of one service sent to an app and returns its reply.
 */
public interface IWearableServiceListener extends IInterface {
    /**
     * The interface token, checked on every transaction. The Proxy and the Stub must share the
     * same value.
     */
    String DESCRIPTOR = "com.huawei.watch.kit.transfer.IWearableServiceListener";

    byte[] onDataReceived(byte[] data, byte serviceId) throws RemoteException;

    abstract class Stub extends Binder implements IWearableServiceListener {
        /**
         * The one transaction code this interface handles.
         */
        static final int TRANSACTION_onDataReceived = FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder.
         */
        public static IWearableServiceListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IWearableServiceListener ? (IWearableServiceListener) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onDataReceived) {
                data.enforceInterface(DESCRIPTOR);
                // Java evaluates arguments from left to right, so the array is read before the
                // byte, matching the order the Proxy wrote them. Swapping the reads would misparse
                // the parcel.
                byte[] result = onDataReceived(data.createByteArray(), data.readByte());
                // Writes the no-exception marker and then the result, which is the order the Proxy
                // reads them. A null result is written as a null array.
                reply.writeNoException();
                reply.writeByteArray(result);
                return true;
            }
            // Any other code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IWearableServiceListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public byte[] onDataReceived(byte[] bytes, byte serviceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(bytes);
                    // Must follow writeByteArray to match the read order in onTransact.
                    data.writeByte(serviceId);
                    // Flags 0 makes this block until the remote onDataReceived returns.
                    remote.transact(TRANSACTION_onDataReceived, data, reply, 0);
                    reply.readException();
                    return reply.createByteArray();
                } finally {
                    // Both parcels are recycled in the finally block, whether the call succeeds or
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
