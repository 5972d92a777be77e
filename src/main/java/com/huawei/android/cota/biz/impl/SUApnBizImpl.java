/*
 * Implements the CotaBiz operations for SUApn components on top of two content-provider tables:
 * the SUApn table of components and the shared downloads table, where this class's rows are those
 * with download_type 7. getComponentsDataFromDb builds components from the parsed version info and
 * file lists held by CotaDownloadProvision, and saveComponentsToDB stores them with state 0.
 * startDownload removes earlier downloaded files and download rows, then marks the stored row with
 * state 1 and queues a download that reports to SuReceiver. The state column of the SUApn rows
 * ties these steps together: the update methods change it, and getComponentNotInitState finds a
 * row that has left 0. Most database calls catch and log exceptions instead of throwing, while the
 * change-log, XML and state-cursor methods are stubs that return null or do nothing.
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
import com.huawei.android.cota.provider.CotaDownloads;
import com.huawei.android.cota.util.CotaUtils;
import com.huawei.android.torbenex.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*****************************************************************
 * The function of operation :
 * 0. 对SU的软件升级的数据库操作等BIZ层实现类
 ****************************************************************/
public class SUApnBizImpl implements CotaBiz {
    /**
     * Log tag used by every log call in this class.
     */
    private static final String TAG = "OUC_COTA";

    /**
     * Returns true only when the SUApn table holds at least one row; a null cursor, an empty table
     * or any exception while reading gives false, and the cursor is closed on every path.
     */
    @Override
    public boolean isExists(Context mContext) {
        Cursor cursor = mContext.getContentResolver()
                .query(CotaDownloads.SUApnColumns.CONTENT_URI, null, null, null, null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }
        } catch (Exception exception) {
            Log.e(TAG, "" + exception.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * The isFilter flag is not read. Components from the version info and file lists are paired by
     * position, so component i takes its file data from file-list entry i; a null entry or one
     * with no files skips that component entirely, and the result may be shorter than the
     * component list or empty.
     */
    @Override
    public List<XmlManager.NewVersionInfoXML.CotaComponent> getComponentsDataFromDb(Context context,
            boolean isFilter) {
        List<XmlManager.NewVersionInfoXML.CotaComponent> viewList =
                new ArrayList<XmlManager.NewVersionInfoXML.CotaComponent>(0);
        XmlManager.NewVersionInfoXML newVersionInfo = CotaDownloadProvision.getmSuApnNewVersionInfo();
        // Both sources must already be parsed into CotaDownloadProvision; if either is missing, an
        // empty list comes back rather than null.
        if (newVersionInfo == null || newVersionInfo.COMPONENTS == null) {
            Log.i(TAG, "getSUApnViewData()---ERROR !!!  newVersionInfo is null !!!");
            return viewList;
        }

        List<XmlManager.FileListXML> fileList = CotaDownloadProvision.getmSuApnFileList();
        if (fileList == null || fileList.isEmpty()) {
            Log.i(TAG, "getSUApnViewData()---ERROR !!!  fileList is null !!!");
            return viewList;
        }

        // 根据versionInfo.xml 和 fileList.xml，填充ViewData
        Log.d(TAG, "getSUApnViewData()--Filter newVersionInfoSize: " + newVersionInfo.COMPONENTS.size());
        Log.d(TAG, "getSUApnViewData()--Filter fileListSize: " + fileList.size());
        for (int index = 0; index < newVersionInfo.COMPONENTS.size(); index++) {
            // 1.五个就是versionInfo.xml里的版本信息。
            XmlManager.NewVersionInfoXML.CotaComponent component = newVersionInfo.COMPONENTS.get(index);
            XmlManager.NewVersionInfoXML.CotaComponent vComponent = new XmlManager.NewVersionInfoXML.CotaComponent();
            vComponent.NAME = component.NAME;
            vComponent.DESCRIPTION = component.DESCRIPTION;
            // CREATETIME is parsed with the ISO-like pattern, treated as UTC and converted to the
            // device's local date before being stored on the copy.
            vComponent.CREATETIME = CotaUtils.convertUTCToLocalDate(context,
                    CotaUtils.convertStringToDate(context, component.CREATETIME, "yyyy-MM-dd'T'HH:mm:ss"));
            Log.i(TAG, "getSUApnViewData()--Filter newVersionInfoName: " + component.NAME);
            vComponent.VERSION = component.VERSION;
            vComponent.VERSION_ID = component.VERSION_ID;

            XmlManager.FileListXML fileListXml = fileList.get(index);
            if (fileListXml == null) {
                continue;
            }

            List<XmlManager.FileListXML.File> files = fileListXml.FILES;
            if (files == null || files.isEmpty()) {
                continue;
            }

            // These hold the data of the last matching file; if no file in the entry matches, the
            // component is still added with size 0 and null file fields.
            int fileSize = 0;
            String fileName = null;
            String fileVersionName = null;
            String fileVersionCode = null;
            String filePackageName = null;
            String fileOperation = null;
            String fileMd5 = null;
            String fileDpath = null;
            String fileSpath = null;
            // Every file with a .zip, .apk or .app source path overwrites the values, so the last
            // match wins: for files x.xml, a.zip, b.apk the component gets b.apk's data.
            for (int fIndex = 0; fIndex < files.size(); fIndex++) {
                XmlManager.FileListXML.File file = files.get(fIndex);
                if (!file.SPATH.endsWith(".zip") && !file.SPATH.endsWith(".apk")
                        && !file.SPATH.endsWith(".app")) {
                    continue;
                }

                // SIZE is narrowed to int here, and that int is used both for BYTESIZE and for the
                // formatted size text.
                fileSize = (int) file.SIZE;
                fileName = file.SPATH;
                fileVersionName = file.VERSION_NAME;
                fileVersionCode = file.VERSION_CODE;
                filePackageName = file.PACKAGENAME;
                fileOperation = file.OPERATATION;
                fileMd5 = file.MD5;
                fileDpath = file.DPATH;
                fileSpath = file.SPATH;
                // 2.文件名、字节数，这两个是fileList.xml里的版本信息。
            }
            Log.i(TAG, "getSUApnViewData()--Filter fileSize: " + files.size() + " fileName:" + filePackageName);
            vComponent.BYTESIZE = fileSize;
            // Turns the byte count into a readable size string for display, stored separately from
            // the raw BYTESIZE.
            vComponent.FILESIZE = Formatter.formatFileSize(context, fileSize);
            vComponent.FILENAME = fileName;

            // VERSION_CODE, VERSION_NAME, PACKAGENAME
            vComponent.VERSION_CODE = fileVersionCode;
            vComponent.VERSION_NAME = fileVersionName;
            vComponent.PACKAGENAME = filePackageName;

            // OPERATION, MD5, SPATH, DPATH
            vComponent.OPERATION = fileOperation;
            vComponent.MD5 = fileMd5;
            vComponent.SPATH = fileSpath;
            vComponent.DPATH = fileDpath;

            vComponent.URL = component.URL;
            // The parts are joined as they are, with no separator added: a URL of base/ and a file
            // name a.zip give base/full/a.zip.
            vComponent.DOWNLOADURL = component.URL + "full/" + fileName;
            viewList.add(vComponent);
        }
        return viewList;
    }

    /**
     * Order matters: deleteDownloadFile reads file paths from the download rows with type 7, so it
     * must run before deleteDownloaded removes those rows, or the old files would be left on disk.
     */
    @Override
    public void startDownload(XmlManager.NewVersionInfoXML.CotaComponent newVersionComponent, Context mContext) {
        // Delete file
        deleteDownloadFile(mContext);
        // Delete downloaded before inserting.
        deleteDownloaded(mContext);
        // Download from Server
        downloadFromServer(newVersionComponent, mContext);
    }

    /**
     * newVersionComponent.ID must be the _id of the stored SUApn row, since both the state update
     * and the download call use it.
     */
    private void downloadFromServer(XmlManager.NewVersionInfoXML.CotaComponent newVersionComponent,
            Context mContext) {
        ContentValues changeValues = new ContentValues();
        // State 1 marks the row as started; getComponentNotInitState later finds it because it is
        // no longer 0.
        changeValues.put("state", 1);
        try {
            // A failed update is only logged, so the download below is still queued.
            mContext.getContentResolver().update(
                    ContentUris.withAppendedId(
                            CotaDownloads.SUApnColumns.CONTENT_URI, newVersionComponent.ID),
                    changeValues, null, null);
        } catch (Exception exception) {
            Log.e(TAG, "" + exception.getMessage());
        }
        Log.d(TAG, " SUApnBizImpl downloadFromServer, url is: " + newVersionComponent.DOWNLOADURL);
        // Download type 7 and the SuReceiver class name passed here are the same values that
        // deleteDownloaded, deleteDownloadFile and getDownloadInfo select on to find this download
        // again.
        CotaDownloads.startDownloadByUri(mContext, newVersionComponent.DOWNLOADURL,
                null, false, 0,
                false, true, newVersionComponent.NAME,
                mContext.getPackageName(),
                SuReceiver.class.getName(),
                null, null,
                newVersionComponent.VERSION_ID,
                7, newVersionComponent.ID);
    }

    /**
     * Removes every download row of type 7 whatever its notification class; the files they point
     * to are not touched here.
     */
    @Override
    public void deleteDownloaded(Context mContext) {
        Log.d(TAG, " SUApnBizImpl deleteSUApnDownloaded ");
        String selection = "download_type =='7'";
        try {
            mContext.getContentResolver().delete(CotaDownloads.DownloadColumns.CONTENT_URI, selection, null);
        } catch (Exception exception) {
            Log.e(TAG, "" + exception.getMessage());
        }

    }

    /**
     * With no selection, every row of the SUApn table is deleted.
     */
    @Override
    public void deleteComponentDataFromDb(Context mContext) {
        Log.d(TAG, " SUApnBizImpl deleteSUApn ");
        try {
            mContext.getContentResolver().delete(CotaDownloads.SUApnColumns.CONTENT_URI, null, null);
        } catch (Exception exception) {
            Log.e(TAG, "" + exception.getMessage());
        }
    }

    /**
     * Walks every download row of type 7 and deletes the file named in its _data column when it
     * exists; the rows themselves stay, and a failed delete is only logged with its result.
     */
    @Override
    public void deleteDownloadFile(Context mContext) {
        Log.d(TAG, " SUApnBizImpl deleteSUApnFile ");
        String selection = "download_type =='7'";
        Cursor mCursor = mContext.getContentResolver().query(CotaDownloads.DownloadColumns.CONTENT_URI, null,
                selection, null, null);
        try {
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                String filePath = mCursor.getString(mCursor.getColumnIndexOrThrow("_data"));
                Log.i(TAG, "deleteSUApnFile!!! filePath=" + filePath);
                if (filePath != null) {
                    File file = new File(filePath);
                    if (file != null && file.exists()) {
                        boolean isSuc = file.delete();
                        Log.i(TAG, "deleteSUApnFile is completed!! isSuc=" + isSuc);
                    }
                }
                mCursor.moveToNext();
            }
        } catch (Exception exception) {
            Log.e(TAG, "" + exception.getMessage());
        } finally {
            closeCursor(mCursor);
        }

    }

    /**
     * Reads only the first SUApn row into a new component, or returns null when the table is empty
     * or the query gives no cursor. Missing columns read with getColumnIndexOrThrow raise an
     * exception that is caught and logged, and the cursor is closed in every case.
     */
    @Override
    public XmlManager.NewVersionInfoXML.CotaComponent getComponentFromDB(Context context) {
        Cursor cursor = context.getContentResolver()
                .query(CotaDownloads.SUApnColumns.CONTENT_URI, null, null, null, null);
        XmlManager.NewVersionInfoXML.CotaComponent suApnCotaComponent = null;
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                suApnCotaComponent = new XmlManager.NewVersionInfoXML.CotaComponent();
                suApnCotaComponent.NAME = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                suApnCotaComponent.VERSION = cursor.getString(cursor.getColumnIndexOrThrow("version"));
                suApnCotaComponent.VERSION_ID = cursor.getString(cursor.getColumnIndexOrThrow("version_id"));
                suApnCotaComponent.DESCRIPTION = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                suApnCotaComponent.CREATETIME = cursor.getString(cursor.getColumnIndexOrThrow("createTime"));
                suApnCotaComponent.OPERATION = cursor.getString(cursor.getColumnIndexOrThrow("operation"));
                suApnCotaComponent.MD5 = cursor.getString(cursor.getColumnIndexOrThrow("md5"));
                suApnCotaComponent.BYTESIZE = cursor.getInt(cursor.getColumnIndexOrThrow("byte_size"));
                suApnCotaComponent.FILESIZE = cursor.getString(cursor.getColumnIndexOrThrow("size"));
                suApnCotaComponent.DOWNLOADURL = cursor.getString(cursor.getColumnIndexOrThrow("download_url"));
                suApnCotaComponent.URL = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                suApnCotaComponent.STATE = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
                suApnCotaComponent.ID = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));

                //StorePath
                suApnCotaComponent.STOREPATH = cursor.getString(cursor.getColumnIndex("storePath"));

                Log.d(TAG, "getSUApnComponentFromDB SUApnColumns.DOWNLOAD_URL: " + suApnCotaComponent.DOWNLOADURL);
                Log.d(TAG, "getSUApnComponentFromDB SUApnColumns.URL: " + suApnCotaComponent.URL);
            }
        } catch (Exception exception) {
            Log.e(TAG, "" + exception.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return suApnCotaComponent;
    }

    /**
     * Returns the first SUApn row whose state is not 0, that is, one whose download has started or
     * moved on, with only the fields needed to track it; null when no such row exists.
     */
    @Override
    public XmlManager.NewVersionInfoXML.CotaComponent getComponentNotInitState(Context mContext) {
        XmlManager.NewVersionInfoXML.CotaComponent cotaComponent = null;
        String selection = "state!='0'";
        Cursor cursor = mContext.getContentResolver()
                .query(CotaDownloads.SUApnColumns.CONTENT_URI, null, selection, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            cotaComponent = new XmlManager.NewVersionInfoXML.CotaComponent();
            cotaComponent.STOREPATH = cursor.getString(cursor.getColumnIndexOrThrow("storePath"));
            cotaComponent.VERSION_ID = cursor.getString(cursor.getColumnIndexOrThrow("version_id"));
            // The state is read as a string and parsed to an int.
            cotaComponent.STATE = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("state")));
            cotaComponent.NAME = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            cotaComponent.DOWNLOADURL = cursor.getString(cursor.getColumnIndexOrThrow("download_url"));
            cotaComponent.URL = cursor.getString(cursor.getColumnIndexOrThrow("url"));
            cotaComponent.ID = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        }
        closeCursor(cursor);
        return cotaComponent;
    }

    /**
     * Each component becomes one inserted row with state 0, whatever state it carried; an empty
     * list inserts nothing, and an exception ends the loop so later components are not inserted.
     */
    @Override
    public void saveComponentsToDB(List<XmlManager.NewVersionInfoXML.CotaComponent> totalCotaComponent,
            Context mContext) {
        Log.d(TAG, " SUApnBizImpl saveSUApnComponentsToDB ");
        ContentResolver mResolver = mContext.getContentResolver();
        // Insert write List to DB
        if (!totalCotaComponent.isEmpty()) {
            try {
                for (int index = 0; index < totalCotaComponent.size(); index++) {
                    XmlManager.NewVersionInfoXML.CotaComponent cotaComponent = totalCotaComponent.get(index);
                    ContentValues value = new ContentValues();
                    value.put("name", cotaComponent.NAME);
                    value.put("version", cotaComponent.VERSION);
                    value.put("version_id", cotaComponent.VERSION_ID);
                    value.put("description", cotaComponent.DESCRIPTION);
                    value.put("createTime", cotaComponent.CREATETIME);
                    value.put("size", cotaComponent.FILESIZE);
                    value.put("byte_size", cotaComponent.BYTESIZE);
                    // spath and dpath are stored but getComponentFromDB does not read them back.
                    value.put("spath", cotaComponent.SPATH);
                    value.put("dpath", cotaComponent.DPATH);
                    value.put("operation", cotaComponent.OPERATION);
                    value.put("md5", cotaComponent.MD5);
                    value.put("state", 0);
                    value.put("download_url", cotaComponent.DOWNLOADURL);
                    value.put("url", cotaComponent.URL);

                    Log.d(TAG, "saveSUApnComponentsToDB SUApnColumns.DOWNLOAD_URL: " + cotaComponent.DOWNLOADURL);
                    Log.d(TAG, "saveSUApnComponentsToDB SUApnColumns.URL: " + cotaComponent.URL);
                    mResolver.insert(CotaDownloads.SUApnColumns.CONTENT_URI, value);
                }
            } catch (Exception exception) {
                Log.e(TAG, "" + exception.getMessage());
            }
        }
    }

    /**
     * Closes the cursor when it is not null, so callers may pass a cursor the query returned as
     * null.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * The id is matched against the SUApn table's _id, and -1 means no row, in which case nothing
     * is updated.
     */
    @Override
    public void updateStateByDownloadID(int id, int state, Context mContext) {
        Log.d(TAG, "SUApnBizImpl changeSUApnState, id is " + id + " state is " + state);
        if (id != -1) {
            ContentValues changeValues = new ContentValues();
            changeValues.put("state", state);
            ContentResolver mResolver = mContext.getContentResolver();
            // The id is placed into the selection text, so id 5 gives _id=='5'.
            String selection = "_id=='" + id + "'";
            try {
                mResolver.update(CotaDownloads.SUApnColumns.CONTENT_URI, changeValues, selection, null);
            } catch (Exception exception) {
                Log.e(TAG, "" + exception.getMessage());
            }
        }
    }

    /**
     * Deletes the first download row that getDownloadInfo finds and returns its _id, so rows 12
     * and 15 both matching would delete 12 and return it. No row, a null cursor or an exception
     * returns 0.
     */
    @Override
    public long deleteDownloadInfoFromDB(Context mContext) {
        Log.d(TAG, "SUApnBizImpl deleteSUApnDownloadInfoFromDB");
        Cursor cursor = getDownloadInfo(mContext);
        try {
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                mContext.getContentResolver().delete(
                        ContentUris.withAppendedId(
                                CotaDownloads.DownloadColumns.CONTENT_URI, id), null, null);
                return id;
            }
        } catch (Exception exception) {
            Log.e(TAG, "" + exception.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Selects download rows that both use SuReceiver as their notification class and have type 7,
     * matching what downloadFromServer queues. The caller owns the returned cursor and must close
     * it; it may be null.
     */
    @Override
    public Cursor getDownloadInfo(Context mContext) {
        String selection = "notificationclass=='" + SuReceiver.class.getName() + "'"
                + " AND download_type== '7'";
        return mContext.getContentResolver().query(
                CotaDownloads.DownloadColumns.CONTENT_URI,
                null, selection,
                null, null);
    }

    /**
     * With no selection, the new state is written to every SUApn row.
     */
    @Override
    public void updateState(Context mContext, int state) {
        Log.d(TAG, " atlBizImpl updateSUApnState, state is: " + state);
        ContentValues changeValues = new ContentValues();
        changeValues.put("state", state);
        try {
            mContext.getContentResolver().update(CotaDownloads.SUApnColumns.CONTENT_URI, changeValues, null, null);
        } catch (Exception exception) {
            Log.e(TAG, "" + exception.getMessage());
        }
    }

    /**
     * Always returns null; SUApn components have no change log here.
     */
    @Override
    public List<XmlManager.ChangeLogXML.FeatureModule> getChangeLog(String packageName, Context mContext,
            boolean showErrorMsg) {
        return null;
    }

    /**
     * Always returns null; no character data is read.
     */
    @Override
    public List<XmlManager.ChangeLogXML.CharacterModule> getCharacter(String packageName, Context mContext,
            boolean showErrorMsg) {
        return null;
    }

    /**
     * Does nothing; no feature data is written to a file.
     */
    @Override
    public void writeFeatureToXML(Context context, XmlManager.ChangeLogXML.Language featuresData, String fileName) {
        return;
    }

    /**
     * Always returns null whatever message object is passed.
     */
    @Override
    public XmlManager.ChangeLogXML.Language getFeatureWhenPullChangeLogSuccess(Object msgObj) {
        return null;
    }

    /**
     * Does nothing and sends no message to the handler.
     */
    @Override
    public void startPullChangeLog(XmlManager.NewVersionInfoXML.CotaComponent componentXML, Handler handler,
            boolean showErrorMsg) {
        return;
    }

    /**
     * Always returns null for any state.
     */
    @Override
    public Cursor getCursorInfoByState(Context mContext, int state) {
        return null;
    }

    /**
     * Always returns null; components come from getComponentsDataFromDb instead.
     */
    @Override
    public List<XmlManager.NewVersionInfoXML.CotaComponent> getComponentsFromXml(Context mContext) {
        return null;
    }
}
