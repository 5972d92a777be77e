/*
 * Defines a Binder interface of thirty remote calls for transfer sessions, payloads, listener
 * registration and status queries, together with both ends of its wire protocol. A caller turns an
 * IBinder into this interface with Stub.asInterface: in the same process it gets the local object
 * back, otherwise it gets a Proxy that writes the descriptor token, then the arguments, into a
 * Parcel and transacts under a fixed code. The service side extends Stub, whose onTransact checks
 * the token and reads the arguments in the same order. It then calls the matching abstract method
 * and writes an exception header followed by any result. A process-wide default implementation,
 * set once through setDefaultImpl, answers proxy calls that the remote binder does not handle, and
 * NoOpWearableService answers every call with zero, false or null.
 */
package app.transfer.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.watch.kit.hiwear.p2p.FileInfo;
import com.huawei.watch.kit.hiwear.p2p.IdentityInfo;
import com.huawei.watch.kit.hiwear.p2p.P2pPingCallback;
import com.huawei.watch.kit.hiwear.p2p.P2pSendCallback;
import com.huawei.watch.kit.hiwear.p2p.ReceiverCallback;
import com.huawei.watch.kit.hiwear.p2p.StartDataParcel;

/**
 * Every method declared here crosses the process boundary and may throw RemoteException; the two
 * ends stay compatible only while Proxy's write order and onTransact's read order for each code
 * match exactly.
 */
public interface IWearableService extends IInterface {
    /**
     * Token written first by each proxy call and enforced by onTransact; Stub, Proxy and
     * asInterface spell out the same text as a literal, so every copy has to change together with
     * this constant.
     */
    String DESCRIPTOR = "com.huawei.watch.kit.transfer.IWearableService";

    /**
     * Sent as code 3: the listener travels as its binder, or a null binder, followed by the name;
     * the reply carries only the exception header.
     */
    void removeCallback(IWearableServiceFrameDataListener listener, String name) throws RemoteException;

    /**
     * Code 7: the array is written before the int, and the reply is a freshly built byte array, so
     * the caller never shares a buffer with the service.
     */
    byte[] transformBytes(byte[] bytes, int value) throws RemoteException;

    /**
     * Code 16: each IdentityInfo is preceded by an int flag, 1 when present and 0 for null, then
     * come the callback binder and the int; the reply int is returned unchanged.
     */
    int startSession(IdentityInfo first, IdentityInfo second, ReceiverCallback callback, int value) throws RemoteException;

    /**
     * Code 23: a flagged StartDataParcel, the two strings and the ping callback binder, written in
     * that order.
     */
    int sendRequest(StartDataParcel request, String first, String second, P2pPingCallback callback) throws RemoteException;

    /**
     * Code 29: the boolean comes back as an int, and any nonzero value reads as true.
     */
    boolean checkPayload(byte[] bytes) throws RemoteException;

    /**
     * Code 30: the listener binder is written before the flagged Bundle, the reverse of most calls
     * here, where the data comes before the callback.
     */
    boolean sendBundle(MessageListener listener, Bundle bundle) throws RemoteException;

    /**
     * Code 13: the same two strings and ping callback as sendRequest, without the leading request
     * parcel.
     */
    int sendMessage(String first, String second, P2pPingCallback callback) throws RemoteException;

    /**
     * Code 22: one string in and one int out.
     */
    int getStatus(String name) throws RemoteException;

    /**
     * Code 19: the only call whose sole argument is an int.
     */
    int getState(int value) throws RemoteException;

    /**
     * Code 18: one string in and one int out, the same layout as getStatus under a different code.
     */
    int cancelTransfer(String name) throws RemoteException;

    /**
     * Code 25: the only call whose result is a String, read with readString after the exception
     * header.
     */
    String queryInfo(String name) throws RemoteException;

    /**
     * Code 15: three flagged parcelables (FileInfo, then both IdentityInfo values) followed by the
     * send callback binder.
     */
    int startTransfer(FileInfo item, IdentityInfo first, IdentityInfo second, P2pSendCallback callback) throws RemoteException;

    /**
     * Code 12: a string in and a boolean out, encoded as an int.
     */
    boolean hasPermission(String name) throws RemoteException;

    /**
     * Code 24: the frame-data listener binder and then the name; the reply is a boolean int.
     */
    boolean hasCallback(IWearableServiceFrameDataListener listener, String name) throws RemoteException;

    /**
     * Code 9: a byte array in and nothing but the exception header back.
     */
    void pushData(byte[] bytes) throws RemoteException;

    /**
     * Code 5: a single string; the call still blocks until the service replies.
     */
    void disconnect(String name) throws RemoteException;

    /**
     * Code 8: a byte array in and a new byte array out.
     */
    byte[] processData(byte[] bytes) throws RemoteException;

    /**
     * Code 17: like startSession, but the two peers are plain strings instead of flagged
     * IdentityInfo parcels.
     */
    int startChannel(String first, String second, ReceiverCallback callback, int value) throws RemoteException;

    /**
     * Code 28: a byte array in and a boolean int out.
     */
    boolean isReady(byte[] bytes) throws RemoteException;

    /**
     * Code 27: the same argument layout as hasCallback under a different code.
     */
    boolean isRegistered(IWearableServiceFrameDataListener listener, String name) throws RemoteException;

    /**
     * Code 20: a string in and a boolean int out.
     */
    boolean isConnected(String name) throws RemoteException;

    /**
     * Code 6: a byte array in and a new byte array out, the same layout as processData.
     */
    byte[] convertData(byte[] bytes) throws RemoteException;

    /**
     * Code 2: the listener binder, the name, then the int array, which is written with its length
     * so createIntArray can rebuild it.
     */
    void sendIds(IWearableServiceListener listener, String name, int[] ids) throws RemoteException;

    /**
     * Code 21: here the name comes before the callback binder, unlike the listener calls, where
     * the binder comes first.
     */
    int registerSubscriber(String name, IWearableServiceCallback callback) throws RemoteException;

    /**
     * Code 4: the same layout as sendIds, but it carries a frame-data listener rather than a
     * service listener.
     */
    void addListener(IWearableServiceFrameDataListener listener, String name, int[] ids) throws RemoteException;

    /**
     * Code 14: the raw bytes first, then the two flagged identities, then the send callback
     * binder.
     */
    int sendPayload(byte[] bytes, IdentityInfo first, IdentityInfo second, P2pSendCallback callback) throws RemoteException;

    /**
     * Code 10: a byte array in and only the exception header back.
     */
    void receiveData(byte[] bytes) throws RemoteException;

    /**
     * Code 11: the same layout as receiveData under a different code.
     */
    void storeData(byte[] bytes) throws RemoteException;

    /**
     * Code 26: a byte array in and an int out.
     */
    int checkData(byte[] bytes) throws RemoteException;

    /**
     * Code 1: the service listener binder followed by the name.
     */
    void registerCallback(IWearableServiceListener listener, String name) throws RemoteException;

    /**
     * Server base class: a service subclasses Stub and implements the abstract methods, and as a
     * Binder it receives each incoming transaction through onTransact.
     */
    public  abstract class Stub extends Binder implements IWearableService {
        /**
         * Transaction codes, one per method from 1 to 30; Proxy and onTransact spell these numbers
         * out as literals, so any change here has to be repeated in both places to keep the wire
         * format matched.
         */
        static final int TRANSACTION_registerCallback = 1;
        static final int TRANSACTION_sendIds = 2;
        static final int TRANSACTION_removeCallback = 3;
        static final int TRANSACTION_addListener = 4;
        static final int TRANSACTION_disconnect = 5;
        static final int TRANSACTION_convertData = 6;
        static final int TRANSACTION_transformBytes = 7;
        static final int TRANSACTION_processData = 8;
        static final int TRANSACTION_pushData = 9;
        static final int TRANSACTION_receiveData = 10;
        static final int TRANSACTION_storeData = 11;
        static final int TRANSACTION_hasPermission = 12;
        static final int TRANSACTION_sendMessage = 13;
        static final int TRANSACTION_sendPayload = 14;
        static final int TRANSACTION_startTransfer = 15;
        static final int TRANSACTION_startSession = 16;
        static final int TRANSACTION_startChannel = 17;
        static final int TRANSACTION_cancelTransfer = 18;
        static final int TRANSACTION_getState = 19;
        static final int TRANSACTION_isConnected = 20;
        static final int TRANSACTION_registerSubscriber = 21;
        static final int TRANSACTION_getStatus = 22;
        static final int TRANSACTION_sendRequest = 23;
        static final int TRANSACTION_hasCallback = 24;
        static final int TRANSACTION_queryInfo = 25;
        static final int TRANSACTION_checkData = 26;
        static final int TRANSACTION_isRegistered = 27;
        static final int TRANSACTION_isReady = 28;
        static final int TRANSACTION_checkPayload = 29;
        static final int TRANSACTION_sendBundle = 30;

        // Each call falls back to the default implementation when the remote side does not handle the transaction.
        private static class Proxy implements IWearableService {
            /**
             * Binder of the remote object; every call transacts through it, and asBinder hands it
             * back unchanged.
             */
            private IBinder mRemote;
            /**
             * Static, so one default is shared by every Proxy instance in the process; it is read
             * through Stub.getDefaultImpl and assigned only by Stub.setDefaultImpl.
             */
            public static IWearableService sDefaultImpl;

            /**
             * Built only by Stub.asInterface, and only when the binder offers no local interface
             * of this type.
             */
            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public void removeCallback(IWearableServiceFrameDataListener listener, String name) throws RemoteException {
                // Both parcels come from the platform's pool and are recycled in the finally block
                // on every path, including the early return after delegating to the default.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    // The token has to be written first, because onTransact calls enforceInterface
                    // before it reads any argument, and a mismatch fails the call there.
                    data.writeInterfaceToken("com.huawei.watch.kit.transfer.IWearableService");
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    data.writeString(name);
                    // Flag 0 makes the call block until the reply arrives. Status is true when
                    // transact succeeded or when no default exists, so delegation happens only
                    // when code 3 went unhandled and a default is set; with no default, the reply
                    // is still read below.
                    boolean status = this.mRemote.transact(3, data, reply, 0) || Stub.getDefaultImpl() == null;
                    if (!status) {
                        Stub.getDefaultImpl().removeCallback(listener, name);
                        return;
                    }

                    // Rethrows any exception the service side wrote in place of writeNoException;
                    // a void call has nothing else to read after it.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * The bytes and int travel in the order that case 7 reads them: createByteArray first,
             * then readInt.
             */
            @Override
            public byte[] transformBytes(byte[] bytes, int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                byte[] result;
                try {
                    data.writeInterfaceToken("com.huawei.watch.kit.transfer.IWearableService");
                    data.writeByteArray(bytes);
                    data.writeInt(value);
                    // On delegation the default receives the caller's original arguments, not the
                    // parcel, so it never depends on the wire format.
                    boolean status = this.mRemote.transact(7, data, reply, 0) || Stub.getDefaultImpl() == null;
                    if (!status) {
                        result = Stub.getDefaultImpl().transformBytes(bytes, value);
                        return result;
                    }

                    reply.readException();
                    // Read only after readException, because the service writes the exception
                    // header before the array.
                    result = reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Writes two flagged identities, the callback binder and the trailing int, then
             * returns the int the service replies with.
             */
            @Override
            public int startSession(IdentityInfo first, IdentityInfo second, ReceiverCallback callback, int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken("com.huawei.watch.kit.transfer.IWearableService");
                    // A present parcelable is written as a 1 followed by its own fields, and a
                    // null one as a lone 0 that case 16 turns back into null. For example, first
                    // set and second null gives 1, first's fields, 0, then the binder and the
                    // value.
                    if (first != null) {
                        data.writeInt(1);
                        first.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (second != null) {
                        data.writeInt(1);
                        second.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Only the callback's binder is sent; the service wraps it with
                    // ReceiverCallback.Stub.asInterface and can call back into this process
                    // through it.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    data.writeInt(value);
                    boolean status = this.mRemote.transact(16, data, reply, 0) || Stub.getDefaultImpl() == null;
                    if (!status) {
                        result = Stub.getDefaultImpl().startSession(first, second, callback, value);
                        return result;
                    }

                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Same pattern as startSession, but with the request parcel first and the two strings
             * after it.
             */
            @Override
            public int sendRequest(StartDataParcel request, String first, String second, P2pPingCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken("com.huawei.watch.kit.transfer.IWearableService");
                    // The flag lets case 23 tell an absent request from an empty one before it
                    // calls StartDataParcel.CREATOR.
                    if (request != null) {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    data.writeString(first);
                    data.writeString(second);
                    // The callback binder is written last, so the service has read both strings
                    // before it reads the binder.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    boolean status = this.mRemote.transact(23, data, reply, 0) || Stub.getDefaultImpl() == null;
                    if (!status) {
                        result = Stub.getDefaultImpl().sendRequest(request, first, second, callback);
                        return result;
                    }

                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Sends the bytes under code 29 and turns the reply int back into a boolean.
             */
            @Override
            public boolean checkPayload(byte[] bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("com.huawei.watch.kit.transfer.IWearableService");
                    data.writeByteArray(bytes);
                    boolean status = this.mRemote.transact(29, data, reply, 0) || Stub.getDefaultImpl() == null;
                    if (!status) {
                        result = Stub.getDefaultImpl().checkPayload(bytes);
                        return result;
                    }

                    reply.readException();
                    // Example: a reply int of 1 or of 7 both give true; only 0 gives false.
                    result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Writes the listener binder and then the flagged Bundle, and converts the reply int
             * into a boolean.
             */
            @Override
            public boolean sendBundle(MessageListener listener, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("com.huawei.watch.kit.transfer.IWearableService");
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // A Bundle is written through its own writeToParcel after the 1 flag; case 30
                    // rebuilds it with Bundle.CREATOR only when it reads a nonzero flag.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    boolean status = this.mRemote.transact(30, data, reply, 0) || Stub.getDefaultImpl() == null;
                    if (!status) {
                        result = Stub.getDefaultImpl().sendBundle(listener, bundle);
                        return result;
                    }

                    reply.readException();
                    result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Two strings and a ping callback under code 13; the int result is returned as the
             * service wrote it.
             */
            @Override
            public int sendMessage(String first, String second, P2pPingCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken("com.huawei.watch.kit.transfer.IWearableService");
                    data.writeString(first);
                    data.writeString(second);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // When the remote binder leaves code 13 unhandled and a default exists, the
                    // default's result replaces the remote one.
                    boolean status = this.mRemote.transact(13, data, reply, 0) || Stub.getDefaultImpl() == null;
                    if (!status) {
                        result = Stub.getDefaultImpl().sendMessage(first, second, callback);
                        return result;
                    }

                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Single-string query under code 22 returning the service's int.
             */
            @Override
            public int getStatus(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken("com.huawei.watch.kit.transfer.IWearableService");
                    data.writeString(name);
                    boolean status = this.mRemote.transact(22, data, reply, 0) || Stub.getDefaultImpl() == null;
                    if (!status) {
                        result = Stub.getDefaultImpl().getStatus(name);
                        return result;
                    }

                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * The int argument is written directly, with no flag, since a primitive cannot be
             * null.
             */
            @Override
            public int getState(int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken("com.huawei.watch.kit.transfer.IWearableService");
                    data.writeInt(value);
                    boolean status = this.mRemote.transact(19, data, reply, 0) || Stub.getDefaultImpl() == null;
                    if (!status) {
                        result = Stub.getDefaultImpl().getState(value);
                        return result;
                    }

                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * One string under code 18; the int reply is read only after the exception check
             * passes.
             */
            @Override
            public int cancelTransfer(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken("com.huawei.watch.kit.transfer.IWearableService");
                    data.writeString(name);
                    boolean status = this.mRemote.transact(18, data, reply, 0) || Stub.getDefaultImpl() == null;
                    if (!status) {
                        result = Stub.getDefaultImpl().cancelTransfer(name);
                        return result;
                    }

                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * One string under code 25; the result string is read after the exception header.
             */
            @Override
            public String queryInfo(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken("com.huawei.watch.kit.transfer.IWearableService");
                    data.writeString(name);
                    boolean status = this.mRemote.transact(25, data, reply, 0) || Stub.getDefaultImpl() == null;
                    if (!status) {
                        result = Stub.getDefaultImpl().queryInfo(name);
                        return result;
                    }

                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Returns the remote binder rather than this proxy, so writing it into another Parcel
             * passes on a reference to the service itself.
             */
            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Serializes a file descriptor object and two identities, each flagged, then the send
             * callback.
             */
            @Override
            public int startTransfer(FileInfo item, IdentityInfo first, IdentityInfo second, P2pSendCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken("com.huawei.watch.kit.transfer.IWearableService");
                    // Three flagged parcelables in a row (FileInfo, then the two IdentityInfo
                    // values); case 15 reads the flags in this exact order, so swapping two writes
                    // would misparse everything after them.
                    if (item != null) {
                        data.writeInt(1);
                        item.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (first != null) {
                        data.writeInt(1);
                        first.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (second != null) {
                        data.writeInt(1);
                        second.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    boolean status = this.mRemote.transact(15, data, reply, 0) || Stub.getDefaultImpl() == null;
                    if (!status) {
                        result = Stub.getDefaultImpl().startTransfer(item, first, second, callback);
                        return result;
                    }

                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * String in under code 12, boolean out through the nonzero test on the reply int.
             */
            @Override
            public boolean hasPermission(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("com.huawei.watch.kit.transfer.IWearableService");
                    data.writeString(name);
                    boolean status = this.mRemote.transact(12, data, reply, 0) || Stub.getDefaultImpl() == null;
                    if (!status) {
                        result = Stub.getDefaultImpl().hasPermission(name);
                        return result;
                    }

                    reply.readException();
                    result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Listener binder and name under code 24, with the same layout as isRegistered and
             * removeCallback.
             */
            @Override
            public boolean hasCallback(IWearableServiceFrameDataListener listener, String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("com.huawei.watch.kit.transfer.IWearableService");
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    data.writeString(name);
                    boolean status = this.mRemote.transact(24, data, reply, 0) || Stub.getDefaultImpl() == null;
                    if (!status) {
                        result = Stub.getDefaultImpl().hasCallback(listener, name);
                        return result;
                    }

                    reply.readException();
                    result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Void call under code 9: the proxy still waits for the reply so that a service-side
             * exception reaches the caller.
             */
            @Override
            public void pushData(byte[] bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.huawei.watch.kit.transfer.IWearableService");
                    data.writeByteArray(bytes);
                    boolean status = this.mRemote.transact(9, data, reply, 0) || Stub.getDefaultImpl() == null;
                    if (!status) {
                        Stub.getDefaultImpl().pushData(bytes);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Sends only the name under code 5 and returns once the service has replied.
             */
            @Override
            public void disconnect(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.huawei.watch.kit.transfer.IWearableService");
                    data.writeString(name);
                    boolean status = this.mRemote.transact(5, data, reply, 0) || Stub.getDefaultImpl() == null;
                    if (!status) {
                        Stub.getDefaultImpl().disconnect(name);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Bytes in under code 8, new bytes out, with the same shape as convertData.
             */
            @Override
            public byte[] processData(byte[] bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                byte[] result;
                try {
                    data.writeInterfaceToken("com.huawei.watch.kit.transfer.IWearableService");
                    data.writeByteArray(bytes);
                    boolean status = this.mRemote.transact(8, data, reply, 0) || Stub.getDefaultImpl() == null;
                    if (!status) {
                        result = Stub.getDefaultImpl().processData(bytes);
                        return result;
                    }

                    reply.readException();
                    result = reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Two strings, the receiver callback binder and an int under code 17, matching
             * startSession's order with strings in place of identities.
             */
            @Override
            public int startChannel(String first, String second, ReceiverCallback callback, int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken("com.huawei.watch.kit.transfer.IWearableService");
                    data.writeString(first);
                    data.writeString(second);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // The int is written after the binder, because case 17 reads it last.
                    data.writeInt(value);
                    boolean status = this.mRemote.transact(17, data, reply, 0) || Stub.getDefaultImpl() == null;
                    if (!status) {
                        result = Stub.getDefaultImpl().startChannel(first, second, callback, value);
                        return result;
                    }

                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Bytes in under code 28, boolean out.
             */
            @Override
            public boolean isReady(byte[] bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("com.huawei.watch.kit.transfer.IWearableService");
                    data.writeByteArray(bytes);
                    boolean status = this.mRemote.transact(28, data, reply, 0) || Stub.getDefaultImpl() == null;
                    if (!status) {
                        result = Stub.getDefaultImpl().isReady(bytes);
                        return result;
                    }

                    reply.readException();
                    result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Frame-data listener binder then name under code 27, read back by case 27 in the same
             * order.
             */
            @Override
            public boolean isRegistered(IWearableServiceFrameDataListener listener, String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("com.huawei.watch.kit.transfer.IWearableService");
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    data.writeString(name);
                    boolean status = this.mRemote.transact(27, data, reply, 0) || Stub.getDefaultImpl() == null;
                    if (!status) {
                        result = Stub.getDefaultImpl().isRegistered(listener, name);
                        return result;
                    }

                    reply.readException();
                    result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * String in under code 20, boolean out.
             */
            @Override
            public boolean isConnected(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("com.huawei.watch.kit.transfer.IWearableService");
                    data.writeString(name);
                    boolean status = this.mRemote.transact(20, data, reply, 0) || Stub.getDefaultImpl() == null;
                    if (!status) {
                        result = Stub.getDefaultImpl().isConnected(name);
                        return result;
                    }

                    reply.readException();
                    result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Bytes in under code 6, new bytes out.
             */
            @Override
            public byte[] convertData(byte[] bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                byte[] result;
                try {
                    data.writeInterfaceToken("com.huawei.watch.kit.transfer.IWearableService");
                    data.writeByteArray(bytes);
                    boolean status = this.mRemote.transact(6, data, reply, 0) || Stub.getDefaultImpl() == null;
                    if (!status) {
                        result = Stub.getDefaultImpl().convertData(bytes);
                        return result;
                    }

                    reply.readException();
                    result = reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Listener, name and id array under code 2, with no value returned beyond the
             * exception header.
             */
            @Override
            public void sendIds(IWearableServiceListener listener, String name, int[] ids) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.huawei.watch.kit.transfer.IWearableService");
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    data.writeString(name);
                    // writeIntArray records the array's length with its elements, so case 2 can
                    // rebuild the whole array with createIntArray.
                    data.writeIntArray(ids);
                    boolean status = this.mRemote.transact(2, data, reply, 0) || Stub.getDefaultImpl() == null;
                    if (!status) {
                        Stub.getDefaultImpl().sendIds(listener, name, ids);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Name first, then the callback binder, under code 21, returning the service's int.
             */
            @Override
            public int registerSubscriber(String name, IWearableServiceCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken("com.huawei.watch.kit.transfer.IWearableService");
                    data.writeString(name);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    boolean status = this.mRemote.transact(21, data, reply, 0) || Stub.getDefaultImpl() == null;
                    if (!status) {
                        result = Stub.getDefaultImpl().registerSubscriber(name, callback);
                        return result;
                    }

                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Same layout as sendIds, but it carries a frame-data listener under code 4.
             */
            @Override
            public void addListener(IWearableServiceFrameDataListener listener, String name, int[] ids) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.huawei.watch.kit.transfer.IWearableService");
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    data.writeString(name);
                    data.writeIntArray(ids);
                    boolean status = this.mRemote.transact(4, data, reply, 0) || Stub.getDefaultImpl() == null;
                    if (!status) {
                        Stub.getDefaultImpl().addListener(listener, name, ids);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Bytes, two flagged identities and the send callback under code 14, returning an int.
             */
            @Override
            public int sendPayload(byte[] bytes, IdentityInfo first, IdentityInfo second, P2pSendCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken("com.huawei.watch.kit.transfer.IWearableService");
                    // The raw array is written first, ahead of both identity flags, which is the
                    // order case 14 reads.
                    data.writeByteArray(bytes);
                    if (first != null) {
                        data.writeInt(1);
                        first.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (second != null) {
                        data.writeInt(1);
                        second.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    boolean status = this.mRemote.transact(14, data, reply, 0) || Stub.getDefaultImpl() == null;
                    if (!status) {
                        result = Stub.getDefaultImpl().sendPayload(bytes, first, second, callback);
                        return result;
                    }

                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Bytes in under code 10 and nothing back except a possible exception.
             */
            @Override
            public void receiveData(byte[] bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.huawei.watch.kit.transfer.IWearableService");
                    data.writeByteArray(bytes);
                    boolean status = this.mRemote.transact(10, data, reply, 0) || Stub.getDefaultImpl() == null;
                    if (!status) {
                        Stub.getDefaultImpl().receiveData(bytes);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Bytes in under code 11, the same layout as receiveData and pushData under different
             * codes.
             */
            @Override
            public void storeData(byte[] bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.huawei.watch.kit.transfer.IWearableService");
                    data.writeByteArray(bytes);
                    boolean status = this.mRemote.transact(11, data, reply, 0) || Stub.getDefaultImpl() == null;
                    if (!status) {
                        Stub.getDefaultImpl().storeData(bytes);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Service listener binder then name under code 1, the lowest transaction code.
             */
            @Override
            public void registerCallback(IWearableServiceListener listener, String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.huawei.watch.kit.transfer.IWearableService");
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    data.writeString(name);
                    boolean status = this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null;
                    if (!status) {
                        Stub.getDefaultImpl().registerCallback(listener, name);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Bytes in under code 26, int out.
             */
            @Override
            public int checkData(byte[] bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken("com.huawei.watch.kit.transfer.IWearableService");
                    data.writeByteArray(bytes);
                    boolean status = this.mRemote.transact(26, data, reply, 0) || Stub.getDefaultImpl() == null;
                    if (!status) {
                        result = Stub.getDefaultImpl().checkData(bytes);
                        return result;
                    }

                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Returns the same descriptor text the proxy writes as its token.
             */
            public String getInterfaceDescriptor() {
                return "com.huawei.watch.kit.transfer.IWearableService";
            }
        }

        /**
         * Null until setDefaultImpl succeeds; each proxy method consults it only after transact
         * returns false.
         */
        public static IWearableService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Allows exactly one non-null assignment per process. Example: the first call with an
         * implementation returns true; any later call throws IllegalStateException, even a call
         * with null; a null passed while nothing is set returns false and leaves the default
         * unset.
         */
        public static boolean setDefaultImpl(IWearableService impl) {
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
         * attachInterface registers this object under the descriptor, which is what lets
         * asInterface in the same process find it with queryLocalInterface and skip the proxy.
         */
        public Stub() {
            this.attachInterface(this, "com.huawei.watch.kit.transfer.IWearableService");
        }

        /**
         * A null binder gives null. A binder in this process whose local interface is an
         * IWearableService is returned directly, so calls skip parceling; any other binder is
         * wrapped in a new Proxy.
         */
        public static IWearableService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface local = binder.queryLocalInterface("com.huawei.watch.kit.transfer.IWearableService");
                return local != null && local instanceof IWearableService ? (IWearableService) local : new Proxy(binder);
            }
        }

        /**
         * A Stub is its own binder, so writing it into a Parcel publishes this object to the other
         * process.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs for each incoming call. Each case checks the token, reads the arguments in the
         * order the matching Proxy method wrote them, invokes the abstract method, and writes
         * writeNoException before any result, because the proxy reads the header first.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Null placeholders, used where a flag of 0 says a parcelable is absent.
            IdentityInfo nullInfo = null;
            StartDataParcel nullRequest = null;
            Bundle nullBundle = null;
            // 1598968902 is the interface descriptor query transaction
            if (code != 1598968902) {
                switch (code) {
                    case 1:
                        // enforceInterface throws when the token differs, so no argument is read
                        // from a parcel meant for another interface.
                        data.enforceInterface("com.huawei.watch.kit.transfer.IWearableService");
                        // Java evaluates arguments left to right, so the binder is read before the
                        // string, matching the proxy's write order; reordering these reads would
                        // break the protocol.
                        this.registerCallback(IWearableServiceListener.Stub.asInterface(data.readStrongBinder()), data.readString());
                        // If the method throws, this line is skipped and the exception propagates
                        // out of onTransact, so no success header is written.
                        reply.writeNoException();
                        return true;
                    case 2:
                        data.enforceInterface("com.huawei.watch.kit.transfer.IWearableService");
                        this.sendIds(IWearableServiceListener.Stub.asInterface(data.readStrongBinder()), data.readString(), data.createIntArray());
                        reply.writeNoException();
                        return true;
                    case 3:
                        data.enforceInterface("com.huawei.watch.kit.transfer.IWearableService");
                        this.removeCallback(IWearableServiceFrameDataListener.Stub.asInterface(data.readStrongBinder()), data.readString());
                        reply.writeNoException();
                        return true;
                    case 4:
                        data.enforceInterface("com.huawei.watch.kit.transfer.IWearableService");
                        this.addListener(IWearableServiceFrameDataListener.Stub.asInterface(data.readStrongBinder()), data.readString(), data.createIntArray());
                        reply.writeNoException();
                        return true;
                    case 5:
                        data.enforceInterface("com.huawei.watch.kit.transfer.IWearableService");
                        this.disconnect(data.readString());
                        reply.writeNoException();
                        return true;
                    case 6:
                        data.enforceInterface("com.huawei.watch.kit.transfer.IWearableService");
                        // The byte-returning cases 6, 7 and 8 share byteResult, and each writes
                        // the array only after the exception header.
                        byte[] byteResult = this.convertData(data.createByteArray());
                        reply.writeNoException();
                        reply.writeByteArray(byteResult);
                        return true;
                    case 7:
                        data.enforceInterface("com.huawei.watch.kit.transfer.IWearableService");
                        // The array is read before the int here, mirroring transformBytes in the
                        // proxy.
                        byteResult = this.transformBytes(data.createByteArray(), data.readInt());
                        reply.writeNoException();
                        reply.writeByteArray(byteResult);
                        return true;
                    case 8:
                        data.enforceInterface("com.huawei.watch.kit.transfer.IWearableService");
                        byteResult = this.processData(data.createByteArray());
                        reply.writeNoException();
                        reply.writeByteArray(byteResult);
                        return true;
                    case 9:
                        data.enforceInterface("com.huawei.watch.kit.transfer.IWearableService");
                        // Void cases such as 9, 10 and 11 write only the success header, since the
                        // proxy reads nothing more.
                        this.pushData(data.createByteArray());
                        reply.writeNoException();
                        return true;
                    case 10:
                        data.enforceInterface("com.huawei.watch.kit.transfer.IWearableService");
                        this.receiveData(data.createByteArray());
                        reply.writeNoException();
                        return true;
                    case 11:
                        data.enforceInterface("com.huawei.watch.kit.transfer.IWearableService");
                        this.storeData(data.createByteArray());
                        reply.writeNoException();
                        return true;
                    case 12:
                        data.enforceInterface("com.huawei.watch.kit.transfer.IWearableService");
                        boolean permitted = this.hasPermission(data.readString());
                        reply.writeNoException();
                        // Booleans are written as 1 or 0 for the proxy's nonzero test.
                        reply.writeInt(permitted ? 1 : 0);
                        return true;
                    case 13:
                        data.enforceInterface("com.huawei.watch.kit.transfer.IWearableService");
                        // Two strings and then the callback binder are read; intResult is reused
                        // by the int-returning cases that follow.
                        int intResult = this.sendMessage(data.readString(), data.readString(), P2pPingCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(intResult);
                        return true;
                    case 14:
                        data.enforceInterface("com.huawei.watch.kit.transfer.IWearableService");
                        // Each flag is read right before its parcelable: nonzero makes
                        // CREATOR.createFromParcel consume the object's fields, and zero yields
                        // null with nothing more read. The byte array comes first, matching
                        // sendPayload's proxy.
                        intResult = this.sendPayload(data.createByteArray(), 0 != data.readInt() ? IdentityInfo.CREATOR.createFromParcel(data) : null, 0 != data.readInt() ? IdentityInfo.CREATOR.createFromParcel(data) : null, P2pSendCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(intResult);
                        return true;
                    case 15:
                        data.enforceInterface("com.huawei.watch.kit.transfer.IWearableService");
                        // Three flag-and-object pairs are read in the order FileInfo,
                        // IdentityInfo, IdentityInfo, then the callback binder, as startTransfer's
                        // proxy wrote them.
                        intResult = this.startTransfer(0 != data.readInt() ? FileInfo.CREATOR.createFromParcel(data) : null, 0 != data.readInt() ? IdentityInfo.CREATOR.createFromParcel(data) : null, 0 != data.readInt() ? IdentityInfo.CREATOR.createFromParcel(data) : null, P2pSendCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(intResult);
                        return true;
                    case 16:
                        data.enforceInterface("com.huawei.watch.kit.transfer.IWearableService");
                        // The trailing int is read after the callback binder, which is where
                        // startSession's proxy placed it.
                        intResult = this.startSession(0 != data.readInt() ? IdentityInfo.CREATOR.createFromParcel(data) : null, 0 != data.readInt() ? IdentityInfo.CREATOR.createFromParcel(data) : nullInfo, ReceiverCallback.Stub.asInterface(data.readStrongBinder()), data.readInt());
                        reply.writeNoException();
                        reply.writeInt(intResult);
                        return true;
                    case 17:
                        data.enforceInterface("com.huawei.watch.kit.transfer.IWearableService");
                        // Two strings, the binder, then the int: the same tail as case 16 without
                        // the flagged identities.
                        intResult = this.startChannel(data.readString(), data.readString(), ReceiverCallback.Stub.asInterface(data.readStrongBinder()), data.readInt());
                        reply.writeNoException();
                        reply.writeInt(intResult);
                        return true;
                    case 18:
                        data.enforceInterface("com.huawei.watch.kit.transfer.IWearableService");
                        intResult = this.cancelTransfer(data.readString());
                        reply.writeNoException();
                        reply.writeInt(intResult);
                        return true;
                    case 19:
                        data.enforceInterface("com.huawei.watch.kit.transfer.IWearableService");
                        intResult = this.getState(data.readInt());
                        reply.writeNoException();
                        reply.writeInt(intResult);
                        return true;
                    case 20:
                        data.enforceInterface("com.huawei.watch.kit.transfer.IWearableService");
                        boolean connected = this.isConnected(data.readString());
                        reply.writeNoException();
                        reply.writeInt(connected ? 1 : 0);
                        return true;
                    case 21:
                        data.enforceInterface("com.huawei.watch.kit.transfer.IWearableService");
                        // The string is read before the binder here, because registerSubscriber's
                        // proxy writes the name first.
                        intResult = this.registerSubscriber(data.readString(), IWearableServiceCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(intResult);
                        return true;
                    case 22:
                        data.enforceInterface("com.huawei.watch.kit.transfer.IWearableService");
                        intResult = this.getStatus(data.readString());
                        reply.writeNoException();
                        reply.writeInt(intResult);
                        return true;
                    case 23:
                        data.enforceInterface("com.huawei.watch.kit.transfer.IWearableService");
                        // The request flag is read first; when it is 0 the nullRequest placeholder
                        // is passed on and the next read is the first string.
                        intResult = this.sendRequest(0 != data.readInt() ? StartDataParcel.CREATOR.createFromParcel(data) : nullRequest, data.readString(), data.readString(), P2pPingCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(intResult);
                        return true;
                    case 24:
                        data.enforceInterface("com.huawei.watch.kit.transfer.IWearableService");
                        // The listener binder is read before the name, as with removeCallback and
                        // isRegistered.
                        boolean callbackFound = this.hasCallback(IWearableServiceFrameDataListener.Stub.asInterface(data.readStrongBinder()), data.readString());
                        reply.writeNoException();
                        reply.writeInt(callbackFound ? 1 : 0);
                        return true;
                    case 25:
                        data.enforceInterface("com.huawei.watch.kit.transfer.IWearableService");
                        // The string result is written after the header with writeString, which
                        // matches the proxy's readString.
                        String info = this.queryInfo(data.readString());
                        reply.writeNoException();
                        reply.writeString(info);
                        return true;
                    case 26:
                        data.enforceInterface("com.huawei.watch.kit.transfer.IWearableService");
                        intResult = this.checkData(data.createByteArray());
                        reply.writeNoException();
                        reply.writeInt(intResult);
                        return true;
                    case 27:
                        data.enforceInterface("com.huawei.watch.kit.transfer.IWearableService");
                        boolean registered = this.isRegistered(IWearableServiceFrameDataListener.Stub.asInterface(data.readStrongBinder()), data.readString());
                        reply.writeNoException();
                        reply.writeInt(registered ? 1 : 0);
                        return true;
                    case 28:
                        data.enforceInterface("com.huawei.watch.kit.transfer.IWearableService");
                        // Cases 28 and 29 share boolResult, and both read a single byte array.
                        boolean boolResult = this.isReady(data.createByteArray());
                        reply.writeNoException();
                        reply.writeInt(boolResult ? 1 : 0);
                        return true;
                    case 29:
                        data.enforceInterface("com.huawei.watch.kit.transfer.IWearableService");
                        boolResult = this.checkPayload(data.createByteArray());
                        reply.writeNoException();
                        reply.writeInt(boolResult ? 1 : 0);
                        return true;
                    case 30:
                        data.enforceInterface("com.huawei.watch.kit.transfer.IWearableService");
                        // The listener binder is read before the bundle flag, which is the reverse
                        // of the flagged-data-first cases, because sendBundle's proxy writes the
                        // listener first.
                        boolean sent = this.sendBundle(MessageListener.Stub.asInterface(data.readStrongBinder()), 0 != data.readInt() ? Bundle.CREATOR.createFromParcel(data) : nullBundle);
                        reply.writeNoException();
                        reply.writeInt(sent ? 1 : 0);
                        return true;
                    default:
                        // Codes outside 1 to 30 go to Binder.onTransact, which handles the
                        // platform's own transactions and reports false for the rest.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                // This branch skips enforceInterface and returns only the descriptor, so any
                // client can ask which interface the binder implements before making typed calls.
                reply.writeString("com.huawei.watch.kit.transfer.IWearableService");
                return true;
            }
        }
    }

    /**
     * Implements every method with no effect: void calls return at once, int calls give 0, boolean
     * calls false, and array, string and binder calls null. Being an IWearableService, an instance
     * can be passed to Stub.setDefaultImpl.
     */
    class NoOpWearableService implements IWearableService {
        @Override
        public void removeCallback(IWearableServiceFrameDataListener listener, String name) throws RemoteException {

        }

        @Override
        public byte[] transformBytes(byte[] bytes, int value) throws RemoteException {
            // Returns null rather than an empty array, so callers must check for null before
            // reading a length.
            return null;
        }

        @Override
        public int startSession(IdentityInfo first, IdentityInfo second, ReceiverCallback callback, int value) throws RemoteException {
            // The 0 returned here cannot be told apart from a real 0 returned by a service.
            return 0;
        }

        @Override
        public int sendRequest(StartDataParcel request, String first, String second, P2pPingCallback callback) throws RemoteException {
            return 0;
        }

        @Override
        public boolean checkPayload(byte[] bytes) throws RemoteException {
            return false;
        }

        @Override
        public boolean sendBundle(MessageListener listener, Bundle bundle) throws RemoteException {
            return false;
        }

        @Override
        public int sendMessage(String first, String second, P2pPingCallback callback) throws RemoteException {
            return 0;
        }

        @Override
        public int getStatus(String name) throws RemoteException {
            return 0;
        }

        @Override
        public int getState(int value) throws RemoteException {
            return 0;
        }

        @Override
        public int cancelTransfer(String name) throws RemoteException {
            return 0;
        }

        @Override
        public String queryInfo(String name) throws RemoteException {
            // Null rather than an empty string, so callers must check the result before using it.
            return null;
        }

        @Override
        public IBinder asBinder() {
            // No binder backs this object, so there is nothing to hand to a Parcel.
            return null;
        }

        @Override
        public int startTransfer(FileInfo item, IdentityInfo first, IdentityInfo second, P2pSendCallback callback) throws RemoteException {
            return 0;
        }

        @Override
        public boolean hasPermission(String name) throws RemoteException {
            return false;
        }

        @Override
        public boolean hasCallback(IWearableServiceFrameDataListener listener, String name) throws RemoteException {
            return false;
        }

        @Override
        public void pushData(byte[] bytes) throws RemoteException {

        }

        @Override
        public void disconnect(String name) throws RemoteException {

        }

        @Override
        public byte[] processData(byte[] bytes) throws RemoteException {
            // Same null result as transformBytes and convertData.
            return null;
        }

        @Override
        public int startChannel(String first, String second, ReceiverCallback callback, int value) throws RemoteException {
            return 0;
        }

        @Override
        public boolean isReady(byte[] bytes) throws RemoteException {
            return false;
        }

        @Override
        public boolean isRegistered(IWearableServiceFrameDataListener listener, String name) throws RemoteException {
            return false;
        }

        @Override
        public boolean isConnected(String name) throws RemoteException {
            return false;
        }

        @Override
        public byte[] convertData(byte[] bytes) throws RemoteException {
            return null;
        }

        @Override
        public void sendIds(IWearableServiceListener listener, String name, int[] ids) throws RemoteException {

        }

        @Override
        public int registerSubscriber(String name, IWearableServiceCallback callback) throws RemoteException {
            return 0;
        }

        @Override
        public void addListener(IWearableServiceFrameDataListener listener, String name, int[] ids) throws RemoteException {

        }

        @Override
        public int sendPayload(byte[] bytes, IdentityInfo first, IdentityInfo second, P2pSendCallback callback) throws RemoteException {
            return 0;
        }

        @Override
        public void receiveData(byte[] bytes) throws RemoteException {

        }

        @Override
        public void storeData(byte[] bytes) throws RemoteException {

        }

        @Override
        public void registerCallback(IWearableServiceListener listener, String name) throws RemoteException {

        }

        @Override
        public int checkData(byte[] bytes) throws RemoteException {
            // Like the other int methods here, returns 0 whatever the input, including a null
            // array.
            return 0;
        }
    }
}
