/*
 * Fetches changelog feature lists from the update server through TaskExecutor and reads cached
 * feature lists back. pullChangelogs submits a task that first posts a start message. For each
 * model with a URL, the task downloads the changelog and saves its features to cache under the
 * model's device name. It then posts a finish message. The two getFeature methods ask
 * FirmwareUpdateManager for the "features" module list of each name and collect the non-null ones.
 */
package app.update.changelog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.update.accessory2.UpdateUtils;
import app.update.task.TaskExecutor;

import com.huawei.accessory.model.check.AccessoryInfo;
import com.huawei.accessory.provider.model.DeviceInfo2;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.changelog.ChangelogXml;
import com.huawei.android.torbenex.changelog.ChangelogXml.ModuleEntry;
import com.huawei.android.torbenex.util.FirmwareUpdateManager;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.device.DeviceInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新功能列表获取
 *
 */

public class ChangelogLoader {

    private Context context;

    public ChangelogLoader() {
        this.context = TorbeNexApplication.getInstance();
    }

    /**
     * changelog 升级源获取版本更新特性功能列表
     *
     * @param names changeLog 列表
     * @return List<List < ModuleEntry>> 功能列表
     */
    public List<List<ChangelogXml.ModuleEntry>> getFeatureListByNames(String names) {
        // Names are separated by semicolons, so "a;b" gives two lookups. A name with no list is
        // skipped, so the result can hold fewer lists than names. Null or empty input returns an
        // empty list.
        List<List<ChangelogXml.ModuleEntry>> lists = new ArrayList<>(32);
        if (TextUtils.isEmpty(names)) {
            return lists;
        }
        String[] changeLogNames = names.split(";");
        for (String changeLogName : changeLogNames) {
            TorbeNexLog.debug("A_OUC", "getCurrentFeatureList changelog name: " + changeLogName);
            List<ChangelogXml.ModuleEntry> list =
                FirmwareUpdateManager.getInstance().getModuleList(changeLogName, "features");
            if (list != null) {
                lists.add(list);
            }
        }
        return lists;
    }

    /**
     * changelog 升级源获取版本更新特性功能列表
     *
     * @param versionInfos 版本信息
     * @return List<List < ModuleEntry>> 功能列表
     */
    public List<List<ModuleEntry>> getFeatureLists(List<DeviceInfo2> versionInfos) {
        // Like getFeatureListByNames, but each model's device name is the lookup key; a null input
        // list gives an empty result.
        List<List<ModuleEntry>> lists = new ArrayList<>(32);
        if (versionInfos == null) {
            TorbeNexLog.debug("A_OUC", "getFeatureList mFirmwareBiz is null");
            return lists;
        }
        for (DeviceInfo2 deviceInfo : versionInfos) {
            TorbeNexLog.debug("A_OUC", "getFeatureList changelog name: " + deviceInfo.getDeviceName());
            List<ChangelogXml.ModuleEntry> list = FirmwareUpdateManager.getInstance()
                .getModuleList(deviceInfo.getDeviceName(), "features");
            if (list == null) {
                continue;
            }
            lists.add(list);
        }
        return lists;
    }

    /**
     * Progress arrives on the handler as what 1 at the start and 0 at the end, with a null obj
     * both times.
     */
    public void pullChangelogs(@NonNull AccessoryInfo device, @NonNull List<DeviceInfo2> models,
        @NonNull Handler handler) {
        ChangelogPullTask task = new ChangelogPullTask(device, models, handler);
        TaskExecutor.getInstance().execute(task);
    }

    private class ChangelogPullTask implements Runnable {

        private AccessoryInfo device;

        private List<DeviceInfo2> models;

        private Handler handler;

        ChangelogPullTask(@NonNull AccessoryInfo device, @NonNull List<DeviceInfo2> models, @NonNull Handler handler) {
            this.device = device;
            this.models = models;
            this.handler = handler;
        }

        private void sendMessage(int what, Object obj) {
            TorbeNexLog.info("A_OUC", "send msg:" + what);

            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = obj;
            handler.sendMessage(msg);
        }

        @Override
        public void run() {
            synchronized (this) {
                TorbeNexLog.debug("A_OUC", "PullFileList synchronized run");

                // 1 表示开始，0 表示结束
                sendMessage(1, null);

                // Chosen once, so every model in this run is fetched in the same language.
                String selectedLanguage = DeviceInfoUtils.chooseLanguage();

                for (DeviceInfo2 model : models) {
                    // The package name field carries the changelog URL. Models without one are
                    // skipped, but the finish message is still sent.
                    String changelogUrl = model.getPackageName();
                    if (TextUtils.isEmpty(changelogUrl)) {
                        TorbeNexLog.info("A_OUC", "para changelog url is null");
                        continue;
                    }

                    // The beta flag is true only when the firmware description equals "2",
                    // ignoring case.
                    boolean isBeta = "2".equalsIgnoreCase(model.getFwDescription());
                    ChangelogXml changelogXml = FirmwareUpdateManager.getChangeLogFromServer(null,
                        UpdateUtils.buildBetaUpgradeJson(device), changelogUrl, selectedLanguage, isBeta);

                    if (changelogXml == null) {
                        TorbeNexLog.info("A_OUC", "changelogXml is null");
                        continue;
                    }
                    // Cached under the device name, the same key getFeatureLists later passes to
                    // getModuleList.
                    changelogXml.saveFeatureToCache(context, model.getDeviceName());
                }
                sendMessage(0, null);
            }
        }
    }
}
