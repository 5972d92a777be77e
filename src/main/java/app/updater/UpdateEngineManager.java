package app.updater;

import android.os.UpdateEngineCallback;

import com.huawei.android.torbenex.util.log.TorbeNexLog;

import updateengine.UpdateEngine;

/**
 * The app's client of the device's update engine: hands it a package to unpack or to apply, and its listener.
 */
public class UpdateEngineManager {
    private static final String TAG = "UpdateEngineManager";

    private static final UpdateEngineManager INSTANCE = new UpdateEngineManager();

    private UpdateEngineCallback progressListener;

    private UpdateEngineManager() {
    }

    public static UpdateEngineManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the listener of the next run of the engine.
     *
     * @param listener the listener
     */
    public void setProgressListener(UpdateEngineCallback listener) {
        this.progressListener = listener;
    }

    /**
     * Binds the engine and lets it apply a package for a hot install (unpacked into the live-update folder).
     *
     * @param packageType the kind of package (0 COTA)
     * @param path the package
     */
    public void startBind(int packageType, String path) {
        TorbeNexLog.info(TAG, "apply package of type " + packageType);
        UpdateEngine.getInstance().applyPayload(packageType, path, false, progressListener);
    }

    /**
     * Binds the engine and lets it unpack a package for the reboot that installs it.
     *
     * @param packageType the kind of package (0 COTA)
     * @param path the package
     */
    public void startUnzipBind(int packageType, String path) {
        TorbeNexLog.info(TAG, "unpack package of type " + packageType);
        UpdateEngine.getInstance().applyPayload(packageType, path, true, progressListener);
    }
}
