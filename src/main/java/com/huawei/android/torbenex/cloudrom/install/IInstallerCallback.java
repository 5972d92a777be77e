/*
 * Defines the binder contract the installer uses to report back to a client: a session id when a
 * session is created, an error code with a message, and completion. It mirrors IInstaller.
 * InstallerCallbackStub receives transactions and dispatches them to the client's methods, while
 * InstallerCallbackProxy parcels the calls the installer side makes. Each proxy call blocks the
 * caller's thread until the transaction completes.
 */
package com.huawei.android.torbenex.cloudrom.install;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IInstallerCallback extends IInterface {

    /**
     * The token checked on every call, so the proxy and the stub must use the same string.
     */
    String DESCRIPTOR = "com.huawei.android.torbenex.cloudrom.install.IInstallerCallback";

    /**
     * onSessionCreated called back when session created.
     *
     * @param sessionId session id.
     * @throws RemoteException remote exception.
     */
    void onSessionCreated(int sessionId) throws RemoteException;

    /**
     * onError called back when error occurred.
     *
     * @param errCode error code.
     * @param message error message.
     * @throws RemoteException remote exception.
     */
    void onError(int errCode, String message) throws RemoteException;

    /**
     * onFinished called back when install finished.
     *
     * @throws RemoteException remote exception.
     */
    void onFinished() throws RemoteException;

    /**
     * Default implementation for IInstallerCallback.
     */
    class InstallerCallbackDefault implements IInstallerCallback {

        /**
         * A no-op implementation whose asBinder returns null, so it can only be used within one
         * process.
         */
        @Override
        public void onSessionCreated(int sessionId) throws RemoteException {
        }

        @Override
        public void onError(int errCode, String message) throws RemoteException {
        }

        @Override
        public void onFinished() throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class InstallerCallbackStub extends Binder implements IInstallerCallback {
        /**
         * The codes do not follow declaration order: onFinished is +1 and onError is +2. The proxy
         * and the stub both use these constants, so they stay consistent, but any other peer must
         * follow this numbering rather than the order of the interface's methods.
         */
        static final int TRANSACTION_onSessionCreated = (IBinder.FIRST_CALL_TRANSACTION);

        static final int TRANSACTION_onFinished = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public InstallerCallbackStub() {
            // Registers under DESCRIPTOR so that asInterface returns this object directly within
            // the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * InstallerCallbackStub asInterface
         *
         * @param obj IBinder
         * @return IInstallerCallback
         */
        public static IInstallerCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface introspector = obj.queryLocalInterface(DESCRIPTOR);
            // In-process callbacks are returned as they are, so their methods run on the calling
            // thread without marshalling.
            if (introspector != null && introspector instanceof IInstallerCallback) {
                return (IInstallerCallback) introspector;
            }
            return new InstallerCallbackProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // 16777215 equals 0xffffff, the same user-code bound as in IInstaller, so the token is
            // enforced only for these codes.
            if (code >= TRANSACTION_onSessionCreated && code <= 16777215) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onSessionCreated: {
                    // Reads fields in the order the proxy wrote them: onSessionCreated carries one
                    // int, and onError carries an int and then a string.
                    int sessionId = data.readInt();
                    this.onSessionCreated(sessionId);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_onFinished: {
                    this.onFinished();
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_onError: {
                    int errCode = data.readInt();
                    String message = data.readString();
                    this.onError(errCode, message);
                    reply.writeNoException();
                    break;
                }
                default: {
                    // Unknown codes go to Binder's default handling.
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
         * Proxy for a remote IInstallerCallback.
         */
        private static class InstallerCallbackProxy implements IInstallerCallback {
            private IBinder remote;

            InstallerCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void onSessionCreated(int sessionId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(sessionId);
                    // Flags of 0 block until the transaction completes. readException rethrows an
                    // exception the client reported, and a dead client makes transact throw a
                    // RemoteException.
                    remote.transact(InstallerCallbackStub.TRANSACTION_onSessionCreated, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFinished() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(InstallerCallbackStub.TRANSACTION_onFinished, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(int errCode, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errCode);
                    // writeString accepts null, and the stub reads it back as null.
                    _data.writeString(message);
                    remote.transact(InstallerCallbackStub.TRANSACTION_onError, _data, _reply, 0);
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

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }
}
