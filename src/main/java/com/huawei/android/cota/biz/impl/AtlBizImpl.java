/*
 * Manages ATL update components from provisioning through download and change-log caching.
 * getComponentsDataFromDb builds components from the provisioned version info and file lists,
 * saveComponentsToDB stores them in the ATL table, and the state queries pick a row to pass to
 * startDownload, which clears earlier ATL download files and rows before starting a new download.
 * ATL download rows are told apart by download_type 3 and the CotaReceiver class name, while ATL
 * table rows are addressed by their _id. getFeatureWhenPullChangeLogSuccess picks a language from
 * a pulled change log, writeFeatureToXML caches it as a private XML file, and getChangeLog and
 * getCharacter read it back unless the device language has changed. Many provider and file errors
 * are only logged, so callers get null, an empty list or zero instead of an exception.
 */
package com.huawei.android.cota.biz.impl;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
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
import com.huawei.android.cota.protocol.XmlManager.FileListXML;
import com.huawei.android.cota.protocol.XmlManager.NewVersionInfoXML;
import com.huawei.android.cota.protocol.XmlManager.NewVersionInfoXML.CotaComponent;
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
 * CotaBiz implementation for ATL components, kept in the ATL table and
 * downloaded with download type 3.
 */
public class AtlBizImpl implements CotaBiz
{
    @Override
    public boolean isExists(Context context)
    {
        // Stays false when the query returns a null cursor or counting fails, so false means
        // either an empty ATL table or an unreadable one.
        boolean result = false;
        // Queries the whole ATL table with no filter or projection; only the row count is used.
        Cursor cursor = context.getContentResolver().query(CotaDownloads.AtlColumns.CONTENT_URI,
                null,
                null,
                null,
                null
        );
        if (cursor != null)
        {
            try
            {
                // Any row counts, whatever its state, so a row that has already been downloaded
                // still makes this return true.
                if (cursor.getCount() > 0)
                {
                    Log.i("OUC_COTA", " atlBizImpl isAtlExists, return true;");
                    result = true;
                }
            }
            catch (Exception e)
            {
                // A failure while counting is logged and leaves result false.
                Log.e("OUC_COTA", "" + e.getMessage());
            }
            finally
            {
                // Closing in finally releases the cursor even when getCount throws.
                cursor.close();
            }
        }
        if (!result)
        {
            Log.d("OUC_COTA", " atlBizImpl isAtlExists, return false;");
        }
        return result;
    }
    
    @Override
    public void updateState(Context context, int state)
    {
        // Sets one state value on the ATL table as a whole; it does not target a single component.
        Log.d("OUC_COTA", " atlBizImpl updateAtlState, state is: " + state);
        ContentValues values = new ContentValues();
        values.put("state", state);
        try
        {
            // The null selection applies the new state to every row in the ATL table;
            // updateStateByDownloadID is the way to change only one row.
            context.getContentResolver().update(CotaDownloads.AtlColumns.CONTENT_URI,
                    values, null, null);
        }
        catch (Exception e)
        {
            // Provider failures are only logged, so the caller cannot tell whether any row
            // changed.
            Log.e("OUC_COTA", "" + e.getMessage());
        }
    }
    
    @Override
    public Cursor getDownloadInfo(Context context)
    {
        Cursor cursor = null;
        // Matches only download rows whose notification class is CotaReceiver and whose
        // download_type is 3. These are the same two values that downloadFromServer passes when it
        // starts a download. The values are inlined as literals, so no selection arguments are
        // needed.
        String whereClause = "notificationclass=='" + CotaReceiver.class.getName()
                + "' AND download_type== '3'";
        // The caller owns the returned cursor and must close it, and ContentResolver.query may
        // return null.
        cursor = context.getContentResolver().query(CotaDownloads.DownloadColumns.CONTENT_URI,
                null,
                whereClause,
                null,
                null
        );
        return cursor;
    }
    
    @Override
    public CotaComponent getComponentNotInitState(Context context)
    {
        // Stays null when no ATL row has a nonzero state.
        CotaComponent atlComponent = null;
        // saveComponentsToDB inserts rows with state 0 and downloadFromServer sets 1, so this
        // finds a component that has moved past its initial state.
        String whereClause = "state!='0'";
        Cursor cursor = context.getContentResolver().query(CotaDownloads.AtlColumns.CONTENT_URI,
                null,
                whereClause,
                null,
                null
        );
        // Only the first matching row is read, in the provider's default order.
        if (cursor != null && cursor.moveToFirst())
        {
            atlComponent = new CotaComponent();
            atlComponent.STOREPATH = cursor.getString(cursor.getColumnIndexOrThrow("storePath"));
            atlComponent.VERSION_ID = cursor.getString(cursor.getColumnIndexOrThrow("version_id"));
            // State is read as text and parsed, so the column must hold an integer string.
            atlComponent.STATE = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("state")));
            atlComponent.NAME = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            atlComponent.DOWNLOADURL = cursor.getString(cursor.getColumnIndexOrThrow("download_url"));
            atlComponent.URL = cursor.getString(cursor.getColumnIndexOrThrow("url"));
            // The row _id is the key downloadFromServer later appends to the URI to update this
            // row, and it is also passed along with the download.
            atlComponent.ID = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        }
        // Runs on both paths, including when no row matched or the cursor is null.
        closeCursor(cursor);
        return atlComponent;
    }
    
    @Override
    public void startDownload(CotaComponent atlComponent, Context context)
    {
        // Files go first because deleteDownloadFile finds them through the _data column of the
        // download rows. If deleteDownloaded ran first, those rows would be gone and the old files
        // would stay on disk.
        deleteDownloadFile(context);
        // Removes every earlier download_type 3 row so that old ATL downloads do not sit beside
        // the new one.
        deleteDownloaded(context);
        // Runs only after both cleanups, so the new download starts with no earlier ATL download
        // rows left.
        downloadFromServer(atlComponent, context);
    }
    
    /**
     * Records a report entry, sets the component's own ATL row to state 1, then starts the
     * download. The call passes the download URL, the component name, this package, the
     * CotaReceiver class name, the version id, the literal 3 and the component row ID. The
     * receiver name and 3 are the same values that getDownloadInfo filters on.
     */
    private void downloadFromServer(CotaComponent atlComponent, Context context)
    {
        // report download start
        CotaUtils.insertReportRecord(1,
                CotaConfig.getDefault().getReportServerSeCotaUri(),
                atlComponent.VERSION_ID,
                "",
                ""
        );
        
        // Unlike updateState, this change targets only the row of this component.
        ContentValues values = new ContentValues();
        values.put("state", 1);
        try
        {
            // withAppendedId adds the numeric ID as the last path segment; for example, ID 5 gives
            // the table URI followed by "/5", so the update touches that row alone.
            Uri componentUri = ContentUris.withAppendedId(CotaDownloads.AtlColumns.CONTENT_URI,
                    atlComponent.ID);
            context.getContentResolver().update(componentUri, values, null, null);
        }
        catch (Exception e)
        {
            // A failed state update is only logged, and the download below still starts.
            Log.e("OUC_COTA", "" + e.getMessage());
        }
        
        //start
        CotaDownloads.startDownloadByUri(context,
                atlComponent.DOWNLOADURL,
                null,
                true,
                0,
                false,
                true,
                atlComponent.NAME,
                context.getPackageName(),
                CotaReceiver.class.getName(),
                null,
                null,
                atlComponent.VERSION_ID,
                3,
                atlComponent.ID
        );
    }
    
    @Override
    public void deleteDownloaded(Context context)
    {
        // Deletes provider rows only; deleteDownloadFile removes the files they point to.
        Log.d("OUC_COTA", " atlBizImpl deleteAtlDownloaded ");
        // Filters on download_type alone and ignores notificationclass, so it matches more widely
        // than getDownloadInfo does.
        String where = "download_type =='3'";
        try
        {
            context.getContentResolver().delete(CotaDownloads.DownloadColumns.CONTENT_URI, where, null);
        }
        catch (Exception e)
        {
            // Provider failures are logged and do not reach the caller.
            Log.e("OUC_COTA", "" + e.getMessage());
        }
    }
    
    /**
     * Accepts null so callers can pass a query result straight in without checking it.
     */
    private void closeCursor(Cursor cursor)
    {
        if (cursor != null)
        {
            cursor.close();
        }
    }

    @Override
    public void deleteComponentDataFromDb(Context context)
    {
        Log.d("OUC_COTA", " atlBizImpl deleteAtl ");
        try
        {
            // The null selection clears every stored component from the ATL table, but download
            // rows and downloaded files are left as they are.
            context.getContentResolver().delete(CotaDownloads.AtlColumns.CONTENT_URI, null, null);
        }
        catch (Exception e)
        {
            Log.e("OUC_COTA", "" + e.getMessage());
        }
    }
    
    @Override
    public void deleteDownloadFile(Context context)
    {
        Log.d("OUC_COTA", " atlBizImpl deleteAtlFile ");
        // Uses the same download_type filter as deleteDownloaded, but only removes files and keeps
        // the rows.
        String where = "download_type =='3'";
        final Cursor coursor = context.getContentResolver().query(CotaDownloads.DownloadColumns.CONTENT_URI, null, where, null, null);
        
        try
        {
            // With an empty cursor, moveToFirst returns false and isAfterLast is already true, so
            // the loop body never runs.
            for (coursor.moveToFirst(); !coursor.isAfterLast(); coursor.moveToNext())
            {
                // _data holds the local file path of a download. A null path means no file to
                // remove, so that row is skipped.
                String filePath = coursor.getString(coursor.getColumnIndexOrThrow("_data"));
                Log.i("OUC_COTA", "deleteAtlFile!!! filePath=" + filePath);
                if (null != filePath)
                {
                    File file = new File(filePath);
                    // A failed delete is only logged, and the loop goes on to the next row.
                    if (file != null && file.exists())
                    {
                        boolean isSuc = file.delete();
                        Log.i("OUC_COTA", "deleteAtlFile is completed!! isSuc=" + isSuc);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // An exception ends the loop early, so files of later rows are left, while the cursor
            // is still closed in finally.
            Log.e("OUC_COTA", "" + e.getMessage());
        }
        finally
        {
            closeCursor(coursor);
        }
    }
    
    @Override
    public List<CotaComponent> getComponentsDataFromDb(Context context, boolean isAuto)
    {
        // Every early exit returns this empty list, so the method never returns null.
        List<CotaComponent> listAtlComponents = new ArrayList<CotaComponent>(0);
        
        // new version info, contains all file info among file list
        NewVersionInfoXML newVersionInfo;
        
        // isAuto selects the version info and file list cached for an automatic check; otherwise
        // the manual-check pair is used, and both values in a pair come from the same mode.
        if (isAuto)
        {
            newVersionInfo = CotaDownloadProvision.getmAutoAtlNewVersionInfo();
        }
        else
        {
            newVersionInfo = CotaDownloadProvision.getmAtlNewVersionInfo();
        }
        
        // Without version info there is nothing to build.
        if (newVersionInfo == null)
        {
            Log.i("OUC_COTA", "getAtlViewData()---ERROR !!!  newVersionInfo is null !!!");
            return listAtlComponents;
        }
        
        // A missing component list is treated the same as missing version info.
        if (newVersionInfo.COMPONENTS == null)
        {
            Log.i("OUC_COTA", "getAtlViewData()---ERROR !!!  newVersionInfo.COMPONENTS is null !!!");
            return listAtlComponents;
        }
        
        List<FileListXML> fileList;
        if (isAuto)
        {
            fileList = CotaDownloadProvision.getmAutoAtlFileList();
        }
        else
        {
            fileList = CotaDownloadProvision.getmAtlFileList();
        }
        
        // File details come only from the file list, so without it no component can be built.
        if (fileList == null)
        {
            Log.i("OUC_COTA", "getAtlViewData()---ERROR !!!  fileList is null !!!");
            
            return listAtlComponents;
        }
        // An empty file list gives an empty result, as a null one does.
        if (fileList.isEmpty())
        {
            Log.i("OUC_COTA", "getAtlViewData()---ERROR !!!  fileList.isEmpty() !!!");
            
            return listAtlComponents;
        }
        Log.d("OUC_COTA", "getAtlViewData()--Filter newVersionInfoSize: " + newVersionInfo.COMPONENTS.size());
        Log.d("OUC_COTA", "getAtlViewData()--Filter fileListSize: " + fileList.size());
        
        // Pairs the lists by position: component i takes its file details from fileList.get(i).
        // This requires fileList to have at least as many entries as COMPONENTS.
        for (int i = 0; i < newVersionInfo.COMPONENTS.size(); i++)
        {
            // newVersionInfo.components[i]
            CotaComponent newVersionInfoFile = newVersionInfo.COMPONENTS.get(i);
            
            // this atlComponent that show UI
            CotaComponent atlComponent = new CotaComponent();
            
            atlComponent.NAME = newVersionInfoFile.NAME;
            atlComponent.DESCRIPTION = newVersionInfoFile.DESCRIPTION;
            
            // CREATETIME is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss and then converted from
            // UTC to a local date string.
            atlComponent.CREATETIME = CotaUtils.convertUTCToLocalDate(context,
                    CotaUtils.convertStringToDate(context,
                            newVersionInfoFile.CREATETIME,
                            "yyyy-MM-dd'T'HH:mm:ss"
                    )
            );
            Log.i("OUC_COTA", "getAtlViewData()--Filter newVersionInfoName: "
                    + newVersionInfoFile.NAME);
            
            atlComponent.VERSION = newVersionInfoFile.VERSION;
            atlComponent.VERSION_ID = newVersionInfoFile.VERSION_ID;
            
            // file list at the same index as this component
            FileListXML fileListI = fileList.get(i);
            // A component whose file list is null or empty is left out, so the result can be
            // shorter than COMPONENTS.
            if (fileListI != null)
            {
            	List<FileListXML.File> files = fileListI.FILES;
            	if((files != null)&&(!files.isEmpty())){
            		int fileSize = 0;
            		String fileName = null;
            		String versionName = null;
            		String versionCode = null;
            		String packageName = null;
            		String operation = null;
            		String md5 = null;
            		String dpath = null;
            		String spath=null;
            		// Each .zip, .apk or .app file overwrites the previous values, so the last
            		// match wins. For example, files [a.apk, b.txt, c.zip] give the fields of
            		// c.zip. If none match, the fields stay null with size 0, and the component is
            		// still added.
            		for (int j = 0; j < files.size(); j++)
            		{
            			// get the names of zip app apk, one or multiple
            			FileListXML.File file = files.get(j);
            			if (file.SPATH.endsWith(".zip")
            					|| file.SPATH.endsWith(".apk")
            					|| file.SPATH.endsWith(".app"))
            			{
            				// SIZE is narrowed to int, so a value above Integer.MAX_VALUE wraps to
            				// a wrong number.
            				fileSize = (int) file.SIZE;
            				fileName = file.SPATH;
            				versionName = file.VERSION_NAME;
            				versionCode = file.VERSION_CODE;
            				packageName = file.PACKAGENAME;
            				operation = file.OPERATATION;
            				md5 = file.MD5;
            				dpath = file.DPATH;
            				spath = file.SPATH;
            			}
            		}
            		Log.i("OUC_COTA", "getAtlViewData()--Filter fileSize: "
            				+ files.size() + " fileName:" + packageName);
            		atlComponent.BYTESIZE = fileSize;
            		
            		// formatFileSize turns the byte count into a short string for the current
            		// locale; for example, 2048 gives about 2 KB.
            		atlComponent.FILESIZE = Formatter.formatFileSize(context,
            				fileSize);
            		atlComponent.FILENAME = fileName;
            		atlComponent.VERSION_CODE = versionCode;
            		atlComponent.VERSION_NAME = versionName;
            		atlComponent.PACKAGENAME = packageName;
            		atlComponent.OPERATION = operation;
            		atlComponent.MD5 = md5;
            		atlComponent.SPATH = spath;
            		atlComponent.DPATH = dpath;
            		atlComponent.URL = newVersionInfoFile.URL;
            		// For example, URL ".../pkg/" and file name "c.zip" give ".../pkg/full/c.zip".
            		// URL is joined without adding a slash, so it must already end with one.
            		atlComponent.DOWNLOADURL = newVersionInfoFile.URL
            				+ "full/" + fileName;
            		listAtlComponents.add(atlComponent);
            	}
            }
        }
        
        return listAtlComponents;
    }
    
    @Override
    public void saveComponentsToDB(List<CotaComponent> atlComponent, Context context)
    {
        Log.d("OUC_COTA", " atlBizImpl saveAtlComponentsToDB ");
        // save to db
        
        ContentResolver contentResolver = context.getContentResolver();
        // An empty list inserts nothing.
        if(!atlComponent.isEmpty()){
        	try
        	{
        		// Every component becomes a new row and existing rows are not replaced. Saving the
        		// same list twice leaves duplicates unless deleteComponentDataFromDb has cleared
        		// the table first.
        		for (int j = 0; j < atlComponent.size(); j++)
        		{
        			CotaComponent atlComponentData = atlComponent.get(j);
        			ContentValues values = new ContentValues();
        			values.put("name", atlComponentData.NAME);
        			values.put("version", atlComponentData.VERSION);
        			values.put("version_id", atlComponentData.VERSION_ID);
        			values.put("description", atlComponentData.DESCRIPTION);
        			values.put("createTime", atlComponentData.CREATETIME);
        			// "size" stores the formatted text, while byte_size below stores the raw
        			// count.
        			values.put("size", atlComponentData.FILESIZE);
        			// getComponentFromDB reads byte_size back with getInt.
        			values.put("byte_size", Long.valueOf(atlComponentData.BYTESIZE));
        			// FILENAME, PACKAGENAME, VERSION_CODE and VERSION_NAME are not stored, so
        			// getComponentFromDB cannot restore them.
        			values.put("spath", atlComponentData.SPATH);
        			values.put("dpath", atlComponentData.DPATH);
        			values.put("operation", atlComponentData.OPERATION);
        			values.put("md5", atlComponentData.MD5);
        			// Every new row starts at state 0, the value getComponentNotInitState skips.
        			values.put("state", 0);
        			values.put("download_url", atlComponentData.DOWNLOADURL);
        			values.put("url", atlComponentData.URL);
        			
        			// An exception here ends the loop, so rows inserted earlier stay and the rest
        			// are not saved.
        			contentResolver.insert(CotaDownloads.AtlColumns.CONTENT_URI, values);
        		}
        	}
        	catch (Exception e)
        	{
        		// Insert failures are only logged, so the caller cannot tell how many rows were
        		// saved.
        		Log.e("OUC_COTA", "" + e.getMessage());
        	}
        }
    }
    
    @Override
    public CotaComponent getComponentFromDB(Context context)
    {
        // Stays null when the cursor is null, the table is empty or the read fails.
        CotaComponent newVersionInfo = null;
        
        Cursor cursor = context.getContentResolver().query(CotaDownloads.AtlColumns.CONTENT_URI, null, null, null, null);
        if (cursor != null)
        {
            try
            {
                if (cursor.getCount() > 0)
                {
                    // Reads the first row in any state, unlike getComponentNotInitState, which
                    // skips state 0.
                    cursor.moveToFirst();
                    newVersionInfo = new CotaComponent();
                    newVersionInfo.NAME = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    newVersionInfo.VERSION = cursor.getString(cursor.getColumnIndexOrThrow("version"));
                    newVersionInfo.VERSION_ID = cursor.getString(cursor.getColumnIndexOrThrow("version_id"));
                    newVersionInfo.DESCRIPTION = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                    newVersionInfo.CREATETIME = cursor.getString(cursor.getColumnIndexOrThrow("createTime"));
                    newVersionInfo.OPERATION = cursor.getString(cursor.getColumnIndexOrThrow("operation"));
                    newVersionInfo.MD5 = cursor.getString(cursor.getColumnIndexOrThrow("md5"));
                    newVersionInfo.BYTESIZE = cursor.getInt(cursor.getColumnIndexOrThrow("byte_size"));
                    newVersionInfo.FILESIZE = cursor.getString(cursor.getColumnIndexOrThrow("size"));
                    newVersionInfo.DOWNLOADURL = cursor.getString(cursor.getColumnIndexOrThrow("download_url"));
                    newVersionInfo.URL = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                    newVersionInfo.STATE = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
                    newVersionInfo.ID = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    // storePath is not written by saveComponentsToDB, so it holds only what
                    // another writer stored there, or null.
                    newVersionInfo.STOREPATH = cursor.getString(cursor.getColumnIndex("storePath"));
                }
            }
            catch (Exception e)
            {
                // The object is created before the columns are read, so a failure partway through
                // returns a partly filled component.
                Log.e("OUC_COTA", "" + e.getMessage());
            }
            finally
            {
                cursor.close();
            }
        }
        
        return newVersionInfo;
    }
    
    /**
     * Reads the cached feature XML. Returns null when the cached language no
     * longer matches the device language.
     */
    @Override
    public List<ChangeLogXML.FeatureModule> getChangeLog(String featureXML, Context context, boolean flag)
    {
        Log.i("OUC_COTA", "AtilBizImpl getAtlChangeLog from xml in the cache, featureXML is: "
                + featureXML);
        // changeLogXml is never null here, so every check on it below passes.
        ChangeLogXML changeLogXml = new ChangeLogXML();
        // Collects the result; FEATURESMODULE gets a new list only when a language start tag is
        // accepted.
        ChangeLogXML.Language language_changeLog = new ChangeLogXML.Language();
        InputStream is = null;
        try
        {
            is = context.openFileInput(featureXML);
            // Reads the cached XML from the app's private files through a pull parser, one event
            // at a time.
            XmlPullParser pullParser = XmlPullParserFactory.newInstance().newPullParser();
            if (pullParser == null)
            {
                Log.i("OUC_COTA", "pullParser is null");
                return null;
            }
            
            // The cache is parsed as UTF-8, the encoding writeFeatureToXML uses.
            pullParser.setInput(is, "UTF-8");
            int event = pullParser.getEventType();
            ChangeLogXML.FeatureModule featureModule = null;
            List<String> listFeatures = null;
            String changeLog = "";
            // featureModule, listFeatures and changeLog carry state across events: they are reset
            // at each features start tag and used at its end tag.
            while (event != XmlPullParser.END_DOCUMENT)
            {
                String tagName = pullParser.getName();
                switch (event)
                {
                case XmlPullParser.START_DOCUMENT:
                    break;
                
                case XmlPullParser.START_TAG:
                    // With flag set, the name attribute of language is checked against the device
                    // language, and a mismatch throws the whole cache away.
                    if ("language".equalsIgnoreCase(tagName))
                    {
                        Log.i("OUC_COTA", "getAtlChangeLog -->language node");
                        boolean isChangeLog = true;
                        if (flag)
                        {
                            // If the stored last local language equals the current language
                            // region, the stored default language is reused. Otherwise the current
                            // region is mapped through XmlManager, and the plain system language
                            // is used when that mapping is empty.
                            TorbeNexConfig config = TorbeNexApplication.getTorbeNexConfig();
                            String localLastLanguage = config.getLastLocalLanguage();
                            String localCurrentLanguage = TorbeNexUtility.getLanguageRegion();
                            String deviceLanguage;
                            if (!TextUtils.isEmpty(localLastLanguage)
                                    && localLastLanguage.equalsIgnoreCase(localCurrentLanguage))
                            {
                                deviceLanguage = config.getLastDefaultLanguage();
                            }
                            else
                            {
                                String xmlLanguage = XmlManager.getLanguageFromXML(localCurrentLanguage);
                                Log.d("OUC_COTA", "getChangeLog current system  xmlLanguageValue="
                                        + xmlLanguage);
                                if (TextUtils.isEmpty(xmlLanguage))
                                {
                                    xmlLanguage = TorbeNexUtility.getLanguage();
                                    Log.d("OUC_COTA", "getChangeLog, language is null from reading xml, use system language = "
                                            + localCurrentLanguage);
                                }
                                else
                                {
                                    Log.d("OUC_COTA", "getChangeLog,  language = " + xmlLanguage);
                                }
                                
                                deviceLanguage = xmlLanguage;
                            }
                            
                            String languageValue = pullParser.getAttributeValue(null, "name");
                            // A missing name attribute is treated as a match with the device
                            // language.
                            if (languageValue == null)
                            {
                                languageValue = deviceLanguage;
                            }
                            Log.i("OUC_COTA", "languageValue=" + languageValue + " deviceLanguage="
                                    + deviceLanguage);
                            
                            // The comparison ignores case. On a mismatch the method returns null,
                            // and finally still closes the stream.
                            if (!languageValue.equalsIgnoreCase(deviceLanguage))
                            {
                                isChangeLog = false;
                                Log.i("OUC_COTA", "the device's language changed");
                            }
                        }
                        
                        if (isChangeLog)
                        {
                            if (changeLogXml != null)
                            {
                                // A fresh list is made for each accepted language element, so a
                                // second language element would discard modules collected under
                                // the first.
                                language_changeLog.FEATURESMODULE = new ArrayList<ChangeLogXML.FeatureModule>();
                            }
                        }
                        else
                        {
                            return null;
                        }
                    }
                    else if ("features".equalsIgnoreCase(tagName))
                    {
                        // Each features element starts with an empty text buffer and a new list.
                        listFeatures = new ArrayList<String>();
                        changeLog = "";
                        Log.i("OUC_COTA", "getAtlChangeLog -->features node");
                        
                        if (changeLogXml != null)
                        {
                            featureModule = new ChangeLogXML.FeatureModule();
                        }
                        
                        // The module value is read only when module is the first attribute. For
                        // example, module="ui" gives "ui", but id="x" module="ui" gives "".
                        if (pullParser.getAttributeCount() > 0)
                        {
                            if ("module".equalsIgnoreCase(pullParser.getAttributeName(0)))
                            {
                                if (language_changeLog != null)
                                {
                                    featureModule.MODULE = pullParser.getAttributeValue(null,
                                            "module"
                                    );
                                }
                            }
                            else
                            {
                                featureModule.MODULE = "";
                            }
                        }
                        else
                        {
                            featureModule.MODULE = "";
                        }
                    }
                    else if ("feature".equalsIgnoreCase(tagName))
                    {
                        if (language_changeLog != null)
                        {
                            // nextText returns the element text and leaves the parser on the end
                            // tag. All feature texts in one features element are joined with no
                            // separator; for example, "A" and "B" become "AB".
                            changeLog += pullParser.nextText();
                        }
                    }
                    break;
                
                case XmlPullParser.END_TAG:
                    if ("features".equalsIgnoreCase(tagName))
                    {
                        if (language_changeLog != null)
                        {
                            // Runs once per features element. The joined text is its only entry,
                            // so each module ends with exactly one FEATURE string.
                            language_changeLog.FEATURESMODULE.add(featureModule);
                            
                            if (listFeatures != null)
                            {
                                listFeatures.add(changeLog);
                                
                                if (featureModule != null)
                                {
                                    featureModule.FEATURE = listFeatures;
                                }
                            }
                        }
                    }
                    else if ("language".equalsIgnoreCase(tagName))
                    {
                        Log.i("OUC_COTA", "get atl changelog end : featureList=" + listFeatures);
                    }
                    break;
                
                default:
                    break;
                }
                // The parser advances once per loop; a feature element that nextText already
                // consumed is not seen again.
                event = pullParser.next();
            }
            
        }
        catch (Exception e)
        {
            // Parse and file errors are logged, and modules collected before the failure are still
            // returned.
            Log.e("OUC_COTA", "" + e.getMessage());
        }
        finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException exception)
                {
                    Log.e("OUC_COTA", "" + exception.getMessage());
                }
            }
        }
        
        // language_changeLog is never null here, so this returns FEATURESMODULE as it stands.
        return language_changeLog == null ? null : language_changeLog.FEATURESMODULE;
        
    }
    
    /**
     * Reads the cached character XML. Returns null when the cached language no
     * longer matches the device language.
     */
    @Override
    public List<ChangeLogXML.CharacterModule> getCharacter(String featureXML, Context context, boolean flag)
    {
        // Same flow as getChangeLog, but it reads characters and character elements into
        // CHARACTERMODULE. writeFeatureToXML puts both kinds of element in one file, so each
        // reader skips the other's tags.
        Log.i("OUC_COTA", "AtilBizImpl getAtlCharacter from xml in the cache, featureXML is "
                + featureXML);
        ChangeLogXML changeLogXml = new ChangeLogXML();
        ChangeLogXML.Language languageChangeLog = new ChangeLogXML.Language();
        InputStream is = null;
        try
        {
            is = context.openFileInput(featureXML);
            XmlPullParser pullParser = XmlPullParserFactory.newInstance().newPullParser();
            if (pullParser == null)
            {
                Log.i("OUC_COTA", "pullParser is null");
                return null;
            }
            
            pullParser.setInput(is, "UTF-8");
            int event = pullParser.getEventType();
            ChangeLogXML.CharacterModule characterModule = null;
            List<String> listCharacters = null;
            String featureLog = "";
            while (event != XmlPullParser.END_DOCUMENT)
            {
                String tag = pullParser.getName();
                switch (event)
                {
                case XmlPullParser.START_DOCUMENT:
                    break;
                
                case XmlPullParser.START_TAG:
                    if ("language".equalsIgnoreCase(tag))
                    {
                        Log.i("OUC_COTA", "getAtlCharacter -->language node");
                        boolean isLanguageChangeLog = true;
                        // Uses the same language check as getChangeLog: a stored default when the
                        // last local language still matches, otherwise the mapped or system
                        // language.
                        if (flag)
                        {
                            TorbeNexConfig torbeNexConfig = TorbeNexApplication.getTorbeNexConfig();
                            String localLastLanguage = torbeNexConfig.getLastLocalLanguage();
                            String localCurrentLanguage = TorbeNexUtility.getLanguageRegion();
                            String deviceLanguage;
                            if (!TextUtils.isEmpty(localLastLanguage)
                                    && localLastLanguage.equalsIgnoreCase(localCurrentLanguage))
                            {
                                deviceLanguage = torbeNexConfig.getLastDefaultLanguage();
                            }
                            else
                            {
                                String deviceLanguageValue = XmlManager.getLanguageFromXML(localCurrentLanguage);
                                Log.d("OUC_COTA", "getCharacter current system  xmlLanguageValue="
                                        + deviceLanguageValue);
                                if (TextUtils.isEmpty(deviceLanguageValue))
                                {
                                    deviceLanguageValue = TorbeNexUtility.getLanguage();
                                    Log.d("OUC_COTA", "getCharacter, language is null from reading xml, use system language = "
                                            + localCurrentLanguage);
                                }
                                else
                                {
                                    Log.d("OUC_COTA", "getCharacter,  language = "
                                            + deviceLanguageValue);
                                }
                                
                                deviceLanguage = deviceLanguageValue;
                            }
                            
                            String languageValue = pullParser.getAttributeValue(null, "name");
                            if (languageValue == null)
                            {
                                languageValue = deviceLanguage;
                            }
                            Log.i("OUC_COTA", "languageValue=" + languageValue + " deviceLanguage="
                                    + deviceLanguage);
                            
                            // A mismatch returns null, so the caller knows the cached characters
                            // are in another language.
                            if (!languageValue.equalsIgnoreCase(deviceLanguage))
                            {
                                isLanguageChangeLog = false;
                                Log.i("OUC_COTA", "the device's language changed");
                            }
                        }
                        if (isLanguageChangeLog)
                        {
                            if (changeLogXml != null)
                            {
                                // Like the features list, this is reset for each accepted language
                                // element.
                                languageChangeLog.CHARACTERMODULE = new ArrayList<ChangeLogXML.CharacterModule>();
                            }
                        }
                        else
                        {
                            return null;
                        }
                    }
                    else if ("characters".equalsIgnoreCase(tag))
                    {
                        listCharacters = new ArrayList<String>();
                        featureLog = "";
                        Log.i("OUC_COTA", "getAtlCharacter -->characters node");
                        if (changeLogXml != null)
                        {
                            characterModule = new ChangeLogXML.CharacterModule();
                        }
                        
                        if (pullParser.getAttributeCount() > 0)
                        {
                            // As with features, the module is taken only when module is the first
                            // attribute; otherwise MODULE is "".
                            if ("module".equalsIgnoreCase(pullParser.getAttributeName(0)))
                            {
                                if (languageChangeLog != null)
                                {
                                    characterModule.MODULE = pullParser.getAttributeValue(null,
                                            "module"
                                    );
                                }
                            }
                            else
                            {
                                characterModule.MODULE = "";
                            }
                        }
                        else
                        {
                            characterModule.MODULE = "";
                        }
                    }
                    else if ("character".equalsIgnoreCase(tag))
                    {
                        if (languageChangeLog != null)
                        {
                            // Texts of all character elements in one characters element are joined
                            // with no separator.
                            featureLog += pullParser.nextText();
                        }
                    }
                    break;
                
                case XmlPullParser.END_TAG:
                    if ("characters".equalsIgnoreCase(tag))
                    {
                        if (languageChangeLog != null)
                        {
                            // Each characters element adds one module holding a single joined
                            // string.
                            languageChangeLog.CHARACTERMODULE.add(characterModule);
                            
                            if (listCharacters != null)
                            {
                                listCharacters.add(featureLog);
                                if (characterModule != null)
                                {
                                    characterModule.CHARACTER = listCharacters;
                                }
                            }
                        }
                    }
                    else if ("language".equalsIgnoreCase(tag))
                    {
                        Log.i("OUC_COTA", "get atl changelog end : characterList=" + listCharacters);
                    }
                    break;
                
                default:
                    break;
                }
                event = pullParser.next();
            }
            
        }
        catch (Exception e)
        {
            // Modules collected before an error are still returned.
            Log.e("OUC_COTA", "" + e.getMessage());
        }
        finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    Log.e("OUC_COTA", "" + e.getMessage());
                }
            }
        }
        
        // languageChangeLog is never null here, so this returns CHARACTERMODULE.
        return languageChangeLog == null ? null : languageChangeLog.CHARACTERMODULE;
    }
    
    @Override
    public void startPullChangeLog(CotaComponent atlNewVersionInfo, Handler atlHandler, boolean lastLanguageFalg)
    {
        // Only passes the arguments to UpdateProcessor together with the handler; nothing is
        // stored here.
        Log.d("OUC_COTA", "AtilBizImpl startAtlPullChangeLog");
        
        // Atl do Pull change log
        UpdateProcessor.startPullChangeLog(atlNewVersionInfo, atlHandler, lastLanguageFalg);
    }
    
    @Override
    public void updateStateByDownloadID(int downloadid, int state, Context context)
    {
        Log.d("OUC_COTA", "AtilBizImpl changeAtlState, id is " + downloadid + " state is " + state);
        
        // -1 is skipped and nothing is updated.
        if (downloadid != -1)
        {
            ContentValues values = new ContentValues();
            values.put("state", state);
            ContentResolver resolver = context.getContentResolver();
            // Matches the ATL table _id, not a row in the downloads table; for example, 7 gives
            // "_id=='7'".
            String where = "_id=='" + downloadid + "'";
            try
            {
                resolver.update(CotaDownloads.AtlColumns.CONTENT_URI, values, where, null);
            }
            catch (Exception e)
            {
                // A failed update is only logged.
                Log.e("OUC_COTA", "" + e.getMessage());
            }
        }
    }
    
    @Override
    public Cursor getCursorInfoByState(Context context, int status)
    {
        Cursor cursor = null;
        // The status is inlined as a quoted value; for example, 1 gives "state=='1'". The caller
        // must close the returned cursor.
        String whereClause = "state=='" + status + "'";
        cursor = context.getContentResolver().query(CotaDownloads.AtlColumns.CONTENT_URI,
                null,
                whereClause,
                null,
                null
        );
        return cursor;
    }
    
    @Override
    public List<CotaComponent> getComponentsFromXml(Context context)
    {
        // Stays null when ATL.xml is missing or cannot be parsed.
        List<CotaComponent> mDataList = null;
        InputStream dIs = null;
        try
        {
            // ATL.xml is read from the app's private files directory.
            dIs = context.openFileInput("ATL.xml");
            mDataList = XmlManager.buildAutoNewVersionInfoXML(dIs);
        }
        catch (FileNotFoundException e)
        {
            // A missing file is logged like any other error, and null is returned.
            Log.e("OUC_COTA", "" + e.getMessage());
        }
        catch (Exception e)
        {
            Log.e("OUC_COTA", "" + e.getMessage());
        }
        finally
        {
            if (dIs != null)
            {
                try
                {
                    // The stream is closed on every path, including after a parse failure.
                    dIs.close();
                }
                catch (IOException e)
                {
                    Log.e("OUC_COTA", "" + e.getMessage());
                }
            }
        }
        return mDataList;
    }
    
    @Override
    public long deleteDownloadInfoFromDB(Context context)
    {
        Log.d("OUC_COTA", "AtilBizImpl deleteAtlDownloadInfoFromDB");
        // Stays 0 when no ATL download row exists or the delete fails.
        long id = 0;
        // Uses the same notificationclass and download_type filter as getDownloadInfo.
        Cursor cursor = getDownloadInfo(context);
        try
        {
            // Only the first matching row is deleted, by its _id; any further matches remain.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst())
            {
                long downloadId = cursor.getLong(cursor.getColumnIndex("_id"));
                Uri uri = ContentUris.withAppendedId(CotaDownloads.DownloadColumns.CONTENT_URI, downloadId);
                context.getContentResolver().delete(uri, null, null);
                // id is assigned after the delete, so a failed delete still returns 0.
                id = downloadId;
            }
        }
        catch (Exception e)
        {
            Log.e("OUC_COTA", "" + e.getMessage());
        }
        finally
        {
            if (cursor != null)
            {
                // Closing here also covers the cursor that getDownloadInfo returned to this
                // method.
                cursor.close();
            }
        }
        return id;
    }
    
    @Override
    public void writeFeatureToXML(Context context, ChangeLogXML.Language ChangeLogXML, String fileName)
    {
        // Writes one language element with its name attribute, then features elements, then
        // characters elements. The document is built in memory and the file is opened only after
        // endDocument, so a failure while serializing leaves any existing cache file untouched.
        Log.d("OUC_COTA", "AtilBizImpl writeAtlFeatureToXML, filename is:" + fileName);
        
        ByteArrayOutputStream featureBaos = null;
        FileOutputStream featurefos = null;
        // Without a Language object nothing is written.
        if (ChangeLogXML == null)
        {
            Log.i("OUC_COTA", "language_changeLog is null");
            return;
        }
        XmlSerializer featureSerializer = Xml.newSerializer();
        Log.i("OUC_COTA", "save the feature to cache, start");
        try
        {
            featureBaos = new ByteArrayOutputStream();
            featureSerializer.setOutput(featureBaos, "UTF-8");
            featureSerializer.startDocument("UTF-8", true);
            featureSerializer.startTag("", "language");
            // Concatenating with "" turns a null NAME into the text "null".
            featureSerializer.attribute("", "name", "" + ChangeLogXML.NAME);
            // without feature modules nothing is written to the file
            if (ChangeLogXML.FEATURESMODULE == null)
            {
                return;
            }
            // Each module becomes a features element with a module attribute. getChangeLog reads
            // that attribute back only while it is the first one.
            for (int count = 0; count < ChangeLogXML.FEATURESMODULE.size(); count++)
            {
                ChangeLogXML.FeatureModule ft = ChangeLogXML.FEATURESMODULE.get(count);
                if (ft != null)
                {
                    featureSerializer.startTag("", "features");
                    featureSerializer.attribute("", "module", ft.MODULE);
                    List<String> featuresString = ft.FEATURE;
                    if (featuresString != null)
                    {
                        for (int index_3 = 0; index_3 < featuresString.size(); index_3++)
                        {
                            // Each string is written as a feature child element with text content.
                            setAttribute(featureSerializer, "feature", featuresString.get(index_3));
                        }
                    }
                }
                featureSerializer.endTag("", "features");
            }
            // Characters follow features in the same language element, and getCharacter reads them
            // from this file.
            for (int count1 = 0; count1 < ChangeLogXML.CHARACTERMODULE.size(); count1++)
            {
                ChangeLogXML.CharacterModule featuresTexts = ChangeLogXML.CHARACTERMODULE.get(count1);
                if (featuresTexts != null)
                {
                    featureSerializer.startTag("", "characters");
                    featureSerializer.attribute("", "module", featuresTexts.MODULE);
                    List<String> arrayFeature = featuresTexts.CHARACTER;
                    if (arrayFeature != null)
                    {
                        for (int count2 = 0; count2 < arrayFeature.size(); count2++)
                        {
                            setAttribute(featureSerializer, 
                                    "character",
                                    arrayFeature.get(count2)
                            );
                        }
                    }
                }
                featureSerializer.endTag("", "characters");
            }
            featureSerializer.endTag("", "language");
            featureSerializer.endDocument();
            // MODE_PRIVATE replaces any existing file of this name, readable only by this app.
            featurefos = context.openFileOutput(fileName,
                    Context.MODE_PRIVATE);
            // Writes the whole serialized buffer in one call.
            featurefos.write(featureBaos.toByteArray());
            featurefos.flush();
        }
        catch (RuntimeException e)
        {
            Log.e("OUC_COTA", "" + e.getMessage());
        }
        catch (Exception e)
        {
            Log.e("OUC_COTA", "" + e.getMessage());
        }
        finally
        {
            // Close errors for both streams are ignored.
            if (featureBaos != null)
            {
                try
                {
                    featureBaos.close();
                }
                catch (IOException e)
                {
                }
            }
            if (featurefos != null)
            {
                try
                {
                    featurefos.close();
                }
                catch (IOException e)
                {
                }
            }
            Log.i("OUC_COTA", "save the feature to XML, end");
        }
    }
    
    /**
     * Writes a whole element with text content, not an XML attribute. A null value is written as
     * empty text, so the element is still present.
     */
    private static void setAttribute(XmlSerializer xmlSerializer, String textName, String textValue)
            throws IllegalArgumentException,
            IllegalStateException,
            IOException
    {
        xmlSerializer.startTag("", textName);
        if (textValue == null)
        {
            textValue = "";
        }
        xmlSerializer.text(textValue);
        xmlSerializer.endTag("", textName);
    }
    
    @Override
    public ChangeLogXML.Language getFeatureWhenPullChangeLogSuccess(Object msgObjOfCallBack)
    {
        ChangeLogXML.Language ChangeLogXML = null;
        // A null object gives a null result.
        if (msgObjOfCallBack == null)
        {
            Log.i("OUC_COTA", "getFeatureWhenPullChangeLogSuccess---msgObjOfCallBack==null");
        }
        else if (msgObjOfCallBack instanceof ChangeLogXML)
        {
            ChangeLogXML myChangeLogXML = (ChangeLogXML) msgObjOfCallBack;
            Log.i("OUC_COTA", "pull change log success");
            Log.i("OUC_COTA", "changeLogXml.CURRENT_LANGUAGE " + myChangeLogXML.CURRENT_LANGUAGE);
            
            // CURRENT_LANGUAGE and DEFAULT_LANGUAGE are indexes into LANGUAGES, with -1 meaning
            // not set. The current language is used first, then the default, and null is returned
            // when both are -1. For example, CURRENT_LANGUAGE 2 picks the third entry.
            if (myChangeLogXML.CURRENT_LANGUAGE != -1)
            {
                ChangeLogXML = myChangeLogXML.LANGUAGES.get(myChangeLogXML.CURRENT_LANGUAGE);
            }
            else if (myChangeLogXML.DEFAULT_LANGUAGE != -1)
            {
                ChangeLogXML = myChangeLogXML.LANGUAGES.get(myChangeLogXML.DEFAULT_LANGUAGE);
            }
        }
        // Null when the object is missing, is not a ChangeLogXML, or has no language index set.
        return ChangeLogXML;
    }
    
}
