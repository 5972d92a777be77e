/*
 * Verifies the downloaded components of a cloud ROM extension by hashing each file with SHA-256
 * and comparing the result with the component's expected hash. start() signals onStart first, then
 * runs the check on the shared background executor. Each component produces one saved report
 * record, and exactly one of onFailed or onSuccess is signalled after the last component is
 * checked. An empty component list fails at once, on the calling thread.
 */
package com.huawei.android.torbenex.install2;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.cloudrom.bean.CloudRomExtInfo;
import com.huawei.android.torbenex.cloudrom.utils.CloudRomUtils;
import com.huawei.android.torbenex.protocol.EncryptCalculator;
import com.huawei.android.torbenex.protocol.XmlManager;
import com.huawei.android.torbenex.util.CommonUtils;
import com.huawei.android.torbenex.util.bgtask.SyncBgTaskExecutor;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.config.PresetConfig;
import com.huawei.torbenex.report.ReportRecord;
import com.huawei.torbenex.report.ReportUtils;

import java.util.List;

public class ComponentVerifier {
    private VerifyCallback callback;
    private CloudRomExtInfo info;

    public ComponentVerifier(@NonNull CloudRomExtInfo info, @NonNull VerifyCallback callback) {
        this.info = info;
        this.callback = callback;
    }

    private void verifyComponents() {
        final List<XmlManager.NewVersionInfoXml.Component> components = CloudRomUtils.getComponents(info);
        // An empty list counts as a failed verification, not as a success, so onSuccess is never
        // called in this case.
        if (components.isEmpty()) {
            TorbeNexLog.info("CLOUD_OUC", "verify components is empty, call onFailed");
            callback.onFailed();
            return;
        }
        SyncBgTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                int succCount = 0;
                int failedCount = 0;
                int totalSize = components.size();
                String reportUrl = PresetConfig.getReportServerFirmwareUri();
                for (XmlManager.NewVersionInfoXml.Component component : components) {
                    String shaInfo = component.getShaInfo();
                    String dstFile = CloudRomUtils.getFilePath(info.getExtType(),
                        component.getVersionId(), component.getSrcPath());
                    String fileSha = new EncryptCalculator().hashFile(dstFile, EncryptCalculator.EncryptMode.SHA256);
                    ReportRecord report = new ReportRecord();
                    report.setUrl(reportUrl).setVersionId(component.getVersionId())
                        .setPackageType(13).setVersionInfo(
                        ReportUtils.buildInfoWithSource(component.getSubPackageType(),
                            component.getPackageName(), component.getSplitName(), true))
                        .setBlVersionCheckResult(
                            CommonUtils.formatBlVersionCheckResult(component.getBlVersionCheckResult()));
                    // The comparison ignores case, so upper- and lower-case hex digests both
                    // match, and a null expected hash counts as a mismatch. Failures are recorded
                    // with operate type 7 and matches with 2.
                    if (!fileSha.equalsIgnoreCase(shaInfo)) {
                        TorbeNexLog.info("CLOUD_OUC", "verify dstFile failed");
                        failedCount++;
                        report.setOperateType(7);
                    } else {
                        TorbeNexLog.debug("CLOUD_OUC", "verify dstFile success");
                        succCount++;
                        report.setOperateType(2);
                    }
                    ReportUtils.saveReport(report);
                    // Both outcome checks can pass only on the last component, because the
                    // counters add up to totalSize only then. For example, with three components
                    // where the second fails, the first two rounds log "not all finish", and the
                    // third sees 2+1 == 3 with one failure and calls onFailed. Both callbacks run
                    // on the executor thread.
                    if (failedCount + succCount == totalSize && failedCount > 0) {
                        callback.onFailed();
                        continue;
                    }
                    if (succCount == totalSize) {
                        callback.onSuccess();
                        continue;
                    }
                    TorbeNexLog.debug("CLOUD_OUC", "verify not all finish");
                }
            }
        });
    }

    /**
     * onStart always comes before the outcome callback; with no components, onFailed follows
     * synchronously inside this call.
     */
    public void start() {
        callback.onStart();
        verifyComponents();
    }

    public interface VerifyCallback {
        void onStart();

        void onFailed();

        void onSuccess();
    }
}
