/*
 * Runs a two-stage update check for an accessory: startCheck launches a firmware check task, and
 * one shared listener decides from the firmware result whether to finish or to launch a
 * voice-package check that reports back to the same listener. Per-run state (request id, accessory
 * info, found versions and the accumulated results list) lives in instance fields that startCheck
 * resets or overwrites, and the listener reads whatever the latest run stored. Each run ends in
 * one notifyResult call, reporting 30 with the collected list or 40 with a null list and category
 * 0.
 */
package com.huawei.accessory.model.check;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.accessory.model.check.p.NotifyCustomTask;
import com.huawei.accessory.model.check.p.VoiceCheckTask;
import com.huawei.android.torbenex.util.SequenceGenerator;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 检测管理器，通过此类对象发起主机侧更新检测和单独检测语音包，通过实现CheckCallback接口获取更新检测结果
 *
 */
public class CheckManager {
    /**
     * 回调函数，通过实现其中的<code>onResult</code>接口获取更新检测结果
     */
    private CheckCallback callback;
    /**
     * Receives results from both check tasks; cmp equal to 1 marks the firmware task and any other
     * value the voice task, and only the first entry of files is kept.
     */
    private TaskCallback listener = new TaskCallback() {

        @Override
        public void onTaskFinished(int result, int category, List<VersionInfo> files, int cmp) {
            if (result == 30 && files != null && !files.isEmpty()) {
                results.add(files.get(0));
                if (cmp == 1) {
                    firmwareComponent = files.get(0);
                    handleAccessoryNewVersion(category);
                } else {
                    voiceComponent = files.get(0);
                    handleVoiceNewVersion(category);
                }
            } else {
                // Any result other than 30, or a null or empty list, ends the run with 40.
                notifyResult(requestId, 40, 0, null);
            }
        }
    };
    private List<VersionInfo> results = new ArrayList<>(32);
    private int requestId;
    private AccessoryInfo info;
    private VersionInfo voiceComponent;
    private VersionInfo firmwareComponent;

    private void checkFirmwareUpdate() {
        new NotifyCustomTask(info, listener).startCheck();
    }

    private void checkVoice() {
        TorbeNexLog.debug("A_OUC", "CheckManager checkVoice accessoryInfo:" + info.toString());
        // Changes the caller's AccessoryInfo itself: the voice check runs on the package name plus
        // ".vdp", and nothing in this class removes the suffix afterwards.
        info.setPackageName(info.getPackageName() + ".vdp");
        new VoiceCheckTask(info, listener).startCheck();
    }

    private void handleAccessoryNewVersion(int category) {
        TorbeNexLog.info("A_OUC", "handleAccessoryNewVersion");
        // Finishes with only the firmware entry when the accessory has no voice package name or
        // version, or its voice package type is 0.
        if (isVoiceInfoMissing() || info.getVoicePackageType() == 0) {
            TorbeNexLog.info("A_OUC", "handleAccessoryNewVersion !isAccessorySupportVoice() is true" +
                "or inline language");
            notifyResult(requestId, 30, category, results);
        } else {
            // A new firmware that names no minimum voice version ends the run here: its entry is
            // dropped from results and 40 is reported.
            if (TextUtils.isEmpty(firmwareComponent.getMinVoiceVersion())) {
                TorbeNexLog.info("A_OUC", "firmware new version not support voice");
                results.clear();
                notifyResult(requestId, 40, 0, null);
            } else {
                if (UpdateCheckUtils.isVersionAvailable(info.getVoicePackageVersion(), firmwareComponent
                    .getMinVoiceVersion())) {
                    TorbeNexLog.info("A_OUC", "not need upgrade voice package");
                    notifyResult(requestId, 30, category, results);
                } else {
                    TorbeNexLog.info("A_OUC", "firmware need check voice");
                    checkVoice();
                }
            }
        }
    }

    /**
     * Reads firmwareComponent stored by the firmware stage of this run; on success results holds
     * the firmware entry followed by the voice entry.
     */
    private void handleVoiceNewVersion(int category) {
        if (UpdateCheckUtils.isVersionAvailable(voiceComponent.getVersion(), firmwareComponent
            .getMinVoiceVersion())) {
            notifyResult(requestId, 30, category, results);
        } else {
            TorbeNexLog.info("A_OUC", "voice new version not available");
            notifyResult(requestId, 40, 0, null);
        }
    }

    private boolean isVoiceInfoMissing() {
        return TextUtils.isEmpty(info.getVoicePackageName()) || TextUtils.isEmpty(info
            .getVoicePackageVersion());
    }

    private void notifyResult(int reqId, int result, int lastCheckType,
        List<VersionInfo> files) {
        if (callback != null) {
            callback.onResult(reqId, result, lastCheckType, files);
        }
    }

    /**
     * 开始检测，先发起对主机侧的更新检测，然后根据结果判断是否还需要进行语音包的更新检测，并最终通过实现CheckCallback接口
     * 反馈结果
     *
     * @param info     包含检测时所需要的各项参数信息
     * @param callback 结果回调
     * @return 当前更新检测的ID号
     */
    public int startCheck(@NonNull AccessoryInfo info, @NonNull CheckCallback callback) {
        this.callback = callback;
        results.clear();
        // notifyResult reads this field rather than a copy, so the id reported is the one stored
        // by the latest startCheck.
        requestId = SequenceGenerator.nextSequence();
        this.info = info;
        checkFirmwareUpdate();
        return requestId;
    }
}
