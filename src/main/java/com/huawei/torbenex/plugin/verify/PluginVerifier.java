package com.huawei.torbenex.plugin.verify;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.android.torbenex.util.OucFileUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.torbenex.plugin.taskinfo.PluginTaskInfo;
import com.huawei.torbenex.plugin.taskinfo.PluginTaskManager;

import java.util.Map;

/**
 * Checks the SHA-256 of a task's files against what the server sent: the downloaded packages (stage 4) and
 * the APKs to install (stage 8).
 */
public class PluginVerifier {
    private static final String TAG = "Plugin_OUC";

    private static final int STAGE_DOWNLOADED = 4;

    private static final int WHAT_DOWNLOAD_VERIFIED = 2;

    private static final int WHAT_MERGE_VERIFIED = 5;

    private static final PluginVerifier INSTANCE = new PluginVerifier();

    private PluginVerifier() {
    }

    public static PluginVerifier getInstance() {
        return INSTANCE;
    }

    /**
     * Verifies the files of a task and sends the result to the handler: what 2 after stage 4, what 5 after
     * stage 8; arg1 the task, arg2 0 when every file matches and 1 otherwise, obj what happened.
     *
     * @param taskId the task
     * @param handler where the result goes
     * @param stage 4 for the downloaded packages, 8 for the APKs to install
     */
    public void verifyTask(int taskId, Handler handler, int stage) {
        boolean isDownloadStage = stage == STAGE_DOWNLOADED;
        Map<String, PluginTaskInfo> tasks = PluginTaskManager.getTaskMap().get(taskId);
        String failed = tasks == null ? "task" : null;
        if (tasks != null) {
            for (PluginTaskInfo info : tasks.values()) {
                String path = isDownloadStage ? info.getZipPath() : info.getApkChecksum();
                String expected = isDownloadStage ? info.getPkgChecksum() : info.getPluginApkChecksum();
                String actual = path == null ? "" : OucFileUtils.computeSha256(path);
                if (TextUtils.isEmpty(actual) || !actual.equalsIgnoreCase(expected)) {
                    failed = info.getPluginName();
                    break;
                }
            }
        }
        TorbeNexLog.info(TAG, "verifyTask " + taskId + " stage " + stage + (failed == null ? " ok" : " failed"));
        Message message = Message.obtain();
        message.what = isDownloadStage ? WHAT_DOWNLOAD_VERIFIED : WHAT_MERGE_VERIFIED;
        message.arg1 = taskId;
        message.arg2 = failed == null ? 0 : 1;
        message.obj = failed == null ? "verify success" : failed + " verify fail";
        handler.sendMessage(message);
    }
}
