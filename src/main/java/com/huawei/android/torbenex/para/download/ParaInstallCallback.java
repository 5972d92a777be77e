/*
 * Decides whether downloads for a set of parameter components may start when an earlier step
 * reports back. The constructor takes a snapshot of the components the manager returns for the
 * given mode with second argument 0. onResult checks free space first and may show an
 * install-failure notice. For non-instantaneous results whose list size matches the snapshot, it
 * cancels the reminder alarm. It then saves the current network type and starts the download in
 * mode 11 or 10.
 */
package com.huawei.android.torbenex.para.download;

import android.content.Context;

import com.huawei.android.torbenex.para.ParaComponent;
import com.huawei.android.torbenex.para.alarm.AlarmScheduler;
import com.huawei.android.torbenex.para.data.ParaInfoManager;
import com.huawei.android.torbenex.para.helper.ParaSettings;
import com.huawei.android.torbenex.para.helper.ParaHelper2;
import com.huawei.android.torbenex.para.report.ParaStatusUtil;
import com.huawei.hms.dupdateengine.adapter.AdapterManager;
import com.huawei.hms.dupdateengine.constant.ParaNotifyConstant;

import java.util.List;

public class ParaInstallCallback implements DownloadResultCallback {
    private List<ParaComponent> components;
    /**
     * Captured from the adapter when the object is built and used for the network-type lookup.
     */
    private Context context = AdapterManager.getAdapter().getContext();
    private List<ParaComponent> existingComponents = null;
    private boolean isSilent;

    public ParaInstallCallback(boolean isSilent, List<ParaComponent> components, int mode) {
        loadExisting(mode);
        this.components = components;
        this.isSilent = isSilent;
    }

    private void loadExisting(int mode) {
        this.existingComponents = ParaInfoManager.getInstance().getFilteredComponents(mode, 0);
    }

    /**
     * Only the sizes are compared, so two lists of equal length with different members still count
     * as all present.
     */
    private boolean isAllComponentsPresent() {
        if (this.existingComponents == null) {
            return false;
        }
        return this.existingComponents.size() == this.components.size();
    }

    /**
     * The notice appears only when space is short and the call is neither silent nor
     * instantaneous. The space result is returned in every case.
     */
    private boolean checkInstallResult(List<ParaComponent> components, boolean isInstantaneous) {
        boolean success = ParaHelper2.isSpaceEnoughToDownloadPara(components);
        if (!(success || this.isSilent || isInstantaneous)) {
            AdapterManager.getParamAdapter().showParaNotice(ParaNotifyConstant.NotifyType.INSTALL_FAIL);
        }
        return success;
    }

    @Override
    public void onResult(boolean isInstantaneous) {
        // Nothing happens when either list is null or space is short.
        if (this.existingComponents != null && this.components != null && checkInstallResult(this.components, isInstantaneous)) {
            if (isAllComponentsPresent() && !isInstantaneous) {
                AlarmScheduler.getInstance().cancelAlarmForAction("com.huawei.android.torbenex.action.ACTION_REMIND_ALARM");
            }
            ParaSettings.getInstance().setDownloadNetType(ParaStatusUtil.getNetworkType(this.context));
            // Instantaneous results start in mode 11 and all others in mode 10.
            ParaInfoManager.getInstance().startDownload(isInstantaneous ? 11 : 10, this.components);
        }
    }
}
