/*
 * Tracks one kind of downloadable component through two content-provider tables: a component table
 * (SUDplmnColumns) and a shared download table (DownloadColumns). getComponentsDataFromDb builds
 * component records by pairing parsed version info with file lists at the same index, and
 * saveComponentsToDB inserts them with state 0. startDownload clears earlier downloaded files and
 * download rows, then sets the component row to state 1 and queues a new download that names
 * SuReceiver. Other calls read rows back, change the state column by id or for all rows, and
 * delete rows. Most provider errors are caught and logged rather than thrown, and the change-log
 * methods return null or do nothing.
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
import com.huawei.android.cota.protocol.XmlManager.ChangeLogXML;
import com.huawei.android.cota.protocol.XmlManager.ChangeLogXML.CharacterModule;
import com.huawei.android.cota.protocol.XmlManager.ChangeLogXML.Language;
import com.huawei.android.cota.protocol.XmlManager.FileListXML;
import com.huawei.android.cota.protocol.XmlManager.NewVersionInfoXML;
import com.huawei.android.cota.protocol.XmlManager.NewVersionInfoXML.CotaComponent;
import com.huawei.android.cota.provider.CotaDownloads;
import com.huawei.android.cota.util.CotaUtils;
import com.huawei.android.torbenex.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SUDplmnBizImpl implements CotaBiz {

	@Override
	public boolean isExists(Context mContext) {
		// Set to true only when the component table holds at least one row; a null cursor or a
		// query error leaves it false.
		boolean flage = false;
		ContentResolver mResolver = mContext.getContentResolver();
		Cursor mCursor = mResolver.query(CotaDownloads.SUDplmnColumns.CONTENT_URI, null, null, null, null);
		try{
			if (mCursor != null) {
				int size = mCursor.getCount();
				if (size > 0) {
					flage = true;
				}
			}
		} catch (Exception el) {
			Log.e("OUC_COTA", "" + el.getMessage());
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
		return flage;
	}

	@Override
	public List<NewVersionInfoXML.CotaComponent> getComponentsDataFromDb(Context context, boolean isAutoDownload) {
		// Returned empty when the version info or file list is missing, so callers get an empty
		// list rather than null.
		List<NewVersionInfoXML.CotaComponent> viewDatas = new ArrayList<NewVersionInfoXML.CotaComponent>(0);
		NewVersionInfoXML newVersionInfo = CotaDownloadProvision.getmSuDplmnNewVersionInfo();
		String newVersionInfoName = null;
		// Each file list is matched to the component at the same index, so this list needs at
		// least as many entries as COMPONENTS, since get(i) is called for every component index.
		List<FileListXML> fileList = CotaDownloadProvision.getmSuDplmnFileList();
		NewVersionInfoXML.CotaComponent vComponent;	
		FileListXML fileListXml;
		int newSize = 0;
		int fileSize = 0;
		
		if(newVersionInfo == null || newVersionInfo.COMPONENTS == null) {
			Log.i("OUC_COTA", "getSUDplmnViewData()---ERROR !!!  newVersionInfo is null !!!");
			return viewDatas;
		}
		
		
		if(fileList == null || fileList.isEmpty() ) {
			Log.i("OUC_COTA", "getSUDplmnViewData()---ERROR !!!  fileList is null !!!");
			return viewDatas;
		}
		
		
		NewVersionInfoXML.CotaComponent newVersionComponent;
		List<NewVersionInfoXML.CotaComponent> newVersionComponentList = newVersionInfo.COMPONENTS;
		
		newSize = newVersionInfo.COMPONENTS.size();
		fileSize = fileList.size();
		
		Log.d("OUC_COTA", "getSUDplmnViewData()--Filter newVersionInfoSize: " + newSize);
		Log.d("OUC_COTA", "getSUDplmnViewData()--Filter fileListSize: " + fileSize);
		
		for(int i = 0; i < newSize; i++){
			newVersionComponent = newVersionComponentList.get(i);
			vComponent = new CotaComponent();
			
			vComponent.NAME = newVersionComponent.NAME;
			vComponent.DESCRIPTION = newVersionComponent.DESCRIPTION;
			// The server time must match the pattern yyyy-MM-dd'T'HH:mm:ss; it is parsed as UTC
			// and then converted to local form for display.
			vComponent.CREATETIME = CotaUtils.convertUTCToLocalDate(context, CotaUtils.convertStringToDate(context, newVersionComponent.CREATETIME, "yyyy-MM-dd'T'HH:mm:ss"));
			newVersionInfoName = newVersionComponent.NAME;
			Log.i("OUC_COTA", "getSUDplmnViewData()--Filter newVersionInfoName: " + newVersionInfoName);
			
			vComponent.VERSION = newVersionComponent.VERSION;
			vComponent.VERSION_ID = newVersionComponent.VERSION_ID;
			
			
			String fileName = null;
			String versionName = null;
			String versionCode = null;
			String packageName = null;
			String operatation = null;
			String md5 = null;
			String dpath = null;
			String spath = null;
			int byteSize = 0;
			
			// A null entry or an empty FILES list skips the component entirely, so the result can
			// be shorter than COMPONENTS and its positions no longer line up with the source
			// indices.
			fileListXml = fileList.get(i);
			if(fileListXml != null ) {
				List<FileListXML.File> files  = fileListXml.FILES;
				if(files == null || files.isEmpty() ) {
					continue ;
				}
				
				// the last package-like file (.zip/.apk/.app) in the list wins
				for(int m = 0; m < files.size(); m++) {
					// If no entry ends in .zip, .apk or .app, byteSize stays 0 and the string
					// fields stay null, yet the component is still added below.
					FileListXML.File file = files.get(m);
					if(file.SPATH.endsWith(".zip") || file.SPATH.endsWith(".apk") || file.SPATH.endsWith(".app")) {
						byteSize = (int)file.SIZE;
						fileName = file.SPATH;
						versionName = file.VERSION_NAME;
						versionCode = file.VERSION_CODE;
						packageName = file.PACKAGENAME;
						operatation = file.OPERATATION;
						md5 = file.MD5;
						dpath = file.DPATH;
						spath = file.SPATH;
					}
				}
				
				Log.i("OUC_COTA", "getSUDplmnViewData()--Filter fileSize: " + files.size() +" fileName:" + packageName);
				
				vComponent.BYTESIZE = byteSize;
				// formatFileSize turns the byte count into a readable string for the context's
				// locale, and that string is what saveComponentsToDB stores in the size column.
				vComponent.FILESIZE = Formatter.formatFileSize(context, byteSize);
				vComponent.FILENAME = fileName;
				vComponent.VERSION_CODE = versionCode;
				vComponent.VERSION_NAME = versionName;
				vComponent.PACKAGENAME = packageName;
				vComponent.OPERATION = operatation;
				vComponent.MD5 = md5;
				vComponent.SPATH = spath;
				vComponent.DPATH = dpath;
			    vComponent.URL = newVersionComponent.URL;
			    // No slash is inserted, so URL must already end in one: URL "base/" with fileName
			    // "pkg.zip" gives "base/full/pkg.zip", and a null fileName gives "base/full/null".
			    vComponent.DOWNLOADURL = newVersionComponent.URL + "full/" +fileName;
				
			    viewDatas.add(vComponent);
				
			}
			
			
		}

		return viewDatas;
	}

	@Override
	public List<NewVersionInfoXML.CotaComponent> getComponentsFromXml(Context context) {
		return null;
	}

	@Override
	public void startDownload(NewVersionInfoXML.CotaComponent component, Context mContext) {
		// Order matters: deleteDownloadFile reads the _data paths from the download rows that
		// deleteDownloaded removes, so reversing these calls would leave the old files on disk.
		deleteDownloadFile(mContext);
		deleteDownloaded(mContext);
		downloadFromServer(component, mContext);
	}

	/**
	 * Marks the component as downloading and starts its download from the server.
	 * 
	 * @param component
	 * @param mContext
	 */
	private void downloadFromServer(CotaComponent component, Context mContext) {
		ContentValues values = new ContentValues();
		// State 1 is written to the row addressed by component.ID before the download is queued;
		// if the update fails, it is only logged and the download still starts.
		values.put("state", Integer.valueOf(1));
		try {
			mContext.getContentResolver().update(ContentUris.withAppendedId(CotaDownloads.SUDplmnColumns.CONTENT_URI, component.ID), values, null, null);
		} catch (Exception e) {
			Log.e("OUC_COTA", "" + e.getMessage());
		}
		
		Log.d("OUC_COTA", " SUDplmnBizImpl downloadFromServer, url is: " + component.DOWNLOADURL);
		// SuReceiver's class name passed here is the value getDownloadInfo matches against
		// notificationclass, and the literal 6 equals the download_type used by the filters in
		// this class.
		CotaDownloads.startDownloadByUri(mContext, component.DOWNLOADURL, null, false, 0, false, true, component.NAME, mContext.getPackageName(),
				SuReceiver.class.getName(), null, null, component.VERSION_ID, 6, component.ID);
	}

	@Override
	public void updateStateByDownloadID(int id, int state, Context mContext) {
		Log.d("OUC_COTA", "SUDplmnBizImpl changeSUDplmnState, id is " + id + " state is " + state);
		// An id of -1 is ignored, so no row is changed.
		if (id != -1) {
			ContentValues values = new ContentValues();
			values.put("state", Integer.valueOf(state));
			ContentResolver mResolver = mContext.getContentResolver();
			// The id is quoted in the selection, for example id 5 gives _id=='5'.
			String where = "_id=='" + id + "'";
			try {
				mResolver.update(CotaDownloads.SUDplmnColumns.CONTENT_URI, values, where, null);
			} catch (Exception e) {
				Log.e("OUC_COTA", "" + e.getMessage());
			}
		}
	}

	@Override
	public void deleteDownloaded(Context mContext) {
		Log.d("OUC_COTA", " SUDplmnBizImpl deleteSUDplmnDownloaded ");
		// Removes every download row of type 6, whatever its notification class, unlike
		// getDownloadInfo, which also filters on SuReceiver.
		String where = "download_type =='6'";
		try {
			mContext.getContentResolver().delete(CotaDownloads.DownloadColumns.CONTENT_URI, where, null);
		} catch (Exception e) {
			Log.e("OUC_COTA", "" + e.getMessage());
		}
	}

	@Override
	public void deleteComponentDataFromDb(Context mContext) {
		Log.d("OUC_COTA", " SUDplmnBizImpl deleteSUDplmn ");
		try {
			// A null selection clears the whole component table.
			mContext.getContentResolver().delete(CotaDownloads.SUDplmnColumns.CONTENT_URI, null, null);
		} catch (Exception e) {
			Log.e("OUC_COTA", "" + e.getMessage());
		}
	}

	@Override
	public NewVersionInfoXML.CotaComponent getComponentFromDB(Context context) {
		NewVersionInfoXML.CotaComponent component = null;
		Cursor cursor = context.getContentResolver().query(CotaDownloads.SUDplmnColumns.CONTENT_URI, null, null, null, null);
		try {
			if (cursor != null && cursor.getCount() > 0) {
				// Only the first row is read, even when the table holds several.
				cursor.moveToFirst();
				component = new NewVersionInfoXML.CotaComponent();
				
				// A missing column makes getColumnIndexOrThrow throw; the catch then returns the
				// component with only the fields set before the failure.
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
				
				// getColumnIndex is used here instead of the throwing variant, so a missing
				// storePath column is not reported by the index lookup itself.
				component.STOREPATH = cursor.getString(cursor.getColumnIndex("storePath"));
				
				Log.d("OUC_COTA", "getSUDplmnComponentFromDB SUDplmnColumns.DOWNLOAD_URL: " + component.DOWNLOADURL);
				Log.d("OUC_COTA", "getSUDplmnComponentFromDB SUDplmnColumns.URL: " + component.URL);
			}
		} catch (Exception el) {
			Log.e("OUC_COTA", "" + el.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return component;
	}

	@Override
	public void saveComponentsToDB(List<NewVersionInfoXML.CotaComponent> components, Context context) {
		Log.d("OUC_COTA", " SUDplmnBizImpl saveSUDplmnComponentsToDB ");
		NewVersionInfoXML.CotaComponent component = null;
		ContentValues values;
		ContentResolver mResolver = context.getContentResolver();
		// An empty list inserts nothing; the list itself must not be null.
		if (!components.isEmpty()) {
			// The try encloses the whole loop, so one failed insert stops the remaining ones while
			// rows already inserted stay.
			try {
				for (int i = 0; i < components.size(); i++) {
					values = new ContentValues();
					component = components.get(i);
					values.put("name", component.NAME);
					values.put("version", component.VERSION);
					values.put("version_id", component.VERSION_ID);
					values.put("description", component.DESCRIPTION);
					values.put("createTime", component.CREATETIME);

					values.put("size", component.FILESIZE);
					// FILENAME, PACKAGENAME, VERSION_NAME and VERSION_CODE are not stored, so
					// getComponentFromDB cannot restore them; spath and dpath are stored but not
					// read back by this class.
					values.put("byte_size", Long.valueOf(component.BYTESIZE));
					values.put("spath", component.SPATH);
					values.put("dpath", component.DPATH);
					
					values.put("operation", component.OPERATION);
					values.put("md5", component.MD5);

					// Every new row starts at state 0, which getComponentNotInitState excludes
					// until a download sets another state.
					values.put("state", Integer.valueOf(0));
					values.put("download_url", component.DOWNLOADURL);
					values.put("url", component.URL);
					

					Log.d("OUC_COTA", "saveSUDplmnComponentsToDB SUDplmnColumns.DOWNLOAD_URL: " + component.DOWNLOADURL);
					Log.d("OUC_COTA", "saveSUDplmnComponentsToDB SUDplmnColumns.URL: " + component.URL);
					mResolver.insert(CotaDownloads.SUDplmnColumns.CONTENT_URI, values);
				}
			} catch (Exception e) {
				Log.e("OUC_COTA", "" + e.getMessage());
			}
		}
	}

	@Override
	public long deleteDownloadInfoFromDB(Context mContext) {
		Log.d("OUC_COTA", "SUDplmnBizImpl deleteSUDplmnDownloadInfoFromDB");
		// Only the first matching download row is deleted; the return value is its _id, or 0 when
		// there is no match or an error occurs.
		Cursor cursor = getDownloadInfo(mContext);
		long id = 0;
		try {
			if (cursor != null) {
				int size = cursor.getCount();
				if (size > 0) {
					if (cursor.moveToFirst()) {
						id = cursor.getLong(cursor.getColumnIndex("_id"));
						mContext.getContentResolver().delete(ContentUris.withAppendedId(CotaDownloads.DownloadColumns.CONTENT_URI, id), null, null);
					}
				}
			}
		} catch (Exception el) {
			Log.e("OUC_COTA", "" + el.getMessage());
			id = 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return id;
	}

	@Override
	public Cursor getDownloadInfo(Context mContext) {

		// Selects download rows whose notificationclass is SuReceiver's full class name and whose
		// download_type is 6; the caller owns the returned cursor, must close it, and should
		// expect null.
		String where = "notificationclass=='" + SuReceiver.class.getName() + "' AND download_type== '6'";
		ContentResolver mResolver = mContext.getContentResolver();
		return mResolver.query(CotaDownloads.DownloadColumns.CONTENT_URI, null, where, null, null);
	}

	@Override
	public void updateState(Context mContext, int state) {
		// The state argument is written to every row of the component table, because the update
		// has no selection.
		Log.d("OUC_COTA", " atlBizImpl updateSUDplmnState, state is: " + state);
		ContentValues values = new ContentValues();
		values.put("state", Integer.valueOf(state));

		try {
			mContext.getContentResolver().update(CotaDownloads.SUDplmnColumns.CONTENT_URI, values, null, null);
		} catch (Exception e) {
			Log.e("OUC_COTA", "" + e.getMessage());
		}
	}

	@Override
	public void deleteDownloadFile(Context mContext) {
		Log.d("OUC_COTA", " SUDplmnBizImpl deleteSUDplmnFile ");
		String where = "download_type =='6'";
		// A null cursor makes moveToFirst throw inside the try; the catch logs it and closeCursor
		// accepts null.
		Cursor mCursor = mContext.getContentResolver().query(CotaDownloads.DownloadColumns.CONTENT_URI, null, where, null, null);
		String filePath = null;
		File file = null ;
		boolean isSuc = false;
		try {
			
			// On an empty cursor moveToFirst returns false and isAfterLast is true, so the loop
			// body never runs.
			for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor.moveToNext()) {
				filePath = mCursor.getString(mCursor.getColumnIndexOrThrow("_data"));
				Log.i("OUC_COTA", "deleteSUDplmnFile!!! filePath="+filePath);
				if (filePath != null ) {
					file = new File(filePath);
					if(file != null &&file.exists()) {
						// A failed delete is logged only; the row keeps pointing at the file and
						// the loop moves on to the next one.
						isSuc = file.delete();
						Log.i("OUC_COTA", "deleteSUDplmnFile is completed!! isSuc="+isSuc);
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
	 * Null-tolerant close used wherever a query may have returned null.
	 */
	private void closeCursor(Cursor cursor){
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Change-log handling is not supported here: these methods do nothing or return null, and
	 * callers must allow for null results.
	 */
	@Override
	public void startPullChangeLog(NewVersionInfoXML.CotaComponent component, Handler handler, boolean flag) {
	}

	@Override
	public XmlManager.ChangeLogXML.Language getFeatureWhenPullChangeLogSuccess(Object msgObj) {
		return null;
	}

	@Override
	public List<ChangeLogXML.FeatureModule> getChangeLog(String featureXML, Context context, boolean choiceLanguage) {
		return null;
	}

	@Override
	public List<CharacterModule> getCharacter(String featureXML, Context context, boolean choiceLanguage) {
		return null;
	}

	@Override
	public void writeFeatureToXML(Context context, Language language_changeLog, String fileName) {
	}

	/**
	 * Always null, whatever the state argument.
	 */
	@Override
	public Cursor getCursorInfoByState(Context context, int state) {
		return null;
	}


	@Override
	public NewVersionInfoXML.CotaComponent getComponentNotInitState(Context mContext) {
		NewVersionInfoXML.CotaComponent component = null;
		Cursor mCursor = null;
		// Picks rows that have left the initial state 0, such as a row set to 1 by
		// downloadFromServer; only the first match is read.
		String where = "state!='0'";
		ContentResolver mResolver = mContext.getContentResolver();

		mCursor = mResolver.query(CotaDownloads.SUDplmnColumns.CONTENT_URI, null, where, null, null);
		if (mCursor != null && mCursor.moveToFirst()) {
			component = new NewVersionInfoXML.CotaComponent();

			component.STOREPATH = mCursor.getString(mCursor.getColumnIndexOrThrow("storePath"));
			component.VERSION_ID = mCursor.getString(mCursor.getColumnIndexOrThrow("version_id"));
			// The state is read as a string and parsed, so it must hold a plain integer such as
			// "1".
			component.STATE = Integer.parseInt(mCursor.getString(mCursor.getColumnIndexOrThrow("state")));
			
			component.NAME = mCursor.getString(mCursor.getColumnIndexOrThrow("name"));
			component.DOWNLOADURL = mCursor.getString(mCursor.getColumnIndexOrThrow("download_url"));
			component.URL = mCursor.getString(mCursor.getColumnIndexOrThrow("url"));
			component.ID = mCursor.getInt(mCursor.getColumnIndexOrThrow("_id"));
		}
		// The cursor is closed here whether or not a row matched, and the method returns null when
		// none did.
		closeCursor(mCursor);
		return component;
	}

}
