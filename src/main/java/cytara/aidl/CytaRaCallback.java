/*
 * Defines the reverse channel, through which the server reports install events by calling six
 * one-way methods on a binder the client sent with its request. Its structure mirrors CytaRa.
 * asInterface picks the local CallbackStub or wraps a remote binder in a CallbackProxy. The proxy
 * writes the token, an optional int code and a nullable Bundle, and onTransact reads them back in
 * that order before dispatching. Because every proxy call is one-way, the sender does not block
 * while the client handles an event.
 */
package cytara.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface CytaRaCallback extends IInterface {
    /**
     * Differs from CytaRa's descriptor, so enforceInterface rejects a parcel meant for one
     * interface if it arrives at the other.
     */
    public static final String DESCRIPTOR = "com.huawei.cytara.aidl.ICytaRaCallback";

    /**
     * Duplicates CytaRa's 1/0 presence encoding; both ends of this interface must use the same
     * marker layout.
     */
    class CallbackParcelHelper {
        private static <T> T readNullable(Parcel parcel, Parcelable.Creator<T> creator) {
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }

        private static <T extends Parcelable> void writeNullable(Parcel parcel, T parcelable, int flags) {
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, flags);
                return;
            }
            parcel.writeInt(0);
        }
    }

    abstract class CallbackStub extends Binder implements CytaRaCallback {
        /**
         * Codes do not follow declaration order; onInstallResult is 1 and onInstallFinish is 6,
         * and each proxy method passes its literal value.
         */
        static final int TRANSACTION_onInstallError = 2;
        static final int TRANSACTION_onInstallFinish = 6;
        static final int TRANSACTION_onInstallProgress = 4;
        static final int TRANSACTION_onInstallResult = 1;
        static final int TRANSACTION_onInstallStart = 3;
        static final int TRANSACTION_onInstallStatus = 5;

        /**
         * Used by the sender when the callback binder came from another process; each event
         * becomes a one-way transaction.
         */
        private static class CallbackProxy implements CytaRaCallback {
            private IBinder remote;

            CallbackProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return CytaRaCallback.DESCRIPTOR;
            }

            @Override
            public void onInstallError(int code, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(CytaRaCallback.DESCRIPTOR);
                    // The code goes before the bundle, and onTransact reads readInt before the
                    // bundle marker; swapping either side misreads both values.
                    data.writeInt(code);
                    CallbackParcelHelper.writeNullable(data, bundle, 0);
                    // One-way delivery means the server does not wait for the client to finish
                    // handling the error.
                    this.remote.transact(2, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onInstallFinish(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(CytaRaCallback.DESCRIPTOR);
                    // Finish, progress and start events carry only the nullable bundle, with no
                    // int code ahead of it.
                    CallbackParcelHelper.writeNullable(data, bundle, 0);
                    this.remote.transact(6, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onInstallProgress(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(CytaRaCallback.DESCRIPTOR);
                    CallbackParcelHelper.writeNullable(data, bundle, 0);
                    this.remote.transact(4, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onInstallResult(int code, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(CytaRaCallback.DESCRIPTOR);
                    data.writeInt(code);
                    CallbackParcelHelper.writeNullable(data, bundle, 0);
                    this.remote.transact(1, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onInstallStart(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(CytaRaCallback.DESCRIPTOR);
                    CallbackParcelHelper.writeNullable(data, bundle, 0);
                    this.remote.transact(3, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onInstallStatus(int code, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(CytaRaCallback.DESCRIPTOR);
                    data.writeInt(code);
                    CallbackParcelHelper.writeNullable(data, bundle, 0);
                    this.remote.transact(5, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }

        public CallbackStub() {
            // Registering under DESCRIPTOR lets asInterface return this object directly when the
            // callback is used inside its own process.
            attachInterface(this, CytaRaCallback.DESCRIPTOR);
        }

        /**
         * CytaRaStub.onTransact feeds this with readStrongBinder. A null callback binder therefore
         * reaches the service as null, a same-process callback is used without marshalling, and
         * any other binder is wrapped in a new proxy.
         */
        public static CytaRaCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(CytaRaCallback.DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof CytaRaCallback)) {
                return new CallbackProxy(binder);
            }
            return (CytaRaCallback) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // codes in the user transaction range carry the interface token
            if (code >= 1 && code <= 16777215) {
                // Throws SecurityException when the token is not this interface's descriptor;
                // otherwise it leaves the parcel positioned at the first argument.
                data.enforceInterface(CytaRaCallback.DESCRIPTOR);
            }
            switch (code) {
                case TRANSACTION_onInstallResult /*1*/:
                    // The int code is read before the bundle, matching the write order in
                    // CallbackProxy.onInstallResult.
                    onInstallResult(data.readInt(), CallbackParcelHelper.readNullable(data, Bundle.CREATOR));
                    return true;
                case TRANSACTION_onInstallError /*2*/:
                    onInstallError(data.readInt(), CallbackParcelHelper.readNullable(data, Bundle.CREATOR));
                    return true;
                case TRANSACTION_onInstallStart /*3*/:
                    // Bundle-only events read just the presence marker and, when that marker is
                    // nonzero, the bundle body.
                    onInstallStart(CallbackParcelHelper.readNullable(data, Bundle.CREATOR));
                    return true;
                case TRANSACTION_onInstallProgress /*4*/:
                    onInstallProgress(CallbackParcelHelper.readNullable(data, Bundle.CREATOR));
                    return true;
                case TRANSACTION_onInstallStatus /*5*/:
                    onInstallStatus(data.readInt(), CallbackParcelHelper.readNullable(data, Bundle.CREATOR));
                    return true;
                case TRANSACTION_onInstallFinish /*6*/:
                    onInstallFinish(CallbackParcelHelper.readNullable(data, Bundle.CREATOR));
                    return true;
                case 1598968902: // interface descriptor query
                    reply.writeString(CytaRaCallback.DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * Ignores every event, and its asBinder returns null, so writeStrongInterface on an instance
     * sends a null binder and the receiver's asInterface yields null.
     */
    class CallbackDefault implements CytaRaCallback {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onInstallError(int code, Bundle bundle) throws RemoteException {
        }

        @Override
        public void onInstallFinish(Bundle bundle) throws RemoteException {
        }

        @Override
        public void onInstallProgress(Bundle bundle) throws RemoteException {
        }

        @Override
        public void onInstallResult(int code, Bundle bundle) throws RemoteException {
        }

        @Override
        public void onInstallStart(Bundle bundle) throws RemoteException {
        }

        @Override
        public void onInstallStatus(int code, Bundle bundle) throws RemoteException {
        }
    }

    /**
     * Result, error and status carry an int code with the bundle; start, progress and finish carry
     * the bundle alone.
     */
    void onInstallError(int code, Bundle bundle) throws RemoteException;

    void onInstallFinish(Bundle bundle) throws RemoteException;

    void onInstallProgress(Bundle bundle) throws RemoteException;

    void onInstallResult(int code, Bundle bundle) throws RemoteException;

    void onInstallStart(Bundle bundle) throws RemoteException;

    void onInstallStatus(int code, Bundle bundle) throws RemoteException;
}
