/*
 * Holds no state and does nothing: each method body is empty or returns false, so COTA
 * auto-checking, downloading and notification are all off.
 */
package com.huawei.android.cust.cota.biz.service;

import android.content.Context;

import com.huawei.android.torbenex.check.auto.AutoCheckService;

public class HwCustAutoCheckService {
    public HwCustAutoCheckService(AutoCheckService mAutoCheckService) {}

    public void startCotaAutoCheck(int checkCycleInMinutes, AutoCheckService.AutoCheckNewVersionHandler callback) {}

    public boolean isOnDownloadCotaUI(Context mContext) {
        return false;
    }

    public boolean isCotaEnabled() {
        return false;
    }

    public void startCotaDownloader() {}

    public void showCotaNotification() {}
}
