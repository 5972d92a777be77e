/*
 * One-method callback taking a boolean, implemented by ParaInstallCallback and fired by
 * ParaDownloadUtils.notifyCallback.
 */
package com.huawei.android.torbenex.para.download;

public interface DownloadResultCallback {
    void onResult(boolean result);
}
