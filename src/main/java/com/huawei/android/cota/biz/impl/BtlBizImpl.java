/*
 * Implements CotaBiz for one component kind by keeping two content-provider tables in step: a
 * component table (BtlColumns), whose rows carry a numeric state, and the download table
 * (DownloadColumns), where this kind's rows carry download_type 4. Components are built from
 * version info and file lists cached in CotaDownloadProvision and inserted with state 0. They are
 * then passed to startDownload, which clears earlier type-4 files and rows, sets state 1 and
 * queues a download. Change logs pulled through UpdateProcessor come back as a ChangeLogXML, are
 * reduced to one Language, written to a private XML file and later parsed back by getChangeLog and
 * getCharacter.
 */
package com.huawei.android.cota.biz.impl;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Xml;

import com.huawei.android.cota.biz.facade.CotaBiz;
import com.huawei.android.cota.biz.impl.reveiver.CotaReceiver;
import com.huawei.android.cota.protocol.CotaDownloadProvision;
import com.huawei.android.cota.protocol.UpdateProcessor;
import com.huawei.android.cota.protocol.XmlManager;
import com.huawei.android.cota.protocol.XmlManager.ChangeLogXML;
import com.huawei.android.cota.protocol.XmlManager.ChangeLogXML.CharacterModule;
import com.huawei.android.cota.protocol.XmlManager.ChangeLogXML.FeatureModule;
import com.huawei.android.cota.protocol.XmlManager.ChangeLogXML.Language;
import com.huawei.android.cota.protocol.XmlManager.FileListXML;
import com.huawei.android.cota.protocol.XmlManager.NewVersionInfoXML;
import com.huawei.android.cota.provider.CotaDownloads;
import com.huawei.android.cota.util.CotaConfig;
import com.huawei.android.cota.util.CotaUtils;
import com.huawei.android.torbenex.util.Log;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.util.TorbeNexConfig;
import com.huawei.android.torbenex.util.TorbeNexUtility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Holds no fields, so every method works only through the Context's ContentResolver, the app's
 * private files and the static getters it calls; any instance behaves like any other.
 */
public class BtlBizImpl implements CotaBiz {
    /**
     * Reports whether the component table holds any row at all, whatever its state; a null cursor
     * or a failing count both yield false.
     */
    @Override
    public boolean isExists(Context mContext) {
        boolean flag = false;
        Cursor mCursor =
            mContext
                .getContentResolver()
                .query(CotaDownloads.BtlColumns.CONTENT_URI, null, null, null, null);
        if (mCursor != null) {
            try {
                if (mCursor.getCount() > 0) {
                    flag = true;
                    Log.i("OUC_COTA", " btlBizImpl isBtlExists, return true;");
                } else {
                    Log.d("OUC_COTA", " btlBizImpl isBtlExists, return false;");
                }
            } catch (Exception e) {
                Log.e("OUC_COTA", "" + e.getMessage());
                Log.d("OUC_COTA", " btlBizImpl isBtlExists, return false;");
            } finally {
                if (mCursor != null) {
                    mCursor.close();
                }
            }
        } else {
            Log.d("OUC_COTA", " btlBizImpl isBtlExists, return false;");
        }
        return flag;
    }

    /**
     * Writes the given state into every row of the component table, since no selection is passed.
     * Provider failures are logged and swallowed, so callers get no signal that the update failed.
     */
    @Override
    public void updateState(Context mContext, int state) {
        Log.d("OUC_COTA", " btlBizImpl updateBtlState, state is: " + state);
        ContentValues mValues = new ContentValues();
        mValues.put("state", state);
        try {
            mContext
                .getContentResolver()
                .update(CotaDownloads.BtlColumns.CONTENT_URI, mValues, null, null);
        } catch (Exception e) {
            Log.e("OUC_COTA", "" + e.getMessage());
        }
    }

    /**
     * Returns an open cursor over download rows queued with CotaReceiver as notification class and
     * download_type 4, the same two values downloadFromServer passes to startDownloadByUri; the
     * caller owns the cursor and must close it, as deleteDownloadInfoFromDB does.
     */
    @Override
    public Cursor getDownloadInfo(Context mContext) {
        // The class name and the type 4 are inlined as quoted literals, giving
        // notificationclass=='<CotaReceiver class name>' AND download_type== '4' rather than bound
        // arguments.
        String selection = "notificationclass"
                        + "=='"
                        + CotaReceiver.class.getName()
                        + "' AND "
                        + "download_type"
                        + "== '" + 4 + "'";
        Cursor mDowmloadCursor =
            mContext
                .getContentResolver()
                .query(CotaDownloads.DownloadColumns.CONTENT_URI, null, selection, null, null);
        return mDowmloadCursor;
    }

    /**
     * Loads the first component row whose state is anything but 0, the value saveComponentsToDB
     * writes on insert, so only a component that has moved past that fresh state is returned; null
     * when no such row exists or the query yields no cursor.
     */
    @Override
    public NewVersionInfoXML.CotaComponent getComponentNotInitState(Context mContext) {
        NewVersionInfoXML.CotaComponent mBtlconponent = null;
        Cursor mBtlCursor = null;
        String btlSelection = "state!='0'";
        mBtlCursor =
            mContext
                .getContentResolver()
                .query(CotaDownloads.BtlColumns.CONTENT_URI, null, btlSelection, null, null);
        if (mBtlCursor != null) {
            try {
                if (mBtlCursor.moveToFirst()) {
                    mBtlconponent = new NewVersionInfoXML.CotaComponent();
                    mBtlconponent.STOREPATH = mBtlCursor
                            .getString(mBtlCursor.getColumnIndexOrThrow("storePath"));
                    mBtlconponent.VERSION_ID = mBtlCursor
                            .getString(mBtlCursor.getColumnIndexOrThrow("version_id"));
                    // The state column is read as text and parsed, so a non-numeric value throws
                    // NumberFormatException, which the catch below logs.
                    mBtlconponent.STATE = Integer.parseInt(mBtlCursor
                            .getString(mBtlCursor.getColumnIndexOrThrow("state")));
                    mBtlconponent.NAME =
                        mBtlCursor.getString(mBtlCursor.getColumnIndexOrThrow("name"));
                    mBtlconponent.DOWNLOADURL =
                        mBtlCursor.getString(mBtlCursor
                            .getColumnIndexOrThrow("download_url"));
                    mBtlconponent.URL =
                        mBtlCursor.getString(mBtlCursor
                            .getColumnIndexOrThrow("url"));
                    mBtlconponent.ID = mBtlCursor
                        .getInt(mBtlCursor.getColumnIndexOrThrow("_id"));
                }

            } catch (Exception e) {
                Log.e("OUC_COTA", "" + e.getMessage());
            }
        }
        // Closing after the try covers both the success path and the logged-failure path;
        // closeCursor tolerates a null cursor.
        closeCursor(mBtlCursor);
        return mBtlconponent;
    }

    /**
     * Null-tolerant close shared by the query methods so each can close unconditionally.
     */
    private void closeCursor(Cursor mCursor) {
        if (mCursor != null) {
            mCursor.close();
        }
    }

    /**
     * The order matters: deleteDownloadFile finds old files through the _data column of type-4
     * download rows, so it must run before deleteDownloaded removes those rows, or the files could
     * no longer be located; only then is the new download queued.
     */
    @Override
    public void startDownload(NewVersionInfoXML.CotaComponent mConponent, Context mContext) {
        deleteDownloadFile(mContext);
        deleteDownloaded(mContext);
        downloadFromServer(mConponent, mContext);
    }

    /**
     * Records a report entry for the version, marks the component row addressed by mConponent.ID
     * as state 1, then hands the URL to CotaDownloads with notification class CotaReceiver,
     * download type 4 and the component ID, the values getDownloadInfo and deleteDownloaded later
     * select on.
     */
    private void downloadFromServer(NewVersionInfoXML.CotaComponent mConponent, Context mContext) {

        // The report record is inserted before any state change, so it is written even if the
        // update or the download start below fails.
        CotaUtils.insertReportRecord(1,
            CotaConfig.getDefault().getReportServerSeCotaUri(), mConponent.VERSION_ID,
            "", "");

        // Update database status is downloading
        ContentValues mVales = new ContentValues();
        mVales.put("state", 1);
        // The row is addressed by appending mConponent.ID to the table URI, so only this component
        // changes, unlike updateState, which touches every row. A failed update is only logged and
        // the download is still started.
        try {
            mContext
                .getContentResolver()
                .update(
                    ContentUris
                        .withAppendedId(CotaDownloads.BtlColumns.CONTENT_URI, mConponent.ID),
                    mVales,
                    null,
                    null);
        } catch (Exception e) {
            Log.e("OUC_COTA", "" + e.getMessage());
        }

        // Start download service
        CotaDownloads.startDownloadByUri(
            mContext,
            mConponent.DOWNLOADURL,
            null,
            true,
            0,
            false,
            true,
            mConponent.NAME,
            mContext.getPackageName(),
            CotaReceiver.class.getName(),
            null,
            null,
            mConponent.VERSION_ID,
            4,
            mConponent.ID);
    }

    /**
     * Removes every download-table row with download_type 4, whatever its notification class;
     * files on disk are left in place, which is why startDownload calls deleteDownloadFile first.
     */
    @Override
    public void deleteDownloaded(Context mContext) {
        Log.d("OUC_COTA", " btlBizImpl deleteBtlDownloaded ");
        String downloaded_id_selection = "download_type =='4'";
        try {
            mContext
                .getContentResolver()
                    .delete(CotaDownloads.DownloadColumns.CONTENT_URI, downloaded_id_selection, null);
        } catch (Exception e) {
            Log.e("OUC_COTA", "" + e.getMessage());
        }
    }

    /**
     * Clears the whole component table, since no selection is passed; errors are logged and
     * swallowed.
     */
    @Override
    public void deleteComponentDataFromDb(Context mContext) {
        Log.d("OUC_COTA", " btlBizImpl deleteBtl ");
        try {
            mContext.getContentResolver().delete(CotaDownloads.BtlColumns.CONTENT_URI, null, null);
        } catch (Exception e) {
            Log.e("OUC_COTA", "" + e.getMessage());
        }
    }

    /**
     * Walks every type-4 download row and deletes the file named in its _data column when that
     * path is set and the file exists; the rows themselves stay, so a later deleteDownloaded can
     * remove them.
     */
    @Override
    public void deleteDownloadFile(Context mContext) {
        Log.d("OUC_COTA", " btlBizImpl deleteBtlFile ");
        String downloaded_id_selection = "download_type =='4'";
        String filePath = null;
        File file = null;
        Cursor mCursor = mContext.getContentResolver().query(CotaDownloads.DownloadColumns.CONTENT_URI,
                        null, downloaded_id_selection, null, null);
        try {
            // The loop starts with moveToFirst and stops at isAfterLast, so an empty cursor runs
            // zero iterations. A failed delete only logs isSuc=false and the loop goes on with the
            // next row.
            for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor.moveToNext()) {
                filePath =
                    mCursor.getString(mCursor.getColumnIndexOrThrow("_data"));
                Log.i("OUC_COTA", "deleteBtlFile!!! filePath=" + filePath);
                if (filePath != null) {
                    file = new File(filePath);
                    if (file != null && file.exists()) {
                        boolean isSuc = file.delete();
                        Log.i("OUC_COTA", "deleteBtlFile is completed!! isSuc=" + isSuc);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("OUC_COTA", "" + e.getMessage());
        } finally {
            closeCursor(mCursor);
        }
    }

    /**
     * Reads no database: it builds components from the version info and file list cached in
     * CotaDownloadProvision, choosing the auto-download pair when isAutoDownload is true. It
     * returns a list in every case, empty when any input is missing, which saveComponentsToDB can
     * take directly.
     */
    @Override
    public List<NewVersionInfoXML.CotaComponent> getComponentsDataFromDb(Context context,
            boolean isAutoDownload) {
        List<NewVersionInfoXML.CotaComponent> btlViewData = new ArrayList<>(0);
        NewVersionInfoXML mNewVersionInfo = null;
        List<FileListXML> mFileList = null;

        // The same isAutoDownload choice is repeated for the file list below, so version info and
        // file list come from the same set.
        if (isAutoDownload) {
            mNewVersionInfo = CotaDownloadProvision.getmAutoBtlNewVersionInfo();
        } else {
            mNewVersionInfo = CotaDownloadProvision.getmBtlNewVersionInfo();
        }

        // Each early return below hands back the still-empty list, never null, so callers can
        // iterate without a null check.
        if (mNewVersionInfo == null) {
            Log.i("OUC_COTA",
                    "getBtlViewData()---ERROR !!!  newVersionInfo is null !!!");
            return btlViewData;
        }
        if (mNewVersionInfo.COMPONENTS == null) {
            Log.i("OUC_COTA",
                    "getBtlViewData()---ERROR !!!  newVersionInfo.COMPONENTS is null !!!");
            return btlViewData;
        }

        if (isAutoDownload) {
            mFileList = CotaDownloadProvision.getmAutoBtlFileList();
        } else {
            mFileList = CotaDownloadProvision.getmBtlFileList();
        }

        if (mFileList == null) {
            Log.i("OUC_COTA", "getBtlViewData()---ERROR !!!  fileList is null !!!");
            return btlViewData;
        }
        if (mFileList.isEmpty()) {
            Log.i("OUC_COTA",
                     "getBtlViewData()---ERROR !!!  fileList.isEmpty() !!!");
            return btlViewData;
        }
        Log.d("OUC_COTA", "getBtlViewData()--Filter newVersionInfoSize: "
                + mNewVersionInfo.COMPONENTS.size());
        Log.d("OUC_COTA", "getBtlViewData()--Filter fileListSize: " + mFileList.size());
        // Components and file lists are paired by position: the component at index i takes its
        // file details from mFileList.get(i). Both lists must therefore be in the same order, and
        // the file list must be at least as long as COMPONENTS.
        for (int conponentPos = 0; conponentPos < mNewVersionInfo.COMPONENTS.size(); conponentPos++) {
            NewVersionInfoXML.CotaComponent mConponent = mNewVersionInfo.COMPONENTS.get(conponentPos);
            NewVersionInfoXML.CotaComponent vonponent =
                new NewVersionInfoXML.CotaComponent();
            vonponent.NAME = mConponent.NAME;
            vonponent.DESCRIPTION = mConponent.DESCRIPTION;
            // CREATETIME is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss and then converted by
            // CotaUtils from UTC to a local date string before it is stored on the copy.
            vonponent.CREATETIME =
                CotaUtils.convertUTCToLocalDate(context,
                    CotaUtils.convertStringToDate(context, mConponent.CREATETIME,
                        "yyyy-MM-dd'T'HH:mm:ss"));
            Log.i("OUC_COTA", "getBtlViewData()--Filter newVersionInfoName: "
                    + mConponent.NAME);
            vonponent.VERSION = mConponent.VERSION;
            vonponent.VERSION_ID = mConponent.VERSION_ID;

            String fileName = null;
            int fileSize = 0;
            String versionName = null;
            String versionCode = null;
            String packageName = null;
            String operation = null;
            String md5OrSign = null;
            String dPath = null;
            String sPath = null;
            FileListXML mFileListObj = mFileList.get(conponentPos);
            // A null file-list entry skips the component entirely, so the output can be shorter
            // than COMPONENTS.
            if (mFileListObj == null) {
                continue;
            }
            List<FileListXML.File> mFILES = mFileListObj.FILES;
            // Components whose file list has null or empty FILES are also left out of the result.
            if ((mFILES != null) && (!mFILES.isEmpty())) {
                // Only files whose SPATH ends in .zip, .apk or .app are considered, and each match
                // overwrites the previous one, so the last matching file in list order supplies
                // all nine values. With no match, fileSize stays 0 and the other eight stay null.
                for (int fileSortPos = 0; fileSortPos < mFILES.size(); fileSortPos++) {
                    FileListXML.File mFli = mFILES.get(fileSortPos);
                    if (mFli.SPATH.endsWith(".zip")
                        || mFli.SPATH.endsWith(".apk")
                        || mFli.SPATH.endsWith(".app")) {
                        fileSize = (int) mFli.SIZE;
                        fileName = mFli.SPATH;
                        versionName = mFli.VERSION_NAME;
                        versionCode = mFli.VERSION_CODE;
                        packageName = mFli.PACKAGENAME;
                        operation = mFli.OPERATATION;
                        md5OrSign = mFli.MD5;
                        dPath = mFli.DPATH;
                        sPath = mFli.SPATH;
                    }
                }
                Log.i("OUC_COTA", "getBtlViewData()--Filter fileSize: " + mFILES.size()
                    + " fileName:" + packageName);
                vonponent.BYTESIZE = fileSize;
                // FILESIZE is the human-readable form of BYTESIZE, produced by Android's Formatter
                // for the context's locale.
                vonponent.FILESIZE = Formatter.formatFileSize(context, fileSize);
                vonponent.FILENAME = fileName;
                vonponent.VERSION_CODE = versionCode;
                vonponent.VERSION_NAME = versionName;
                vonponent.PACKAGENAME = packageName;
                vonponent.OPERATION = operation;
                vonponent.MD5 = md5OrSign;
                vonponent.SPATH = sPath;
                vonponent.DPATH = dPath;
                vonponent.URL = mConponent.URL;
                // The download URL is the component URL, then "full/", then the chosen SPATH, with
                // no separator added: URL "a/b/" and file "x.zip" give "a/b/full/x.zip", so URL
                // has to end with a slash for the path to join.
                vonponent.DOWNLOADURL = vonponent.URL + "full/" + fileName;

                btlViewData.add(vonponent);
            }
        }
        return btlViewData;
    }

    /**
     * Inserts one component-table row per entry with state 0, the value getComponentNotInitState
     * excludes, so fresh rows count as not yet started. Existing rows are not removed first. The
     * list must not be null. The whole loop shares one try, so an exception stops the remaining
     * inserts while earlier rows stay.
     */
    @Override
    public void saveComponentsToDB(List<NewVersionInfoXML.CotaComponent> btlViewData, Context context) {
        Log.d("OUC_COTA", " btlBizImpl saveBtlComponentsToDB ");
        ContentResolver mResolver = context.getContentResolver();
        if (!btlViewData.isEmpty()) {
            try {
                for (int vPos = 0; vPos < btlViewData.size(); vPos++) {
                    NewVersionInfoXML.CotaComponent mConponent = btlViewData.get(vPos);
                    ContentValues mValues = new ContentValues();
                    mValues.put("name", mConponent.NAME);
                    mValues.put("version", mConponent.VERSION);
                    mValues.put("version_id", mConponent.VERSION_ID);
                    mValues.put("description", mConponent.DESCRIPTION);
                    mValues.put("createTime", mConponent.CREATETIME);
                    mValues.put("size", mConponent.FILESIZE);
                    // BYTESIZE is boxed as a Long for the byte_size column, while FILESIZE goes to
                    // size as the formatted string.
                    mValues.put("byte_size", Long.valueOf(mConponent.BYTESIZE));
                    mValues.put("spath", mConponent.SPATH);
                    mValues.put("dpath", mConponent.DPATH);
                    mValues.put("operation", mConponent.OPERATION);
                    mValues.put("md5", mConponent.MD5);
                    mValues.put("state", 0);
                    mValues.put("download_url", mConponent.DOWNLOADURL);
                    mValues.put("url", mConponent.URL);
                    mResolver.insert(CotaDownloads.BtlColumns.CONTENT_URI, mValues);
                }
            } catch (Exception e) {
                Log.e("OUC_COTA", "" + e.getMessage());
            }
        }
    }

    /**
     * Reads the first component-table row, of any state, into a new component; returns null when
     * the table is empty or the query returns no cursor. Unlike getComponentNotInitState, it reads
     * state directly as an int and also copies version, description, createTime, operation, md5
     * and both size columns.
     */
    @Override
    public NewVersionInfoXML.CotaComponent getComponentFromDB(Context context) {
        NewVersionInfoXML.CotaComponent mConp = null;
        Cursor mCursor = null;
        // The outer try exists only for the finally that closes the cursor; the inner catch logs
        // column errors and the component built so far is still returned.
        try {
            mCursor =
                context
                    .getContentResolver()
                    .query(CotaDownloads.BtlColumns.CONTENT_URI, null, null, null, null);
            if (mCursor != null) {
                try {
                    if (mCursor.getCount() > 0) {
                        mCursor.moveToFirst();
                        mConp = new NewVersionInfoXML.CotaComponent();
                        mConp.NAME = mCursor
                                .getString(mCursor.getColumnIndexOrThrow("name"));
                        mConp.VERSION = mCursor
                                .getString(mCursor.getColumnIndexOrThrow("version"));
                        mConp.VERSION_ID = mCursor
                                .getString(mCursor.getColumnIndexOrThrow("version_id"));
                        mConp.DESCRIPTION = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("description"));
                        mConp.CREATETIME = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("createTime"));
                        mConp.OPERATION = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("operation"));
                        mConp.MD5 = mCursor
                            .getString(mCursor.getColumnIndexOrThrow("md5"));
                        mConp.BYTESIZE =
                            mCursor.getInt(mCursor
                                .getColumnIndexOrThrow("byte_size"));
                        mConp.FILESIZE =
                            mCursor.getString(mCursor
                                .getColumnIndexOrThrow("size"));
                        mConp.DOWNLOADURL =
                            mCursor.getString(mCursor
                                .getColumnIndexOrThrow("download_url"));
                        mConp.URL =
                            mCursor.getString(mCursor
                                .getColumnIndexOrThrow("url"));
                        mConp.STATE = mCursor
                            .getInt(mCursor.getColumnIndexOrThrow("state"));
                        mConp.ID = mCursor
                                .getInt(mCursor.getColumnIndexOrThrow("_id"));
                        mConp.STOREPATH = mCursor
                                .getString(mCursor.getColumnIndex("storePath"));
                    }
                } catch (Exception e) {
                    Log.e("OUC_COTA", "" + e.getMessage());
                }
            }
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }

        return mConp;
    }

    /**
     * Parses a cached change-log file written by writeFeatureToXML back into FeatureModule
     * objects. Each features element becomes one module whose MODULE is its module attribute and
     * whose FEATURE list holds a single string: the text of all its feature children joined with
     * no separator. Returns null when the parser can't be created or, with isReadSPLanguage set,
     * when the file's language differs from the device's.
     */
    @Override
    public List<FeatureModule> getChangeLog(String fileName, Context context, boolean isReadSPLanguage) {
        Log.d("OUC_COTA",
                " btlBizImpl getBtlChangeLog from xml in the cache, featureXML is: "
                        + fileName);

        ChangeLogXML tempChangeLog = new ChangeLogXML();
        Language languageObj = new Language();
        InputStream inputStream = null;
        try {
            // openFileInput reads from the app's private files directory; a missing file throws
            // FileNotFoundException, caught below, and the method then returns the FEATURESMODULE
            // of the untouched Language.
            inputStream = context.openFileInput(fileName);

            XmlPullParser pullParser = XmlPullParserFactory.newInstance().newPullParser();
            if (pullParser == null) {
                Log.i("OUC_COTA", "pullParser is null");
                return null;
            }

            pullParser.setInput(inputStream, "UTF-8");
            int event = pullParser.getEventType();
            List<String> currentFeature = null;
            FeatureModule currentFeatureNode = null;
            String features = "";
            // Pull loop: tagName is read before the switch, and next() at the bottom advances one
            // event per pass until END_DOCUMENT.
            while (event != XmlPullParser.END_DOCUMENT) {
                String tagName = pullParser.getName();
                switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    break;

                case XmlPullParser.START_TAG:
                    if ("language"
                            .equalsIgnoreCase(tagName)) {
                        Log.i("OUC_COTA", "getBtlChangeLog -->language node");
                        // The device language is resolved in three steps: if the region saved in
                        // TorbeNexConfig equals the current region, the saved default language is
                        // used; otherwise the region is looked up with
                        // XmlManager.getLanguageFromXML, and if that yields nothing, the system
                        // language is used.
                        if (isReadSPLanguage) {
                            TorbeNexConfig mTorbeNexConfig = TorbeNexApplication.getTorbeNexConfig();
                            String lastLanguageRegion = mTorbeNexConfig.getLastLocalLanguage();
                            String currentLanguageRegion = TorbeNexUtility.getLanguageRegion();
                            String languageValue = null;
                            if (!TextUtils.isEmpty(lastLanguageRegion)
                                    && lastLanguageRegion.equalsIgnoreCase(currentLanguageRegion)) {
                                languageValue = mTorbeNexConfig.getLastDefaultLanguage();
                            } else {
                                String xmlLanguageValue = XmlManager.getLanguageFromXML(currentLanguageRegion);
                                Log.d("OUC_COTA", "getChangeLog current system "
                                        + " xmlLanguageValue=" + xmlLanguageValue);
                                if (TextUtils.isEmpty(xmlLanguageValue)) {
                                    languageValue = TorbeNexUtility.getLanguage();
                                    Log.d("OUC_COTA",
                                            "getChangeLog, language is null from reading xml, use system language = "
                                                    + currentLanguageRegion);
                                } else {
                                    languageValue = xmlLanguageValue;
                                    Log.d("OUC_COTA", "getChangeLog, "
                                            + " language = " + xmlLanguageValue);
                                }
                            }

                            // A language element without a name attribute takes the device
                            // language as its own before the comparison below.
                            String currentLanguage = pullParser.getAttributeValue(null,
                                    "name");
                            if (currentLanguage == null
                                    && TextUtils.isEmpty(currentLanguage)) {
                                currentLanguage = languageValue;
                            }
                            Log.i("OUC_COTA", "languageValue=" + currentLanguage
                                    + " deviceLanguage=" + languageValue);
                            // A name that differs from the device language, ignoring case, makes
                            // the method return null instead of a partial module list.
                            if (!currentLanguage.equalsIgnoreCase(languageValue)) {
                                Log.i("OUC_COTA", "the device's language changed");
                                return null;
                            }
                        }
                        // tempChangeLog is never null here, so every language start tag replaces
                        // FEATURESMODULE with a new list; a file with several language elements
                        // keeps only the modules of the last one.
                        if (tempChangeLog != null) {
                            languageObj.FEATURESMODULE = new ArrayList<>();
                        }
                    } else if ("features"
                            .equalsIgnoreCase(tagName)) {
                        // Entering a features element resets both the collected text and the list,
                        // so text from one features block never carries into the next.
                        currentFeature = new ArrayList<>();
                        features = "";
                        Log.i("OUC_COTA", "getBtlChangeLog -->features node");
                        if (tempChangeLog != null) {
                            currentFeatureNode = new FeatureModule();
                        }

                        // The module attribute is used only when it is the first attribute;
                        // otherwise MODULE is set to the empty string even if module appears later
                        // in the tag.
                        if (pullParser.getAttributeCount() > 0
                                && "module".equalsIgnoreCase(pullParser
                            .getAttributeName(0))) {
                            if (languageObj != null) {
                                currentFeatureNode.MODULE =
                                    pullParser.getAttributeValue(null, "module");
                            }
                        } else {
                            currentFeatureNode.MODULE = "";
                        }
                    } else if ("feature"
                            .equalsIgnoreCase(tagName)) {
                        if (languageObj != null) {
                            // nextText returns the element's text and leaves the parser on the
                            // matching END_TAG, so the next() at the loop bottom moves past it.
                            // Texts accumulate: children "A" and "B" give "AB".
                            features = features + pullParser.nextText();
                        }
                    }
                    break;

                case XmlPullParser.END_TAG:
                    if ("features"
                            .equalsIgnoreCase(tagName)) {
                        if (languageObj != null) {
                            // The module is appended at the closing tag, and its FEATURE list gets
                            // the one accumulated string at the same time, so modules appear in
                            // file order.
                            languageObj.FEATURESMODULE.add(currentFeatureNode);
                            if (currentFeature != null) {
                                currentFeature.add(features);
                                if (currentFeatureNode != null) {
                                    currentFeatureNode.FEATURE = currentFeature;
                                }
                            }
                        }
                    } else if ("language"
                            .equalsIgnoreCase(tagName)) {
                        Log.i("OUC_COTA", "get btl changelog end : featureList="
                                + currentFeature);
                    }
                    break;

                default:
                    break;
                }
                event = pullParser.next();
            }
        } catch (Exception e) {
            // Any parse or I/O failure is only logged; the modules gathered up to that point are
            // still returned.
            Log.e("OUC_COTA", "" + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
        return languageObj.FEATURESMODULE;
    }

    /**
     * Mirrors getChangeLog for characters and character elements, with the same language check and
     * the same null returns. Modules go to CHARACTERMODULE as CharacterModule objects, each
     * holding one string made by joining its character texts.
     */
    @Override
    public List<ChangeLogXML.CharacterModule> getCharacter(String fileName, Context context, boolean isReadSPLanguage) {
        Log.d("OUC_COTA",
                "btlBizImpl getBtlCharacter from xml in the cache, featureXML is "
                        + fileName);
        ChangeLogXML tempChangeLog = new ChangeLogXML();
        Language languageObj = new Language();
        InputStream inputStream = null;
        try {
            inputStream = context.openFileInput(fileName);
            XmlPullParser pullParser = XmlPullParserFactory.newInstance().newPullParser();
            if (pullParser == null) {
                Log.i("OUC_COTA", "pullParser is null");
                return null;
            }
            pullParser.setInput(inputStream, "UTF-8");
            int event = pullParser.getEventType();
            List<String> currentCharacter = null;
            CharacterModule currentCharacterModule = null;
            String character = "";
            while (event != XmlPullParser.END_DOCUMENT) {
                String tagName = pullParser.getName();
                switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    break;

                case XmlPullParser.START_TAG:
                    if ("language"
                            .equalsIgnoreCase(tagName)) {
                        Log.i("OUC_COTA", "getFirwareCharacter -->language node");
                        // Same three-step device language resolution as getChangeLog: the saved
                        // default when the saved region matches, else the language mapped from the
                        // region, else the system language.
                        if (isReadSPLanguage) {
                            TorbeNexConfig mTorbeNexConfig = TorbeNexApplication.getTorbeNexConfig();
                            String lastLanguageRegion = mTorbeNexConfig.getLastLocalLanguage();
                            String currentLanguageRegion = TorbeNexUtility.getLanguageRegion();
                            String languageValue = null;
                            if (!TextUtils.isEmpty(lastLanguageRegion)
                                    && lastLanguageRegion.equalsIgnoreCase(currentLanguageRegion)) {
                                languageValue = mTorbeNexConfig.getLastDefaultLanguage();
                            } else {
                                String xmlLanguageValue = XmlManager.getLanguageFromXML(currentLanguageRegion);
                                Log.d("OUC_COTA", "btl getCharacter "
                                        + "current system " + " xmlLanguageValue=" + xmlLanguageValue);
                                if (TextUtils.isEmpty(xmlLanguageValue)) {
                                    languageValue = TorbeNexUtility.getLanguage();
                                    Log.d("OUC_COTA",
                                            "btl getCharacter, language is null from reading "
                                            + "xml, use system language = "
                                            + currentLanguageRegion);
                                } else {
                                    languageValue = xmlLanguageValue;
                                    Log.d("OUC_COTA",
                                            "btl getCharacter, " + " language = " + xmlLanguageValue);
                                }
                            }

                            String currentLanguage = pullParser.getAttributeValue(null,
                                    "name");
                            if (currentLanguage == null
                                    && TextUtils.isEmpty(currentLanguage)) {
                                currentLanguage = languageValue;
                            }
                            Log.i("OUC_COTA", "languageValue=" + currentLanguage
                                    + " deviceLanguage=" + languageValue);
                            // On a mismatch the method returns null rather than the characters of
                            // another language.
                            if (!currentLanguage.equalsIgnoreCase(languageValue)) {
                                Log.i("OUC_COTA", "the device's language changed");
                                return null;
                            }
                        }
                        // Each language start tag starts a fresh CHARACTERMODULE list, so only the
                        // last language element's modules survive.
                        if (tempChangeLog != null) {
                            languageObj.CHARACTERMODULE = new ArrayList<>();
                        }
                    } else if ("characters"
                            .equalsIgnoreCase(tagName)) {
                        currentCharacter = new ArrayList<>();
                        character = "";
                        Log.i("OUC_COTA", "getBtlCharacter -->characters node");
                        if (tempChangeLog != null) {
                            currentCharacterModule = new CharacterModule();
                        }

                        // As in getChangeLog, module is read only when it is the first attribute;
                        // any other layout yields an empty MODULE.
                        if (pullParser.getAttributeCount() > 0
                                && "module".equalsIgnoreCase(pullParser
                            .getAttributeName(0))) {
                            if (languageObj != null) {
                                currentCharacterModule.MODULE =
                                    pullParser.getAttributeValue(null, "module");
                            }
                        } else {
                            currentCharacterModule.MODULE = "";
                        }
                    } else if ("character"
                            .equalsIgnoreCase(tagName)) {
                        if (languageObj != null) {
                            // Character texts inside one characters block are concatenated without
                            // a separator into a single entry.
                            character = character + pullParser.nextText();
                        }
                    }
                    break;

                case XmlPullParser.END_TAG:
                    if ("characters"
                            .equalsIgnoreCase(tagName)) {
                        if (languageObj != null) {
                            // Added on the closing characters tag, which keeps CHARACTERMODULE in
                            // file order.
                            languageObj.CHARACTERMODULE.add(currentCharacterModule);
                            if (currentCharacter != null) {
                                currentCharacter.add(character);
                                if (currentCharacterModule != null) {
                                    currentCharacterModule.CHARACTER = currentCharacter;
                                }
                            }
                        }
                    } else if ("language"
                            .equalsIgnoreCase(tagName)) {
                        Log.i("OUC_COTA", "get btl changelog end : characterList="
                                + currentCharacter);
                    }
                    break;

                default:
                    break;
                }
                event = pullParser.next();
            }
        } catch (Exception e) {
            Log.e("OUC_COTA", "" + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e("OUC_COTA", "" + e.getMessage());
                }
            }
        }
        return languageObj.CHARACTERMODULE;
    }

    /**
     * Forwards the component, handler and reporting flag unchanged to
     * UpdateProcessor.startPullChangeLog; this class does no work of its own here.
     */
    @Override
    public void startPullChangeLog(NewVersionInfoXML.CotaComponent mWaitForUpdateBtlModel,
            Handler mHandler, boolean ifReportPullChangelogSucTimes) {
        Log.d("OUC_COTA", "btllBizImpl startBtlPullChangeLog");
        UpdateProcessor.startPullChangeLog(mWaitForUpdateBtlModel, mHandler, ifReportPullChangelogSucTimes);
    }

    /**
     * Sets the state of the single component row whose _id equals downloadId. The id is therefore
     * a component-table id, the one downloadFromServer passes as the last argument of
     * startDownloadByUri, not a download-table id. -1 skips the update; id 7 and state 2 give the
     * selection _id=='7'.
     */
    @Override
    public void updateStateByDownloadID(int downloadId, int state, Context mContext) {
        Log.d("OUC_COTA",
                "btllBizImpl changeBtlState, id is " + downloadId + " state is " + state);
        if (downloadId != -1) {
            ContentValues mValues = new ContentValues();
            mValues.put("state", state);
            ContentResolver mResolver = mContext.getContentResolver();
            String updateSelection = "_id" + "=='"
                    + downloadId + "'";
            try {
                mResolver.update(CotaDownloads.BtlColumns.CONTENT_URI, mValues, updateSelection,
                        null);
            } catch (Exception e) {
                   Log.e("OUC_COTA", "" + e.getMessage());
            }
        }
    }

    /**
     * Returns an open cursor over component rows in the given state; state 1, for example, yields
     * the selection state=='1'. The caller must close the cursor.
     */
    @Override
    public Cursor getCursorInfoByState(Context mContext, int state) {
        String btlSelection = "state" + "=='" + state + "'";
        Cursor mVerifyCursor = mContext.getContentResolver().query(
                CotaDownloads.BtlColumns.CONTENT_URI, null, btlSelection, null, null);
        return mVerifyCursor;

    }

    /**
     * Parses BTL.xml from the app's private files through XmlManager.buildAutoNewVersionInfoXML;
     * returns null when the file is missing or parsing throws, so callers must handle null.
     */
    @Override
    public List<NewVersionInfoXML.CotaComponent> getComponentsFromXml(Context context) {
        List<NewVersionInfoXML.CotaComponent> mDataList = null;
        InputStream inputStream = null;
        try {

            inputStream = context.openFileInput("BTL.xml");
            mDataList = XmlManager.buildAutoNewVersionInfoXML(inputStream);
        } catch (FileNotFoundException e) {
            Log.e("OUC_COTA", "" + e.getMessage());
        } catch (Exception e) {
            Log.e("OUC_COTA", "" + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e("OUC_COTA", "" + e.getMessage());
                }
            }
        }
        return mDataList;
    }

    /**
     * Finds the first download row matched by getDownloadInfo, deletes it by id and returns that
     * id. Only one row is removed even when several match. Returns 0 when there is no row, the
     * cursor is null or anything throws.
     */
    @Override
    public long deleteDownloadInfoFromDB(Context mContext) {
        Log.d("OUC_COTA", "btlBizImpl deleteBtlDownloadInfoFromDB");
        long downloadId = 0;
        Cursor mCursor = getDownloadInfo(mContext);
        if (mCursor != null) {
            try {
                if (mCursor.getCount() > 0) {
                    if (mCursor.moveToFirst()) {
                        downloadId =
                            mCursor.getLong(mCursor
                                    .getColumnIndex("_id"));
                        mContext
                            .getContentResolver()
                            .delete(
                                ContentUris
                                    .withAppendedId(
                                        CotaDownloads.DownloadColumns.CONTENT_URI,
                                        downloadId), null, null);
                    }
                }
            } catch (Exception e) {
                Log.e("OUC_COTA", "" + e.getMessage());
                downloadId = 0;
            } finally {
                if (mCursor != null) {
                    mCursor.close();
                }
            }
        }
        return downloadId;
    }

    /**
     * Serializes a Language into the layout getChangeLog and getCharacter read back. That layout
     * is a language element with a name attribute, then one features element per FeatureModule
     * with one feature child per string, then one characters element per CharacterModule. The
     * document is built fully in memory first, so openFileOutput in MODE_PRIVATE, which replaces
     * the file, runs only after serialization has succeeded.
     */
    @Override
    public void writeFeatureToXML(Context context, Language featureBean,
            String fileName) {
        Log.d("OUC_COTA", "btlBizImpl writeBtlFeatureToXML, filename is:" + fileName);
        if (featureBean == null) {
            Log.i("OUC_COTA", "language_changeLog is null");
            return;
        }

        ByteArrayOutputStream byteArrayOutputStream = null;
        FileOutputStream mFileOutputStream = null;

        XmlSerializer depart = Xml.newSerializer();
        Log.d("OUC_COTA", "save the feature to cache, start");
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            depart.setOutput(byteArrayOutputStream, "UTF-8");
            depart.startDocument("UTF-8", true);

            depart.startTag("", "language");
            // NAME is concatenated onto an empty string, so a null NAME is written as the text
            // null rather than being passed to the serializer as null.
            depart.attribute("", "name", "" + featureBean.NAME);
            // Without feature modules nothing is written to the file
            if (featureBean.FEATURESMODULE == null) {
                return;
            }
            for (int i = 0; i < featureBean.FEATURESMODULE.size(); i++) {
                FeatureModule featureModule = featureBean.FEATURESMODULE.get(i);
                if (featureModule != null) {
                    depart.startTag("", "features");
                    depart.attribute("", "module", featureModule.MODULE);
                    List<String> features = featureModule.FEATURE;
                    if (features != null) {
                        for (int j = 0; j < features.size(); j++) {
                            // Each string becomes its own feature element; on reading,
                            // getChangeLog joins these back into one string, so a module written
                            // with ["A", "B"] reads back as ["AB"].
                            setAttribute(depart, "feature", features.get(j));
                        }
                    }
                }
                depart.endTag("", "features");
            }
            // Characters follow all features inside the same language element, matching what
            // getCharacter scans for.
            for (int i = 0; i < featureBean.CHARACTERMODULE.size(); i++) {
                CharacterModule chaModule = featureBean.CHARACTERMODULE.get(i);
                if (chaModule != null) {
                    depart.startTag("", "characters");
                    depart.attribute("", "module", chaModule.MODULE);
                    List<String> character = chaModule.CHARACTER;
                    if (character != null) {
                        for (int j = 0; j < character.size(); j++) {
                            setAttribute(depart, "character",
                                    character.get(j));
                        }
                    }
                }
                depart.endTag("", "characters");
            }
            depart.endTag("", "language");
            // endDocument finishes output to the in-memory stream; the bytes are then copied to
            // the private file in one write.
            depart.endDocument();
            mFileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            mFileOutputStream.write(byteArrayOutputStream.toByteArray());
            mFileOutputStream.flush();
        } catch (RuntimeException e) {
            Log.e("OUC_COTA", "" + e.getMessage());
        } catch (Exception e) {
            Log.e("OUC_COTA", "" + e.getMessage());
        } finally {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    Log.e("OUC_COTA", "" + e.getMessage());
                }
            }
            if (mFileOutputStream != null) {
                try {
                    mFileOutputStream.close();
                } catch (IOException e) {
                    Log.e("OUC_COTA", "" + e.getMessage());
                }
            }
            Log.i("OUC_COTA", "save the feature to XML, end");
        }
    }

    /**
     * Writes a child element with a text body, not an XML attribute; a null value becomes an empty
     * element so the serializer never receives null text.
     */
    private static void setAttribute(XmlSerializer writexml, String tagName, String attribute)
            throws IllegalArgumentException, IllegalStateException, IOException {
        writexml.startTag("", tagName);
        if (attribute == null) {
            attribute = "";
        }
        writexml.text(attribute);
        writexml.endTag("", tagName);
    }

    /**
     * Picks one Language out of a pulled ChangeLogXML: the one at CURRENT_LANGUAGE when that index
     * isn't -1, otherwise the one at DEFAULT_LANGUAGE. With CURRENT_LANGUAGE 2 it returns
     * LANGUAGES.get(2). With both indexes at -1, or when the object is null or not a ChangeLogXML,
     * it returns null.
     */
    @Override
    public Language getFeatureWhenPullChangeLogSuccess(Object msgObjOfCallBack) {
        Language language = null;
        if (msgObjOfCallBack == null) {
            Log.i("OUC_COTA",
                    "getFeatureWhenPullChangeLogSuccess---msgObjOfCallBack==null");
        } else {
            if (msgObjOfCallBack instanceof ChangeLogXML) {
                ChangeLogXML changeLogXml = (ChangeLogXML) msgObjOfCallBack;
                Log.i("OUC_COTA", "pull change log success");
                Log.i("OUC_COTA",
                        "changeLogXml.CURRENT_LANGUAGE " + changeLogXml.CURRENT_LANGUAGE);

                if (changeLogXml.CURRENT_LANGUAGE != -1) {
                    language = changeLogXml.LANGUAGES.get(changeLogXml.CURRENT_LANGUAGE);
                } else if (changeLogXml.DEFAULT_LANGUAGE != -1) {
                    language = changeLogXml.LANGUAGES.get(changeLogXml.DEFAULT_LANGUAGE);
                }
            }
        }
        return language;
    }
}
