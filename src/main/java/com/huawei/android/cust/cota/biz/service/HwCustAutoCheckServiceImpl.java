/*
 * Runs an automatic COTA new-version check by starting ATL and BTL queries together through
 * CotaProxy, with each answer coming back to its own Handler, and then tells the caller's
 * AutoCheckNewVersionHandler what to do next. startCotaAutoCheck refreshes the undone state first
 * and stops early if undone work or a running check is found; otherwise it resets the per-query
 * flags and starts both queries. Each handler records completion, existence and network-error
 * flags for its side and then calls responseHandlerForCota, which runs syncHandler only once both
 * sides are complete. syncHandler saves what was found to the database, retries the whole query
 * once after a network error, and otherwise sends one message whose arg2 picks download,
 * notification or logo UI. startCotaDownloader and showCotaNotification read the same instance
 * flags, so they give useful results only after a query has finished.
 */
package com.huawei.android.cust.cota.biz.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.android.cota.biz.CotaProxy;
import com.huawei.android.cota.protocol.CotaDownloadProvision;
import com.huawei.android.cota.protocol.XmlManager;
import com.huawei.android.torbenex.newUI.cota.CotaNewVersionDetailsActivity;
import com.huawei.android.cota.ui.cota.CotaStrategySelectActivity;
import com.huawei.android.cota.util.CotaConfig;
import com.huawei.android.cota.util.CotaConstants;
import com.huawei.android.cota.util.CotaSwitchCardManager;
import com.huawei.android.cota.util.CotaUtils;
import com.huawei.android.torbenex.util.Log;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.biz.BizFactory;
import com.huawei.android.torbenex.biz.facade.AutoSettingUpdateBiz;
import com.huawei.android.torbenex.check.auto.AutoCheckService;
import com.huawei.android.torbenex.ui.activities.RequestPermissionsActivity;
import com.huawei.android.torbenex.util.TorbeNexConfig;
import com.huawei.android.torbenex.util.TorbeNexUtility;

import java.util.List;

/**
 * All query state lives in instance fields shared by both handlers and by the download and
 * notification entry points, so one instance tracks one query round at a time.
 */
public class HwCustAutoCheckServiceImpl extends HwCustAutoCheckService {
    private static final String TAG = "OUC_COTA";

    /**
     * Copied into arg1 of every message sent to the caller's handler.
     */
    private int mCheckType;
    /**
     * Shared config holding the auto-check running flag, the new-version flag and the checking
     * status; these are written as the flow goes along.
     */
    private TorbeNexConfig mTorbeNexConfig = TorbeNexApplication.getTorbeNexConfig();
    private AutoSettingUpdateBiz autoSettingUpdateBiz = BizFactory.getAutoSettingUpdateBizInstance();

    // atl bt down status
    private boolean isAtlComplete = false;
    /**
     * A side counts as complete only after its final message (0, 2, 3, a STATUS 1 or 2 reply, or
     * an unknown code); a reply that starts a file-list pull leaves it incomplete until the pull
     * reports back.
     */
    private boolean isBtlComplete = false;

    // atl bt update status
    private boolean isAtlExists = false;
    /**
     * True only when the side's file-list step (message 3) returned a non-empty component list;
     * this drives both the database save and which downloaders startCotaDownloader creates.
     */
    private boolean isBtlExists = false;
    /**
     * resetCotaFlag does not clear these error flags; only the error branch of syncHandler sets
     * them back to false.
     */
    private boolean isAtlNetworkError = false;
    private boolean isBtlNetworkError = false;

    /**
     * Filled by initUndoneValues and read by isUndoneExists; resetCotaFlag clears it when a new
     * query starts.
     */
    private boolean isCotaUndoneLastTime = false;
    /**
     * Set only on one carrier's no-Wi-Fi branch in syncHandler and used up by the next
     * showCotaNotification, which then shows the alternate heads-up text.
     */
    private boolean vdfNoWifiShowNewVersionNotification = false;
    // the query is repeated once after a network error
    private boolean isRetryByNetErr = true;

    /**
     * Replaced on every startCotaAutoCheck call; all results of the current round go to the
     * handler given last.
     */
    private AutoCheckService.AutoCheckNewVersionHandler mAutoCheckNewVersionHandler;

    /**
     * Each handler sets completion and existence together, so a side can never be left marked as
     * existing but not complete.
     */
    private void setAtlStatus(boolean isComplete, boolean isExists) {
        isAtlComplete = isComplete;
        isAtlExists = isExists;
    }

    private void setBtlStatus(boolean isComplete, boolean isExists) {
        isBtlComplete = isComplete;
        isBtlExists = isExists;
    }

    // ATL and BTL own the status of not-exists zip availability.
    private boolean isBtlNotAvailable = false;
    /**
     * Set only when the server answers with STATUS 1 for that side; isCotaNotAvailable needs both
     * sides to have done so.
     */
    private boolean isAtlNotAvailable = false;

    private void setBtlNotAvailable(boolean isNotAvailable) {
        isBtlNotAvailable = isNotAvailable;
    }

    private void setAtlNotAvailable(boolean isNotAvailable) {
        isAtlNotAvailable = isNotAvailable;
    }

    /**
     * True only when both ATL and BTL reported STATUS 1 in this round; a network error or empty
     * result on either side keeps it false.
     */
    private boolean isCotaNotAvailable() {
        return isAtlNotAvailable && isBtlNotAvailable;
    }

    /**
     * Called from resetCotaFlag so that a "not available" answer from an earlier round does not
     * carry into the next one.
     */
    private void resetCotaAvialable() {
        isAtlNotAvailable = false;
        isBtlNotAvailable = false;
    }

    /**
     * Handlers built with no Looper argument bind to the looper of the thread that constructs this
     * object, which must have one. Both handlers share that looper, so their flag updates run one
     * after another and never overlap.
     */
    private AtlCheckNewVersionHandler mAtlHandler = new AtlCheckNewVersionHandler();
    private BtlCheckNewVersionHandler mBtlHandler = new BtlCheckNewVersionHandler();
    private AutoCheckService mAutoCheckService;
    private Context mContext;

    /**
     * The service is stored twice, once as the Context for every CotaProxy, CotaUtils and resource
     * call and once for its undone and ready-state queries.
     */
    public HwCustAutoCheckServiceImpl(AutoCheckService autoCheckService) {
        super(autoCheckService);
        mContext = autoCheckService;
        mAutoCheckService = autoCheckService;
    }

    /**
     * Picks one of three paths: undone work stops the check and clears both flags, a checking
     * status of 2 clears only the running flag, and otherwise a query starts if COTA is enabled.
     * The first two paths send nothing to the handler.
     */
    @Override
    public void startCotaAutoCheck(int checkType,
            AutoCheckService.AutoCheckNewVersionHandler handler) {
        Log.i(TAG, "[mainFlow]AntoCheckService--onStart() enter service for check new version!");

        mAutoCheckNewVersionHandler = handler;
        mCheckType = checkType;
        // Must come before isUndoneExists, which reads the values refreshed here.
        initUndoneValues();

        if (isUndoneExists()) {
            // Only the undone path refreshes the registration; the new-version flag and the
            // running flag are both cleared because no query will run.
            TorbeNexUtility.refreshRegist(autoSettingUpdateBiz);
            Log.i(TAG, "[mainFlow]AutoCheckService--onStart() exists undone, so do not check new version");
            mTorbeNexConfig.writeAutoCheckNewVersionFlag(false);
            mTorbeNexConfig.writeAutoCheckRunningFlag(false);
        } else if (mTorbeNexConfig.getCheckingStatus() == 2) {
            Log.i(TAG,
                    "[mainFlow]startCotaAutoCheck-- now is checking new version, stop checking");
            mTorbeNexConfig.writeAutoCheckRunningFlag(false);
        } else {
            // When COTA is disabled no query starts, nothing is sent to the handler, and only the
            // new-version flag below is written.
            if (CotaConfig.getDefault().isCotaEnabled()) {
                // Earlier download info is cleared before the new query so that old results cannot
                // mix with the new ones.
                CotaProxy.getInstance().clearAllCotaDownloadInfo(mContext);
                checkCotaNewVersionFromServer();
            }

            // Written as soon as the queries are started, while their answers are still pending.
            mTorbeNexConfig.writeAutoCheckNewVersionFlag(false);
        }
    }

    /**
     * Used both for the first query and for the single retry after a network error. The reset must
     * come first. Otherwise, in a retry, isBtlComplete would still be true from the last round,
     * and the first ATL answer would start syncHandler before BTL had replied.
     */
    private void checkCotaNewVersionFromServer() {
        Log.i(TAG, " [mainFlow]checkCotaNewVersionFromServer");
        resetCotaFlag();
        CotaProxy.getInstance().startAtlCheckNewVersion(mAtlHandler, true, true);
        CotaProxy.getInstance().startBtlCheckNewVersion(mBtlHandler, true, true);
    }

    /**
     * The network-error flags and the retry flag are not touched here; syncHandler manages those
     * itself.
     */
    private void resetCotaFlag() {
        Log.d(TAG, "resetCotaFlag");
        isCotaUndoneLastTime = false;
        isAtlComplete = false;
        isBtlComplete = false;
        isAtlExists = false;
        isBtlExists = false;
        resetCotaAvialable();
    }

    /**
     * The service refreshes its own undone value first, then the COTA undone state is read from
     * CotaProxy and cached for isUndoneExists.
     */
    private void initUndoneValues() {
        mAutoCheckService.refreshUndoneStatusValue();
        isCotaUndoneLastTime = CotaProxy.getInstance().isCotaUndone();
    }

    /**
     * The check reads live service state each time it is called, so the save methods and
     * downloaders test it again at the moment they run.
     */
    private boolean isUndoneExists() {
        // undone work exists if the service is not ready to check or cota was undone last time
        return !mAutoCheckService.isReadyToStartCheckNewVersion() || isCotaUndoneLastTime;
    }
    /**
     * Skipped when undone work exists. Otherwise the old ATL records and downloaded files are
     * deleted before the components read from XML are saved, so only the new set is written.
     */
    private void saveATLDataToDB() {
        if (isUndoneExists()) {
            Log.i(TAG, "[mainFlow]-- exists undone, so do not invoke saveATLDataToDB() ");
        } else {
            Log.i(TAG, "[mainFlow]save new atl data to DB");
            CotaProxy.getInstance().deleteAtlAndUpdateCombSize(mContext);
            CotaProxy.getInstance().deleteAtlDownloaded(mContext);
            List<XmlManager.NewVersionInfoXML.CotaComponent> mAtlComponents = CotaProxy.getInstance().getAtlBiz().getComponentsFromXml(mContext);
            CotaProxy.getInstance().saveAtlComponentsToDB(mAtlComponents, mContext);
        }
    }

    /**
     * Same sequence as the ATL save, but for BTL components: undone guard, delete old records and
     * downloads, then save the components read from XML.
     */
    private void saveBTLDataToDB() {
        if (isUndoneExists()) {
            Log.i(TAG, "[mainFlow]-- exists undone, so do not invoke saveBTLDataToDB() ");
        } else {
            Log.i(TAG, "[mainFlow]-- save new btl data to DB");
            CotaProxy.getInstance().deleteBtlAndUpdateCombSize(mContext);
            CotaProxy.getInstance().deleteBtlDownloaded(mContext);
            List<XmlManager.NewVersionInfoXML.CotaComponent> mBtlComponents = CotaProxy.getInstance().getBtlBiz().getComponentsFromXml(mContext);
            CotaProxy.getInstance().saveBtlComponentsToDB(mBtlComponents, mContext);
        }

    }

    /**
     * Same guarded delete-then-save sequence for EUI components, using the EUI business object
     * from CotaProxy.
     */
    private void saveEUIDataToDB() {
        if (isUndoneExists()) {
            Log.i(TAG, "[mainFlow]-- exists undone, so do not invoke saveEUIDataToDB() ");
        } else {
            Log.i(TAG, "[mainFlow]-- save new eui data to DB");
            CotaProxy.getInstance().deleteEuiAndUpdateCombSize(mContext);
            CotaProxy.getInstance().deleteEuiDownloaded(mContext);
            List<XmlManager.NewVersionInfoXML.CotaComponent> mEuiComponents = CotaProxy.getInstance().getEuiBiz().getComponentsFromXml(mContext);
            CotaProxy.getInstance().saveEuiComponentsToDB(mEuiComponents, mContext);
        }

    }

    /**
     * Runs after every handler message. For example, ATL reports message 3 first and isAtlComplete
     * becomes true, but isBtlComplete is still false, so nothing happens. Then BTL reports message
     * 3 and both are true, so syncHandler runs.
     */
    public void responseHandlerForCota() {
        // The cached extra info is cleared on every call while the send-success flag is set,
        // whether or not the query has finished.
        boolean isSendSuccess = mTorbeNexConfig.readExtraInfoSendSuccessFlag();
        if (isSendSuccess) {
            Log.i(TAG, "processCheckResult extraInfoSendSuccessFlag true, clear extra info in cache");
            mTorbeNexConfig.writeExtraInfoFromCache("");
        }
        if (isAtlComplete && isBtlComplete) {
            syncHandler();
        }
    }

    /**
     * what carries the result (0 for the failure paths, 1 when something was found), arg1 the
     * check type and arg2 the response type. A null handler makes the result get logged and
     * dropped.
     */
    private void sendCheckNewVersionMessage(
            AutoCheckService.AutoCheckNewVersionHandler handler, int result, int checkType, int showType) {
        if (handler == null) {
            Log.e(TAG,
                    "CheckNewVersionBaseImpl sendCheckNewVersionMessage sendMessage mCheckNewVersionHandler is null");
            return;
        }
        Log.i(TAG,
                "CheckNewVersionBaseImpl sendCheckNewVersionMessage sendMessage result is " + result
                        + "; checkType is " + checkType);
        Message msg = handler.obtainMessage(result);
        msg.arg1 = checkType;
        msg.arg2 = showType;
        handler.sendMessage(msg);

    }

    /**
     * cota query finished handler common part
     *
     */
    private void syncHandler() {
        // Cleared at the start of every finish, including the network-error path that goes on to
        // retry.
        CotaConfig.getDefault().setNeedCotaQuery(false);
        CotaUtils.saveImsi(mContext);
        Log.i(TAG, "[mainFlow] syncHandler, query is finished, handle query result");

        Log.i(TAG, "[mainFlow] syncHandler isAtlNetworkError:" + isAtlNetworkError
                + "  isBtlNetworkError:" + isBtlNetworkError);
        // Only a round in which neither side saw a network error or a busy server reaches the
        // result logic; any error on either side goes to the retry branch.
        if (!isAtlNetworkError && !isBtlNetworkError) {
            Log.i(TAG, "[mainFlow] is isAtlExists" + isAtlExists);
            if (isAtlExists) {
                saveATLDataToDB();
            }

            Log.i(TAG, "[mainFlow] is isBtlExists" + isBtlExists);
            if (isBtlExists) {
                saveBTLDataToDB();
            }
            // The running flag is cleared here for all result branches, before any message is
            // sent.
            mTorbeNexConfig.writeAutoCheckRunningFlag(false);

            // no BTL from the server, but local BTL packages exist that do not match the card
            if (!isBtlExists && !CotaSwitchCardManager.isCardAndBtlMatched()
                    && CotaSwitchCardManager.isBtlLocalPackagesExists()) {
                // The IMSI stays an empty string while permissions still need to be requested, and
                // is passed on that way.
                String imsi = "";
                if (!RequestPermissionsActivity.needRequestPermission(mContext)) {
                    imsi = CotaUtils.getImsi();
                }
                Log.d(TAG, "[mainFlow]needRequestPermission notifybtllocalupdate imsi is null");
                CotaUtils.notifyBtlLocalUpdate(mContext, imsi);
                // Download info is cleared after the local-update notice so that the finished
                // query leaves nothing behind to download.
                mTorbeNexConfig.setCheckingStatus(11);
                CotaProxy.getInstance().clearAllCotaDownloadInfo(mContext);
                Log.i(TAG, "[mainFlow]notifyBtlLocalUpdate");
            } else if (!isAtlExists && !isBtlExists) {
                // clear the logo
                CotaUtils
                        .setStatusForNewCotaFound(mContext, 0);

                // Result 0 with CHECK_COTA_FAILED goes to the caller on both paths;
                // isCotaNotAvailable changes only the log line and whether need-query is cleared
                // here.
                if (isCotaNotAvailable()) {
                    Log.i(TAG, "[mainFlow]no new COTA version, query is success");
                    // don't check cota in this boot
                    CotaConfig.getDefault().setNeedCotaQuery(false);
                    sendCheckNewVersionMessage(mAutoCheckNewVersionHandler, 0, mCheckType,
                            CotaConstants.CotaResponseType.CHECK_COTA_FAILED);
                } else {
                    sendCheckNewVersionMessage(mAutoCheckNewVersionHandler, 0, mCheckType,
                            CotaConstants.CotaResponseType.CHECK_COTA_FAILED);
                }
            } else {
                // If isDT holds and shouldGoLogoUI is set, this returns early and skips the
                // data-free and auto-download checks. If shouldGoLogoUI is not set, the flow falls
                // through to them.
                if (CotaUtils.isDT()) {
                    Log.d(TAG, "is DT,check should go logo ui");
                    if (CotaConfig.getDefault().shouldGoLogoUI()) {
                        Log.i(TAG, "[mainFlow] go LOGO UI");
                        mTorbeNexConfig.setCheckingStatus(10);
                        CotaUtils.setStatusForNewCotaFound(mContext, 1);
                        mTorbeNexConfig.writeAutoCheckRunningFlag(false);
                        sendCheckNewVersionMessage(mAutoCheckNewVersionHandler, 1, mCheckType,
                                CotaConstants.CotaResponseType.SHOULD_GO_LOGO_UI);
                        return;
                    }
                }
                // data free customer check
                if (CotaConfig.getDefault().isDataFree()) {
                    Log.i(TAG, "data free customer, go LOGO UI");
                    mTorbeNexConfig.setCheckingStatus(10);
                    CotaUtils.setStatusForNewCotaFound(mContext, 1);
                    mTorbeNexConfig.writeAutoCheckRunningFlag(false);
                    if (CotaConfig.getDefault().shouldGoLogoUI()) {
                        Log.i(TAG, "data free,go logo ui");
                        sendCheckNewVersionMessage(mAutoCheckNewVersionHandler, 1, mCheckType,
                                CotaConstants.CotaResponseType.SHOULD_GO_LOGO_UI);
                    } else {
                        Log.i(TAG, "data free,should not go logo ui,show notification");
                        sendCheckNewVersionMessage(mAutoCheckNewVersionHandler, 1, mCheckType,
                                CotaConstants.CotaResponseType.SHOW_NOTIFICATION);
                    }
                } else {
                    Log.i(TAG, "not data free customer");
                    Log.i(TAG, "[mainFlow]new COTA version found");
                    // Marks a new version as found before deciding how to present it; every branch
                    // below sends result 1.
                    CotaUtils
                            .setStatusForNewCotaFound(mContext, 1);
                    mTorbeNexConfig.setCheckingStatus(10);
                    // Without auto-download support the user always gets a notification, whatever
                    // the network or settings.
                    if (mTorbeNexConfig.isSupportAutoDownload()) {
                        Log.i(TAG, " SUPPORT_AUTO_DOWNLOAD is true");

                        // a wifi-only pad only shows the notification
                        if (TorbeNexUtility.isPad() && TorbeNexUtility.isWifiOnly(mContext)) {
                            Log.d(TAG, "pad and wifionly version");
                            sendCheckNewVersionMessage(mAutoCheckNewVersionHandler, 1, mCheckType,
                                    CotaConstants.CotaResponseType.SHOW_NOTIFICATION);
                        } else {
                            boolean downloadSetting = mTorbeNexConfig.readAutoDownloadSetting();
                            if (downloadSetting) {
                                Log.i(TAG, "firmware downloadSetting is true");
                                // Read before the Wi-Fi test, but used only in the no-Wi-Fi branch
                                // below.
                                boolean isCotaWaitingIntervalExist = CotaUtils.isWithinWaitingInterval(mContext);
                                int mNetworkType = TorbeNexUtility.getWifiType(mContext);
                                if (TorbeNexUtility.isOpenWifi()) {
                                    Log.i(TAG, "firmware downloadSetting is true,wifi is OK");
                                    // A Wi-Fi type of 1, or a device rooted by the user, gets a
                                    // notification instead of an automatic download.
                                    if (1 == mNetworkType
                                            || TorbeNexUtility.isRootedByUser()) {

                                        Log.i(TAG, "show cota notification");
                                        sendCheckNewVersionMessage(mAutoCheckNewVersionHandler, 1, mCheckType,
                                                CotaConstants.CotaResponseType.SHOW_NOTIFICATION);
                                    } else {
                                        Log.i(TAG, "start cota download");
                                        sendCheckNewVersionMessage(mAutoCheckNewVersionHandler, 1, mCheckType,
                                                CotaConstants.CotaResponseType.START_DOWNLOAD);
                                        // Auto-download mode is recorded only on this branch,
                                        // right after START_DOWNLOAD is sent.
                                        TorbeNexApplication.getTorbeNexConfig().setAutoDownloadCotaModeFlag(true);
                                    }
                                } else {
                                    // Without Wi-Fi the checks run in this order: isDT, then one
                                    // carrier, then the waiting interval, then the default
                                    // notification. Within the waiting interval nothing is sent to
                                    // the caller at all.
                                    Log.i(TAG, "firmware downloadSetting is true,wifi is not OK");
                                    if (CotaUtils.isDT()) {
                                        Log.d(TAG, "firmware downloadSetting is true,wifi is not OK,isDT,show notification");
                                        sendCheckNewVersionMessage(mAutoCheckNewVersionHandler, 1, mCheckType,
                                                CotaConstants.CotaResponseType.SHOW_NOTIFICATION);
                                    } else if(CotaUtils.isVodafone()) {
                                        // The flag makes the next showCotaNotification use the
                                        // no-Wi-Fi text and open the strategy screen with no
                                        // action string.
                                        vdfNoWifiShowNewVersionNotification = true;
                                        sendCheckNewVersionMessage(mAutoCheckNewVersionHandler, 1, mCheckType,
                                                CotaConstants.CotaResponseType.SHOW_NOTIFICATION);
                                    } else if (isCotaWaitingIntervalExist) {
                                        Log.i(TAG, "firmware downloadSetting is true,wifi is not OK, do noting "
                                                + "when within cota waiting interval");
                                    } else {
                                        Log.i(TAG, "firmware downloadSetting is true,wifi is not OK, showCotaNotification "
                                                + "when after waiting interval");
                                        sendCheckNewVersionMessage(mAutoCheckNewVersionHandler, 1, mCheckType,
                                                CotaConstants.CotaResponseType.SHOW_NOTIFICATION);
                                    }
                                }
                            } else {
                                // With auto download turned off, isDT always gets a notification.
                                // Others go to the logo UI only when Wi-Fi is open and
                                // shouldGoLogoUI holds; otherwise they get a notification.
                                Log.d(TAG, "firmware downloadSetting is false");
                                if (CotaUtils.isDT()) {
                                    Log.d(TAG, "firmware downloadSetting is false,isDT show notification");
                                    sendCheckNewVersionMessage(mAutoCheckNewVersionHandler, 1, mCheckType,
                                            CotaConstants.CotaResponseType.SHOW_NOTIFICATION);
                                } else if (TorbeNexUtility.isOpenWifi()
                                        && CotaConfig.getDefault().shouldGoLogoUI()) {
                                    Log.i(TAG, "firmware downloadSetting is false, network type is wifi,"
                                            + "should go logo ui");
                                    sendCheckNewVersionMessage(mAutoCheckNewVersionHandler, 1, mCheckType,
                                            CotaConstants.CotaResponseType.SHOULD_GO_LOGO_UI);
                                } else {
                                    Log.i(TAG, "firmware downloadSetting is false, showCotaNotification when"
                                            + " network type is mobile network or should not go ui.");

                                    sendCheckNewVersionMessage(mAutoCheckNewVersionHandler, 1, mCheckType,
                                            CotaConstants.CotaResponseType.SHOW_NOTIFICATION);
                                }

                            }
                        }
                    } else {
                        // Without auto-download support the user is only notified; the download is
                        // not started here.
                        Log.i(TAG, " SUPPORT_AUTO_DOWNLOAD is false");
                        sendCheckNewVersionMessage(mAutoCheckNewVersionHandler, 1, mCheckType,
                                CotaConstants.CotaResponseType.SHOW_NOTIFICATION);
                    }
                }
            }
        } else {
            // clear last values
            isAtlNetworkError = false;
            // Both flags are cleared before a retry because resetCotaFlag leaves them alone. If
            // they were left set, the second round would come back here even if it succeeded.
            isBtlNetworkError = false;

            // isRetryByNetErr starts true and is set false here, and the shown code never sets it
            // back. So an instance retries once: the first error round queries again, and a second
            // error round stops.
            if (isRetryByNetErr) {
                isRetryByNetErr = false;
                checkCotaNewVersionFromServer();
            } else {
                Log.i(TAG,
                        "[mainFlow]no new COTA version, query is fail because of network error,  query stop");
                // A failed query leaves status 11, clears the running flag and clears the found
                // mark before reporting failure.
                mTorbeNexConfig.setCheckingStatus(11);
                mTorbeNexConfig.writeAutoCheckRunningFlag(false);
                CotaUtils.setStatusForNewCotaFound(mContext, 0);

                // Result 0 with CHECK_COTA_FAILED is sent on both paths; isCotaNotAvailable only
                // adds a repeated need-query clear and status write.
                if (isCotaNotAvailable()) {
                    Log.i(TAG, "[mainFlow]no new COTA version, query is success, start HOTA check");
                    CotaConfig.getDefault().setNeedCotaQuery(false);
                    mTorbeNexConfig.setCheckingStatus(11);
                    sendCheckNewVersionMessage(mAutoCheckNewVersionHandler, 0, mCheckType,
                            CotaConstants.CotaResponseType.CHECK_COTA_FAILED);
                } else {
                    sendCheckNewVersionMessage(mAutoCheckNewVersionHandler, 0, mCheckType,
                            CotaConstants.CotaResponseType.CHECK_COTA_FAILED);
                }
            }
        }
    }

    /**
     * start cota download
     */
    @Override
    public void startCotaDownloader() {
        // Uses the existence flags from the last finished query. Each downloader reads its
        // component from the database, which syncHandler filled through the save methods.
        Log.i(TAG, "[mainFlow] startCotaDownloader");
        if (isAtlExists) {
            AtlDownloader atlDownloader = new AtlDownloader();
            // downloadForWifi may do nothing at all if undone work exists, Wi-Fi is off or space
            // is short; no result is reported back.
            atlDownloader.downloadForWifi();
        }
        if (isBtlExists) {
            BtlDownloader btlDownloader = new BtlDownloader();
            btlDownloader.downloadForWifi();
        }

    }

    /**
     * show cota notification
     */
    @Override
    public void showCotaNotification() {
        // Picks one of three notifications: the rooted text when the device is rooted and
        // downloads on rooted devices are not allowed, the one-time no-Wi-Fi text, or the default
        // heads-up.
        boolean isAllowDownloadWhenRooted = mTorbeNexConfig.getAllowDownloadWhenRootedSwtich();
        boolean rootStatus = TorbeNexUtility.isRootedByUser();
        Log.i(TAG, "[mainFlow]showCotaNotification isAllowDownloadWhenRooted is "
                + isAllowDownloadWhenRooted + ";rootStatus is " + rootStatus);
        if (rootStatus && !isAllowDownloadWhenRooted) {
            CotaUtils.showNotification(R.drawable.new_firmware_version_notify_icon_fota,
                    mContext.getString(R.string.Emotion_30_notification_title_when_rooted),
                    mContext.getString(R.string.Emotion_30_notification_content_when_rooted),
                    mContext, CotaNewVersionDetailsActivity.class,
                    "CotaConstants.Action.ACTION_AUTO_CHECK_FOR_NEW_VERSION");
        } else {
            Log.d(TAG, "vdfNoWifiShowNewVersionNotification:" + vdfNoWifiShowNewVersionNotification);
            if (vdfNoWifiShowNewVersionNotification) {
                // Cleared before showing so the alternate text is used only once.
                vdfNoWifiShowNewVersionNotification = false;
                CotaUtils.showHeadsUpNotification(R.drawable.new_firmware_version_notify_icon_fota,
                        mContext.getString(R.string.vdf_notification_title),
                        mContext.getString(R.string.vdf_nowifi_newversion_notification_content),
                        mContext, CotaStrategySelectActivity.class,
                        null);
            } else {
                // SHOW notification and then open cota strategyselect ui
                CotaUtils.showHeadsUpNotification(R.drawable.new_firmware_version_notify_icon_fota,
                        mContext.getString(R.string.new_firmware_version_notify_title),
                        mContext.getString(R.string.touch_to_update_notify_msg),
                        mContext, CotaStrategySelectActivity.class,
                        "cota_update_now");
            }
        }
        // Cleared for every variant, because the check is over once the notification is shown.
        mTorbeNexConfig.writeAutoCheckRunningFlag(false);
    }

    @Override
    public boolean isCotaEnabled() {
        return CotaConfig.getDefault().isCotaEnabled();
    }

    @Override
    public boolean isOnDownloadCotaUI(Context context) {
        // True when the top activity is the COTA details screen.
        return CotaUtils
                .isTopActivitySelf(context, CotaNewVersionDetailsActivity.class.getName());
    }

    /**
     * handler for check btl new version
     *
     */
    private class BtlCheckNewVersionHandler extends Handler {
        /*
         * (non-Javadoc)
         *
         * @see android.os.Handler#handleMessage(android.os.Message)
         */
        @Override
        public void handleMessage(Message msg) {
            // Message codes: 0 no server response, 1 version-check reply in obj, 2 file-list pull
            // failed, 3 file-list pull done. Codes 0 and 2, and STATUS 2 in a code 1 reply, count
            // as network errors and lead to a retry.
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: // server no accese
                    Log.i(TAG, "[mainFlow]BtlCheckNewVersionHandler--Server did not respond");
                    isBtlNetworkError = true;
                    setBtlStatus(true, false);
                    break;
                case 1: // new version or no new version, BTL has none or
                        // multiple version
                    XmlManager.NewVersionInfoXML newVersionInfo = (XmlManager.NewVersionInfoXML)msg.obj;
                    if (newVersionInfo.STATUS == 1) {
                        Log.i(TAG, "[mainFlow]BtlCheckNewVersionHandler-- New version not available");
                        setBtlStatus(true, false);
                        setBtlNotAvailable(true);
                    } else if (newVersionInfo.STATUS == 2) {
                        // server busy is handled as a network error
                        Log.i(TAG, "[mainFlow]BtlCheckNewVersionHandler-- server is busy!!");
                        isBtlNetworkError = true;
                        setBtlStatus(true, false);
                    } else {
                        // config implement
                        if(newVersionInfo.STATUS == 0) {
                            CotaUtils.refreshLocalConfig(newVersionInfo);
                        }

                        if (newVersionInfo.COMPONENTS == null) {
                            Log.i(TAG,
                                    "[mainFlow]BtlCheckNewVersionHandler-- a fake Btl zip!!!");
                            setBtlStatus(true, false);
                        } else {
                            // has COMPONENTS
                            Log.i(TAG, "[mainFlow]BtlCheckNewVersionHandler-- New version available");
                            // The component list is taken from CotaDownloadProvision's stored auto
                            // BTL info rather than from msg.obj. A non-empty list starts a
                            // file-list pull whose answer comes back to this same handler as code
                            // 2 or 3.
                            List<XmlManager.NewVersionInfoXML.CotaComponent> componets = CotaDownloadProvision.getmAutoBtlNewVersionInfo().COMPONENTS;
                            if (componets != null && !componets.isEmpty()) {
                                CotaProxy.getInstance().startBtlPullFileList(componets, mBtlHandler,
                                        true, true);
                            } else {
                                setBtlStatus(true, false);
                            }
                        }
                    }
                    break;
                case 2:
                    Log.i(TAG, "[mainFlow]BtlCheckNewVersionHandler-- Failed to pull file list");
                    setBtlStatus(true, false);
                    isBtlNetworkError = true;
                    break;
                case 3:
                    // The view data read from CotaProxy decides existence. A non-empty list marks
                    // BTL as existing and is written to BTL.xml; null or empty marks it complete
                    // with nothing found.
                    List<XmlManager.NewVersionInfoXML.CotaComponent> mDataList = CotaProxy.getInstance().getBtlViewData(
                            mContext, true);
                    if (mDataList != null && !mDataList.isEmpty()) {
                        if (mDataList.isEmpty()) {
                            setBtlStatus(true, false);
                        } else {
                            Log.i(TAG,
                                    "[mainFlow]BtlCheckNewVersionHandler-- Btl HAS NEW VERSION");
                                setBtlStatus(true, true);
                                // save BTL.xml
                                CotaUtils.saveXml(mContext,
                                        mDataList, "BTL.xml");
                        }
                    } else {
                        setBtlStatus(true, false);
                    }
                    break;
                default:
                    Log.i(TAG, "[mainFlow]BtlCheckNewVersionHandler-- default,msg.what=" + msg.what);
                    setBtlStatus(true, false);
                    break;
            }
            // After a code 1 that started a pull, BTL is not yet complete, so this call can only
            // clear cached extra info and cannot start syncHandler yet.
            responseHandlerForCota();
        }
    }

    /**
     * CheckNewVersionHandler
     */
    private class AtlCheckNewVersionHandler extends Handler {
        /*
         * (non-Javadoc)
         *
         * @see android.os.Handler#handleMessage(android.os.Message)
         */
        @Override
        public void handleMessage(Message msg) {
            // Same message codes and flag rules as the BTL handler, but for the ATL side and its
            // own flags.
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: // server no accese
                    Log.i(TAG, "[mainFlow]AtlCheckNewVersionHandler--Server did not respond");
                    isAtlNetworkError = true;
                    setAtlStatus(true, false);
                    break;
                case 1:
                    XmlManager.NewVersionInfoXML newVersionInfo = (XmlManager.NewVersionInfoXML)msg.obj;
                    if (newVersionInfo.STATUS == 1) {
                        Log.i(TAG, "[mainFlow]AtlCheckNewVersionHandler-- New version not available");
                        setAtlStatus(true, false);
                        setAtlNotAvailable(true);
                    } else if (newVersionInfo.STATUS == 2) {
                        // server busy is handled as a network error
                        Log.i(TAG, "[mainFlow]AtlCheckNewVersionHandler-- server is busy!!");
                        isAtlNetworkError = true;
                        setAtlStatus(true, false);
                    } else {
                        // config implement
                        if(newVersionInfo.STATUS == 0) {
                            CotaUtils.refreshLocalConfig(newVersionInfo);
                        }

                        if (newVersionInfo.COMPONENTS == null) {
                            Log.i(TAG,
                                    "[mainFlow]AtlCheckNewVersionHandler-- a fake atl zip!!!");
                            setAtlStatus(true, false);
                        } else {
                            Log.i(TAG, "[mainFlow]AtlCheckNewVersionHandler-- New version available");
                            // The list comes from CotaDownloadProvision's stored auto ATL info. A
                            // non-empty list starts an ATL file-list pull that answers back here
                            // as code 2 or 3.
                            List<XmlManager.NewVersionInfoXML.CotaComponent> componets = CotaDownloadProvision.getmAutoAtlNewVersionInfo().COMPONENTS;
                            if (componets != null && !componets.isEmpty()) {
                                CotaProxy.getInstance().startAtlPullFileList(componets,
                                        mAtlHandler, true, true);
                            } else {
                                setAtlStatus(true, false);
                            }
                        }
                    }
                    break;
                case 2:
                    Log.i(TAG, "[mainFlow]AtlCheckNewVersionHandler-- Failed to pull file list");
                    setAtlStatus(true, false);
                    isAtlNetworkError = true;
                    break;
                case 3:
                    // A non-empty ATL view list marks ATL as existing and is saved as ATL.xml;
                    // otherwise ATL is complete with nothing found.
                    List<XmlManager.NewVersionInfoXML.CotaComponent> mDataList = CotaProxy.getInstance().getAtlViewData(
                            mContext, true);
                    if (mDataList != null && !mDataList.isEmpty()) {
                        if (mDataList.isEmpty()) {
                            setAtlStatus(true, false);
                        } else {
                            Log.i(TAG,
                                    "[mainFlow]AtlCheckNewVersionHandler-- ATL HAS NEW VERSION and save ATL.xml");
                            setAtlStatus(true, true);
                            CotaUtils.saveXml(mContext, mDataList,
                                    "ATL.xml");
                        }
                    } else {
                        setAtlStatus(true, false);
                    }
                    break;
                default:
                    Log.i(TAG, "[mainFlow]AtlCheckNewVersionHandler-- default,msg.what=" + msg.what);
                    setAtlStatus(true, false);
                    break;
            }
            // The sync step runs only once the BTL side has also finished.
            responseHandlerForCota();
        }
    }


    /**
     * AtlDownloader
     *
     */
    private class AtlDownloader {
        /**
         * Filled from the database in the constructor, so it reflects whatever saveATLDataToDB
         * last stored.
         */
        private XmlManager.NewVersionInfoXML.CotaComponent component = null;

        /**
         * AtlDownloader
         */
        public AtlDownloader() {
            initComponent();
        }

        /**
         * initComponent
         */
        private void initComponent() {
            Log.d(TAG, "AutoCheckService-- initComponent() get Atl new version from DB");
            component = CotaProxy.getInstance().getAtlBiz().getComponentFromDB(mContext);
        }

        /**
         * prepare Downloader
         *
         */
        private boolean prepareBeforeAtlDownload(Context context, XmlManager.NewVersionInfoXML.CotaComponent product) {
            // The space check uses the component's BYTESIZE.
            if (TorbeNexUtility.isSpaceEnoughToUpdateForCota(product.BYTESIZE)) {
                return true;
            }
            Log.d(TAG, "AutoCheckService-- prepareBeforeAtlDownload() not enough space");
            return false;
        }

        /**
         * start Downloader
         */
        private void downloadForWifi() {
            // Checks run in this order: undone work, then open Wi-Fi, then free space. Only when
            // all pass are notifications cancelled and the ATL download started.
            if (isUndoneExists()) {
                // cota and hota has the same response when cota downloading
                // failed
                // so if hota undone, do not cota download to avoid conflicts
                Log.d(TAG, "AutoCheckService--downloadForWifi() cota or hota is undone last time");
            } else if (TorbeNexUtility.isOpenWifi()) {
                Log.d(TAG, "AutoCheckService--downloadForWifi() TorbeNexUtility.isOpenWifi is true");
                if (prepareBeforeAtlDownload(mContext, component)) {
                    // All notifications are cleared just before the download starts.
                    TorbeNexUtility.cancelAllNotification();
                    CotaProxy.getInstance().startAtlDownload(component, mContext);
                } else {
                    Log.d(TAG, "AutoCheckService--downloadForWifi() not enough space");
                }
            } else {
                Log.d(TAG, "AutoCheckService--downloadForWifi() TorbeNexUtility.isOpenWifi is false");
            }
        }
    }

    /**
     * BtlDownloader
     *
     */
    private class BtlDownloader {
        /**
         * Loaded from the database when the downloader is created, so it reflects the BTL
         * components last saved.
         */
        private XmlManager.NewVersionInfoXML.CotaComponent component = null;

        /**
         * BtlDownloader
         */
        public BtlDownloader() {
            initComponent();
        }

        /**
         * initComponent
         */
        private void initComponent() {
            Log.d(TAG, "AutoCheckService-- initComponent() get Btl new version from DB");
            component = CotaProxy.getInstance().getBtlBiz().getComponentFromDB(mContext);
        }

        /**
         * prepare Downloader
         *
         */
        private boolean prepareBeforeBtlDownload(Context context, XmlManager.NewVersionInfoXML.CotaComponent product) {
            // Passes when the device reports enough space for the component's BYTESIZE.
            if (TorbeNexUtility.isSpaceEnoughToUpdateForCota(product.BYTESIZE)) {
                return true;
            }
            Log.d(TAG, "AutoCheckService-- prepareBeforeBtlDownload() not enough space");
            return false;
        }

        /**
         * start Downloader
         */
        private void downloadForWifi() {
            // Same guard order as the ATL downloader: undone work, then Wi-Fi, then space, and
            // only then cancel notifications and start the BTL download.
            if (isUndoneExists()) {
                // cota and hota has the same response when cota downloading
                // failed
                // so if hota undone, do not cota download to avoid conflicts
                Log.d(TAG, "AutoCheckService--downloadForWifi() cota is undone last time");
            } else if (TorbeNexUtility.isOpenWifi()) {
                Log.d(TAG, "AutoCheckService--downloadForWifi() TorbeNexUtility.isOpenWifi is true");
                if (prepareBeforeBtlDownload(mContext, component)) {
                    TorbeNexUtility.cancelAllNotification();
                    CotaProxy.getInstance().startBtlDownload(component, mContext);
                } else {
                    Log.d(TAG, "AutoCheckService--downloadForWifi() not enough space");
                }
            } else {
                Log.d(TAG, "AutoCheckService--downloadForWifi() TorbeNexUtility.isOpenWifi is false");
            }
        }
    }

    /**
     * EuiDownloader
     *
     */
    private class EuiDownloader {
        /**
         * Loaded from the database when the downloader is created, from the EUI business object.
         */
        private XmlManager.NewVersionInfoXML.CotaComponent component = null;

        /**
         * EuiDownloader
         */
        public EuiDownloader() {
            initComponent();
        }

        /**
         * initComponent
         */
        private void initComponent() {
            Log.d(TAG, "AutoCheckService-- initComponent() get Eui new version from DB");
            component = CotaProxy.getInstance().getEuiBiz().getComponentFromDB(mContext);
        }

        /**
         * prepare Downloader
         *
         */
        private boolean prepareBeforeEuiDownload(Context context, XmlManager.NewVersionInfoXML.CotaComponent product) {
            // Passes when the device reports enough space for the EUI component's BYTESIZE.
            if (TorbeNexUtility.isSpaceEnoughToUpdateForCota(product.BYTESIZE)) {
                return true;
            }
            Log.d(TAG, "AutoCheckService-- prepareBeforeEuiDownload() not enough space");
            return false;
        }

        /**
         * start Downloader
         */
        private void downloadForWifi() {
            // Same guard order as the other downloaders, ending in an EUI download when undone
            // work is absent, Wi-Fi is open and space is enough.
            if (isUndoneExists()) {
                // cota and hota has the same response when cota downloading
                // failed
                // so if hota undone, do not cota download to avoid conflicts
                Log.d(TAG, "AutoCheckService--downloadForWifi() cota is undone last time");
            } else if (TorbeNexUtility.isOpenWifi()) {
                Log.d(TAG, "AutoCheckService--downloadForWifi() TorbeNexUtility.isOpenWifi is true");
                if (prepareBeforeEuiDownload(mContext, component)) {
                    TorbeNexUtility.cancelAllNotification();
                    CotaProxy.getInstance().startEuiDownload(component, mContext);
                } else {
                    Log.d(TAG, "AutoCheckService--downloadForWifi() not enough space");
                }
            } else {
                Log.d(TAG, "AutoCheckService--downloadForWifi() TorbeNexUtility.isOpenWifi is false");
            }
        }
    }
}
