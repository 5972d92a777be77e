/*
 * Default COTA hooks for a download receiver: every query returns false and handleActionForCota
 * ignores every action, until HwCustDownloadReceiverImpl overrides them.
 */
package com.huawei.android.cust.cota.provider;

import android.content.Context;

public class HwCustDownloadReceiver {
    public boolean isCotaConfigured() {
        return false;
    }

    public boolean isCotaEnabled() {
        return false;
    }

    public void handleActionForCota(String action, Context mContext) {
    }

    public boolean isStartUpGuideNotFinished(Context mContext) {
        return false;
    }
}
