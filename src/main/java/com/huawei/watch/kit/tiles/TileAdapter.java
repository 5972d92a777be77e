/*
 * Defines the Binder interface the host uses to tell a tile about status changes, written in the
 * form of a generated AIDL interface. asInterface gives a caller one of two objects. For a binder
 * in the same process it returns the local stub itself. Otherwise it returns a proxy that packs
 * the arguments into a Parcel, and the stub's onTransact unpacks them in the same order and calls
 * onTileChanged. The proxy uses a process-wide default implementation, set once through
 * setDefaultImpl, when the remote side does not handle the transaction.
 */
package com.huawei.watch.kit.tiles;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface TileAdapter extends IInterface {
    String DESCRIPTOR = "com.huawei.watch.kit.tiles.TileAdapter";

    void onTileChanged(int taskId, TileStatus status, IBinder manager, boolean isVisiable)
        throws RemoteException;

    abstract class TileAdapterStub extends Binder implements TileAdapter {
        /**
         * Transaction code shared by the proxy and the stub; both sides must use the same value,
         * or calls fall through to Binder's default handling.
         */
        static final int TRANSACTION_onTileChanged = (FIRST_CALL_TRANSACTION + 0);

        public TileAdapterStub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // can return it directly for same-process callers.
            attachInterface(this, DESCRIPTOR);
        }

        public static TileAdapter asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null result means the binder is local, so no marshalling is needed; otherwise
            // the call must cross processes through the proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof TileAdapter))) {
                return ((TileAdapter) iin);
            }
            return new TileAdapterProxy(obj);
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
                case TRANSACTION_onTileChanged:
                    // Rejects a parcel whose leading token is not DESCRIPTOR, matching
                    // writeInterfaceToken in the proxy.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    TileStatus _arg1;
                    // Reads the presence flag the proxy writes before TileStatus: 0 means the
                    // caller passed null, and any other value means a TileStatus follows.
                    if ((0 != data.readInt())) {
                        _arg1 = TileStatus.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    IBinder _arg2;
                    _arg2 = data.readStrongBinder();
                    boolean _arg3;
                    // The boolean travels as an int, 1 for true and 0 for false.
                    _arg3 = (0 != data.readInt());
                    onTileChanged(_arg0, _arg1, _arg2, _arg3);
                    // Writes the success marker that the proxy's readException consumes; an
                    // exception thrown by onTileChanged skips this line.
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class TileAdapterProxy implements TileAdapter {
            private IBinder mRemote;

            TileAdapterProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onTileChanged(int taskId, TileStatus tileStatus, IBinder manager, boolean isVisiable)
                throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The field order here (token, taskId, flag and status, binder, visibility)
                    // must stay identical to the reads in onTransact.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    if (tileStatus != null) {
                        data.writeInt(1);
                        tileStatus.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(manager);
                    data.writeInt((isVisiable ? 1 : 0));
                    // transact returns false when the remote did not handle the code; only then,
                    // and only if a default was registered, is the call replayed locally.
                    boolean geted = mRemote.transact(TRANSACTION_onTileChanged, data, reply, 0);
                    if (!geted && TileAdapterStub.getDefaultImpl() != null) {
                        TileAdapterStub.getDefaultImpl().onTileChanged(taskId, tileStatus, manager, isVisiable);
                        return;
                    }
                    reply.readException();
                } finally {
                    // Both parcels are recycled on every path, including the fallback return and
                    // thrown exceptions.
                    reply.recycle();
                    data.recycle();
                }
            }

            public static TileAdapter sDefaultImpl;

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }

        public static boolean setDefaultImpl(TileAdapter impl) {
            // Any call after a default is set throws, even with null; a null argument on the first
            // call returns false and leaves the default unset.
            if ((TileAdapterProxy.sDefaultImpl != null)) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if ((impl != null)) {
                TileAdapterProxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static TileAdapter getDefaultImpl() {
            return TileAdapterProxy.sDefaultImpl;
        }
    }

    class TileAdapterDefaultImpl implements TileAdapter {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onTileChanged(int taskId, TileStatus tileStatus, IBinder manager, boolean isVisiable)
            throws RemoteException {
        }
    }
}
