/*
 * Static paths for cloud directories under /data/cota, each built from its parent, plus a
 * permission name.
 */
package com.huawei.android.cota.encrypt;

public class ZipUtils
{    
    public static String CLOUD_COTA_PATH = "/data/cota";
    /**
     * Built once at class initialization, so reassigning CLOUD_COTA_PATH later leaves the derived
     * paths unchanged.
     */
    public static String CLOUD_PATH = CLOUD_COTA_PATH + "/cloud";
    public static String CLOUD_WIFI_PATH = CLOUD_PATH + "/wifi_plus";
    public static String CLOUD_APN_PATH = CLOUD_PATH + "/apn";
    public static String CLOUD_DPLMN_PATH = CLOUD_PATH + "/dplmn";
    public static String CLOUD_MCC_PATH = CLOUD_PATH + "/mcc";
    public static final String CLOUD_OTA_UPDATA_PERMISSION = "huawei.permission.RECEIVE_CLOUD_OTA_UPDATA";
}
