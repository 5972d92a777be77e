/*
 * Defines a Binder IPC contract for receiving data and files, together with the Stub and Proxy
 * pair that carries it between processes. A caller holding an IBinder calls Stub.asInterface and
 * gets either the local implementation or a Proxy. Each Proxy method writes the interface token
 * and its arguments into a Parcel, calls transact with a method code and reads the reply.
 * Stub.onTransact on the receiving side reads the same values in the same order, calls the
 * concrete method and writes the result back. If the remote side does not handle a code and a
 * fallback was registered with setDefaultImpl, the Proxy forwards the call to that fallback;
 * DefaultImpl answers each call with no action, false, 0 or a null binder.
 */
package com.huawei.watch.kit.hiwear.p2p;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The interface ReceiverCallback
 */
public interface ReceiverCallback extends IInterface {
    /**
     * DESCRIPTOR
     */
    String DESCRIPTOR = "com.huawei.watch.kit.hiwear.p2p.ReceiverCallback";

    /**
     * readData
     *
     * @param buffer buffer
     * @throws RemoteException
     */
    void readData(byte[] buffer) throws RemoteException;

    /**
     * receiveChunk
     *
     * @param buffer buffer
     * @param canRead canRead
     * @param readResult readResult
     * @param token token
     * @throws RemoteException
     */
    void receiveChunk(byte[] buffer, int canRead, int readResult, String token) throws RemoteException;

    /**
     * isReceiving
     *
     * @return isreceiving
     * @throws RemoteException
     */
    boolean isReceiving() throws RemoteException;

    /**
     * isConnected
     *
     * @return connected
     * @throws RemoteException
     */
    boolean isConnected() throws RemoteException;

    /**
     * getFileSize
     *
     * @param path path
     * @return fileSize
     * @throws RemoteException
     */
    long getFileSize(String path) throws RemoteException;

    /**
     * acceptFile
     *
     * @param token token
     * @param savePath savePath
     * @param isOverWrite isOverWrite
     * @return acceptfile
     * @throws RemoteException
     */
    boolean acceptFile(String token, String savePath, boolean isOverWrite) throws RemoteException;

    /**
     * cancelFile
     *
     * @param token token
     * @return isSuccess
     * @throws RemoteException
     */
    boolean cancelFile(int token) throws RemoteException;

    /**
     * onReceiveFileAbortCall
     *
     * @param token token
     * @throws RemoteException
     */
    void onReceiveFileAbortCall(int token) throws RemoteException;

    /**
     * The class Stub
     */
    abstract class Stub extends Binder implements ReceiverCallback {
        /**
         * Codes 1 to 8 identify each method on the wire, starting at
         * IBinder.FIRST_CALL_TRANSACTION. The Proxy sends these constants and onTransact switches
         * on them, so renumbering only one side would route calls to the wrong method.
         */
        static final int TRANSACTION_readData = 1;
        static final int TRANSACTION_receiveChunk = 2;
        static final int TRANSACTION_isReceiving = 3;
        static final int TRANSACTION_isConnected = 4;
        static final int TRANSACTION_getFileSize = 5;
        static final int TRANSACTION_acceptFile = 6;
        static final int TRANSACTION_cancelFile = 7;
        static final int TRANSACTION_onReceiveFileAbortCall = 8;

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // find it when the binder is used inside the same process, so those calls skip
            // parceling entirely.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Wraps a binder as a ReceiverCallback in one of three ways: null gives null, a binder
         * owned by this process yields its own Stub directly, and any other binder is wrapped in a
         * new Proxy that marshals each call through transact.
         */
        public static ReceiverCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The cast is made only when the local object really implements ReceiverCallback; any
            // other result falls through to a Proxy.
            return iin != null && iin instanceof ReceiverCallback
                    ? (ReceiverCallback) iin
                    : new Proxy(obj);
        }

        /**
         * getDefaultImpl
         *
         * @return ReceiverCall
         */
        public static ReceiverCallback getDefaultImpl() {
            // Returns the shared fallback stored on Proxy, or null while none has been registered.
            return Proxy.sDefaultImpl;
        }

        /**
         * Registers the process-wide fallback that every Proxy uses when transact returns false.
         * It can be set only once: a second call throws IllegalStateException even when its
         * argument is null, and passing null on the first call sets nothing and returns false.
         */
        public static boolean setDefaultImpl(ReceiverCallback impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        /**
         * Dispatches incoming calls on the server side. For each known code it checks the
         * interface token, reads the arguments in exactly the order the Proxy wrote them, invokes
         * the implementation, then writes a no-exception marker followed by any result; returning
         * true tells the binder that the code was handled.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without checking the interface token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_readData: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] totalData = data.createByteArray();
                    this.readData(totalData);
                    reply.writeNoException();
                    // The array is written back after readData so the implementation can fill it;
                    // the Proxy copies this reply into the caller's own buffer, which makes the
                    // parameter both input and output.
                    reply.writeByteArray(totalData);
                    return true;
                }
                case TRANSACTION_receiveChunk: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] buffer = data.createByteArray();
                    int canRead = data.readInt();
                    int readResult = data.readInt();
                    String token = data.readString();
                    this.receiveChunk(buffer, canRead, readResult, token);
                    reply.writeNoException();
                    // Same write-back as in readData, so bytes that receiveChunk changes reach the
                    // caller's buffer.
                    reply.writeByteArray(buffer);
                    return true;
                }
                case TRANSACTION_isReceiving: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isReceiving();
                    reply.writeNoException();
                    // Booleans travel as the int 1 or 0, and the Proxy treats any non-zero value
                    // as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isConnected: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isConnected();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getFileSize: {
                    data.enforceInterface(DESCRIPTOR);
                    String path = data.readString();
                    long result = this.getFileSize(path);
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case TRANSACTION_acceptFile: {
                    data.enforceInterface(DESCRIPTOR);
                    String token = data.readString();
                    String savePath = data.readString();
                    // isOverWrite arrives as an int, and any non-zero value means true, which
                    // matches the Proxy's 1 or 0 encoding.
                    boolean isOverWrite = data.readInt() != 0;
                    boolean result = this.acceptFile(token, savePath, isOverWrite);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_cancelFile: {
                    data.enforceInterface(DESCRIPTOR);
                    int token = data.readInt();
                    boolean result = this.cancelFile(token);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_onReceiveFileAbortCall: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int is passed unchanged as the only argument of onReceiveFileAbortCall;
                    // the reply carries only the exception marker.
                    int errorCode = data.readInt();
                    this.onReceiveFileAbortCall(errorCode);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes go to Binder.onTransact, which handles the framework's own
                    // codes and otherwise returns false, so the caller's transact reports that the
                    // code was not handled.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ReceiverCallback {

            private IBinder mRemote;

            /**
             * Fallback shared by all Proxy instances; Stub.getDefaultImpl reads it and
             * Stub.setDefaultImpl sets it once.
             */
            public static ReceiverCallback sDefaultImpl;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than the Proxy, so whatever receives this value
                // gets the remote object itself.
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void readData(byte[] buffer) throws RemoteException {
                // Both Parcels come from the pool and are returned in the finally block, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(buffer);
                    // Flags of 0 make this a blocking call that waits for the reply rather than a
                    // one-way call.
                    boolean status = this.mRemote.transact(TRANSACTION_readData, data, reply, 0);
                    // transact returns false when the remote did not handle the code; only then,
                    // and only if a default is registered, does the call go to the default.
                    // Otherwise readException rethrows any exception the remote wrote, and
                    // readByteArray copies the returned array into buffer, which must have the
                    // same length. For example, a 1024-byte buffer comes back as 1024 filled
                    // bytes.
                    if (status || ReceiverCallback.Stub.getDefaultImpl() == null) {
                        reply.readException();
                        reply.readByteArray(buffer);
                    } else {
                        ReceiverCallback.Stub.getDefaultImpl().readData(buffer);
                    }

                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void receiveChunk(byte[] buffer, int canRead, int readResult, String token)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The write order (buffer, canRead, readResult, token) must match the read
                    // order in onTransact, because Parcel values are read by position, not by
                    // name.
                    data.writeByteArray(buffer);
                    data.writeInt(canRead);
                    data.writeInt(readResult);
                    data.writeString(token);
                    boolean status = this.mRemote.transact(TRANSACTION_receiveChunk, data, reply, 0);
                    if (status || ReceiverCallback.Stub.getDefaultImpl() == null) {
                        reply.readException();
                        reply.readByteArray(buffer);
                    } else {
                        ReceiverCallback.Stub.getDefaultImpl().receiveChunk(buffer, canRead, readResult, token);
                    }

                } finally {
                    reply.recycle();
                    data.recycle();
                }


            }

            @Override
            public boolean isReceiving() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = this.mRemote.transact(TRANSACTION_isReceiving, data, reply, 0);
                    if (status || ReceiverCallback.Stub.getDefaultImpl() == null) {
                        reply.readException();
                        result = reply.readInt() != 0;
                    } else {
                        result = ReceiverCallback.Stub.getDefaultImpl().isReceiving();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public boolean isConnected() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = this.mRemote.transact(TRANSACTION_isConnected, data, reply, 0);
                    // Applies the same fallback rule as the other methods with the condition
                    // inverted: the default is used only when transact returns false and a default
                    // is registered.
                    if (!status && ReceiverCallback.Stub.getDefaultImpl() != null) {
                        result = ReceiverCallback.Stub.getDefaultImpl().isConnected();
                    } else {
                        reply.readException();
                        result = reply.readInt() != 0;
                    }

                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public long getFileSize(String path) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                long result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(path);
                    boolean status = this.mRemote.transact(TRANSACTION_getFileSize, data, reply, 0);
                    if (status || ReceiverCallback.Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // The size is read as a 64-bit long, matching the writeLong on the Stub
                        // side.
                        result = reply.readLong();
                    } else {
                        result = ReceiverCallback.Stub.getDefaultImpl().getFileSize(path);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public boolean acceptFile(String token, String savePath, boolean isOverWrite) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(token);
                    data.writeString(savePath);
                    // The flag is sent as 1 or 0 because this interface carries booleans as ints.
                    data.writeInt(isOverWrite ? 1 : 0);
                    boolean status = this.mRemote.transact(TRANSACTION_acceptFile, data, reply, 0);
                    if (status || ReceiverCallback.Stub.getDefaultImpl() == null) {
                        reply.readException();
                        result = reply.readInt() != 0;
                    } else {
                        result = ReceiverCallback.Stub.getDefaultImpl().acceptFile(token, savePath, isOverWrite);
                    }

                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public boolean cancelFile(int token) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Unlike acceptFile, this call sends the token as an int rather than a String,
                    // so the two calls cannot share token values as they are.
                    data.writeInt(token);
                    boolean status = this.mRemote.transact(TRANSACTION_cancelFile, data, reply, 0);
                    if (status || ReceiverCallback.Stub.getDefaultImpl() == null) {
                        reply.readException();
                        result = reply.readInt() != 0;
                    } else {
                        result = ReceiverCallback.Stub.getDefaultImpl().cancelFile(token);
                    }

                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public void onReceiveFileAbortCall(int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(errorCode);
                    boolean status = this.mRemote.transact(TRANSACTION_onReceiveFileAbortCall, data, reply, 0);
                    if (status || ReceiverCallback.Stub.getDefaultImpl() == null) {
                        // No result is read here; readException alone surfaces a failure raised by
                        // the remote side.
                        reply.readException();
                    } else {
                        ReceiverCallback.Stub.getDefaultImpl().onReceiveFileAbortCall(errorCode);
                    }

                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }

    /**
     * Does nothing: void methods return at once, queries report false or 0, and asBinder returns
     * null, so this object has no binder that could be sent to another process.
     */
    class DefaultImpl implements ReceiverCallback{

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void readData(byte[] buffer) throws RemoteException {

        }

        @Override
        public void receiveChunk(byte[] buffer, int canRead, int readResult, String token) throws RemoteException {

        }

        @Override
        public boolean isReceiving() throws RemoteException {
            return false;
        }

        @Override
        public boolean isConnected() throws RemoteException {
            return false;
        }

        @Override
        public long getFileSize(String path) throws RemoteException {
            // Returns 0 for any path, including null.
            return 0;
        }

        @Override
        public boolean acceptFile(String token, String savePath, boolean isOverWrite) throws RemoteException {
            return false;
        }

        @Override
        public boolean cancelFile(int token) throws RemoteException {
            return false;
        }

        @Override
        public void onReceiveFileAbortCall(int errorCode) throws RemoteException {

        }
    }
}
