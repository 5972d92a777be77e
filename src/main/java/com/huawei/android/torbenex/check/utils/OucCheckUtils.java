package com.huawei.android.torbenex.check.utils;

import com.huawei.android.torbenex.check.model.bl.BlNewVersionInfoXml;

/**
 * Helpers of the check results.
 */
public class OucCheckUtils {
    /**
     * Whether a version is kept in storage of type 2 (its files are fetched with the CTA V1 headers).
     *
     * @param versionInfo the version
     * @return true for storage type 2
     */
    public static boolean hasStorageTypeTwo(BlNewVersionInfoXml.VersionInfo versionInfo) {
        return versionInfo != null && versionInfo.getStorageType() == 2;
    }
}
