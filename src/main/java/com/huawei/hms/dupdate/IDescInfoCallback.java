package com.huawei.hms.dupdate;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hms.dupdate.model.DescriptionInfo;

import java.util.List;

/**
 * Descriptions of a new version.
 */
public interface IDescInfoCallback extends IInterface {
    /**
     * The descriptions are there.
     *
     * @param result the call result (0 for success)
     * @param descInfoList the descriptions, or null
     * @throws RemoteException when the call fails
     */
    void onDescInfoObtain(int result, List<DescriptionInfo> descInfoList) throws RemoteException;

    /**
     * The local side: an object of this process that the other side calls.
     */
    abstract class Stub extends AidlBinder.Local implements IDescInfoCallback {
        private static final String DESCRIPTOR = "com.huawei.hms.dupdate.IDescInfoCallback";

        public Stub() {
            super(DESCRIPTOR);
        }

        /**
         * The interface of a binder: the object itself when it is in this process, else a proxy.
         *
         * @param binder the binder
         * @return the interface, null for a null binder
         */
        public static IDescInfoCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDescInfoCallback ? (IDescInfoCallback) local : new Proxy(binder);
        }

        @Override
        protected boolean onCall(int method, Parcel data) throws RemoteException {
            if (method != 0) {
                return false;
            }
            onDescInfoObtain(data.readInt(), data.createTypedArrayList(DescriptionInfo.CREATOR));
            return true;
        }

        private static class Proxy extends AidlBinder.Remote implements IDescInfoCallback {
            Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }

            @Override
            public void onDescInfoObtain(int result, List<DescriptionInfo> descInfoList) throws RemoteException {
                call(0, data -> {
                    data.writeInt(result);
                    data.writeTypedList(descInfoList);
                });
            }
        }
    }
}
