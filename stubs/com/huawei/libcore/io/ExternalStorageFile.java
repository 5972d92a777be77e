// Stand-in for Huawei's libcore ExternalStorageFile: a plain java.io.File on the real file system.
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
        super(path);
    }
}
