package com.huawei.android.torbenex.para.report;

import android.content.Context;

import com.huawei.android.torbenex.analytics.HiAnalyticsHelper;
import com.huawei.android.torbenex.para.ParaComponent;
import com.huawei.android.torbenex.para.data.ParaInfoManager;
import com.huawei.android.torbenex.para.download.ParaDownloadUtils;
import com.huawei.android.torbenex.para.helper.ParaConstants;
import com.huawei.android.torbenex.para.helper.ParaSettings;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Works out the para status of a download mode (the {@link ParaConstants.StateCodes}), keeps it as the para status
 * and reports it.
 */
public class ParaReportScheduler {
    private ParaReportScheduler() {
    }

    static int computeStatus(List<ParaComponent> components) {
        ParaDownloadUtils utils = new ParaDownloadUtils();
        if (components.isEmpty()) {
            return ParaConstants.StateCodes.CODE_1;
        }
        if (utils.allDownloadStateZero(components)) {
            return ParaConstants.StateCodes.CODE_2;
        }
        if (!utils.areAllInState(components)) {
            return ParaConstants.StateCodes.CODE_3;
        }
        return utils.hasFailedDownload(components) ? ParaConstants.StateCodes.CODE_12
            : ParaConstants.StateCodes.CODE_13;
    }

    /**
     * Reports the para status of a download mode.
     *
     * @param context a context
     * @param mode the download mode
     */
    public static void reportStatus(Context context, int mode) {
        String status = String.valueOf(computeStatus(ParaInfoManager.getInstance().getComponentsByDownloadMode(mode)));
        ParaSettings.getInstance().setStatusInfo(status);
        LinkedHashMap<String, String> values = new LinkedHashMap<>();
        values.put("mode", String.valueOf(mode));
        values.put("status", status);
        values.put("manual", String.valueOf(ParaSettings.getInstance().isManual()));
        values.put("server", ParaSettings.getInstance().getPlatformServerUrl());
        HiAnalyticsHelper.sendEvent(0, "paraStatus", values);
    }
}
