/*
 * Shows the changelog for a device upgrade page when the device supplies plain changelog text
 * instead of XML, and routes the upgrade button by its current label. handleRemoteChangelog reads
 * only the first entry of the version list. If that entry carries a ChangelogXml, it hands off to
 * the parent's XML rendering. Otherwise it shows the text and clears hasChangelog when the text is
 * empty or in another language, so the parent's setPatchChangelog can then show an empty patch or
 * fetch again. onStatusChanged redraws on every event for the tracked info and skips the parent's
 * version-change check.
 */
package app.upgrade.scene.view;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.allscene.model.AllSceneUpgradeInfo;
import com.huawei.android.torbenex.check.DeviceActionController;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.device.DeviceInfoUtils;

import java.util.List;

import app.remote.upgrade.view.RemoteDeviceFirmwareView;

public class HealthChangelogHandler extends SceneUpgradeHandler {
    public HealthChangelogHandler(@NonNull RemoteDeviceFirmwareView view, String packageName) {
        super(view, packageName);
    }

    @Override // app.upgrade.scene.view.SceneUpgradeHandler
    public void onStatusChanged(AllSceneUpgradeInfo upgradeInfo) {
        // Reference comparison, so events from any other upgrade info instance are ignored.
        if (upgradeInfo == this.upgradeInfo) {
            updateView(true);
        }
    }

    @Override // app.upgrade.scene.view.SceneUpgradeHandler
    public void handleRemoteChangelog(AllSceneUpgradeInfo upgradeInfo, boolean isUpdateFromRemote) {
        // Reset on every call so a false left by an earlier call does not stick.
        this.hasChangelog = true;
        List<AllSceneUpgradeInfo.BlNewVersionInfo> blNewVersionInfoList = upgradeInfo.getBlNewVersionInfos();
        if (blNewVersionInfoList == null || blNewVersionInfoList.isEmpty()) {
            TorbeNexLog.error("AS_OUC", " handleHealthChangelog healthNewVersionInfos is null.");
            this.view.showEmptyPatch("");
            return;
        }
        // Only the first entry is read here, even when the list has several.
        AllSceneUpgradeInfo.BlNewVersionInfo healthNewVersionInfo = blNewVersionInfoList.get(0);
        if (healthNewVersionInfo.getChangelogXml() != null) {
            TorbeNexLog.info("AS_OUC", " handleRemoteChangelog changelog same with phone");
            super.handleRemoteChangelog(upgradeInfo, isUpdateFromRemote);
            return;
        }
        String changelog = healthNewVersionInfo.getChangelog();
        String currentLanguage = healthNewVersionInfo.getChangelogLanguage();
        // The text is still shown below even when this clears the flag; setPatchChangelog decides
        // what happens next.
        if (TextUtils.isEmpty(changelog) || !TextUtils.equals(currentLanguage, DeviceInfoUtils.chooseLanguage())) {
            TorbeNexLog.info("AS_OUC", " handleHealthChangelog language change, language is " + currentLanguage);
            this.hasChangelog = false;
        }
        this.view.showEmptyPatch(changelog);
    }

    @Override // app.upgrade.scene.view.SceneUpgradeHandler
    public void setBtnClickListener() {
        String buttonText = this.view.getButtonText();
        TorbeNexLog.info("AS_OUC", "setBtnClickListener buttonText: " + buttonText);
        Context context = TorbeNexApplication.getInstance();
        this.view.hideWaitTip();
        // These are three independent checks against localized labels. A label matching none of
        // them only hides the wait tip.
        if (context.getString(R.string.as_item_retry_btn).equals(buttonText)) {
            this.view.scrollToTop();
            DeviceActionController.getInstance().retryUpgrade(context, this.upgradeInfo, this.view);
        }
        if (context.getString(R.string.as_update).equals(buttonText)) {
            startUpdate();
        }
        if (context.getString(R.string.accessory_finish).equals(buttonText)) {
            this.view.finishActivity();
        }
    }
}
