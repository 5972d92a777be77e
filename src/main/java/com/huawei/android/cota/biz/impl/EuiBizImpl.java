/*
 * Implements the CotaBiz contract for one component kind on top of two content-provider tables.
 * The component table (EuiColumns) holds version metadata and a numeric "state" column; the shared
 * download table (DownloadColumns) holds rows for this kind tagged with download_type 8.
 * getComponentsDataFromDb pairs the cached version info with its file lists, and
 * saveComponentsToDB inserts the result with state 0. startDownload then clears old downloads,
 * sets the row's state to 1 and queues a new download, and later state changes are applied by row
 * id. Change logs are pulled through UpdateProcessor, chosen by
 * getFeatureWhenPullChangeLogSuccess, cached as XML by writeFeatureToXML and read back by
 * getChangeLog and getCharacter. The class holds no instance state, so every method works only
 * through the Context it is given.
 */
package com.huawei.android.cota.biz.impl;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Handler;
import android.text.format.Formatter;
import android.util.Xml;

import com.huawei.android.cota.biz.facade.CotaBiz;
import com.huawei.android.cota.biz.impl.reveiver.CotaReceiver;
import com.huawei.android.cota.protocol.CotaDownloadProvision;
import com.huawei.android.cota.protocol.UpdateProcessor;
import com.huawei.android.cota.protocol.XmlManager;
import com.huawei.android.cota.protocol.XmlManager.ChangeLogXML;
import com.huawei.android.cota.protocol.XmlManager.FileListXML;
import com.huawei.android.cota.protocol.XmlManager.NewVersionInfoXML;
import com.huawei.android.cota.protocol.XmlManager.NewVersionInfoXML.CotaComponent;
import com.huawei.android.cota.provider.CotaDownloads;
import com.huawei.android.cota.provider.CotaDownloads.DownloadColumns;
import com.huawei.android.cota.provider.CotaDownloads.EuiColumns;
import com.huawei.android.cota.util.CotaConfig;
import com.huawei.android.cota.util.CotaUtils;
import com.huawei.android.torbenex.util.Log;
import com.huawei.android.torbenex.TorbeNexApplication;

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

public class EuiBizImpl implements CotaBiz {
    /**
     * Log tag shared by every message in this class; CLASS_NAME starts with a space so it reads
     * cleanly after any preceding text.
     */
    private static final String TAG = "OUC_COTA";

    private static final String CLASS_NAME = " EuiBizImpl";

    @Override
    public boolean isExists(Context mContext) {
        boolean ret = false;
        Cursor c = null;
        // The query sits outside the try, so an exception thrown by the provider here reaches the
        // caller rather than being logged.
        c = mContext.getContentResolver().query(EuiColumns.CONTENT_URI, null, null, null, null);
        try {
            if (c != null && c.getCount() > 0) {
                Log.i(TAG, CLASS_NAME + " isEuiExists, return true;");
                ret = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        if (!ret) {
            Log.d(TAG, CLASS_NAME + " isEuiExists, return false;");
        }
        return ret;
    }

    @Override
    public void updateState(Context mContext, int state) {
        Log.d(TAG, CLASS_NAME + " updateEuiState, state is: " + state);
        ContentValues values = new ContentValues();
        values.put("state", state);
        try {
            mContext.getContentResolver().update(EuiColumns.CONTENT_URI, values, null, null);
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }
    }

    @Override
    public Cursor getDownloadInfo(Context mContext) {
        // Matches only download rows whose notification class is CotaReceiver and whose
        // download_type is 8, the same class name and type that downloadFromServer passes to
        // startDownloadByUri. The caller owns the returned cursor, must close it, and must allow
        // for it being null.
        String condition = "notificationclass=='" + CotaReceiver.class.getName()
            + "' AND download_type== '8'";
        Cursor cursor = mContext.getContentResolver().query(DownloadColumns.CONTENT_URI, null, condition, null, null);
        return cursor;
    }

    @Override
    public NewVersionInfoXML.CotaComponent getComponentNotInitState(Context mContext) {
        NewVersionInfoXML.CotaComponent ret = null;
        Cursor c = null;
        String condition = "state!='0'";
        c = mContext.getContentResolver().query(EuiColumns.CONTENT_URI, null, condition, null, null);
        if (c != null && c.moveToFirst()) {
            ret = new NewVersionInfoXML.CotaComponent();
            ret.STOREPATH = c.getString(c.getColumnIndexOrThrow("storePath"));
            ret.VERSION_ID = c.getString(c.getColumnIndexOrThrow("version_id"));
            // The state column is read as text and parsed, so a non-numeric value throws
            // NumberFormatException out of this method.
            ret.STATE = Integer.parseInt(c.getString(c.getColumnIndexOrThrow("state")));
            ret.NAME = c.getString(c.getColumnIndexOrThrow("name"));
            ret.DOWNLOADURL = c.getString(c.getColumnIndexOrThrow("download_url"));
            ret.URL = c.getString(c.getColumnIndexOrThrow("url"));
            ret.ID = c.getInt(c.getColumnIndexOrThrow("_id"));
        }
        closeCursor(c);
        return ret;
    }

    @Override
    public void startDownload(CotaComponent cotaComponent, Context mContext) {
        // Files must be deleted first, because deleteDownloadFile finds their paths in the _data
        // column of the download rows that deleteDownloaded removes next. In the reverse order the
        // paths would be gone and the files would stay on disk.
        deleteDownloadFile(mContext);
        deleteDownloaded(mContext);
        downloadFromServer(cotaComponent, mContext);
    }

    /**
     * Runs three steps in order: it writes a report record, sets this component's row to state 1
     * by its ID, and then asks CotaDownloads to fetch DOWNLOADURL.
     */
    private void downloadFromServer(NewVersionInfoXML.CotaComponent cotaComponent, Context mContext) {
        // write report record
        CotaUtils.insertReportRecord(1, CotaConfig.getDefault().getReportServerSeCotaUri(),
            cotaComponent.VERSION_ID, "", "");

        ContentValues values = new ContentValues();
        // State 1 takes the row out of the saved state 0, so getComponentNotInitState returns it
        // from now on. An update failure is only logged, and the download still starts.
        values.put("state", 1);
        try {
            mContext.getContentResolver().update(
                ContentUris.withAppendedId(EuiColumns.CONTENT_URI, cotaComponent.ID), values, null, null);
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }
        // The argument 8 is the download type that getDownloadInfo, deleteDownloaded and
        // deleteDownloadFile filter on, and the component row ID is passed as the final argument.
        CotaDownloads.startDownloadByUri(mContext, cotaComponent.DOWNLOADURL, null, true, 0, false, true,
            cotaComponent.NAME, mContext.getPackageName(), CotaReceiver.class.getName(), null, null,
            cotaComponent.VERSION_ID, 8, cotaComponent.ID);
    }

    @Override
    public void deleteDownloaded(Context mContext) {
        Log.d(TAG, CLASS_NAME + " deleteEuiDownloaded ");
        // Removes every download row of type 8, whatever its notification class, but leaves the
        // downloaded files in place; deleteDownloadFile handles those.
        String where = "download_type =='8'";
        try {
            mContext.getContentResolver().delete(DownloadColumns.CONTENT_URI, where, null);
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }
    }

    /**
     * Null-tolerant close used by the query helpers, so callers need not check the cursor
     * themselves.
     */
    private void closeCursor(Cursor c) {
        if (c != null) {
            c.close();
        }
    }

    @Override
    public void deleteComponentDataFromDb(Context mContext) {
        Log.d(TAG, CLASS_NAME + " deleteEui ");
        try {
            mContext.getContentResolver().delete(EuiColumns.CONTENT_URI, null, null);
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }
    }

    @Override
    public void deleteDownloadFile(Context mContext) {
        Log.d(TAG, CLASS_NAME + " deleteEuiFile ");
        Cursor mCursor = null;
        String condition = "download_type =='8'";
        mCursor = mContext.getContentResolver().query(DownloadColumns.CONTENT_URI, null, condition, null, null);
        try {
            // If the query returned null, this call throws a NullPointerException, which the catch
            // logs. On an empty cursor, isAfterLast is already true, so the loop body never runs.
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                String file_name = null;
                File file = null;
                file_name = mCursor.getString(mCursor.getColumnIndexOrThrow("_data"));
                Log.i(TAG, "deleteEuiFile!!! filePath=" + file_name);
                if (file_name != null) {
                    file = new File(file_name);
                    // A missing file is skipped silently. A failed delete is only logged through
                    // isSuc and does not stop the loop.
                    if (file != null && file.exists()) {
                        boolean isSuc = file.delete();
                        Log.i(TAG, "deleteEuiFile is completed!! isSuc=" + isSuc);
                    }
                }
                mCursor.moveToNext();
            }
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        } finally {
            closeCursor(mCursor);
        }
    }

    @Override
    public List<NewVersionInfoXML.CotaComponent> getComponentsDataFromDb(Context context, boolean isAutoDownload) {
        NewVersionInfoXML newVersionInfo = null;
        List<FileListXML> fileList = null;
        List<NewVersionInfoXML.CotaComponent> list = new ArrayList<>(0);
        if (isAutoDownload) {
            newVersionInfo = CotaDownloadProvision.getmAutoEuiNewVersionInfo();
        } else {
            newVersionInfo = CotaDownloadProvision.getmEuiNewVersionInfo();
        }
        if (newVersionInfo == null) {
            Log.i(TAG, "getEuiViewData()---ERROR !!!  newVersionInfo is null !!!");
        } else if (newVersionInfo.COMPONENTS == null) {
            Log.i(TAG, "getEuiViewData()---ERROR !!!  newVersionInfo.COMPONENTS is null !!!");
        } else {
            if (isAutoDownload) {
                fileList = CotaDownloadProvision.getmAutoEuiFileList();
            } else {
                fileList = CotaDownloadProvision.getmEuiFileList();
            }

            if (fileList == null) {
                Log.i(TAG, "getEuiViewData()---ERROR !!!  fileList is null !!!");
            } else if (fileList.isEmpty()) {
                Log.i(TAG, "getEuiViewData()---ERROR !!!  fileList.isEmpty() !!!");
            } else {
                Log.d(TAG, "getEuiViewData()--Filter newVersionInfoSize: "
                    + newVersionInfo.COMPONENTS.size());
                Log.d(TAG, "getEuiViewData()--Filter fileListSize: " + fileList.size());
                int count = newVersionInfo.COMPONENTS.size();
                // Components and file lists are paired by position, so component i takes its files
                // from fileList.get(i). A component whose entry or FILES list is null or empty is
                // skipped and left out of the result.
                for (int index = 0; index < count; index++) {
                    CotaComponent component = newVersionInfo.COMPONENTS.get(index);
                    CotaComponent euiTemp = new CotaComponent();
                    euiTemp.NAME = component.NAME;
                    euiTemp.DESCRIPTION = component.DESCRIPTION;
                    // CREATETIME is parsed with the pattern shown and then converted to the
                    // device's local date by CotaUtils.
                    euiTemp.CREATETIME = CotaUtils.convertUTCToLocalDate(context,
                        CotaUtils.convertStringToDate(context, component.CREATETIME, "yyyy-MM-dd'T'HH:mm:ss"));
                    Log.i(TAG, "getEuiViewData()--Filter newVersionInfoName: " + component.NAME);
                    euiTemp.VERSION = component.VERSION;
                    euiTemp.VERSION_ID = component.VERSION_ID;
                    FileListXML fileListObj = fileList.get(index);
                    if (fileListObj == null) {
                        continue;
                    }
                    List<FileListXML.File> fileListT = fileListObj.FILES;
                    if (fileListT == null || fileListT.isEmpty()) {
                        continue;
                    }

                    String versionName = null;
                    String packageName = null;
                    int size = 0;
                    String versionCode = null;
                    String fileName = null;
                    String operate = null;
                    String md5 = null;
                    String dpath = null;
                    String spath = null;
                    int count_file = fileListT.size();
                    // Only files whose SPATH ends in .zip, .apk or .app count, and each match
                    // overwrites the previous one, so the last match wins. For files [a.apk,
                    // b.xml, c.zip], c.zip supplies every field. If nothing matches, the fields
                    // stay null and size stays 0.
                    for (int i = 0; i < count_file; i++) {
                        FileListXML.File file = fileListT.get(i);
                        if (file.SPATH.endsWith(".zip") || file.SPATH.endsWith(".apk") || file.SPATH.endsWith(".app")) {
                            fileName = file.SPATH;
                            versionName = file.VERSION_NAME;
                            versionCode = file.VERSION_CODE;
                            packageName = file.PACKAGENAME;
                            operate = file.OPERATATION;
                            md5 = file.MD5;
                            dpath = file.DPATH;
                            spath = file.SPATH;
                            // The long SIZE is cast to int, so a file larger than
                            // Integer.MAX_VALUE bytes wraps to a wrong, possibly negative, value.
                            size = (int) file.SIZE;
                        }
                    }
                    Log
                        .i(TAG, "getEuiViewData()--Filter fileSize: " + fileListT.size() + " fileName:"
                            + packageName);
                    euiTemp.BYTESIZE = size;
                    // FILESIZE is the locale-formatted, human-readable form of the same byte count
                    // stored in BYTESIZE.
                    euiTemp.FILESIZE = Formatter.formatFileSize(context, size);
                    euiTemp.FILENAME = fileName;
                    euiTemp.VERSION_CODE = versionCode;
                    euiTemp.VERSION_NAME = versionName;
                    euiTemp.PACKAGENAME = packageName;
                    euiTemp.OPERATION = operate;
                    euiTemp.MD5 = md5;
                    euiTemp.SPATH = spath;
                    euiTemp.DPATH = dpath;
                    euiTemp.URL = component.URL;
                    // The download address is the component URL plus "full/" plus the chosen file
                    // name; with base B and file p.zip it becomes B + "full/p.zip". When no file
                    // matched, the text "null" is appended.
                    euiTemp.DOWNLOADURL = component.URL + "full/" + fileName;
                    list.add(euiTemp);
                }
            }
        }
        return list;
    }

    @Override
    public void saveComponentsToDB(List<NewVersionInfoXML.CotaComponent> components, Context context) {
        Log.d(TAG, CLASS_NAME + " saveEuiComponentsToDB ");
        ContentValues values = null;
        ContentResolver resolver = context.getContentResolver();
        if (!components.isEmpty()) {
            // The try wraps the whole loop, so one failed insert stops the remaining ones while
            // rows already inserted stay in the table.
            try {
                for (int index = 0; index < components.size(); index++) {
                    NewVersionInfoXML.CotaComponent component = components.get(index);
                    values = new ContentValues();
                    values.put("name", component.NAME);
                    values.put("version", component.VERSION);
                    values.put("version_id", component.VERSION_ID);
                    values.put("description", component.DESCRIPTION);
                    values.put("createTime", component.CREATETIME);
                    values.put("size", component.FILESIZE);
                    // byte_size is stored as a Long, while getComponentFromDB reads it back with
                    // getInt.
                    values.put("byte_size", Long.valueOf(component.BYTESIZE));
                    values.put("spath", component.SPATH);
                    values.put("dpath", component.DPATH);
                    values.put("operation", component.OPERATION);
                    values.put("md5", component.MD5);
                    values.put("state", 0);
                    values.put("download_url", component.DOWNLOADURL);
                    values.put("url", component.URL);
                    resolver.insert(EuiColumns.CONTENT_URI, values);
                }
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            }
        }
    }

    @Override
    public CotaComponent getComponentFromDB(Context context) {
        CotaComponent ret = null;
        Cursor c = null;
        try {
            c = context.getContentResolver().query(EuiColumns.CONTENT_URI, null, null, null, null);
            if (c != null) {
                try {
                    if (c.getCount() <= 0) {
                        // Returning here still closes the cursor through the outer finally.
                        return ret;
                    }
                    c.moveToFirst();
                    // ret is created before any column is read, so if a later
                    // getColumnIndexOrThrow fails, the catch logs the error and the caller gets a
                    // partly filled component.
                    ret = new CotaComponent();
                    ret.NAME = c.getString(c.getColumnIndexOrThrow("name"));
                    ret.VERSION = c.getString(c.getColumnIndexOrThrow("version"));
                    ret.VERSION_ID = c.getString(c.getColumnIndexOrThrow("version_id"));
                    ret.DESCRIPTION = c.getString(c.getColumnIndexOrThrow("description"));
                    ret.CREATETIME = c.getString(c.getColumnIndexOrThrow("createTime"));
                    ret.OPERATION = c.getString(c.getColumnIndexOrThrow("operation"));
                    ret.MD5 = c.getString(c.getColumnIndexOrThrow("md5"));
                    ret.BYTESIZE = c.getInt(c.getColumnIndexOrThrow("byte_size"));
                    ret.FILESIZE = c.getString(c.getColumnIndexOrThrow("size"));
                    ret.DOWNLOADURL = c.getString(c.getColumnIndexOrThrow("download_url"));
                    ret.URL = c.getString(c.getColumnIndexOrThrow("url"));
                    ret.STATE = c.getInt(c.getColumnIndexOrThrow("state"));
                    ret.ID = c.getInt(c.getColumnIndexOrThrow("_id"));
                    // Unlike the other columns, storePath is looked up with getColumnIndex, which
                    // returns -1 instead of throwing when the column is absent.
                    ret.STOREPATH = c.getString(c.getColumnIndex("storePath"));
                } catch (Exception ei) {
                    Log.e(TAG, "" + ei.getMessage());
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return ret;
    }

    /**
     * Builds a lower-case "language-country" tag from the application's current locale; for
     * example, language "en" with country "US" gives "en-us", and an empty country gives "en-".
     */
    private String getLanguage() {
        String languageTemp;
        String countryTemp;
        String result;
        Resources res = TorbeNexApplication.getInstance().getResources();
        Configuration config = res.getConfiguration();
        languageTemp = config.locale.getLanguage();
        countryTemp = config.locale.getCountry();
        result = languageTemp + "-" + countryTemp;
        result = result.toLowerCase();
        return result;
    }

    @Override
    public List<ChangeLogXML.FeatureModule> getChangeLog(String featureXML, Context context,
                                                         boolean choiceLanguageFlag) {
        Log.d(TAG, "AtilBizImpl getEuiChangeLog from xml in the cache, featureXML is: " + featureXML);
        ChangeLogXML changeLog = new ChangeLogXML();
        ChangeLogXML.Language language = new ChangeLogXML.Language();
        InputStream is = null;
        try {
            is = context.openFileInput(featureXML);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser pullParser = factory.newPullParser();
            String deviceLanguage;
            if (pullParser != null) {
                pullParser.setInput(is, "UTF-8");
                int event = pullParser.getEventType();
                String s = "";
                List<String> featureList = null;
                ChangeLogXML.FeatureModule featureModule = null;
                while (event != XmlPullParser.END_DOCUMENT) {
                    String node = pullParser.getName();
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            if ("language".equalsIgnoreCase(node)) {
                                Log.i(TAG, "getEuiChangeLog -->language node");

                                // The name comparison ignores case, so "EN-US" matches the "en-us"
                                // that getLanguage produces.
                                if (choiceLanguageFlag) {
                                    deviceLanguage = getLanguage();
                                    String languageValue = pullParser.getAttributeValue(null, "name");
                                    if (languageValue == null) {
                                        languageValue = deviceLanguage;
                                    }
                                    Log.i(TAG, "languageValue=" + languageValue + " deviceLanguage=" + deviceLanguage);
                                    if (languageValue.equalsIgnoreCase(deviceLanguage)) {
                                        if (changeLog != null) {
                                            // FEATURESMODULE is only given a fresh list here, on a
                                            // <language> start tag, so a file without that tag
                                            // leaves the field as ChangeLogXML.Language
                                            // initialised it.
                                            language.FEATURESMODULE = new ArrayList<>();
                                        }
                                    } else {
                                        Log.i(TAG, "the device's language changed");
                                        return null;
                                    }
                                } else {
                                    if (changeLog != null) {
                                        language.FEATURESMODULE = new ArrayList<>();
                                    }
                                }
                            } else if ("features".equalsIgnoreCase(node)) {
                                // Each <features> start resets the text accumulator and the
                                // feature list, so one module's items never leak into the next.
                                featureList = new ArrayList<>();
                                s = "";
                                Log.i(TAG, "getEuiChangeLog -->features node");
                                if (changeLog != null) {
                                    featureModule = new ChangeLogXML.FeatureModule();
                                }
                                int countAttribute = pullParser.getAttributeCount();
                                // MODULE is taken only when the first attribute of the element is
                                // named "module"; in every other case it is set to an empty
                                // string.
                                if (countAttribute > 0
                                    && "module".equalsIgnoreCase(pullParser.getAttributeName(0))) {
                                    if (language != null) {
                                        featureModule.MODULE = pullParser.getAttributeValue(null, "module");
                                    }
                                } else {
                                    featureModule.MODULE = "";
                                }
                            } else if ("feature".equalsIgnoreCase(node)) {
                                if (language != null) {
                                    // nextText moves the parser to the matching end tag, and the
                                    // texts are appended with no separator. For
                                    // <feature>A</feature><feature>B</feature>, s becomes "AB",
                                    // which ends up as a single entry in FEATURE.
                                    s += pullParser.nextText();
                                }
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            if ("features".equalsIgnoreCase(node)) {
                                if (language != null) {
                                    // The module is appended on </features>, which relies on a
                                    // <language> start tag having already created FEATURESMODULE.
                                    language.FEATURESMODULE.add(featureModule);
                                    if (featureList != null) {
                                        featureList.add(s);
                                        if (featureModule != null) {
                                            featureModule.FEATURE = featureList;
                                        }
                                    }
                                }
                            } else if ("language".equalsIgnoreCase(node)) {
                                Log.i(TAG, "get Eui changelog end : featureList=" + featureList);
                            }
                            break;
                    }
                    event = pullParser.next();
                }
                // Returns the modules gathered across the whole document. If parsing throws
                // part-way, the catch logs the error and the return after the finally hands back
                // whatever had been collected up to that point.
                return language.FEATURESMODULE;
            }
            Log.i(TAG, "pullParser is null");
            return null;
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        } finally {
            // The input stream is closed on every path, including the early null return for a
            // language mismatch.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        }
        return language.FEATURESMODULE;
    }

    @Override
    public List<ChangeLogXML.CharacterModule> getCharacter(String featureXML, Context context,
                                                           boolean choiceLanguageFlag) {

        Log.d(TAG, "AtilBizImpl getEuiCharacter from xml in the cache, featureXML is " + featureXML);
        ChangeLogXML changeLog = new ChangeLogXML();
        ChangeLogXML.Language language = new ChangeLogXML.Language();
        InputStream is = null;
        try {
            is = context.openFileInput(featureXML);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser pullParser = factory.newPullParser();
            String deviceLanguage;
            if (pullParser != null) {
                pullParser.setInput(is, "UTF-8");
                int event = pullParser.getEventType();
                String s = "";
                ChangeLogXML.CharacterModule characterModule = null;
                List<String> characterList = null;
                while (event != XmlPullParser.END_DOCUMENT) {
                    String node = pullParser.getName();
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            if ("language".equalsIgnoreCase(node)) {
                                Log.i(TAG, "getEuiCharacter -->language node");
                                if (choiceLanguageFlag) {
                                    deviceLanguage = getLanguage();
                                    String languageValue = pullParser.getAttributeValue(null, "name");
                                    if (languageValue == null) {
                                        languageValue = deviceLanguage;
                                    }
                                    Log.i(TAG, "languageValue=" + languageValue + " deviceLanguage=" + deviceLanguage);
                                    if (languageValue.equalsIgnoreCase(deviceLanguage)) {
                                        if (changeLog != null) {
                                            language.CHARACTERMODULE = new ArrayList<>();
                                        }
                                    } else {
                                        Log.i(TAG, "the device's language changed");
                                        return null;
                                    }
                                } else {
                                    if (changeLog != null) {
                                        language.CHARACTERMODULE = new ArrayList<>();
                                    }
                                }
                            } else if ("characters".equalsIgnoreCase(node)) {
                                characterList = new ArrayList<>();
                                s = "";
                                Log.i(TAG, "getEuiCharacter -->characters node");
                                if (changeLog != null) {
                                    characterModule = new ChangeLogXML.CharacterModule();
                                }
                                int countAttribute = pullParser.getAttributeCount();
                                if (countAttribute > 0
                                    && "module".equalsIgnoreCase(pullParser.getAttributeName(0))) {
                                    if (language != null) {
                                        characterModule.MODULE = pullParser.getAttributeValue(null, "module");
                                    }
                                } else {
                                    characterModule.MODULE = "";
                                }
                            } else if ("character".equalsIgnoreCase(node)) {
                                if (language != null) {
                                    // As with features, every <character> text inside one
                                    // <characters> element is joined into one string, giving a
                                    // single CHARACTER entry per module.
                                    s += pullParser.nextText();
                                }
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            if ("characters".equalsIgnoreCase(node)) {
                                if (language != null) {
                                    // The module is appended on </characters>, which relies on a
                                    // <language> start tag having already created CHARACTERMODULE.
                                    language.CHARACTERMODULE.add(characterModule);
                                    if (characterList != null) {
                                        characterList.add(s);
                                        if (characterModule != null) {
                                            characterModule.CHARACTER = characterList;
                                        }
                                    }
                                }
                            } else if ("language".equalsIgnoreCase(node)) {
                                Log.i(TAG, "get Eui changelog end : characterList=" + characterList);
                            }
                            break;
                    }
                    event = pullParser.next();
                }
                return language.CHARACTERMODULE;
            }
            Log.i(TAG, "pullParser is null");
            return null;
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        }
        return language.CHARACTERMODULE;
    }

    @Override
    public void startPullChangeLog(CotaComponent cotaComponent, Handler handler, boolean choiceLanguageFlag) {
        Log.d(TAG, "AtilBizImpl startEuiPullChangeLog");
        UpdateProcessor.startPullChangeLog(cotaComponent, handler, choiceLanguageFlag);
    }

    @Override
    public void updateStateByDownloadID(int id, int state, Context mContext) {
        Log.d(TAG, "AtilBizImpl changeEuiState, id is " + id + " state is " + state);
        if (id != -1) {
            ContentValues values = new ContentValues();
            values.put("state", state);
            ContentResolver mResolver = mContext.getContentResolver();
            String condition = "_id=='" + id + "'";
            try {
                mResolver.update(EuiColumns.CONTENT_URI, values, condition, null);
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            }

        }

    }

    @Override
    public Cursor getCursorInfoByState(Context mContext, int state) {
        Cursor mVerifyCursor = null;
        String condition = "state=='" + state + "'";
        mVerifyCursor = mContext.getContentResolver().query(EuiColumns.CONTENT_URI, null, condition, null, null);

        return mVerifyCursor;
    }

    @Override
    public List<NewVersionInfoXML.CotaComponent> getComponentsFromXml(Context context) {
        List<NewVersionInfoXML.CotaComponent> mDataList = null;
        InputStream is = null;
        try {
            is = context.openFileInput("Eui.xml");
            mDataList = XmlManager.buildAutoNewVersionInfoXML(is);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "" + e.getMessage());
        } catch (Exception ei) {
            Log.e(TAG, "" + ei.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ieio) {
                    Log.e(TAG, "" + ieio.getMessage());
                }
            }
        }
        return mDataList;
    }

    @Override
    public long deleteDownloadInfoFromDB(Context mContext) {
        Log.d(TAG, "AtilBizImpl deleteEuiDownloadInfoFromDB");
        Cursor cursor = null;
        long id = 0;
        cursor = getDownloadInfo(mContext);
        try {
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                id = cursor.getLong(cursor.getColumnIndex("_id"));
                mContext.getContentResolver().delete(
                    ContentUris.withAppendedId(DownloadColumns.CONTENT_URI, id), null, null);
            }
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
            id = 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return id;
    }

    @Override
    public void writeFeatureToXML(Context context, ChangeLogXML.Language language_changeLog, String filename) {
        Log.d(TAG, "AtilBizImpl writeEuiFeatureToXML, filename is:" + filename);
        if (language_changeLog == null) {
            Log.i(TAG, "language_changeLog is null");
            return;
        }
        FileOutputStream fos = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        XmlSerializer writexml = Xml.newSerializer();
        Log.i(TAG, "save the feature to cache, start");
        try {
            // The document is built in memory first, so the file is opened, and with MODE_PRIVATE
            // overwritten, only after serialisation has finished without throwing.
            byteArrayOutputStream = new ByteArrayOutputStream();
            writexml.setOutput(byteArrayOutputStream, "UTF-8");
            writexml.startDocument("UTF-8", true);
            //save language changeLog
            writexml.startTag("", "language");
            // Concatenating with "" writes the text "null" when NAME is null, instead of passing
            // null to the serialiser.
            writexml.attribute("", "name", "" + language_changeLog.NAME);
            // without feature modules nothing is written to the file
            if (language_changeLog.FEATURESMODULE != null) {
                //save modules info
                for (int i = 0; i < language_changeLog.FEATURESMODULE.size(); i++) {
                    ChangeLogXML.FeatureModule featureModule = language_changeLog.FEATURESMODULE.get(i);
                    if (featureModule != null) {

                        //save features info
                        writexml.startTag("", "features");
                        // Any feature item that is null is written as an empty <feature> element
                        // by setAttribute.
                        writexml.attribute("", "module", featureModule.MODULE);

                        //One feature corresponding to one changeLog item
                        List<String> featureItem = featureModule.FEATURE;
                        if (featureItem != null) {
                            for (int j = 0; j < featureItem.size(); j++) {
                                setAttribute(writexml, "feature", featureItem.get(j));
                            }
                        }
                    }
                    writexml.endTag("", "features");
                }

                //save characters info
                for (int i = 0; i < language_changeLog.CHARACTERMODULE.size(); i++) {
                    ChangeLogXML.CharacterModule characterModule = language_changeLog.CHARACTERMODULE.get(i);
                    if (characterModule != null) {
                        writexml.startTag("", "characters");
                        writexml.attribute("", "module", characterModule.MODULE);

                        List<String> eachCharacterItem = characterModule.CHARACTER;
                        if (eachCharacterItem != null) {
                            for (int i1 = 0; i1 < eachCharacterItem.size(); i1++) {
                                setAttribute(writexml, "character", eachCharacterItem.get(i1));
                            }
                        }
                    }
                    writexml.endTag("", "characters");
                }
                writexml.endTag("", "language");
                writexml.endDocument();
                // The file is written in one call from the finished buffer. A failure here is
                // logged, and both streams are still closed in the finally block.
                fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
                fos.write(byteArrayOutputStream.toByteArray());
                fos.flush();
            }
        } catch (RuntimeException re) {
            Log.e(TAG, "" + re.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        } finally {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException ieio) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ieio) {
                }
            }
            Log.i(TAG, "save the feature to XML, end");
        }
    }

    private static void setAttribute(XmlSerializer writexml, String tagName,
        String tagValue) throws IllegalArgumentException, IllegalStateException, IOException {
        writexml.startTag("", tagName);
        writexml.text(tagValue == null ? "" : tagValue);
        writexml.endTag("", tagName);
    }

    @Override
    public ChangeLogXML.Language getFeatureWhenPullChangeLogSuccess(Object msgObjOfCallBack) {
        ChangeLogXML.Language language_changeLog = null;
        if (msgObjOfCallBack == null) {
            Log.i(TAG, "getFeatureWhenPullChangeLogSuccess---msgObjOfCallBack==null");
            language_changeLog = null;
        } else if (msgObjOfCallBack instanceof ChangeLogXML) {
            ChangeLogXML changeLogXml = (ChangeLogXML) msgObjOfCallBack;
            Log.i(TAG, "pull change log success");
            Log.i(TAG, "changeLogXml.CURRENT_LANGUAGE "
                + changeLogXml.CURRENT_LANGUAGE);
            if (changeLogXml.CURRENT_LANGUAGE != -1) {
                language_changeLog = changeLogXml.LANGUAGES
                    .get(changeLogXml.CURRENT_LANGUAGE);
            } else if (changeLogXml.DEFAULT_LANGUAGE != -1) {
                language_changeLog = changeLogXml.LANGUAGES
                    .get(changeLogXml.DEFAULT_LANGUAGE);
            } else {
                language_changeLog = null;
            }
        }
        return language_changeLog;
    }
}
