/*
 * Reads, updates and deletes parameter-component rows and their linked download rows through two
 * content provider URIs, building every selection string by hand from the constants and builder
 * helpers below. Query methods turn cursor rows into ParaComponent objects through readComponent.
 * startDownload marks each not-yet-started component as downloading, reports the start and hands
 * COTA-mode downloads to CotaDownloadContract. The delete methods remove files on disk using the
 * download rows' _data paths, and separately remove download or parameter rows. Most provider
 * failures are caught and logged, so callers get null, false, an empty or partial list, or no
 * effect instead of an exception.
 */
package com.huawei.android.torbenex.para.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.newUtils.download.provider.CotaDownloadContract;
import com.huawei.android.torbenex.newUtils.download.provider.DownloadModeChecker;
import com.huawei.android.torbenex.para.ParaComponent;
import com.huawei.android.torbenex.para.download.ParaDownloadReceiver;
import com.huawei.android.torbenex.para.helper.ParaHelper2;
import com.huawei.android.torbenex.para.helper.ParaHelper;
import com.huawei.android.torbenex.para.report.ParaStatusReporter;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;
import com.huawei.hms.dupdateengine.constant.db.CotaDownloadColumns;
import com.huawei.hms.dupdateengine.constant.db.UpdateCotaParaColumns;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state, so one instance can serve any caller; each method gets its Context as
 * an argument.
 */
public class ParaDatabaseHelper {
    /**
     * Sentinel id that makes changeUpdateCotaParaState return without touching the provider.
     */
    private static final int INVALID_ID = -1;

    private static final String QUOTE = "'";

    /**
     * Every builder compares with == against a single-quoted literal, so both string and integer
     * values end up quoted in the selection.
     */
    private static final String EQUALS_QUOTE = "=='";

    private static final String AND_OPERATOR = " AND ";

    private static final String OR_OPERATOR = " OR ";

    private static final String OPEN_PAREN = "(";

    private static final String CLOSE_PAREN = ")";

    /**
     * Renders an integer equality as a quoted literal, e.g. ("_id", 7) gives _id=='7'.
     */
    private static String buildIntCondition(String columnName, int value) {
        StringBuilder stringBuilder = new StringBuilder(columnName);
        stringBuilder.append(EQUALS_QUOTE);
        stringBuilder.append(value);
        stringBuilder.append(QUOTE);
        return stringBuilder.toString();
    }

    /**
     * Renders a string equality, e.g. ("fileId", "a'b") gives fileId=='a''b'; a null value is
     * appended by StringBuilder as the text null, giving fileId=='null'.
     */
    private static String buildStringCondition(String columnName, String value) {
        StringBuilder stringBuilder = new StringBuilder(columnName);
        stringBuilder.append(EQUALS_QUOTE);
        // Double single quotes so the value cannot end the SQL string literal
        stringBuilder.append(value == null ? null : value.replace(QUOTE, QUOTE + QUOTE));
        stringBuilder.append(QUOTE);
        return stringBuilder.toString();
    }

    /**
     * Matches download rows linked to one component and limited to download types 10 or 11, e.g.
     * ("related_id", 3) gives related_id=='3' AND (download_type=='10' OR download_type=='11');
     * the parentheses keep AND from binding to only the first type, which would match every
     * type-11 row whatever its related_id.
     */
    private static String buildRelatedDownloadCondition(String relatedIdColumn, int fileId) {
        StringBuilder builder = new StringBuilder();
        builder.append(buildIntCondition(relatedIdColumn, fileId));
        builder.append(AND_OPERATOR);
        builder.append(OPEN_PAREN);
        builder.append(buildIntCondition("download_type", 10));
        builder.append(OR_OPERATOR);
        builder.append(buildIntCondition("download_type", 11));
        builder.append(CLOSE_PAREN);
        return builder.toString();
    }

    /**
     * Walks the list and handles each non-null component whose downloadState is 0: its row is set
     * to state 1 through the row URI built from its _id, the start event is reported, and a
     * download is started when the mode is a COTA type; the component's _id is passed as the last
     * argument to startDownloadByUri.
     */
    private void downloadFromServer(List<ParaComponent> fileInfoList,
        @NonNull Context context, int downloadMode) {
        if (fileInfoList == null) {
            TorbeNexLog.warn("PARA_OUC", " downloadFromServer fileInfoList is null");
            return;
        }
        TorbeNexLog.info("PARA_OUC", " ParaBizImpl downloadFromServer, fileInfoList.size():"
                + fileInfoList.size());
        // The same values object is reused for every row, since each update writes the same state
        // 1.
        ContentValues values = new ContentValues();
        values.put("downloadState", 1);
        for (ParaComponent fileInfo : fileInfoList) {
            if (fileInfo == null) {
                TorbeNexLog.warn("PARA_OUC", "downloadFromServer fileInfo is null");
                continue;
            }

            // Components already moved off state 0, such as those marked 1 by an earlier call, are
            // skipped so a repeated call does not start them again.
            if (fileInfo.getDownloadState() != 0) {
                // Have started download, skip
                continue;
            }
            // A failed state update is only logged; the start report and the download request
            // below still go ahead for that component.
            try {
                Uri uri = ContentUris.withAppendedId(UpdateCotaParaColumns.CONTENT_URI,
                    fileInfo.getId());
                context.getContentResolver().update(uri, values, null, null);
            } catch (SecurityException | IllegalArgumentException e) {
                TorbeNexLog.error("PARA_OUC", "downloadFromServer exception is " + e.getMessage());
            } catch (SQLException e) {
                TorbeNexLog.error("PARA_OUC", "downloadFromServer exception");
            } catch (Exception e) {
                TorbeNexLog.error("PARA_OUC", "downloadFromServer Exception");
            }

            // Report para download start
            ParaStatusReporter.reportEvent(fileInfo, "paraStartDownload", null);

            TorbeNexLog.info("PARA_OUC", " ParaBizImpl downloadFromServer, url:"
                    + fileInfo.getDataDownloadUrl());

            // Start to download by download mode
            if (DownloadModeChecker.isDownloadTypeCota(downloadMode)) {
                CotaDownloadContract.startDownloadByUri(context, fileInfo.getDataDownloadUrl(),
                    null, true, 0, false, true, fileInfo.getFileName(), context.getPackageName(),
                    ParaDownloadReceiver.class.getName(), null, null, fileInfo.getVersion(),
                    downloadMode, fileInfo.getId());
            } else {
                TorbeNexLog.debug("PARA_OUC", "downloadFromServer downloadMode: " + downloadMode);
            }
        }
    }

    /**
     * Copies one row into a new ParaComponent; getColumnIndexOrThrow throws
     * IllegalArgumentException when a column is absent, which every caller catches. The md5 column
     * fills the hash and extends1 fills the classify field.
     */
    private ParaComponent readComponent(@NonNull Cursor cursor) throws IllegalArgumentException {
        ParaComponent fileInfo = new ParaComponent();

        // Get properties from the cursor row
        fileInfo.setVersion(getStringColumn(cursor, "version"));
        fileInfo.setHash(getStringColumn(cursor, "md5"));
        fileInfo.setByteSize(getIntColumn(cursor, "byte_size"));
        fileInfo.setFileSize(getStringColumn(cursor, "size"));
        fileInfo.setDataDownloadUrl(getStringColumn(cursor,
            "dataDownloadUrl"));

        // Set download state and id
        fileInfo.setDownloadState(getIntColumn(cursor, "downloadState"));
        fileInfo.setId(getIntColumn(cursor, "_id"));
        fileInfo.setFileName(getStringColumn(cursor, "fileName"));
        fileInfo.setStorePath(getStringColumn(cursor, "storePath"));
        fileInfo.setFileId(getStringColumn(cursor, "fileId"));
        fileInfo.setUpdateMode(getIntColumn(cursor, "update_mode"));
        fileInfo.setUpdatePriority(getIntColumn(cursor, "update_priority"));
        fileInfo.setClassify(getIntColumn(cursor, "extends1"));
        return fileInfo;
    }

    /**
     * The second argument is a complete where clause, not a bare id; only the first matching row
     * is read, and null is returned when nothing matches or any exception is caught.
     */
    private ParaComponent getFileInfoFromDb(@NonNull Context context, String selectFileId) {
        TorbeNexLog.debug("PARA_OUC", "getFileInfoByFileIdFromDb selectFileId:" + selectFileId);
        ParaComponent fileInfo = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(UpdateCotaParaColumns.CONTENT_URI,
                null,
                selectFileId,
                null, null);
            // Checking the count first keeps readComponent from reading an empty cursor.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                fileInfo = readComponent(cursor);
                TorbeNexLog.info("PARA_OUC", "UpdatePara fileId:" + fileInfo.getFileId()
                        + ";updateMode:" + fileInfo.getUpdateMode() + ";updatePriority:"
                        + fileInfo.getUpdatePriority()
                        + ";fileSize:" + fileInfo.getFileSize()
                        + ";sha256:" + fileInfo.getHash());
            }
        } catch (SecurityException | IllegalArgumentException e) {
            TorbeNexLog.error("PARA_OUC", "getFileInfoFromDb Security or IllegalArgument");
        } catch (SQLException e) {
            TorbeNexLog.error("PARA_OUC", "getFileInfoFromDb SQLException");
        } catch (Exception e) {
            TorbeNexLog.error("PARA_OUC", "getFileInfoFromDb Exception");
        } finally {
            // Closing in finally is fine for the returned object, because readComponent has
            // already copied the values out of the cursor.
            StreamUtils.closeCursor(cursor, "getFileInfoFromDb close cursor");
        }
        return fileInfo;
    }

    /**
     * Throws IllegalArgumentException when the column does not exist in the cursor.
     */
    private int getIntColumn(@NonNull Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(columnName));
    }

    private String getStringColumn(@NonNull Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndexOrThrow(columnName));
    }

    /**
     * Deletes the files on disk for every download row whose download_type equals the mode,
     * leaving the rows in place; run it before deleteUpdateCotaParaDownloaded, because once those
     * rows are gone their _data paths can no longer be found.
     */
    public void deleteUpdateCotaParaFile(Context context, int downloadMode) {
        TorbeNexLog.debug("PARA_OUC", " ParaBizImpl deleteUpdateCotaParaFile ");
        if (context == null) {
            return;
        }
        Cursor cursor = null;

        String selectDownloadInfoWhere =  buildIntCondition("download_type",
            downloadMode);
        try {
            cursor = context.getContentResolver().query(CotaDownloadColumns.CONTENT_URI, null,
                selectDownloadInfoWhere, null, null);
            if (cursor == null) {
                return;
            }
            // On an empty cursor isAfterLast is already true, so the loop body does not run.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(
                    "_data"));
                // The try wraps the whole loop, so an exception on one path stops the remaining
                // rows from being processed.
                ParaHelper2.deleteParaFileAndFolder(path);
                cursor.moveToNext();
            }
        } catch (SecurityException | IllegalArgumentException e) {
            TorbeNexLog.error("PARA_OUC", "deleteDownloadFile exception is " + e.getMessage());
        } catch (SQLException e) {
            TorbeNexLog.error("PARA_OUC", "deleteDownloadFile exception");
        } catch (Exception e) {
            TorbeNexLog.error("PARA_OUC", "deleteDownloadFile Exception");
        } finally {
            StreamUtils.closeCursor(cursor, "cotaPara deleteDownloadFile close cursor");
        }
    }

    /**
     * Deletes the files for download rows of type 10 or 11 whose related_id equals the component's
     * _id, the same value downloadFromServer passes as its last argument.
     */
    public void deleteDownloadFileById(Context context, ParaComponent fileInfo) {
        TorbeNexLog.info("PARA_OUC", "deleteDownloadFileById");
        if (context == null || fileInfo == null) {
            return;
        }
        Cursor cursor = null;

        String selectDownloadInfoWhere =  buildRelatedDownloadCondition(
            "related_id", fileInfo.getId());

        try {
            cursor = context.getContentResolver().query(CotaDownloadColumns.CONTENT_URI, null,
                selectDownloadInfoWhere, null, null);
            if (cursor == null) {
                return;
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(
                    "_data"));
                ParaHelper2.deleteParaFileAndFolder(path);
                cursor.moveToNext();
            }
        } catch (SecurityException | IllegalArgumentException e) {
            TorbeNexLog.error("PARA_OUC", "deleteDownloadFileById exception is " + e.getMessage());
        } catch (SQLException e) {
            TorbeNexLog.error("PARA_OUC", "deleteDownloadFileById exception");
        } catch (Exception e) {
            TorbeNexLog.error("PARA_OUC", "deleteDownloadFileById Exception");
        } finally {
            StreamUtils.closeCursor(cursor, "cotaPara deleteDownloadFileById close cursor");
        }
    }

    /**
     * Removes every download row of the given download_type from the provider without touching
     * files on disk.
     */
    public void deleteUpdateCotaParaDownloaded(Context context, int downloadMode) {
        TorbeNexLog.debug("PARA_OUC", " ParaBizImpl deleteUpdateCotaParaDownloaded ");
        if (context == null) {
            return;
        }
        String selectWhere = buildIntCondition("download_type", downloadMode);
        try {
            context.getContentResolver().delete(CotaDownloadColumns.CONTENT_URI,
                selectWhere, null);
        } catch (SecurityException | IllegalArgumentException e) {
            TorbeNexLog.error("PARA_OUC", "deleteDownloadTable exception is " + e.getMessage());
        } catch (SQLException e) {
            TorbeNexLog.error("PARA_OUC", "deleteDownloadTable exception");
        } catch (Exception e) {
            TorbeNexLog.error("PARA_OUC", "deleteDownloadTable error");
        }
    }

    /**
     * Removes the type 10 and 11 download rows linked to one component by its _id; the files on
     * disk are left for deleteDownloadFileById.
     */
    public void deleteDownloadRowForComponent(@NonNull Context context, ParaComponent fileInfo) {
        if (fileInfo == null) {
            return;
        }
        TorbeNexLog.debug("PARA_OUC",
                " ParaBizImpl deleteUpdateCotaParaDownloaded according to fileInfo");
        String selectWhere = buildRelatedDownloadCondition("related_id",
            fileInfo.getId());
        try {
            context.getContentResolver().delete(CotaDownloadColumns.CONTENT_URI, selectWhere, null);
        } catch (SecurityException | IllegalArgumentException e) {
            TorbeNexLog.error("PARA_OUC", "deleteDownloadTable exception is " + e.getMessage());
        } catch (SQLException e) {
            TorbeNexLog.error("PARA_OUC", "deleteDownloadTable exception");
        } catch (Exception e) {
            TorbeNexLog.error("PARA_OUC", "deleteDownloadTable Exception");
        }
    }

    /**
     * A null list is ignored, and null elements are skipped by deleteDownloadRowForComponent's own
     * check.
     */
    public void deleteDownloadRowsForList(@NonNull Context context,
        List<ParaComponent> fileInfoList) {
        TorbeNexLog.debug("PARA_OUC",
                " ParaBizImpl deleteUpdateCotaParaDownloaded according to fileInfoList");
        if (fileInfoList == null) {
            return;
        }
        for (ParaComponent fileInfo : fileInfoList) {
            deleteDownloadRowForComponent(context, fileInfo);
        }
    }

    /**
     * The matching rows are found by reading the whole parameter table and filtering by update
     * mode in memory, then each one is deleted by its fileId.
     */
    public void deleteParameterTable(Context context, int downloadMode) {
        TorbeNexLog.debug("PARA_OUC", "deleteParameterTable downloadMode: " + downloadMode);
        if (context == null) {
            return;
        }
        List<ParaComponent> downloadMatched = getFileInfoListByDownloadMode(context,
            downloadMode);
        deleteParameterRows(context, downloadMatched);
    }

    /**
     * The delete matches fileId rather than _id, so every row sharing that fileId is removed; a
     * null fileId becomes the literal 'null' through buildStringCondition.
     */
    public void deleteParameterRow(Context context, ParaComponent fileInfo) {
        if (context == null || fileInfo == null) {
            TorbeNexLog.warn("PARA_OUC", "deleteParameterTable context or fileInfo is null");
            return;
        }

        try {
            String selectWhere = buildStringCondition("fileId",
                fileInfo.getFileId());
            context.getContentResolver().delete(UpdateCotaParaColumns.CONTENT_URI, selectWhere,
                null);
        } catch (SecurityException | IllegalArgumentException e) {
            TorbeNexLog.error("PARA_OUC", "deleteDownloadTable exception is " + e.getMessage());
        } catch (SQLException e) {
            TorbeNexLog.error("PARA_OUC", "deleteDownloadTable exception");
        } catch (Exception e) {
            TorbeNexLog.error("PARA_OUC", "deleteParameterTable Exception");
        }
    }

    /**
     * Each element goes through deleteParameterRow, which logs and skips null entries.
     */
    public void deleteParameterRows(@NonNull Context context, List<ParaComponent> fileInfoList) {
        if (fileInfoList == null) {
            return;
        }
        for (ParaComponent fileInfo : fileInfoList) {
            deleteParameterRow(context, fileInfo);
        }
    }

    /**
     * A null whereClause selects every row. The list is never null, and if reading fails part way
     * it holds only the rows read before the exception.
     */
    public List<ParaComponent> getAllFileInfosFromDb(@NonNull Context context,
        String whereClause) {
        List<ParaComponent> fileInfoList = new ArrayList<ParaComponent>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(UpdateCotaParaColumns.CONTENT_URI,
                null,
                whereClause,
                null,
                null);
            if (cursor != null && cursor.getCount() > 0) {
                TorbeNexLog.info("PARA_OUC",
                    "getAllFileInfosFromDb getCount:" + cursor.getCount());
                cursor.moveToFirst();
                // readComponent throws on a missing column, which jumps straight to the catch
                // blocks and stops further rows being added.
                while (!cursor.isAfterLast()) {
                    // initialize bean and add to list
                    fileInfoList.add(readComponent(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            TorbeNexLog.error("PARA_OUC", "getAllFileInfoListFromDb error: " + e.getMessage());
        } catch (SQLException e) {
            TorbeNexLog.error("PARA_OUC", "getAllFileInfoListFromDb error");
        } catch (Exception e) {
            TorbeNexLog.error("PARA_OUC", "getAllFileInfoListFromDb Exception");
        } finally {
            StreamUtils.closeCursor(cursor, "getAllFileInfoListFromDb close cursor");
        }
        return fileInfoList;
    }

    /**
     * Returns the live cursor, so the caller must close it; null comes back on a caught failure or
     * when the provider returns null. Only SecurityException, IllegalArgumentException and
     * SQLException are caught here; any other exception reaches the caller.
     */
    public Cursor getDownloadByIdFromDb(@NonNull Context context, int downloadId) {
        TorbeNexLog.info("PARA_OUC", "getDownloadByIdFromDB downloadInfoId: " + downloadId);
        String selection = buildIntCondition("_id", downloadId);
        try {
            return context.getContentResolver().query(CotaDownloadColumns.CONTENT_URI, null,
                selection, null, null);
        } catch (SecurityException | IllegalArgumentException e) {
            TorbeNexLog.error("PARA_OUC", "getDownloadInfoByIdFromDb Exception:" + e.getMessage());
        } catch (SQLException e) {
            TorbeNexLog.error("PARA_OUC", "getDownloadInfoByIdFromDb error");
        }
        return null;
    }

    /**
     * Looks up the first row whose fileId equals the given value, e.g. "p1" gives the clause
     * fileId=='p1'.
     */
    public ParaComponent getFileInfoByFileId(@NonNull Context context, String fileId) {
        TorbeNexLog.debug("PARA_OUC", "getFileInfoByFileIdFromDb selectFileId: " + fileId);
        String selection = buildStringCondition("fileId", fileId);
        return getFileInfoFromDb(context, selection);
    }

    /**
     * Looks up the first parameter row by its _id, e.g. 12 gives _id=='12'.
     */
    public ParaComponent getFileInfoById(@NonNull Context context, int downloadInfoId) {
        TorbeNexLog.info("PARA_OUC", "getFileInfoByIdFromDb downloadInfoId: " + downloadInfoId);
        String selection = buildIntCondition("_id", downloadInfoId);
        return getFileInfoFromDb(context, selection);
    }

    /**
     * Selects rows by state, e.g. 1 gives downloadState=='1', matching the state
     * downloadFromServer writes when a download starts.
     */
    public List<ParaComponent> getFileInfoListByDownloadStatus(@NonNull Context context,
                                                               int downloadStatus) {
        TorbeNexLog.debug("PARA_OUC", "getFileInfoListByDownloadStatusFromDb downloadStatus: "
                + downloadStatus);
        String where = buildIntCondition("downloadState", downloadStatus);
        return getAllFileInfosFromDb(context, where);
    }

    /**
     * Filtering by update mode is not done in SQL: all rows are loaded and
     * ParaHelper.filterByUpdateMode picks the matches.
     */
    public List<ParaComponent> getFileInfoListByDownloadMode(@NonNull Context context,
        int downloadMode) {
        List<ParaComponent> allParaInfo = getAllFileInfosFromDb(context, null);
        return ParaHelper.filterByUpdateMode(allParaInfo, downloadMode);
    }

    /**
     * True only when the parameter table returns at least one row; a null cursor, no rows or any
     * caught exception yields false, and the finally block closes the cursor even on the early
     * returns.
     */
    public boolean isExists(@NonNull Context context) {
        Cursor cursor = null;
        boolean isExists = false;

        try {
            cursor = context.getContentResolver().query(UpdateCotaParaColumns.CONTENT_URI,
                null,
                null,
                null,
                null);
            if (cursor == null) {
                return false;
            }
            if (cursor.getCount() <= 0) {
                return false;
            }
            isExists = true;
        } catch (SecurityException | IllegalArgumentException e) {
            TorbeNexLog.error("PARA_OUC", "isExists exception is" + e.getMessage());
        } catch (SQLException e) {
            TorbeNexLog.error("PARA_OUC", "isExists exception");
        } catch (Exception e) {
            TorbeNexLog.error("PARA_OUC", "isExists Exception");
        } finally {
            StreamUtils.closeCursor(cursor, "para isExists close cursor");
        }
        return isExists;
    }

    /**
     * Passes straight through to downloadFromServer, which repeats the null check.
     */
    public void startDownload(List<ParaComponent> fileInfoList, @NonNull Context context,
        int downloadMode) {
        if (fileInfoList == null) {
            return;
        }
        downloadFromServer(fileInfoList, context, downloadMode);
    }

    /**
     * Writes a new downloadState to the parameter row with the given _id; an id of -1 is ignored,
     * and failures are only logged.
     */
    public void changeUpdateCotaParaState(int id, int downloadState, @NonNull Context context) {
        TorbeNexLog.debug("PARA_OUC", "ParaBizImpl changeUpdateCotaParaState, id:" + id
                + " state:" + downloadState);
        if (id == INVALID_ID) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("downloadState", downloadState);
        ContentResolver resolver = context.getContentResolver();
        String selection = buildIntCondition("_id", id);
        try {
            resolver.update(UpdateCotaParaColumns.CONTENT_URI, values, selection, null);
        } catch (SecurityException | IllegalArgumentException e) {
            TorbeNexLog.error("PARA_OUC", "updateByDownloadId exception is " + e.getMessage());
        } catch (SQLException e) {
            TorbeNexLog.error("PARA_OUC", "updateByDownloadId exception");
        } catch (Exception e) {
            TorbeNexLog.error("PARA_OUC", "updateByDownloadId Exception");
        }
    }

    /**
     * Writes the state to every parameter row whose fileId matches; unlike
     * changeUpdateCotaParaState there is no sentinel check, and a null fileId matches the literal
     * text null.
     */
    public void updateStateByFileId(String fileId, int state, @NonNull Context context) {
        TorbeNexLog.debug("PARA_OUC", "ParaBizImpl updateStateByFileId, fileId:" + fileId
                + " state:" + state);
        ContentValues values = new ContentValues();
        values.put("downloadState", state);
        ContentResolver resolver = context.getContentResolver();
        String selection = buildStringCondition("fileId", fileId);
        try {
            resolver.update(UpdateCotaParaColumns.CONTENT_URI, values, selection, null);
        } catch (SecurityException | IllegalArgumentException e) {
            TorbeNexLog.error("PARA_OUC", "updateStateByFileId exception is " + e.getMessage());
        } catch (SQLException e) {
            TorbeNexLog.error("PARA_OUC", "updateStateByFileId exception");
        } catch (Exception e) {
            TorbeNexLog.error("PARA_OUC", "updateStateByFileId Exception");
        }
    }
}
