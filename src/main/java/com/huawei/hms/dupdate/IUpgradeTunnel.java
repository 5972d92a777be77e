package com.huawei.hms.dupdate;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The message tunnel of the update engine.
 */
public interface IUpgradeTunnel extends IInterface {
    /**
     * Sends a request to the engine.
     *
     * @param message the request (MessageInfo JSON)
     * @throws RemoteException when the call fails
     */
    void request(String message) throws RemoteException;

    /**
     * Answers a request of the engine.
     *
     * @param message the answer (MessageInfo JSON)
     * @throws RemoteException when the call fails
     */
    void response(String message) throws RemoteException;

    /**
     * Subscribes to the engine's messages.
     *
     * @param message the subscription (MessageInfo JSON)
     * @param callback gets the messages
     * @throws RemoteException when the call fails
     */
    void subscribe(String message, ISubscribeCallback callback) throws RemoteException;

    /**
     * Ends a subscription.
     *
     * @param message the subscription (MessageInfo JSON)
     * @param callback the subscriber
     * @throws RemoteException when the call fails
     */
    void unsubscribe(String message, ISubscribeCallback callback) throws RemoteException;

    /**
     * The local side: an object of this process that the other side calls.
     */
    abstract class Stub extends AidlBinder.Local implements IUpgradeTunnel {
        private static final String DESCRIPTOR = "com.huawei.hms.dupdate.IUpgradeTunnel";

        public Stub() {
            super(DESCRIPTOR);
        }

        /**
         * The interface of a binder: the object itself when it is in this process, else a proxy.
         *
         * @param binder the binder
         * @return the interface, null for a null binder
         */
        public static IUpgradeTunnel asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IUpgradeTunnel ? (IUpgradeTunnel) local : new Proxy(binder);
        }

        @Override
        protected boolean onCall(int method, Parcel data) throws RemoteException {
            switch (method) {
                case 0:
                    request(data.readString());
                    return true;
                case 1:
                    response(data.readString());
                    return true;
                case 2:
                    subscribe(data.readString(), ISubscribeCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case 3:
                    unsubscribe(data.readString(), ISubscribeCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                default:
                    return false;
            }
        }

        private static class Proxy extends AidlBinder.Remote implements IUpgradeTunnel {
            Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }

            @Override
            public void request(String message) throws RemoteException {
                call(0, data -> data.writeString(message));
            }

            @Override
            public void response(String message) throws RemoteException {
                call(1, data -> data.writeString(message));
            }

            @Override
            public void subscribe(String message, ISubscribeCallback callback) throws RemoteException {
                call(2, data -> {
                    data.writeString(message);
                    data.writeStrongBinder(AidlBinder.binderOf(callback));
                });
            }

            @Override
            public void unsubscribe(String message, ISubscribeCallback callback) throws RemoteException {
                call(3, data -> {
                    data.writeString(message);
                    data.writeStrongBinder(AidlBinder.binderOf(callback));
                });
            }
        }
    }
}
