package com.huawei.android.torbenex.para.data;

import android.content.Context;

import com.huawei.android.torbenex.para.ParaComponent;
import com.huawei.android.torbenex.para.download.ParaDownloadUtils;
import com.huawei.android.torbenex.para.helper.ParaSettings;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.adapter.AdapterManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's view of the para rows (the {@code parameter} table, through {@link ParaDatabaseHelper}) and of their
 * downloads. A row's downloadState: 0 new, 1 downloading, 2 downloaded, 3 download failed, 5 verified, 6 verify
 * failed, 8 installed (waiting for the restart), 10 download stopped for a while.
 */
public class ParaInfoManager {
    private static ParaInfoManager instance;

    private final ParaDatabaseHelper database = new ParaDatabaseHelper();

    private ParaInfoManager() {
    }

    public static synchronized ParaInfoManager getInstance() {
        if (instance == null) {
            instance = new ParaInfoManager();
        }
        return instance;
    }

    private static Context context() {
        return AdapterManager.getAdapter().getContext();
    }

    /**
     * Whether a row is in a state.
     *
     * @param state the state
     * @return true if one is
     */
    public boolean isStatusExist(int state) {
        return !database.getFileInfoListByDownloadStatus(context(), state).isEmpty();
    }

    /**
     * Whether a para update has started and its downloads have not all ended.
     *
     * @return true if so
     */
    public boolean isUndone() {
        List<ParaComponent> components = getComponentsByDownloadMode(10);
        return !components.isEmpty() && !new ParaDownloadUtils().allDownloadStateZero(components)
            && !new ParaDownloadUtils().areAllInState(components);
    }

    public List<ParaComponent> getComponentsByDownloadMode(int mode) {
        return database.getFileInfoListByDownloadMode(context(), mode);
    }

    /**
     * The rows of a download mode in a state.
     *
     * @param mode the download mode
     * @param state the state
     * @return the rows
     */
    public List<ParaComponent> getFilteredComponents(int mode, int state) {
        List<ParaComponent> filtered = new ArrayList<>();
        for (ParaComponent component : getComponentsByDownloadMode(mode)) {
            if (component.getDownloadState() == state) {
                filtered.add(component);
            }
        }
        return filtered;
    }

    public ParaComponent getComponentByFileId(String fileId) {
        return database.getFileInfoByFileId(context(), fileId);
    }

    /**
     * The row that a download belongs to (the download's related id is the row's id).
     *
     * @param relatedId the row id
     * @return the row, or null
     */
    public ParaComponent getComponentByRelatedId(int relatedId) {
        return database.getFileInfoById(context(), relatedId);
    }

    /**
     * Starts the downloads of the rows that have not started yet.
     *
     * @param mode the download mode (10, or 11 for the ones applied at once)
     * @param components the rows
     */
    public void startDownload(int mode, List<ParaComponent> components) {
        TorbeNexLog.info("PARA_OUC", "startDownload mode " + mode);
        database.startDownload(components, context(), mode);
    }

    public void updateByDownloadId(int id, int state, Context context) {
        database.changeUpdateCotaParaState(id, state, context);
    }

    /**
     * Keeps the download status with which the downloads of a mode stopped, as the para status.
     *
     * @param mode the download mode
     * @param context a context
     * @param status the download status
     */
    public void updateDownloadStatus(int mode, Context context, int status) {
        TorbeNexLog.info("PARA_OUC", "downloads of mode " + mode + " stopped with " + status);
        ParaSettings.getInstance().setStatusInfo(String.valueOf(status));
    }

    /**
     * Deletes the rows of a download mode, their downloads and their files.
     *
     * @param context a context
     * @param mode the download mode
     */
    public void clearInfoList(Context context, int mode) {
        clearDownloadInfo(context, mode);
        database.deleteParameterTable(context, mode);
    }

    /**
     * Deletes the downloads of a download mode and their files.
     *
     * @param context a context
     * @param mode the download mode
     */
    public void clearDownloadInfo(Context context, int mode) {
        database.deleteUpdateCotaParaFile(context, mode);
        database.deleteUpdateCotaParaDownloaded(context, mode);
    }
}
