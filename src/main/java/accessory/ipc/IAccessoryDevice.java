/*
 * Defines a Binder interface for driving accessory devices by device id. A stub receives
 * transactions and dispatches them to abstract implementations, a proxy packs each call into a
 * parcel for a remote binder, and a no-op implementation returns false or null. Proxy and stub
 * must agree on transaction codes 1 to 4 and on the order of arguments inside each parcel, with
 * the descriptor token written first. ParcelHelper frames an optional Parcelable behind an int
 * presence flag, and both sides use it for the Bundle of call.
 */
package accessory.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IAccessoryDevice extends IInterface {
    /**
     * Serves as both the interface token written into every request and the key under which a
     * local stub is registered, so client and service must use the identical string.
     */
    public static final String DESCRIPTOR = "com.huawei.accessory.IAccessoryDevice";

    Bundle call(String method, Bundle bundle) throws RemoteException;

    boolean registerListener(String deviceId, int endpointNumber, IAccessoryDeviceListener listener) throws RemoteException;

    boolean sendData(String deviceId, byte[] bytes, int endpointNumber) throws RemoteException;

    boolean setDeviceState(String deviceId, int state) throws RemoteException;

    /**
     * Every method fails softly with false or null, and asBinder returns null, so this object
     * cannot be handed across Binder.
     */
    public static class EmptyAccessoryDevice implements IAccessoryDevice {
        @Override
        public boolean registerListener(String deviceId, int endpointNumber, IAccessoryDeviceListener listener) throws RemoteException {
            return false;
        }

        @Override
        public Bundle call(String method, Bundle data) throws RemoteException {
            return null;
        }

        @Override
        public boolean setDeviceState(String deviceId, int state) throws RemoteException {
            return false;
        }

        @Override
        public boolean sendData(String deviceId, byte[] bytes, int endpointNumber) throws RemoteException {
            return false;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class AccessoryDeviceStub extends Binder implements IAccessoryDevice {
        /**
         * These values must match the literal codes used in onTransact and in the proxy's transact
         * calls.
         */
        static final int TRANSACTION_call = 4;
        static final int TRANSACTION_registerListener = 1;
        static final int TRANSACTION_sendData = 3;
        static final int TRANSACTION_setDeviceState = 2;

        public AccessoryDeviceStub() {
            // Registering under DESCRIPTOR lets queryLocalInterface find this object when a caller
            // is in the same process.
            attachInterface(this, IAccessoryDevice.DESCRIPTOR);
        }

        public static IAccessoryDevice asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A local hit returns the implementation itself, so calls skip parceling; any other
            // binder, or a local interface of another type, gets wrapped in a proxy.
            IInterface queryLocalInterface = binder.queryLocalInterface(IAccessoryDevice.DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IAccessoryDevice)) {
                return new AccessoryDeviceProxy(binder);
            }
            return (IAccessoryDevice) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // For ordinary call codes, enforceInterface reads the token the proxy wrote with
            // writeInterfaceToken and throws if it differs, so a caller of a different interface
            // is rejected before any argument is read.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(IAccessoryDevice.DESCRIPTOR);
            }
            // interface descriptor query
            if (code == 1598968902) {
                reply.writeString(IAccessoryDevice.DESCRIPTOR);
                return true;
            } else if (code == 1) {
                // Arguments are read in the proxy's write order: device id, endpoint number, then
                // the listener binder converted through the listener stub.
                boolean isRegisterOk = registerListener(data.readString(), data.readInt(),
                        IAccessoryDeviceListener.AccessoryDeviceListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                // The boolean travels as an int, and the proxy maps any nonzero value back to
                // true.
                reply.writeInt(isRegisterOk ? 1 : 0);
                return true;
            } else if (code == 2) {
                boolean isSetOk = setDeviceState(data.readString(), data.readInt());
                reply.writeNoException();
                reply.writeInt(isSetOk ? 1 : 0);
                return true;
            } else if (code == 3) {
                // The byte array is read before the int because the proxy writes bytes before
                // endpointNumber, so the parcel order follows the parameter order here, not the
                // order used by registerListener.
                boolean isSendOk = sendData(data.readString(), data.createByteArray(), data.readInt());
                reply.writeNoException();
                reply.writeInt(isSendOk ? 1 : 0);
                return true;
            } else if (code != 4) {
                // Codes the interface does not define fall through to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
            } else {
                // The request Bundle is null when the proxy sent a 0 flag; the result goes back
                // with writeToParcel flag 1, whereas the proxy writes its request with 0.
                Bundle callResult = call(data.readString(), ParcelHelper.readParcelable(data, Bundle.CREATOR));
                reply.writeNoException();
                ParcelHelper.writeParcelable(reply, callResult, 1);
                return true;
            }
        }

        private static class AccessoryDeviceProxy implements IAccessoryDevice {
            /**
             * Every method transacts on this binder with flags 0, so each call blocks until the
             * stub writes its reply.
             */
            private IBinder mRemote;

            AccessoryDeviceProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IAccessoryDevice.DESCRIPTOR;
            }

            @Override
            public boolean registerListener(String deviceId, int endpointNumber, IAccessoryDeviceListener listener) throws RemoteException {
                // Both parcels come from the shared pool and are recycled in finally, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean had_result = false;
                try {
                    data.writeInterfaceToken(IAccessoryDevice.DESCRIPTOR);
                    data.writeString(deviceId);
                    data.writeInt(endpointNumber);
                    data.writeStrongInterface(listener);
                    this.mRemote.transact(1, data, reply, 0);
                    // Rethrows any exception the stub recorded in place of writeNoException, so
                    // the result int is read only after a normal reply.
                    reply.readException();
                    if (reply.readInt() != 0) {
                        had_result = true;
                    }
                    return had_result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setDeviceState(String deviceId, int state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean had_result = false;
                try {
                    data.writeInterfaceToken(IAccessoryDevice.DESCRIPTOR);
                    data.writeString(deviceId);
                    data.writeInt(state);
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        had_result = true;
                    }
                    return had_result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean sendData(String deviceId, byte[] bytes, int endpointNumber) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean had_result = false;
                try {
                    data.writeInterfaceToken(IAccessoryDevice.DESCRIPTOR);
                    data.writeString(deviceId);
                    // Bytes go in before endpointNumber to match the read order in onTransact code
                    // 3.
                    data.writeByteArray(bytes);
                    data.writeInt(endpointNumber);
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        had_result = true;
                    }
                    return had_result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle call(String method, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IAccessoryDevice.DESCRIPTOR);
                    data.writeString(method);
                    // A null bundle is sent as a lone 0 flag rather than failing.
                    ParcelHelper.writeParcelable(data, bundle, 0);
                    this.mRemote.transact(4, data, reply, 0);
                    reply.readException();
                    // Returns null when the stub replied with a 0 flag for a null result.
                    return ParcelHelper.readParcelable(reply, Bundle.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    public static class ParcelHelper {
        /**
         * Writes 1 followed by the object, or only 0 for null; readParcelable below consumes
         * exactly this framing, so both sides must use these two helpers together.
         */
        private static <T extends Parcelable> void writeParcelable(Parcel out, T parcelable, int flag) {
            if (parcelable != null) {
                out.writeInt(1);
                parcelable.writeToParcel(out, flag);
                return;
            }
            out.writeInt(0);
        }

        private static <T> T readParcelable(Parcel in, Parcelable.Creator<T> creator) {
            // Any nonzero flag means an object follows and is built by the creator; 0 yields null
            // without reading further.
            if (in.readInt() != 0) {
                return creator.createFromParcel(in);
            }
            return null;
        }
    }
}
