package com.huawei.hms.dupdate;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hms.dupdate.model.Progress;

/**
 * Progress of an upgrade.
 */
public interface IUpgradeCallback extends IInterface {
    /**
     * The upgrade moved on or ended.
     *
     * @param result the call result (0 for success)
     * @param progress the progress, or null
     * @throws RemoteException when the call fails
     */
    void onUpgradeProgress(int result, Progress progress) throws RemoteException;

    /**
     * The local side: an object of this process that the other side calls.
     */
    abstract class Stub extends AidlBinder.Local implements IUpgradeCallback {
        private static final String DESCRIPTOR = "com.huawei.hms.dupdate.IUpgradeCallback";

        public Stub() {
            super(DESCRIPTOR);
        }

        /**
         * The interface of a binder: the object itself when it is in this process, else a proxy.
         *
         * @param binder the binder
         * @return the interface, null for a null binder
         */
        public static IUpgradeCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IUpgradeCallback ? (IUpgradeCallback) local : new Proxy(binder);
        }

        @Override
        protected boolean onCall(int method, Parcel data) throws RemoteException {
            if (method != 0) {
                return false;
            }
            onUpgradeProgress(data.readInt(), AidlBinder.readParcelable(data, Progress.CREATOR));
            return true;
        }

        private static class Proxy extends AidlBinder.Remote implements IUpgradeCallback {
            Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }

            @Override
            public void onUpgradeProgress(int result, Progress progress) throws RemoteException {
                call(0, data -> {
                    data.writeInt(result);
                    AidlBinder.writeParcelable(data, progress);
                });
            }
        }
    }
}
