package com.huawei.android.torbenex.install;

import com.davidehrmann.vcdiff.VCDiffDecoderBuilder;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.libcore.io.ExternalStorageFile;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Rebuilds a package from the installed one and a diff (VCDIFF, RFC 3284).
 */
public final class AppPatch {
    private static final String TAG = "AppPatch";

    private static final AppPatch INSTANCE = new AppPatch();

    private static final int ERROR_IO = -1;

    private static final int ERROR_DIFF = -2;

    private AppPatch() {
    }

    public static AppPatch getInstance() {
        return INSTANCE;
    }

    /**
     * Applies a diff to the old package and writes the new one.
     *
     * @param oldPath the installed package
     * @param newPath where the new package goes
     * @param diffPath the diff
     * @return 0 when merged, -1 when a file can't be read or written, -2 when the diff doesn't fit the old package
     */
    public int mergeDiffPatch(String oldPath, String newPath, String diffPath) {
        File newFile = new ExternalStorageFile(newPath);
        byte[] oldBytes;
        byte[] diffBytes;
        try {
            oldBytes = Files.readAllBytes(new ExternalStorageFile(oldPath).toPath());
            diffBytes = Files.readAllBytes(new ExternalStorageFile(diffPath).toPath());
        } catch (IOException e) {
            TorbeNexLog.error(TAG, "mergeDiffPatch cannot read " + e.getMessage());
            return ERROR_IO;
        }
        int result = 0;
        try (OutputStream out = Files.newOutputStream(newFile.toPath())) {
            try {
                VCDiffDecoderBuilder.builder().buildSimple().decode(oldBytes, diffBytes, out);
            } catch (IOException e) {
                TorbeNexLog.error(TAG, "mergeDiffPatch diff does not apply " + e.getMessage());
                result = ERROR_DIFF;
            }
        } catch (IOException e) {
            TorbeNexLog.error(TAG, "mergeDiffPatch cannot write " + e.getMessage());
            result = ERROR_IO;
        }
        if (result != 0 && newFile.exists() && !newFile.delete()) {
            TorbeNexLog.warn(TAG, "cannot delete the partial file");
        }
        return result;
    }
}
