package com.huawei.torbenex.plugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which a plug-in task reports its progress and status to the app that asked for it.
 */
public interface IUpdaterCallback extends IInterface {
    String DESCRIPTOR = "com.huawei.torbenex.plugin.IUpdaterCallback";

    /**
     * Progress of a task.
     *
     * @param taskId the task
     * @param percent progress, 0 to 100
     * @throws RemoteException when the caller is gone
     */
    void onProgress(int taskId, int percent) throws RemoteException;

    /**
     * Status of a task: positive while it runs, 0 when done, negative when it failed.
     *
     * @param taskId the task
     * @param status the status
     * @param message what happened
     * @throws RemoteException when the caller is gone
     */
    void onStatus(int taskId, int status, String message) throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements IUpdaterCallback {
        static final int TRANSACTION_onProgress = IBinder.FIRST_CALL_TRANSACTION;

        static final int TRANSACTION_onStatus = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The callback behind a binder: the local object, or a proxy to the remote one.
         *
         * @param obj the binder
         * @return the callback, or null
         */
        public static IUpdaterCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IUpdaterCallback) {
                return (IUpdaterCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onProgress:
                    data.enforceInterface(DESCRIPTOR);
                    onProgress(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onStatus:
                    data.enforceInterface(DESCRIPTOR);
                    onStatus(data.readInt(), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IUpdaterCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onProgress(int taskId, int percent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    data.writeInt(percent);
                    remote.transact(TRANSACTION_onProgress, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onStatus(int taskId, int status, String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    data.writeInt(status);
                    data.writeString(message);
                    remote.transact(TRANSACTION_onStatus, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
