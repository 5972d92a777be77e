package com.huawei.android.torbenex.save;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.adapter.JsonHelper;
import com.huawei.android.torbenex.util.OucFileUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.nio.charset.StandardCharsets;

/**
 * Keeps the new version that a flow found, as JSON in the app's internal storage, for the download and the
 * screens.
 */
public abstract class BaseVersionSaver {
    private static final String TAG = "SAVE_OUC";

    /**
     * Keeps the new version of a result, or drops the one kept before when the result has none.
     *
     * @param request the result
     */
    abstract void save(SaveRequest request);

    /**
     * Writes a record.
     *
     * @param fileName the file in internal storage
     * @param record the record, written as JSON
     */
    protected void write(String fileName, Object record) {
        byte[] json = new JsonHelper().toJson(record).getBytes(StandardCharsets.UTF_8);
        boolean isSaved = OucFileUtils.saveFileToInternalStorage(fileName, json);
        TorbeNexLog.info(TAG, "save " + fileName + ": " + isSaved);
    }

    /**
     * Drops a record.
     *
     * @param fileName the file in internal storage
     */
    protected void delete(String fileName) {
        boolean isDeleted = TorbeNexApplication.getInstance().deleteFile(fileName);
        TorbeNexLog.info(TAG, "drop " + fileName + ": " + isDeleted);
    }
}
