// Stand-in for the device's update engine: unpacks a COTA package (a zip) into its folder and reports to the app.
package updateengine;

import android.os.UpdateEngineCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The update engine. {@link #applyPayload} unpacks a package on its own thread into
 * {@code <cota dir>/reboot_update} (for the reboot that installs it) or {@code <cota dir>/live_update} (for a hot
 * install), then calls the listener: {@code onPayloadApplicationComplete(0)} when the package was unpacked,
 * {@link #ERROR_PAYLOAD} when it is no readable zip. The cota dir is the system property {@code stub.cota.dir},
 * by default {@code <tmp>/cota}.
 */
public final class UpdateEngine {
    /**
     * The engine is unpacking (UpdateEngine.UpdateStatusConstants.DOWNLOADING).
     */
    public static final int STATUS_UNPACKING = 3;

    /**
     * The package could not be read.
     */
    public static final int ERROR_PAYLOAD = 1;

    private static final UpdateEngine INSTANCE = new UpdateEngine();

    private UpdateEngine() {
    }

    public static UpdateEngine getInstance() {
        return INSTANCE;
    }

    /**
     * The folder the engine unpacks COTA packages into.
     *
     * @return the folder
     */
    public static File getCotaDir() {
        return new File(System.getProperty("stub.cota.dir", new File(System.getProperty("java.io.tmpdir"), "cota")
                .getPath()));
    }

    /**
     * Unpacks a package on the engine's thread.
     *
     * @param packageType the kind of package
     * @param path the package
     * @param isUnzipOnly true to unpack for the reboot, false for a hot install
     * @param callback the listener
     */
    public void applyPayload(int packageType, String path, boolean isUnzipOnly, UpdateEngineCallback callback) {
        File target = new File(getCotaDir(), isUnzipOnly ? "reboot_update" : "live_update");
        new Thread(() -> {
            int error = unpack(path, target, callback) ? 0 : ERROR_PAYLOAD;
            if (callback != null) {
                callback.onPayloadApplicationComplete(error);
            }
        }, "UpdateEngine").start();
    }

    private static boolean unpack(String path, File target, UpdateEngineCallback callback) {
        try (ZipFile zip = new ZipFile(path)) {
            int done = 0;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(target, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    file.getParentFile().mkdirs();
                    try (InputStream input = zip.getInputStream(entry); OutputStream output = new FileOutputStream(file)) {
                        input.transferTo(output);
                    }
                }
                done++;
                if (callback != null) {
                    callback.onStatusUpdate(STATUS_UNPACKING, (float) done / zip.size());
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
