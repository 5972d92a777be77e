// Stand-in for Huawei's libcore ExternalStorageFileInputStream: a plain FileInputStream on the real file system.
package com.huawei.libcore.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Reads a file that may lie on external storage.
 */
public class ExternalStorageFileInputStream extends FileInputStream {
    /**
     * Opens a file by path.
     *
     * @param path the path
     * @throws FileNotFoundException when the file can't be opened
     */
    public ExternalStorageFileInputStream(String path) throws FileNotFoundException {
        super(ExternalStorageFile.onDevice(path));
    }

    /**
     * Opens a file.
     *
     * @param file the file
     * @throws FileNotFoundException when the file can't be opened
     */
    public ExternalStorageFileInputStream(File file) throws FileNotFoundException {
        super(file);
    }
}
