// Stand-in for the AIDL interface of the system COTA service (cota.remote.service.aidl): local calls only.
package cota.remote.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The system COTA service, which installs the apps of an unpacked COTA package.
 */
public interface IDCotaBinder extends IInterface {
    /**
     * The state of the last apps' install.
     *
     * @return 1 installed, 0 failed, -1 none yet
     * @throws RemoteException when the service is gone
     */
    int getApksInstallStatus() throws RemoteException;

    boolean registerCallBack(ICotaCallBack callBack, String packageName) throws RemoteException;

    boolean unregisterCallBack(ICotaCallBack callBack, String packageName) throws RemoteException;

    /**
     * Installs the apps of the unpacked package; the registered callbacks learn the result.
     *
     * @throws RemoteException when the service is gone
     */
    void startInstallApks() throws RemoteException;

    /**
     * The binder side of the service.
     */
    abstract class Stub extends Binder implements IDCotaBinder {
        private static final String DESCRIPTOR = "cota.remote.service.aidl.IDCotaBinder";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service behind a binder.
         *
         * @param binder the binder
         * @return the service, or null when the binder is not one
         */
        public static IDCotaBinder asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDCotaBinder ? (IDCotaBinder) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
