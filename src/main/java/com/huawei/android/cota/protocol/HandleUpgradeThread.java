/*
 * Runnable that builds a customization object through HwCustUtils from the context, false and the
 * app-wide config. When run, it calls that object's installing handler and then its verify-success
 * handler.
 */
package com.huawei.android.cota.protocol;

import android.content.Context;

import com.huawei.android.cust.HwCustUtils;
import com.huawei.android.cust.cota.protocol.HwCustKillMyselfProcessCheckThread;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.util.TorbeNexConfig;

public class HandleUpgradeThread implements Runnable{

    HwCustKillMyselfProcessCheckThread mCust = null;
    /**
     * Read at construction, before the constructor body passes it to createObj.
     */
    private TorbeNexConfig torbeNexConfig = TorbeNexApplication.getTorbeNexConfig();
    public HandleUpgradeThread(Context mContext){
	mCust = (HwCustKillMyselfProcessCheckThread) HwCustUtils.createObj(HwCustKillMyselfProcessCheckThread.class, new Object[] {
                mContext,
                Boolean.valueOf(false),
                torbeNexConfig
        });
    }
    
    @Override
    public void run() {
        // Installing runs before verify-success, on whichever thread executes this.
        mCust.dealCotaInstalling();
        mCust.dealCotaVerifySuccess(); 
    }

}
