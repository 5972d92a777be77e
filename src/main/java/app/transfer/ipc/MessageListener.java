/*
 * Defines a one-way Binder callback in the AIDL stub-and-proxy form that delivers a possibly null
 * Bundle. asInterface returns the local object in the same process and a Proxy otherwise. The
 * Proxy writes the token, an int marker and the Bundle, and sends them without waiting. onTransact
 * reads the marker to decide whether a Bundle follows, and writes no reply.
 */
package app.transfer.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which the Health app's transport hands an app its messages (one way).
 */
public interface MessageListener extends IInterface {
    /**
     * The interface token that the Proxy writes and onTransact checks.
     */
    String DESCRIPTOR = "com.huawei.watch.kit.transfer.MessageListener";

    void onMessage(Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements MessageListener {
        /**
         * The only code handled, the first one open to user calls.
         */
        static final int TRANSACTION_onMessage = FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder.
         */
        public static MessageListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof MessageListener ? (MessageListener) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onMessage) {
                data.enforceInterface(DESCRIPTOR);
                // A marker of 0 stands for a null Bundle. Any other value means a Bundle follows
                // in the parcel.
                onMessage(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                // No reply is written, since a one-way call has no reply parcel.
                return true;
            }
            // Any other code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements MessageListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onMessage(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 or 0 first so that onTransact can tell a null Bundle from a written
                    // one.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // FLAG_ONEWAY with a null reply returns without waiting, so exceptions thrown
                    // in the remote onMessage are not sent back.
                    remote.transact(TRANSACTION_onMessage, data, null, FLAG_ONEWAY);
                } finally {
                    // Only one parcel is obtained, and it is recycled in the finally block.
                    data.recycle();
                }
            }
        }
    }
}
