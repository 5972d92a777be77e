package com.huawei.hms.dupdate;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hms.dupdate.model.TaskInfo;

/**
 * The update task of a device.
 */
public interface ITaskInfoCallback extends IInterface {
    /**
     * The task information is there.
     *
     * @param result the call result (0 for success)
     * @param taskInfo the task, or null
     * @throws RemoteException when the call fails
     */
    void callback(int result, TaskInfo taskInfo) throws RemoteException;

    /**
     * The local side: an object of this process that the other side calls.
     */
    abstract class Stub extends AidlBinder.Local implements ITaskInfoCallback {
        private static final String DESCRIPTOR = "com.huawei.hms.dupdate.ITaskInfoCallback";

        public Stub() {
            super(DESCRIPTOR);
        }

        /**
         * The interface of a binder: the object itself when it is in this process, else a proxy.
         *
         * @param binder the binder
         * @return the interface, null for a null binder
         */
        public static ITaskInfoCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ITaskInfoCallback ? (ITaskInfoCallback) local : new Proxy(binder);
        }

        @Override
        protected boolean onCall(int method, Parcel data) throws RemoteException {
            if (method != 0) {
                return false;
            }
            callback(data.readInt(), AidlBinder.readParcelable(data, TaskInfo.CREATOR));
            return true;
        }

        private static class Proxy extends AidlBinder.Remote implements ITaskInfoCallback {
            Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }

            @Override
            public void callback(int result, TaskInfo taskInfo) throws RemoteException {
                call(0, data -> {
                    data.writeInt(result);
                    AidlBinder.writeParcelable(data, taskInfo);
                });
            }
        }
    }
}
