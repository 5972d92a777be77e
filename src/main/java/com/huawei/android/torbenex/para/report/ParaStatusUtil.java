package com.huawei.android.torbenex.para.report;

import android.content.Context;

import com.huawei.android.torbenex.downloadcommon.DownloadUtils;
import com.huawei.android.torbenex.para.helper.ParaConstants;

/**
 * The para status and the network type that the reports carry.
 */
public class ParaStatusUtil {
    private ParaStatusUtil() {
    }

    /**
     * The para status before any check: no state.
     *
     * @return the status
     */
    public static String initParaStatus() {
        return String.valueOf(ParaConstants.StateCodes.CODE_0);
    }

    /**
     * The type of the network in use, as {@link DownloadUtils#getNetworkType} gives it.
     *
     * @param context a context
     * @return the type
     */
    public static String getNetworkType(Context context) {
        return String.valueOf(DownloadUtils.getNetworkType(context));
    }
}
