/*
 * Adds one report record for each COTA component currently present, using that component's version
 * as stored in the database.
 */
package com.huawei.android.cota.util;

import android.content.Context;

import com.huawei.android.cota.biz.CotaProxy;
import com.huawei.android.cota.protocol.XmlManager;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.util.TorbeNexUtility;

public class CotaReportManager {

    /**
     * Checks ATL, BTL and EUI in that order and inserts one record per present component, so a
     * call adds zero to three records. Each record uses report type 3, the configured report URI,
     * the component's VERSION_ID, two empty strings and package type 1.
     */
    public static void insertReportRecord(int operateType, String clientVersion, String descInfo) {
        Context mContext = TorbeNexApplication.getInstance();
        int packageType = 1;

        if (CotaProxy.getInstance().isAtlExists(mContext)) {
            XmlManager.NewVersionInfoXML.CotaComponent atlComponent = CotaProxy.getInstance().getAtlBiz().getComponentFromDB(mContext);
            TorbeNexUtility.insertReportRecord(3, CotaConfig.getDefault().getReportServerSeCotaUri(),
                    atlComponent.VERSION_ID, "", "",
                    packageType);
        }
        if (CotaProxy.getInstance().isBtlExists(TorbeNexApplication.getInstance())) {
            XmlManager.NewVersionInfoXML.CotaComponent btlComponent =  CotaProxy.getInstance().getBtlBiz().getComponentFromDB(mContext);
            TorbeNexUtility.insertReportRecord(3, CotaConfig.getDefault().getReportServerSeCotaUri(),
                    btlComponent.VERSION_ID, "", "",
                    packageType);
        }

        if (CotaProxy.getInstance().isEuiExists(TorbeNexApplication.getInstance())) {
            XmlManager.NewVersionInfoXML.CotaComponent euiComponent =  CotaProxy.getInstance().getEuiBiz().getComponentFromDB(mContext);
            TorbeNexUtility.insertReportRecord(3, CotaConfig.getDefault().getReportServerSeCotaUri(),
                    euiComponent.VERSION_ID, "", "",
                    packageType);
        }
    }
}
