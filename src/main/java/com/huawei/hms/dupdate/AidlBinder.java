package com.huawei.hms.dupdate;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * The shared part of the engine's binder interfaces: the local side answers a call by reading its arguments after
 * the interface token, the remote side writes the token and the arguments and sends them to the other process.
 */
public final class AidlBinder {
    private AidlBinder() {
    }

    /**
     * Writes the arguments of a call.
     */
    public interface Writer {
        /**
         * Writes the arguments.
         *
         * @param data the call's parcel
         */
        void write(Parcel data);
    }

    /**
     * The local side of an interface (the Stub).
     */
    public abstract static class Local extends Binder implements IInterface {
        private final String descriptor;

        /**
         * A local binder of an interface.
         *
         * @param descriptor the interface's descriptor
         */
        protected Local(String descriptor) {
            this.descriptor = descriptor;
            attachInterface(this, descriptor);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(descriptor);
                return true;
            }
            if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(descriptor);
            if (!onCall(code - FIRST_CALL_TRANSACTION, data)) {
                return super.onTransact(code, data, reply, flags);
            }
            reply.writeNoException();
            return true;
        }

        /**
         * Runs a call.
         *
         * @param method the method's number, from 0 in the order of the interface
         * @param data the arguments
         * @return false for a method the interface doesn't have
         * @throws RemoteException when the call fails
         */
        protected abstract boolean onCall(int method, Parcel data) throws RemoteException;
    }

    /**
     * The remote side of an interface (the Proxy).
     */
    public abstract static class Remote implements IInterface {
        private final IBinder remote;

        private final String descriptor;

        /**
         * A proxy of a binder in another process.
         *
         * @param remote the binder
         * @param descriptor the interface's descriptor
         */
        protected Remote(IBinder remote, String descriptor) {
            this.remote = remote;
            this.descriptor = descriptor;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        /**
         * Sends a call and waits for its end.
         *
         * @param method the method's number, from 0 in the order of the interface
         * @param writer writes the arguments
         * @throws RemoteException when the call fails
         */
        protected void call(int method, Writer writer) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(descriptor);
                writer.write(data);
                remote.transact(IBinder.FIRST_CALL_TRANSACTION + method, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }

    /**
     * Writes a parcelable that may be null.
     *
     * @param data the parcel
     * @param value the value
     */
    public static void writeParcelable(Parcel data, Parcelable value) {
        if (value == null) {
            data.writeInt(0);
        } else {
            data.writeInt(1);
            value.writeToParcel(data, 0);
        }
    }

    /**
     * Reads a parcelable that {@link #writeParcelable} wrote.
     *
     * @param data the parcel
     * @param creator the type's creator
     * @param <T> the type
     * @return the value, or null
     */
    public static <T> T readParcelable(Parcel data, Parcelable.Creator<T> creator) {
        return data.readInt() != 0 ? creator.createFromParcel(data) : null;
    }

    /**
     * The binder of an interface, null for none.
     *
     * @param value the interface
     * @return its binder
     */
    public static IBinder binderOf(IInterface value) {
        return value == null ? null : value.asBinder();
    }
}
