/*
 * Manages one kind of downloadable component. Its rows are kept in the SURoamColumns provider
 * table, and its downloads are tagged with download type 5 in the shared downloads table.
 * Component entries are built by pairing each entry of the cached new-version info with the file
 * list at the same index, then saved with state 0. startDownload clears earlier type-5 files and
 * rows, marks the component row as state 1 and queues a download that reports to SuReceiver. State
 * changes later go through updateStateByDownloadID or updateState, while the change-log, feature
 * and XML methods do nothing or return null.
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
import com.huawei.android.cota.protocol.XmlManager.ChangeLogXML.CharacterModule;
import com.huawei.android.cota.protocol.XmlManager.ChangeLogXML.FeatureModule;
import com.huawei.android.cota.protocol.XmlManager.ChangeLogXML.Language;
import com.huawei.android.cota.protocol.XmlManager.FileListXML;
import com.huawei.android.cota.protocol.XmlManager.NewVersionInfoXML;
import com.huawei.android.cota.protocol.XmlManager.NewVersionInfoXML.CotaComponent;
import com.huawei.android.cota.provider.CotaDownloads;
import com.huawei.android.cota.provider.CotaDownloads.DownloadColumns;
import com.huawei.android.cota.provider.CotaDownloads.SURoamColumns;
import com.huawei.android.cota.util.CotaUtils;
import com.huawei.android.torbenex.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The class has no fields, so each call works only through the Context passed in and the static
 * cache held by CotaDownloadProvision.
 */
public class SURoamBizImpl implements CotaBiz {

    @Override
    public boolean isExists (Context mContext) {
        // Becomes true when the table holds at least one row; a null cursor or an exception while
        // counting leaves it false.
        boolean isExists = false;

        ContentResolver mResolver = mContext.getContentResolver();
        Cursor cursor = mResolver.query(SURoamColumns.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            try {
                int compNum = cursor.getCount();
                if (compNum > 0) {
                    isExists = true;
                }
            } catch (Exception e) {
                Log.e("OUC_COTA", "" + e.getMessage());
            } finally {
                if(cursor != null){
                    cursor.close();
                }
            }
        }

        return isExists;
    }

    /**
     * Get component data for display
     */
    @Override
    public List<CotaComponent> getComponentsDataFromDb(Context context, boolean filterFlt) {
        // Every early exit returns this empty list, so callers get an empty list rather than null
        // when the cache is not loaded.
        List<CotaComponent> data = new ArrayList<CotaComponent>(0);
        NewVersionInfoXML newVersionInfo = CotaDownloadProvision.getmSuRoamNewVersionInfo();
        if (newVersionInfo == null || newVersionInfo.COMPONENTS == null) {
            Log.i("OUC_COTA", "getSURoamViewData()---ERROR !!!  newVersionInfo is null !!!");
            return data;
        }
        List<FileListXML> fileList = CotaDownloadProvision.getmSuRoamFileList();
        if (fileList == null || fileList.isEmpty()) {
            Log.i("OUC_COTA", "getSURoamViewData()---ERROR !!!  fileList is null !!!");
            return data;
        }
        Log.d("OUC_COTA", "getSURoamViewData()--Filter newVersionInfoSize: " + newVersionInfo.COMPONENTS.size());
        Log.d("OUC_COTA", "getSURoamViewData()--Filter fileListSize: " + fileList.size());
        // Components and file lists are matched by position: component i uses fileList.get(i), so
        // the file list needs at least as many entries as COMPONENTS or get(i) throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < newVersionInfo.COMPONENTS.size(); i++) {
            CotaComponent component = newVersionInfo.COMPONENTS.get(i);
            CotaComponent vComponent = new CotaComponent();
            vComponent.NAME = component.NAME;
            vComponent.DESCRIPTION = component.DESCRIPTION;
            // The stored creation time is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss and passed
            // through the CotaUtils date conversion, so the saved value is a display string rather
            // than the raw text.
            vComponent.CREATETIME = CotaUtils.convertUTCToLocalDate(context, CotaUtils.convertStringToDate(context, component.CREATETIME,"yyyy-MM-dd'T'HH:mm:ss"));
            Log.i("OUC_COTA", "getSURoamViewData()--Filter newVersionInfoName: " + component.NAME);
            vComponent.VERSION = component.VERSION;
            vComponent.VERSION_ID = component.VERSION_ID;

            // These defaults survive when no file matches the extensions: the component is still
            // added with size 0 and null file fields, and its DOWNLOADURL then ends in "full/null"
            // by string concatenation.
            int fileSize = 0;
            String fileName = null;
            String versionName = null;
            String versionCode = null;
            String packageName = null;
            String operation = null;
            String md5 = null;
            String DPath = null;
            String SPath = null;
            FileListXML ftlist = fileList.get(i);
            if (ftlist != null) {
                List<FileListXML.File> files = ftlist.FILES;
                // A null entry or an empty file list skips the component entirely, so the returned
                // list can be shorter than COMPONENTS and its indexes no longer line up with it.
                if (files == null || files.isEmpty()) {
                    continue;
                } else {
                    // the last zip, apk or app file in the list supplies the package details
                    for (int j = 0; j < files.size(); j++) {
                        FileListXML.File file = files.get(j);
                        if (file.SPATH.endsWith(".zip")||file.SPATH.endsWith(".apk")||file.SPATH.endsWith(".app")) {
                            // The cast keeps only the low 32 bits of SIZE, so BYTESIZE and the
                            // formatted size are exact only for files smaller than
                            // Integer.MAX_VALUE bytes.
                            fileSize = (int) file.SIZE;
                            fileName = file.SPATH;
                            versionName = file.VERSION_NAME;
                            versionCode = file.VERSION_CODE;
                            packageName = file.PACKAGENAME;
                            operation = file.OPERATATION;
                            md5 = file.MD5;
                            DPath = file.DPATH;

                            SPath = file.SPATH;
                        }
                    }
                    Log.i("OUC_COTA", "getSURoamViewData()--Filter fileSize: " + files.size()+" fileName:"+packageName);
                }
            }else{
                continue;
            }

            vComponent.BYTESIZE = fileSize;
            // Formatter turns the byte count into a localized string with a unit suffix for
            // display, while BYTESIZE keeps the raw number.
            vComponent.FILESIZE = Formatter.formatFileSize(context, fileSize);
            vComponent.FILENAME = fileName;
            vComponent.VERSION_CODE = versionCode;
            vComponent.VERSION_NAME = versionName;
            vComponent.PACKAGENAME = packageName;
            vComponent.OPERATION = operation;
            vComponent.MD5 = md5;
            vComponent.SPATH = SPath;
            vComponent.DPATH = DPath;
            vComponent.URL = component.URL;
            // No separator is inserted, so URL must already end with a slash: a base ending in "/"
            // with file "a.zip" gives base + "full/a.zip".
            vComponent.DOWNLOADURL = component.URL+"full/"+fileName;
            data.add(vComponent);
        }

        return data;
    }

    @Override
    public void startDownload(CotaComponent component, Context mContext) {
        // Order matters: files are deleted first while their download rows still supply the paths,
        // then those rows are removed, and only then is the new download queued, so its fresh row
        // is not wiped.
        deleteDownloadFile(mContext);
        deleteDownloaded(mContext);
        downloadFromServer(component, mContext);
        return;
    }

    @Override
    public void startPullChangeLog(final CotaComponent component, Handler handler,boolean isChineseEnvironment){
        // There is no change log for this component type; the call returns at once without posting
        // to the handler.
        return ;
    }

    private void downloadFromServer(CotaComponent component, Context mContext) {
        ContentValues values = new ContentValues();
        // State 1 marks the row as started, which moves it out of the state-0 set that
        // getComponentNotInitState excludes; a failed update is only logged and the download is
        // still queued.
        values.put("state", 1);
        try{
            mContext.getContentResolver().update(ContentUris.withAppendedId(SURoamColumns.CONTENT_URI, component.ID), values, null, null);
        }catch(Exception e){
            Log.e("OUC_COTA", "" + e.getMessage());
        }

        Log.d("OUC_COTA", " SURoamBizImpl downloadFromServer, url is: " + component.DOWNLOADURL);
        // The 5 matches the download_type used by the delete and query selections in this class,
        // SuReceiver is the notification class that getDownloadInfo filters on, and component.ID
        // ties the download back to the component row.
        CotaDownloads.startDownloadByUri(mContext, component.DOWNLOADURL, null, false, 0, false, true, component.NAME, mContext
                .getPackageName(), SuReceiver.class.getName(), null, null, component.VERSION_ID, 5,component.ID);
    }

    @Override
    public void deleteDownloaded(Context mContext) {
        Log.d("OUC_COTA", " SURoamBizImpl deleteSURoamDownloaded ");
        // Every type-5 row is removed regardless of its state; files on disk are left for
        // deleteDownloadFile.
        String where = "download_type =='5'";
        try{
            mContext.getContentResolver().delete(DownloadColumns.CONTENT_URI, where, null);
        }catch(Exception e){
            Log.e("OUC_COTA", "" + e.getMessage());
        }
    }

    @Override
    public void deleteComponentDataFromDb(Context mContext) {
        Log.d("OUC_COTA", " SURoamBizImpl deleteSURoam ");
        try{
            // The null selection deletes every component row, not just the current one.
            mContext.getContentResolver().delete(SURoamColumns.CONTENT_URI, null, null);
        }catch(Exception e){
            Log.e("OUC_COTA", "" + e.getMessage());
        }
    }

    @Override
    public void deleteDownloadFile(Context mContext) {
        Log.d("OUC_COTA", " SURoamBizImpl deleteSURoamFile ");
        String selection = "download_type =='5'";
        // Only the download rows are read here; they are not deleted, so deleteDownloaded is
        // needed afterwards to clear them.
        Cursor mCursor = mContext.getContentResolver().query(DownloadColumns.CONTENT_URI, null, selection, null, null);

        try {
            // A null cursor makes this call throw NullPointerException, which the catch below
            // logs.
            mCursor.moveToFirst();
            // On an empty result isAfterLast is already true, so the loop body never runs.
            while (!(mCursor.isAfterLast())) {
                String filePath = mCursor.getString((mCursor.getColumnIndexOrThrow("_data")));
                Log.i("OUC_COTA", "deleteSURoamFile!!! filePath=" + filePath);
                if (filePath != null) {
                    File file = new File(filePath);
                    if (file != null && file.exists()) {
                        // The result of the deletion is only logged; a file that cannot be removed
                        // does not stop the loop over the remaining rows.
                        boolean isSuc = file.delete();
                        Log.i("OUC_COTA", "deleteSURoamFile is completed!! isSuc=" + isSuc);
                    }
                }
                mCursor.moveToNext();
            }
        } catch (Exception e) {
            Log.e("OUC_COTA", "" + e.getMessage());
        } finally {
            closeCursor(mCursor);
        }
        return;
    }

    @Override
    public CotaComponent getComponentFromDB(Context context) {
        // Stays null when the query returns null or the table is empty; if a column lookup throws
        // after creation, the partly filled component is still returned.
        CotaComponent component = null;
        Cursor cursor = null;
        ContentResolver resolver = context.getContentResolver();
        cursor = resolver.query(SURoamColumns.CONTENT_URI, null, null, null, null);
        if(cursor != null){
            try {
                if (cursor.getCount() > 0) {
                    // Only the first row in the provider's default order is read, even when
                    // several rows exist.
                    cursor.moveToFirst();
                    component = new CotaComponent();
                    component.NAME = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    component.VERSION = cursor.getString(cursor.getColumnIndexOrThrow("version"));
                    component.VERSION_ID = cursor.getString(cursor.getColumnIndexOrThrow("version_id"));
                    component.DESCRIPTION = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                    component.CREATETIME = cursor.getString(cursor.getColumnIndexOrThrow("createTime"));
                    component.OPERATION = cursor.getString(cursor.getColumnIndexOrThrow("operation"));
                    component.MD5 = cursor.getString(cursor.getColumnIndexOrThrow("md5"));
                    component.BYTESIZE = cursor.getInt(cursor.getColumnIndexOrThrow("byte_size"));
                    component.FILESIZE = cursor.getString(cursor.getColumnIndexOrThrow("size"));
                    component.DOWNLOADURL = cursor.getString(cursor.getColumnIndexOrThrow("download_url"));
                    component.URL = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                    component.STATE = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
                    component.ID = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    // Unlike the other columns, storePath is looked up with getColumnIndex, which
                    // returns -1 instead of throwing when the column is absent.
                    component.STOREPATH = cursor.getString(cursor.getColumnIndex("storePath"));
                    Log.d("OUC_COTA", "getSURoamComponentFromDB SURoamColumns.DOWNLOAD_URL: "+component.DOWNLOADURL);
                    Log.d("OUC_COTA", "getSURoamComponentFromDB SURoamColumns.URL: "+component.URL);
                }
            } catch (Exception e) {
                Log.e("OUC_COTA", "" + e.getMessage());
            } finally {
                if(cursor != null){
                    cursor.close();
                }
            }
        }

        return component;
    }

    @Override
    public CotaComponent getComponentNotInitState(Context mContext) {
        CotaComponent component = null;
        // Any state other than 0 qualifies, so a row moved to state 1 by downloadFromServer, or to
        // any later status, is found.
        String selection = "state!='0'";
        Cursor cursor = mContext.getContentResolver().query(CotaDownloads.SURoamColumns.CONTENT_URI, null,
                selection, null, null);
        // There is no try block here: a missing column or a bad state value throws to the caller
        // instead of being logged.
        if (cursor != null && cursor.moveToFirst()) {
            component = new CotaComponent();
            component.STOREPATH = cursor.getString(cursor.getColumnIndexOrThrow("storePath"));
            component.VERSION_ID = cursor.getString(cursor.getColumnIndexOrThrow("version_id"));
            // The state is read as a string and parsed, so a null value throws
            // NumberFormatException.
            component.STATE = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("state")));
            component.NAME = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            component.DOWNLOADURL = cursor.getString(cursor.getColumnIndexOrThrow("download_url"));
            component.URL = cursor.getString(cursor.getColumnIndexOrThrow("url"));
            component.ID = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        }
        closeCursor(cursor);
        return component;
    }

    @Override
    public void saveComponentsToDB(List<CotaComponent> components, Context context) {
        Log.d("OUC_COTA", " SURoamBizImpl saveSURoamComponentsToDB ");
        ContentResolver resolver = context.getContentResolver();
        // components must be non-null, because isEmpty is called outside the try; an exception on
        // one insert stops the loop and leaves earlier rows in place.
        if (!components.isEmpty()) {
            try {
                for (int i = 0; i < components.size(); i++) {
                    CotaComponent component = components.get(i);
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
                    // Each saved row starts in state 0; ID and STOREPATH are not written, so they
                    // come from the provider or later updates.
                    values.put("state", 0);

                    values.put("download_url", component.DOWNLOADURL);
                    values.put("url", component.URL);
                    Log.d("OUC_COTA", "saveSURoamComponentsToDB SURoamColumns.DOWNLOAD_URL: "+component.DOWNLOADURL);
                    Log.d("OUC_COTA", "saveSURoamComponentsToDB SURoamColumns.URL: "+component.URL);
                    resolver.insert(SURoamColumns.CONTENT_URI, values);
                }
            } catch (Exception e) {
                Log.e("OUC_COTA", "" + e.getMessage());
            }
        }
    }

    @Override
    public void writeFeatureToXML(Context context, Language language_changeLog, String featureXMLpath) {
        // No feature XML is written for this component type.
        return ;
    }

    @Override
    public List<FeatureModule> getChangeLog(String featureXMLpath, Context context, boolean isChineseEnvironment) {
        // Returns null rather than an empty list, so callers must check for null before iterating.
        return null;
    }

    @Override
    public List<CharacterModule> getCharacter(String featureXMLpath, Context context, boolean isChineseEnvironment){
        // Returns null, like getChangeLog, because no character data exists for this component
        // type.
        return null;
    }

    @Override
    public Language getFeatureWhenPullChangeLogSuccess(Object mObj) {
        // The passed object is ignored and null is returned.
        return null;
    }

    /**
     * Closes a cursor without failing on null, for the methods that do not close their cursor in
     * their own finally block.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public void updateStateByDownloadID(int id, int status, Context mContext) {
        Log.d("OUC_COTA", "SURoamBizImpl changeSURoamState, id is " + id + " state is " + status);
        // An id of -1 is ignored; any other id is matched against the component table's _id, not
        // the downloads table.
        if (id != -1) {
            ContentValues values = new ContentValues();
            values.put("state", status);
            ContentResolver mResolver = mContext.getContentResolver();
            // The id is embedded as a quoted string, so id 7 gives the selection _id=='7'.
            String selection = "_id=='"+id+"'";
            try{
                mResolver.update(SURoamColumns.CONTENT_URI, values, selection, null);
            }catch(Exception e){
                Log.e("OUC_COTA", "" + e.getMessage());
            }
        }
    }

    @Override
    public long deleteDownloadInfoFromDB(Context mContext) {
        long id =0L;
        Log.d("OUC_COTA", "SURoamBizImpl deleteSURoamDownloadInfoFromDB");
        // The returned cursor comes from getDownloadInfo, so only rows tied to SuReceiver with
        // type 5 are considered.
        Cursor cursor = getDownloadInfo(mContext);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    // Only the first matching download row is deleted, even if several match.
                    if (cursor.moveToFirst()) {
                        id = cursor.getLong(cursor.getColumnIndex("_id"));
                        mContext.getContentResolver().delete(
                                ContentUris.withAppendedId(DownloadColumns.CONTENT_URI, id), null, null);
                    }
                }
            } catch (Exception e) {
                Log.e("OUC_COTA", "" + e.getMessage());
                // Resetting to 0 makes the return value 0 on any failure, the same value returned
                // when no row exists.
                id = 0L;
            } finally {
                if(cursor != null){
                    cursor.close();
                }
            }
        }
        return id;
    }

    @Override
    public Cursor getDownloadInfo(Context mContext) {
        // Both conditions match the values passed when queuing in downloadFromServer; the caller
        // owns the returned cursor and must close it.
        String selection = "notificationclass=='" + SuReceiver.class.getName() + "' AND download_type== '5'";
        Cursor cursor = mContext.getContentResolver().query(DownloadColumns.CONTENT_URI, null, selection, null, null);
        return cursor;
    }

    @Override
    public void updateState(Context mContext, int status) {
        Log.d("OUC_COTA", " atlBizImpl updateSURoamState, state is: " + status);
        ContentValues values = new ContentValues();
        values.put("state", status);
        try{
            // The null selection applies the same state to every row of the component table.
            mContext.getContentResolver().update(SURoamColumns.CONTENT_URI, values, null, null);
        }catch(Exception e){
            Log.e("OUC_COTA", "" + e.getMessage());
        }
    }

    @Override
    public Cursor getCursorInfoByState(Context context,int state){
        // Returns null, so this type offers no cursor filtered by state.
        return null;
    }

    @Override
    public List<CotaComponent> getComponentsFromXml(Context context){
        // Returns null instead of reading components from XML; the list comes only from
        // getComponentsDataFromDb.
        return null;
    }
}
