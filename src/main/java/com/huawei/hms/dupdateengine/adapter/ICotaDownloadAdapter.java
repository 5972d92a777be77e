package com.huawei.hms.dupdateengine.adapter;

import android.content.Context;
import android.database.Cursor;

import java.io.OutputStream;

/**
 * Provide adapter operation interface for cota download engine.
 */
public interface ICotaDownloadAdapter {
    /**
     * Check update post data.
     *
     * @param isDual check dual net.
     * @param feturesJson fetrues
     * @return result - check update parameter
     */
    OutputStream getBetaUpgradePostEntity(boolean isDual, String feturesJson);

    /**
     * get download file size.
     *
     * @param downloadId - id assigned for the object added to system
     * @return the download file size or in case of abnormal, will return -1 if cannot find the corresponding
     * downloadId from the download items table or have not started the downloading yet
     */
    long getByteSize(int downloadId);

    /**
     * Obtains the download information of the specified pieces of data and queries according to the download ID.
     * In the second case, execute AConstant. USE_SHB_QUERY to use shb to query data.
     *
     * @param downloadId - id assigned for the object added to system
     * @param readType - used for setting the mode of querying data, query locally or via shb
     * @return pages of download information
     */
    Cursor getDownloadInfoByIdFromDb(int downloadId, int readType);

    /**
     * get download (cota download engine) notification name.
     *
     * @return class name
     */
    String getDownloadNotificationClassName();

    /**
     * handle ProcessFileErr Status.
     *
     * @param resultMsg Http return code http return status
     * @param resultCode zip reurn result
     * @param destPath destPath
     * @param zipPath package patch
     */
    void handleProcessFileErrStatus(String resultMsg, int resultCode, String destPath, String zipPath);

    /**
     * check HotaAndCotaUpdate Status.
     *
     * @return isHotaAndCotaUpdate : True indicates yes.
     */
    boolean isHotaAndCotaUpdate();

    /**
     * update package size in the notification bar by scanning the updatable packages (menu).
     *
     * @param context def context
     */
    void updateCotaDownloadCombSize(Context context);
}
