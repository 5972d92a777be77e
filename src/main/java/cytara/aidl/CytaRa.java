/*
 * Defines a Binder IPC contract of six one-way install and update operations, along with the
 * client proxy, the server stub and a no-op default that carry it. A caller gets an instance from
 * CytaRaStub.asInterface. Within the same process that is the stub object itself; across processes
 * it is a CytaRaProxy that writes the interface token and the arguments into a Parcel and sends
 * them with a fixed transaction code. On the receiving side, onTransact checks the token, reads
 * the arguments back in the same order and dispatches to the abstract method a subclass
 * implements. No operation returns data through a reply parcel; outcomes travel through the
 * CytaRaCallback binder passed with each call.
 */
package cytara.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

public interface CytaRa extends IInterface {
    /**
     * Written first into every request and checked by enforceInterface; the stub also registers
     * itself under it, so both ends must hold the identical string for asInterface and dispatch to
     * work.
     */
    public static final String DESCRIPTOR = "com.huawei.cytara.aidl.ICytaRa";

    /**
     * Encodes an optional Parcelable as an int presence marker followed by its body: 1 then the
     * object, or a lone 0 for null. The reader relies on this marker to know whether a body
     * follows.
     */
    class CytaRaParcelHelper {
        private static <T> T readNullable(Parcel parcel, Parcelable.Creator<T> creator) {
            // Any nonzero marker counts as present, and the creator then consumes the body
            // starting at the current parcel position.
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }

        private static <T extends Parcelable> void writeNullable(Parcel parcel, T parcelable, int flags) {
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, flags);
                // Returning here keeps the 0 marker from also being written after a present
                // object, which would shift every later read by four bytes.
                return;
            }
            parcel.writeInt(0);
        }
    }

    /**
     * Server-side base class; a subclass supplies the six operations, and this class turns
     * incoming transactions into calls on them.
     */
    abstract class CytaRaStub extends Binder implements CytaRa {
        /**
         * Codes shared by proxy and stub; the proxy methods pass these as literal numbers, so
         * renumbering a constant means changing the matching transact call as well.
         */
        static final int TRANSACTION_cancelInstall = 5;
        static final int TRANSACTION_queryProgress = 2;
        static final int TRANSACTION_startInstall = 1;
        static final int TRANSACTION_startInstallQuiet = 4;
        static final int TRANSACTION_startUpdate = 3;
        static final int TRANSACTION_stopUpdate = 6;

        /**
         * Client-side implementation used when the binder lives in another process; each method
         * marshals its arguments and fires a one-way transaction on the held binder.
         */
        private static class CytaRaProxy implements CytaRa {
            private IBinder remote;

            CytaRaProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void cancelInstall(String packageName, int sessionId, Bundle bundle, CytaRaCallback cytaRaCallback) throws RemoteException {
                // The parcel comes from the platform pool, and recycling it in finally returns it
                // even when transact throws.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(CytaRa.DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeInt(sessionId);
                    CytaRaParcelHelper.writeNullable(data, bundle, 0);
                    // Writes the callback's binder, or a null binder when the callback is null, so
                    // the server can call back into this process.
                    data.writeStrongInterface(cytaRaCallback);
                    // Flag 1 is IBinder.FLAG_ONEWAY and the reply is null, so the call returns
                    // once the transaction is queued, without waiting for the server or learning
                    // of exceptions it throws.
                    this.remote.transact(5, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return CytaRa.DESCRIPTOR;
            }

            @Override
            public void queryProgress(String packageName, int sessionId, Bundle bundle, CytaRaCallback cytaRaCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(CytaRa.DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeInt(sessionId);
                    CytaRaParcelHelper.writeNullable(data, bundle, 0);
                    data.writeStrongInterface(cytaRaCallback);
                    this.remote.transact(2, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void startInstall(String packageName, List<Bundle> list, Bundle bundle, CytaRaCallback cytaRaCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(CytaRa.DESCRIPTOR);
                    data.writeString(packageName);
                    // writeTypedList writes the list size (-1 for a null list) and then each
                    // Bundle with its own null marker; the stub rebuilds it with
                    // createTypedArrayList, which yields null for -1.
                    data.writeTypedList(list);
                    CytaRaParcelHelper.writeNullable(data, bundle, 0);
                    data.writeStrongInterface(cytaRaCallback);
                    this.remote.transact(1, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void startInstallQuiet(String packageName, List<Bundle> list, Bundle bundle, CytaRaCallback cytaRaCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(CytaRa.DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeTypedList(list);
                    CytaRaParcelHelper.writeNullable(data, bundle, 0);
                    data.writeStrongInterface(cytaRaCallback);
                    this.remote.transact(4, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void startUpdate(String packageName, List<Bundle> list, Bundle bundle, CytaRaCallback cytaRaCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(CytaRa.DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeTypedList(list);
                    CytaRaParcelHelper.writeNullable(data, bundle, 0);
                    data.writeStrongInterface(cytaRaCallback);
                    this.remote.transact(3, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void stopUpdate(String packageName, Bundle bundle, CytaRaCallback cytaRaCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(CytaRa.DESCRIPTOR);
                    data.writeString(packageName);
                    CytaRaParcelHelper.writeNullable(data, bundle, 0);
                    data.writeStrongInterface(cytaRaCallback);
                    this.remote.transact(6, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }

        public CytaRaStub() {
            // Registering under DESCRIPTOR makes queryLocalInterface return this object, which
            // asInterface depends on to skip marshalling for same-process callers.
            attachInterface(this, CytaRa.DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the local object when one is registered as a CytaRa;
         * otherwise it wraps the binder in a new proxy on every call.
         */
        public static CytaRa asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(CytaRa.DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof CytaRa)) {
                return new CytaRaProxy(binder);
            }
            return (CytaRa) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // codes in the user transaction range carry the interface token
            if (code >= 1 && code <= 16777215) {
                // enforceInterface consumes the token written by writeInterfaceToken and throws
                // SecurityException on a mismatch, which leaves the read position at the first
                // argument.
                data.enforceInterface(CytaRa.DESCRIPTOR);
            }
            switch (code) {
                case TRANSACTION_startInstall /*1*/:
                    // Java evaluates arguments left to right, so the reads happen in the proxy's
                    // write order: string, typed list, nullable bundle, callback binder.
                    startInstall(data.readString(), data.createTypedArrayList(Bundle.CREATOR), CytaRaParcelHelper.readNullable(data, Bundle.CREATOR), CytaRaCallback.CallbackStub.asInterface(data.readStrongBinder()));
                    // Returning true without writing to reply matches the one-way send, where no
                    // caller waits for a reply.
                    return true;
                case TRANSACTION_queryProgress /*2*/:
                    // queryProgress and cancelInstall carry an int session id where the install
                    // operations carry the target list.
                    queryProgress(data.readString(), data.readInt(), CytaRaParcelHelper.readNullable(data, Bundle.CREATOR), CytaRaCallback.CallbackStub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_startUpdate /*3*/:
                    startUpdate(data.readString(), data.createTypedArrayList(Bundle.CREATOR), CytaRaParcelHelper.readNullable(data, Bundle.CREATOR), CytaRaCallback.CallbackStub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_startInstallQuiet /*4*/:
                    startInstallQuiet(data.readString(), data.createTypedArrayList(Bundle.CREATOR), CytaRaParcelHelper.readNullable(data, Bundle.CREATOR), CytaRaCallback.CallbackStub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_cancelInstall /*5*/:
                    cancelInstall(data.readString(), data.readInt(), CytaRaParcelHelper.readNullable(data, Bundle.CREATOR), CytaRaCallback.CallbackStub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_stopUpdate /*6*/:
                    stopUpdate(data.readString(), CytaRaParcelHelper.readNullable(data, Bundle.CREATOR), CytaRaCallback.CallbackStub.asInterface(data.readStrongBinder()));
                    return true;
                case 1598968902: // interface descriptor query
                    reply.writeString(CytaRa.DESCRIPTOR);
                    return true;
                default:
                    // Codes not listed here fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * A CytaRa that accepts every call and ignores it; asBinder returns null, so no binder backs
     * it.
     */
    class CytaRaDefault implements CytaRa {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void cancelInstall(String packageName, int sessionId, Bundle bundle, CytaRaCallback cytaRaCallback) throws RemoteException {
        }

        @Override
        public void queryProgress(String packageName, int sessionId, Bundle bundle, CytaRaCallback cytaRaCallback) throws RemoteException {
        }

        @Override
        public void startInstall(String packageName, List<Bundle> list, Bundle bundle, CytaRaCallback cytaRaCallback) throws RemoteException {
        }

        @Override
        public void startInstallQuiet(String packageName, List<Bundle> list, Bundle bundle, CytaRaCallback cytaRaCallback) throws RemoteException {
        }

        @Override
        public void startUpdate(String packageName, List<Bundle> list, Bundle bundle, CytaRaCallback cytaRaCallback) throws RemoteException {
        }

        @Override
        public void stopUpdate(String packageName, Bundle bundle, CytaRaCallback cytaRaCallback) throws RemoteException {
        }
    }

    /**
     * Each operation reports its outcome only through cytaRaCallback; RemoteException arises from
     * the binder transport.
     */
    void cancelInstall(String packageName, int sessionId, Bundle bundle, CytaRaCallback cytaRaCallback) throws RemoteException;

    void queryProgress(String packageName, int sessionId, Bundle bundle, CytaRaCallback cytaRaCallback) throws RemoteException;

    void startInstall(String packageName, List<Bundle> list, Bundle bundle, CytaRaCallback cytaRaCallback) throws RemoteException;

    void startInstallQuiet(String packageName, List<Bundle> list, Bundle bundle, CytaRaCallback cytaRaCallback) throws RemoteException;

    void startUpdate(String packageName, List<Bundle> list, Bundle bundle, CytaRaCallback cytaRaCallback) throws RemoteException;

    void stopUpdate(String packageName, Bundle bundle, CytaRaCallback cytaRaCallback) throws RemoteException;
}
