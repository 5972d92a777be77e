package com.huawei.android.cota.provider;

import android.content.Context;
import android.net.Uri;

import com.huawei.android.torbenex.newUtils.download.provider.CotaDownloadContract;
import com.huawei.hms.dupdateengine.constant.db.CotaDownloadColumns;

/**
 * The tables of the old COTA in the COTA download provider (authority {@code hwcota_download}): the downloads,
 * the ATL, BTL and EUI components, their combined download, the virtual nets, the silent-upgrade (SU) parameters
 * and the COTA parameter files; and the start of a download, which the download engine of the provider runs.
 */
public final class CotaDownloads {
    private static final String BASE = "content://" + CotaDownloadContract.AUTHORITY + "/";

    private CotaDownloads() {
    }

    /**
     * The downloads that the download engine runs.
     */
    public static final class DownloadColumns {
        public static final Uri CONTENT_URI = CotaDownloadColumns.CONTENT_URI;
    }

    /**
     * The ATL (operator) component.
     */
    public static final class AtlColumns {
        public static final Uri CONTENT_URI = CotaDownloadContract.AtlColumns.CONTENT_URI;
    }

    /**
     * The BTL (base) component.
     */
    public static final class BtlColumns {
        public static final Uri CONTENT_URI = Uri.parse(BASE + "btl");
    }

    /**
     * The EUI component.
     */
    public static final class EuiColumns {
        public static final Uri CONTENT_URI = Uri.parse(BASE + "eui");
    }

    /**
     * The one row that sums up the COTA download: state, status, current and total bytes.
     */
    public static final class CotaDownloadCombColumns {
        public static final Uri CONTENT_URI = CotaDownloadContract.DownloadCombColumns.CONTENT_URI;
    }

    /**
     * The virtual nets: the operator key of a SIM by its IMSI, GID1 or SPN.
     */
    public static final class CotaVirtualColumns {
        public static final Uri CONTENT_URI = Uri.parse(BASE + "cota_virtual");
    }

    /**
     * The roaming (MCC) parameters of the silent upgrade.
     */
    public static final class SURoamColumns {
        public static final Uri CONTENT_URI = Uri.parse(BASE + "su_roam");
    }

    /**
     * The DPLMN parameters of the silent upgrade.
     */
    public static final class SUDplmnColumns {
        public static final Uri CONTENT_URI = Uri.parse(BASE + "su_dplmn");
    }

    /**
     * The APN parameters of the silent upgrade.
     */
    public static final class SUApnColumns {
        public static final Uri CONTENT_URI = Uri.parse(BASE + "su_apn");
    }

    /**
     * The WLAN+ parameters of the silent upgrade.
     */
    public static final class SUWifiColumns {
        public static final Uri CONTENT_URI = Uri.parse(BASE + "su_wifi");
    }

    /**
     * The COTA parameter files.
     */
    public static final class UpdateCotaParaColumns {
        public static final Uri CONTENT_URI = Uri.parse(BASE + "parameter");
    }

    /**
     * Starts a download that the download engine runs; when it ends, the engine sends
     * {@code huawei.android.intent.action.DOWNLOAD_COMPLETED} to the notification class.
     *
     * @param context the context
     * @param url the file's URL
     * @param cookieData cookies sent with the request, or null
     * @param showDownload whether the download is shown to the user
     * @param destination where the file goes
     * @param allowRoaming whether the download may run while roaming
     * @param skipIntegrityCheck whether the file is taken without an integrity check
     * @param title the title of the download
     * @param notificationPackage package of the receiver of the end of the download
     * @param notificationClass class of that receiver
     * @param notificationExtras extras handed to that receiver, or null
     * @param description the description, or null
     * @param versionId the version id of the file
     * @param downloadType the download type (3 ATL, 4 BTL, 8 EUI, 5, 6, 7 and 9 SU parameters, 10 COTA parameters)
     * @param relatedId the id of the component's row
     * @return the URI of the new downloads row, or null
     */
    public static Uri startDownloadByUri(Context context, String url, String cookieData, boolean showDownload,
            int destination, boolean allowRoaming, boolean skipIntegrityCheck, String title,
            String notificationPackage, String notificationClass, String notificationExtras, String description,
            String versionId, int downloadType, int relatedId) {
        return CotaDownloadContract.startDownloadByUri(context, url, cookieData, showDownload, destination,
                allowRoaming, skipIntegrityCheck, title, notificationPackage, notificationClass, notificationExtras,
                description, versionId, downloadType, relatedId);
    }
}
