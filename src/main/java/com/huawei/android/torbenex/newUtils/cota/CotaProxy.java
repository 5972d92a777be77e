/*
 * Keeps the COTA download state in step across three content-provider tables: the Atl table of the
 * package to fetch, the comb table of overall totals and state, and the per-download table keyed
 * by download_type. Boot and connectivity broadcasts enter through handleActionForCota; from there
 * the code resumes installs, reschedules the install dialog, restarts checks, or starts a download
 * through startCotaDownload and downloadFromServer. Most queries and UI state come from the Atl
 * row, but getCotaComponent and the space and activity checks read the comb row instead.
 * saveAtlComponentsToDB creates the comb row, and until DownloadModeChecker reports comb data,
 * comb state and size updates are skipped. One shared instance holds the AtlBiz store and a
 * changelog retry counter for the whole process.
 */
package com.huawei.android.torbenex.newUtils.cota;

import app.upgrade.core.ActionExtras;

import a.c.l.broadcast.BroadcastUtils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.Formatter;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.atl.api.AtlBiz;
import com.huawei.android.torbenex.atl.impl.AtlBizImpl;
import com.huawei.android.torbenex.cota.CotaDialogManager;
import com.huawei.android.torbenex.cota.CotaManager;
import com.huawei.android.torbenex.cota.install.CotaInstallSelector;
import com.huawei.android.torbenex.changelog.ChangelogXml.ModuleEntry;
import com.huawei.android.torbenex.negotiate.ServerRequestHelper;
import com.huawei.android.torbenex.newBiz.reveiver.CotaReceiver;
import com.huawei.android.cota.biz.impl.service.CotaStartupGuideCheckService;
import com.huawei.android.torbenex.newUI.cota.ChangelogHandler;
import com.huawei.android.torbenex.newUI.cota.ChangelogListener;
import com.huawei.android.torbenex.newUI.cota.CotaNewVersionDetailsActivity;
import com.huawei.android.cota.ui.cota.CotaStrategySelectActivity;
import com.huawei.android.torbenex.newUtils.CotaPropUtils;
import com.huawei.android.torbenex.newUtils.CotaSettings;
import com.huawei.android.torbenex.newUtils.CotaUtils;
import com.huawei.android.torbenex.newUtils.DistributeIdManager;
import com.huawei.android.torbenex.newUtils.DownloadInfoUtils;
import com.huawei.android.torbenex.newUtils.cota2.CotaXmlParser.ComponentList.CotaComponent;
import com.huawei.android.torbenex.newUtils.cota2.ResumeDownloadThread;
import com.huawei.android.torbenex.newUtils.download.provider.CotaDownloadContract;
import com.huawei.android.torbenex.newUtils.download.provider.CotaDownloadDialogManager;
import com.huawei.android.torbenex.newUtils.download.provider.CotaDownloadService;
import com.huawei.android.torbenex.newUtils.download.provider.DownloadModeChecker;
import com.huawei.android.torbenex.notify.bean.HeadsUpNotification;
import com.huawei.android.torbenex.util.CommonUtils;
import com.huawei.android.torbenex.util.FirmwareUpdateManager;
import com.huawei.android.torbenex.util.UpdateStateHelper;
import com.huawei.android.torbenex.util.config.StringTypeConfigEnum;
import com.huawei.android.torbenex.util.config.UpdateSettingsStore;
import com.huawei.android.torbenex.util.launcher.LauncherDialogQueue;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;
import com.huawei.hms.dupdateengine.config.CommonConfig;
import com.huawei.hms.dupdateengine.config.PresetConfig;
import com.huawei.hms.dupdateengine.constant.LauncherDialogType;
import com.huawei.hms.dupdateengine.constant.db.CotaDownloadColumns;
import com.huawei.hms.dupdateengine.device.DeviceInfoUtils;
import com.huawei.hms.dupdateengine.device.version.VersionUtils;
import com.huawei.hms.dupdateengine.network.NetworkUtils;
import com.huawei.libcore.io.ExternalStorageFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ChangelogListener so that every changelog pull started with a ChangelogHandler
 * wrapping this object reports back here, and only a failure triggers more work.
 */
public class CotaProxy implements ChangelogListener {
    /**
     * Upper bound for retryGetAtlChangelog: retryCount starts at 0 and nothing in this class
     * resets it, so at most five retry pulls are started over the life of the singleton.
     */
    private static final int MAX_RETRY_COUNT = 5;
    /**
     * Guards only the lazy creation in getInstance; the synchronized instance methods lock on the
     * singleton itself, and startCotaDownload locks on CommonUtils.LOCK.
     */
    private static final Object LOCK = new Object();

    private static CotaProxy instance;
    /**
     * Counts changelog retries; it is read and incremented without any lock.
     */
    private int retryCount = 0;

    /**
     * 与数据库交互类
     */
    private AtlBiz downloadStore;

    /**
     * Private so that getInstance is the only way to build the object; the single AtlBiz made here
     * serves all later database calls.
     */
    private CotaProxy() {
        downloadStore = new AtlBizImpl();
    }

    /**
     * Chooses one of three paths after a reboot. If the stored alarm time has already passed, the
     * install dialog is broadcast now. If the current time is earlier than the stored registration
     * time, a pending update is triggered. Otherwise the alarm is re-armed. Example: with the
     * alarm at 1000, registration at 500 and now at 1500, the first branch runs; with now at 800,
     * the re-arm branch runs.
     */
    private void scheduleInstallDialog(UpdateSettingsStore store, long nextInstallDialogAlarm,
        long currentTime, long alarmRegistTime) {
        if (currentTime > nextInstallDialogAlarm) {
            Intent intentNew = CotaUtils.createCotaInstallIntent(TorbeNexApplication.getInstance());
            intentNew.setAction("huawei.android.intent.action.ACTION_COMMON_INSTALL_DIALOG");
            // The broadcast carries a receiver permission, so only receivers that hold that
            // permission get it.
            TorbeNexApplication.getInstance().sendBroadcast(intentNew, "com.huawei.android.torbenex.permission.ACTION_COMMON_INSTALL_DIALOG");

        } else {
            if (currentTime < alarmRegistTime) {
                CotaUtils.triggerPendingUpdate();
            } else {
                // The old notification is cancelled before the alarm is scheduled again under the
                // same notify id, so the notification is not shown twice.
                CommonUtils.notificationManager.cancel(store.getNotifyId());
                CommonUtils.scheduleAlarm(nextInstallDialogAlarm, store.getNotifyId());
                // Records the moment of re-arming as the next alarm time in the settings store.
                store.setNextAlarmTime(currentTime);
            }
        }
    }

    /**
     * Shows the saved heads-up notification after boot only when CotaUtils reports COTA ready to
     * show and the live-file state allows it; in every other case the saved payload is dropped.
     */
    private void handleLiveFileState(Context context) {
        boolean isLiveFilePathExist = CotaManager.isLiveUpdateDirectoryExist();
        boolean isCotaHotInstallFinished = CotaManager.checkCotaInstallReady(true);

        TorbeNexLog.info("COTA_OUC", "isLiveFilePathExist : " + isLiveFilePathExist
            + ", isCotaHotInstallFinished : " + isCotaHotInstallFinished);
        // Ends as 0 when the live update directory exists or the hot install is not finished, and
        // as 1 only when the directory is absent and the hot install has finished; only 0 lets the
        // notification through.
        int isNotSendBroadcast = 0;
        if (isLiveFilePathExist || !isCotaHotInstallFinished) {
            isNotSendBroadcast = 0;
        } else {
            isNotSendBroadcast = 1;
        }
        if (CotaUtils.isCotaReadyToShow(context) && isNotSendBroadcast == 0) {
            showNotification(context);
        } else {
            // Clears the stored notification payload whenever it is not shown here.
            CotaSettings.getInstance().setSaveNotification(null);
        }
    }

    /**
     * Zeroes current_bytes and state on every comb row, since the selection is null, and leaves
     * total_bytes as it is so that a later restart still knows the package size.
     */
    private void resetCotaDownloadComb(Context context) {
        try {
            ContentValues values = new ContentValues();
            values.put("current_bytes", 0);
            values.put("state", 0);
            context.getContentResolver().update(CotaDownloadContract.DownloadCombColumns.CONTENT_URI, values, null, null);
        } catch (SecurityException | IllegalArgumentException exValue) {
            TorbeNexLog.error("COTA_OUC", "CotaProxy initCotaDownloadComb exception is " + exValue.getMessage());
        } catch (SQLException sqlException) {
            TorbeNexLog.error("COTA_OUC", "CotaProxy initCotaDownloadComb error");
        } catch (Exception e) {
            // The broad catch keeps any failure of the provider call inside this method, where it
            // is only logged.
            TorbeNexLog.error("COTA_OUC", "CotaProxy initCotaDownloadComb exception");
        }
    }

    /**
     * Creates the comb row with no progress and state 0, taking total_bytes from the Atl component
     * passed in; saveAtlComponentsToDB calls this only while DownloadModeChecker reports no comb
     * data.
     */
    private void insertCotaDownloadComb(Context context, CotaComponent atlComponent) {
        try {
            ContentValues values = new ContentValues();
            values.put("current_bytes", 0);
            values.put("total_bytes", DownloadInfoUtils.getDownloadedSize(
                atlComponent));
            TorbeNexLog.debug("COTA_OUC", "InsertOrUpdateCotaDownload, CotaComponent.bytesize is "
                + DownloadInfoUtils.getDownloadedSize(atlComponent));
            values.put("state", 0);
            context.getContentResolver().insert(CotaDownloadContract.DownloadCombColumns.CONTENT_URI, values);
        } catch (SecurityException | IllegalArgumentException exValue) {
            TorbeNexLog.error("COTA_OUC", "CotaProxy insertCotaDownloadComb exception is " + exValue.getMessage());
        } catch (SQLException sqlException) {
            TorbeNexLog.error("COTA_OUC", "CotaProxy insertCotaDownloadComb error");
        } catch (Exception e) {
            TorbeNexLog.error("COTA_OUC", "CotaProxy insertCotaDownloadComb exception");
        }
    }

    /**
     * Runs a chain of gates and returns false at the first one that fails: COTA configured, not
     * lite-restricted, force install allowed, auto-download network acceptable, auto-download
     * allowed in the config, an Atl record present with no HOTA update available, and an Atl row
     * still in state 0.
     */
    private boolean shouldAutoDownload(Context context) {
        if (!CommonConfig.isCotaConfigured()) {
            return false;
        }
        if (CotaUtils.isLiteRestricted()) {
            return false;
        }
        if (CotaSettings.getInstance().isNoForceInstall()) {
            return false;
        }
        if (CommonUtils.checkAutoDownloadNetwork(true) == false) {
            return false;
        }
        if (!TorbeNexApplication.getConfig().isAutoDownloadAllowed(context)) {
            return false;
        }

        // An available HOTA update blocks the automatic COTA download even when an Atl record
        // exists.
        if (!isCotaDownloadRecordPresent(context) || UpdateStateHelper.isHotaUpdateAvailable()) {
            return false;
        }
        // isCotaInit also returns true when there is no Atl record, but the check above has
        // already returned false in that case, so here it depends only on a state-0 row existing.
        if (!isCotaInit(context)) {
            return false;
        }
        TorbeNexLog.info("COTA_OUC", "network changed,should not auto download");
        return true;
    }

    /**
     * Reports true only when an Atl record exists and the app's private files directory holds a
     * changelog file named after the trimmed driver COTA version plus ".xml"; without a record the
     * file is not checked.
     */
    private boolean hasNewCotaChangeLog(Context context) {
        if (hasCotaDownloadRecord(context)) {
            String cotaVersion = CotaPropUtils.getCotaVersionForDriver(context);
            // getFileStreamPath resolves the name under the app's private files directory; the
            // trim keeps stray whitespace in the version property out of the file name.
            File localLogFile = context.getFileStreamPath(cotaVersion.trim() + ".xml");
            if (localLogFile.exists()) {
                TorbeNexLog.debug("COTA_OUC", " isNewCotaChangeLogExists: true, filename is: "
                    + cotaVersion.trim() + ".xml");
                return true;
            }
            TorbeNexLog.debug("COTA_OUC", " isNewCotaChangeLogExists: false, filename is:" +
                    cotaVersion.trim() + ".xml");
        }
        return false;
    }

    /**
     * Removes the Atl download info and its notification but keeps the Atl row itself, resetting
     * its state to 0; clearAtlDownload deletes the row instead.
     */
    private void cancelAtlDownload(Context context) {
        TorbeNexLog.info("COTA_OUC", "cancelAtlDownload");
        String downloadComponetTitle = downloadStore.deleteAtlDownloadInfoFromDB(context);
        // The title returned by the delete call identifies which download notification to cancel.
        CotaUtils.cancelDownloadNotify(context, downloadComponetTitle);
        downloadStore.updateAtlState(context, 0);
    }

    /**
     * Measures the need against total_bytes in the comb row through getCotaComponent, not against
     * the Atl row, and returns false when there is no comb row.
     */
    private boolean isSpaceEnoughForCota(Context context) {
        CotaComponent cotaComponent = getCotaComponent(context);
        return cotaComponent != null && CommonUtils.isSpaceEnough(cotaComponent.getByteSize());
    }

    /**
     * Adds the current_bytes of the first Atl row to the holder passed in. The only caller passes
     * a fresh holder at 0, so the result equals that row's value, and it stays 0 when there is no
     * Atl record or no row.
     */
    private void refreshCotaDownloadInfoSize(CotaDownloadInfo downloadInfo, Context context) {
        if (hasCotaDownloadRecord(context)) {
            Cursor cursor = getDownloadStore().getDownloadInfo(context);
            try {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int currentBytes = cursor.getInt(cursor.getColumnIndex("current_bytes"));
                    // Adds to the value rather than replacing it, so a holder that already carries
                    // bytes keeps them and gets this row's bytes on top.
                    downloadInfo.currentBytes += currentBytes;
                }
            } catch (SecurityException | IllegalArgumentException exValue) {
                TorbeNexLog.error("COTA_OUC", "CotaProxy refreshCotaDownloadInfoSize exception is " + exValue.getMessage());
            } catch (SQLException sqlException) {
                TorbeNexLog.error("COTA_OUC", "CotaProxy refreshCotaDownloadInfoSize error");
            } catch (Exception e) {
                TorbeNexLog.error("COTA_OUC", "CotaProxy refreshCotaDownloadInfoSize exception");
            } finally {
                // The cursor from the store is closed here on every path, including after an
                // exception.
                StreamUtils.closeCursor(cursor, "cotaproxy refreshCotaDownloadInfoSize close cursor");
            }
        }
    }

    /**
     * Start and success need no action; only a failure, handled below, starts more work.
     */
    @Override
    public void onChangelogStart() {
    }

    @Override
    public void onChangelogSuccess() {
    }

    /**
     * Each failed pull calls the retry, which starts another pull whose outcome comes back to this
     * listener through a new ChangelogHandler.
     */
    @Override
    public void onChangelogFail() {
        retryGetAtlChangelog();
    }

    /**
     * Retries the Atl changelog pull until MAX_RETRY_COUNT is reached. Worked example: the first
     * failure sees count 0, starts a pull and sets the count to 1; the fifth failure sees 4 and
     * sets 5; the sixth failure sees 5, logs, and stops.
     */
    private void retryGetAtlChangelog() {
        if (retryCount >= MAX_RETRY_COUNT) {
            TorbeNexLog.info("COTA_OUC", " fail to get atl changelog: " +
                    "atl changelog get failure and retry finished");
            return;
        }

        // getInstance() returns this same singleton; the component is whatever the Atl table holds
        // now and may be null when no row can be read.
        CotaComponent atlComponent = getInstance().getComponentFromDb(
                TorbeNexApplication.getInstance(), 3);
        downloadStore.startAtlPullChangeLog(atlComponent, new ChangelogHandler(this));
        // The count goes up after the pull is handed to the store; it is not reset when a pull
        // succeeds.
        retryCount++;
        TorbeNexLog.debug("COTA_OUC", " retry to get atl changelog, retry count is: " + retryCount);
    }

    /**
     * Rebuilds a heads-up notification from the JSON saved in CotaSettings. Missing text fields
     * default to an empty string, missing options to null, and the target activity is chosen by
     * "clazz": 0, 1 or 2. Example: {"notification_id":7,"clazz":1,"title":"T"} shows the
     * notification with id 7 opening CotaStrategySelectActivity, with empty content and null
     * options.
     */
    private void showNotification(Context context) {
        TorbeNexLog.debug("COTA_OUC", "showNotification");
        String saveNotificationInfo = CotaSettings.getInstance().getSaveNotification();
        if (TextUtils.isEmpty(saveNotificationInfo)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(saveNotificationInfo);
            int notificationId = jsonObject.has("notification_id") ? jsonObject.getInt("notification_id")
                : -1;
            // A payload without notification_id gets -1 and is dropped, as is one whose clazz is
            // missing or outside 0 to 2.
            if (notificationId == -1) {
                return;
            }
            String content = jsonObject.has("content") ? jsonObject.getString("content") : "";
            String title = jsonObject.has("title") ? jsonObject.getString("title") : "";
            int clazz = jsonObject.has("clazz") ? jsonObject.getInt("clazz") : -1;
            String options = jsonObject.has("options") ? jsonObject.getString("options") : null;
            Class tmpClass;
            if (clazz == 0) {
                tmpClass = CotaNewVersionDetailsActivity.class;
            } else if (clazz == 1) {
                tmpClass = CotaStrategySelectActivity.class;
            } else if (clazz == 2) {
                tmpClass = ActionExtras.getNotificationActivityClass();
            }
            else {
                return;
            }
            HeadsUpNotification headsupNotification = new HeadsUpNotification();
            headsupNotification.setNotificationId(notificationId);
            headsupNotification.setContent(content);
            headsupNotification.setTitle(title);
            headsupNotification.setOptions(options);
            TorbeNexLog.debug("COTA_OUC", headsupNotification.toString());
            CotaUtils.showHeadsUpNotificationDefault(headsupNotification, tmpClass, context);
        } catch (JSONException jex) {
            TorbeNexLog.error("COTA_OUC", "CotaProxy showNotification JSONException");
        }
    }

    /**
     * Fully removes the Atl download: optionally its files, then its download info and
     * notification, then the Atl row itself.
     */
    private void clearAtlDownload(Context context, boolean deleteDownloadedFile) {
        TorbeNexLog.info("COTA_OUC", "clearAtlDownload");
        if (deleteDownloadedFile) {
            // Files are found by the _data paths stored in download rows of type 3, so this runs
            // before any later deletion of those rows.
            deleteDownloadFile(context, 3);
        }
        String downloadComponetTitle = downloadStore.deleteAtlDownloadInfoFromDB(context);
        CotaUtils.cancelDownloadNotify(context, downloadComponetTitle);
        downloadStore.deleteAtl(context);
    }

    /**
     * Changes the first row of the cursor only when its state is not finished (2, 4 or 5). It
     * writes the control value to the matching download row, writes newState to the Atl table and
     * starts CotaDownloadService, then returns true. In every other case the incoming flag comes
     * back unchanged. The cursor is closed here, so the caller must not use it again.
     */
    private boolean updateDownloadState(Cursor cursor, Context context, int newState, int updateControlStatus, boolean isAppStateChanged,
                                        int downloadType) {
        Uri uri = null;
        // Only downloadType 3 maps to a table URI; the single caller passes 3.
        if (downloadType == 3) {
            uri = CotaDownloadContract.AtlColumns.CONTENT_URI;
        }
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int downloadState = cursor.getInt(cursor.getColumnIndex("state"));
                if (!isDownloadFinishedState(downloadState)) {
                    ContentValues values = new ContentValues();
                    values.put("control", updateControlStatus);
                    int appId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    // The download row is found by related_id equal to the Atl row's _id;
                    // getDownloadId gives -1 when none matches, and the update then targets id -1.
                    long downloadId = getDownloadId(context, appId);
                    TorbeNexLog.info("COTA_OUC", "Downloads.Columns.ID:" + appId + ";downloadId:" +
                            downloadId);
                    context.getContentResolver().update(ContentUris.withAppendedId(
                        CotaDownloadColumns.CONTENT_URI, downloadId), values, null, null);
                    // Read back before clear(), because the same ContentValues is reused for the
                    // state update; control was just put, so this branch always starts the
                    // service.
                    Integer controlUpdate = values.getAsInteger("control");
                    values.clear();
                    values.put("state", newState);
                    context.getContentResolver().update(uri, values, null, null);
                    if (controlUpdate != null) {
                        Intent it = new Intent(context, CotaDownloadService.class);
                        context.startService(it);
                    }
                    isAppStateChanged = true;
                }
            }
        } catch (SecurityException | IllegalArgumentException exValue) {
            TorbeNexLog.error("COTA_OUC", "CotaProxy splitHandleStartOrPauseButtonClickedMethod " +
                    "exception is " + exValue.getMessage());
        } catch (SQLException sqlException) {
            TorbeNexLog.error("COTA_OUC", "CotaProxy splitHandleStartOrPauseButtonClickedMethod error");
        } catch (Exception e) {
            TorbeNexLog.error("COTA_OUC", "CotaProxy splitHandleStartOrPauseButtonClickedMethod exception");
        } finally {
            StreamUtils.closeCursor(cursor, "cotaproxy splitHandleStartOrPauseButtonClickedMethod " +
                    "close cursor");
        }
        return isAppStateChanged;
    }

    /**
     * 删除数据库中cota下载信息
     *
     * @param context  context
     * @param flag     数据库表标识
     */
    private synchronized void deleteDownloaded(Context context, int flag) {
        TorbeNexLog.debug("COTA_OUC", "deleteSUWifiDownloaded flag:" + flag);
        // Built by concatenating the flag, so flag 3 gives download_type =='3'; the method is
        // synchronized on the singleton, like deleteDownloadFile and downloadFromServer.
        String whereClause = "download_type =='" + flag + "'";
        try {
            context.getContentResolver().delete(CotaDownloadColumns.CONTENT_URI, whereClause, null);
        } catch (SecurityException | IllegalArgumentException exValue) {
            TorbeNexLog.error("COTA_OUC", "CotaProxy deleteDownloaded Exception is " + exValue.getMessage());
        } catch (SQLException sqlException) {
            TorbeNexLog.error("COTA_OUC", "CotaProxy deleteDownloaded error");
        } catch (Exception e) {
            TorbeNexLog.error("COTA_OUC", "CotaProxy deleteDownloaded Exception");
        }
    }

    /**
     * Deletes every comb row, since the selection is null; until saveAtlComponentsToDB inserts a
     * new one, comb state and size updates find no comb data and are skipped.
     */
    private void deleteCotaCombDownloads(Context cotaContext) {
        TorbeNexLog.debug("COTA_OUC", "syncDeleteCotaCombDownload");
        try {
            cotaContext.getContentResolver().delete(CotaDownloadContract.DownloadCombColumns.CONTENT_URI, null, null);
        } catch (SecurityException | IllegalArgumentException exValue) {
            TorbeNexLog.error("COTA_OUC", "CotaProxy syncDeleteCotaCombDownload exception is " +
                exValue.getMessage());
        } catch (SQLException sqlException) {
            TorbeNexLog.error("COTA_OUC", "CotaProxy syncDeleteCotaCombDownload error");
        } catch (Exception e) {
            TorbeNexLog.error("COTA_OUC", "CotaProxy syncDeleteCotaCombDownload exception");
        }
    }

    /**
     * Looks up the "characters" modules for the sc COTA version first and, when that gives null or
     * an empty list, for the ro COTA version; the result is never null.
     */
    private List<ModuleEntry> getCotaCharacters() {
        String scCotaVersion = VersionUtils.getScCotaVersion();
        List<ModuleEntry> changeLogForAts = FirmwareUpdateManager.getInstance().getModuleList(scCotaVersion.trim(), "characters");
        if (changeLogForAts == null || changeLogForAts.isEmpty()) {
            String roCotaVersion = VersionUtils.getRoCotaVersion();
            changeLogForAts = FirmwareUpdateManager.getInstance().getModuleList(roCotaVersion.trim(), "characters");
        }
        // An empty list with capacity 1 stands for no changelog, so callers can loop without a
        // null check.
        return (changeLogForAts == null) ? new ArrayList<>(1) : changeLogForAts;
    }

    /**
     * Sets total_bytes on every comb row from the Atl component's downloaded size, or to 0 when no
     * Atl record exists; progress and state stay as they are.
     */
    private void updateCotaTotalSize(Context context) {
        long totalSize = 0;
        if (hasCotaDownloadRecord(context)) {
            totalSize = DownloadInfoUtils.getDownloadedSize(getComponentFromDb(context,
                3));
        }
        try {
            TorbeNexLog.debug("COTA_OUC", "updateCotaTotalSize, totalSize is: " + totalSize);
            ContentValues values = new ContentValues();
            values.put("total_bytes", totalSize);
            context.getContentResolver().update(CotaDownloadContract.DownloadCombColumns.CONTENT_URI, values, null, null);
        } catch (SecurityException | IllegalArgumentException exValue) {
            TorbeNexLog.error("COTA_OUC", "CotaProxy updateCotaTotalSize exception is " +
                    exValue.getMessage());
        } catch (SQLException sqlException) {
            TorbeNexLog.error("COTA_OUC", "CotaProxy updateCotaTotalSize error");
        } catch (Exception e) {
            TorbeNexLog.error("COTA_OUC", "CotaProxy updateCotaTotalSize exception");
        }
    }

    /**
     * Reads the first comb row into a fresh holder and returns null for a null context, an empty
     * or null cursor, or a security, argument or SQL failure; other runtime exceptions reach the
     * caller.
     */
    private CotaDownloadInfo getCotaDownloadInfo(Context context) {
        TorbeNexLog.debug("COTA_OUC", "getCotaDownloadInfo");
        if (context == null) {
            TorbeNexLog.warn("COTA_OUC", "CotaProxy getCotaDownloadInfo context is null");
            return null;
        }
        CotaDownloadInfo cotaDownloadInfo = null;
        Cursor cursor = null;
        try {
            cursor =
                context.getContentResolver().query(CotaDownloadContract.DownloadCombColumns.CONTENT_URI,
                    null, null, null, null);
            if (cursor == null || cursor.getCount() <= 0) {
                return cotaDownloadInfo;
            }
            cursor.moveToFirst();
            // The holder is created only after a row is known to exist, so a null result always
            // means there was no readable comb row.
            cotaDownloadInfo = new CotaDownloadInfo();
            cotaDownloadInfo.currentBytes = cursor.getInt(cursor.getColumnIndex("current_bytes"));
            cotaDownloadInfo.state = cursor.getInt(cursor.getColumnIndex("state"));
            cotaDownloadInfo.totalBytes = cursor.getInt(cursor.getColumnIndex("total_bytes"));
        } catch (SecurityException | IllegalArgumentException exValue) {
            TorbeNexLog.error("COTA_OUC", "CotaProxy getCotaDownloadInfo exception is " + exValue.getMessage());
        } catch (SQLException sqlException) {
            TorbeNexLog.error("COTA_OUC", "CotaProxy getCotaDownloadInfo error");
        } finally {
            StreamUtils.closeCursor(cursor, "cotaproxy getCotaDownloadInfo close cursor");
        }
        return cotaDownloadInfo;
    }

    /**
     * Same fallback as getCotaCharacters, from the sc version to the ro version, but for the
     * "features" modules; the result is never null.
     */
    private List<ModuleEntry> getCotaFeatures() {
        String characterVersion = VersionUtils.getScCotaVersion();
        List<ModuleEntry> justModuleList = FirmwareUpdateManager.getInstance().getModuleList(characterVersion.trim(), "features");
        if (justModuleList == null || justModuleList.isEmpty()) {
            String roCotaVersion = VersionUtils.getRoCotaVersion();
            justModuleList = FirmwareUpdateManager.getInstance().getModuleList(roCotaVersion.trim(), "features");
        }
        return (justModuleList == null) ? new ArrayList<>(1) : justModuleList;
    }

    /**
     * Creates the instance on first use; every call takes LOCK, so two threads never build
     * separate instances.
     */
    public static CotaProxy getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new CotaProxy();
            }
            return instance;
        }
    }

    /**
     * Uses the driver COTA version with no fallback, and returns an empty list when no Atl record
     * exists or the lookup gives null.
     */
    private List<ModuleEntry> getCotaCharactersForDevice(Context context) {
        List<ModuleEntry> changeLogForAts = null;
        if (hasCotaDownloadRecord(context)) {
            String cotaVersion = CotaPropUtils.getCotaVersionForDriver(context);
            changeLogForAts = FirmwareUpdateManager.getInstance().getModuleList(cotaVersion.trim(), "characters");
        }
        return (changeLogForAts == null) ? new ArrayList<>(1) : changeLogForAts;
    }

    /**
     * Device-side counterpart for "features": an empty list when there is no Atl record or no
     * modules are found.
     */
    private List<ModuleEntry> getCotaFeaturesForDevice(Context context) {
        List<ModuleEntry> justModuleList =  null;
        if (hasCotaDownloadRecord(context)) {
            String cotaVersion = CotaPropUtils.getCotaVersionForDriver(context);
            justModuleList = FirmwareUpdateManager.getInstance().getModuleList(cotaVersion.trim(), "features");
        }
        return (justModuleList == null) ? new ArrayList<>(1) : justModuleList;
    }

    /**
     * CONNECTIVITY_ACTION消息处理
     *
     * @param context 上下文
     */
    public void handleConnectivityAction(Context context) {
        // Handles a network change in order: resume a pending install if the device has been up
        // long enough, stop unless the startup guide is finished and the network is available,
        // then either restart the COTA check, start an automatic download, or do nothing.
        TorbeNexLog.info("COTA_OUC", "handleConnectivityAction");
        if (context == null) {
            TorbeNexLog.error("COTA_OUC", "context is null");
            return;
        }
        // 300000 ms is 5 minutes of elapsedRealtime since boot. The resume runs before the
        // startup-guide and network checks, so it does not depend on them.
        if (SystemClock.elapsedRealtime() > 300000L) {
            new CotaInstallSelector(CotaSettings.getInstance().getCotaInstallType())
                .resumeInstallOrHandleResult(12);
        }
        if (!DeviceInfoUtils.isStartupGuideFinished(context)){
            return;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }

        boolean isCotaConfigured = CommonConfig.isCotaConfigured();
        boolean isNeedCotaQuery = CotaSettings.getInstance().isNeedCotaQuery();
        TorbeNexLog.info("COTA_OUC", "handleConnectivityAction isCotaConfigured: "
            + isCotaConfigured + ";isNeedCotaQuery: " + isNeedCotaQuery);
        // A needed query or a pending install retry takes priority; the auto-download branch is
        // tried only when neither applies or COTA is not configured.
        if (isCotaConfigured && (isNeedCotaQuery || CotaUtils.shouldRetryInstall())) {
            int netChgCheckTimes = CotaSettings.getInstance().getNetChgCheckTimes();
            TorbeNexLog.info("COTA_OUC", "netChgCheckTimes: " + netChgCheckTimes);
            // Counts network-change checks and stops at 3: a stored value of 2 becomes 3, and 3
            // stays 3, while the service start below still runs every time.
            if (netChgCheckTimes <= 2) {
                CotaSettings.getInstance().setNetChgCheckTimes(netChgCheckTimes + 1);
            }

            String reason = "Reason to start service: REASON_NETWORK_CHANGED";
            CotaUtils.startAutoCheckService(context, reason);
        } else if (shouldAutoDownload(context)) {
            TorbeNexLog.info("COTA_OUC", "network changed to wifi,should download cota");
            // The auto-download flag is cleared before the download starts, whether or not there
            // is enough space.
            TorbeNexApplication.getConfig().setAutoDownloadFlag(false);
            startCotaDownloadIfSpaceEnough(context);
            // The local refresh broadcast is sent only when the details page or the COTA page is
            // in front, so that the visible page picks up the new state.
            boolean isTop = CommonUtils.isActivityTop(CotaNewVersionDetailsActivity.class.getName())
                || CommonUtils.isActivityTop(ActionExtras.getCotaPageActivityClass().getName());
            TorbeNexLog.info("COTA_OUC", "isTop : " + isTop);
            if (isTop) {
                BroadcastUtils.sendLocal("huawei.intent.action.COTA_UI_REFRESH");
            }
        } else {
            TorbeNexLog.info("COTA_OUC", "network changed,cota do nothing");
        }
    }

    /**
     * When the download counts as finished, the comb row gets state 2 and DownloadModeChecker
     * records comb status 200. Because isCotaDownloadSuccess also returns true without an Atl
     * record, this runs in that case too.
     */
    public void handleCotaDownloadSuccess(Context context) {
        if (isCotaDownloadSuccess(context)) {
            TorbeNexLog.info("COTA_OUC", "handleCotaDownloadSuccess: set comb to true");
            updateCotaDownloadCombState(context, 2);
            DownloadModeChecker.updateCotaDownloadCombStatus(context, 200);
        }
    }

    public void handleStartOrPauseButtonClicked(Context context, int updateControlStatus,
                                                int newState) {
        // A null context is only logged, and the comb row is not touched.
        if (context == null) {
            TorbeNexLog.warn("COTA_OUC", "handleStartOrPauseButtonClicked context is null");
            return;
        }
        try {
            boolean isAppStateChanged = false;
            if (hasCotaDownloadRecord(context)) {
                // The cursor is handed to updateDownloadState, which closes it.
                Cursor cursor = context.getContentResolver().query(CotaDownloadContract.AtlColumns.CONTENT_URI,
                            null, null, null, null);
                isAppStateChanged = updateDownloadState(cursor, context, newState, updateControlStatus, isAppStateChanged,
                    3);
                TorbeNexLog.debug("COTA_OUC", "isAppStateChanged " + isAppStateChanged);
            }
            TorbeNexLog.info("COTA_OUC", "isAppStateChanged " + isAppStateChanged);
            // The comb state follows the Atl state only when a row really changed and comb data
            // exists.
            if (isAppStateChanged && DownloadModeChecker.hasCotaDownloadData(context)) {
                updateCotaDownloadCombState(context, newState);
            }
        } catch (SecurityException | IllegalArgumentException exValue) {
            TorbeNexLog.error("COTA_OUC", "CotaProxy handleStartOrPauseButtonClicked exception is " +
                    exValue.getMessage());
        } catch (SQLException sqlException) {
            TorbeNexLog.error("COTA_OUC", "CotaProxy handleStartOrPauseButtonClicked error");
        }
    }

    /**
     * 是否存在ATL下载记录
     *
     * @param context 上下文
     *
     * @return 是否存在ATL记录
     */
    public boolean hasCotaDownloadRecord(Context context) {
        // The presence check that most methods here use as a gate; it goes through the shared
        // AtlBiz store.
        return getDownloadStore().isAtlExists(context);
    }

    public boolean shouldSkipCotaDownload(Context context) {
        // True when there is nothing to download or the changelog file for the driver version is
        // already stored, so startCotaDownload pulls the changelog only when a record exists and
        // no local file is found.
        return !hasCotaDownloadRecord(context) || hasNewCotaChangeLog(context);
    }

    /**
     * Cota下载成功判断
     *
     * @param context 上下文
     *
     * @return 是否下载流程结束
     */
    public boolean isCotaDownloadSuccess(Context context) {
        CotaComponent atlComponent;
        // The value from DownloadInfoUtils.getRetryCount is compared with 2, 4 and 5, the same set
        // that isDownloadFinishedState treats as finished.
        boolean isCotaDownloadSuccess = false;
        if (hasCotaDownloadRecord(context)) {
            atlComponent = getComponentFromDb(context, 3);
            if (DownloadInfoUtils.getRetryCount(atlComponent) == 2
                || DownloadInfoUtils.getRetryCount(atlComponent) == 4
                || DownloadInfoUtils.getRetryCount(atlComponent) == 5) {
                isCotaDownloadSuccess = true;
            }
        } else {
            // 无ATL下载记录时视为下载结束
            isCotaDownloadSuccess = true;
        }

        if (isCotaDownloadSuccess) {
            TorbeNexLog.info("COTA_OUC", "isCotaDownloadSuccess: true");
            return true;
        } else {
            TorbeNexLog.info("COTA_OUC", "isCotaDownloadSuccess: false");
        }
        return false;
    }

    /**
     * Cota下载记录判断
     *
     * @param context 上下文
     *
     * @return 是否存在下载记录
     */
    public boolean isCotaDownloadRecordPresent(Context context) {
        // Gives the same answer as hasCotaDownloadRecord.
        if (hasCotaDownloadRecord(context)) {
            return true;
        }
        return false;
    }

    public boolean isCotaInit(Context context) {
        // Starts as true, so a missing Atl record also reports initialised; with a record it is
        // true only when the store finds a row in state 0.
        boolean isExists = true;
        if (hasCotaDownloadRecord(context)) {
            Cursor cursor = getDownloadStore().getCursorInfoByState(context, 0);
            if (cursor == null || cursor.getCount() < 1) {
                isExists = false;
            }
            StreamUtils.closeCursor(cursor, "cotaproxy isCotaInit close cursor");
        }
        TorbeNexLog.debug("COTA_OUC", "isCotaInit: " + isExists);
        return isExists;
    }

    public boolean isCotaLiteDownloadCompleted() {
        // True only for a lite component that is not being installed and whose status, as read by
        // getRetryCount, is 2, 4 or 5; a missing Atl row gives false.
        CotaComponent cotaComponent = getComponentFromDb(TorbeNexApplication.getInstance(), 3);
        if (cotaComponent == null || !CotaUtils.isLiteComponent(cotaComponent)) {
            return false;
        }
        if (CotaSettings.getInstance().isCotaInstalling()) {
            return false;
        }
        int status = DownloadInfoUtils.getRetryCount(cotaComponent);
        TorbeNexLog.info("COTA_OUC", "isCotaLiteDownloadCompleted, status is" + status);
        return status == 2 || status == 4
                || status == 5;
    }

    public boolean isCotaDownloadActive() {
        // Requires an Atl record and a comb row. The status is read from the component built from
        // the comb row, and 1, 2, 4, 5 or 10 count as active.
        Context context = TorbeNexApplication.getInstance();
        if (!isCotaDownloadRecordPresent(context)) {
            return false;
        }
        CotaComponent cotaComponent = getCotaComponent(context);
        if (cotaComponent == null) {
            return false;
        }
        int status = DownloadInfoUtils.getRetryCount(cotaComponent);
        return status == 1 || status == 2
            || status == 4
            || status == 5
            || status == 10;
    }

    /**
     * Cota下载校验成功判断
     *
     * @param context 上下文
     *
     * @return 是否校验成功
     */
    public boolean isCotaVerifySuccess(Context context) {
        // Same pattern as isCotaInit with state 5: true when there is no record, and otherwise
        // only when a state-5 row exists.
        boolean isExists = true;
        if (hasCotaDownloadRecord(context)) {
            Cursor cursor = getDownloadStore().getCursorInfoByState(context, 5);
            if (cursor == null || cursor.getCount() < 1) {
                isExists = false;
            }
            StreamUtils.closeCursor(cursor, "cotaproxy isCotaVerifySuccess close cursor");
        }
        TorbeNexLog.info("COTA_OUC", "isCotaVerifySuccess: " + isExists);
        return isExists;
    }

    public boolean isCotaVerifySuccessOrInstalling(Context context) {
        // Unlike the getRetryCount checks, this reads getState() from the Atl component and
        // accepts 5, 7, 8 or 9; a missing Atl row gives false.
        CotaComponent component = getComponentFromDb(context, 3);
        if (component != null) {
            int status = component.getState();
            if (status == 5 || status == 7
                || status == 8 || status == 9) {
                TorbeNexLog.info("COTA_OUC", "isCotaVerifySuccessOrInstalling return true");
                return true;
            }
        }
        TorbeNexLog.info("COTA_OUC", "isCotaVerifySuccessOrInstalling return false");
        return false;
    }

    public boolean isCotaDownloadWaiting() {
        // Reads from the comb-based component; 1 and 10 are the values that startCotaDownload and
        // downloadFromServer write for a normal and a silent start.
        CotaComponent cotaComponent = getCotaComponent(TorbeNexApplication.getInstance());
        if (cotaComponent != null) {
            int status = DownloadInfoUtils.getRetryCount(cotaComponent);
            return status == 1
                || status == 10;
        }
        return false;
    }

    public boolean isCotaInstalling() {
        // Comb-based like isCotaDownloadWaiting; status 7 alone counts, and no comb row gives
        // false.
        CotaComponent cotaComponent = getCotaComponent(TorbeNexApplication.getInstance());
        if (cotaComponent != null) {
            int status = DownloadInfoUtils.getRetryCount(cotaComponent);
            return status == 7;
        }
        return false;
    }

    public AtlBiz getDownloadStore() {
        return downloadStore;
    }

    /**
     * 取消下载
     *
     * @param context 上下文
     */
    public void cancelCotaDownload(Context context) {
        // Cancels the Atl download only when a record exists, but always resets comb progress and
        // state.
        TorbeNexLog.info("COTA_OUC", "cancelCotaDownload");
        if (hasCotaDownloadRecord(context)) {
            cancelAtlDownload(context);
        }
        resetCotaDownloadComb(context);
    }

    /**
     * 改变cota状态
     *
     * @param context context
     * @param state   状态
     */
    public void changeCotaState(Context context, int state) {
        // The Atl state is written only when a record exists; the comb update is always attempted
        // and skips itself when no comb data exists.
        TorbeNexLog.info("COTA_OUC", "changeCotaState, new state is" + state);
        if (hasCotaDownloadRecord(context)) {
            downloadStore.updateAtlState(context, state);
        }
        updateCotaDownloadCombState(context, state);
    }

    /**
     * 清除数据库cota数据
     *
     * @param context 上下文
     */
    public void clearCotaInfo(Context context, boolean deleteDownloadedFile) {
        // Passes isUpdatedCheck as false to the full clear.
        clearAllCotaDownloadInfo(context, deleteDownloadedFile, false);
    }

    /**
     * 保存组件信息到cota
     *
     * @param changelogCotaModuleList changelogCotaModuleList
     * @param context            上下文
     */
    public synchronized void saveAtlComponentsToDB(List<CotaComponent> changelogCotaModuleList,
                                                   Context context) {
        // Saves the components through the store, then makes sure the comb row matches: it inserts
        // one when DownloadModeChecker reports none, otherwise it only refreshes total_bytes. The
        // lock is the singleton monitor that getComponentFromDb also takes, so the nested call
        // re-enters it.
        TorbeNexLog.debug("COTA_OUC", "saveAtlComponentsToDB");
        getDownloadStore().saveAtlComponentsToDB(changelogCotaModuleList, context);
        if (!DownloadModeChecker.hasCotaDownloadData(context)) {
            // Read back from the Atl table after the save, so the comb total reflects what was
            // just stored.
            CotaComponent component = getComponentFromDb(context, 3);
            TorbeNexLog.info("COTA_OUC", "saveAtlComponentsToDB, atlComponent.bytesize is "
                + DownloadInfoUtils.getDownloadedSize(component));
            insertCotaDownloadComb(context, component);
        } else {
            updateCotaTotalSize(context);
        }
    }

    /**
     * 清除数据库cota数据
     *
     * @param context 上下文
     */
    public void clearAllCotaDownloadInfo(Context context, boolean deleteDownloadedFile,
                                         boolean isUpdatedCheck) {
        // Clears everything COTA in order: Atl download and optionally its files, all comb rows,
        // the new-COTA flag, notifications, dialogs, the launcher dialog queue entry, and finally
        // the Atl directory when files are to be deleted.
        TorbeNexLog.info("COTA_OUC", "clearAllCotaDownloadInfo");
        clearAtlDownload(context, deleteDownloadedFile);
        deleteCotaCombDownloads(context);
        CotaUtils.setStatusForNewCotaFound(context, 0);
        CotaUtils.cancelNotifications(isUpdatedCheck);
        // Posted to the main looper, so dialogs are dismissed on the UI thread whatever thread
        // calls this.
        new Handler(Looper.getMainLooper())
            .post(() -> CotaDialogManager.getInstance().dismissAllDialogs());
        new LauncherDialogQueue().remove(LauncherDialogType.COTA);
        if (deleteDownloadedFile) {
            CotaUtils.deleteAtlDirectory();
        }
    }

    public void clearCotaAfterIncrementCheck(Context context) {
        if (context == null) {
            TorbeNexLog.info("COTA_OUC", "clearCotaAfterIncrementCheck error, context null");
            return;
        }
        // A narrower clear than clearAllCotaDownloadInfo: it resets the COTA setting, removes the
        // Atl row, all comb rows and the type-3 download rows, but deletes no files and touches no
        // notifications or dialogs.
        CotaUtils.setCotaSettings(context, 0);
        getDownloadStore().deleteAtl(context);
        deleteCotaCombDownloads(context);

        clearCotaDownloadRecords(context);
    }

    /**
     * 重新开始cota下载并刷新提示信息
     *
     * @param context 上下文
     */
    public void restartCotaDownload(Context context) {
        // Closes both download dialogs and resets the download state before starting again as a
        // normal, non-silent download.
        CotaDialogManager.getInstance().dismissDownloadDialog();
        CotaDownloadDialogManager.getInstance().dismissDialog();
        CotaUtils.resetDownloadState();
        startCotaDownload(context, false);
    }

    public void clearCotaDownloadRecords(Context context) {
        // Removes only download rows of type 3; any files they point to stay on disk.
        deleteDownloaded(context, 3);
    }

    public void startCotaDownload(Context context, boolean isSilence) {
        // Holds CommonUtils.LOCK for the whole start, so concurrent starts do not interleave their
        // deletions and new requests.
        synchronized (CommonUtils.LOCK) {
            TorbeNexLog.debug("COTA_OUC", "startCotaDownload");
            if (hasCotaDownloadRecord(context)) {
                TorbeNexLog.debug("COTA_OUC", "startCotaDownload: ATL");
                CotaComponent component = getComponentFromDb(context, 3);
                // The changelog pull is skipped when a local changelog file already exists; the
                // download itself goes ahead either way.
                if (!shouldSkipCotaDownload(context)) {
                   downloadStore.startAtlPullChangeLog(component, new ChangelogHandler(this));
                }

                // Old files are deleted before their rows, because deleteDownloadFile finds files
                // by the _data paths in those same rows; in the other order no paths would be
                // found.
                deleteDownloadFile(context, 3);
                deleteDownloaded(context, 3);
                boolean isDownloadVerifyFailed = CommonUtils.isDownloadVerifyFailed();
                boolean isDownloadNetIoFailed = CommonUtils.isDownloadNetIoFailed();
                boolean useHttpsDownloadUrl = isDownloadVerifyFailed || isDownloadNetIoFailed;
                String dataFreeOpkeyList = StringTypeConfigEnum.DATA_FREE_OPKEY_LIST.readValue();
                // Switches to an HTTPS URL only when no data-free opkey list is configured and a
                // previous download failed verification or network I/O.
                if (TextUtils.isEmpty(dataFreeOpkeyList) && useHttpsDownloadUrl) {
                    String httpsUrl = ServerRequestHelper.getHttpsUrl(component.getDownloadUrl(), true, component.getVersionId());
                    component.setDownloadUrl(httpsUrl);
                    TorbeNexLog.warn("COTA_OUC", "startCotaDownload isDownloadVerifyFailed or " +
                            "isDownloadNetIoFailed is true, use https download");
                }
                downloadFromServer(component, context, 3, isSilence);
            }
            // The comb state is set whether or not an Atl record existed: 10 for a silent start
            // and 1 otherwise.
            int comStatus = 1;
            if (isSilence) {
                comStatus = 10;
            }
            updateCotaDownloadCombState(context, comStatus);
        }
    }

    public synchronized void deleteDownloadFile(Context context, int updateAtl) {
        // Deletes every file named in the _data column of download rows of the given type; the
        // rows themselves stay.
        TorbeNexLog.debug("COTA_OUC", " atlBizImpl deleteFile flag:" + updateAtl);
        if (context == null) {
            TorbeNexLog.error("COTA_OUC", "context is null");
            return;
        }
        // With updateAtl 3 this becomes download_type =='3'.
        String selection = "download_type =='" + updateAtl + "'";
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    CotaDownloadColumns.CONTENT_URI, null, selection, null, null);
            if (cursor != null) {
                // On an empty cursor moveToFirst leaves isAfterLast true, so the loop body never
                // runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String filePath = cursor.getString(cursor.getColumnIndexOrThrow(
                            "_data"));
                    TorbeNexLog.info("COTA_OUC", "deleteAtlFile!!! filePath=" + filePath);
                    // Rows with a null path are skipped, and a path whose file is already gone is
                    // only logged.
                    if (filePath != null) {
                        ExternalStorageFile file = new ExternalStorageFile(filePath);
                        if (file.exists()) {
                            boolean isSuc = file.delete();
                            TorbeNexLog.info("COTA_OUC", "deleteAtlFile is completed!! isSuc=" + isSuc);
                        }
                    }
                    cursor.moveToNext();
                }
            } else {
                TorbeNexLog.error("COTA_OUC", "CotaProxy deleteDownloadFile query error, cursor is null");
            }
        } catch (SecurityException | IllegalArgumentException exValue) {
            TorbeNexLog.error("COTA_OUC", "CotaProxy deleteDownloadFile Exception is " + exValue.getMessage());
        } catch (SQLException sqlException) {
            TorbeNexLog.error("COTA_OUC", "CotaProxy deleteDownloadFile error");
        } finally {
            StreamUtils.closeCursor(cursor, "cotaproxy deleteDownloadFile close cursor");
        }
    }

    /**
     * 空间足够时开始cota下载
     *
     * @param context 上下文
     */
    public void startCotaDownloadIfSpaceEnough(Context context) {
        // Space is judged from the comb total through isSpaceEnoughForCota; when it is short,
        // nothing changes except a warning in the log.
        if (isSpaceEnoughForCota(context)) {
            TorbeNexLog.info("COTA_OUC", "start download cota");
            CotaUtils.cancelAllNotifications();
            // Marks the download as started before restartCotaDownload runs.
            TorbeNexApplication.getConfig().setDownloadStarted(true);
            restartCotaDownload(context);
        } else {
            TorbeNexLog.warn("COTA_OUC", "space is not enough");
        }
    }

    /**
     * 启动续传线程
     *
     * @param context 上下文
     */
    public void startResumeThread(Context context, boolean isReboot) {
        // Starts the resume thread only when an Atl record exists; the isReboot flag is passed on
        // unchanged.
        TorbeNexLog.debug("COTA_OUC", "startResumeThread");
        if (hasCotaDownloadRecord(context)) {
            new ResumeDownloadThread(context, isReboot).start();
        }
    }

    /**
     * 普通包下载
     *
     * @param cotaComponent component
     * @param context       上下文
     * @param atl    atl
     */
    public synchronized void downloadFromServer(CotaComponent cotaComponent, Context context,
                                                int atl, boolean isSilence) {
        // Reports the start, marks the Atl row as started (10 when silent, else 1), then hands the
        // component's URL, hash, title and status to CotaDownloadContract with CotaReceiver as the
        // receiver. The download request is made even when the row update fails, because it sits
        // outside the try.
        if (cotaComponent == null || context == null) {
            TorbeNexLog.error("COTA_OUC", "context or component is null");
            return;
        }
        Uri uri = null;
        // Only atl 3 maps to the Atl table; for any other value the state update is skipped, but
        // the download is still requested.
        if (atl == 3) {
            uri = CotaDownloadContract.AtlColumns.CONTENT_URI;
        }
        CotaUtils.reportDownloadStatus(1,
            PresetConfig.getReportServerFirmwareUri(),
            DownloadInfoUtils.getTitle(cotaComponent), "",
            "", CommonUtils.toResultCode(cotaComponent.getResult()));
        ContentValues values = new ContentValues();
        int statusValue = 1;
        if (isSilence) {
            statusValue = 10;
        }
        values.put("state", statusValue);
        try {
            if (uri != null) {
                // The row id is taken from DownloadInfoUtils.getStatus(cotaComponent), the same
                // value passed as the last id argument of startDownloadByUri.
                context.getContentResolver().update(ContentUris.withAppendedId(uri,
                    DownloadInfoUtils.getStatus(cotaComponent)), values , null, null);
            }
        } catch (SecurityException | IllegalArgumentException exValue) {
            TorbeNexLog.error("COTA_OUC", "CotaProxy downloadFromServer exception is " +
                    exValue.getMessage());
        } catch (SQLException sqlException) {
            TorbeNexLog.error("COTA_OUC", "CotaProxy downloadFromServer error");
        } catch (Exception e) {
            TorbeNexLog.error("COTA_OUC", "CotaProxy downloadFromServer Exception");
        }

        CotaDownloadContract.startDownloadByUri(context, DownloadInfoUtils.getDownloadUrl(cotaComponent),
            null, true, 0, false,
            true, DownloadInfoUtils.getHash(cotaComponent), context.getPackageName(),
            CotaReceiver.class.getName(), null, null, DownloadInfoUtils.getTitle(cotaComponent), atl,
            DownloadInfoUtils.getStatus(cotaComponent), isSilence);
    }

    public String getCotaVersionName() {
        // Returns the title of the Atl component, or an empty string when no Atl row can be read.
        CotaComponent component = getComponentFromDb(TorbeNexApplication.getInstance(),
            3);
        if (component == null) {
            return "";
        }

        return DownloadInfoUtils.getTitle(component);
    }

    public void updateCotaDownloadCombSize(@NonNull Context context) {
        // Copies current_bytes from the Atl row into every comb row. It gives 0 when there is no
        // Atl record, and does nothing but log when no comb data exists.
        if (DownloadModeChecker.hasCotaDownloadData(context)) {
            ContentValues values = new ContentValues();
            CotaDownloadInfo cotaDownloadInfo = new CotaDownloadInfo();
            refreshCotaDownloadInfoSize(cotaDownloadInfo, context);
            values.put("current_bytes", cotaDownloadInfo.currentBytes);

            try {
                context.getContentResolver().update(CotaDownloadContract.DownloadCombColumns.CONTENT_URI,
                        values, null, null);
            } catch (SecurityException | IllegalArgumentException exValue) {
                TorbeNexLog.error("COTA_OUC", "CotaProxy updateCotaDownloadCombSize exception is " +
                        exValue.getMessage());
            } catch (SQLException sqlException) {
                TorbeNexLog.error("COTA_OUC", "CotaProxy updateCotaDownloadCombSize error");
            } catch (Exception e) {
                TorbeNexLog.error("COTA_OUC", "CotaProxy updateCotaDownloadCombSize exception");
            }
        } else {
            TorbeNexLog.error("COTA_OUC", "updateCotaDownloadSize fail, " +
                    "CotaDownloadCombHasData is false");
        }
    }

    public void updateCotaDownloadCombState(Context context, int downloadStatus) {
        // A null context is ignored, and when DownloadModeChecker reports no comb data the state
        // is not written.
        if (context == null) {
            return;
        }
        TorbeNexLog.info("COTA_OUC", "updateCotaDownloadCombState, cotaState:" + downloadStatus);
        if (DownloadModeChecker.hasCotaDownloadData(context)) {
            ContentValues values = new ContentValues();
            // The update has no selection, so every comb row gets the new state.
            values.put("state", downloadStatus);
            TorbeNexLog.debug("COTA_OUC", " updateCotaDownloadStatus status is" + downloadStatus);
            try {
                context.getContentResolver().update(CotaDownloadContract.DownloadCombColumns.CONTENT_URI,
                        values, null, null);
            } catch (SecurityException | IllegalArgumentException exValue) {
                TorbeNexLog.error("COTA_OUC", "CotaProxy update exception is " +
                        exValue.getMessage());
            } catch (SQLException sqlException) {
                TorbeNexLog.error("COTA_OUC", "CotaProxy update error");
            } catch (Exception e) {
                TorbeNexLog.error("COTA_OUC", "CotaProxy update exception");
            }
        }
    }

    /**
     * 获取下载包信息
     *
     * @param context 上下文
     * @param atl  atl
     *
     * @return component
     */
    public synchronized CotaComponent getComponentFromDb(Context context, int atl) {
        // Returns the first Atl row as a component, or null when atl is not 3, the table is empty,
        // or the query fails; it is synchronized on the singleton.
        CotaComponent cotaComponent = null;
        Cursor cursor = null;
        Uri uri = null;
        if (atl == 3) {
            uri = CotaDownloadContract.AtlColumns.CONTENT_URI;
        }
        try {
            if (uri != null) {
                cursor = context.getContentResolver().query(uri, null, null, null, null);
            }
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                cotaComponent = new CotaComponent();
                // loadFromCursor reads from the row the cursor was just moved to; the cursor is
                // closed in finally once the component holds the values.
                cotaComponent.loadFromCursor(cursor);
            }
        } catch (SecurityException | IllegalArgumentException ex) {
            TorbeNexLog.error("COTA_OUC", "CotaProxy getComponentFromDB Exception is "
                    + ex.getMessage());
        } catch (SQLException sqlException) {
            TorbeNexLog.error("COTA_OUC", "CotaProxy getComponentFromDB error");
        } catch (Exception e) {
            TorbeNexLog.error("COTA_OUC", "CotaProxy getComponentFromDB Exception");
        } finally {
            StreamUtils.closeCursor(cursor, "CotaProxy getComponentFromDB close ");
        }
        return cotaComponent;
    }

    public void updateCotaDownloadStatus(Context context, int downloadStatus) {
        // Writes the "status" column, not "state", of the type-3 download rows, and only when an
        // Atl record exists.
        TorbeNexLog.info("COTA_OUC", "updateCotaDownloadStatus, downloadStatus:" + downloadStatus);
        if (hasCotaDownloadRecord(context)) {
            ContentValues values = new ContentValues();
            values.put("status", downloadStatus);
            try {
                context.getContentResolver().update(CotaDownloadColumns.CONTENT_URI, values,
                        "download_type=='3'",
                        null);
            } catch (SecurityException | IllegalArgumentException exValue) {
                TorbeNexLog.error("COTA_OUC", "CotaProxy updateCotaDownloadStatus exception is " +
                        exValue.getMessage());
            } catch (SQLException sqlException) {
                TorbeNexLog.error("COTA_OUC", "CotaProxy updateCotaDownloadStatus error");
            } catch (Exception e) {
                TorbeNexLog.error("COTA_OUC", "CotaProxy updateCotaDownloadStatus exception");
            }
        }
    }

    public CotaComponent getCotaComponent(Context context) {
        // Builds a component from the comb row, not the Atl row: size from total_bytes, version
        // from the driver property, and state from the comb state; returns null when no comb row
        // can be read.
        CotaComponent component = new CotaComponent();
        CotaDownloadInfo cotaDownloadInfo = getCotaDownloadInfo(context);
        if (cotaDownloadInfo != null) {
            component.setByteSize(cotaDownloadInfo.totalBytes);
            component.setVersion(CotaPropUtils.getCotaVersionForDriver(context));
            // formatFileSize turns the byte count into a readable size string for the device
            // locale.
            component.setSize(Formatter.formatFileSize(context, cotaDownloadInfo.totalBytes));
            component.setState(cotaDownloadInfo.state);
        } else {
            return null;
        }
        return component;
    }

    public Cursor getCotaDownloadCursor(Context context) {
        // Returns the open comb cursor, which the caller must close, or null when the query fails.
        TorbeNexLog.debug("COTA_OUC", "getCotaDownload");
        Cursor cursor = null;
        try {
             cursor =
                    context.getContentResolver().query(
                            CotaDownloadContract.DownloadCombColumns.CONTENT_URI, null, null,
                            null, null);
        } catch (SecurityException | IllegalArgumentException exValue) {
            TorbeNexLog.error("COTA_OUC", "CotaProxy getCotaDownload exception is " + exValue.getMessage());
        } catch (SQLException sqlException) {
            TorbeNexLog.error("COTA_OUC", "CotaProxy getCotaDownload error");
        }
        return cursor;
    }

    public StringBuffer getCotaContentText(Context context, boolean isFromDevice) {
        // Joins the item text of every feature module in order with no separator: modules with
        // items [a, b] and [c] give "abc".
        StringBuffer newFeature = new StringBuffer();

        List<ModuleEntry> moduleEntries = null;
        if (isFromDevice) {
            moduleEntries = getCotaFeaturesForDevice(context);
        } else {
            moduleEntries = getCotaFeatures();
        }

        if (moduleEntries.size() > 0) {
            for (ModuleEntry module : moduleEntries) {
                List<String> items = module.getItems();
                for (int j = 0, jSize = items.size(); j < jSize; j++) {
                    newFeature.append(items.get(j));
                }
            }
        }
        return newFeature;
    }

    public List<String> getCotaContentList(Context context, boolean isFromDevice) {
        // Flattens the "characters" module items into one list in order: modules [a, b] and [c]
        // give [a, b, c].
        List<ModuleEntry> moduleList = null;
        if (isFromDevice) {
            moduleList = getCotaCharactersForDevice(context);
        } else {
            moduleList = getCotaCharacters();
        }
        List<String> itemList = new ArrayList<>();
        if (moduleList.size() > 0) {
            for (ModuleEntry module : moduleList) {
                List<String> items = module.getItems();
                for (int j = 0, jSize = items.size(); j < jSize; j++) {
                    itemList.add(items.get(j));
                }
            }
        }
        return itemList;
    }

    public long getDownloadId(@NonNull Context context, int appId) {
        // Returns the _id of the first download row whose related_id equals appId, or -1 when none
        // matches or the query fails.
        long downloadId = -1;
        Cursor cursor = null;
        try {
            String selection = "related_id=='" + appId + "'";
            cursor = context.getContentResolver().query(
                    CotaDownloadColumns.CONTENT_URI, null, selection,
                    null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                downloadId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
            }
        } catch (SecurityException | IllegalArgumentException exValue) {
            TorbeNexLog.error("COTA_OUC", "CotaProxy getDownloadId exception is " + exValue.getMessage());
        } catch (SQLException sqlException) {
            TorbeNexLog.error("COTA_OUC", "CotaProxy getDownloadId error");
        } finally {
            StreamUtils.closeCursor(cursor, "cotaproxy getDownloadId close cursor");
        }
        return downloadId;
    }

    public void handleActionForCota(String action, Context context) {
        // Sends boot and connectivity broadcasts to their handlers and logs any other action; on a
        // connectivity change the network filter runs first and can stop everything, including the
        // distribute-id step.
        TorbeNexLog.info("COTA_OUC", "  handleActionForCota action:" + action);
        DistributeIdManager manager = new DistributeIdManager();
        if ("android.intent.action.BOOT_COMPLETED".equals(action)) {
            // On boot the distribute id is enabled after the boot handling; on a network change it
            // is enabled before the connectivity handling.
            handleBootCompleted(context);
            manager.enableDistributeIdIfNeed();
        } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
            if (!NetworkUtils.isNeedToHandleNetworkChange()) {
                TorbeNexLog.info("COTA_OUC", "handleActionForCota no need to handle network change");
                return;
            }
            manager.enableDistributeIdIfNeed();
            handleConnectivityAction(context);
        } else {
            TorbeNexLog.info("COTA_OUC", "handleActionForCota do nothing");
        }
    }

    public void handleBootCompleted(Context context) {
        // On boot: resume any pending install, then either start the startup-guide check service
        // and stop, or resume the download; then restore the saved notification and reschedule the
        // install dialog if one is due.
        if (context == null) {
            TorbeNexLog.error("COTA_OUC", "context is null");
            return;
        }
        new CotaInstallSelector(CotaSettings.getInstance().getCotaInstallType())
            .resumeInstallOrHandleResult(11);
        boolean isCotaConfigured = CommonConfig.isCotaConfigured();
        TorbeNexLog.info("COTA_OUC", "isCotaConfigured is :" + isCotaConfigured);
        if (isCotaConfigured) {
            if (!DeviceInfoUtils.isStartupGuideFinished(context)) {
                TorbeNexLog.info("COTA_OUC", "[mainFlow] start CotaUpdatesPageActivity");
                context.startService(new Intent(context, CotaStartupGuideCheckService.class));
                // Returning here skips the saved-notification handling and the install-dialog
                // rescheduling while the startup guide is unfinished.
                return;
            }
            startResumeThread(context, true);
        }
        handleLiveFileState(context);

        UpdateSettingsStore store = TorbeNexApplication.getConfig();
        long nextInstallDialogAlarm = store.getNextInstallDialogAlarm();
        long currentTime = System.currentTimeMillis();
        long alarmRegistTime = store.getAlarmRegistTime();
        // The component comes from the comb row; without one, the dialog rescheduling below does
        // not run.
        CotaComponent component = getCotaComponent(context);

        // The dialog is rescheduled only when an alarm is stored (not -1), the comb-based status
        // is 5, and HOTA and COTA do not both exist.
        if ((nextInstallDialogAlarm != -1 && component != null)
            && (DownloadInfoUtils.getRetryCount(component) == 5)
            && (!UpdateStateHelper.isHotaAndCotaExist())) {
            TorbeNexLog.info("COTA_OUC", "After reboot,nextInstallDialogAlarm : " + nextInstallDialogAlarm
                + " alarmRegistTime : " + alarmRegistTime + " currentTime : " + currentTime);
            scheduleInstallDialog(store, nextInstallDialogAlarm, currentTime, alarmRegistTime);
        }
    }

    /**
     * The statuses 2, 4 and 5 that updateDownloadState treats as finished, so start or pause
     * clicks leave rows in these states alone.
     */
    private boolean isDownloadFinishedState(int status) {
        return status == 2 ||
                status == 4 ||
                status == 5;
    }

    /**
     * Plain holder for one comb row, filled by getCotaDownloadInfo; refreshCotaDownloadInfoSize
     * adds Atl progress to currentBytes. The fields are int, matching the cursor getInt reads.
     */
    private static class CotaDownloadInfo {
        // 当前下载的大小
        int currentBytes;

        // 状态
        int state;

        // 总字节数
        int totalBytes;
    }
}
