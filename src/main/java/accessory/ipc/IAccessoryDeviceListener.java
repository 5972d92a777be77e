/*
 * Defines the callback Binder interface that a client passes to registerListener, with three
 * notifications keyed by device id: received bytes, a state change and a disconnection.
 * AccessoryDeviceListenerProxy marshals each call into a Parcel, and
 * AccessoryDeviceListenerStub.onTransact unpacks it and invokes the subclass, so both sides must
 * agree on codes 1 to 3 and on field order. None of the calls returns a value; the reply carries
 * only a possible exception.
 */
package accessory.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAccessoryDeviceListener extends IInterface {
    public static final String DESCRIPTOR = "com.huawei.accessory.IAccessoryDeviceListener";

    void onDataReceived(String deviceId, byte[] bytes) throws RemoteException;

    void onDeviceDisconnected(String deviceId) throws RemoteException;

    void onDeviceStateChanged(String deviceId) throws RemoteException;

    /**
     * No-op listener whose callbacks do nothing and whose asBinder returns null, so if it is
     * passed through registerListener, the stub receives a null listener.
     */
    public static class EmptyAccessoryDeviceListener implements IAccessoryDeviceListener {
        @Override
        public void onDataReceived(String deviceId, byte[] bytes) throws RemoteException {
        }

        @Override
        public void onDeviceStateChanged(String deviceId) throws RemoteException {
        }

        @Override
        public void onDeviceDisconnected(String deviceId) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class AccessoryDeviceListenerStub extends Binder implements IAccessoryDeviceListener {
        /**
         * Codes: 1 for data, 2 for state change, 3 for disconnect. onTransact and the proxy use
         * these numbers as literals, so they must stay in step with the constants.
         */
        static final int TRANSACTION_onDataReceived = 1;
        static final int TRANSACTION_onDeviceDisconnected = 3;
        static final int TRANSACTION_onDeviceStateChanged = 2;

        public AccessoryDeviceListenerStub() {
            attachInterface(this, IAccessoryDeviceListener.DESCRIPTOR);
        }

        public static IAccessoryDeviceListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface(IAccessoryDeviceListener.DESCRIPTOR);
            // A binder from the same process yields the local listener for direct calls; a remote
            // binder gets a proxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IAccessoryDeviceListener)) {
                return new AccessoryDeviceListenerProxy(binder);
            }
            return (IAccessoryDeviceListener) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= 1 && code <= 16777215) {
                // Codes 1 through 16777215 must carry this interface's token, which is checked
                // before any argument is read.
                data.enforceInterface(IAccessoryDeviceListener.DESCRIPTOR);
            }
            // interface descriptor query
            if (code == 1598968902) {
                reply.writeString(IAccessoryDeviceListener.DESCRIPTOR);
                return true;
            } else if (code == 1) {
                onDataReceived(data.readString(), data.createByteArray());
                // Only the no-exception marker goes back, since the callbacks return nothing.
                reply.writeNoException();
                return true;
            } else if (code == 2) {
                onDeviceStateChanged(data.readString());
                reply.writeNoException();
                return true;
            } else if (code != 3) {
                // Codes other than 1 to 3 go to Binder's default handling; disconnection is
                // handled in the last branch.
                return super.onTransact(code, data, reply, flags);
            } else {
                onDeviceDisconnected(data.readString());
                reply.writeNoException();
                return true;
            }
        }

        /**
         * Each callback writes the token and the device id, plus the bytes for data, then
         * transacts with flags 0 so the caller waits for the remote side, and rethrows any
         * exception the remote side reported.
         */
        private static class AccessoryDeviceListenerProxy implements IAccessoryDeviceListener {
            private IBinder mRemote;

            AccessoryDeviceListenerProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IAccessoryDeviceListener.DESCRIPTOR;
            }

            @Override
            public void onDataReceived(String deviceId, byte[] bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IAccessoryDeviceListener.DESCRIPTOR);
                    data.writeString(deviceId);
                    // A null array and an empty array stay distinct: for a null array, the stub's
                    // createByteArray returns null.
                    data.writeByteArray(bytes);
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    // Parcels are recycled in finally, even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onDeviceStateChanged(String deviceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IAccessoryDeviceListener.DESCRIPTOR);
                    data.writeString(deviceId);
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onDeviceDisconnected(String deviceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IAccessoryDeviceListener.DESCRIPTOR);
                    data.writeString(deviceId);
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
