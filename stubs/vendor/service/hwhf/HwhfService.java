// Stand-in for the vendor kernel hot-fix HIDL service (vendor.service.hwhf.HwhfService): installs the staged kernel patch.
package vendor.service.hwhf;

import android.os.RemoteException;

import com.huawei.libcore.io.ExternalStorageFile;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Installs the kernel patch that the update staged at /data/update/hotpatch/kernel.patch: a non-empty file
 * installs, a missing or empty one fails. The result goes to /cache/recovery/last_hota_kernel.
 */
public class HwhfService {
    private static final String PATCH = "/data/update/hotpatch/kernel.patch";

    private static final String RESULT = "/cache/recovery/last_hota_kernel";

    /**
     * The service.
     *
     * @return the service
     * @throws RemoteException when it is not running
     */
    public static HwhfService getService() throws RemoteException {
        return new HwhfService();
    }

    /**
     * Installs the staged kernel patch.
     *
     * @return 0 installed, 1 failed
     * @throws RemoteException when the result can't be written
     */
    public int notifyKernelInstall() throws RemoteException {
        File patch = new ExternalStorageFile(PATCH);
        boolean isInstalled = patch.isFile() && patch.length() > 0;
        try {
            File result = new ExternalStorageFile(RESULT);
            result.getParentFile().mkdirs();
            Files.write(result.toPath(), (isInstalled ? "success" : "fail").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RemoteException(e.getMessage());
        }
        return isInstalled ? 0 : 1;
    }
}
