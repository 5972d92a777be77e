/*
 * Routes broadcast actions from a download receiver to COTA work: starting the check, resume and
 * parameter-download services, starting an automatic COTA download, or opening the version details
 * screen with a dialog action. handleActionForCota is the single entry point. It reads flags from
 * the shared CotaConfig default instance, the device_provisioned global setting and the network
 * state, then runs at most one branch per action string. On a connectivity change it calls
 * isNeedtoStartDownload, then startDownloadCota, which checks prepareBeforeDownloadCota before
 * setting the auto-download flag and starting the download. Any other action only produces the
 * entry log line.
 */
package com.huawei.android.cust.cota.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.huawei.android.cota.biz.CotaProxy;
import com.huawei.android.cota.biz.impl.service.CotaStartupGuideCheckService;
import com.huawei.android.cota.biz.impl.service.UpdateCotaParaDownloadService;
import com.huawei.android.cota.protocol.XmlManager;
import com.huawei.android.cota.ui.cota.CotaCurrentVersionDetailsActivity;
import com.huawei.android.cota.util.CotaConfig;
import com.huawei.android.cota.util.CotaUtils;
import com.huawei.android.torbenex.util.Log;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.util.TorbeNexConfig;
import com.huawei.android.torbenex.util.TorbeNexUtility;

@SuppressLint({"NewApi"})
public class HwCustDownloadReceiverImpl extends HwCustDownloadReceiver {
    public boolean isCotaConfigured() {
        return CotaConfig.getDefault().isCotaConfigured();
    }

    public boolean isCotaEnabled() {
        return CotaConfig.getDefault().isCotaEnabled();
    }

    // The action must be non-null, because equals is called on it directly. Each branch matches
    // one exact action string.
    public void handleActionForCota(String action, Context mContext) {
        Log.i("OUC_COTA", "handleActionForCota action:" + action);
        if (action.equals("android.intent.action.StartupGuidefinished")) {
            Log.i("OUC_COTA", "[mainFlow]_key receiver StartupGuidefinished:" + action);
            if (CotaConfig.getDefault().isCotaEnabled() && TorbeNexUtility.isNetworkAvailable(mContext)) {
                if (CotaUtils.isMmiTestMode()) {
                    Log.i("OUC_COTA", "[mainFlow] isMmiTestMode, return");
                } else {
                    // After the auto-check service is started, the startup-guide check service is
                    // stopped. The boot branch starts that service on devices that are not
                    // provisioned.
                    CotaUtils.startAutoCheckService(mContext, "Reason to start service: SETUP_GUIDE_FINISHED");
                    Intent it = new Intent(mContext, CotaStartupGuideCheckService.class);
                    it.setFlags(268435456);
                    mContext.stopService(it);
                }
            }
        } else if (action.equals("android.intent.action.BOOT_COMPLETED")) {
            Log.i("OUC_COTA", "isCotaConfigured is :" + CotaConfig.getDefault().isCotaConfigured());
            if (CotaConfig.getDefault().isCotaConfigured()) {
                // A missing setting reads as 0, so a device that never wrote the flag also takes
                // the startup-guide path.
                int mProvisoned = Settings.Global.getInt(mContext.getContentResolver(), "device_provisioned", 0);
                Log.i("OUC_COTA", "[mainFlow]_key start service / mProvisoned = " + mProvisoned);
                if (mProvisoned == 0) {
                    Log.i("OUC_COTA", "[mainFlow] start CotaUpdatesPageActivity");
                    Intent it = new Intent("android.intent.action.RUN");
                    it.setClass(mContext, CotaStartupGuideCheckService.class);
                    mContext.startService(it);
                } else {
                    // On a provisioned device the resume thread always starts. The parameter
                    // download service starts only when its own config flag is also set.
                    CotaProxy.getInstance().startResumeThread(mContext, true);
                    if (CotaConfig.getDefault().isUpdateCotaParaEnabled()) {
                        mContext.startService(new Intent(mContext, UpdateCotaParaDownloadService.class));
                    }
                }
            }
        } else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            // Nothing happens on a connectivity change until provisioning has finished and a
            // network is available.
            if (!isStartUpGuideNotFinished(mContext)) {
                if (TorbeNexUtility.isNetworkAvailable(mContext)) {
                    // The query path takes precedence: when a query is needed, the SIM is ready
                    // and COTA is enabled, the auto-download check is skipped for this event.
                    if (CotaConfig.getDefault().isNeedCotaQuery() && CotaUtils.isSimReady()
                            && CotaConfig.getDefault().isCotaEnabled()) {
                        CotaUtils.startAutoCheckService(mContext, "Reason to start service: REASON_NETWORK_CHANGED");
                    } else if (isNeedtoStartDownload(mContext)) {
                        Log.i("OUC_COTA", "network changed to wifi,should download cota");
                        startDownloadCota(mContext);
                    } else {
                        Log.i("OUC_COTA", "network changed,cota do nothing");
                    }
                    // The silent-download alarm check runs after any of the three branches above.
                    // If the clock is behind the stored completion time, for example stored 5000
                    // and now 4000, only a log is written and no broadcast is sent.
                    long lastCheckCompleteTim = CotaConfig.getDefault().getLastCheckCompleteTime();
                    long nowTime = System.currentTimeMillis();
                    if (nowTime < lastCheckCompleteTim) {
                        Log.i("OUC_COTA", "lastCheckCompleteTim:" + lastCheckCompleteTim + " > nowTime:" + nowTime);
                    } else if (CotaConfig.getDefault().isCloudEnabled()) {
                        mContext.sendBroadcast(new Intent("huawei.android.intent.action.SILENTDOWNLOAD_ALARM"));
                    }
                }
            }
        } else if (action.equals("android.intent.action.NOTIFY_BTL_LOCAL_UPDATE")) {
            if (CotaConfig.getDefault().isCotaEnabled()) {
                forwardToCotaCurrentVersionDetailsActivity(mContext, "BtlLocalUpgradeDialog");
            }
        } else if (action.equals("android.intent.action.COTA_CARD_INVALID") && CotaConfig.getDefault().isCotaEnabled()) {
            forwardToCotaCurrentVersionDetailsActivity(mContext, "CardInvalidDialog");
        }
    }

    // The given dialog name, "BtlLocalUpgradeDialog" or "CardInvalidDialog", becomes the intent
    // action of the started activity.
    private void forwardToCotaCurrentVersionDetailsActivity(Context context, String Action) {
        Log.i("OUC_COTA", "[mainFlow]btl local update: forwardToCotaCurrentVersionDetailsActivity");
        Intent to_intent = new Intent(context, CotaCurrentVersionDetailsActivity.class);
        to_intent.setAction(Action);
        to_intent.setFlags(268435456 | 536870912);
        context.startActivity(to_intent);
    }

    // Uses the same setting as the boot branch: true while the value is 0 or absent.
    public boolean isStartUpGuideNotFinished(Context mContext) {
        return Settings.Global.getInt(mContext.getContentResolver(), "device_provisioned", 0) == 0;
    }

    // Notifications are cancelled and the auto-download flag is set before the download starts. If
    // preparation fails, no state changes and only a log is written.
    private void startDownloadCota(Context mContext) {
        if (prepareBeforeDownloadCota(mContext)) {
            Log.i("OUC_COTA", "start download cota");
            CotaUtils.cancelAllNotification();
            TorbeNexApplication.getTorbeNexConfig().setAutoDownloadCotaModeFlag(true);
            CotaProxy.getInstance().startCotaDownload(mContext);
            return;
        }
        Log.i("OUC_COTA", "space is not enough");
    }

    // Returns false when no component is found, so a missing component also leads to the "space is
    // not enough" log. Otherwise it compares the component's BYTESIZE with free space.
    private boolean prepareBeforeDownloadCota(Context mContext) {
        XmlManager.NewVersionInfoXML.CotaComponent cotaComponent = CotaProxy.getInstance().getCotaComponent(mContext);
        return cotaComponent != null && TorbeNexUtility.isSpaceEnoughToUpdateForCota(cotaComponent.BYTESIZE);
    }

    private boolean isNeedtoStartDownload(Context mContext) {
        TorbeNexConfig mTorbeNexConfig = TorbeNexApplication.getTorbeNexConfig();
        boolean isOnlyCota = CotaProxy.getInstance().isCotaExists(mContext);
        // Every condition must hold, and they are evaluated in order with short-circuiting. Later
        // calls such as isCotaInit and isVodafone run only when all earlier checks pass. The Wi-Fi
        // type must differ from 1.
        if (!TorbeNexUtility.isRootedByUser() && CotaConfig.getDefault().isCotaEnabled() && TorbeNexUtility.isOpenWifi() && 1 != TorbeNexUtility.getWifiType(mContext) && mTorbeNexConfig.isSupportAutoDownload() && mTorbeNexConfig.readAutoDownloadSetting() && isOnlyCota && CotaProxy.getInstance().isCotaInit(mContext) && CotaUtils.isVodafone()) {
            Log.i("OUC_COTA", "network changed,should auto download");
            return true;
        }
        Log.i("OUC_COTA", "network changed,should not auto download");
        return false;
    }
}
