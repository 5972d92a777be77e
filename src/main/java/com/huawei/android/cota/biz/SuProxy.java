/*
 * SuProxy is one shared instance that routes each request by an integer download mode to a
 * business object. Modes 5, 6, 7 and 9 go to four CotaBiz objects, and mode 10 goes to
 * UpdateCotaParaBiz; methods without a case for a mode do nothing or return null or false for it.
 * For each mode the usual flow is this: a version check or file-list pull through UpdateProcessor,
 * saving the found components to the database, starting the download, and then updating states,
 * cancelling or clearing. Starting a check sets a per-mode flag in CotaConfig, and clearing or
 * cancelling resets it to false. Mode 10 also has two worker-thread queries that post result codes
 * to a Handler and keep their results in CotaDownloadProvision. The class also schedules two kinds
 * of alarms: a repeating silent-download broadcast, and three service alarms for parameter checks,
 * emergency reminders and regular reminders.
 */
package com.huawei.android.cota.biz;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;

import com.huawei.android.cota.biz.facade.CotaBiz;
import com.huawei.android.cota.biz.facade.UpdateCotaParaBiz;
import com.huawei.android.cota.biz.impl.SUApnBizImpl;
import com.huawei.android.cota.biz.impl.SUDplmnBizImpl;
import com.huawei.android.cota.biz.impl.SURoamBizImpl;
import com.huawei.android.cota.biz.impl.SUWifiBizImpl;
import com.huawei.android.cota.biz.impl.UpdateCotaParaBizImpl;
import com.huawei.android.cota.biz.impl.service.UpdateCotaParaDownloadService;
import com.huawei.android.cota.protocol.CotaDownloadProvision;
import com.huawei.android.cota.protocol.HttpCommunicator;
import com.huawei.android.cota.protocol.XmlManager;
import com.huawei.android.cota.protocol.XmlManager.UpdateCotaParaNewVersionInfoXML;
import com.huawei.android.cota.protocol.UpdateProcessor;
import com.huawei.android.cota.protocol.XmlManager.NewVersionInfoXML.CotaComponent;
import com.huawei.android.cota.provider.CotaDownloads;
import com.huawei.android.cota.util.CotaConfig;
import com.huawei.android.cota.util.CotaUtils;
import com.huawei.android.cota.util.CotaVersionTracker;
import com.huawei.android.torbenex.util.Log;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.util.TorbeNexUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Processing network preference downloads.
 */
public class SuProxy {
    /**
     * The setting time for one week's interval.
     */
    public static final long PER_DOWNLOAD_TIME = 7L * 24 * 60 * 60 * 1000;

    /**
     * The key of per download time.
     */
    public static final String CLOUD_PER_DOWNLOAD_TIME = "cloud_per_dwonload_time";

    /**
     * HOUR is 3,600,000 ms and DAY is 86,400,000 ms; the emergency reminders count in hours and
     * the regular reminders count in days.
     */
    private static final long HOUR = 60L * 60 * 1000;

    private static final long DAY = 24 * HOUR;

    /**
     * Request codes for the service alarms. The three PendingIntents share the same Intent and
     * differ only in this code, so each alarm can be set or cancelled without disturbing the
     * others.
     */
    private static final int REQUEST_CHECK = 10;

    private static final int REQUEST_EMERGENCY = 11;

    private static final int REQUEST_REGULAR = 12;

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static SuProxy mSUProxy = null;

    /**
     * Business object for mode 5; the same instance serves every call that routes mode 5.
     */
    private CotaBiz mSURoamBiz;

    private CotaBiz mSUDplmnBiz;

    private CotaBiz mSUApnBiz;

    private CotaBiz mSUWifiBiz;

    private UpdateCotaParaBiz mUpdateCotaParaBiz;

    /**
     * Application context from TorbeNexApplication. Methods that take no Context parameter use it
     * for database, settings and alarm access.
     */
    private Context mContext;

    /**
     * Builds all five business objects up front, so the getters never return null.
     */
    private SuProxy() {
        mContext = TorbeNexApplication.getInstance();
        mSURoamBiz = new SURoamBizImpl();
        mSUDplmnBiz = new SUDplmnBizImpl();
        mSUApnBiz = new SUApnBizImpl();
        mSUWifiBiz = new SUWifiBizImpl();
        mUpdateCotaParaBiz = new UpdateCotaParaBizImpl();
    }

    /**
     * Get SU instance.
     *
     * @return SuProxy Singleton instance.
     */
    public static SuProxy getInstance() {
        // Lazy creation: the constructor runs only when no instance exists yet.
        if (mSUProxy == null) {
            mSUProxy = new SuProxy();
        }
        return mSUProxy;
    }

    public CotaBiz getSuRoamBiz() {
        return mSURoamBiz;
    }

    public CotaBiz getSuDplmnBiz() {
        return mSUDplmnBiz;
    }

    public CotaBiz getSuApnBiz() {
        return mSUApnBiz;
    }

    public CotaBiz getSuWifiBiz() {
        return mSUWifiBiz;
    }

    /**
     * start SU download for the given download mode
     * (5 roaming, 6 dplmn, 7 apn, 9 wifi).
     *
     * @param downloadMode int
     */
    public void startSUDownload(int downloadMode) {
        // Reads the stored component for the mode from the database and hands it back to the same
        // business object's startDownload. Mode 10 instead passes the whole list of parameter file
        // infos, and any other mode matches no case and does nothing.
        Log.d("OUC_COTA", "startSUDownload downloadMode:" + downloadMode);

        switch (downloadMode) {
            case 5:
                Log.d("OUC_COTA", "startSUDownload for SUROAMING");
                CotaComponent roamdata = mSURoamBiz.getComponentFromDB(mContext);
                Log.d("OUC_COTA", "startSUDownload for SUROAMING, url is " + roamdata.URL
                        + " downloadUrl is " + roamdata.DOWNLOADURL);
                mSURoamBiz.startDownload(roamdata, mContext);
                break;
            case 6:
                Log.d("OUC_COTA", "startSUDownload for SUDPLMN");
                CotaComponent dplmndata = mSUDplmnBiz.getComponentFromDB(mContext);
                Log.d("OUC_COTA", "startSUDownload for SUDPLMN, url is " + dplmndata.URL
                        + " downloadUrl is " + dplmndata.DOWNLOADURL);
                mSUDplmnBiz.startDownload(dplmndata, mContext);
                break;
            case 7:
                Log.d("OUC_COTA", "startSUDownload for SUAPN");
                CotaComponent apndata = mSUApnBiz.getComponentFromDB(mContext);
                Log.d("OUC_COTA", "startSUDownload for SUAPN, url is " + apndata.URL
                        + " downloadUrl is " + apndata.DOWNLOADURL);
                mSUApnBiz.startDownload(apndata, mContext);
                break;
            case 9:
                Log.d("OUC_COTA", "startSUDownload for SUWIFI");
                CotaComponent wifidata = mSUWifiBiz.getComponentFromDB(mContext);
                Log.d("OUC_COTA", "startSUDownload for SUWIFI, url is " + wifidata.URL
                        + " downloadUrl is " + wifidata.DOWNLOADURL);
                mSUWifiBiz.startDownload(wifidata, mContext);
                break;
            case 10:
                Log.d("OUC_COTA", "startSUDownload for UPDATE_COTA_PARA");
                // Mode 10 works on a list of file infos rather than a single CotaComponent, so it
                // has no URL log line.
                mUpdateCotaParaBiz.startDownload(mUpdateCotaParaBiz.getFileInfosFromDB(mContext), mContext);
                break;
        }

    }

    /**
     * start to pull SU file list.
     *
     * @param downloadMode  int
     * @param waitChecked   List
     * @param handler       Handler
     * @param isMobileCheck boolean
     * @param autoCheck     boolean.
     */
    public void startSuPullFileList(int downloadMode, List<CotaComponent> waitChecked,
                                    Handler handler, boolean isMobileCheck, boolean autoCheck) {
        // Forwards to UpdateProcessor, passing true as the fourth argument on every call.
        UpdateProcessor.startPullFileList(waitChecked, handler, downloadMode, true, autoCheck);
    }

    /**
     * Get SU View data from DB.
     *
     * @param downloadMode int
     * @param autoCheck    boolean.
     * @return List
     */
    public List<CotaComponent> getSuViewData(int downloadMode, boolean autoCheck) {
        // Stays null for any mode other than 5, 6, 7 or 9, including mode 10, whose view data
        // comes from getUpdateCotaParaViewData.
        List<CotaComponent> listViewData = null;
        switch (downloadMode) {
            case 5:
                listViewData = mSURoamBiz.getComponentsDataFromDb(mContext, autoCheck);
                break;
            case 6:
                listViewData = mSUDplmnBiz.getComponentsDataFromDb(mContext, autoCheck);
                break;
            case 7:
                listViewData = mSUApnBiz.getComponentsDataFromDb(mContext, autoCheck);
                break;
            case 9:
                listViewData = mSUWifiBiz.getComponentsDataFromDb(mContext, autoCheck);
                break;
            default:
                break;
        }
        return listViewData;
    }

    /**
     * query download status of last time.
     *
     * @param downloadMode int
     * @return boolean
     */
    public boolean isSuUndoneLastTime(int downloadMode) {

        // Returns true only when the mode's business object reports a stored record and that
        // record has a non-initial component whose STATE is 1, 2, 5 or 10. A missing record, a
        // null component, any other state or an unrouted mode leaves false. For example, a
        // component in state 3 gives false.
        boolean isUnfinished = false;
        CotaComponent autoDownData = null;

        switch (downloadMode) {
            case 5:
                if (mSURoamBiz.isExists(mContext)) {
                    autoDownData = mSURoamBiz.getComponentNotInitState(mContext);
                    if (null != autoDownData) {
                        // States 1, 2, 5 and 10 are the ones counted as an undone download; every
                        // other value falls to default and leaves the flag false.
                        switch (autoDownData.STATE) {
                            case 1:
                                isUnfinished = true;
                                break;
                            case 2:
                                isUnfinished = true;
                                break;
                            case 5:
                                isUnfinished = true;
                                break;
                            case 10:
                                isUnfinished = true;
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
            case 6:
                if (mSUDplmnBiz.isExists(mContext)) {
                    autoDownData = mSUDplmnBiz.getComponentNotInitState(mContext);
                    if (null != autoDownData) {
                        switch (autoDownData.STATE) {
                            case 1:
                                isUnfinished = true;
                                break;
                            case 2:
                                isUnfinished = true;
                                break;
                            case 5:
                                isUnfinished = true;
                                break;
                            case 10:
                                isUnfinished = true;
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
            case 7:
                if (mSUApnBiz.isExists(mContext)) {
                    autoDownData = mSUApnBiz.getComponentNotInitState(mContext);
                    if (null != autoDownData) {
                        switch (autoDownData.STATE) {
                            case 1:
                                isUnfinished = true;
                                break;
                            case 2:
                                isUnfinished = true;
                                break;
                            case 5:
                                isUnfinished = true;
                                break;
                            case 10:
                                isUnfinished = true;
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
            case 9:
                if (mSUWifiBiz.isExists(mContext)) {
                    autoDownData = mSUWifiBiz.getComponentNotInitState(mContext);
                    if (null != autoDownData) {
                        switch (autoDownData.STATE) {
                            case 1:
                                isUnfinished = true;
                                break;
                            case 2:
                                isUnfinished = true;
                                break;
                            case 5:
                                isUnfinished = true;
                                break;
                            case 10:
                                isUnfinished = true;
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
            default:
                break;
        }
        return isUnfinished;
    }

    /**
     * Save SU data into DB.
     *
     * @param downloadMode int
     * @param so           List
     */
    public void saveSUDataToDB(int downloadMode, List<CotaComponent> so) {
        // Each case checks isSuUndoneLastTime first. The new list is therefore not written while
        // the stored component is still in state 1, 2, 5 or 10, which keeps the running download's
        // data in place. Mode 10 is saved through saveUpdateCotaParaDataToDB instead.
        switch (downloadMode) {
            case 5:
                if (isSuUndoneLastTime(downloadMode)) {
                    Log.d("OUC_COTA", "saveSUDataToDB, type is SURoaming, exists undone, exit");
                    return;
                }
                Log.d("OUC_COTA", "saveSUDataToDB, type IS_SUROAMING");
                mSURoamBiz.saveComponentsToDB(so, mContext);
                break;
            case 6:
                if (isSuUndoneLastTime(downloadMode)) {
                    Log.d("OUC_COTA", "saveSUDataToDB, type is SUDplmn, exists undone, exit");
                    return;
                }
                Log.d("OUC_COTA", "saveSUDataToDB, type IS_SUDPLMN");
                mSUDplmnBiz.saveComponentsToDB(so, mContext);
                break;
            case 7:
                if (isSuUndoneLastTime(downloadMode)) {
                    Log.d("OUC_COTA", "saveSUDataToDB, type is SUAPN, exists undone, exit");
                    return;
                }
                Log.d("OUC_COTA", "saveSUDataToDB, type IS_SUAPN");
                mSUApnBiz.saveComponentsToDB(so, mContext);
                break;
            case 9:
                if (isSuUndoneLastTime(downloadMode)) {
                    Log.d("OUC_COTA", "saveSUDataToDB, type is SUWIFI, exists undone, exit");
                    return;
                }
                Log.d("OUC_COTA", "saveSUDataToDB, type IS_SUWIFI");
                mSUWifiBiz.saveComponentsToDB(so, mContext);
                break;
            default:
                break;
        }

    }

    /**
     * startCheckNewVersion by Handler.
     *
     * @param h         Handler
     * @param isChecked boolean
     * @param autoCheck boolean
     */
    public void startRoamingParaCheckNewVersion(Handler h, boolean isChecked, boolean autoCheck) {
        // The roaming flag goes true before the check starts; clearSURoamDownload and
        // cancelSUDownload set it back to false. UpdateProcessor receives mode 5 and true as the
        // third argument.
        CotaConfig.getDefault().setRoamingCheckVersion(true);
        UpdateProcessor.startCheckNewVersion(h, 5, true, autoCheck);
    }

    /**
     * startCheckNewVersion by Handler.
     *
     * @param h         Handler
     * @param isChecked boolean
     * @param autoCheck boolean
     */
    public void startDplmnParaCheckNewVersion(Handler h, boolean isChecked, boolean autoCheck) {
        // Same flow as the roaming check, with the DPLMN flag and mode 6.
        CotaConfig.getDefault().setDplmnCheckVersion(true);
        UpdateProcessor.startCheckNewVersion(h, 6, true, autoCheck);
    }

    /**
     * startCheckNewVersion by Handler.
     *
     * @param h         Handler
     * @param isChecked boolean
     * @param autoCheck boolean
     */
    public void startApnParaCheckNewVersion(Handler h, boolean isChecked, boolean autoCheck) {
        // Same flow with the APN flag and mode 7.
        CotaConfig.getDefault().setApnCheckVersion(true);
        UpdateProcessor.startCheckNewVersion(h, 7, true, autoCheck);
    }

    /**
     * startCheckNewVersion by Handler.
     *
     * @param h         Handler
     * @param isChecked boolean
     * @param autoCheck boolean
     */
    public void startWifiParaCheckNewVersion(Handler h, boolean isChecked, boolean autoCheck) {
        // Same flow with the Wi-Fi flag and mode 9.
        CotaConfig.getDefault().setWifiCheckVersion(true);
        UpdateProcessor.startCheckNewVersion(h, 9, true, autoCheck);
    }

    /**
     * update SU state by DownloadID.
     *
     * @param downloadMode int
     * @param id           int
     * @param state        int
     * @param mContext     Context
     */
    public void updateSUStateByDownloadID(int downloadMode, int id, int state, Context mContext) {
        // Passes the download id and new state to the mode's business object. This method has no
        // case for mode 10.
        switch (downloadMode) {
            case 5:
                mSURoamBiz.updateStateByDownloadID(id, state, mContext);
                break;
            case 6:
                mSUDplmnBiz.updateStateByDownloadID(id, state, mContext);
                break;
            case 7:
                mSUApnBiz.updateStateByDownloadID(id, state, mContext);
                break;
            case 9:
                mSUWifiBiz.updateStateByDownloadID(id, state, mContext);
                break;
            default:
                break;
        }
    }

    public void clearAllCloudDownloadInfo(Context context, int downloadMode) {
        // Fully clears one mode: download info, notification, downloaded data, component rows and
        // the mode's check flag. Unrouted modes only produce the log line.
        Log.i("OUC_COTA", "clearAll cloud DownloadInfo downloadMode:" + downloadMode);
        switch (downloadMode) {
            case 5:
                clearSURoamDownload(context);
                break;
            case 6:
                clearSUDplmnDownload(context);
                break;
            case 7:
                clearSUApnDownload(context);
                break;
            case 9:
                clearSUWifiDownload(context);
                break;
            case 10:
                clearUpdateCotaParaDownload(context);
                break;
            default:
                break;
        }
    }

    private void clearSURoamDownload(Context context) {
        Log.i("OUC_COTA", "clearSURoamDownload");
        // deleteDownloadInfoFromDB returns the download id, which is needed to cancel the matching
        // notification, so it has to run before cancelDownloadNotify. The rest of the steps remove
        // downloaded data, then the component rows, then reset the check flag.
        long downloadId = mSURoamBiz.deleteDownloadInfoFromDB(context);
        cancelDownloadNotify(context, downloadId);
        mSURoamBiz.deleteDownloaded(context);
        mSURoamBiz.deleteComponentDataFromDb(context);
        CotaConfig.getDefault().setRoamingCheckVersion(false);
    }

    private void clearSUDplmnDownload(Context context) {
        Log.i("OUC_COTA", "clearSUDplmnDownload");
        // Same order as the roaming clear, for the DPLMN objects.
        long downloadId = mSUDplmnBiz.deleteDownloadInfoFromDB(context);
        cancelDownloadNotify(context, downloadId);
        mSUDplmnBiz.deleteDownloaded(context);
        mSUDplmnBiz.deleteComponentDataFromDb(context);
        CotaConfig.getDefault().setDplmnCheckVersion(false);
    }

    private void clearSUApnDownload(Context context) {
        Log.i("OUC_COTA", "clearSUApnDownload");
        // Same order as the roaming clear, for the APN objects.
        long downloadId = mSUApnBiz.deleteDownloadInfoFromDB(context);
        cancelDownloadNotify(context, downloadId);
        mSUApnBiz.deleteDownloaded(context);
        mSUApnBiz.deleteComponentDataFromDb(context);
        CotaConfig.getDefault().setApnCheckVersion(false);
    }

    private void clearSUWifiDownload(Context context) {
        Log.i("OUC_COTA", "clearSUWifiDownload");
        // Same order as the roaming clear, for the Wi-Fi objects.
        long downloadId = mSUWifiBiz.deleteDownloadInfoFromDB(context);
        cancelDownloadNotify(context, downloadId);
        mSUWifiBiz.deleteDownloaded(context);
        mSUWifiBiz.deleteComponentDataFromDb(context);
        CotaConfig.getDefault().setWifiCheckVersion(false);
    }

    private void clearUpdateCotaParaDownload(Context context) {
        Log.i("OUC_COTA", "clearUpdateCotaParaDownload");
        // Mode 10 first deletes the downloaded file through the business object and only then
        // removes the download info. It also resets the parameter-query flag rather than a
        // check-version flag.
        mUpdateCotaParaBiz.deleteDownloadFile(context);
        long downloadId = mUpdateCotaParaBiz.deleteDownloadInfoFromDB(context);
        cancelDownloadNotify(context, downloadId);
        mUpdateCotaParaBiz.deleteDownloaded(context);
        mUpdateCotaParaBiz.deleteFileInfoDataFromDb(context);
        CotaConfig.getDefault().setQueryUpdateCotaParaConfig(false);
    }

    /**
     * cancelDownloadNotify.
     *
     * @param context    Context
     * @param downloadId long
     */
    public void cancelDownloadNotify(Context context, long downloadId) {
        // The notification id is the download id cast to int, which keeps only the low 32 bits of
        // the long; for example, download 42 cancels notification 42.
        NotificationManager mNotificationMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationMgr.cancel((int) downloadId);
    }

    /**
     * cancel SUDownload by downloadMode.
     *
     * @param downloadMode int
     * @param mContext     Context
     */
    public void cancelSUDownload(int downloadMode, Context mContext) {

        // Softer than clearAllCloudDownloadInfo: the component rows are kept, downloaded data is
        // deleted and the state is set back to 0. The check flag is reset as well. Each step runs
        // only when the business object reports a stored record.
        switch (downloadMode) {
            case 5:
                if (mSURoamBiz.isExists(mContext)) {
                    mSURoamBiz.deleteDownloaded(mContext);
                    mSURoamBiz.updateState(mContext, 0);
                    CotaConfig.getDefault().setRoamingCheckVersion(false);
                }
                break;
            case 6:
                if (mSUDplmnBiz.isExists(mContext)) {
                    mSUDplmnBiz.deleteDownloaded(mContext);
                    mSUDplmnBiz.updateState(mContext, 0);
                    CotaConfig.getDefault().setDplmnCheckVersion(false);
                }
                break;
            case 7:
                if (mSUApnBiz.isExists(mContext)) {
                    mSUApnBiz.deleteDownloaded(mContext);
                    mSUApnBiz.updateState(mContext, 0);
                    CotaConfig.getDefault().setApnCheckVersion(false);
                }
                break;
            case 9:
                if (mSUWifiBiz.isExists(mContext)) {
                    mSUWifiBiz.deleteDownloaded(mContext);
                    mSUWifiBiz.updateState(mContext, 0);
                    CotaConfig.getDefault().setWifiCheckVersion(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * updateSuDownloadStatus.
     *
     * @param downloadMode   int
     * @param mContext       Context
     * @param downloadStatus int
     */
    public void updateSuDownloadStatus(int downloadMode, Context mContext, int downloadStatus) {
        // Writes downloadStatus into the status column of every row in the downloads provider
        // whose download_type equals the mode. It does this only when the mode's business object
        // reports a stored record.
        switch (downloadMode) {
            case 5:
                if (mSURoamBiz.isExists(mContext)) {
                    Log.i("OUC_COTA",
                            "updateSuDownloadStatus IS_SUROAMING,  downloadStatus:"
                                    + downloadStatus);
                    ContentValues values = new ContentValues();
                    values.put("status", downloadStatus);
                    // The mode is written as a literal in the selection, so no selection arguments
                    // are passed.
                    String where = "download_type=='5'";
                    // Any exception from the provider update is logged and swallowed, so the
                    // caller is not told when the status was not written.
                    try {
                        mContext.getContentResolver().update(
                                CotaDownloads.DownloadColumns.CONTENT_URI, values, where, null);
                    } catch (Exception e) {
                        Log.e("OUC_COTA", "" + e.getMessage());
                    }
                }
                break;
            case 6:
                if (mSUDplmnBiz.isExists(mContext)) {
                    Log.i("OUC_COTA",
                            "updateSuDownloadStatus IS_SUDplmnING,  downloadStatus:"
                                    + downloadStatus);
                    ContentValues plmnValues = new ContentValues();
                    plmnValues.put("status", downloadStatus);
                    String plmnWhere = "download_type=='6'";

                    try {
                        mContext.getContentResolver().update(
                                CotaDownloads.DownloadColumns.CONTENT_URI, plmnValues, plmnWhere,
                                null);
                    } catch (Exception e) {
                        Log.e("OUC_COTA", "" + e.getMessage());
                    }
                }

                break;
            case 7:
                if (mSUApnBiz.isExists(mContext)) {
                    Log.i("OUC_COTA", "updateSuDownloadStatus IS_SUApnING,  downloadStatus:"
                            + downloadStatus);
                    ContentValues apnValues = new ContentValues();
                    apnValues.put("status", downloadStatus);
                    String apnWhere = "download_type=='7'";
                    try {
                        mContext.getContentResolver().update(
                                CotaDownloads.DownloadColumns.CONTENT_URI, apnValues, apnWhere,
                                null);
                    } catch (Exception e) {
                        Log.e("OUC_COTA", "" + e.getMessage());
                    }
                }

                break;
            case 9:
                if (mSUWifiBiz.isExists(mContext)) {
                    Log.i("OUC_COTA", "updateSuDownloadStatus IS_SUWifiING,  downloadStatus:"
                            + downloadStatus);
                    ContentValues wifiValues = new ContentValues();
                    wifiValues.put("status", downloadStatus);
                    String wifiWhere = "download_type=='9'";
                    try {
                        mContext.getContentResolver().update(
                                CotaDownloads.DownloadColumns.CONTENT_URI, wifiValues, wifiWhere,
                                null);
                    } catch (Exception e) {
                        Log.e("OUC_COTA", "" + e.getMessage());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * getPerDownloadTime.
     *
     * @return long
     */
    public long getPerDownloadTime() {
        // Defaults to one week, 604,800,000 ms. Settings.System.getLong also returns this default
        // when CLOUD_PER_DOWNLOAD_TIME is not set or not a valid long.
        long perDownLoadTime = PER_DOWNLOAD_TIME;
        if (mContext == null) {
            Log.i("OUC_COTA", "mContext is null");
            return perDownLoadTime;
        }
        perDownLoadTime =
                Settings.System.getLong(mContext.getContentResolver(), CLOUD_PER_DOWNLOAD_TIME,
                        PER_DOWNLOAD_TIME);
        return perDownLoadTime;
    }

    /**
     * setNextAlarm.
     */
    public void setNextAlarm() {
        // Schedules the next silent-download broadcast one period from now; with a null context
        // nothing is scheduled.
        Intent nextIntent = new Intent("huawei.android.intent.action.SILENTDOWNLOAD_ALARM");
        if (null != mContext) {
            Log.i("OUC_COTA", "setNextAlarm SilentDownloadReceiver");
            // Uses request code 0 with this action, so each call builds a PendingIntent that
            // matches the one from the earlier call.
            PendingIntent pi =
                    PendingIntent.getBroadcast(mContext.getApplicationContext(), 0, nextIntent,
                            1 | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) mContext.getApplicationContext().getSystemService(
                    Context.ALARM_SERVICE);
            if (alarmManager == null) {
                return;
            }
            // Drops any alarm already pending for the same PendingIntent, so only one
            // silent-download alarm is left after the new one is set.
            alarmManager.cancel(pi);
            long nextAlarmTime = System.currentTimeMillis() + getPerDownloadTime();
            Log.i("OUC_COTA", "nextAlarmTime " + nextAlarmTime);
            // Stores the scheduled future time, which is now plus the period, and not the moment
            // the check finished.
            CotaConfig.getDefault().setLastCheckCompleteTime(nextAlarmTime);

            String nextAlarm = CotaUtils.formatTime(nextAlarmTime, "yyyy-MM-dd HH:mm:ss");
            // RTC fires when the device is next awake, while RTC_WAKEUP wakes the device at the
            // set time.
            if (TorbeNexUtility.isMidnightUpdateSupport()) {
                alarmManager.set(AlarmManager.RTC, nextAlarmTime, pi);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, nextAlarmTime, pi);
            }
            Log.i("OUC_COTA", "next alarm has set! " + nextAlarm);
        }
    }

    public UpdateCotaParaBiz getUpdateCotaParaBiz() {
        return mUpdateCotaParaBiz;
    }

    /**
     * The COTA parameter files in the parameter table.
     *
     * @param downloadMode the download type (10)
     * @return the files, null when there is none
     */
    public List<UpdateCotaParaNewVersionInfoXML> getFileInfosFromDB(int downloadMode) {
        // Only mode 10 reaches the business object; every other mode returns null.
        return downloadMode == 10 ? mUpdateCotaParaBiz.getFileInfosFromDB(mContext) : null;
    }

    /**
     * The COTA parameter files in a download state.
     *
     * @param downloadMode the download type (10)
     * @param downloadStatus the state
     * @return the files, null when there is none
     */
    public List<UpdateCotaParaNewVersionInfoXML> getFileInfosByDownloadStatusFromDB(int downloadMode,
            int downloadStatus) {
        // Only mode 10 queries by downloadStatus; every other mode returns null.
        return downloadMode == 10
                ? mUpdateCotaParaBiz.getFileInfosByDownloadStatusFromDB(mContext, downloadStatus) : null;
    }

    /**
     * The files that the last parameter query found, with their configs.
     *
     * @param downloadMode the download type (10)
     * @param isAutoCheck whether the automatic check asked
     * @return the files
     */
    public List<UpdateCotaParaNewVersionInfoXML> getUpdateCotaParaViewData(int downloadMode, boolean isAutoCheck) {
        // Always reads from the parameter business object; downloadMode does not select anything
        // here.
        return mUpdateCotaParaBiz.getFileInfosDataFromDb(mContext, isAutoCheck);
    }

    public void saveUpdateCotaParaDataToDB(int downloadMode, List<UpdateCotaParaNewVersionInfoXML> fileInfos) {
        // Writes straight through to the parameter business object. Unlike saveSUDataToDB, there
        // is no undone-download check.
        mUpdateCotaParaBiz.saveFileInfosToDB(fileInfos, mContext);
    }

    /**
     * Asks the server (CotaUtils.chooseURL) for new COTA parameter files, on a thread; the handler gets 1 with the
     * files kept in CotaDownloadProvision, or 0 when no answer came.
     *
     * @param handler the handler
     * @param isChecked unused
     * @param autoCheck unused
     */
    public void startQueryUpdateCotaParaConfig(final Handler handler, boolean isChecked, boolean autoCheck) {
        // The query flag is set on the calling thread before the worker starts;
        // clearUpdateCotaParaDownload resets it.
        CotaConfig.getDefault().setQueryUpdateCotaParaConfig(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The filter carries mode 10, the COTA_PARA type, the encrypted operator key and
                // the current COTA version.
                XmlManager.VersionFilterXML filter = XmlManager.buildVersionFilterXML(10, null);
                filter.TYPE = "COTA_PARA";
                filter.IMSI = XmlManager.getEncryptedOperatorKey();
                filter.P_version = CotaVersionTracker.getCotaVersion();
                List<UpdateCotaParaNewVersionInfoXML> files = HttpCommunicator
                        .getUpdateCotaParaNewVersionInfosFromServer(
                                CotaConfig.getDefault().getUpdateCotaParaQueryUri(), filter);
                // The result is stored even when it is null, which replaces any earlier list. The
                // handler then gets 1 for a list and 0 for null. The Handler delivers the message
                // on its own looper thread, not on this worker thread.
                CotaDownloadProvision.setUpdateCotaParaNewVersionInfos(files);
                handler.sendEmptyMessage(files == null ? 0 : 1);
            }
        }, "QueryUpdateCotaParaConfig").start();
    }

    /**
     * Fetches the config.xml of each COTA parameter file, on a thread; the handler gets 3 with the configs kept in
     * CotaDownloadProvision, or 2 when one can't be had.
     *
     * @param downloadMode the download type (10)
     * @param fileInfos the files
     * @param handler the handler
     * @param isChecked unused
     * @param autoCheck unused
     */
    public void startGetUpdateCotaParaConfig(int downloadMode, final List<UpdateCotaParaNewVersionInfoXML> fileInfos,
            final Handler handler, boolean isChecked, boolean autoCheck) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Fetches the configs one by one, in the order of fileInfos. An empty list fetches
                // nothing, stores an empty list and sends 3.
                List<XmlManager.ConfigXML> configs = new ArrayList<XmlManager.ConfigXML>();
                for (UpdateCotaParaNewVersionInfoXML fileInfo : fileInfos) {
                    XmlManager.ConfigXML config = HttpCommunicator.getConfigXMLFromServer(fileInfo.configDownloadUrl);
                    // At the first config that cannot be fetched, the method sends 2 and returns.
                    // The configs gathered so far are dropped and CotaDownloadProvision is left
                    // unchanged.
                    if (config == null) {
                        handler.sendEmptyMessage(2);
                        return;
                    }
                    configs.add(config);
                }
                CotaDownloadProvision.setUpdateCotaParaConfig(configs);
                handler.sendEmptyMessage(3);
            }
        }, "GetUpdateCotaParaConfig").start();
    }

    /**
     * The period of the COTA parameter query, the period of the silent download.
     *
     * @return the period in milliseconds
     */
    public long getIntervalDownloadTime() {
        // The parameter query shares the silent-download period, so changing
        // CLOUD_PER_DOWNLOAD_TIME moves both.
        return getPerDownloadTime();
    }

    /**
     * Sets the alarm of the next COTA parameter query.
     */
    public void setUpdateCotaParaNextAlarm() {
        // The scheduled time is stored in CotaConfig before the alarm is set under REQUEST_CHECK.
        long nextTime = System.currentTimeMillis() + getIntervalDownloadTime();
        CotaConfig.getDefault().setLastCheckUpdateCotaParaTime(nextTime);
        setUpdateCotaParaAlarm(REQUEST_CHECK, nextTime);
    }

    /**
     * Sets the alarm of the n-th reminder of an emergency COTA parameter update, n hours from now.
     *
     * @param index the reminder (1 to 3)
     */
    public void setUpdateCotaParaNextEmergencyAlarm(int index) {
        // The index times HOUR is computed as a long. For example, index 2 sets the alarm
        // 7,200,000 ms from now, and the index and time are stored for later reminders.
        long nextTime = System.currentTimeMillis() + index * HOUR;
        CotaConfig.getDefault().setEmergencyRemindIndex(index);
        CotaConfig.getDefault().setLastUpdateCotaParaEmergencyRemindTime(nextTime);
        setUpdateCotaParaAlarm(REQUEST_EMERGENCY, nextTime);
    }

    /**
     * Sets the alarm of the n-th reminder of a regular COTA parameter update, n days from now.
     *
     * @param index the reminder (1 to 5)
     */
    public void setUpdateCotaParaNextRegularAlarm(int index) {
        // For example, index 3 sets the alarm 259,200,000 ms from now, three days, under
        // REQUEST_REGULAR.
        long nextTime = System.currentTimeMillis() + index * DAY;
        CotaConfig.getDefault().setRegularPromptIndex(index);
        CotaConfig.getDefault().setLastUpdateCotaParaRegularPromptTime(nextTime);
        setUpdateCotaParaAlarm(REQUEST_REGULAR, nextTime);
    }

    public void cancelUpdateCotaParaEmergencyAlarm() {
        // Resets the reminder index to 0 and the stored time to -1 before cancelling the emergency
        // alarm.
        CotaConfig.getDefault().setEmergencyRemindIndex(0);
        CotaConfig.getDefault().setLastUpdateCotaParaEmergencyRemindTime(-1L);
        cancelUpdateCotaParaAlarm(REQUEST_EMERGENCY);
    }

    public void cancelUpdateCotaParaRegularAlarm() {
        // Resets the regular prompt index to 0 and the stored time to -1 before cancelling the
        // regular alarm.
        CotaConfig.getDefault().setRegularPromptIndex(0);
        CotaConfig.getDefault().setLastUpdateCotaParaRegularPromptTime(-1L);
        cancelUpdateCotaParaAlarm(REQUEST_REGULAR);
    }

    private PendingIntent updateCotaParaIntent(int requestCode) {
        // Every call builds an equal Intent for UpdateCotaParaDownloadService, so only requestCode
        // tells the three alarms apart. This is also why a cancel with the same code matches the
        // alarm that was set.
        return PendingIntent.getService(mContext, requestCode,
                new Intent(mContext, UpdateCotaParaDownloadService.class),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void setUpdateCotaParaAlarm(int requestCode, long time) {
        Log.i("OUC_COTA", "setUpdateCotaParaAlarm " + requestCode + " at " + CotaUtils.formatTime(time,
                "yyyy-MM-dd HH:mm:ss"));
        // These alarms always use RTC_WAKEUP, whichever way isMidnightUpdateSupport answers.
        // Setting again with an equal PendingIntent replaces the earlier alarm for that request
        // code.
        mContext.getSystemService(AlarmManager.class).set(AlarmManager.RTC_WAKEUP, time,
                updateCotaParaIntent(requestCode));
    }

    private void cancelUpdateCotaParaAlarm(int requestCode) {
        // Cancels only the alarm whose PendingIntent has this request code; the other two codes
        // stay scheduled.
        mContext.getSystemService(AlarmManager.class).cancel(updateCotaParaIntent(requestCode));
    }
}
