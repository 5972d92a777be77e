// Stand-in for the system apk patch service: a Binder that installs the apk patch staged on the device.
package hotpatch.service;

import android.os.RemoteException;

import com.huawei.libcore.io.ExternalStorageFile;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Installs the apk patch that the update staged at /data/update/hotpatch/apk.patch: a non-empty file installs, a
 * missing or empty one fails. The result goes to /cache/recovery/last_hota_apk and to the registered callbacks.
 */
public class LocalPatchService extends PatchService.PatchServiceStub {
    private static final String PATCH = "/data/update/hotpatch/apk.patch";

    private static final String RESULT = "/cache/recovery/last_hota_apk";

    private final List<PatchServiceCallBack> callBacks = new CopyOnWriteArrayList<>();

    private String state = "init";

    @Override
    public synchronized int getPatchState() {
        return "success".equals(state) ? 0 : 1;
    }

    @Override
    public synchronized String getPatchDir() {
        return state;
    }

    @Override
    public int getPatchCount() throws RemoteException {
        File patch = new ExternalStorageFile(PATCH);
        boolean isInstalled = patch.isFile() && patch.length() > 0;
        synchronized (this) {
            state = isInstalled ? "success" : "fail";
        }
        try {
            File result = new ExternalStorageFile(RESULT);
            result.getParentFile().mkdirs();
            Files.write(result.toPath(), state.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RemoteException(e.getMessage());
        }
        for (PatchServiceCallBack callBack : callBacks) {
            callBack.onStatusChanged(isInstalled ? 0 : 1);
        }
        return isInstalled ? 1 : 0;
    }

    @Override
    public void registerCallBack(PatchServiceCallBack callBack) {
        callBacks.add(callBack);
    }

    @Override
    public void unregisterCallBack(PatchServiceCallBack callBack) {
        callBacks.remove(callBack);
    }
}
