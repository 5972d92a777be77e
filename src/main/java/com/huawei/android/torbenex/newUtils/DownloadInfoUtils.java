package com.huawei.android.torbenex.newUtils;

import com.huawei.android.torbenex.newUtils.cota2.CotaXmlParser.ComponentList.CotaComponent;

/**
 * Reads the download facts of a COTA component under the names that the download code uses: the "status" of a
 * component is its row id, its "retry count" its state, its "title" its version id and its "hash" its name.
 * Each returns a neutral value for a null component.
 */
public final class DownloadInfoUtils {
    private DownloadInfoUtils() {
    }

    /**
     * The id of the component's row.
     *
     * @param component the component
     * @return the id, -1 for none
     */
    public static int getStatus(CotaComponent component) {
        return component == null ? -1 : component.getId();
    }

    /**
     * The download state of the component (0 init, 1 downloading, 2 downloaded, 5 verified, 7 installing,
     * 10 paused).
     *
     * @param component the component
     * @return the state, -1 for none
     */
    public static int getRetryCount(CotaComponent component) {
        return component == null ? -1 : component.getState();
    }

    /**
     * The version id of the component.
     *
     * @param component the component
     * @return the version id, "" for none
     */
    public static String getTitle(CotaComponent component) {
        return component == null || component.getVersionId() == null ? "" : component.getVersionId();
    }

    /**
     * The name of the component, the title of its download.
     *
     * @param component the component
     * @return the name, "" for none
     */
    public static String getHash(CotaComponent component) {
        return component == null || component.getName() == null ? "" : component.getName();
    }

    public static String getDownloadUrl(CotaComponent component) {
        return component == null ? null : component.getDownloadUrl();
    }

    /**
     * The size of the package in bytes.
     *
     * @param component the component
     * @return the size, 0 for none
     */
    public static long getDownloadedSize(CotaComponent component) {
        return component == null ? 0L : component.getByteSize();
    }
}
