package com.huawei.hms.dupdateengine.constant.db;

import android.net.Uri;

/**
 * The COTA download table of CotaDownloadProvider.
 */
public class CotaDownloadColumns {
    /**
     * Its content URI.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://hwcota_download/download");
}
