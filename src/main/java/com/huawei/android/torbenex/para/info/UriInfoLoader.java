/*
 * Reads para info from a content provider: every row becomes a ParaInfo whose columns are handed
 * to readFrom, and the rows are collected by item id. Failures are logged and whatever was
 * collected so far is returned.
 */
package com.huawei.android.torbenex.para.info;

import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.adapter.AdapterManager;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;

import java.util.HashMap;
import java.util.Properties;

/**
 * Reads the paras of a registration from its content URI ({@code cfgInfoUri}): one row a para, its columns named
 * as the keys of a para's version.txt.
 */
public class UriInfoLoader implements InfoLoader {
    @Override
    public HashMap<String, ParaInfo> loadInfoMap(String cfgInfoUri) {
        HashMap<String, ParaInfo> infos = new HashMap<>();
        Cursor cursor = null;
        try {
            // Null projection and selection ask for every column of every row; a null cursor just
            // ends the loop with an empty map.
            cursor = AdapterManager.getAdapter().getContext().getContentResolver()
                .query(Uri.parse(cfgInfoUri), null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                Properties values = new Properties();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Null columns are left out so readFrom keeps its defaults for them.
                    if (cursor.getString(i) != null) {
                        values.setProperty(cursor.getColumnName(i), cursor.getString(i));
                    }
                }
                ParaInfo info = new ParaInfo();
                info.readFrom(values);
                // Rows lacking type or subtype are skipped; when two rows share an item id, the
                // later one replaces the earlier.
                if (!TextUtils.isEmpty(info.getItemId())) {
                    infos.put(info.getItemId(), info);
                }
            }
        } catch (SecurityException | IllegalArgumentException | SQLException e) {
            TorbeNexLog.error("PARA_OUC", "loadInfoMap " + cfgInfoUri + ": " + e.getMessage());
        } finally {
            // Runs on success and failure alike, so the cursor is closed even when the query or a
            // row throws.
            StreamUtils.closeCursor(cursor, "loadInfoMap");
        }
        return infos;
    }
}
