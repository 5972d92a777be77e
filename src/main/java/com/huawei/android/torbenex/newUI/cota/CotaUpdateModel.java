/*
 * Supplies the COTA screen's state from the ATL component read through CotaProxy and from the
 * downloads provider. clearState reloads the component, and several getters derive their answer
 * from the state number that DownloadInfoUtils.getRetryCount returns for it, so they see fresh
 * data only after clearState. Progress comes from the download row's byte counts while downloading
 * or paused. The display string and message are chosen per state from CotaStringSituation.
 */
package com.huawei.android.torbenex.newUI.cota;

import android.content.Context;
import android.database.Cursor;

import com.huawei.android.torbenex.newUtils.CotaSettings;
import com.huawei.android.torbenex.newUtils.CotaStringSituation;
import com.huawei.android.torbenex.newUtils.CotaUtils;
import com.huawei.android.torbenex.newUtils.DownloadInfoUtils;
import com.huawei.android.torbenex.newUtils.cota.CotaProxy;
import com.huawei.android.torbenex.newUtils.cota2.CotaXmlParser.ComponentList.CotaComponent;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;
import com.huawei.hms.dupdateengine.constant.db.CotaDownloadColumns;
import com.huawei.torbenex.mvp.contract.UpgradeContract;

/**
 * The state of the COTA screen: the package in the atl table, its download and its changelog.
 */
public class CotaUpdateModel implements UpgradeContract.UpgradeState {
    /**
     * State numbers as returned by DownloadInfoUtils.getRetryCount. They share numbering with
     * CotaReceiver, where 5 is the verified state.
     */
    private static final int STATE_INIT = 0;

    private static final int STATE_DOWNLOADING = 1;

    private static final int STATE_VERIFY_SUCCESS = 5;

    private static final int STATE_INSTALLING = 7;

    private static final int STATE_PAUSED = 10;

    private final Context context;

    /**
     * Null until clearState runs, and again whenever no ATL component is kept.
     */
    private CotaComponent currentInfo;

    private boolean isChangelogLoaded;

    private String version;

    public CotaUpdateModel(Context context) {
        this.context = context;
    }

    @Override
    public void clearState() {
        // Reads the ATL component (type 3) again; the result may be null.
        currentInfo = CotaProxy.getInstance().getComponentFromDb(context, 3);
    }

    @Override
    public CotaComponent getCurrentInfo() {
        return currentInfo;
    }

    @Override
    public int getProgress() {
        int state = DownloadInfoUtils.getRetryCount(currentInfo);
        // Outside init, downloading and paused, no byte counts are read. A negative state gives 0
        // and any other state gives 100, so the verified state 5 shows a full bar.
        if (state != STATE_INIT && state != STATE_DOWNLOADING && state != STATE_PAUSED) {
            return state < 0 ? 0 : 100;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CotaDownloadColumns.CONTENT_URI,
                    new String[] {"current_bytes", "total_bytes"}, "download_type == 3", null, null);
            // A missing cursor, no row or a total of 0 or less gives 0, which also avoids dividing
            // by zero.
            if (cursor == null || !cursor.moveToFirst() || cursor.getLong(1) <= 0) {
                return 0;
            }
            // The product is taken in long before the cast, so large files do not overflow. For
            // example, 50,000,000 of 200,000,000 bytes gives 5,000,000,000 / 200,000,000 = 25.
            return (int) (cursor.getLong(0) * 100 / cursor.getLong(1));
        } finally {
            StreamUtils.closeCursor(cursor, "getProgress");
        }
    }

    @Override
    public void setFlags(boolean isRequested, boolean isLoaded) {
        this.isChangelogLoaded = isLoaded;
    }

    @Override
    public boolean isPaused() {
        // Returns the isLoaded value last passed to setFlags, false until then.
        return isChangelogLoaded;
    }

    @Override
    public boolean isDownloading() {
        return DownloadInfoUtils.getRetryCount(currentInfo) == STATE_DOWNLOADING;
    }

    @Override
    public boolean isInstalling() {
        return DownloadInfoUtils.getRetryCount(currentInfo) == STATE_INSTALLING;
    }

    @Override
    public boolean canCancel(CotaComponent component) {
        // True only when the given component's state is installing (7).
        return DownloadInfoUtils.getRetryCount(component) == STATE_INSTALLING;
    }

    @Override
    public boolean canStart(CotaComponent component) {
        // True when CotaProxy has changelog entries or changelog text; either one is enough.
        return !CotaProxy.getInstance().getCotaContentList(context, true).isEmpty()
                || CotaProxy.getInstance().getCotaContentText(context, true).length() > 0;
    }

    @Override
    public String getPackageName() {
        return currentInfo == null ? "" : currentInfo.getVersion();
    }

    @Override
    public String getDisplayName() {
        boolean isCustom = CotaUtils.hasCustomDownloadedTip();
        // A verified package (5) shows installed when the hot install is complete, which is
        // checked before the forced-install text. Otherwise the custom or normal string is chosen
        // by CotaUtils.hasCustomDownloadedTip(); unlisted states give "".
        switch (DownloadInfoUtils.getRetryCount(currentInfo)) {
            case STATE_INIT:
                return CotaStringSituation.INIT_ACTIVITY_DATA.getDisplayString();
            case STATE_DOWNLOADING:
            case STATE_PAUSED:
                return (isCustom ? CotaStringSituation.DOWNLOADING_ACTIVITY
                        : CotaStringSituation.DOWNLOADING_ACTIVITY_NORMAL).getDisplayString();
            case STATE_VERIFY_SUCCESS:
                if (CotaSettings.getInstance().isHotInstallComplete()) {
                    return CotaStringSituation.INSTALLED_ACTIVITY.getDisplayString();
                }
                if (CotaSettings.getInstance().isForceInstall()) {
                    return CotaStringSituation.DOWNLOADED_ACTIVITY_FORCE.getDisplayString();
                }
                return (isCustom ? CotaStringSituation.DOWNLOADED_ACTIVITY
                        : CotaStringSituation.DOWNLOADED_ACTIVITY_NORMAL).getDisplayString();
            case STATE_INSTALLING:
                return (isCustom ? CotaStringSituation.INSTALLING_ACTIVITY
                        : CotaStringSituation.INSTALLING_ACTIVITY_NORMAL).getDisplayString();
            default:
                return "";
        }
    }

    @Override
    public String getFilePath() {
        return CotaUtils.getNewCotaVersionNumber();
    }

    @Override
    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String buildMessage(boolean isDownloading) {
        if (isDownloading) {
            return CotaStringSituation.DOWNLOADING_ACTIVITY_NORMAL.getDisplayString();
        }
        String description = currentInfo == null ? null : currentInfo.getDescription();
        // Joins the component description and the version set by setVersion. For example, "Fixes"
        // with "2.1" gives "Fixes (2.1)", and with neither set the result is "".
        return (description == null ? "" : description) + (version == null ? "" : " (" + version + ")");
    }
}
