/*
 * Keeps one shared proxy over three CotaBiz objects (ATL, BTL and EUI), forwards per-component
 * calls to them and keeps a single combined download row in step with them. Most aggregate methods
 * visit the components in ATL, BTL, EUI order and act only on those whose isExists returns true.
 * The combined row's total_bytes is the sum of the existing components' BYTESIZE, current_bytes is
 * the sum of their download rows' current_bytes, and its state and status are written alongside
 * the component updates. The save methods need that row to be absent before the first component is
 * saved, because the first save inserts it and later saves only recompute its total. The changelog
 * methods merge each component's XML feature and character modules into one list.
 */
package com.huawei.android.cota.biz;

import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.text.format.Formatter;

import com.huawei.android.cota.biz.facade.CotaBiz;
import com.huawei.android.cota.biz.impl.AtlBizImpl;
import com.huawei.android.cota.biz.impl.BtlBizImpl;
import com.huawei.android.cota.biz.impl.EuiBizImpl;
import com.huawei.android.cota.protocol.CotaDownloadProvision;
import com.huawei.android.cota.protocol.ProcessResumeWhenExceptionThreadAtl;
import com.huawei.android.cota.protocol.ProcessResumeWhenExceptionThreadBtl;
import com.huawei.android.cota.protocol.ProcessResumeWhenExceptionThreadEui;
import com.huawei.android.cota.protocol.UpdateProcessor;
import com.huawei.android.cota.protocol.XmlManager.ChangeLogXML;
import com.huawei.android.cota.protocol.XmlManager.NewVersionInfoXML;
import com.huawei.android.cota.protocol.XmlManager.NewVersionInfoXML.CotaComponent;
import com.huawei.android.cota.provider.CotaDownloads;
import com.huawei.android.cota.util.CotaConfig;
import com.huawei.android.cota.util.CotaUtils;
import com.huawei.android.cota.util.CotaVersionTracker;
import com.huawei.android.torbenex.util.Log;
import com.huawei.android.torbenex.TorbeNexApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CotaProxy {
    private static final String TAG = "OUC_COTA";

    /**
     * Filled on the first getInstance call and never replaced afterwards, so every caller shares
     * the three biz objects below.
     */
    private static CotaProxy mCotaProxy;

    /**
     * The three biz fields are set once in the private constructor and never reassigned, so the
     * getters and the direct field uses inside this class reach the same objects.
     */
    private CotaBiz mAtlBiz;

    private CotaBiz mBtlBiz;

    private CotaBiz mEuiBiz;

    /**
     * Creates the proxy on the first call and returns that same object on every later call.
     */
    public static CotaProxy getInstance() {
        if (mCotaProxy == null) {
            mCotaProxy = new CotaProxy();
        }
        return mCotaProxy;
    }

    /**
     * Private, so getInstance is the only way to obtain a proxy.
     */
    private CotaProxy() {
        this.mAtlBiz = new AtlBizImpl();
        this.mBtlBiz = new BtlBizImpl();
        this.mEuiBiz = new EuiBizImpl();
    }

    public CotaBiz getEuiBiz() {
        return mEuiBiz;
    }

    public CotaBiz getAtlBiz() {
        return mAtlBiz;
    }

    public CotaBiz getBtlBiz() {
        return mBtlBiz;
    }

    /**
     * The version id of the ATL component.
     *
     * @return the version id, "" when there is none
     */
    public String getAtlVersionId() {
        // Uses the application instance rather than a caller's Context, so this can be called
        // where no Context is at hand.
        CotaComponent atl = getAtlBiz().getComponentFromDB(TorbeNexApplication.getInstance());
        // An empty string is returned both when no ATL row is found and when its VERSION_ID is
        // null, so callers cannot tell these cases apart.
        return atl == null || atl.VERSION_ID == null ? "" : atl.VERSION_ID;
    }

    public boolean isAtlExists(Context mContext) {
        return getAtlBiz().isExists(mContext);
    }

    public boolean isBtlExists(Context mContext) {
        return getBtlBiz().isExists(mContext);
    }

    public boolean isEuiExists(Context mContext) {
        return getEuiBiz().isExists(mContext);
    }

    /**
     * True only when EUI exists and neither ATL nor BTL does; because && short-circuits, EUI is
     * queried only after both other checks came back false.
     */
    public boolean isOnlyEuiExists(Context mContext) {
        boolean isOnlyEuiExists = false;
        if (!isAtlExists(mContext) && !isBtlExists(mContext) && isEuiExists(mContext)){
            isOnlyEuiExists = true;
        }
        return isOnlyEuiExists;
    }

    /**
     * Finds the download row linked to a component through related_id and returns its _id. For
     * example, cotaId 7 builds the filter related_id=='7'. Only the first matching row is used; -1
     * is returned when nothing matches or when getColumnIndexOrThrow throws
     * IllegalArgumentException.
     */
    private long getDownloadId(Context mContext, int cotaId) {
        Cursor cursorDownload = null;
        long downloadId = -1;
        try {
            String downloadWhere = "related_id=='" + cotaId + "'";
            cursorDownload = mContext.getContentResolver().query(
                    CotaDownloads.DownloadColumns.CONTENT_URI, null, downloadWhere, null, null);
            if (cursorDownload != null && cursorDownload.getCount() > 0) {
                cursorDownload.moveToFirst();
                downloadId = cursorDownload.getInt(cursorDownload
                        .getColumnIndexOrThrow("_id"));
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on both the normal path and the
            // caught-exception path.
            closeCursor(cursorDownload);
        }
        return downloadId;
    }

    /**
     * These three methods forward straight to the matching biz object and add nothing on top of
     * it.
     */
    public NewVersionInfoXML.CotaComponent getAtlNotInitState(Context mContext) {
        return getAtlBiz().getComponentNotInitState(mContext);
    }

    public NewVersionInfoXML.CotaComponent getEuiNotInitState(Context mContext) {
        return getEuiBiz().getComponentNotInitState(mContext);
    }

    public NewVersionInfoXML.CotaComponent getBtlNotInitState(Context mContext) {
        return getBtlBiz().getComponentNotInitState(mContext);
    }

    /**
     * After the component row is removed, updateCotaTotalSize recomputes total_bytes from the
     * components that remain, so the combined total drops by the deleted component's BYTESIZE.
     */
    public void deleteAtlAndUpdateCombSize(Context mContext) {
        getAtlBiz().deleteComponentDataFromDb(mContext);
        updateCotaTotalSize(mContext);
    }

    public void deleteBtlAndUpdateCombSize(Context mContext) {
        getBtlBiz().deleteComponentDataFromDb(mContext);
        updateCotaTotalSize(mContext);
    }

    public void deleteEuiAndUpdateCombSize(Context mContext) {
        getEuiBiz().deleteComponentDataFromDb(mContext);
        updateCotaTotalSize(mContext);
    }

    /**
     * Forwards to deleteDownloaded; unlike the deleteXAndUpdateCombSize methods above, these three
     * leave the combined total_bytes unchanged.
     */
    public void deleteAtlDownloaded(Context mContext) {
        getAtlBiz().deleteDownloaded(mContext);
    }

    public void deleteBtlDownloaded(Context mContext) {
        getBtlBiz().deleteDownloaded(mContext);
    }

    public void deleteEuiDownloaded(Context mContext) {
        getEuiBiz().deleteDownloaded(mContext);
    }

    //from NewVersionInfoXML
    public List<CotaComponent> getAtlNewVersionInfoComponets() {
        // Reads from the new-version info held by CotaDownloadProvision rather than from the
        // database, unlike the getXViewData methods below. The provision must hold a parsed result
        // before this is called.
        return CotaDownloadProvision.getmAtlNewVersionInfo().COMPONENTS;
    }

    public List<CotaComponent> getBtlNewVersionInfoComponets() {
        return CotaDownloadProvision.getmBtlNewVersionInfo().COMPONENTS;
    }

    public List<CotaComponent> getEuiNewVersionInfoComponets() {
        return CotaDownloadProvision.getmEuiNewVersionInfo().COMPONENTS;
    }

    //from db
    public List<CotaComponent> getAtlViewData(Context mContext, boolean isAutoDownload) {
        // Database-backed view lists; isAutoDownload is passed unchanged to the biz object.
        return getAtlBiz().getComponentsDataFromDb(mContext, isAutoDownload);
    }

    public List<CotaComponent> getBtlViewData(Context mContext, boolean isAutoDownload) {
        return getBtlBiz().getComponentsDataFromDb(mContext, isAutoDownload);
    }

    public List<CotaComponent> getEuiViewData(Context mContext, boolean isAutoDownload) {
        return getEuiBiz().getComponentsDataFromDb(mContext, isAutoDownload);
    }

    /**
     * Hands the list to UpdateProcessor with code 3 for ATL. updateCotaDownloadStatus uses the
     * same code as the ATL download_type, and BTL uses 4 and EUI uses 8 in both places. The fourth
     * argument is the literal true.
     */
    public void startAtlPullFileList(List<NewVersionInfoXML.CotaComponent> componentList,
            Handler handler,boolean flag,boolean isAutoCheck) {
        UpdateProcessor.startPullFileList(componentList, handler, 3,
                true,isAutoCheck);
    }

    public void startBtlPullFileList(List<NewVersionInfoXML.CotaComponent> componentList,
            Handler handler,boolean flag,boolean isAutoCheck) {
        UpdateProcessor.startPullFileList(componentList, handler, 4,
                true,isAutoCheck);
    }

    public void startEuiPullFileList(List<NewVersionInfoXML.CotaComponent> componentList,
            Handler handler,boolean flag,boolean isAutoCheck) {
        UpdateProcessor.startPullFileList(componentList, handler, 8,
                true,isAutoCheck);
    }

    /**
     * Method that check cota update info .
     */
    public void startAtlCheckNewVersion(Handler handler, boolean flag,boolean isAutoCheck) {
        UpdateProcessor.startCheckNewVersion(handler, 3,
                true,isAutoCheck);
    }

    /**
     * The parameter checks use codes 5, 6, 7 and 9. None of these is handled by any of the three
     * biz objects held here, and the combined row is not touched on this path.
     */
    public void startRoamingParaCheckNewVersion(Handler handler, boolean flag,boolean isAutoCheck) {
        UpdateProcessor.startCheckNewVersion(handler, 5,
                true,isAutoCheck);
    }

    public void startDplmnParaCheckNewVersion(Handler handler, boolean flag,boolean isAutoCheck) {
        UpdateProcessor.startCheckNewVersion(handler, 6,
                true,isAutoCheck);
    }

    public void startApnParaCheckNewVersion(Handler handler, boolean flag,boolean isAutoCheck) {
        UpdateProcessor.startCheckNewVersion(handler, 7,
                true,isAutoCheck);
    }

    public void startWifiParaCheckNewVersion(Handler handler, boolean flag,boolean isAutoCheck) {
        UpdateProcessor.startCheckNewVersion(handler, 9,
                true,isAutoCheck);
    }

    public void startBtlCheckNewVersion(Handler handler, boolean flag,boolean isAutoCheck) {
        UpdateProcessor.startCheckNewVersion(handler, 4,
                true,isAutoCheck);
    }

    public void startEuiCheckNewVersion(Handler handler, boolean flag,boolean isAutoCheck) {
        UpdateProcessor.startCheckNewVersion(handler, 8,
                true,isAutoCheck);
    }


    /**
     * States 2, 4 and 5 count as finished. isCotaDownloadSuccess tests the same three values
     * inline, so a change here must be made there as well to keep the two consistent.
     */
    private boolean isDownloadComplete(int startState) {
        return startState == 2
                || startState == 4
                || startState == 5;
    }

    /**
     * For each existing component whose state is not one isDownloadComplete accepts, this writes
     * columnControl to the control column of its linked download row and downloadState to the
     * component table. The combined state is written only if at least one component changed. For
     * example, with ATL in state 1 and BTL in state 2, only ATL is updated, and the combined row
     * then gets downloadState.
     */
    public void handleStartOrPauseButtonClicked(Context mContext, int columnControl, int downloadState) {
        Log.d(TAG, "handleStartOrPauseButtonClicked, columnControl:" + columnControl
                + " downloadState is "+downloadState);
        Cursor cursor = null;
        boolean isAppStateChanged = false;
        if (isAtlExists(mContext)) {
            // All ATL rows are queried, but only the first row's state and _id decide what happens
            // next.
            cursor = mContext.getContentResolver().query(CotaDownloads.AtlColumns.CONTENT_URI, null, null, null,
                    null);
            try {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int startState = cursor.getInt(cursor.getColumnIndex("state"));
                    if (!isDownloadComplete(startState)) {
                        //change download app state
                        ContentValues values = new ContentValues();
                        values.put("control", columnControl);
                        int atlId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                        // If no download row is linked to this component, getDownloadId returns -1
                        // and the control update below is addressed to id -1.
                        long downloadId = getDownloadId(mContext, atlId);
                        Log.i(TAG, "Downloads.AtlColumns._ID:" + atlId + ";downloadId:" + downloadId);
                        mContext.getContentResolver().update(
                                ContentUris.withAppendedId(CotaDownloads.DownloadColumns.CONTENT_URI,
                                        downloadId), values, null, null);
                        //change component app state
                        ContentValues watlValues = new ContentValues();
                        watlValues.put("state", downloadState);
                        // No selection is given, so every row in the ATL table receives the new
                        // state, not only the first row read above.
                        mContext.getContentResolver().update(CotaDownloads.AtlColumns.CONTENT_URI, watlValues, null,
                                null);
                        // Records that at least one component changed, so the combined row is
                        // updated at the end.
                        isAppStateChanged = true;
                    }
                }
            } catch (Exception e) {
                // An exception here is logged and does not stop the BTL and EUI blocks that
                // follow.
                Log.e(TAG, "" + e.getMessage());
            } finally {
                closeCursor(cursor);
            }
        }
        // Same steps as the ATL block, applied to the BTL table; the cursor variable is reused
        // after the previous block closed it.
        if (isBtlExists(mContext)) {
            cursor = mContext.getContentResolver().query(CotaDownloads.BtlColumns.CONTENT_URI, null, null,
                    null, null);
            try {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int startState = cursor.getInt(cursor.getColumnIndex("state"));
                    if (!isDownloadComplete(startState)) {
                        //change download app state
                        ContentValues values = new ContentValues();
                        values.put("control", columnControl);
                        int btlId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                        long downloadId = getDownloadId(mContext, btlId);
                        Log.i(TAG, "Downloads.BtlColumns._ID:" + btlId + ";downloadId:" + downloadId);
                        mContext.getContentResolver().update(
                                ContentUris.withAppendedId(CotaDownloads.DownloadColumns.CONTENT_URI,
                                        downloadId), values, null, null);
                        //change component app state
                        ContentValues wbtlValues = new ContentValues();
                        wbtlValues.put("state", downloadState);
                        mContext.getContentResolver().update(CotaDownloads.BtlColumns.CONTENT_URI, wbtlValues, null,
                                null);
                        isAppStateChanged = true;
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            } finally {
                closeCursor(cursor);
            }
        }
        // Same steps again, applied to the EUI table.
        if (isEuiExists(mContext)) {
            cursor = mContext.getContentResolver().query(CotaDownloads.EuiColumns.CONTENT_URI, null, null,
                    null, null);
            try {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int startState = cursor.getInt(cursor.getColumnIndex("state"));
                    if (!isDownloadComplete(startState)) {
                        //change download app state
                        ContentValues values = new ContentValues();
                        values.put("control", columnControl);
                        int euiId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                        long downloadId = getDownloadId(mContext, euiId);
                        Log.i(TAG, "Downloads.EuiColumns._ID:" + euiId + ";downloadId:" + downloadId);
                        mContext.getContentResolver().update(
                                ContentUris.withAppendedId(CotaDownloads.DownloadColumns.CONTENT_URI,
                                        downloadId), values, null, null);
                        //change component app state
                        ContentValues weuiValues = new ContentValues();
                        weuiValues.put("state", downloadState);
                        mContext.getContentResolver().update(CotaDownloads.EuiColumns.CONTENT_URI, weuiValues, null,
                                null);
                        isAppStateChanged = true;
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            } finally {
                closeCursor(cursor);
            }
        }
        // Also requiring an existing combined row keeps this from writing a state when
        // saveXComponentsToDB has never created one.
        if(isAppStateChanged && isCotaDownloadCombHasData(mContext)){
            updateCotaDownloadCombState(mContext, downloadState);
        }
    }

    /**
     * Loads each existing component from its table and starts its download, then marks the
     * combined row as state 1. That mark is written only when the row exists.
     */
    public void startCotaDownload(Context mContext) {
        Log.d(TAG, "startCotaDownload");
        if (isAtlExists(mContext)) {
            Log.d(TAG, "startCotaDownload: ATL");
            CotaComponent componentAtl = getAtlBiz().getComponentFromDB(mContext);
            getAtlBiz().startDownload(componentAtl, mContext);
        }
        if (isBtlExists(mContext)) {
            Log.d(TAG, " startCotaDownload: BTL");
            CotaComponent componentBtl = getBtlBiz().getComponentFromDB(mContext);
            getBtlBiz().startDownload(componentBtl, mContext);
        }
        if (isEuiExists(mContext)) {
            Log.d(TAG, " startCotaDownload: EUI");
            CotaComponent componentEui = getEuiBiz().getComponentFromDB(mContext);
            getEuiBiz().startDownload(componentEui, mContext);
        }
        updateCotaDownloadCombState(mContext, 1);
    }

    /**
     * Starts a single component but still sets the combined state to 1, so the combined row shows
     * download activity as soon as any one part is running.
     */
    public void startAtlDownload(CotaComponent component, Context context) {
        getAtlBiz().startDownload(component, context);
        updateCotaDownloadCombState(context, 1);
    }

    public void startBtlDownload(CotaComponent component, Context context) {
        getBtlBiz().startDownload(component, context);
        updateCotaDownloadCombState(context, 1);
    }

    public void startEuiDownload(CotaComponent component, Context context) {
        getEuiBiz().startDownload(component, context);
        updateCotaDownloadCombState(context, 1);
    }

    /**
     * Each existing component loses its download rows and notification and has its state reset to
     * 0. Then initCotaDownloadComb zeroes current_bytes and state but keeps total_bytes, so the
     * combined total survives for a later restart.
     */
    public void cancelCotaDownload(Context mContext) {
        Log.i(TAG, "cancelCotaDownload");
        if (isAtlExists(mContext)) {
            cancelAtlDownload(mContext);
        }
        if (isBtlExists(mContext)) {
            cancelBtlDownload(mContext);
        }
        if (isEuiExists(mContext)) {
            cancelEuiDownload(mContext);
        }
        initCotaDownloadComb(mContext);
    }

    /**
     * Removes everything for ATL in this order: files, download rows (whose returned id is then
     * used to cancel the notification), and then the component rows. It does not check isAtlExists
     * and does not touch the combined row, so callers handle that afterwards.
     */
    private void clearAtlDownload(Context mContext) {
        Log.i(TAG, "clearAtlDownload");
        // delete downloaded files
        mAtlBiz.deleteDownloadFile(mContext);
        // delete database downloaded
        long downloadId = mAtlBiz.deleteDownloadInfoFromDB(mContext);
        // The id returned by the delete is reused as the notification id; see cancelDownloadNotify
        // for the int cast.
        cancelDownloadNotify(mContext, downloadId);
        // delete atl data
        mAtlBiz.deleteComponentDataFromDb(mContext);
    }

    /**
     * Same three-step clearing as clearAtlDownload, applied to EUI.
     */
    private void clearEuiDownload(Context mContext) {
        Log.i(TAG, "clearEuiDownload");
        mEuiBiz.deleteDownloadFile(mContext);
        long downloadId = mEuiBiz.deleteDownloadInfoFromDB(mContext);
        cancelDownloadNotify(mContext, downloadId);
        mEuiBiz.deleteComponentDataFromDb(mContext);
    }

    /**
     * Same three-step clearing as clearAtlDownload, applied to BTL.
     */
    private void clearBtlDownload(Context mContext) {
        Log.i(TAG, "clearBtlDownload");
        mBtlBiz.deleteDownloadFile(mContext);
        long downloadId = mBtlBiz.deleteDownloadInfoFromDB(mContext);
        cancelDownloadNotify(mContext, downloadId);
        mBtlBiz.deleteComponentDataFromDb(mContext);
    }

    /**
     * Full reset: all three components are cleared without existence checks, the combined row is
     * deleted, the new-COTA status is set to 0 and all notifications are cancelled.
     */
    public void clearAllCotaDownloadInfo(Context mContext) {
        Log.i(TAG, "clearAllCotaDownloadInfo");
        clearAtlDownload(mContext);
        clearBtlDownload(mContext);
        clearEuiDownload(mContext);
        syncDeleteCotaCombDownload(mContext);
        CotaUtils.setStatusForNewCotaFound(mContext, 0);
        CotaUtils.cancelAllNotification();
    }

    /**
     * Rebuilds the tables from the auto XML data. The combined row must be deleted before saving,
     * so that the first non-empty save inserts a fresh row and later saves only add to its total.
     * For example, ATL 100 and BTL 50 give an inserted total of 100, which is then updated to 150.
     */
    public void syncAutoCotaXmlDataToDB(Context mContext) {
        Log.i(TAG, "[mainFlow]syncAutoCotaXmlDataToDB");
        clearAtlDownload(mContext);
        clearBtlDownload(mContext);
        clearEuiDownload(mContext);
        syncDeleteCotaCombDownload(mContext);

        // All three lists are parsed before any save, and an empty or null list skips that
        // component's save.
        List<CotaComponent> componentList = getAtlBiz().getComponentsFromXml(mContext);
        List<CotaComponent> componentBtlList = getBtlBiz().getComponentsFromXml(mContext);
        List<CotaComponent> componentEuiList = getEuiBiz().getComponentsFromXml(mContext);
        if(componentList != null && !componentList.isEmpty()) {
            saveAtlComponentsToDB(componentList,mContext);
        }
        if(componentBtlList != null && !componentBtlList.isEmpty()){
            saveBtlComponentsToDB(componentBtlList,mContext);
        }
        if(componentEuiList != null && !componentEuiList.isEmpty()){
            saveEuiComponentsToDB(componentEuiList,mContext);
        }
    }

    /**
     * Unlike clearAtlDownload, this keeps the component row and its files; it only drops the
     * download rows and notification and resets the component state to 0.
     */
    private void cancelAtlDownload(Context mContext) {
        Log.i(TAG, "cancelAtlDownload");
        long downloadId = mAtlBiz.deleteDownloadInfoFromDB(mContext);
        cancelDownloadNotify(mContext, downloadId);
        // reset the app state
        mAtlBiz.updateState(mContext, 0);
    }

    /**
     * EUI counterpart of cancelAtlDownload.
     */
    private void cancelEuiDownload(Context mContext) {
        Log.i(TAG, "cancelEuiDownload");
        long downloadId = mEuiBiz.deleteDownloadInfoFromDB(mContext);
        cancelDownloadNotify(mContext, downloadId);
        // reset the app state
        mEuiBiz.updateState(mContext, 0);
    }

    /**
     * BTL counterpart of cancelAtlDownload.
     */
    private void cancelBtlDownload(Context mContext) {
        Log.i(TAG, "cancelBtlDownload");
        long downloadId = mBtlBiz.deleteDownloadInfoFromDB(mContext);
        cancelDownloadNotify(mContext, downloadId);
        // reset the app state
        mBtlBiz.updateState(mContext, 0);
    }

    /**
     * Writes the same state to every existing component and then to the combined row, so the
     * combined state matches the components after this call.
     */
    public void changeCotaState(Context mContext, int state) {
        Log.i(TAG, "changeCotaState, new state is" + state );
        if (isAtlExists(mContext)) {
            mAtlBiz.updateState(mContext, state);
        }
        if (isBtlExists(mContext)) {
            mBtlBiz.updateState(mContext, state);
        }
        if (isEuiExists(mContext)) {
            mEuiBiz.updateState(mContext, state);
        }
        updateCotaDownloadCombState(mContext, state);
    }

    /**
     * Decides from the combined row's state, not from the component tables. States 1, 2, 5 and 10
     * give true. It returns false when no component exists or when there is no combined row,
     * because getCotaComponent then returns null.
     */
    public boolean isCotaUndone(){
        boolean isSystem = false;
        Context mContext = TorbeNexApplication.getInstance();
        // Goes through getInstance rather than this; both refer to the same proxy.
        if (CotaProxy.getInstance().isCotaExists(mContext)) {
            // judged according to the combined cota component state
            CotaComponent component = CotaProxy.getInstance().getCotaComponent(mContext);
            if (component != null) {
                switch (component.STATE) {
                    case 1:
                        isSystem = true;
                        break;
                    case 2:
                        isSystem = true;
                        break;
                    case 5:
                        isSystem = true;
                        break;
                    case 10:
                        isSystem = true;
                        break;
                    default:
                        break;
                }
            }
        }
        return isSystem;
    }

    /**
     * True only for combined state 7. Unlike isCotaUndone, it does not check isCotaExists first; a
     * missing combined row gives a null component and so false.
     */
    public boolean isInstalling() {
        boolean isInstalling = false;
        Context mContext = TorbeNexApplication.getInstance();
        CotaComponent component = CotaProxy.getInstance().getCotaComponent(mContext);
        // judged according to the combined cota component state
        if (component != null) {
            switch (component.STATE) {
                case 7:
                    isInstalling = true;
                    break;
                default:
                    break;
            }
        }
        return isInstalling;
    }
    /**
     * The long download id is narrowed to int for the notification id. For example, download id 5
     * cancels notification 5, and an id of -1 cancels notification -1.
     */
    public void cancelDownloadNotify(Context mContext,long downloadId) {
        NotificationManager mNotificationMgr =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationMgr.cancel((int)downloadId);
    }

    /**
     * Because || short-circuits, evaluation stops at the first component found, checking BTL
     * first.
     */
    public boolean isCotaExists(Context mContext) {
        return isBtlExists(mContext) || isAtlExists(mContext) || isEuiExists(mContext);
    }

    /**
     * Holds the combined row's values in memory. All three fields are int and are filled through
     * Cursor.getInt.
     */
    private static class CotaDownloadInfo {
        int currentSize;
        int state;
        int totalSize;
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Adds the current_bytes of each existing component's first download row to
     * cdInfo.currentSize. Callers pass a fresh object, so the sum starts at 0. For example, ATL
     * 300 and BTL 200 leave currentSize at 500.
     */
    private void refreshCotaDownloadInfoSize(CotaDownloadInfo cdInfo, Context mContext) {
        Cursor cursor = null;
        if (isAtlExists(mContext)) {
            cursor = getAtlBiz().getDownloadInfo(mContext);
            try {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    cdInfo.currentSize += cursor.getInt(cursor
                            .getColumnIndex("current_bytes"));
                }
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            } finally {
                closeCursor(cursor);
            }
        }
        if (isBtlExists(mContext)) {
            cursor = getBtlBiz().getDownloadInfo(mContext);
            try {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    cdInfo.currentSize += cursor.getInt(cursor
                            .getColumnIndex("current_bytes"));
                }
            } finally {
                closeCursor(cursor);
            }
        }
        if (isEuiExists(mContext)) {
            cursor = getEuiBiz().getDownloadInfo(mContext);
            try {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    cdInfo.currentSize += cursor.getInt(cursor
                            .getColumnIndex("current_bytes"));
                }
            } finally {
                closeCursor(cursor);
            }
        }
    }

    /**
     *
     * @param context operation database Context object
     * @return whether cota downLoadComb has value
     */
    private boolean isCotaDownloadCombHasData(Context context){
        Cursor cursor = context.getContentResolver().query(CotaDownloads.CotaDownloadCombColumns.CONTENT_URI,
                null, null, null, null);
        try{
           if (cursor!=null){
               int cursorNum = cursor.getCount();
               if (cursorNum > 0) {
                   // Returning from inside try still runs the finally block, so the cursor is
                   // closed on this path too.
                   return true;
               }
           }
        }catch (Exception e){
            Log.e(TAG, "" + e.getMessage());
        }finally {
            closeCursor(cursor);
        }
       return false;
    }

    /**
     * This method init download info of table cota download comb.
     *
     * @param mContext operation database Context object
     */
    private void initCotaDownloadComb(Context mContext) {
        try {
            ContentValues values = new ContentValues();
            values.put("current_bytes", 0);
            values.put("state", 0);
            mContext.getContentResolver()
                    .update(CotaDownloads.CotaDownloadCombColumns.CONTENT_URI, values, null, null);
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }
    }

    /**
     * This method create cota download combComponent Info
     *
     * @param mContext operation database Context object
     * @param CotaComponent Totalbytes of assembly download information
     */
    private void insertCotaDownloadComb(Context mContext, CotaComponent CotaComponent) {
        try {
            ContentValues values = new ContentValues();
            values.put("current_bytes", 0);
            values.put("total_bytes", CotaComponent.BYTESIZE);
            Log.d(TAG, "InsertOrUpdateCotaDownload, CotaComponent.bytesize is " + CotaComponent.BYTESIZE);
            values.put("state", 0);
            mContext.getContentResolver().insert(CotaDownloads.CotaDownloadCombColumns.CONTENT_URI, values);
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }
    }


    /**
     * This method save AtlComponents to DB.
     *
     * @param  components
     *            component list
     * @param context operation database Context object
     */
    public void saveAtlComponentsToDB(List<CotaComponent> components, Context context) {
        Log.d(TAG, "saveAtlComponentsToDB");
        getAtlBiz().saveComponentsToDB(components, context);
        boolean cotaDownloadCombHasData = isCotaDownloadCombHasData(context);
        if (!cotaDownloadCombHasData) {
            // The component is read back from the database after saving, so the inserted size is
            // the stored BYTESIZE rather than a value from the list.
            CotaComponent atlComponent = getAtlBiz().getComponentFromDB(context);
            Log.i(TAG, "saveAtlComponentsToDB, atlComponent.bytesize is " + atlComponent.BYTESIZE);
            insertCotaDownloadComb(context, atlComponent);
        }else {
            updateCotaTotalSize(context);
        }
    }

    /**
     * This method save BtlComponents to DB.
     */
    public void saveBtlComponentsToDB(List<CotaComponent> components, Context context) {
        Log.d(TAG, "saveBtlComponentsToDB");
        getBtlBiz().saveComponentsToDB(components, context);
        boolean cotaDownloadCombHasData = isCotaDownloadCombHasData(context);
        if (!cotaDownloadCombHasData) {
            CotaComponent btlComponent = getBtlBiz().getComponentFromDB(context);
            Log.i(TAG, "saveBtlComponentsToDB, atlComponent.bytesize is " + btlComponent.BYTESIZE);
            insertCotaDownloadComb(context, btlComponent);
        }else {
            updateCotaTotalSize(context);
        }
    }

    /**
     * This method save EuiComponents to DB.
     *
     * @param components
     *            component list
     */
    public void saveEuiComponentsToDB(List<CotaComponent> components, Context context) {
        Log.d(TAG, "saveEuiComponentsToDB");
        getEuiBiz().saveComponentsToDB(components, context);
        boolean cotaDownloadCombHasData = isCotaDownloadCombHasData(context);
        if (!cotaDownloadCombHasData) {
            CotaComponent euiComponent = getEuiBiz().getComponentFromDB(context);
            Log.i(TAG, "saveEuiComponentsToDB, euiComponent.bytesize is " + euiComponent.BYTESIZE);
            insertCotaDownloadComb(context, euiComponent);
        } else{
            updateCotaTotalSize(context);
        }
    }

    /**
     * This method update CotaTotalSize .
     * @param mContext Activity object
     */

    public void updateCotaTotalSize(Context mContext) {
        long totalSize = 0;
            if (isAtlExists(mContext)) {
                CotaComponent componentAtl = getAtlBiz().getComponentFromDB(mContext);
                totalSize += componentAtl.BYTESIZE;
            }
            if (isBtlExists(mContext)) {
                CotaComponent componentBtl = getBtlBiz().getComponentFromDB(mContext);
                totalSize += componentBtl.BYTESIZE;
            }
            if (isEuiExists(mContext)) {
                CotaComponent componentEui = getEuiBiz().getComponentFromDB(mContext);
                totalSize += componentEui.BYTESIZE;
            }
            try {
                Log.d(TAG, "updateCotaTotalSize, totalSize is: " + totalSize);
                ContentValues values = new ContentValues();
                values.put("total_bytes", totalSize);
                mContext.getContentResolver().update(CotaDownloads.CotaDownloadCombColumns.CONTENT_URI,
                        values, null, null);
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            }

    }

    /**
     * This method update cota download current size of table cota download.
     *
     * @param mContext operation database Context object
     */
    public void updateCotaDownloadCombSize(Context mContext) {
        if (isCotaDownloadCombHasData(mContext)) {
            ContentValues values = new ContentValues();
            CotaDownloadInfo cdInfo = new CotaDownloadInfo();
            refreshCotaDownloadInfoSize(cdInfo, mContext);
            values.put("current_bytes", cdInfo.currentSize);
            try {
                mContext.getContentResolver().update(CotaDownloads.CotaDownloadCombColumns.CONTENT_URI,
                        values, null, null);
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            }
        } else {
            Log.e(TAG, "updateCotaDownloadSize fail, CotaDownloadCombHasData is false");
        }
    }

    /**
     * This method get download information of table cota download.
     *
     * @param mContext operation database Context object
     * @return download information
     */
    private CotaDownloadInfo getCotaDownloadInfo(Context mContext) {
        Log.i(TAG, "getCotaDownloadInfo");
        Cursor cursor = mContext.getContentResolver().query(CotaDownloads.CotaDownloadCombColumns.CONTENT_URI,
                null, null, null, null);
        CotaDownloadInfo cdInfo = null;
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                cdInfo = new CotaDownloadInfo();
                cdInfo.currentSize = cursor
                        .getInt(cursor.getColumnIndex("current_bytes"));
                cdInfo.state = cursor.getInt(cursor.getColumnIndex("state"));
                cdInfo.totalSize = cursor
                        .getInt(cursor.getColumnIndex("total_bytes"));
            }
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return cdInfo;
    }

    /**
     * This method get cursor of cota download combination.
     *
     * @param mContext
     * operation database Context object
     * @return
     * database cursor
     */
    public Cursor getCotaDownload(Context mContext) {
        Log.i(TAG, "getCotaDownload");
        return mContext.getContentResolver().query(CotaDownloads.CotaDownloadCombColumns.CONTENT_URI,
                null, null, null, null);
    }

    /**
     * This method update download status of table cota download.
     *
     * @param mContext
     *            operation database Context object
     */
    public void updateCotaDownloadCombStatus(Context mContext,int downloadStatus ) {
        Log.i(TAG, "updateCotaDownloadCombStatus, downloadStatus: " + downloadStatus);
        if (isCotaDownloadCombHasData(mContext)) {
            ContentValues values = new ContentValues();
            values.put("status", downloadStatus);
            Log.i(TAG, " updateCotaDownloadCombStatus status is" + downloadStatus);
            try {
                mContext.getContentResolver().update(CotaDownloads.CotaDownloadCombColumns.CONTENT_URI,
                        values, null, null);
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            }
        }
    }

    /**
     * This method update download status of table cota download.
     *
     * @param mContext
     * operation database Context object
     * @param downloadStatus
     * check result
     */
    public void updateCotaDownloadStatus(Context mContext,int downloadStatus ) {
        Log.i(TAG, "updateCotaDownloadStatus,  downloadStatus:" + downloadStatus);
        if (isAtlExists(mContext)) {
            ContentValues values = new ContentValues();
            values.put("status",downloadStatus);
            String atlWhere = "download_type=='3'";
            try {
                mContext.getContentResolver().update(CotaDownloads.DownloadColumns.CONTENT_URI,
                        values, atlWhere, null);
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            }
        }
        if (isBtlExists(mContext)) {
            ContentValues values = new ContentValues();
            values.put("status",downloadStatus);
            String btlWhere = "download_type=='4'";
            try {
                mContext.getContentResolver().update(CotaDownloads.DownloadColumns.CONTENT_URI,
                        values, btlWhere, null);
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            }
        }
        if (isEuiExists(mContext)) {
            ContentValues values = new ContentValues();
            values.put("status",downloadStatus);
            String euiWhere = "download_type=='8'";
            try {
                mContext.getContentResolver().update(CotaDownloads.DownloadColumns.CONTENT_URI,
                        values, euiWhere, null);
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            }
        }
    }

    /**
     * This method update download state of table cota download comb.
     *
     * @param mContext
     * operation database Context object
     * @param cotaState
     * download state of cota
     */
    public void updateCotaDownloadCombState(Context mContext, int cotaState) {
        Log.i(TAG, "updateCotaDownloadCombState, cotaState:" + cotaState);
        if (isCotaDownloadCombHasData(mContext)) {
            ContentValues values = new ContentValues();
            values.put("state", cotaState);
            Log.i(TAG, " updateCotaDownloadStatus status is" + cotaState);
            try {
                mContext.getContentResolver().update(CotaDownloads.CotaDownloadCombColumns
                        .CONTENT_URI, values, null, null);
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            }
        }
    }

    /**
     * This method clear data of cota download comb .
     *
     * @param mContext
     *            operation database Context object
     */
    public void syncDeleteCotaCombDownload(Context mContext) {
        Log.d(TAG, "syncDeleteCotaCombDownload");
        try {
            mContext.getContentResolver().delete(CotaDownloads.CotaDownloadCombColumns.CONTENT_URI,null,null);
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }
    }

    /**
     * Starts at true and turns false when ATL or BTL exists without at least one row in state 0.
     * EUI is not examined, and with neither ATL nor BTL present the result stays true.
     */
    public boolean isCotaInit(Context mContext) {
        boolean isCotaInit = true;
        Cursor cursor = null;
        if (isAtlExists(mContext)) {
            cursor = getAtlBiz().getCursorInfoByState(mContext, 0);
            if(cursor == null || cursor.getCount() < 1) {
                isCotaInit = false;
            }
            closeCursor(cursor);
        }
        if (isBtlExists(mContext)) {
            cursor = getBtlBiz().getCursorInfoByState(mContext, 0);
            if(cursor == null || cursor.getCount() < 1) {
                isCotaInit = false;
            }
            closeCursor(cursor);
        }
        Log.d(TAG, "isCotaInit: " + isCotaInit);
        return isCotaInit;
    }

    /**
     * Starts at true and turns false for any existing component that has no row in state 5; with
     * no components present the result is true.
     */
    public boolean isCotaVerifySuccess(Context mContext) {
        boolean isCotaVerifySuccess = true;
        Cursor cursor = null;
        if (isAtlExists(mContext)) {
            cursor = getAtlBiz().getCursorInfoByState(mContext, 5);
            if(cursor == null || cursor.getCount() < 1) {
                isCotaVerifySuccess = false;
            }
            closeCursor(cursor);
        }
        if (isBtlExists(mContext)) {
            cursor = getBtlBiz().getCursorInfoByState(mContext, 5);
            if(cursor == null || cursor.getCount() < 1) {
                isCotaVerifySuccess = false;
            }
            closeCursor(cursor);
        }
        if (isEuiExists(mContext)) {
            cursor = getEuiBiz().getCursorInfoByState(mContext, 5);
            if(cursor == null || cursor.getCount() < 1) {
                isCotaVerifySuccess = false;
            }
            closeCursor(cursor);
        }
        Log.i(TAG, "isCotaVerifySuccess: " + isCotaVerifySuccess);
        return isCotaVerifySuccess;
    }

    /**
     * Each existing component must have a state of 2, 4 or 5. Absent components count as
     * successful, so with no components at all the result is true.
     */
    public boolean isCotaDownloadSuccess(Context mContext) {
        boolean isAtlDownloadOk = true;
        boolean isBtlDownloadOk = true;
        boolean isEuiDownloadOk = true;
        boolean isCotaDownloadSuccess = false;
        if (isAtlExists(mContext)) {
            CotaComponent atlComponent = getAtlBiz().getComponentFromDB(mContext);
            if (atlComponent.STATE != 2
                    && atlComponent.STATE != 4
                    && atlComponent.STATE != 5) {
                isAtlDownloadOk = false;
            }
        }
        if (isBtlExists(mContext)) {
            CotaComponent btlComponent = getBtlBiz().getComponentFromDB(mContext);
            if (btlComponent.STATE != 2
                    && btlComponent.STATE != 4
                    && btlComponent.STATE != 5) {
                isBtlDownloadOk = false;
            }
        }
        if (isEuiExists(mContext)) {
            CotaComponent euiComponent = getEuiBiz().getComponentFromDB(mContext);
            if (euiComponent.STATE != 2
                    && euiComponent.STATE != 4
                    && euiComponent.STATE != 5) {
                isEuiDownloadOk = false;
            }
        }
        if (isAtlDownloadOk && isBtlDownloadOk && isEuiDownloadOk) {
            Log.i(TAG, "isCotaDownloadSuccess: true");
            isCotaDownloadSuccess = true;
        } else {
            Log.i(TAG, "isCotaDownloadSuccess: false");
            isCotaDownloadSuccess = false;
        }
        return isCotaDownloadSuccess;
    }

    /**
     * Only when every existing component has finished does the combined row get state 2 and status
     * 200; otherwise nothing is written.
     */
    public void handleCotaDownloadSuccess(Context mContext) {
        if (isCotaDownloadSuccess(mContext)) {
            Log.i(TAG, "handleCotaDownloadSuccess: set comb to true");
            updateCotaDownloadCombState(mContext,
                    2);
            updateCotaDownloadCombStatus(mContext, 200);
        }
    }

    /**
     * This method get cota assembly copy status .
     *
     * @param mContext
     *            operation database Context object
     * @return upgrade package status
     */
    public CotaComponent getCotaComponent(Context mContext) {
        CotaComponent cotaComponent = new CotaComponent();
        // get cota components from cota combination downloads
        CotaDownloadInfo cdInfo = getCotaDownloadInfo(mContext);
        if (cdInfo != null) {
            cotaComponent.BYTESIZE = cdInfo.totalSize;
            cotaComponent.VERSION = CotaVersionTracker.getNewCotaVersion(mContext);
            cotaComponent.FILESIZE = Formatter.formatFileSize(mContext, cdInfo.totalSize);
            cotaComponent.STATE = cdInfo.state;
        } else {
            cotaComponent = null;
        }
        return cotaComponent;
    }

    /**
     * This method start thread to process exception presented when resume.
     *
     * @param mContext
     *            operation database Context object
     */
    public void startResumeThread(Context mContext,boolean isReboot) {
        Log.d(TAG, "startResumeThread");
        if (isAtlExists(mContext)) {
            Thread exceptionThread =
                    new ProcessResumeWhenExceptionThreadAtl(mContext,isReboot);
            exceptionThread.start();
        }
        if (isBtlExists(mContext)) {
            Thread exceptionThread =
                    new ProcessResumeWhenExceptionThreadBtl(mContext,isReboot);
            exceptionThread.start();
        }
        if (isEuiExists(mContext)) {
            Thread exceptionThread =
                    new ProcessResumeWhenExceptionThreadEui(mContext,isReboot);
            exceptionThread.start();
        }
    }

    /**
     * False as soon as any existing component lacks its new changelog file; true when every
     * existing component has one or when no component exists.
     */
    public boolean isChangeLogLoaded(Context mContext) {
        final boolean result;
        if ((isAtlExists(mContext) && !isNewAtlChangeLogExists(mContext))
                || (isBtlExists(mContext) && !isNewBtlChangeLogExists(mContext))
                || (isEuiExists(mContext) && !isNewEuiChangeLogExists(mContext))) {
            result = false;
        }else{
            result = true;
        }
        return result;
    }

    /**
     * Flattens the new feature lists first and then the character lists. Each newline is followed
     * by eight spaces so that continuation lines are indented; for example, "a\nb" becomes "a\n
     * b".
     */
    public List<String> getNewCotaLogListFromXml(Context mContext, boolean choiceLanguageFlag) {
        List<ChangeLogXML.FeatureModule>cotaFMList = getNewCotaFeatureListLogFromXml(mContext,
                choiceLanguageFlag);
        List<ChangeLogXML.CharacterModule>cotaCMList = getNewCotaCharacterListLogFromXml(mContext,
                choiceLanguageFlag);
        List<String> logList = new ArrayList<String>();
        if (cotaFMList != null && cotaFMList.size() > 0) {
            for ( ChangeLogXML.FeatureModule fm : cotaFMList ) {
                List<String> fmStrList = fm.FEATURE;
                for(int i = 0; i < fmStrList.size(); i++) {
                    // replaceAll treats its first argument as a regex, and a newline matches
                    // itself; the replacement holds no $ or backslash, so it is inserted
                    // literally.
                    logList.add(fmStrList.get(i).replaceAll("\n","\n        "));
                }
            }
        }
        if (cotaCMList != null && cotaCMList.size() > 0) {
            for ( ChangeLogXML.CharacterModule cm : cotaCMList ) {
                List<String> cmStrList = cm.CHARACTER;
                for(int i = 0; i < cmStrList.size(); i++){
                    logList.add(cmStrList.get(i).replaceAll("\n","\n        "));
                }
            }
        }
        return logList;
    }

    /**
     * Looks in the app's private files directory for a file named after the trimmed new ATL
     * version plus ".xml"; for example, "abc " gives "abc.xml". It returns false when ATL does not
     * exist.
     */
    public boolean isNewAtlChangeLogExists(Context mContext) {
        boolean isNewAtlChangeLogExists = false;
        if (getInstance().isAtlExists(mContext)) {
            // get xml from internal
            String atlVersionName = CotaVersionTracker.getNewAtlVersion(mContext);
            File atlChangeLogFile = mContext.getFileStreamPath(atlVersionName.trim() + ".xml");
            if (atlChangeLogFile.exists()) {
                Log.d(TAG, " isNewAtlChangeLogExists: true, filename is: " + atlVersionName.trim() + ".xml");
                isNewAtlChangeLogExists = true;
            } else {
                Log.d(TAG, " isNewAtlChangeLogExists: false, filename is:" + atlVersionName.trim() + ".xml");
            }
        }
        return isNewAtlChangeLogExists;
    }

    /**
     * BTL counterpart of isNewAtlChangeLogExists, using the new BTL version to name the file.
     */
    public boolean isNewBtlChangeLogExists(Context mContext) {
        boolean isNewBtlChangeLogExists = false;
        if (getInstance().isBtlExists(mContext)) {
            // get xml from internal
            String btlVersionName = CotaVersionTracker.getNewBtlVersion(mContext);
            File btlChangeLogFile = mContext.getFileStreamPath(btlVersionName.trim() + ".xml");
            if (btlChangeLogFile.exists()) {
                Log.d(TAG, " isNewBtlChangeLogExists: true, filename is: " + btlVersionName.trim() + ".xml");
                isNewBtlChangeLogExists = true;
            } else {
                Log.d(TAG, " isNewBtlChangeLogExists: false, filename is: " + btlVersionName.trim() + ".xml");
            }
        }
        return isNewBtlChangeLogExists;
    }

    /**
     * EUI counterpart of isNewAtlChangeLogExists, using the new EUI version to name the file.
     */
    public boolean isNewEuiChangeLogExists(Context mContext) {
        boolean isNewEuiChangeLogExists = false;
        if (getInstance().isEuiExists(mContext)) {
            // get xml from internal
            String euiVersionName = CotaVersionTracker.getNewEuiVersion(mContext);
            File euiChangeLogFile = mContext.getFileStreamPath(euiVersionName.trim() + ".xml");
            if (euiChangeLogFile.exists()) {
                Log.d(TAG, " isNewEuiChangeLogExists: true, filename is: "
                        + euiVersionName.trim() + ".xml");
                isNewEuiChangeLogExists = true;
            } else {
                Log.d(TAG, " isNewEuiChangeLogExists: false, filename is:"
                        + euiVersionName.trim() + ".xml");
            }
        }
        return isNewEuiChangeLogExists;
    }

    /**
     * Same flattening as getNewCotaLogListFromXml, but for the current versions, and continuation
     * lines get seven spaces instead of eight.
     */
    public  List<String> getCurrentCotaLogListFromXml(Context mContext, boolean choiceLanguageFlag) {
        List<ChangeLogXML.FeatureModule>cotaFMList = getCurrentCotaFeatureListLogFromXml(mContext,
                choiceLanguageFlag);
        List<ChangeLogXML.CharacterModule>cotaCMList = getCurrentCotaCharacterListLogFromXml(mContext,
                choiceLanguageFlag);
        List<String> logList = new ArrayList<String>();
        if(cotaFMList != null && cotaFMList.size() > 0){
            for ( ChangeLogXML.FeatureModule fm : cotaFMList ) {
                List<String> fmStrList = fm.FEATURE;
                for(int i = 0; i < fmStrList.size(); i++){
                    logList.add(fmStrList.get(i).replaceAll("\n","\n       "));
                }
            }
        }
        if (cotaCMList != null && cotaCMList.size() > 0) {
            for ( ChangeLogXML.CharacterModule cm : cotaCMList ) {
                List<String> cmStrList = cm.CHARACTER;
                for(int i = 0; i < cmStrList.size(); i++){
                    logList.add(cmStrList.get(i).replaceAll("\n","\n       "));
                }
            }
        }
        return logList;
    }

    /**
     * Gathers feature modules from each existing component's new-version changelog and appends
     * them in ATL, BTL, EUI order. A null result from a biz object is skipped, so the returned
     * list is never null.
     */
    public List<ChangeLogXML.FeatureModule> getNewCotaFeatureListLogFromXml(Context mContext,
            boolean choiceLanguageFlag) {
        List<ChangeLogXML.FeatureModule> mFMList = new ArrayList<ChangeLogXML.FeatureModule>();
        List<ChangeLogXML.FeatureModule>atlFeatureModule = null;
        List<ChangeLogXML.FeatureModule>btlFeatureModule = null;
        List<ChangeLogXML.FeatureModule>euiFeatureModule = null;
        if (isAtlExists(mContext)) {
            String atlVersionName = CotaVersionTracker.getNewAtlVersion(mContext);
            atlFeatureModule = getAtlBiz().getChangeLog(atlVersionName.trim() + ".xml", mContext,
                    choiceLanguageFlag);
        }
        if (isBtlExists(mContext)) {
            String btlVersionName = CotaVersionTracker.getNewBtlVersion(mContext);
            btlFeatureModule = getBtlBiz().getChangeLog(btlVersionName.trim() + ".xml", mContext,
                    choiceLanguageFlag);
        }
        if (isEuiExists(mContext)) {
            String euiVersionName = CotaVersionTracker.getNewEuiVersion(mContext);
            euiFeatureModule = getEuiBiz().getChangeLog(euiVersionName.trim() + ".xml", mContext,
                    choiceLanguageFlag);
        }
        if(atlFeatureModule != null){
            for (int i=0; i < atlFeatureModule.size(); i++) {
                mFMList.add(atlFeatureModule.get(i));
            }
        }
        if(btlFeatureModule != null){
            for (int i=0; i < btlFeatureModule.size(); i++) {
                mFMList.add(btlFeatureModule.get(i));
            }
        }
        if(euiFeatureModule != null){
            for (int i=0; i < euiFeatureModule.size(); i++) {
                mFMList.add(euiFeatureModule.get(i));
            }
        }
        return mFMList;
    }

    /**
     * Character-module counterpart of getNewCotaFeatureListLogFromXml, with the same existence
     * checks and ATL, BTL, EUI order.
     */
    public List<ChangeLogXML.CharacterModule> getNewCotaCharacterListLogFromXml(Context mContext,
            boolean choiceLanguageFlag) {
        List<ChangeLogXML.CharacterModule> mCMList = new ArrayList<ChangeLogXML.CharacterModule>();
        List<ChangeLogXML.CharacterModule>atlCharacterModule = null;
        List<ChangeLogXML.CharacterModule>btlCharacterModule = null;
        List<ChangeLogXML.CharacterModule>euiCharacterModule = null;
        if (isAtlExists(mContext)) {
            String atlVersionName = CotaVersionTracker.getNewAtlVersion(mContext);
            atlCharacterModule = getAtlBiz().getCharacter(atlVersionName.trim() + ".xml", mContext,
                    choiceLanguageFlag);
        }
        if (isBtlExists(mContext)) {
            String btlVersionName = CotaVersionTracker.getNewBtlVersion(mContext);
            btlCharacterModule = getBtlBiz().getCharacter(btlVersionName.trim() + ".xml", mContext,
                    choiceLanguageFlag);
        }
        if (isEuiExists(mContext)) {
            String euiVersionName = CotaVersionTracker.getNewEuiVersion(mContext);
            euiCharacterModule = getEuiBiz().getCharacter(euiVersionName.trim() + ".xml", mContext,
                    choiceLanguageFlag);
        }
        if(atlCharacterModule != null) {
            for (int i = 0; i < atlCharacterModule.size(); i++) {
                mCMList.add(atlCharacterModule.get(i));
            }
        }
        if(btlCharacterModule != null) {
            for (int i = 0; i < btlCharacterModule.size(); i++) {
                mCMList.add(btlCharacterModule.get(i));
            }
        }
        if(euiCharacterModule != null) {
            for (int i = 0; i < euiCharacterModule.size(); i++) {
                mCMList.add(euiCharacterModule.get(i));
            }
        }
        return mCMList;
    }

    /**
     * Uses the current versions and reads all three changelogs with no isExists checks, so every
     * component is always tried; null results are skipped.
     */
    public List<ChangeLogXML.FeatureModule> getCurrentCotaFeatureListLogFromXml(Context mContext,
            boolean choiceLanguageFlag) {
        List<ChangeLogXML.FeatureModule> mFMList = new ArrayList<ChangeLogXML.FeatureModule>();
        String atlVersionName = CotaVersionTracker.getCurrentAtlVersion();
        List<ChangeLogXML.FeatureModule>atlFeatureModule = getAtlBiz().getChangeLog(atlVersionName.trim() + ".xml",
                mContext,choiceLanguageFlag);
        String btlVersionName = CotaVersionTracker.getCurrentBtlVersion();
        List<ChangeLogXML.FeatureModule>btlFeatureModule = getBtlBiz().getChangeLog(btlVersionName.trim() + ".xml",
                mContext,choiceLanguageFlag);
        String emuiVersionName = CotaVersionTracker.getCurrentEuiVersion();
        List<ChangeLogXML.FeatureModule>euiFeatureModule = getEuiBiz().getChangeLog(emuiVersionName.trim() + ".xml",
                mContext,choiceLanguageFlag);
        if(atlFeatureModule != null){
            for (int i=0; i < atlFeatureModule.size(); i++) {
                mFMList.add(atlFeatureModule.get(i));
            }
        }
        if(btlFeatureModule != null){
            for (int i=0; i < btlFeatureModule.size(); i++) {
                mFMList.add(btlFeatureModule.get(i));
            }
        }
        if(euiFeatureModule != null){
            for (int i=0; i < euiFeatureModule.size(); i++) {
                mFMList.add(euiFeatureModule.get(i));
            }
        }
        return mFMList;
    }

    /**
     * For ATL only, the current version is replaced by the configured value when
     * isSimpleOrNormalPackage returns true. The feature-list method above does not make this swap,
     * so the two lists can come from different ATL files.
     */
    public List<ChangeLogXML.CharacterModule> getCurrentCotaCharacterListLogFromXml(Context mContext,
            boolean choiceLanguageFlag) {
        List<ChangeLogXML.CharacterModule> mCMList = new ArrayList<ChangeLogXML.CharacterModule>();
        String atlVersionName = CotaVersionTracker.getCurrentAtlVersion();
        if(CotaUtils.isSimpleOrNormalPackage(mContext)){
            atlVersionName = CotaConfig.getDefault().getSimpleOrNormalVersion();
        }
        List<ChangeLogXML.CharacterModule>atlCharacterModule = getAtlBiz().getCharacter(atlVersionName.trim() + ".xml",
                mContext, choiceLanguageFlag);
        String btlVersionName = CotaVersionTracker.getCurrentBtlVersion();
        List<ChangeLogXML.CharacterModule>btlCharacterModule = getBtlBiz().getCharacter(btlVersionName.trim() + ".xml",
                mContext, choiceLanguageFlag);
        String euiVersionName = CotaVersionTracker.getCurrentEuiVersion();
        List<ChangeLogXML.CharacterModule>euiCharacterModule = getEuiBiz().getCharacter(euiVersionName.trim() + ".xml",
                mContext, choiceLanguageFlag);
        if(atlCharacterModule != null) {
            for ( int i = 0; i < atlCharacterModule.size(); i++ ) {
                mCMList.add(atlCharacterModule.get(i));
            }
        }
        if(btlCharacterModule != null) {
            for ( int i = 0; i < btlCharacterModule.size(); i++ ) {
                mCMList.add(btlCharacterModule.get(i));
            }
        }
        if(euiCharacterModule != null) {
            for ( int i = 0; i < euiCharacterModule.size(); i++ ) {
                mCMList.add(euiCharacterModule.get(i));
            }
        }
        return mCMList;
    }
    /**
     *
     * @return Whether there is XML Data
     */
    public boolean isCotaAutoXMLDataExists (Context mContext){
        boolean isCotaXMLDataExists = true;
        List<CotaComponent> componentList = getAtlBiz().getComponentsFromXml(mContext);
        if (componentList == null || componentList.isEmpty()) {
            List<CotaComponent> componentBtlList = getBtlBiz().getComponentsFromXml(mContext);
            if( componentBtlList == null || componentBtlList.isEmpty()) {
                List<CotaComponent> componentEuiList = getEuiBiz().getComponentsFromXml(mContext);
                if( componentEuiList == null || componentEuiList.isEmpty()) {
                    isCotaXMLDataExists = false;
                }
            }
        }
        return  isCotaXMLDataExists;
    }

}
