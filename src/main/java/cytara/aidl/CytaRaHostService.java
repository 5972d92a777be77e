package cytara.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that apps bind to have feature splits of their app bundle installed, uninstalled, queried and
 * cancelled: it hands them a {@link CytaRaService}.
 */
public class CytaRaHostService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new CytaRaService(this);
    }
}
