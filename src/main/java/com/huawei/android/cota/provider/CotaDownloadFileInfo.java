/*
 * Holds a downloaded file's name together with an integer status code, both set once in the
 * constructor.
 */
package com.huawei.android.cota.provider;

public class CotaDownloadFileInfo {

    String mFileName;
    int mStatus;

    public CotaDownloadFileInfo(String fileName, int status) {
        mFileName = fileName;
        mStatus = status;
    }
}
