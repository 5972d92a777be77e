package com.huawei.torbenex.plugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the plug-in updater: other apps ask it to install, uninstall or cancel the updates of
 * their plug-ins (split APKs).
 */
public interface IUpdater extends IInterface {
    String DESCRIPTOR = "com.huawei.torbenex.plugin.IUpdater";

    /**
     * Checks, downloads and installs the newer versions of an app's plug-ins.
     *
     * @param info the app and its plug-ins
     * @param callback where progress and status go
     * @return the task id
     * @throws RemoteException when the updater is gone
     */
    int install(OucPluginInfo info, IUpdaterCallback callback) throws RemoteException;

    /**
     * Removes plug-ins of an app.
     *
     * @param info the app and its plug-ins
     * @param callback where the status goes
     * @return the task id
     * @throws RemoteException when the updater is gone
     */
    int unInstall(OucPluginInfo info, IUpdaterCallback callback) throws RemoteException;

    /**
     * Cancels a task.
     *
     * @param taskId the task
     * @throws RemoteException when the updater is gone
     */
    void cancel(int taskId) throws RemoteException;

    /**
     * Cancels every task.
     *
     * @throws RemoteException when the updater is gone
     */
    void cancelAll() throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements IUpdater {
        static final int TRANSACTION_install = IBinder.FIRST_CALL_TRANSACTION;

        static final int TRANSACTION_unInstall = IBinder.FIRST_CALL_TRANSACTION + 1;

        static final int TRANSACTION_cancel = IBinder.FIRST_CALL_TRANSACTION + 2;

        static final int TRANSACTION_cancelAll = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The updater behind a binder: the local object, or a proxy to the remote one.
         *
         * @param obj the binder
         * @return the updater, or null
         */
        public static IUpdater asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IUpdater) {
                return (IUpdater) local;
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
                case TRANSACTION_install:
                case TRANSACTION_unInstall: {
                    data.enforceInterface(DESCRIPTOR);
                    OucPluginInfo info = data.readInt() != 0 ? OucPluginInfo.CREATOR.createFromParcel(data) : null;
                    IUpdaterCallback callback = IUpdaterCallback.Stub.asInterface(data.readStrongBinder());
                    int taskId = code == TRANSACTION_install ? install(info, callback) : unInstall(info, callback);
                    reply.writeNoException();
                    reply.writeInt(taskId);
                    return true;
                }
                case TRANSACTION_cancel:
                    data.enforceInterface(DESCRIPTOR);
                    cancel(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_cancelAll:
                    data.enforceInterface(DESCRIPTOR);
                    cancelAll();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IUpdater {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int install(OucPluginInfo info, IUpdaterCallback callback) throws RemoteException {
                return sendTask(TRANSACTION_install, info, callback);
            }

            @Override
            public int unInstall(OucPluginInfo info, IUpdaterCallback callback) throws RemoteException {
                return sendTask(TRANSACTION_unInstall, info, callback);
            }

            private int sendTask(int code, OucPluginInfo info, IUpdaterCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback == null ? null : callback.asBinder());
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cancel(int taskId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    remote.transact(TRANSACTION_cancel, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cancelAll() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_cancelAll, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
