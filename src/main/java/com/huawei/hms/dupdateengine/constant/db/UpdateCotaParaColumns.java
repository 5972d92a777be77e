package com.huawei.hms.dupdateengine.constant.db;

import android.net.Uri;

/**
 * The parameter table of CotaDownloadProvider.
 */
public class UpdateCotaParaColumns {
    /**
     * Its content URI.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://hwcota_download/parameter");
}
