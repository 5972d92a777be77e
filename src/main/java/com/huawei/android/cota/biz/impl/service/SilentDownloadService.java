/*
 * Runs the periodic silent check for new cloud parameter packages of four kinds: wifi, roaming,
 * APN and DPLMN. onStartCommand decides from the enable switches, the permission state and the
 * last-check time whether to start new checks through SuProxy. Each check reports back to its own
 * Handler field. The handler pulls the file list, stores the result and then starts the download
 * through a matching downloader inner class. The four per-kind flags in CotaConfig mark a check as
 * in progress; the handlers lower them on failure and the service reads them to decide whether to
 * stop itself.
 */
package com.huawei.android.cota.biz.impl.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.huawei.android.cota.biz.SuProxy;
import com.huawei.android.cota.protocol.CotaDownloadProvision;
import com.huawei.android.cota.protocol.XmlManager.NewVersionInfoXML;
import com.huawei.android.cota.protocol.XmlManager.NewVersionInfoXML.CotaComponent;
import com.huawei.android.cota.util.CotaConfig;
import com.huawei.android.cota.util.CotaUtils;
import com.huawei.android.torbenex.util.Log;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.ui.activities.RequestPermissionsActivity;
import com.huawei.android.torbenex.util.TorbeNexUtility;

import java.util.List;

public class SilentDownloadService extends Service {
    /**
     * Assigned in onStartCommand, not in onCreate. The handlers and downloaders read it, and they
     * only run after onStartCommand has started a check.
     */
    private Context mContext;

    /**
     * Created with the no-argument Handler constructor while the service is built, so each binds
     * to the looper of the thread that instantiates the service. The same instance is passed both
     * to the version check and to the file-list pull, so one handler sees every stage for its
     * kind.
     */
    private SuRoamParaCheckNewVersionHandler mRoamingParaHandler = new SuRoamParaCheckNewVersionHandler();

    private SuApnParaCheckNewVersionHandler mApnParaHandler = new SuApnParaCheckNewVersionHandler();

    private SuDplmnParaCheckNewVersionHandler mDplmnParaHandler = new SuDplmnParaCheckNewVersionHandler();

    private SuWifiParaCheckNewVersionHandler mWifiParaHandler = new SuWifiParaCheckNewVersionHandler();

    /**
     * Binding is not supported; the service is only used through startService, so a bind request
     * gets no IBinder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("OUC_COTA", "SilentDownloadService-- onCreate");
        initCloudDownloadStatus();
    }
    
    /**
     * True if at least one of the four per-kind check flags is still raised. onStartCommand uses
     * it, when the check window has not elapsed, to choose between staying alive and stopSelf.
     */
    public boolean isCloudDownloadRuning() {
        return CotaConfig.getDefault().getApnCheckVersion() ||
               CotaConfig.getDefault().getDplmnCheckVersion() ||
               CotaConfig.getDefault().getRoamingCheckVersion() ||
               CotaConfig.getDefault().getWifiCheckVersion();
    }
    
    /**
     * Shared by onCreate and onDestroy, so the flags are false both before the first command and
     * after the service ends.
     */
    public void initCloudDownloadStatus(){
        CotaConfig.getDefault().setApnCheckVersion(false);
        CotaConfig.getDefault().setDplmnCheckVersion(false);
        CotaConfig.getDefault().setRoamingCheckVersion(false);
        CotaConfig.getDefault().setWifiCheckVersion(false);
    }


    /**
     * Has three outcomes: stop when both switches are off, stop when permissions are still
     * missing, or start new checks once the stored time allows it. If the stored time does not
     * allow it, the service stays only while a check flag is up.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Must be set before the next line, because isWifiPlusEnabled takes mContext.
        mContext = this;

        // Either switch alone keeps the service going; only when cloud and wifi-plus are both off
        // does it stop at once.
        boolean torbenexSwitch = CotaConfig.getDefault().isCloudEnabled() || CotaConfig.getDefault().isWifiPlusEnabled(mContext);
        if (!torbenexSwitch) {
            Log.i("OUC_COTA", "SilentDownloadService-- service end");
            stopSelf();
        } else if (RequestPermissionsActivity.needRequestPermission(TorbeNexApplication.getInstance())) {
            Log.i("OUC_COTA", "SilentDownloadService-- needRequestPermission stopSelf!");
            // Storing -1 makes the next run pass the nowTime >= lastCheckCompleteTim test, so
            // checks start as soon as permissions are granted.
            CotaConfig.getDefault().setLastCheckCompleteTime(-1L);
            stopSelf();
        } else {
            // Example with a download period P of 3600000: if the stored time is nowTime + 1000,
            // the difference 1000 is not above P and nowTime is earlier, so no check starts. If it
            // is nowTime + 7200000, the difference is above P and checks start. If it is -1 or any
            // past time, checks also start.
            long lastCheckCompleteTim = CotaConfig.getDefault().getLastCheckCompleteTime();
            long nowTime = System.currentTimeMillis();
            Log.i("OUC_COTA", "lastCheckCompleteTim:" + lastCheckCompleteTim + "nowTime:" + nowTime);

            // start new checks unless the stored time still lies within the download period ahead
            if (((lastCheckCompleteTim - nowTime) > SuProxy.getInstance().getPerDownloadTime())
                    || (nowTime >= lastCheckCompleteTim)) {
                // The next alarm is set before any check is started, so it is scheduled whatever
                // the checks later report.
                SuProxy.getInstance().setNextAlarm();

                // The wifi branch and the cloud branch are independent; when both switches are on,
                // all four checks are started in one command.
                if (CotaConfig.getDefault().isWifiPlusEnabled(mContext)) {
                    Log.i("OUC_COTA", "SilentDownloadService-- wifi start");
                    SuProxy.getInstance().startWifiParaCheckNewVersion(mWifiParaHandler, true, false);
                }

                // Roaming, APN and DPLMN always start together under the cloud switch, each with
                // its own handler field.
                if (CotaConfig.getDefault().isCloudEnabled()) {
                    Log.i("OUC_COTA", "SilentDownloadService-- service start");
                    SuProxy.getInstance().startRoamingParaCheckNewVersion(mRoamingParaHandler, true, false);
                    SuProxy.getInstance().startApnParaCheckNewVersion(mApnParaHandler, true, false);
                    SuProxy.getInstance().startDplmnParaCheckNewVersion(mDplmnParaHandler, true, false);
                }
            } else {
                // Inside the waiting window the service stays alive only while some check flag is
                // still up; otherwise nothing is left to do.
                if (isCloudDownloadRuning()) {
                    Log.i("OUC_COTA", "SilentDownloadService-- runing");
                } else {
                    stopSelf();
                }
            } 
        }


        // START_NOT_STICKY: if the process is killed, the system does not restart the service
        // without a new start request.
        return START_NOT_STICKY;
    }

    /**
     * Clears the flags so that no check is reported as running after the service is gone.
     */
    @Override
    public void onDestroy() {
        initCloudDownloadStatus();
        Log.i("OUC_COTA", "SilentDownloadService-- onDestroy");
        super.onDestroy();
    }
    
    /**
     * Reads the wifi component stored by the handler from the database when constructed, then
     * decides whether to start download 9. It must be built only after saveSUDataToDB, or it reads
     * stale data.
     */
    private class SuWifiDownloader {
        private CotaComponent component = null;

        public SuWifiDownloader() {
            initComponent();
        }

        private void initComponent() {
            Log.i("OUC_COTA", "AutoCheckService-- initComponent() get wifi new version from DB");
            component = SuProxy.getInstance().getSuWifiBiz().getComponentFromDB(mContext);
        }

        /**
         * The mContext parameter shadows the outer field. Only the component's BYTESIZE is
         * checked, so component must be non-null here.
         */
        private boolean prepareBeforeSuWifiDownload(Context mContext, CotaComponent component) {
            boolean result = true;

            if (!CotaUtils.isSpaceEnoughToUpdate(component.BYTESIZE, true)) {
                Log.i("OUC_COTA", "AutoCheckService-- prepareBeforeAtlDownload() not enough space");
                result = false;
            }

            return result;
        }

        /**
         * Uses the same id 9 as every other wifi call in this file. An unfinished previous run or
         * too little space lowers the wifi flag, so the handler's final check cannot raise it
         * again.
         */
        private void downloadForWifi() {
            if (SuProxy.getInstance().isSuUndoneLastTime(9)) {
                Log.i("OUC_COTA", "AutoCheckService--downloadForWifi() cota is undone last time");
                CotaConfig.getDefault().setWifiCheckVersion(false);
            } else if (TorbeNexUtility.isOpenWifi()) {
                Log.i("OUC_COTA", "AutoCheckService--downloadForWifi() TorbeNexUtility.isOpenWifi is true");
                if (prepareBeforeSuWifiDownload(mContext, component)) {
                    SuProxy.getInstance().startSUDownload(9);
                } else {
                    CotaConfig.getDefault().setWifiCheckVersion(false);
                    Log.i("OUC_COTA", "AutoCheckService--downloadForWifi() not enough space");
                }
            } else {
                Log.i("OUC_COTA", "AutoCheckService--downloadForWifi() TorbeNexUtility.isOpenWifi is false");
            }
        }
    }
    
    /**
     * Same pattern as the wifi downloader for the DPLMN kind with id 6, but without the wifi-on
     * test.
     */
    private class SuDplmnDownloader {
        private CotaComponent component = null;

        public SuDplmnDownloader() {
            initComponent();
        }

        private void initComponent() {
            Log.i("OUC_COTA", "AutoCheckService-- initComponent() get Atl new version from DB");
            component = SuProxy.getInstance().getSuDplmnBiz().getComponentFromDB(mContext);
        }

        private boolean prepareBeforeSuDplmnDownload(Context mContext, CotaComponent component) {
            boolean result = true;

            if (!CotaUtils.isSpaceEnoughToUpdate(component.BYTESIZE, true)) {
                Log.i("OUC_COTA", "AutoCheckService-- prepareBeforeAtlDownload() not enough space");
                result = false;
            }

            return result;
        }

        private void downloadForWifi() {
            // An unfinished earlier DPLMN run blocks a new download and clears the DPLMN flag.
            if (SuProxy.getInstance().isSuUndoneLastTime(6)) {
                Log.i("OUC_COTA", "AutoCheckService--downloadForWifi() cota is undone last time");
                CotaConfig.getDefault().setDplmnCheckVersion(false);
            } else {
                // Despite the log text, no wifi state is checked on this path.
                Log.i("OUC_COTA", "AutoCheckService--downloadForWifi() TorbeNexUtility.isOpenWifi is true");
                if (prepareBeforeSuDplmnDownload(mContext, component)) {
                    SuProxy.getInstance().startSUDownload(6);
                } else {
                    CotaConfig.getDefault().setDplmnCheckVersion(false);
                    Log.i("OUC_COTA", "AutoCheckService--downloadForWifi() not enough space");
                }
            }
        }
    }
    
    /**
     * Same pattern for the APN kind with id 7; like the DPLMN downloader, it has no wifi-on test.
     */
    private class SuApnDownloader {
        private CotaComponent component = null;

        public SuApnDownloader() {
            initComponent();
        }

        private void initComponent() {
            Log.i("OUC_COTA", "AutoCheckService-- initComponent() get Atl new version from DB");
            component = SuProxy.getInstance().getSuApnBiz().getComponentFromDB(mContext);
        }

        private boolean prepareBeforeSuApnDownload(Context mContext, CotaComponent component) {
            boolean result = true;

            if (!CotaUtils.isSpaceEnoughToUpdate(component.BYTESIZE, true)) {
                Log.i("OUC_COTA", "AutoCheckService-- prepareBeforeAtlDownload() not enough space");
                result = false;
            }

            return result;
        }

        private void downloadForWifi() {
            // An unfinished earlier APN run blocks a new download and clears the APN flag.
            if (SuProxy.getInstance().isSuUndoneLastTime(7)) {
                Log.i("OUC_COTA", "AutoCheckService--downloadForWifi() cota is undone last time");
                CotaConfig.getDefault().setApnCheckVersion(false);
            } else {
                Log.i("OUC_COTA", "AutoCheckService--downloadForWifi() TorbeNexUtility.isOpenWifi is true");
                if (prepareBeforeSuApnDownload(mContext, component)) {
                    SuProxy.getInstance().startSUDownload(7);
                } else {
                    CotaConfig.getDefault().setApnCheckVersion(false);
                    Log.i("OUC_COTA", "AutoCheckService--downloadForWifi() not enough space");
                }
            }
        }
    }

    /**
     * Same pattern for the roaming kind with id 5, again without a wifi-on test.
     */
    private class SuRoamDownloader {
        private CotaComponent component = null;

        public SuRoamDownloader() {
            initComponent();
        }  

        private void initComponent() {
            Log.i("OUC_COTA", "AutoCheckService-- initComponent() get SuRoam new version from DB");
            component = SuProxy.getInstance().getSuRoamBiz().getComponentFromDB(mContext);
        }

        private boolean prepareBeforeSuRoamDownload(Context mContext, CotaComponent component) {
            boolean result = true;

            if (!CotaUtils.isSpaceEnoughToUpdate(component.BYTESIZE, true)) {
                Log.i("OUC_COTA", "AutoCheckService-- prepareBeforeSuRoamDownload() not enough space");
                result = false;
            }

            return result;
        }

        private void downloadForWifi() {
            // An unfinished earlier roaming run blocks a new download and clears the roaming flag.
            if (SuProxy.getInstance().isSuUndoneLastTime(5)) {
                Log.i("OUC_COTA", "AutoCheckService--downloadForWifi() cota is undone last time");
                CotaConfig.getDefault().setRoamingCheckVersion(false);
            } else {
                Log.i("OUC_COTA", "AutoCheckService--downloadForWifi() TorbeNexUtility.isOpenWifi is true");
                if (prepareBeforeSuRoamDownload(mContext, component)) {
                    SuProxy.getInstance().startSUDownload(5);
                } else {
                    CotaConfig.getDefault().setRoamingCheckVersion(false);
                    Log.i("OUC_COTA", "AutoCheckService--downloadForWifi() not enough space");
                }
            }
        }
    }

    /**
     * Handles message codes for the wifi kind: 0 = no server response, 1 = version info in
     * msg.obj, 2 = file-list pull failed, 3 = file-list pull succeeded. Any other code leaves the
     * result false.
     */
    private class SuWifiParaCheckNewVersionHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Starts false, so every path that does not explicitly succeed lowers the wifi flag at
            // the end.
            boolean wifiResult = false;

            switch (msg.what) {
                case 0:
                    Log.i("OUC_COTA", "wifiingParaCheckNewVersionHandler--Server did not respond");
                    break;
                case 1:
                    // Only STATUS and the null check on COMPONENTS come from msg.obj. STATUS 1
                    // means no new version and STATUS 2 means the server is busy; neither
                    // continues.
                    NewVersionInfoXML newVersionInfo = (NewVersionInfoXML) msg.obj;
                    if (newVersionInfo.STATUS == 1) {
                        Log.i("OUC_COTA", "wifiingParaCheckNewVersionHandler-- New version not available");
                    } else if (newVersionInfo.STATUS == 2) {
                        Log.i("OUC_COTA", "wifiingParaCheckNewVersionHandler-- server is busy!!");
                    } else if (newVersionInfo.COMPONENTS == null) {
                        Log.i("OUC_COTA", "wifiingParaCheckNewVersionHandler-- a fake zip!!!");
                    } else {
                        Log.i("OUC_COTA", "wifiingParaCheckNewVersionHandler-- New version available");
                        // The list that is pulled is read from CotaDownloadProvision, not from the
                        // message object. A null or empty list there ends the check with the flag
                        // lowered.
                        List<NewVersionInfoXML.CotaComponent> componets = CotaDownloadProvision.getmSuWifiNewVersionInfo().COMPONENTS;
                        if (componets != null && !componets.isEmpty()) {
                            wifiResult = true;
                            // Passes this handler again, so the pull result comes back here as
                            // code 2 or 3.
                            SuProxy.getInstance().startSuPullFileList(9, componets, mWifiParaHandler, true, true);
                        } 
                    }      
                    break;
                case 2:
                    Log.i("OUC_COTA", "wifiingParaCheckNewVersionHandler-- Failed to pull file list");
                    break;
                case 3:
                    // Fetches the pulled wifi data; an empty or null list is treated as failure.
                    List<NewVersionInfoXML.CotaComponent> mSuwifiDataList = SuProxy.getInstance().getSuViewData(9, true);
                    if (mSuwifiDataList != null && mSuwifiDataList.size() > 0) {
                        // Previous cloud download info for id 9 is cleared before the new list is
                        // saved, so the database holds only the latest entries.
                        SuProxy.getInstance().clearAllCloudDownloadInfo(mContext, 9);
                        SuProxy.getInstance().saveSUDataToDB(9, mSuwifiDataList);
                        wifiResult = true;
                        //when get info success, start download immediately
                        SuWifiDownloader srDownloader = new SuWifiDownloader();
                        srDownloader.downloadForWifi();
                        Log.i("OUC_COTA", "wifiingParaCheckNewVersionHandler-- PULL_FILE_LIST_SUCCESS, startSUDownload for IS_SUwifiING");
                    } else {
                        Log.e("OUC_COTA", "PULL_FILE_LIST_SUCCESS, but mSuwifiDataList is null");
                    }
                    break;
                default:
                    Log.i("OUC_COTA", "wifiingParaCheckNewVersionHandler-- default,msg.what=" + msg.what);
                    break;

            }
            // Only lowers the flag: if a downloader or an earlier message already set it false, it
            // stays false. If it is true, it becomes the outcome of this message.
            if (CotaConfig.getDefault().getWifiCheckVersion()) {
                CotaConfig.getDefault().setWifiCheckVersion(wifiResult);
            }
        }
    }
    /**
     * Same flow as the wifi handler for the DPLMN kind with id 6, driving SuDplmnDownloader.
     */
    private class SuDplmnParaCheckNewVersionHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            boolean dplmnResult = false;

            switch (msg.what) {
                case 0:
                    Log.i("OUC_COTA", "DplmningParaCheckNewVersionHandler--Server did not respond");
                    break;
                case 1:
                    NewVersionInfoXML newVersionInfo = (NewVersionInfoXML) msg.obj;
                    if (newVersionInfo.STATUS == 1) {
                        Log.i("OUC_COTA", "DplmningParaCheckNewVersionHandler-- New version not available");
                    } else if (newVersionInfo.STATUS == 2) {
                        Log.i("OUC_COTA", "DplmningParaCheckNewVersionHandler-- server is busy!!");
                    } else if (newVersionInfo.COMPONENTS == null) {
                        Log.i("OUC_COTA", "DplmningParaCheckNewVersionHandler-- a fake zip!!!");
                    } else {
                        Log.i("OUC_COTA", "DplmningParaCheckNewVersionHandler-- New version available");
                        // The DPLMN list is taken from CotaDownloadProvision, as in the wifi
                        // handler.
                        List<NewVersionInfoXML.CotaComponent> componets = CotaDownloadProvision.getmSuDplmnNewVersionInfo().COMPONENTS;
                        if (componets != null && !componets.isEmpty()) {
                            dplmnResult = true;
                            SuProxy.getInstance().startSuPullFileList(6, componets, mDplmnParaHandler, true, true);
                        } 
                    }      
                    break;
                case 2:
                    Log.i("OUC_COTA", "DplmningParaCheckNewVersionHandler-- Failed to pull file list");
                    break;
                case 3:
                    List<NewVersionInfoXML.CotaComponent> mSuDplmnDataList = SuProxy.getInstance().getSuViewData(6, true);
                    if (mSuDplmnDataList != null && mSuDplmnDataList.size() > 0) {
                        // Old DPLMN info is cleared before saving, so the downloader built below
                        // reads only the new list.
                        SuProxy.getInstance().clearAllCloudDownloadInfo(mContext, 6);
                        SuProxy.getInstance().saveSUDataToDB(6, mSuDplmnDataList);
                        dplmnResult = true;
                        //when get info success, start download immediately
                        SuDplmnDownloader srDownloader = new SuDplmnDownloader();
                        srDownloader.downloadForWifi();
                        Log.i("OUC_COTA", "DplmningParaCheckNewVersionHandler-- PULL_FILE_LIST_SUCCESS, startSUDownload for IS_SUDplmnING");
                    } else {
                        Log.e("OUC_COTA", "PULL_FILE_LIST_SUCCESS, but mSuDplmnDataList is null");
                    }
                    break;
                default:
                    Log.i("OUC_COTA", "DplmningParaCheckNewVersionHandler-- default,msg.what=" + msg.what);
                    break;

            }
            // Same one-way rule: the DPLMN flag can be lowered here but never raised.
            if (CotaConfig.getDefault().getDplmnCheckVersion()) {
                CotaConfig.getDefault().setDplmnCheckVersion(dplmnResult);
            }
        }
    }
    /**
     * Same flow for the APN kind with id 7, driving SuApnDownloader.
     */
    private class SuApnParaCheckNewVersionHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            boolean apnResult = false;

            switch (msg.what) {
                case 0:
                    Log.i("OUC_COTA", "ApningParaCheckNewVersionHandler--Server did not respond");
                    break;
                case 1:
                    NewVersionInfoXML newVersionInfo = (NewVersionInfoXML) msg.obj;
                    if (newVersionInfo.STATUS == 1) {
                        Log.i("OUC_COTA", "ApningParaCheckNewVersionHandler-- New version not available");
                    } else if (newVersionInfo.STATUS == 2) {
                        Log.i("OUC_COTA", "ApningParaCheckNewVersionHandler-- server is busy!!");
                    } else if (newVersionInfo.COMPONENTS == null) {
                        Log.i("OUC_COTA", "ApningParaCheckNewVersionHandler-- a fake zip!!!");
                    } else {
                        Log.i("OUC_COTA", "ApningParaCheckNewVersionHandler-- New version available");
                        List<NewVersionInfoXML.CotaComponent> componets = CotaDownloadProvision.getmSuApnNewVersionInfo().COMPONENTS;
                        if (componets != null && !componets.isEmpty()) {
                            apnResult = true;
                            // Re-passes this handler so the APN pull result returns as code 2 or
                            // 3.
                            SuProxy.getInstance().startSuPullFileList(7, componets, mApnParaHandler, true, true);
                        } 
                    }      
                    break;
                case 2:
                    Log.i("OUC_COTA", "ApningParaCheckNewVersionHandler-- Failed to pull file list");
                    break;
                case 3:
                    List<NewVersionInfoXML.CotaComponent> mSuApnDataList = SuProxy.getInstance().getSuViewData(7, true);
                    if (mSuApnDataList != null && mSuApnDataList.size() > 0) {
                        SuProxy.getInstance().clearAllCloudDownloadInfo(mContext, 7);
                        SuProxy.getInstance().saveSUDataToDB(7, mSuApnDataList);
                        apnResult = true;
                        //when get info success, start download immediately
                        SuApnDownloader srDownloader = new SuApnDownloader();
                        srDownloader.downloadForWifi();
                        Log.i("OUC_COTA", "ApningParaCheckNewVersionHandler-- PULL_FILE_LIST_SUCCESS, startSUDownload for IS_SUApnING");
                    } else {
                        Log.e("OUC_COTA", "PULL_FILE_LIST_SUCCESS, but mSuApnDataList is null");
                    }
                    break;
                default:
                    Log.i("OUC_COTA", "ApningParaCheckNewVersionHandler-- default,msg.what=" + msg.what);
                    break;

            }
            // The APN flag keeps true only when this message led to a pull or a download start.
            if (CotaConfig.getDefault().getApnCheckVersion()) {
                CotaConfig.getDefault().setApnCheckVersion(apnResult);
            }
        }
    }
    /**
     * Same flow for the roaming kind with id 5, driving SuRoamDownloader.
     */
    private class SuRoamParaCheckNewVersionHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            boolean roamResult = false;

            switch (msg.what) {
                case 0:
                    Log.i("OUC_COTA", "RoamingParaCheckNewVersionHandler--Server did not respond");
                    break;
                case 1:
                    NewVersionInfoXML newVersionInfo = (NewVersionInfoXML) msg.obj;
                    if (newVersionInfo.STATUS == 1) {
                        Log.i("OUC_COTA", "RoamingParaCheckNewVersionHandler-- New version not available");
                    } else if (newVersionInfo.STATUS == 2) {
                        Log.i("OUC_COTA", "RoamingParaCheckNewVersionHandler-- server is busy!!");
                    } else if (newVersionInfo.COMPONENTS == null) {
                        Log.i("OUC_COTA", "RoamingParaCheckNewVersionHandler-- a fake zip!!!");
                    } else {
                        Log.i("OUC_COTA", "RoamingParaCheckNewVersionHandler-- New version available");
                        List<NewVersionInfoXML.CotaComponent> componets = CotaDownloadProvision.getmSuRoamNewVersionInfo().COMPONENTS;
                        if (componets != null && !componets.isEmpty()) {
                            roamResult = true;
                            // Re-passes this handler so the roaming pull result returns as code 2
                            // or 3.
                            SuProxy.getInstance().startSuPullFileList(5, componets, mRoamingParaHandler, true, true);
                        } 
                    }      
                    break;
                case 2:
                    Log.i("OUC_COTA", "RoamingParaCheckNewVersionHandler-- Failed to pull file list");
                    break;
                case 3:
                    List<NewVersionInfoXML.CotaComponent> mSuRoamDataList = SuProxy.getInstance().getSuViewData(5, true);
                    if (mSuRoamDataList != null && mSuRoamDataList.size() > 0) {
                        SuProxy.getInstance().clearAllCloudDownloadInfo(mContext, 5);
                        SuProxy.getInstance().saveSUDataToDB(5, mSuRoamDataList);
                        roamResult = true;
                        //when get info success, start download SuRoam immediately
                        SuRoamDownloader srDownloader = new SuRoamDownloader();
                        srDownloader.downloadForWifi();
                        Log.i("OUC_COTA", "RoamingParaCheckNewVersionHandler-- PULL_FILE_LIST_SUCCESS, startSUDownload for IS_SUROAMING");
                    } else {
                        Log.e("OUC_COTA", "PULL_FILE_LIST_SUCCESS, but mSuRoamDataList is null");
                    }
                    break;
                default:
                    Log.i("OUC_COTA", "RoamingParaCheckNewVersionHandler-- default,msg.what=" + msg.what);
                    break;

            }
            // The roaming flag keeps true only when this message led to a pull or a download
            // start.
            if (CotaConfig.getDefault().getRoamingCheckVersion()) {
                CotaConfig.getDefault().setRoamingCheckVersion(roamResult);
            }
        }
    }
}
