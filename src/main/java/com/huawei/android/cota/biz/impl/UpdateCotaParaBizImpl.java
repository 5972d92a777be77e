/*
 * Keeps a provider table of COTA parameter update file records and drives their downloads through
 * a separate download table. getFileInfosDataFromDb builds records by pairing server version info
 * with config entries by position, and saveFileInfosToDB inserts them with downloadState 0.
 * startDownload then removes earlier download files and rows, marks each record 1 and queues a
 * download that carries the record's _id and SuReceiver's class name. Later calls read records
 * back by state, fileId or _id, and rewrite downloadState for one row by _id or fileId, or for
 * every row. Two content URIs are in play: UpdateCotaParaColumns holds the parameter records and
 * DownloadColumns holds the download rows.
 */
package com.huawei.android.cota.biz.impl;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.text.format.Formatter;

import com.huawei.android.cota.biz.facade.UpdateCotaParaBiz;
import com.huawei.android.cota.biz.impl.reveiver.SuReceiver;
import com.huawei.android.cota.protocol.CotaDownloadProvision;
import com.huawei.android.cota.protocol.XmlManager.ChangeLogXML;
import com.huawei.android.cota.protocol.XmlManager.ChangeLogXML.Language;
import com.huawei.android.cota.protocol.XmlManager.ConfigXML;
import com.huawei.android.cota.protocol.XmlManager.UpdateCotaParaNewVersionInfoXML;
import com.huawei.android.cota.provider.CotaDownloads;
import com.huawei.android.cota.provider.CotaDownloads.DownloadColumns;
import com.huawei.android.cota.provider.CotaDownloads.UpdateCotaParaColumns;
import com.huawei.android.cota.util.CotaConfig;
import com.huawei.android.cota.util.CotaUtils;
import com.huawei.android.torbenex.util.Log;
import com.huawei.android.torbenex.util.TorbeNexUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stores, reads and downloads COTA parameter update files.
 */
public class UpdateCotaParaBizImpl implements UpdateCotaParaBiz {
    /**
     * Answers whether the parameter table holds at least one row. A null cursor, an empty table or
     * an exception while counting all give false. The query call sits outside the try, so an
     * exception thrown by query itself reaches the caller.
     */
    @Override
    public boolean isExists(final Context mContext) {
        Cursor aCursor = mContext.getContentResolver().query(
            UpdateCotaParaColumns.CONTENT_URI, null, null, null, null);
        int count = 0;
        try {
            if (aCursor != null) {
                count = aCursor.getCount();
                if (count > 0) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            Log.e("OUC_COTA", "isExists error: " + e.getMessage());
            return false;
        } finally {
            TorbeNexUtility.closeCursor(aCursor, "cotapara isExists close cursor");
        }
    }

    /**
     * Removes every download-table row whose download_type is '10', the same number
     * downloadFromServer passes to startDownloadByUri. Files on disk are left alone, which is why
     * startDownload runs deleteDownloadFile first, while these rows still hold the _data paths. A
     * failed delete is only logged.
     */
    @Override
    public void deleteDownloaded(final Context mContext) {
        Log.d("OUC_COTA", " UpdateCotaParaBizImpl deleteUpdateCotaParaDownloaded ");
        String whereClause = "download_type =='10'";
        try {
            mContext.getContentResolver().delete(DownloadColumns.CONTENT_URI, whereClause, null);
        } catch (Exception e) {
            Log.e("OUC_COTA", "deleteDownloaded error: " + e.getMessage());
        }
    }

    /**
     * Walks the same download_type '10' rows as deleteDownloaded and deletes each file named in
     * its _data column, leaving the rows in place. Rows with a null path or a file that no longer
     * exists are skipped. An exception stops the walk, so files after the failing row stay on
     * disk.
     */
    @Override
    public void deleteDownloadFile(final Context mContext) {
        Log.d("OUC_COTA", " UpdateCotaParaBizImpl deleteUpdateCotaParaFile ");
        // remove the files of earlier COTA parameter downloads
        String whereClause = "download_type =='10'";

        Cursor mCursor = mContext.getContentResolver().query(DownloadColumns.CONTENT_URI, null, whereClause, null, null);
        try {
            // On an empty cursor, isAfterLast is already true after moveToFirst, so the body never
            // runs.
            for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor.moveToNext()) {
                String filePath = mCursor.getString(mCursor.getColumnIndexOrThrow("_data"));
                Log.i("OUC_COTA", "deleteUpdateCotaParaFile!!! filePath=" + filePath);

                if (filePath != null) {
                    File aFile = new File(filePath);

                    if ((aFile != null) && aFile.exists()) {
                        // The result of delete is only logged, so a file that cannot be removed
                        // does not stop the loop.
                        boolean isSuc = aFile.delete();
                        Log.i("OUC_COTA", "deleteUpdateCotaParaFile is completed!! isSuc=" + isSuc);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("OUC_COTA", "deleteDownloadFile error: " + e.getMessage());
        } finally {
            TorbeNexUtility.closeCursor(mCursor, "cotapara deleteDownloadFile close cursor");
        }
    }

    /**
     * Despite the name, the id is matched against the parameter table's _id, which is the id
     * downloadFromServer hands to startDownloadByUri as its last argument. -1 means no id and
     * writes nothing. Example: downloadID 5 and state 2 produce the where clause _id=='5' and set
     * downloadState to 2 on that one row.
     */
    @Override
    public void updateStateByDownloadID(int downloadID, int state, final Context mContext) {
        Log.d("OUC_COTA", "UpdateCotaParaBizImpl changeUpdateCotaParaState, id is " + downloadID + " state is " + state);

        if (downloadID != -1) {
            ContentValues aValues = new ContentValues();

            aValues.put("downloadState", state);
            ContentResolver mResolver = mContext.getContentResolver();
            String where = "_id=='" + downloadID + "'";

            try {
                mResolver.update(UpdateCotaParaColumns.CONTENT_URI, aValues, where, null);
            } catch (Exception e) {
                Log.e("OUC_COTA", "updateStateByDownloadID error: " + e.getMessage());
            }
        }
    }

    /**
     * Sets downloadState on every parameter row with this fileId, since fileId is not checked for
     * uniqueness here. The fileId is bound as a selection argument, and String.valueOf turns a
     * null fileId into the text "null", which matches only a row holding that literal text.
     */
    @Override
    public void updateStateByFileId(String fileId, int state, final Context context) {
        Log.d("OUC_COTA", "UpdateCotaParaBizImpl updateStateByFileId, fileId is " + fileId + " state is " + state);
        ContentValues aValues = new ContentValues();
        aValues.put("downloadState", state);
        ContentResolver mResolver = context.getContentResolver();
        String where = "fileId==?";
        try {
            mResolver.update(UpdateCotaParaColumns.CONTENT_URI, aValues, where, new String[] {String.valueOf(fileId)});
        } catch (Exception e) {
            Log.e("OUC_COTA", "updateStateByFileId error: " + e.getMessage());
        }
    }

    /**
     * Deletes the first download row that getDownloadInfo returns, addressed by appending its _id
     * to the download URI, and returns that _id. Other matching rows stay. The result is 0 when
     * nothing matches, the cursor is null or any step throws, so 0 doubles as "nothing deleted".
     */
    @Override
    public long deleteDownloadInfoFromDB(final Context mContext) {
        Log.d("OUC_COTA", "UpdateCotaParaBizImpl deleteDownloadInfoFromDB");
        long downloadId = 0;
        Cursor cur = getDownloadInfo(mContext);
        try {
            if ((cur != null) && (cur.getCount() > 0)) {
                if (cur.moveToFirst()) {
                    downloadId = cur.getLong(cur.getColumnIndex("_id"));
                    mContext.getContentResolver().delete(ContentUris.withAppendedId(DownloadColumns.CONTENT_URI, downloadId),
                        null, null);
                }
            }
        } catch (Exception e) {
            Log.e("OUC_COTA", "deleteDownloadInfoFromDB error: " + e.getMessage());
            // Reset so that a delete that throws after the id was read is not reported as a
            // deleted id.
            downloadId = 0;
        } finally {
            TorbeNexUtility.closeCursor(cur, "cotapara deleteDownloadInfoFromDB close cursor");
        }
        return downloadId;
    }

    /**
     * Selects download rows queued by downloadFromServer: notification class equal to SuReceiver's
     * class name and download_type 10. The cursor is returned open, so the caller owns it and must
     * close it. It may be null if the provider returns none.
     */
    @Override
    public Cursor getDownloadInfo(final Context mContext) {
        String whereClause = "notificationclass=='"
            + SuReceiver.class.getName() + "' AND download_type== '10'";
        return mContext.getContentResolver().query(DownloadColumns.CONTENT_URI, null, whereClause, null, null);
    }

    /**
     * Writes the same state into every row of the parameter table, because no where clause is
     * given. Use updateStateByDownloadID or updateStateByFileId to change a single record.
     */
    @Override
    public void updateState(final Context mContext, final int state) {
        Log.d("OUC_COTA", " UpdateCotaParaBizImpl updateUpdateCotaParaState, state is: " + state);
        ContentValues updateValues = new ContentValues();
        updateValues.put("downloadState", state);
        try {
            mContext.getContentResolver().update(UpdateCotaParaColumns.CONTENT_URI, updateValues, null, null);
        } catch (Exception e) {
            Log.e("OUC_COTA", "updateState error: " + e.getMessage());
        }
    }

    /**
     * Returns the first row the provider yields whose downloadState is anything other than '0', or
     * null when no such row exists. Only storePath, version, downloadState, both URLs, _id and
     * fileName are copied; other fields keep their defaults.
     */
    @Override
    public UpdateCotaParaNewVersionInfoXML getFileInfoNotInitState(final Context mContext) {
        UpdateCotaParaNewVersionInfoXML aUpdateCotaParaNewVersionInfoXML = null;
        // only get rows whose download state is not 0
        String where = "downloadState!='0'";
        Cursor mUpdateCotaParaCursor = mContext.getContentResolver().query(UpdateCotaParaColumns.CONTENT_URI, null, where,
            null, null);
        if ((mUpdateCotaParaCursor != null) && mUpdateCotaParaCursor.moveToFirst()) {
            aUpdateCotaParaNewVersionInfoXML = new UpdateCotaParaNewVersionInfoXML();

            String storePath = mUpdateCotaParaCursor.getString(mUpdateCotaParaCursor
                .getColumnIndexOrThrow("storePath"));
            aUpdateCotaParaNewVersionInfoXML.storePath = storePath;

            String version = mUpdateCotaParaCursor.getString(mUpdateCotaParaCursor
                .getColumnIndexOrThrow("version"));
            aUpdateCotaParaNewVersionInfoXML.version = version;

            String strDownloadState = mUpdateCotaParaCursor.getString(mUpdateCotaParaCursor
                .getColumnIndexOrThrow("downloadState"));
            // downloadState is read as text and parsed, so the column must hold an integer string
            // here.
            aUpdateCotaParaNewVersionInfoXML.downloadState = Integer.parseInt(strDownloadState);
            String configDownloadUrl = mUpdateCotaParaCursor.getString(mUpdateCotaParaCursor
                .getColumnIndexOrThrow("configDownloadUrl"));
            aUpdateCotaParaNewVersionInfoXML.configDownloadUrl = configDownloadUrl;
            String dataDownloadUrl = mUpdateCotaParaCursor.getString(mUpdateCotaParaCursor
                .getColumnIndexOrThrow("dataDownloadUrl"));
            aUpdateCotaParaNewVersionInfoXML.dataDownloadUrl = dataDownloadUrl;
            int intid = mUpdateCotaParaCursor.getInt(mUpdateCotaParaCursor.getColumnIndexOrThrow("_id"));
            aUpdateCotaParaNewVersionInfoXML.id = intid;
            String fileName = mUpdateCotaParaCursor.getString(mUpdateCotaParaCursor
                .getColumnIndexOrThrow("fileName"));
            aUpdateCotaParaNewVersionInfoXML.fileName = fileName;
        }
        // The cursor is closed on the normal path before returning, both when a row was read and
        // when none matched.
        TorbeNexUtility.closeCursor(mUpdateCotaParaCursor, "cotapara getFileInfoNotInitState close cursor");

        return aUpdateCotaParaNewVersionInfoXML;
    }

    /**
     * The order matters: deleteDownloadFile needs the type-10 download rows to find the file
     * paths, and deleteDownloaded then removes those rows. Reversed, the old files would stay on
     * disk with nothing pointing at them. The clearing runs even when fileInfos is empty, because
     * the empty check is inside downloadFromServer.
     */
    @Override
    public void startDownload(List<UpdateCotaParaNewVersionInfoXML> fileInfos, final Context mContext) {
        deleteDownloadFile(mContext);
        deleteDownloaded(mContext);
        downloadFromServer(fileInfos, mContext);
    }

    /**
     * Marks each parameter record as 1 and queues one download per record. Each download carries
     * the record's _id, so the other methods can link a download back to its parameter row.
     */
    private void downloadFromServer(List<UpdateCotaParaNewVersionInfoXML> fileInfos, final Context mContext) {
        // An empty or null list returns here, after startDownload has already removed the earlier
        // downloads, and without setting the query flag below.
        if ((fileInfos == null) || (fileInfos.size() == 0)) {
            Log.i("OUC_COTA", " downloadFromServer fileInfos is null");
            return;
        }
        Log.i("OUC_COTA", " UpdateCotaParaBizImpl downloadFromServer, fileInfos.size(): " + fileInfos.size());

        // One ContentValues is built once and reused for every row, since each record gets the
        // same state.
        ContentValues updateValues = new ContentValues();
        // downloading
        updateValues.put("downloadState", 1);

        int fileInfosSize = fileInfos.size();
        for (int i = 0; i < fileInfosSize; i++) {
            // Set on every iteration, including those for null entries. Any non-empty list
            // therefore leaves the flag true.
            CotaConfig.getDefault().setQueryUpdateCotaParaConfig(true);

            UpdateCotaParaNewVersionInfoXML fileInfo = fileInfos.get(i);
            if (fileInfo == null) {
                Log.i("OUC_COTA", " downloadFromServer fileInfo is null");
            } else {
                // update downloadstate into database
                try {
                    // The row is addressed by _id appended to the URI. If the update throws, the
                    // failure is logged and the download below is still queued, so the row may
                    // keep its old state.
                    mContext.getContentResolver().update(ContentUris.withAppendedId(UpdateCotaParaColumns.CONTENT_URI,
                        fileInfo.id), updateValues, null, null);
                } catch (Exception e) {
                    Log.e("OUC_COTA", "downloadFromServer error: " + e.getMessage());
                }

                Log.i("OUC_COTA", " UpdateCotaParaBizImpl downloadFromServer, url is: " + fileInfo.dataDownloadUrl);

                // Queues the data URL under the record's fileName and version. The third argument
                // is the inverse of the auto-download setting. SuReceiver's class name and the
                // value 10 are the same values getDownloadInfo and the delete methods filter on,
                // so those methods find the downloads queued here. fileInfo.id is the
                // parameter-table _id used later by getFileInfoByIdFromDB and
                // updateStateByDownloadID.
                CotaDownloads.startDownloadByUri(mContext, fileInfo.dataDownloadUrl, null, !CotaUtils
                    .isUpdateCotaParaAutoDownload(mContext), 0, false, true, fileInfo.fileName, mContext
                    .getPackageName(), SuReceiver.class.getName(), null, null, fileInfo.version,
                    10, fileInfo.id);
            }
        }
    }

    /**
     * Removes every parameter record. The download rows and their files are handled separately by
     * deleteDownloaded and deleteDownloadFile.
     */
    @Override
    public void deleteFileInfoDataFromDb(final Context mContext) {
        Log.d("OUC_COTA", "deleteFileInfoDataFromDb");
        try {
            mContext.getContentResolver().delete(UpdateCotaParaColumns.CONTENT_URI, null, null);
        } catch (Exception e) {
            Log.e("OUC_COTA", "deleteFileInfoDataFromDb error: " + e.getMessage());
        }
    }

    @Override
    public List<UpdateCotaParaNewVersionInfoXML> getFileInfosFromXml(Context context) {
        return null;
    }

    /**
     * Despite the name, it builds records from the lists CotaDownloadProvision holds and reads no
     * table. Each version-info entry is paired with the config entry at the same index. The result
     * is an empty list, not null, when either list is missing or empty. Nothing is written to the
     * database; saveFileInfosToDB does that.
     */
    @Override
    public List<UpdateCotaParaNewVersionInfoXML> getFileInfosDataFromDb(Context context, boolean isAutoDownload) {
        List<UpdateCotaParaNewVersionInfoXML> data = new ArrayList<UpdateCotaParaNewVersionInfoXML>(0);

        List<UpdateCotaParaNewVersionInfoXML> newVersionInfos = CotaDownloadProvision.getUpdateCotaParaNewVersionInfos();
        if ((newVersionInfos == null) || newVersionInfos.isEmpty()) {
            Log.i("OUC_COTA", "getUpdateCotaParaViewData()---ERROR !!!  newVersionInfos is null !!!");
            return data;
        }
        List<ConfigXML> configXMLs = CotaDownloadProvision.getUpdateCotaParaConfig();
        if ((configXMLs == null) || configXMLs.isEmpty()) {
            Log.i("OUC_COTA", "getUpdateCotaParaViewData()---ERROR !!!  Config.xml is null !!!");
            return data;
        }
        Log.d("OUC_COTA", "getUpdateCotaParaViewData()--Filter newVersionInfoSize: " + newVersionInfos.size());
        Log.d("OUC_COTA", "getUpdateCotaParaViewData()--Filter configSize: " + configXMLs.size());
        int newVersionInfoSize = newVersionInfos.size();
        for (int i = 0; i < newVersionInfoSize; i++) {
            UpdateCotaParaNewVersionInfoXML fileInfo = newVersionInfos.get(i);
            // A new record is built instead of reusing the provision entry. Only version, fileId,
            // both URLs and eTag are copied over; the rest is filled in from the config entry
            // below.
            UpdateCotaParaNewVersionInfoXML vFileInfo = new UpdateCotaParaNewVersionInfoXML();
            vFileInfo.version = fileInfo.version;
            vFileInfo.fileId = fileInfo.fileId;
            vFileInfo.configDownloadUrl = fileInfo.configDownloadUrl;
            vFileInfo.dataDownloadUrl = fileInfo.dataDownloadUrl;
            vFileInfo.eTag = fileInfo.eTag;

            // The config map is fetched anew for every entry and looked up by fileId. mNeedRestart
            // true gives update_mode 1, and false gives 0. When the map is empty or has no entry
            // for the fileId, update_mode keeps the new object's default.
            HashMap<String, CotaUtils.CotaCfgInfo> allInfos = CotaUtils.getAllCfgInfo(context);
            if (!allInfos.isEmpty()) {
                CotaUtils.CotaCfgInfo cotaCfgInfo = allInfos.get(fileInfo.fileId);
                if (cotaCfgInfo != null) {
                    if (cotaCfgInfo.mNeedRestart) {
                        vFileInfo.update_mode = 1;
                    } else {
                        vFileInfo.update_mode = 0;
                    }
                } else {
                    Log.i("OUC_COTA", "getUpdateCotaParaViewData() cotaCfgInfo is null");
                }
            }
            Log.i("OUC_COTA", "getUpdateCotaParaViewData()--Filter fileId: " + fileInfo.fileId + "; configDownloadUrl: "
                + fileInfo.configDownloadUrl + "; dataDownloadUrl: " + fileInfo.dataDownloadUrl + "; eTag: " + fileInfo.eTag
                + "; update_mode: " + vFileInfo.update_mode);
            // The pairing is by position only: entry i of the version infos takes entry i of the
            // configs, with no check that both describe the same file. A null config entry adds
            // the record without size, md5 or file name.
            ConfigXML configXML = configXMLs.get(i);
            if (configXML == null) {
                data.add(vFileInfo);
                continue;
            }
            String fileName = null;
            String md5 = null;
            int size = 0;
            int update_priority = 0;
            String spath = null;
            // Only a SPATH ending in .zip fills in the file details. Any other value leaves size
            // 0, priority 0, and md5, fileName and spath null. Example: SPATH "a.zip" with SIZE
            // 2048 gives fileName and spath "a.zip" and byteSize 2048.
            if (configXML.SPATH.endsWith(".zip")) {
                // only .zip entries carry the file details
                size = (int) configXML.SIZE;
                md5 = configXML.MD5;
                update_priority = configXML.UPDATE_PRIORITY;
                fileName = configXML.SPATH;
                spath = configXML.SPATH;
            }
            Log.i("OUC_COTA", "getUpdateCotaParaViewData()--Filter fileName:" + fileName + "; size: " + size + "; md5: " + md5
                + "; update_priority: " + update_priority + "; spath: " + spath);
            vFileInfo.byteSize = size;
            // byteSize keeps the raw byte count. fileSize holds the same count as readable text in
            // the device's locale, and saveFileInfosToDB stores both of them.
            vFileInfo.fileSize = Formatter.formatFileSize(context, size);
            vFileInfo.md5 = md5;
            vFileInfo.update_priority = update_priority;
            vFileInfo.fileName = fileName;
            vFileInfo.spath = spath;
            data.add(vFileInfo);
        }
        return data;
    }

    /**
     * Inserts one parameter row per record with downloadState 0 and the current local time as
     * createTime. Nothing here checks for rows with the same fileId, so saving the same list twice
     * produces two rows for each file, unless the provider rejects them. A null or empty list
     * returns without inserting anything.
     */
    @Override
    public void saveFileInfosToDB(List<UpdateCotaParaNewVersionInfoXML> fileInfos, final Context context) {
        ContentResolver mCotaProviderResolver = context.getContentResolver();
        if ((fileInfos == null) || fileInfos.isEmpty()) {
            Log.i("OUC_COTA", "saveFileInfosToDB fileInfos is null");
            return;
        }
        int fileInfosSize = fileInfos.size();
        for (int i = 0; i < fileInfosSize; i++) {
            UpdateCotaParaNewVersionInfoXML fileInfo = fileInfos.get(i);
            ContentValues values = new ContentValues();
            values.put("version", fileInfo.version);
            values.put("configDownloadUrl", fileInfo.configDownloadUrl);
            values.put("dataDownloadUrl", fileInfo.dataDownloadUrl);
            // The readable fileSize goes to the size column and the raw count to byte_size. The
            // read methods map them back the same way.
            values.put("size", fileInfo.fileSize);
            values.put("byte_size", fileInfo.byteSize);
            values.put("md5", fileInfo.md5);
            values.put("fileId", fileInfo.fileId);
            values.put("downloadState", 0);
            values.put("fileName", fileInfo.fileName);
            values.put("eTag", fileInfo.eTag);
            values.put("update_mode", fileInfo.update_mode);
            values.put("update_priority", fileInfo.update_priority);
            // The timestamp is formatted as text, for example 2000-01-31 23:59:59 style.
            values.put("createTime",
                CotaUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));

            Log.d("OUC_COTA", "UpdateCotaPara saveFileInfosToDB CONFIG_DOWNLOAD_URL: " + fileInfo.configDownloadUrl
                + "; DATA_DOWNLOAD_URL: " + fileInfo.dataDownloadUrl + "; MD5: " + fileInfo.md5 + "; ETAG: " + fileInfo.eTag
                + "; UPDATE_MODE: " + fileInfo.update_mode + "; UPDATE_PRIORITY: " + fileInfo.update_priority);

            mCotaProviderResolver.insert(UpdateCotaParaColumns.CONTENT_URI, values);
        }
    }
    @Override
    public Cursor getCursorInfoByState(Context context, int state) {
        return null;
    }

    /**
     * Returns every parameter row whose downloadState equals the given value, compared as quoted
     * text. Example: 1 gives downloadState=='1'. The result is null, not an empty list, when
     * nothing matches or the cursor is null, so callers must check for null.
     */
    @Override
    public List<UpdateCotaParaNewVersionInfoXML> getFileInfosByDownloadStatusFromDB(final Context context, int downloadStatus) {
        Log.d("OUC_COTA", "getFileInfosByDownloadStatusFromDB downloadStatus: " + downloadStatus);
        String where = "downloadState=='" + downloadStatus + "'";
        Cursor cursor = context.getContentResolver().query(UpdateCotaParaColumns.CONTENT_URI, null, where,
            null, null);
        List<UpdateCotaParaNewVersionInfoXML> fileInfos = null;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                Log.i("OUC_COTA", "UpdateCotaPara getFileInfosByDownloadStatusFromDB cursor.getCount(): " + cursor.getCount());
                fileInfos = new ArrayList<UpdateCotaParaNewVersionInfoXML>();

                // The count was checked above, so moveToFirst lands on a row and the loop runs
                // once per row.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    UpdateCotaParaNewVersionInfoXML fileInfo = new UpdateCotaParaNewVersionInfoXML();

                    fileInfo.version = cursor.getString(cursor
                        .getColumnIndexOrThrow("version"));
                    fileInfo.md5 = cursor.getString(cursor
                        .getColumnIndexOrThrow("md5"));
                    fileInfo.byteSize = cursor.getInt(cursor
                        .getColumnIndexOrThrow("byte_size"));
                    fileInfo.fileSize = cursor.getString(cursor
                        .getColumnIndexOrThrow("size"));
                    fileInfo.configDownloadUrl = cursor.getString(cursor
                        .getColumnIndexOrThrow("configDownloadUrl"));
                    fileInfo.dataDownloadUrl = cursor.getString(cursor
                        .getColumnIndexOrThrow("dataDownloadUrl"));
                    fileInfo.downloadState = cursor.getInt(cursor
                        .getColumnIndexOrThrow("downloadState"));
                    fileInfo.id = cursor.getInt(cursor
                        .getColumnIndexOrThrow("_id"));
                    fileInfo.fileName = cursor
                        .getString(cursor.getColumnIndexOrThrow("fileName"));
                    fileInfo.storePath = cursor.getString(cursor.getColumnIndexOrThrow("storePath"));
                    fileInfo.fileId = cursor.getString(cursor.getColumnIndexOrThrow("fileId"));
                    fileInfo.eTag = cursor.getString(cursor.getColumnIndexOrThrow("eTag"));
                    fileInfo.update_mode = cursor.getInt(cursor.getColumnIndexOrThrow("update_mode"));
                    fileInfo.update_priority = cursor.getInt(cursor.getColumnIndexOrThrow("update_priority"));

                    Log.d("OUC_COTA", "getFileInfosByDownloadStatusFromDB FILE_ID: " + fileInfo.fileId
                        + "; CONFIG_DOWNLOAD_URL: " + fileInfo.configDownloadUrl + "; DATA_DOWNLOAD_URL: "
                        + fileInfo.dataDownloadUrl + "; ETAG: " + fileInfo.eTag + "; UPDATE_MODE: " + fileInfo.update_mode
                        + "; UPDATE_PRIORITY: " + fileInfo.update_priority + "; STOREPATH: " + fileInfo.storePath);

                    fileInfos.add(fileInfo);
                    cursor.moveToNext();
                }
            }
        }

        // Closed here on every path that returns normally, including the null-cursor and empty
        // cases.
        TorbeNexUtility.closeCursor(cursor, "cotapara getFileInfosByDownloadStatusFromDB close cursor");
        return fileInfos;
    }

    /**
     * Looks a record up by fileId, bound as a selection argument. Only the first matching row is
     * read if several share the fileId. The result is null when nothing matches, the cursor is
     * null or reading a column throws. The query sits outside the try, so an exception from the
     * provider reaches the caller.
     */
    @Override
    public UpdateCotaParaNewVersionInfoXML getFileInfoByFileIdFromDB(final Context context, final String selectFileId) {
        Log.d("OUC_COTA", "getFileInfoByFileIdFromDB selectFileId: " + selectFileId);
        Cursor cursor = null;
        UpdateCotaParaNewVersionInfoXML fileInfo = null;
        String where = "fileId==?";
        cursor = context.getContentResolver().query(UpdateCotaParaColumns.CONTENT_URI,
                null, where, new String[] {String.valueOf(selectFileId)}, null);
        try {
            if ((cursor != null) && (cursor.getCount() > 0)) {
                cursor.moveToFirst();

                fileInfo = new UpdateCotaParaNewVersionInfoXML();

                fileInfo.version = cursor.getString(cursor
                        .getColumnIndexOrThrow("version"));
                fileInfo.md5 = cursor.getString(cursor
                        .getColumnIndexOrThrow("md5"));
                fileInfo.byteSize = cursor.getInt(cursor
                        .getColumnIndexOrThrow("byte_size"));
                fileInfo.fileSize = cursor.getString(cursor
                        .getColumnIndexOrThrow("size"));
                fileInfo.configDownloadUrl = cursor.getString(cursor
                        .getColumnIndexOrThrow("configDownloadUrl"));
                fileInfo.dataDownloadUrl = cursor.getString(cursor
                        .getColumnIndexOrThrow("dataDownloadUrl"));
                fileInfo.downloadState = cursor.getInt(cursor
                        .getColumnIndexOrThrow("downloadState"));
                fileInfo.id = cursor.getInt(cursor
                        .getColumnIndexOrThrow("_id"));
                fileInfo.fileName = cursor.getString(
                        cursor.getColumnIndexOrThrow("fileName"));
                fileInfo.storePath = cursor.getString(cursor.getColumnIndexOrThrow("storePath"));
                fileInfo.fileId = cursor.getString(cursor.getColumnIndexOrThrow("fileId"));
                fileInfo.eTag = cursor.getString(cursor.getColumnIndexOrThrow("eTag"));
                fileInfo.update_mode = cursor.getInt(cursor.getColumnIndexOrThrow("update_mode"));
                fileInfo.update_priority = cursor.getInt(cursor.getColumnIndexOrThrow("update_priority"));

                Log.i("OUC_COTA", "UpdateCotaPara getFileInfoByFileIdFromDB FILE_ID: " + fileInfo.fileId
                         + "; ETAG: " + fileInfo.eTag + "; UPDATE_MODE: " + fileInfo.update_mode
                         + "; UPDATE_PRIORITY: " + fileInfo.update_priority);
            }
        } catch (Exception e) {
            Log.e("OUC_COTA", "getFileInfoByFileIdFromDB error: " + e.getMessage());
        } finally {
            TorbeNexUtility.closeCursor(cursor, "cotapara getFileInfoByFileIdFromDB close cursor");
        }
        return fileInfo;
    }

    /**
     * Looks a record up by the parameter table's _id, which is the id downloadFromServer passed
     * along with the download. Unlike getFileInfoByFileIdFromDB, the query is inside the try, so a
     * failing query also gives null.
     */
    @Override
    public UpdateCotaParaNewVersionInfoXML getFileInfoByIdFromDB(final Context context, final int downloadInfoId) {
        Log.i("OUC_COTA", "getFileInfoByIdFromDB downloadInfoId: " + downloadInfoId);
        Cursor fileCursor = null;
        UpdateCotaParaNewVersionInfoXML fileInfo = null;

        String fileWhere = "_id=='" + downloadInfoId + "'";

        try {
            fileCursor = context.getContentResolver().query(UpdateCotaParaColumns.CONTENT_URI,
                    null, fileWhere, null, null);
            if ((fileCursor != null) && (fileCursor.getCount() > 0)) {
                fileCursor.moveToFirst();

                fileInfo = new UpdateCotaParaNewVersionInfoXML();

                fileInfo.version = fileCursor.getString(fileCursor
                        .getColumnIndexOrThrow("version"));
                fileInfo.md5 = fileCursor.getString(fileCursor
                        .getColumnIndexOrThrow("md5"));
                fileInfo.byteSize = fileCursor.getInt(fileCursor
                        .getColumnIndexOrThrow("byte_size"));
                fileInfo.fileSize = fileCursor.getString(fileCursor
                        .getColumnIndexOrThrow("size"));
                fileInfo.configDownloadUrl = fileCursor.getString(fileCursor
                        .getColumnIndexOrThrow("configDownloadUrl"));
                fileInfo.dataDownloadUrl = fileCursor.getString(fileCursor
                        .getColumnIndexOrThrow("dataDownloadUrl"));
                fileInfo.downloadState = fileCursor.getInt(fileCursor
                        .getColumnIndexOrThrow("downloadState"));
                fileInfo.id = fileCursor.getInt(fileCursor
                        .getColumnIndexOrThrow("_id"));
                fileInfo.fileName = fileCursor.getString(
                        fileCursor.getColumnIndexOrThrow("fileName"));
                fileInfo.storePath = fileCursor.getString(fileCursor.getColumnIndexOrThrow("storePath"));
                fileInfo.fileId = fileCursor.getString(fileCursor.getColumnIndexOrThrow("fileId"));
                fileInfo.eTag = fileCursor.getString(fileCursor.getColumnIndexOrThrow("eTag"));
                fileInfo.update_mode = fileCursor.getInt(fileCursor.getColumnIndexOrThrow("update_mode"));
                fileInfo.update_priority = fileCursor.getInt(fileCursor.getColumnIndexOrThrow("update_priority"));

                Log.i("OUC_COTA", "UpdateCotaPara getFileInfoByIdFromDB FILE_ID: " + fileInfo.fileId
                        + "; ETAG: " + fileInfo.eTag + "; UPDATE_MODE: " + fileInfo.update_mode
                        + "; UPDATE_PRIORITY: " + fileInfo.update_priority + "; STOREPATH: " + fileInfo.storePath);
            }
        } catch (Exception e) {
            Log.e("OUC_COTA", "getFileInfoByIdFromDB error: " + e.getMessage());
        } finally {
            TorbeNexUtility.closeCursor(fileCursor, "cotapara getFileInfoByIdFromDB close cursor");
        }
        return fileInfo;
    }

    /**
     * Queries the download table, not the parameter table, so downloadInfoId here must be a
     * download row's _id. The cursor is returned open and may be null, and the caller must close
     * it.
     */
    @Override
    public Cursor getDownloadInfoByIdFromDB(final Context context, final int downloadInfoId) {
        Log.i("OUC_COTA", "getDownloadByIdFromDB downloadInfoId: " + downloadInfoId);

        String selectionClause = "_id=='" + downloadInfoId + "'";
        Cursor downloadCursor = context.getContentResolver().query(DownloadColumns.CONTENT_URI, null,
            selectionClause, null, null);

        return downloadCursor;
    }

    /**
     * Reads every parameter row into records. The result is null when the table is empty or the
     * cursor is null. If a column read throws partway through, the error is logged and the rows
     * read so far are returned.
     */
    @Override
    public List<UpdateCotaParaNewVersionInfoXML> getFileInfosFromDB(final Context context) {
        Cursor cursor = null;
        List<UpdateCotaParaNewVersionInfoXML> fileInfos = null;
        cursor = context.getContentResolver().query(UpdateCotaParaColumns.CONTENT_URI, null, null,
            null, null);
        try {
            if ((cursor != null) && (cursor.getCount() > 0)) {
                Log.i("OUC_COTA", "UpdateCotaPara getFileInfoFromDB cursor.getCount(): " + cursor.getCount());
                fileInfos = new ArrayList<UpdateCotaParaNewVersionInfoXML>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    UpdateCotaParaNewVersionInfoXML fileInfo = new UpdateCotaParaNewVersionInfoXML();

                    fileInfo.version = cursor.getString(cursor
                            .getColumnIndexOrThrow("version"));
                    fileInfo.md5 = cursor.getString(cursor
                            .getColumnIndexOrThrow("md5"));
                    fileInfo.byteSize = cursor.getInt(cursor
                            .getColumnIndexOrThrow("byte_size"));
                    fileInfo.fileSize = cursor.getString(cursor
                            .getColumnIndexOrThrow("size"));
                    fileInfo.configDownloadUrl = cursor.getString(cursor
                            .getColumnIndexOrThrow("configDownloadUrl"));
                    fileInfo.dataDownloadUrl = cursor.getString(cursor
                            .getColumnIndexOrThrow("dataDownloadUrl"));
                    fileInfo.downloadState = cursor.getInt(cursor
                            .getColumnIndexOrThrow("downloadState"));
                    fileInfo.id = cursor.getInt(cursor
                            .getColumnIndexOrThrow("_id"));
                    fileInfo.fileName = cursor
                            .getString(cursor.getColumnIndexOrThrow("fileName"));
                    fileInfo.storePath = cursor.getString(cursor.getColumnIndexOrThrow("storePath"));
                    fileInfo.fileId = cursor.getString(cursor.getColumnIndexOrThrow("fileId"));
                    fileInfo.eTag = cursor.getString(cursor.getColumnIndexOrThrow("eTag"));
                    fileInfo.update_mode = cursor.getInt(cursor.getColumnIndexOrThrow("update_mode"));
                    fileInfo.update_priority = cursor.getInt(cursor.getColumnIndexOrThrow("update_priority"));

                    Log.d("OUC_COTA", "UpdateCotaPara getFileInfosFromDB CONFIG_DOWNLOAD_URL: "
                             + fileInfo.configDownloadUrl + "; DATA_DOWNLOAD_URL: " + fileInfo.dataDownloadUrl
                             + "; ETAG: " + fileInfo.eTag + "; UPDATE_MODE: " + fileInfo.update_mode
                             + "; UPDATE_PRIORITY: " + fileInfo.update_priority + "; STOREPATH: " + fileInfo.storePath);

                    fileInfos.add(fileInfo);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Log.e("OUC_COTA", "getFileInfosFromDB error: " + e.getMessage());
        } finally {
            TorbeNexUtility.closeCursor(cursor, "cotapara getFileInfosFromDB close cursor");
        }
        return fileInfos;
    }

    @Override
    public void startPullChangeLog(UpdateCotaParaNewVersionInfoXML fileInfo, Handler handler, boolean flag) {

    }

    @Override
    public List<ChangeLogXML.FeatureModule> getChangeLog(String featureXML, Context context, boolean choiceLanguage) {
        return null;
    }

    @Override
    public List<ChangeLogXML.CharacterModule> getCharacter(String featureXML, Context context, boolean choiceLanguage) {
        return null;
    }

    @Override
    public void writeFeatureToXML(Context context, Language language_changeLog, String fileName) {

    }

    @Override
    public Language getFeatureWhenPullChangeLogSuccess(Object msgObj) {
        return null;
    }
}
