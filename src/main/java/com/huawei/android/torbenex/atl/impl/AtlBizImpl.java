/*
 * Keeps the operator package in two provider tables: its rows in the atl table and its downloads
 * rows with download_type 3. saveAtlComponentsToDB replaces the atl rows, updateAtlState and
 * getCursorInfoByState work on their state column, and deleteAtl empties them. getDownloadInfo and
 * deleteAtlDownloadInfoFromDB read and clear the downloads rows. Cursors from the two getters
 * belong to the caller.
 */
package com.huawei.android.torbenex.atl.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.huawei.android.torbenex.atl.api.AtlBiz;
import com.huawei.android.torbenex.newBiz.reveiver.CotaReceiver;
import com.huawei.android.torbenex.newUI.cota.ChangelogHandler;
import com.huawei.android.torbenex.newUtils.cota2.ChangeLogHelper;
import com.huawei.android.torbenex.newUtils.cota2.CotaXmlParser.ComponentList.CotaComponent;
import com.huawei.android.torbenex.newUtils.download.provider.CotaDownloadContract;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;
import com.huawei.hms.dupdateengine.constant.db.CotaDownloadColumns;

import java.util.List;

/**
 * {@link AtlBiz} on the atl table and the type-3 downloads rows of the {@code hwcota_download} provider.
 */
public class AtlBizImpl implements AtlBiz {
    private static final String TAG = "COTA_OUC";

    /**
     * Selection shared by the download query and delete, so both touch exactly the same type-3
     * rows.
     */
    private static final String ATL_DOWNLOADS = "download_type == 3";

    @Override
    public boolean isAtlExists(Context context) {
        // Declared outside the try so the finally can close it even when the query throws.
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CotaDownloadContract.AtlColumns.CONTENT_URI, null, null, null,
                    null);
            return cursor != null && cursor.getCount() > 0;
        } catch (SQLException | IllegalArgumentException e) {
            TorbeNexLog.error(TAG, "isAtlExists: " + e.getMessage());
            return false;
        } finally {
            StreamUtils.closeCursor(cursor, "isAtlExists");
        }
    }

    @Override
    public void saveAtlComponentsToDB(List<CotaComponent> components, Context context) {
        // The table is emptied first, so a null or empty list leaves no atl rows behind.
        deleteAtl(context);
        if (components == null) {
            return;
        }
        for (CotaComponent component : components) {
            // Each component builds its own row; the rows are inserted one at a time.
            ContentValues values = component.toContentValues(component);
            context.getContentResolver().insert(CotaDownloadContract.AtlColumns.CONTENT_URI, values);
        }
    }

    @Override
    public void updateAtlState(Context context, int state) {
        TorbeNexLog.debug(TAG, "updateAtlState " + state);
        ContentValues values = new ContentValues();
        values.put("state", state);
        // A null selection updates every atl row, so all components share the new state.
        context.getContentResolver().update(CotaDownloadContract.AtlColumns.CONTENT_URI, values, null, null);
    }

    @Override
    public Cursor getCursorInfoByState(Context context, int state) {
        // The int is written into the selection text, e.g. state 2 gives "state == 2".
        return context.getContentResolver().query(CotaDownloadContract.AtlColumns.CONTENT_URI, null,
                "state == " + state, null, null);
    }

    @Override
    public Cursor getDownloadInfo(Context context) {
        // Matches only type-3 rows whose notificationclass is the full class name of CotaReceiver.
        return context.getContentResolver().query(CotaDownloadColumns.CONTENT_URI, null,
                "notificationclass == '" + CotaReceiver.class.getName() + "' AND " + ATL_DOWNLOADS, null, null);
    }

    @Override
    public String deleteAtlDownloadInfoFromDB(Context context) {
        String title = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CotaDownloadColumns.CONTENT_URI, new String[] {"title"},
                    ATL_DOWNLOADS, null, null);
            // Only the first matching row's title is returned; with no rows the result stays null.
            if (cursor != null && cursor.moveToFirst()) {
                title = cursor.getString(0);
            }
        } finally {
            // The cursor is closed before the delete, and a failing query skips the delete.
            StreamUtils.closeCursor(cursor, "deleteAtlDownloadInfoFromDB");
        }
        // Unlike getDownloadInfo, this removes every type-3 row whatever its notificationclass.
        context.getContentResolver().delete(CotaDownloadColumns.CONTENT_URI, ATL_DOWNLOADS, null);
        return title;
    }

    @Override
    public void deleteAtl(Context context) {
        context.getContentResolver().delete(CotaDownloadContract.AtlColumns.CONTENT_URI, null, null);
    }

    @Override
    public void startAtlPullChangeLog(CotaComponent component, ChangelogHandler handler) {
        // With no package the handler hears MSG_FAIL at once and no fetch starts.
        if (component == null) {
            handler.sendEmptyMessage(ChangelogHandler.MSG_FAIL);
            return;
        }
        ChangeLogHelper.startPullChangeLog(component, handler);
    }
}
