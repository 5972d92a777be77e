// Stand-in for the AIDL interface of the system COTA service's callback (cota.remote.service.aidl): local calls only.
package cota.remote.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Hears the result of the apps' install by the system COTA service.
 */
public interface ICotaCallBack extends IInterface {
    /**
     * The apps' install has ended.
     *
     * @param apksInstallStatus 1 installed, 0 failed
     * @throws RemoteException when the caller is gone
     */
    void onApksInstallStatus(int apksInstallStatus) throws RemoteException;

    /**
     * The binder side of the callback.
     */
    abstract class Stub extends Binder implements ICotaCallBack {
        private static final String DESCRIPTOR = "cota.remote.service.aidl.ICotaCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
