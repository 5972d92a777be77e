/*
 * Manages one kind of COTA update component, whose rows live in the SUWifiColumns provider table
 * and whose downloads are tagged with download type 9 in the shared downloads table.
 * getComponentsDataFromDb builds components from the parsed version info and file lists held by
 * CotaDownloadProvision, and saveComponentsToDB stores them with state 0. startDownload clears
 * earlier type-9 files and rows, marks the chosen row with state 1 and hands the URL to
 * CotaDownloads with SuReceiver as the notification class. The state column is then read back
 * through getComponentNotInitState and changed through updateStateByDownloadID or updateState. The
 * change-log and XML methods return null or do nothing here.
 */
package com.huawei.android.cota.biz.impl;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.text.format.Formatter;

import com.huawei.android.cota.biz.facade.CotaBiz;
import com.huawei.android.cota.biz.impl.reveiver.SuReceiver;
import com.huawei.android.cota.protocol.CotaDownloadProvision;
import com.huawei.android.cota.protocol.XmlManager;
import com.huawei.android.cota.protocol.XmlManager.ChangeLogXML.CharacterModule;
import com.huawei.android.cota.protocol.XmlManager.ChangeLogXML.FeatureModule;
import com.huawei.android.cota.protocol.XmlManager.ChangeLogXML.Language;
import com.huawei.android.cota.protocol.XmlManager.FileListXML;
import com.huawei.android.cota.protocol.XmlManager.NewVersionInfoXML;
import com.huawei.android.cota.protocol.XmlManager.NewVersionInfoXML.CotaComponent;
import com.huawei.android.cota.provider.CotaDownloads;
import com.huawei.android.cota.provider.CotaDownloads.DownloadColumns;
import com.huawei.android.cota.provider.CotaDownloads.SUWifiColumns;
import com.huawei.android.cota.util.CotaUtils;
import com.huawei.android.torbenex.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * CotaBiz implementation whose methods share no fields; all state lives in the two provider
 * tables, linked by the component row _id passed to the download request and by the fixed download
 * type 9 and SuReceiver class name used in the download filters.
 */
public class SUWifiBizImpl implements CotaBiz {

    @Override
    public boolean isExists(Context mContext) {
        // Stays false when the query returns null, when the table is empty, or when reading the
        // count throws.
        boolean result = false;
        ContentResolver mResolver = mContext.getContentResolver();
        Cursor cursor = mResolver.query(SUWifiColumns.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            try {
                int count = cursor.getCount();
                if (count > 0) {
                    result = true;
                }
            } catch (Exception e) {
                Log.e("OUC_COTA", "" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    @Override
    public List<CotaComponent> getComponentsDataFromDb(Context context, boolean isAutoDownload) {
        // Capacity 0 just starts an empty list; it is returned as-is on every early exit, so
        // callers get an empty list rather than null.
        List<CotaComponent> dataList = new ArrayList<>(0);
        NewVersionInfoXML newVersionInfo = CotaDownloadProvision.getmSuWifiNewVersionInfo();
        // Both the version info and its component list must be present; without them there is
        // nothing to pair with the file lists.
        if (null == newVersionInfo || null == newVersionInfo.COMPONENTS) {
            Log.i("OUC_COTA", "getSUWifiViewData()---ERROR !!!  newVersionInfo is null !!!");
            return dataList;
        }
        List<FileListXML> fileList = CotaDownloadProvision.getmSuWifiFileList();
        // An empty file list is treated the same as null, because each component needs its
        // matching file list entry below.
        if (null == fileList || fileList.isEmpty()) {
            Log.i("OUC_COTA", "getSUWifiViewData()---ERROR !!!  fileList is null !!!");
            return dataList;
        }

        Log.d("OUC_COTA", "getSUWifiViewData()--Filter newVersionInfoSize: "
            + newVersionInfo.COMPONENTS.size());
        Log.d("OUC_COTA", "getSUWifiViewData()--Filter fileListSize: " + fileList.size());
        // Each entry in COMPONENTS is paired by position with fileList, so the file list at index
        // i must describe component i; get(i) is not bounds-checked against fileList's size.
        for (int i = 0; i < newVersionInfo.COMPONENTS.size(); i++) {
            CotaComponent component = newVersionInfo.COMPONENTS.get(i);
            CotaComponent vComponent = new CotaComponent();

            vComponent.NAME = component.NAME;
            vComponent.DESCRIPTION = component.DESCRIPTION;
            // CREATETIME is rewritten: the raw string is parsed with the ISO-like pattern and the
            // resulting date is passed to the second CotaUtils helper, so the stored value differs
            // from the raw server text.
            vComponent.CREATETIME = CotaUtils.convertUTCToLocalDate(context,
                CotaUtils.convertStringToDate(context, component.CREATETIME, "yyyy-MM-dd'T'HH:mm:ss"));
            String componentName = component.NAME;
            Log.i("OUC_COTA", "getSUWifiViewData()--Filter newVersionInfoName: " + componentName);
            vComponent.VERSION = component.VERSION;
            vComponent.VERSION_ID = component.VERSION_ID;

            FileListXML fileListXml = fileList.get(i);
            // A component whose file list entry is null, or has no files, is skipped and never
            // reaches dataList.
            if (null != fileListXml) {
                List<XmlManager.FileListXML.File> files = fileListXml.FILES;
                if (null != files && !files.isEmpty()) {
                    // These stay at their initial values if no file ends in .zip, .apk or .app, so
                    // the component is still added with size 0 and null names and paths.
                    int byteSize = 0;
                    String fileName = null;
                    String pkVersion = null;
                    String pkVersionCode = null;
                    String pkFileName = null;
                    String operation = null;
                    String md5 = null;
                    String dpath = null;
                    String spath = null;
                    // the last package file (.zip/.apk/.app) in the list wins
                    for (int j = 0; j < files.size(); j++) {
                        XmlManager.FileListXML.File file = files.get(j);
                        // Only the suffix of SPATH decides whether a file counts as the package;
                        // other files such as descriptors are ignored for the fields below.
                        if (file.SPATH.endsWith(".zip") || file.SPATH.endsWith(".apk")
                                || file.SPATH.endsWith(".app")) {
                            byteSize = (int) file.SIZE;
                            fileName = file.SPATH;
                            pkVersion = file.VERSION_NAME;
                            pkVersionCode = file.VERSION_CODE;
                            pkFileName = file.PACKAGENAME;
                            operation = file.OPERATATION;
                            md5 = file.MD5;
                            dpath = file.DPATH;
                            spath = file.SPATH;
                        }
                    }
                    Log.i("OUC_COTA", "getSUWifiViewData()--Filter fileSize: " + files.size()
                            + " fileName:" + pkFileName);
                    vComponent.BYTESIZE = byteSize;
                    // Formatter.formatFileSize gives a locale-aware display string, e.g. a
                    // byteSize of 1536 shows as roughly 1.5 kB, while BYTESIZE keeps the raw
                    // count.
                    vComponent.FILESIZE = Formatter.formatFileSize(context, byteSize);
                    vComponent.FILENAME = fileName;
                    vComponent.VERSION_CODE = pkVersionCode;
                    vComponent.VERSION_NAME = pkVersion;
                    vComponent.PACKAGENAME = pkFileName;
                    vComponent.OPERATION = operation;
                    vComponent.MD5 = md5;
                    vComponent.SPATH = spath;
                    vComponent.DPATH = dpath;
                    vComponent.URL = component.URL;

                    // The full download URL is the component base URL plus "full/" plus the
                    // package path, e.g. URL "u/" and fileName "p.zip" give "u/full/p.zip"; with
                    // no package file matched, string concatenation yields "u/full/null".
                    vComponent.DOWNLOADURL = component.URL + "full/" + fileName;
                    dataList.add(vComponent);
                }
            }
        }
        return dataList;
    }

    @Override
    public void startDownload(CotaComponent component, Context mContext) {
        // Order matters: deleteDownloadFile reads the _data paths from the type-9 download rows,
        // so the files must be removed before deleteDownloaded deletes those rows, or the paths
        // would be lost and the files left behind.
        deleteDownloadFile(mContext);
        deleteDownloaded(mContext);
        downloadFromServer(component, mContext);
    }

    /**
     * Marks the component row as state 1 before queuing the download, so getComponentNotInitState
     * can find it as not initial even while the download runs.
     */
    private void downloadFromServer(CotaComponent component, Context mContext) {
        ContentValues values = new ContentValues();
        values.put("state", Integer.valueOf(1));
        try {
            // Targets the single SU row by appending component.ID to the table URI; a failed
            // update is only logged and the download still starts.
            mContext.getContentResolver().update(ContentUris.withAppendedId(
                CotaDownloads.SUWifiColumns.CONTENT_URI, component.ID), values, null, null);
        } catch (Exception e) {
            Log.e("OUC_COTA", "" + e.getMessage());
        }
        Log.d("OUC_COTA", " SUWifiBizImpl downloadFromServer, url is: " + component.DOWNLOADURL);
        // The SuReceiver class name and the type 9 passed here are exactly what getDownloadInfo
        // and the delete filters select on, and component.ID is passed so the download can be tied
        // back to its SU row.
        CotaDownloads.startDownloadByUri(mContext, component.DOWNLOADURL, null, false, 0, false, true,
            component.NAME, mContext.getPackageName(), SuReceiver.class.getName(), null, null,
            component.VERSION_ID, 9, component.ID);
    }

    @Override
    public void deleteDownloaded(Context mContext) {
        Log.d("OUC_COTA", " SUWifiBizImpl deleteSUWifiDownloaded ");
        // Removes only downloads of type 9, leaving other component types' download rows
        // untouched.
        String where = "download_type =='9'";
        ContentResolver mResolver = mContext.getContentResolver();
        try {
            mResolver.delete(DownloadColumns.CONTENT_URI, where, null);
        } catch (Exception e) {
            Log.e("OUC_COTA", "" + e.getMessage());
        }
    }

    @Override
    public void deleteComponentDataFromDb(Context mContext) {
        Log.d("OUC_COTA", " SUWifiBizImpl deleteSUWifi ");
        ContentResolver mResolver = mContext.getContentResolver();
        try {
            // A null selection deletes every row in the SU table, not just one component.
            mResolver.delete(SUWifiColumns.CONTENT_URI, null, null);
        } catch (Exception e) {
            Log.e("OUC_COTA", "" + e.getMessage());
        }
    }

    @Override
    public void deleteDownloadFile(Context mContext) {
        Log.d("OUC_COTA", " SUWifiBizImpl deleteSUWifiFile ");
        String selection = "download_type =='9'";
        ContentResolver mResolver = mContext.getContentResolver();
        // A null cursor makes the first call in the try throw a NullPointerException, which the
        // catch logs; closeCursor also accepts null.
        Cursor mCursor = mResolver.query(DownloadColumns.CONTENT_URI, null, selection, null, null);
        try {
            int dataIndex;
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                // A result without a _data column throws here and ends the loop, so files after
                // that point are not deleted.
                dataIndex = mCursor.getColumnIndexOrThrow("_data");
                String filePath = mCursor.getString(dataIndex);
                Log.i("OUC_COTA", "deleteSUWifiFile!!! filePath=" + filePath);
                if (filePath != null) {
                    File file = new File(filePath);
                    // Missing files are skipped; a false result from delete is only logged and the
                    // loop moves on to the next row.
                    if (file != null && file.exists()) {
                        boolean isSuc = file.delete();
                        Log.i("OUC_COTA", "deleteSUWifiFile is completed!! isSuc="
                                + isSuc);
                    }
                }
                mCursor.moveToNext();
            }
        } catch (Exception e) {
            Log.e("OUC_COTA", "" + e.getMessage());
        } finally {
            closeCursor(mCursor);
        }
    }

    @Override
    public CotaComponent getComponentFromDB(Context context) {
        // Returns null when the query fails, the table is empty, or a column lookup throws;
        // otherwise only the first row is read.
        CotaComponent vComponent = null;
        Cursor cursor = context.getContentResolver().query(SUWifiColumns.CONTENT_URI,
            null, null, null, null);
        if (cursor != null) {
            try {
                int count = cursor.getCount();
                if (count > 0) {
                    cursor.moveToFirst();
                    vComponent = new CotaComponent();
                    vComponent.NAME = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    vComponent.VERSION = cursor.getString(cursor
                            .getColumnIndexOrThrow("version"));
                    vComponent.VERSION_ID = cursor.getString(cursor
                            .getColumnIndexOrThrow("version_id"));
                    vComponent.DESCRIPTION = cursor.getString(cursor
                            .getColumnIndexOrThrow("description"));
                    vComponent.CREATETIME = cursor.getString(cursor
                            .getColumnIndexOrThrow("createTime"));
                    vComponent.OPERATION = cursor.getString(cursor
                            .getColumnIndexOrThrow("operation"));
                    vComponent.MD5 = cursor.getString(cursor
                            .getColumnIndexOrThrow("md5"));
                    vComponent.BYTESIZE = cursor.getInt(cursor
                            .getColumnIndexOrThrow("byte_size"));
                    vComponent.FILESIZE = cursor.getString(cursor
                            .getColumnIndexOrThrow("size"));
                    vComponent.DOWNLOADURL = cursor.getString(cursor
                            .getColumnIndexOrThrow("download_url"));
                    vComponent.URL = cursor.getString(cursor
                            .getColumnIndexOrThrow("url"));
                    vComponent.STATE = cursor.getInt(cursor
                            .getColumnIndexOrThrow("state"));
                    vComponent.ID = cursor.getInt(cursor
                            .getColumnIndexOrThrow("_id"));
                    // Unlike the other columns this uses getColumnIndex, so a missing storePath
                    // column is not reported at the lookup itself.
                    vComponent.STOREPATH = cursor.getString(cursor.
                            getColumnIndex("storePath"));
                    Log.d("OUC_COTA", "getSUWifiComponentFromDB SUWifiColumns.DOWNLOAD_URL: "
                            + vComponent.DOWNLOADURL);
                    Log.d("OUC_COTA", "getSUWifiComponentFromDB SUWifiColumns.URL: "
                            + vComponent.URL);
                }
            } catch (Exception e) {
                Log.e("OUC_COTA", "" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return vComponent;
    }

    @Override
    public CotaComponent getComponentNotInitState(Context mContext) {
        CotaComponent component = null;
        // Rows are saved with state 0 and set to 1 when a download starts, so this picks the first
        // row that has left the initial state.
        String where = "state!='0'";
        Cursor cursor = mContext.getContentResolver().query(SUWifiColumns.CONTENT_URI, null,
            where, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            component = new CotaComponent();
            component.STOREPATH = cursor.getString(cursor
                    .getColumnIndexOrThrow("storePath"));
            component.VERSION_ID = cursor.getString(cursor
                    .getColumnIndexOrThrow("version_id"));
            // state is read as text and parsed, so a non-numeric value throws
            // NumberFormatException, which is not caught in this method.
            component.STATE = Integer.parseInt(cursor.getString(cursor
                    .getColumnIndexOrThrow("state")));
            component.NAME = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            component.DOWNLOADURL = cursor.getString(cursor
                    .getColumnIndexOrThrow("download_url"));
            component.URL = cursor.getString(cursor.getColumnIndexOrThrow("url"));
            component.ID = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        }
        // Runs whether or not a row was found, closing the cursor on both paths.
        closeCursor(cursor);
        return component;
    }

    @Override
    public void saveComponentsToDB(List<CotaComponent> components, Context context) {
        Log.d("OUC_COTA", " SUWifiBizImpl saveSUWifiComponentsToDB ");
        ContentResolver resolver = context.getContentResolver();
        // An empty list writes nothing; a null list throws here because isEmpty is called on it.
        if (!components.isEmpty()) {
            try {
                for (int i = 0; i < components.size(); i++) {
                    CotaComponent component = components.get(i);
                    // FILENAME, VERSION_CODE, VERSION_NAME, PACKAGENAME and STOREPATH are not
                    // written, so getComponentFromDB cannot restore them.
                    ContentValues values = new ContentValues();
                    values.put("name", component.NAME);
                    values.put("version", component.VERSION);
                    values.put("version_id", component.VERSION_ID);
                    values.put("description", component.DESCRIPTION);
                    values.put("createTime", component.CREATETIME);
                    values.put("size", component.FILESIZE);
                    values.put("byte_size", Long.valueOf(component.BYTESIZE));
                    values.put("spath", component.SPATH);
                    values.put("dpath", component.DPATH);
                    values.put("operation", component.OPERATION);
                    values.put("md5", component.MD5);
                    // Every new row starts at state 0, the value getComponentNotInitState filters
                    // out.
                    values.put("state", Integer.valueOf(0));
                    values.put("download_url", component.DOWNLOADURL);
                    values.put("url", component.URL);
                    Log.d("OUC_COTA", "saveSUWifiComponentsToDB SUWifiColumns.DOWNLOAD_URL: "
                            + component.DOWNLOADURL);
                    Log.d("OUC_COTA", "saveSUWifiComponentsToDB SUWifiColumns.URL: "
                            + component.URL);
                    // Each component gets its own insert; if one throws, the loop stops, but rows
                    // already inserted remain.
                    resolver.insert(SUWifiColumns.CONTENT_URI, values);
                }
            } catch (Exception e) {
                Log.e("OUC_COTA", "" + e.getMessage());
            }
        }
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public void updateStateByDownloadID(int id, int state, Context mContext) {
        Log.d("OUC_COTA", "SUWifiBizImpl changeSUWifiState, id is " + id + " state is "
                + state);
        // -1 is taken as no valid id and leaves the table unchanged; e.g. id 5 builds the
        // selection _id=='5'.
        if (id != -1) {
            ContentValues values = new ContentValues();
            values.put("state", Integer.valueOf(state));
            ContentResolver mResolver = mContext.getContentResolver();
            String selection = "_id=='" + id + "'";
            try {
                // The selection matches the SU row's _id, so only that component's state changes.
                mResolver.update(SUWifiColumns.CONTENT_URI, values, selection, null);
            } catch (Exception e) {
                Log.e("OUC_COTA", "" + e.getMessage());
            }
        }
    }

    @Override
    public long deleteDownloadInfoFromDB(Context mContext) {
        Log.d("OUC_COTA", "SUWifiBizImpl deleteSUWifiDownloadInfoFromDB");
        // Stays 0 when no matching download exists or when reading or deleting throws.
        long id = 0;
        Cursor cursor = getDownloadInfo(mContext);
        if (cursor != null) {
            try {
                // Only the first matching download row is removed, by its own _id appended to the
                // downloads URI.
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    id = cursor.getLong(cursor.getColumnIndex("_id"));
                    mContext.getContentResolver().delete(ContentUris.withAppendedId(
                        DownloadColumns.CONTENT_URI, id), null, null);
                    // Returning from inside try still runs the finally block, so the cursor is
                    // closed on this path too.
                    return id;
                }
            } catch (Exception e) {
                Log.e("OUC_COTA", "" + e.getMessage());
                id = 0;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return id;
    }

    @Override
    public Cursor getDownloadInfo(Context mContext) {
        // Matches downloads queued by downloadFromServer through both the SuReceiver notification
        // class and type 9; the caller owns the returned cursor and must close it, and it may be
        // null.
        String selection = "notificationclass=='"
                + SuReceiver.class.getName() + "' AND download_type== '9'";
        Cursor cursor = mContext.getContentResolver().query(DownloadColumns.CONTENT_URI, null,
            selection, null, null);
        return cursor;
    }

    @Override
    public void updateState(Context mContext, int state) {
        Log.d("OUC_COTA", " atlBizImpl updateSUWifiState, state is: " + state);
        ContentValues values = new ContentValues();
        values.put("state", Integer.valueOf(state));
        try {
            // With no selection the new state is written to every row in the SU table.
            mContext.getContentResolver().update(SUWifiColumns.CONTENT_URI, values, null, null);
        } catch (Exception e) {
            Log.e("OUC_COTA", "" + e.getMessage());
        }
    }

    @Override
    public Cursor getCursorInfoByState(Context context, int state) {
        // Returns no cursor for any state.
        return null;
    }

    @Override
    public List<CotaComponent> getComponentsFromXml(Context context) {
        // Components here come from CotaDownloadProvision through getComponentsDataFromDb, and
        // this method returns null.
        return null;
    }

    @Override
    public List<FeatureModule> getChangeLog(String featureXML, Context context,
        boolean choiceLanguage) {
        // No change-log modules are produced here; callers get null rather than an empty list.
        return null;
    }

    @Override
    public List<CharacterModule> getCharacter(String featureXML, Context context, boolean choiceLanguage) {
        // Returns null for any input.
        return null;
    }

    /**
     * Does nothing, so the given handler receives no messages from this method.
     */
    @Override
    public void startPullChangeLog(CotaComponent component, Handler mHandler, boolean isChangelog) {

    }

    /**
     * Nothing is written to the named file.
     */
    @Override
    public void writeFeatureToXML(Context context, Language language_changeLog, String fileName) {

    }

    @Override
    public Language getFeatureWhenPullChangeLogSuccess(Object obj) {
        // Returns null whatever object is passed.
        return null;
    }
}
