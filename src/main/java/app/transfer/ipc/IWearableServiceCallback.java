package app.transfer.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder callback that an app hands to the Health app's transport with a service call (no call back is made on it
 * by the kit).
 */
public interface IWearableServiceCallback extends IInterface {
    String DESCRIPTOR = "com.huawei.watch.kit.transfer.IWearableServiceCallback";

    abstract class Stub extends Binder implements IWearableServiceCallback {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IWearableServiceCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IWearableServiceCallback ? (IWearableServiceCallback) local : () -> binder;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
