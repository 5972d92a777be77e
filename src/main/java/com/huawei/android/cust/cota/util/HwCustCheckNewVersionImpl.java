/*
 * Runs a COTA version check on two channels, ATL and BTL, and merges both results into one message
 * for the caller's CheckNewVersionHandler. The entry methods first check the network and any
 * undone work, and open an activity instead of querying when undone work exists. Each channel's
 * Handler receives a query reply and then a file-list pull reply, and records complete, exists,
 * not-available and network-error flags in fields that both handlers write. responseHandlerForCota
 * calls syncHandler only once both channels are complete. syncHandler saves the data that was
 * found, sets the checking status, notifies the caller, and after a network error re-runs the
 * whole query one time.
 */
package com.huawei.android.cust.cota.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.huawei.android.cota.biz.CotaProxy;
import com.huawei.android.cota.protocol.XmlManager;
import com.huawei.android.torbenex.newUI.cota.CotaNewVersionDetailsActivity;
import com.huawei.android.cota.util.CotaConfig;
import com.huawei.android.cota.util.CotaConstants;
import com.huawei.android.cota.util.CotaSwitchCardManager;
import com.huawei.android.cota.util.CotaUtils;
import com.huawei.android.cota.util.CotaVersionTracker;
import com.huawei.android.torbenex.util.Log;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.check.manual.CheckNewVersion;
import com.huawei.android.torbenex.ui.activities.RequestPermissionsActivity;
import com.huawei.android.torbenex.util.HwAnimationReflection;
import com.huawei.android.torbenex.util.TorbeNexConfig;
import com.huawei.android.torbenex.util.TorbeNexUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state of one check round across asynchronous handler callbacks, so each round must
 * start through CheckCotaNewVersionFromServer, which resets the per-round flags.
 */
public class HwCustCheckNewVersionImpl extends HwCustCheckNewVersion {
    /**
     * Receives the single merged result. It is replaced on each startCotaVersionCheck call, and
     * while it is null a result is only logged.
     */
    private CheckNewVersion.CheckNewVersionHandler mCheckNewVersionHandler;

    /**
     * Echoed back as arg1 of every result message.
     */
    private int mCheckType;

    /**
     * Set by initContext and needed before any check, because the network test, IMSI access,
     * database saves and activity launches all use it.
     */
    private Context mContext;

    private TorbeNexConfig mTorbeNexConfig;

    /**
     * The same handler receives both the ATL query reply and the later ATL file-list reply, told
     * apart by msg.what.
     */
    private AtlCheckNewVersionHandler mAtlHandler;

    private BtlCheckNewVersionHandler mBtlHandler;

    private FakeHandler mFakeHandler;

    /**
     * Filled only when a pull succeeds; saveATLDataToDB and saveBTLDataToDB write these lists.
     */
    private List<XmlManager.NewVersionInfoXML.CotaComponent> mAtlDataList;

    private List<XmlManager.NewVersionInfoXML.CotaComponent> mBtlDataList;

    /**
     * Snapshot of CotaProxy.isCotaUndone taken by initUndoneValues; resetCotaFlag clears it when a
     * real query starts.
     */
    private boolean isCotaUndoneLastTime;

    /**
     * Set true on every handler path except the one that starts a file-list pull, so this flag
     * marks that the channel has finished for the round.
     */
    private boolean isAtlComplete;

    private boolean isBtlComplete;

    /**
     * Set true only when a successful pull returns a non-empty list.
     */
    private boolean isAtlExists;

    private boolean isBtlExists;

    /**
     * Set when the server answers with STATUS 1; isCotaNotAvailable needs both channels to have
     * this set.
     */
    private boolean isBtlNotAvailable;

    private boolean isAtlNotAvailable;

    /**
     * Set on no response, on STATUS 2 or on a failed pull. resetCotaFlag leaves it alone, and
     * syncHandler clears it.
     */
    private boolean isAtlNetworkError;

    private boolean isBtlNetworkError;

    /**
     * Starts true and is set false on the first retry, and no shown code sets it back, so one
     * instance retries after a network error at most once.
     */
    private boolean isRetryByNetErr;

    /**
     * Each listener gets onRefreshStart and then onRefreshEnd with a status; addListeners swaps in
     * a whole new list.
     */
    private ArrayList<CheckNewVersion.RefreshListener> mListeners;

    private CheckNewVersion mCheckNewVersion;

    public HwCustCheckNewVersionImpl(final CheckNewVersion checkNewVersion,
                                     final ArrayList<CheckNewVersion.RefreshListener> listeners) {
        super(checkNewVersion, listeners);
        // Shared application config that stores the checking status and the extra-info cache.
        mTorbeNexConfig = TorbeNexApplication.getTorbeNexConfig();

        mAtlHandler = new AtlCheckNewVersionHandler();
        mBtlHandler = new BtlCheckNewVersionHandler();
        mFakeHandler = new FakeHandler();
        mAtlDataList = null;
        mBtlDataList = null;
        isCotaUndoneLastTime = false;
        isAtlComplete = false;
        isBtlComplete = false;
        isAtlExists = false;
        isBtlExists = false;
        isBtlNotAvailable = false;
        isAtlNotAvailable = false;
        isAtlNetworkError = false;
        isBtlNetworkError = false;
        // Only this flag starts true, which allows the single network retry in syncHandler.
        isRetryByNetErr = true;

        this.mListeners = listeners;
        this.mCheckNewVersion = checkNewVersion;
        Log.d("OUC_COTA", " HwCustCheckNewVersionImpl is created");
    }

    private void setBtlNotAvailable(final boolean value) {
        this.isBtlNotAvailable = value;
    }

    private void setAtlNotAvailable(final boolean value) {
        this.isAtlNotAvailable = value;
    }

    /**
     * True only when both channels returned STATUS 1 in this round; for example, ATL STATUS 1 with
     * BTL STATUS 0 gives false.
     */
    private boolean isCotaNotAvailable() {
        boolean result = false;
        if (isAtlNotAvailable && isBtlNotAvailable) {
            result = true;
        }
        return result;
    }

    /**
     * Clears both not-available marks; resetCotaFlag calls this at the start of each real query.
     */
    private void resetCotaAvialable() {
        this.isAtlNotAvailable = false;
        this.isBtlNotAvailable = false;
    }

    /**
     * Replaces the listener list rather than adding to it.
     */
    public void addListeners(final ArrayList<CheckNewVersion.RefreshListener> listeners) {
        this.mListeners = listeners;
    }

    @Override
    public void initContext(final Context context) {
        this.mContext = context;
    }

    @Override
    public void startCotaVersionCheck(final int checkType,
                                      final CheckNewVersion.CheckNewVersionHandler handler) {
        // The handler and type are stored before the network test, so a later retry or
        // startCheckCotaNewVersion reuses them.
        mCheckNewVersionHandler = handler;
        this.mCheckType = checkType;
        // Without a network, only a toast is shown and the handler gets no message.
        if (!TorbeNexUtility.isNetworkAvailable(mContext)) {
            TorbeNexUtility.showNetworkErrorToast(mContext);
        } else {
            Log.i("OUC_COTA", "[mainflow]startCotaVersionCheck, set CheckingStatus TYPE_CHECKING");
            Log.i("OUC_COTA", "[mainflow]startCotaVersionCheck,mCheckNewVersionHandler:" + handler
                +", mCheckType:" + checkType);
            initUndoneValues();
            // Undone work takes precedence over a new query. A query runs only when COTA is
            // enabled in CotaConfig; otherwise no query runs and nothing is sent.
            if (isUndoneExists()) {
                Log.i("OUC_COTA", "[mainflow]isUndoneExists, handle it.");
                handleUndone();
            } else if (CotaConfig.getDefault().isCotaEnabled()) {
                Log.i("OUC_COTA", "[mainflow]invoke startCheckCotaNewVersion()");
                CheckCotaNewVersionFromServer();
            }
        }
    }

    private void AtlCheckNewVersionFromServer() {
        Log.i("OUC_COTA", "invoke AtlCheckNewVersionFromServer()");
        // The replies arrive later on mAtlHandler, first as the query result and then, if a pull
        // is started, as the pull result.
        CotaProxy.getInstance().startAtlCheckNewVersion(mAtlHandler, true, false);
    }

    private void BtlCheckNewVersionFromServer() {
        Log.i("OUC_COTA", "invoke BtlCheckNewVersionFromServer()");
        CotaProxy.getInstance().startBtlCheckNewVersion(mBtlHandler, true, false);
    }

    private void setAtlStatus(final boolean complete, final boolean exists) {
        this.isAtlComplete = complete;
        this.isAtlExists = exists;
    }

    private void setBtlStatus(final boolean complete, final boolean exists) {
        this.isBtlComplete = complete;
        this.isBtlExists = exists;
    }

    /**
     * Called after every channel message. The first channel to finish only records its flags. For
     * example, ATL STATUS 1 marks ATL complete, but nothing is sent until BTL reaches case 3 or
     * another completing case.
     */
    public void responseHandlerForCota() {
        boolean extraInfoSendSuccessFlag = mTorbeNexConfig.readExtraInfoSendSuccessFlag();
        // Cached extra info is cleared once its send-success flag is set, on every callback, even
        // before both channels finish.
        if (extraInfoSendSuccessFlag) {
            Log.i("OUC_COTA", "processCheckResult extraInfoSendSuccessFlag true, clear extra info in cache");
            mTorbeNexConfig.writeExtraInfoFromCache("");
        }
        if (isAtlComplete && isBtlComplete) {
            syncHandler();
            Log.i("OUC_COTA", " atl and btl and eui pull filelist threads are done,response!");
        }
    }

    private void sendCheckNewVersionMessage(final CheckNewVersion.CheckNewVersionHandler mHandler, final int result, final int checkType
                                            , int incrementCheckFlag) {
        // A null handler drops the result and only logs it.
        if (mHandler == null) {
            Log.e("OUC_COTA", "CheckNewVersionBaseImpl sendCheckNewVersionMessage sendMessage mCheckNewVersionHandler is null");

        } else {
            Log.i("OUC_COTA", "CheckNewVersionBaseImpl sendCheckNewVersionMessage sendMessage result is " + result + "; checkType is " + checkType + ";incrementCheckFlag:" + incrementCheckFlag);
            // msg.what carries the result, arg1 the check type and arg2 the CotaResponseType
            // value.
            Message msg = mHandler.obtainMessage(result);
            msg.arg1 = checkType;
            msg.arg2 = incrementCheckFlag;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Chooses exactly one outcome in a fixed order: local BTL packages, then a new version found,
     * then neither channel available, then nothing found. Network errors bypass this order and
     * lead to a retry or a failure.
     */
    private void syncHandler() {
        CotaConfig.getDefault().setNeedCotaQuery(false);
        CotaUtils.saveImsi(mContext);
        Log.i("OUC_COTA",
            "syncHandler:isAtlNetworkError:" + isAtlNetworkError + "  isBtlNetworkError:"
                + isBtlNetworkError + "  isRetryByNetErr:" + isRetryByNetErr);
        // Data is saved for every channel that found something before the outcome is chosen.
        if (!isAtlNetworkError && !isBtlNetworkError) {
            Log.i("OUC_COTA", "[mainFlow] isAtlExists" + isAtlExists);
            if (isAtlExists) {
                saveATLDataToDB();
            }
            Log.i("OUC_COTA", "[mainFlow] isBtlExists" + isBtlExists);
            if (isBtlExists) {
                saveBTLDataToDB();
            }

            // This branch comes before the found-version branch. For example, with ATL found, no
            // BTL, a card that does not match the BTL and local BTL packages present, the ATL data
            // is saved but the caller still gets result 0 with CHECK_COTA_FAILED.
            if ((!isBtlExists) && (!CotaSwitchCardManager.isCardAndBtlMatched())
                && CotaSwitchCardManager.isBtlLocalPackagesExists()) {
                String imsi = "";
                // The IMSI stays empty when permissions still have to be requested, and
                // notifyBtlLocalUpdate gets the empty string.
                if (!RequestPermissionsActivity.needRequestPermission(mContext)) {
                    imsi = CotaUtils.getImsi();
                }
                Log.d("OUC_COTA", "[mainFlow]needRequestPermission notifybtllocalupdate imsi is null");
                CotaUtils.notifyBtlLocalUpdate(mContext, imsi);
                mTorbeNexConfig.setCheckingStatus(11);
                // Download info is cleared here just as when a query starts.
                CotaProxy.getInstance().clearAllCotaDownloadInfo(mContext);
                Log.i("OUC_COTA", "[mainFlow]notifyBtlLocalUpdate");
                sendCheckNewVersionMessage(mCheckNewVersionHandler, 0, mCheckType,
                        CotaConstants.CotaResponseType.CHECK_COTA_FAILED);
            } else if (isAtlExists || isBtlExists) {
                // Both sub-branches report result 1 and differ only in the checking status and the
                // response type sent as arg2.
                if (CotaConfig.getDefault().shouldGoLogoUI()) {
                    Log.i("OUC_COTA", "[mainFlow] shouldGoLogoUI, go logoui");
                    CotaUtils.setStatusForNewCotaFound(mContext, 1);
                    mTorbeNexConfig.setCheckingStatus(18);
                    CotaVersionTracker.getNewCotaVersion(mContext);
                    sendCheckNewVersionMessage(mCheckNewVersionHandler, 1, mCheckType,
                            CotaConstants.CotaResponseType.SHOULD_GO_LOGO_UI);
                } else {
                    // not do download, show view
                    CotaVersionTracker.getNewCotaVersion(mContext);
                    CotaUtils.setStatusForNewCotaFound(mContext, 1);
                    mTorbeNexConfig.setCheckingStatus(10);
                    Log.i("OUC_COTA", "[mainFlow] new version found, refresh UI");
                    sendCheckNewVersionMessage(mCheckNewVersionHandler, 1, mCheckType,
                            CotaConstants.CotaResponseType.NOT_GO_LOGO_UI);
                }
            } else if (isCotaNotAvailable()) {
                // no new cota version, directly refresh UI
                CotaUtils.setStatusForNewCotaFound(mContext, 0);
                Log.i("OUC_COTA", "[mainFlow]no new COTA version");
                Log.i("OUC_COTA", " isCotaNotAvailable: true");
                CotaConfig.getDefault().setNeedCotaQuery(false);

                mTorbeNexConfig.setCheckingStatus(11);
                sendCheckNewVersionMessage(mCheckNewVersionHandler, 0, mCheckType,
                        CotaConstants.CotaResponseType.CHECK_COTA_FAILED);

            } else {
                // no new cota version, directly refresh UI
                CotaUtils.setStatusForNewCotaFound(mContext, 0);
                Log.i("OUC_COTA", "[mainFlow]no new COTA version");
                mTorbeNexConfig.setCheckingStatus(11);
                mTorbeNexConfig.setCheckingStatus(11);
                sendCheckNewVersionMessage(mCheckNewVersionHandler, 0, mCheckType,
                        CotaConstants.CotaResponseType.CHECK_COTA_FAILED);
            }
        } else {
            // The error flags are cleared here because resetCotaFlag does not touch them; without
            // this, the retried round would come back to this branch at once.
            isAtlNetworkError = false;
            isBtlNetworkError = false;
            if (isRetryByNetErr) {
                Log.i("OUC_COTA", "network err, retry check cota new version once");
                isRetryByNetErr = false;
                // The retry resets the other per-round flags, clears download info and queries
                // both channels again with the stored handler and check type.
                CheckCotaNewVersionFromServer();
            } else {
                // no new cota version, directly refresh UI
                CotaUtils.setStatusForNewCotaFound(mContext, 0);
                Log.i("OUC_COTA", "[mainFlow]no new COTA version");
                if (isCotaNotAvailable()) {
                    Log.i("OUC_COTA", " isCotaNotAvailable: true, start to check new version for firmware and APP");
                    CotaConfig.getDefault().setNeedCotaQuery(false);

                    mTorbeNexConfig.setCheckingStatus(11);
                    sendCheckNewVersionMessage(mCheckNewVersionHandler, 0, mCheckType,
                            CotaConstants.CotaResponseType.CHECK_COTA_FAILED);

                } else {
                    mTorbeNexConfig.setCheckingStatus(11);
                    sendCheckNewVersionMessage(mCheckNewVersionHandler, 0, mCheckType,
                            CotaConstants.CotaResponseType.CHECK_COTA_FAILED);
                }
            }
        }
    }

    private void saveATLDataToDB() {
        // isUndoneExists reads the cached undone flag, which resetCotaFlag has cleared, together
        // with the current readiness of CheckNewVersion; the save is skipped while that reports
        // undone work.
        if (isUndoneExists()) {
            Log.i("OUC_COTA", "CheckNewVersionActivity-- exists undone, so do not invoke saveATLDataToDB() ");
        } else {
            Log.i("OUC_COTA", "CheckNewVersionActivity-- save new atl data to DB");
            CotaProxy.getInstance().saveAtlComponentsToDB(mAtlDataList, mContext);
        }
    }

    private void saveBTLDataToDB() {
        if (isUndoneExists()) {
            Log.i("OUC_COTA", "CheckNewVersionActivity-- exists undone, so do not invoke saveBtlDataToDB() ");
        } else {
            Log.i("OUC_COTA", "CheckNewVersionActivity-- save new btl data to DB");
            CotaProxy.getInstance().saveBtlComponentsToDB(mBtlDataList, mContext);
        }
    }

    /**
     * Opens the COTA details screen with the context's startActivity and then applies the
     * transition override.
     */
    private void forwardToCotaDownloadActivity() {
        Intent intent = new Intent(mContext, CotaNewVersionDetailsActivity.class);
        mContext.startActivity(intent);
        new HwAnimationReflection(mContext).overrideTransition(1);
        Log.i("OUC_COTA", "forwardToCotaDownloadActivity");
    }

    private void initUndoneValues() {
        // Called before isUndoneExists in both entry methods, so the undone test uses values taken
        // at the moment the check starts.
        mCheckNewVersion.refreshUndoneStatusValue();
        isCotaUndoneLastTime = CotaProxy.getInstance().isCotaUndone();
    }

    /**
     * True when COTA was undone or when CheckNewVersion is not ready to start a check.
     */
    private boolean isUndoneExists() {
        return isCotaUndoneLastTime || !mCheckNewVersion.isReadyToStartCheckNewVersion();
    }

    private void handleUndone() {
        // A CheckNewVersion that is not ready takes precedence, and the COTA details screen opens
        // only when it is ready but COTA is undone.
        if (!mCheckNewVersion.isReadyToStartCheckNewVersion()) {
            mCheckNewVersion.forwardToNewVersionActivity();
        } else {
            if (isCotaUndoneLastTime) {
                Log.i("OUC_COTA", " is COTA undone Exists, handle it.");
                forwardToCotaDownloadActivity();
            }
        }
    }


    /**
     * Same flow as startCotaVersionCheck without the CotaConfig enabled test, and it keeps the
     * handler and check type from the last startCotaVersionCheck.
     */
    public void startCheckCotaNewVersion() {
         if (!TorbeNexUtility.isNetworkAvailable(mContext)) {
             TorbeNexUtility.showNetworkErrorToast(mContext);
         } else {
             initUndoneValues();
             if (isUndoneExists()) {
                 Log.i("OUC_COTA", "[mainFlow]isUndoneExists, handle it.");
                handleUndone();
             } else {
                 Log.i("OUC_COTA", "[mainFlow]invoke startCheckCotaNewVersion()");
                 CheckCotaNewVersionFromServer();
             }
         }
    }
    private void CheckCotaNewVersionFromServer() {
        Log.i("OUC_COTA", "CheckNewVersion CheckCotaNewVersionFromServer");

        // Both branches set status 2 and send onRefreshStart and onRefreshEnd(2, null, null, -1)
        // to every listener before any answer arrives.
        boolean isInstalling = CotaProxy.getInstance().isInstalling();
        if (isInstalling) {
            mTorbeNexConfig.setCheckingStatus(2);
            for (CheckNewVersion.RefreshListener listener : mListeners) {
                listener.onRefreshStart();
                listener.onRefreshEnd(2, null, null, -1);
            }

            Log.i("OUC_COTA",
                    "[mainFlow]Cota is installing, do fake query, sleep 2 seconds.");
            // The fake query runs on its own thread and, after about two seconds, posts to
            // mFakeHandler; the caller's handler gets no message on this path.
            FakeCheckNewVersion fakeCheckNewVersion = new FakeCheckNewVersion(mFakeHandler);
            new Thread(fakeCheckNewVersion, "FakeCheckNewVersion").start();

        } else {
            // Resetting first stops completion flags left from a previous round from letting the
            // first new callback reach syncHandler early.
            resetCotaFlag();
            mTorbeNexConfig.setCheckingStatus(2);
            for (CheckNewVersion.RefreshListener listener : mListeners) {
                listener.onRefreshStart();
                listener.onRefreshEnd(2, null, null, -1);
            }
            // Download info is cleared before both channel queries start, so this round's results
            // are not mixed with earlier download info.
            CotaProxy.getInstance().clearAllCotaDownloadInfo(mContext);
            AtlCheckNewVersionFromServer();
            BtlCheckNewVersionFromServer();

        }
     }

    /**
     * Resets the per-round flags. The network-error flags and isRetryByNetErr are not reset here;
     * syncHandler clears the error flags.
     */
    private void resetCotaFlag() {
        isCotaUndoneLastTime = false;
        isAtlComplete = false;
        isBtlComplete = false;
        isAtlExists = false;
        isBtlExists = false;
        resetCotaAvialable();
    }

    @Override
    public boolean isCotaEnabled() {
        return CotaConfig.getDefault().isCotaEnabled();
    }

    /**
     * A static nested class, so it holds only the handler and no reference to the outer instance.
     */
    private static class FakeCheckNewVersion implements Runnable {
        private Handler mHandler;

        public FakeCheckNewVersion(final Handler handler) {
            this.mHandler = handler;
        }

        @Override
        public void run() {
            Log.i("OUC_COTA", "fakeCheckNewVersion run");
            try {
                // An interrupted or failed sleep is logged, and the failure message is still sent.
                Thread.sleep(2 * 1000);
            } catch (Exception e) {
                Log.e("OUC_COTA", "fakeCheckNewVersion exception during sleep is "
                   + e.getMessage(), e);
            }

            Log.d("OUC_COTA", "fakeCheckNewVersion send check failed message");
            // Result 0 leads to FakeHandler case 0.
            sendMessage(0, null);
        }

        private void sendMessage(final int result, final XmlManager.NewVersionInfoXML newVersionInfo) {
            // Posts a message that carries only msg.what; no object is attached.
            if (mHandler != null) {
                Log.e("OUC_COTA",
                    "fakeCheckNewVersion sendMessage mHandler is null");
                Message msg = mHandler.obtainMessage(result);
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Ends a fake query by setting status 11 and notifying the listeners; it does not send to
     * mCheckNewVersionHandler or touch the channel flags.
     */
    private class FakeHandler extends Handler {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 0:
                    Log.i("OUC_COTA", "fake-- Server did not respond");
                    mTorbeNexConfig.setCheckingStatus(11);
                    for (CheckNewVersion.RefreshListener listener : mListeners) {
                        listener.onRefreshStart();
                        listener.onRefreshEnd(11, null,
                                null, -1);
                    }
                    break;
                default:
                    Log.i("OUC_COTA", "fake-- default,msg.what=" + msg.what);
                    break;
            }
            super.handleMessage(msg);
        }

    }

    /**
     * Case 0 means no response, 1 a query reply, 2 a failed pull and 3 a successful pull; the pull
     * messages come back here because startBtlPullFileList gets this same handler.
     */
    private class BtlCheckNewVersionHandler extends Handler {
        @Override
        public void handleMessage(final Message msg) {

            switch (msg.what) {
                case 0:
                    Log.i("OUC_COTA", "Btl-- Server did not respond");
                    setBtlStatus(true, false);
                    isBtlNetworkError = true;
                    break;
                case 1:
                    XmlManager.NewVersionInfoXML newVersionInfo = (XmlManager.NewVersionInfoXML) msg.obj;

                    // STATUS 1 and 2 end the channel here. STATUS 0 refreshes the local config
                    // first, and any other status goes straight to the component test.
                    if (newVersionInfo.STATUS == 1) {
                        Log.i("OUC_COTA", "Btl-- New version not available");
                        setBtlStatus(true, false);
                        setBtlNotAvailable(true);
                        break;
                    } else if (newVersionInfo.STATUS == 2) {
                        Log.i("OUC_COTA", "Btl-- server is busy");
                        setBtlStatus(true, false);
                        isBtlNetworkError = true;
                        break;
                    } else {
                        if (newVersionInfo.STATUS == 0) {
                            CotaUtils.refreshLocalConfig(newVersionInfo);
                        }
                    }
                    // A reply with null components completes the channel with nothing found and
                    // without a network error.
                    if (newVersionInfo.COMPONENTS == null) {
                        Log.i("OUC_COTA", "Btl-- a fake btl zip!!!");
                        setBtlStatus(true, false);
                        break;
                    }
                    Log.i("OUC_COTA", "Btl-- New version available");
                    // The components to pull are read from CotaProxy, not from the reply object.
                    List<XmlManager.NewVersionInfoXML.CotaComponent> componetInfo = CotaProxy.getInstance()
                        .getBtlNewVersionInfoComponets();
                    if (componetInfo != null && !componetInfo.isEmpty()) {
                        Log.i("OUC_COTA", " BTL get new version, and the componets size:" + componetInfo.size());
                        Log.i("OUC_COTA", "Btl-- startBtlPullFileList");
                        // The channel is left incomplete here, so responseHandlerForCota waits
                        // until the pull reply arrives as case 2 or 3.
                        CotaProxy.getInstance().startBtlPullFileList(componetInfo, mBtlHandler, true, false);
                    } else {
                        setBtlStatus(true, false);
                    }
                    break;
                case 2:
                    Log.i("OUC_COTA", "Btl-- pull file list failed !");
                    setBtlStatus(true, false);
                    isBtlNetworkError = true;
                    break;
                case 3:
                    Log.i("OUC_COTA", "Btl-- pull file list success !");
                    // Only a non-empty list marks BTL as existing, so syncHandler saves
                    // mBtlDataList only in that case.
                    mBtlDataList = CotaProxy.getInstance().getBtlViewData(mContext, false);
                    if (mBtlDataList.size() == 0) {
                        Log.i("OUC_COTA", "Btl-- no new version exist in the filelist");
                        setBtlStatus(true, false);

                    } else {
                        setBtlStatus(true, true);
                    }
                    break;
                default:
                    Log.i("OUC_COTA", "Btl-- default,msg.what=" + msg.what);
                    // Any unknown message still completes the channel, so the round cannot wait
                    // forever on an unexpected reply.
                    setBtlStatus(true, false);
                    break;
            }
            // Runs after every message, including the one that starts a pull, where the incomplete
            // channel keeps syncHandler from running.
            responseHandlerForCota();
            super.handleMessage(msg);
        }
    }

    /**
     * Handles ATL messages with the same codes and flag updates as BtlCheckNewVersionHandler,
     * using the ATL fields and mAtlHandler for the pull.
     */
    private class AtlCheckNewVersionHandler extends Handler {
        @Override
        public void handleMessage(final Message msg) {

            switch (msg.what) {
                case 0:
                    Log.i("OUC_COTA", "Atl-- Server did not respond");
                    isAtlNetworkError = true;
                    setAtlStatus(true, false);
                    break;
                case 1:
                    XmlManager.NewVersionInfoXML newVersionInfo = (XmlManager.NewVersionInfoXML) msg.obj;

                    if (newVersionInfo.STATUS == 1) {
                        Log.i("OUC_COTA", "Atl-- New version not available");
                        setAtlStatus(true, false);
                        setAtlNotAvailable(true);
                        break;
                    } else if (newVersionInfo.STATUS == 2) {
                        Log.i("OUC_COTA", "Atl-- server is busy");
                        setAtlStatus(true, false);
                        isAtlNetworkError = true;
                        break;
                    } else {
                        // As on BTL, only STATUS 0 refreshes the local config, and other statuses
                        // fall through to the component test.
                        if (newVersionInfo.STATUS == 0) {
                            CotaUtils.refreshLocalConfig(newVersionInfo);
                        }
                    }
                    if (newVersionInfo.COMPONENTS == null) {
                        Log.i("OUC_COTA", "Atl-- a fake atl zip!!!");
                        setAtlStatus(true, false);
                        break;
                    }
                    Log.i("OUC_COTA", "Atl-- New version available");
                    List<XmlManager.NewVersionInfoXML.CotaComponent> componetInfo = CotaProxy.getInstance()
                        .getAtlNewVersionInfoComponets();
                    if (componetInfo != null && !componetInfo.isEmpty()) {
                        Log.i("OUC_COTA", " ATL get new version, and the componets size:" + componetInfo.size());
                        Log.i("OUC_COTA", "Atl-- startAtlPullFileList");
                        // The pull result comes back to this handler as case 2 or 3, and ATL stays
                        // incomplete until then.
                        CotaProxy.getInstance().startAtlPullFileList(componetInfo, mAtlHandler, true, false);
                    } else {
                        setAtlStatus(true, false);
                    }
                    break;
                case 2:
                    Log.i("OUC_COTA", "Atl-- pull file list failed !");
                    setAtlStatus(true, false);
                    isAtlNetworkError = true;
                    break;
                case 3:
                    Log.i("OUC_COTA", "Atl-- pull file list success !");
                    // A non-empty list sets isAtlExists, which makes syncHandler call
                    // saveATLDataToDB.
                    mAtlDataList = CotaProxy.getInstance().getAtlViewData(mContext, false);
                    if (mAtlDataList.size() == 0) {
                        Log.i("OUC_COTA", "Atl-- no new version exist in the filelist");
                        setAtlStatus(true, false);

                    } else {
                        setAtlStatus(true, true);
                    }
                    break;
                default:
                    Log.i("OUC_COTA", "Atl-- default,msg.what=" + msg.what);
                    setAtlStatus(true, false);
                    break;
            }
            // Either handler may be the last to finish; whichever completes second triggers
            // syncHandler.
            responseHandlerForCota();
            super.handleMessage(msg);
        }
    }
}
