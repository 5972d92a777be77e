/*
 * Extends the base check for voice packages. It uses mode 2, so file lists come from the component
 * URL directly, and after the versions are built it fetches a VDP list per component. nextStep
 * either reports the components with code 40 when not all files exist, or starts the VDP fetch,
 * whose result arrives in handleResult. There the VDP entries are checked and the session language
 * is matched to a package. That package's file entry fills in size, hash, name, download URL and
 * tag on the version before code 30 is reported.
 */
package com.huawei.accessory.model.check.p;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.accessory.model.check.AccessoryInfo;
import com.huawei.accessory.model.check.FileList.FileEntry;
import com.huawei.accessory.model.check.LanguageGroup;
import com.huawei.accessory.model.check.LanguageGroup.LanguagePackage;
import com.huawei.accessory.model.check.TaskCallback;
import com.huawei.accessory.model.check.UpdateCheckUtils;
import com.huawei.accessory.model.check.VdpEntry;
import com.huawei.accessory.model.check.VdpListLauncher;
import com.huawei.accessory.model.check.VersionInfo;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * voice check task
 */
public class VoiceCheckTask extends CheckTask {
    /**
     * Holds one entry per built component; isVdpListReady compares the size of the fetched map
     * against it.
     */
    private List<VdpEntry> vdpEntries = new ArrayList<>(32);
    private HashMap<String, VdpEntry> vdpMap = new HashMap<>(32);

    public VoiceCheckTask(@NonNull AccessoryInfo session, @NonNull TaskCallback callback) {
        super(session, callback);
        // Set after super and before startCheck, so file-list URLs and callbacks both use mode 2.
        mode = 2;
    }

    /**
     * Scans every language group's packages and returns the first one whose package name equals
     * the session language, ignoring case, and which has a file name; null when none matches.
     */
    private LanguagePackage findVoiceFile(VdpEntry vdpEntry) {
        for (LanguageGroup lang : vdpEntry.getLanguages()) {
            for (LanguagePackage file : lang.getFiles()) {
                if (session.getLanguage().equalsIgnoreCase(file.getPackageName())
                        && !TextUtils.isEmpty(file.getFileName())) {
                    return file;
                }
            }
        }
        return null;
    }

    /**
     * Matches on exact spath; an empty name or a null list gives null.
     */
    private FileEntry findFileInfo(String fileName, List<FileEntry> files) {
        if (!TextUtils.isEmpty(fileName) && files != null) {
            for (FileEntry file : files) {
                if (TextUtils.equals(file.getSpath(), fileName)) {
                    return file;
                }
            }
        }
        return null;
    }

    /**
     * Looks up each version's VDP entry by version id, finds the language package in it, then
     * finds that package's file entry among the version's extra files.
     */
    private boolean matchVoiceFile() {
        LanguagePackage languageFile;
        for (VersionInfo version : components) {
            VdpEntry vdpEntry = vdpMap.get(version.getVersionId());
            languageFile = findVoiceFile(vdpEntry);
            if (languageFile == null) {
                TorbeNexLog.info("A_OUC", "voice file not match, return false");
                return false;
            } else {
                FileEntry fileInfo = findFileInfo(languageFile.getFileName(), version.getExtraFiles());
                if (fileInfo == null) {
                    TorbeNexLog.info("A_OUC", "file info not match, return false");
                    return false;
                } else {
                    // The sha256 goes into dirPath, and the dpath is appended to the version's
                    // existing download URL.
                    version.setFullSize(fileInfo.getSize());
                    version.setDirPath(fileInfo.getSha256());
                    version.setFileName(fileInfo.getSpath());
                    version.setDownloadUrl(version.getDownloadUrl() + fileInfo.getDpath());
                    version.setTag(languageFile.getPackageName());
                    return true;
                }
            }
        }
        // Reached when there are no components.
        return false;
    }

    private boolean isVdpListReady() {
        // Uses the same size rule as the file lists: every requested VDP entry must come back, and
        // each must list at least one language.
        if (vdpMap.isEmpty() || vdpMap.size() != vdpEntries.size()) {
            TorbeNexLog.info("A_OUC", "vdpList empty, return false");
            return false;
        }
        for (Map.Entry<String, VdpEntry> entry : vdpMap.entrySet()) {
            VdpEntry vdpEntry = entry.getValue();
            if (vdpEntry.getLanguages().isEmpty()) {
                TorbeNexLog.info("A_OUC", "voiceList empty, return false");
                return false;
            }
        }

        return matchVoiceFile();
    }

    private void requestVdpLists() {
        for (VersionInfo info : components) {
            VdpEntry task = new VdpEntry(info, session);
            vdpEntries.add(task);
        }
        VdpListLauncher vdpListLauncher = new VdpListLauncher();
        vdpListLauncher.start(taskId, handler, vdpEntries);
    }

    @Override
    public void nextStep() {
        // file all exists, request vdp_list.xml
        if (UpdateCheckUtils.isAllFilesExist(components)) {
            // Every file exists, so the task goes on to fetch one VDP list per component.
            requestVdpLists();
        } else {
            // When files are missing, the built components are reported with code 40 and the
            // polling cycle, and the VDP step is skipped.
            notifyCallback(40, getPollingCycle(), components);
        }
    }

    @Override
    public void handleResult(int taskId, int statusCode, Object obj) {
        if (statusCode != HttpURLConnection.HTTP_OK || obj == null) {
            TorbeNexLog.info("A_OUC", "fileList request exception, go finish");
            notifyCallback(40, -1, null);
            return;
        }
        // These results arrive as message 11; vdpMap is looked up by version id when matching.
        vdpMap = UpdateCheckUtils.castToMap(obj);
        if (isVdpListReady()) {
            // Code 30 is reported only here, after a language file has been matched.
            notifyCallback(30, getPollingCycle(), components);
        } else {
            TorbeNexLog.info("A_OUC", "isBuildVdpListSuccess false, go finish");
            notifyCallback(40, -1, null);
        }
    }
}
