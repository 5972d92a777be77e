/*
 * Routes incoming broadcasts: a DOWNLOAD_WAKEUP action starts the COTA download service to retry
 * the download, and any other action goes to a customization object that handles it only when COTA
 * is configured.
 */
package com.huawei.android.cota.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.android.cust.HwCustUtils;
import com.huawei.android.cust.cota.provider.HwCustDownloadReceiver;
import com.huawei.android.torbenex.newUtils.download.provider.CotaDownloadService;
import com.huawei.android.torbenex.util.Log;

public class CotaDownloadReceiver extends BroadcastReceiver {
	@Override
    public void onReceive(Context mContext, Intent intent) {
        String action = intent.getAction();
        // A broadcast without an action is logged and ignored.
        if (action == null) {
            Log.d("OUC_COTA", "action is null");
            return;
        }
        Log.d("OUC_COTA", "DownloadReceiver get action:" + action);
        if(action.equals("android.intent.action.DOWNLOAD_WAKEUP")){
        	Log.i("OUC_COTA", "Receiver cota retry");
        	Intent cotaIntent = new Intent(mContext,CotaDownloadService.class);
        	mContext.startService(cotaIntent);
        } else {
            // A new customization object is created for each non-wakeup broadcast.
            HwCustDownloadReceiver cust = (HwCustDownloadReceiver) HwCustUtils.createObj(HwCustDownloadReceiver.class);
            if (cust.isCotaConfigured()) {
                cust.handleActionForCota(action, mContext);
            }
        }
    }
}
