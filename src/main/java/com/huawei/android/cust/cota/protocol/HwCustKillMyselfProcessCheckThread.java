package com.huawei.android.cust.cota.protocol;

import android.content.Context;

import com.huawei.android.torbenex.util.TorbeNexConfig;

/**
 * The COTA customisation of the upgrade check after the app restarted: does nothing unless a device has its Impl.
 */
public class HwCustKillMyselfProcessCheckThread {
    public HwCustKillMyselfProcessCheckThread(Context context, Boolean isKilled, TorbeNexConfig config) {
    }

    public void dealCotaInstalling() {
    }

    public void dealCotaVerifySuccess() {
    }
}
