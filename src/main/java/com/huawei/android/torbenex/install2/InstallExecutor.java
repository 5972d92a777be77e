/*
 * Installs a cloud ROM extension: the ext info is expanded into app entries, an installer chosen
 * by ext type installs them, and the anonymous listener tallies each entry's result until all have
 * reported. The listener shares the entry list, both counters and the installer with the outer
 * object. Once every entry has reported, OEM info is refreshed, the callback is told once and the
 * entries' files are deleted. None of these fields is ever reset, so repeated calls add to the
 * same list and counts.
 */
package com.huawei.android.torbenex.install2;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.cloudrom.bean.CloudRomAppDetail;
import com.huawei.android.torbenex.cloudrom.bean.CloudRomExtInfo;
import com.huawei.android.torbenex.cloudrom.utils.CloudRomUtils;
import com.huawei.android.torbenex.install.strategy.BaseInstaller;
import com.huawei.android.torbenex.install.strategy.InstallerFactory;
import com.huawei.android.torbenex.util.OemInfoUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.ArrayList;

/**
 * InstallExecutor for cloud rom extended update
 *
 */
public class InstallExecutor {
    /**
     * Its size is the target: the run ends when successes plus failures equal it.
     */
    private ArrayList<CloudRomAppDetail> beans = new ArrayList<>();
    private BaseInstaller installer;
    private InstallCallback callback;
    private int successCount = 0;
    private int failCount = 0;

    public InstallExecutor(InstallCallback installCallback) {
        callback = installCallback;
    }

    public void executeInstall(@NonNull CloudRomExtInfo cloudRomExtInfo, int installMethod) {
        TorbeNexLog.debug("CLOUD_OUC", "executeInstall status is " + installMethod);
        callback.onStart();
        beans.addAll(CloudRomUtils.buildFileInfos(cloudRomExtInfo, installMethod));
        // With no entries, the caller gets onStart then onFailure(-1), and no installer is
        // created.
        if (beans.isEmpty()) {
            TorbeNexLog.info("CLOUD_OUC", "executeInstall beans is empty");
            callback.onFailure(-1);
            return;
        }
        //create install strategy
        installer = InstallerFactory.createInstaller(cloudRomExtInfo.getExtType(), beans,
                new BaseInstaller.Listener() {
            @Override
            public void onSuccess(@NonNull final CloudRomAppDetail bean) {
                // Successes with any other priority are ignored and never advance the tally.
                if (bean.getPriority() == 61) {
                    successCount++;
                    TorbeNexLog.debug("CLOUD_OUC", "executeInstall successNum is " + successCount);
                    // With three entries, three counted successes reach onSuccess. Two successes
                    // and one failure reach the failure branch below instead.
                    if (beans.size() == successCount) {
                        OemInfoUtils.updateCloudRomListOemInfo();
                        callback.onSuccess();
                        CloudRomUtils.deleteAllFilesOf(beans);
                    } else if (beans.size() == successCount + failCount) {
                        OemInfoUtils.updateCloudRomListOemInfo();
                        callback.onFailure(-1);
                        CloudRomUtils.deleteAllFilesOf(beans);
                        installer.stopWork();
                    } else {
                        TorbeNexLog.debug("CLOUD_OUC", "executeInstall not finish");
                    }
                }
            }

            @Override
            public void onFailed(CloudRomAppDetail info) {
                // Failures count whatever their priority.
                failCount++;
                TorbeNexLog.debug("CLOUD_OUC", "executeInstall failNum is " + failCount);
                if (beans.size() == successCount + failCount) {
                    OemInfoUtils.updateCloudRomListOemInfo();
                    callback.onFailure(-1);
                    CloudRomUtils.deleteAllFilesOf(beans);
                    installer.stopWork();
                }
            }

            @Override
            public void onStart(CloudRomAppDetail info) {}
        });

        installer.setHotInstall(true);
        callback.onInstalling();
        // Runs only after the listener is wired in and onInstalling has been reported.
        installer.dispatchAll();
    }

    /**
     * Callback of install
     *
     */
    public interface InstallCallback {
        void onStart();

        void onInstalling();

        void onSuccess();

        void onFailure(int errorCode);
    }
}
