package com.huawei.android.torbenex.romsurvey.config;

import android.content.Context;

import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the survey's configuration files that ship in the app's assets.
 */
public final class ConfigFileReader {
    private ConfigFileReader() {
    }

    /**
     * Reads an asset as UTF-8 text.
     *
     * @param context a context
     * @param fileName the asset's name
     * @return its text, "" when it can't be read
     */
    public static String readAssetFile(Context context, String fileName) {
        try (InputStream input = context.getAssets().open(fileName);
                ByteArrayOutputStream output = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            return new String(output.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            TorbeNexLog.error("SURV_OUC", "readAssetFile failed: " + fileName);
            return "";
        }
    }
}
