package com.huawei.android.torbenex.install;

import com.davidehrmann.vcdiff.VCDiffDecoderBuilder;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Applies a VCDIFF (RFC 3284) patch to an installed APK to make the new one.
 */
public class AppPatch {
    private static final String TAG = "AppPatch";

    private static final int NO_ERROR = 0;

    private static final int MERGE_FAILED = -1;

    private static final AppPatch INSTANCE = new AppPatch();

    private AppPatch() {
    }

    public static AppPatch getInstance() {
        return INSTANCE;
    }

    /**
     * Writes the new file made of the old file and the patch.
     *
     * @param oldPath the installed file
     * @param newPath where the new file goes
     * @param patchPath the VCDIFF patch
     * @return 0 on success, -1 when the files can't be read or written or the patch doesn't fit the old file
     */
    public int mergeDiffPatch(String oldPath, String newPath, String patchPath) {
        try (OutputStream output = new FileOutputStream(newPath)) {
            byte[] source = Files.readAllBytes(new File(oldPath).toPath());
            byte[] patch = Files.readAllBytes(new File(patchPath).toPath());
            VCDiffDecoderBuilder.builder().buildSimple().decode(source, patch, output);
            return NO_ERROR;
        } catch (IOException e) {
            TorbeNexLog.error(TAG, "mergeDiffPatch failed: " + e.getClass().getSimpleName());
            new File(newPath).delete();
            return MERGE_FAILED;
        }
    }
}
