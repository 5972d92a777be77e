/*
 * Defines the Binder interface through which a tile pushes its content to the host, in the same
 * stub-and-proxy form as TileAdapter. asInterface returns the local stub for same-process callers.
 * Otherwise it returns a proxy that writes the TileEntity and the task id into a Parcel, and
 * onTransact reads them back in that order and calls updateTile. When the remote does not handle
 * the call, the proxy falls back to a process-wide default implementation that can be set once.
 * TileManagerDefaultImpl does nothing.
 */
package com.huawei.watch.kit.tiles;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface TileManager extends IInterface {
    String DESCRIPTOR = "com.huawei.watch.kit.tiles.TileManager";

    void updateTile(TileEntity data, int taskId) throws RemoteException;

    abstract class Stub extends Binder implements TileManager {
        /**
         * Must match on both sides: the proxy sends it and onTransact dispatches on it.
         */
        static final int TRANSACTION_updateTile = (FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static TileManager asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A same-process binder returns itself here, so updateTile is called directly with no
            // parceling.
            if (((iin != null) && (iin instanceof TileManager))) {
                return ((TileManager) iin);
            }
            return new TileManagerProxy(obj);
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
                case TRANSACTION_updateTile:
                    // Fails the call if the leading interface token is not DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    TileEntity _arg0;
                    // A non-zero flag means a TileEntity follows; 0 means the caller passed null.
                    if ((0 != data.readInt())) {
                        _arg0 = TileEntity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    updateTile(_arg0, _arg1);
                    // Marks success for the proxy's readException.
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class TileManagerProxy implements TileManager {
            private IBinder mRemote;

            TileManagerProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void updateTile(TileEntity data, int taskId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the presence flag before the entity so onTransact can tell null
                    // apart; the task id follows and must be read last.
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(taskId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_updateTile, _data, _reply, 0);
                    // A false result means the remote did not handle the code; the default
                    // implementation, if one was set, then gets the same arguments.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().updateTile(data, taskId);
                        return;
                    }
                    // Throws locally any exception the remote reported in the reply.
                    _reply.readException();
                } finally {
                    // The parcels go back to the pool on every path, including the fallback
                    // return.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public static TileManager sDefaultImpl;

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }

        public static boolean setDefaultImpl(TileManager impl) {
            // Any call after a default is set throws, even with null; a null argument on the first
            // call returns false and leaves the default unset.
            if ((TileManagerProxy.sDefaultImpl != null)) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if ((impl != null)) {
                TileManagerProxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static TileManager getDefaultImpl() {
            return TileManagerProxy.sDefaultImpl;
        }
    }

    class TileManagerDefaultImpl implements TileManager {
        @Override
        public void updateTile(TileEntity data, int taskId) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
