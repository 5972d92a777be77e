package com.huawei.android.cust.cota.util;

import android.content.Context;

import com.huawei.android.torbenex.check.manual.CheckNewVersion;

import java.util.ArrayList;

/**
 * The COTA customisation of the manual check: does nothing unless a device has its Impl.
 */
public class HwCustCheckNewVersion {
    public HwCustCheckNewVersion(CheckNewVersion checkNewVersion,
            ArrayList<CheckNewVersion.RefreshListener> listeners) {
    }

    public void initContext(Context context) {
    }

    public void startCotaVersionCheck(int checkType, CheckNewVersion.CheckNewVersionHandler handler) {
    }

    public boolean isCotaEnabled() {
        return false;
    }
}
