/*
 * Extends the base check in mode 1 with a last stage that fetches a notify payload for each
 * version having a type-3 file URL. Each non-empty payload is then saved to internal storage under
 * a name derived from the version id. handleResult reports code 30 with the built versions after
 * processing the results, without examining their HTTP status.
 */
package com.huawei.accessory.model.check.p;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.accessory.model.check.AccessoryInfo;
import com.huawei.accessory.model.check.NotifyCustomLauncher;
import com.huawei.accessory.model.check.TaskCallback;
import com.huawei.accessory.model.check.UpdateCheckUtils;
import com.huawei.accessory.model.check.VersionData;
import com.huawei.accessory.model.check.VersionInfo;
import com.huawei.android.torbenex.util.OucFileUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import app.update.accessory2.UpdateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * NotifyCustomTask
 */
public class NotifyCustomTask extends CheckTask {
    public NotifyCustomTask(@NonNull AccessoryInfo session, @NonNull TaskCallback callback) {
        super(session, callback);
        mode = 1;
    }

    private void saveNotifyCustom(@NonNull VersionData version) {
        VersionInfo versionInfo = version.getVersionInfo();
        byte[] notifyCustomXml = version.getData();
        if (notifyCustomXml.length == 0) {
            TorbeNexLog.info("A_OUC", "saveNotifyCustomXml notifyCustom is null");
            return;
        }
        // The storage name comes from the version id, so payloads for the same id share one name.
        String tag = UpdateUtils.getNotifyCustomFileName(versionInfo.getVersionId());
        TorbeNexLog.debug("A_OUC", "saveNotifyCustomXml start");
        OucFileUtils.saveFileToInternalStorage(tag, notifyCustomXml);
    }

    @Override
    protected void nextStep() {
        // Only versions with a non-empty type-3 URL are fetched; if none have one, the check
        // finishes at once with 30 and every version.
        ArrayList<VersionInfo> list = new ArrayList<>(32);
        for (VersionInfo info : components) {
            String fileUrl = UpdateCheckUtils.getFileUrlByType(info, 3);
            if (!TextUtils.isEmpty(fileUrl)) {
                list.add(info);
            }
        }
        if (!list.isEmpty()) {
            NotifyCustomLauncher launcher = new NotifyCustomLauncher();
            launcher.start(taskId, handler, session, list);
        } else {
            notifyCallback(30, getPollingCycle(), components);
        }
    }

    @Override
    public void handleResult(int taskId, int statusCode, Object obj) {
        // A null result skips saving but still reports success.
        if (obj != null) {
            List<VersionData> result = UpdateCheckUtils.castToList(obj);
            for (VersionData version : result) {
                saveNotifyCustom(version);
            }
        }
        notifyCallback(30, getPollingCycle(), components);
    }
}
