/*
 * Stateless helpers that classify parameter download rows by downloadState and build a download
 * file path. State 5 counts as success, 3 and 6 as failure, and 3, 5 and 6 together as finished.
 * ParaDownloadReceiver writes these same values. getFilePath builds a path only for download types
 * accepted by DownloadModeChecker.isDownloadTypeCota and otherwise returns /unknow.
 */
package com.huawei.android.torbenex.para.download;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.newUtils.download.provider.DownloadModeChecker;
import com.huawei.android.torbenex.para.ParaComponent;
import com.huawei.android.torbenex.para.data.ParaInfoManager;
import com.huawei.android.torbenex.para.info.ParaInfoRegistry;
import com.huawei.android.torbenex.para.info.ParaRegisterInfo;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ParaDownloadUtils {
    private static final String SEPARATOR = "_";
    private static final String UNKNOWN_PATH = "/unknow";

    private boolean isDownloadFinished(ParaComponent info) {
        if (info.getDownloadState() == 3 || info.getDownloadState() == 5 || info.getDownloadState() == 6) {
            return true;
        }
        return false;
    }

    public List<ParaComponent> filterSuccessful(@NonNull List<ParaComponent> infoList) {
        List<ParaComponent> successInfoList = new ArrayList<>();
        for (ParaComponent info : infoList) {
            if (info.getDownloadState() == 5) {
                successInfoList.add(info);
            }
        }
        return successInfoList;
    }

    /**
     * For a row whose registered item id is abc and version is 2.1, the result is /abc_2.1. An
     * unknown related id, an unregistered file id, an empty item id or an empty version all leave
     * /unknow.
     */
    public String getFilePath(int relatedId, int downloadType) {
        String filePath = UNKNOWN_PATH;
        if (DownloadModeChecker.isDownloadTypeCota(downloadType)) {
            ParaComponent info = ParaInfoManager.getInstance().getComponentByRelatedId(relatedId);
            if (info != null) {
                ParaRegisterInfo registerInfo = ParaInfoRegistry.getInstance().getRegisterInfo(info.getFileId());
                if (!(registerInfo == null || TextUtils.isEmpty(registerInfo.getItemId()) || TextUtils.isEmpty(info.getVersion()))) {
                    filePath = File.separator + registerInfo.getItemId() + "_" + info.getVersion();
                }
            }
        } else {
            TorbeNexLog.debug("PARA_OUC", "downloadFromServer downloadMode: " + downloadType);
        }
        return filePath;
    }

    /**
     * A null or empty list gives false. Otherwise the result is true only when every row is
     * finished, so states [5, 6] give true and [5, 2] give false.
     */
    public boolean areAllInState(List<ParaComponent> infoList) {
        if (infoList == null || infoList.isEmpty()) {
            TorbeNexLog.warn("PARA_OUC", "isAllInitState infoList is null");
            return false;
        }
        for (ParaComponent info : infoList) {
            if (!isDownloadFinished(info)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only for a non-empty list whose rows all remain in the initial state 0 written at
     * insert.
     */
    public boolean allDownloadStateZero(List<ParaComponent> fileInfoList) {
        if (fileInfoList == null || fileInfoList.isEmpty()) {
            TorbeNexLog.warn("PARA_OUC", "isAllInitState fileInfoList is null");
            return false;
        }
        for (ParaComponent info : fileInfoList) {
            if (info.getDownloadState() != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null row counts as not failed; only states 3 and 6 count as failed.
     */
    public boolean isDownloadFailed(ParaComponent info) {
        boolean failed = false;
        if (info == null) {
            return false;
        }
        if (info.getDownloadState() == 3 || info.getDownloadState() == 6) {
            failed = true;
        }
        return failed;
    }

    /**
     * Unlike the other list checks, a null or empty list returns true here, so having no rows is
     * treated as a failure. The loop stops at the first failed row and logs its file id.
     */
    public boolean hasFailedDownload(List<ParaComponent> infoList) {
        if (infoList == null || infoList.isEmpty()) {
            TorbeNexLog.warn("PARA_OUC", "isAllInitState infoList is null");
            return true;
        }
        for (ParaComponent info : infoList) {
            if (isDownloadFailed(info)) {
                TorbeNexLog.info("PARA_OUC", info.getFileId() + " download fail");
                return true;
            }
        }
        return false;
    }

    /**
     * The callback must be non-null; it is called directly with the result.
     */
    public void notifyCallback(DownloadResultCallback callback, boolean result) {
        callback.onResult(result);
    }
}
