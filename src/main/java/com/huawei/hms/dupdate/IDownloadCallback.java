package com.huawei.hms.dupdate;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hms.dupdate.model.Progress;

/**
 * Progress of a download.
 */
public interface IDownloadCallback extends IInterface {
    /**
     * The download moved on or ended.
     *
     * @param result the call result (0 for success)
     * @param progress the progress, or null
     * @throws RemoteException when the call fails
     */
    void onDownloadProgress(int result, Progress progress) throws RemoteException;

    /**
     * The local side: an object of this process that the other side calls.
     */
    abstract class Stub extends AidlBinder.Local implements IDownloadCallback {
        private static final String DESCRIPTOR = "com.huawei.hms.dupdate.IDownloadCallback";

        public Stub() {
            super(DESCRIPTOR);
        }

        /**
         * The interface of a binder: the object itself when it is in this process, else a proxy.
         *
         * @param binder the binder
         * @return the interface, null for a null binder
         */
        public static IDownloadCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDownloadCallback ? (IDownloadCallback) local : new Proxy(binder);
        }

        @Override
        protected boolean onCall(int method, Parcel data) throws RemoteException {
            if (method != 0) {
                return false;
            }
            onDownloadProgress(data.readInt(), AidlBinder.readParcelable(data, Progress.CREATOR));
            return true;
        }

        private static class Proxy extends AidlBinder.Remote implements IDownloadCallback {
            Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }

            @Override
            public void onDownloadProgress(int result, Progress progress) throws RemoteException {
                call(0, data -> {
                    data.writeInt(result);
                    AidlBinder.writeParcelable(data, progress);
                });
            }
        }
    }
}
