package com.huawei.hms.dupdateengine.storage;

import android.content.Context;
import android.os.Environment;

import com.huawei.hms.dupdateengine.config.CommonConfig;

import java.io.File;

/**
 * Finds where downloads go.
 */
public class PathUtils {
    private static final String DATA_UPDATE_PATH = "/data/update";

    private PathUtils() {
    }

    /**
     * Sets the internal storage path and the encrypted update path in CommonConfig.
     *
     * @param context a context
     */
    public static void detectStorage(Context context) {
        File internal = Environment.getExternalStorageDirectory();
        CommonConfig.setInternalSdcardPath(internal == null ? null : internal.getPath());
        CommonConfig.setDataUpdatePathForCrypt(DATA_UPDATE_PATH);
    }
}
