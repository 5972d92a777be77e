// Stand-in for the system apk patch service's AIDL interface (hotpatch.service.PatchService), written from its callers.
package hotpatch.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The system service that installs apk hot patches.
 */
public interface PatchService extends IInterface {
    String DESCRIPTOR = "hotpatch.service.PatchService";

    /**
     * The result of the last install.
     *
     * @return 0 installed, 1 failed or not installed
     * @throws RemoteException when the service is gone
     */
    int getPatchState() throws RemoteException;

    /**
     * The install state.
     *
     * @return "init" before an install, then "success" or "fail"
     * @throws RemoteException when the service is gone
     */
    String getPatchDir() throws RemoteException;

    /**
     * Installs the staged patches.
     *
     * @return how many were installed
     * @throws RemoteException when the service is gone
     */
    int getPatchCount() throws RemoteException;

    void registerCallBack(PatchServiceCallBack callBack) throws RemoteException;

    void unregisterCallBack(PatchServiceCallBack callBack) throws RemoteException;

    /**
     * The service side.
     */
    abstract class PatchServiceStub extends Binder implements PatchService {
        static final int TRANSACTION_GET_PATCH_STATE = IBinder.FIRST_CALL_TRANSACTION;

        static final int TRANSACTION_GET_PATCH_DIR = IBinder.FIRST_CALL_TRANSACTION + 1;

        static final int TRANSACTION_GET_PATCH_COUNT = IBinder.FIRST_CALL_TRANSACTION + 2;

        static final int TRANSACTION_REGISTER = IBinder.FIRST_CALL_TRANSACTION + 3;

        static final int TRANSACTION_UNREGISTER = IBinder.FIRST_CALL_TRANSACTION + 4;

        public PatchServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service behind a binder.
         *
         * @param binder the binder
         * @return the service
         */
        public static PatchService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof PatchService ? (PatchService) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < TRANSACTION_GET_PATCH_STATE || code > TRANSACTION_UNREGISTER) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_GET_PATCH_STATE:
                    int state = getPatchState();
                    reply.writeNoException();
                    reply.writeInt(state);
                    break;
                case TRANSACTION_GET_PATCH_DIR:
                    String dir = getPatchDir();
                    reply.writeNoException();
                    reply.writeString(dir);
                    break;
                case TRANSACTION_GET_PATCH_COUNT:
                    int count = getPatchCount();
                    reply.writeNoException();
                    reply.writeInt(count);
                    break;
                case TRANSACTION_REGISTER:
                    registerCallBack(PatchServiceCallBack.CallBackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                default:
                    unregisterCallBack(PatchServiceCallBack.CallBackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
            }
            return true;
        }
    }

    /**
     * The caller side.
     */
    class Proxy implements PatchService {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        private Parcel call(int code, IBinder argument) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                if (argument != null) {
                    data.writeStrongBinder(argument);
                }
                remote.transact(code, data, reply, 0);
                reply.readException();
                return reply;
            } finally {
                data.recycle();
            }
        }

        @Override
        public int getPatchState() throws RemoteException {
            Parcel reply = call(PatchServiceStub.TRANSACTION_GET_PATCH_STATE, null);
            int state = reply.readInt();
            reply.recycle();
            return state;
        }

        @Override
        public String getPatchDir() throws RemoteException {
            Parcel reply = call(PatchServiceStub.TRANSACTION_GET_PATCH_DIR, null);
            String dir = reply.readString();
            reply.recycle();
            return dir;
        }

        @Override
        public int getPatchCount() throws RemoteException {
            Parcel reply = call(PatchServiceStub.TRANSACTION_GET_PATCH_COUNT, null);
            int count = reply.readInt();
            reply.recycle();
            return count;
        }

        @Override
        public void registerCallBack(PatchServiceCallBack callBack) throws RemoteException {
            call(PatchServiceStub.TRANSACTION_REGISTER, callBack.asBinder()).recycle();
        }

        @Override
        public void unregisterCallBack(PatchServiceCallBack callBack) throws RemoteException {
            call(PatchServiceStub.TRANSACTION_UNREGISTER, callBack.asBinder()).recycle();
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }
    }
}
