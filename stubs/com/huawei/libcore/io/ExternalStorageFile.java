// Stand-in for Huawei's libcore ExternalStorageFile: a plain java.io.File on the real file system (the device's /data and /cache under the folder that the system property stub.device.root names, when set).
package com.huawei.libcore.io;

import java.io.File;

/**
 * A file that may lie on external storage.
 */
public class ExternalStorageFile extends File {
    /**
     * A file by path.
     *
     * @param path the path
     */
    public ExternalStorageFile(String path) {
        super(onDevice(path));
    }

    static String onDevice(String path) {
        String root = System.getProperty("stub.device.root");
        boolean isDevicePath = path != null && (path.startsWith("/data/") || path.startsWith("/cache/"));
        return root != null && isDevicePath ? root + path : path;
    }
}
