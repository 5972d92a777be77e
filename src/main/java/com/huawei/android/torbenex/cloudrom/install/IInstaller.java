/*
 * Defines a binder contract for three install requests and the code that carries them between
 * processes. A client passes a binder to asInterface and gets the local object when it lives in
 * the same process, or else a proxy. The proxy writes the interface token, a presence-flagged
 * bundle and, for the two asynchronous calls, the callback binder, then sends them under a
 * transaction code. On the service side, onTransact checks the token, reads the same layout back
 * through ParcelUtils, calls the method a subclass implements, and writes a no-exception header
 * and any result. Proxy and stub must agree on the codes and the field order.
 */
package com.huawei.android.torbenex.cloudrom.install;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder interface for install requests.
 */
public interface IInstaller extends IInterface {

    /**
     * Token written first in every request and checked by the stub, so both sides must use exactly
     * this string.
     */
    String DESCRIPTOR = "com.huawei.android.torbenex.cloudrom.install.IInstaller";

    /**
     * installSync handles an install request and returns a result code.
     *
     * @param bundle install parameters
     * @return result code
     * @throws RemoteException remote exception.
     */
    int installSync(Bundle bundle) throws RemoteException;

    /**
     * installWithCallback handles an install request that reports through the callback.
     *
     * @param bundle install parameters
     * @param callback install callback
     * @throws RemoteException remote exception.
     */
    void installWithCallback(Bundle bundle, IInstallerCallback callback) throws RemoteException;

    /**
     * installWithListener handles an install request that reports through the callback.
     *
     * @param bundle install parameters
     * @param callback install callback
     * @throws RemoteException remote exception.
     */
    void installWithListener(Bundle bundle, IInstallerCallback callback) throws RemoteException;

    /**
     * Shared by proxy and stub so that a nullable parcelable is written and read with the same
     * layout.
     */
    class ParcelUtils {
        /**
         * Reads the int marker written by writeParcelable; zero means the sender passed null, so
         * no object body follows.
         */
        private static <T> T readParcelable(Parcel in, Parcelable.Creator<T> creator) {
            return in.readInt() != 0 ? creator.createFromParcel(in) : null;
        }

        /**
         * Writes 1 and then the object, or only 0 for null; without the marker the reader could
         * not tell a null bundle from a present one.
         */
        private static <T extends Parcelable> void writeParcelable(Parcel out, T value, int parcelableFlags) {
            if (value != null) {
                out.writeInt(1);
                value.writeToParcel(out, parcelableFlags);
                return ;
            }
            out.writeInt(0);
        }
    }

    /**
     * Default implementation for IInstaller.
     */
    class InstallerDefault implements IInstaller {
        /**
         * Returns 0 and does nothing, so callers get a fixed result when no real installer is
         * present.
         */
        @Override
        public int installSync(Bundle bundle) throws RemoteException {
            return 0;
        }

        @Override
        public void installWithCallback(Bundle bundle, IInstallerCallback callback) throws RemoteException {
        }

        @Override
        public void installWithListener(Bundle bundle, IInstallerCallback callback) throws RemoteException {
        }

        /**
         * Returns null because this object is not backed by any binder.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class InstallerStub extends Binder implements IInstaller {
        /**
         * Codes start at FIRST_CALL_TRANSACTION and rise by one in declaration order, so
         * installWithListener is FIRST_CALL_TRANSACTION + 2; reordering them breaks compatibility
         * with peers built against the old order.
         */
        static final int TRANSACTION_installSync = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_installWithCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_installWithListener = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public InstallerStub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // returns it directly for same-process callers.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IInstaller interface,
         * generating a proxy if needed.
         *
         * @param obj Binder object
         * @return IInstaller interface
         */
        public static IInstaller asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A non-null answer means the binder is in this process, so calls skip parcel
            // marshalling entirely.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && (iin instanceof IInstaller)) {
                return ((IInstaller) iin);
            }
            // Remote binders are wrapped so that each method call becomes a transact with a
            // parcel.
            return new InstallerProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Only user transaction codes carry an interface token; system codes such as
            // INTERFACE_TRANSACTION skip the check.
            if (code >= TRANSACTION_installSync && code <= 0xffffff) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                // Answers a descriptor query with the interface name and no token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_installSync: {
                    Bundle bundle = ParcelUtils.readParcelable(data, Bundle.CREATOR);
                    int result = installSync(bundle);
                    // The no-exception header must come before the result because the proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(result);
                    break;
                }
                case TRANSACTION_installWithCallback: {
                    Bundle bundle = ParcelUtils.readParcelable(data, Bundle.CREATOR);
                    IInstallerCallback callback = IInstallerCallback.InstallerCallbackStub
                            .asInterface(data.readStrongBinder());
                    installWithCallback(bundle, callback);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_installWithListener: {
                    Bundle bundle = ParcelUtils.readParcelable(data, Bundle.CREATOR);
                    IInstallerCallback callback = IInstallerCallback.InstallerCallbackStub
                            .asInterface(data.readStrongBinder());
                    installWithListener(bundle, callback);
                    reply.writeNoException();
                    break;
                }
                default: {
                    // Unknown codes go to Binder's handling, which decides the return value.
                    return super.onTransact(code, data, reply, flags);
                }
            }
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Proxy for a remote IInstaller.
         */
        private static class InstallerProxy implements IInstaller {
            /**
             * Binder of the remote service; asBinder hands this back rather than the proxy itself.
             */
            private IBinder remote;

            InstallerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public int installSync(Bundle bundle) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    // Must be first because the stub calls enforceInterface before reading any
                    // argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    ParcelUtils.writeParcelable(_data, bundle, 0);
                    remote.transact(InstallerStub.TRANSACTION_installSync, _data, _reply, 0);
                    // Rethrows an exception that the service side wrote into the reply, before any
                    // result is read.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void installWithCallback(Bundle bundle, IInstallerCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    ParcelUtils.writeParcelable(_data, bundle, 0);
                    // Passes the callback as a binder that the stub converts back with
                    // asInterface.
                    _data.writeStrongInterface(callback);
                    remote.transact(InstallerStub.TRANSACTION_installWithCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void installWithListener(Bundle bundle, IInstallerCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    ParcelUtils.writeParcelable(_data, bundle, 0);
                    _data.writeStrongInterface(callback);
                    remote.transact(InstallerStub.TRANSACTION_installWithListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Returns the same DESCRIPTOR that the stub registers and checks.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }
}
