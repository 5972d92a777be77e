/*
 * Variant of the health handler for HiLink devices that shows device-supplied changelog text only
 * when the chosen language is "zh-cn". Any other language gets a default localized message. It
 * never hands off to XML rendering, so a ChangelogXml on the first entry is ignored. Button
 * routing and the status redraw are inherited.
 */
package app.upgrade.scene.view;

import android.text.TextUtils;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.allscene.model.AllSceneUpgradeInfo;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.device.DeviceInfoUtils;

import java.util.List;

import app.remote.upgrade.view.RemoteDeviceFirmwareView;

public class HiLinkChangelogHandler extends HealthChangelogHandler {
    private static final String CHINESE_LANGUAGE = "zh-cn";

    public HiLinkChangelogHandler(RemoteDeviceFirmwareView view, String packageName) {
        super(view, packageName);
    }

    @Override // app.upgrade.scene.view.HealthChangelogHandler, app.upgrade.scene.view.SceneUpgradeHandler
    public void handleRemoteChangelog(AllSceneUpgradeInfo upgradeInfo, boolean isUpdateFromRemote) {
        this.hasChangelog = true;
        // The language check comes before the version list is read. For non-Chinese languages
        // hasChangelog stays true, so setPatchChangelog never triggers a refresh.
        if (!TextUtils.equals(CHINESE_LANGUAGE, DeviceInfoUtils.chooseLanguage())) {
            this.view.showEmptyPatch(TorbeNexApplication.getInstance().getString(R.string.as_default_upgrade_changelog));
            return;
        }
        List<AllSceneUpgradeInfo.BlNewVersionInfo> blNewVersionInfoList = upgradeInfo.getBlNewVersionInfos();
        if (blNewVersionInfoList == null || blNewVersionInfoList.isEmpty()) {
            TorbeNexLog.error("AS_OUC", " handleHinLinkChangelog hiLinkNewVersionInfos is null.");
            this.view.showEmptyPatch("");
            return;
        }
        AllSceneUpgradeInfo.BlNewVersionInfo hiLinkNewVersionInfo = blNewVersionInfoList.get(0);
        String changelog = hiLinkNewVersionInfo.getChangelog();
        String currentLanguage = hiLinkNewVersionInfo.getChangelogLanguage();
        // Same rule as the parent: empty text or a language mismatch clears the flag, but the text
        // is still passed to the view.
        if (TextUtils.isEmpty(changelog) || !TextUtils.equals(currentLanguage, DeviceInfoUtils.chooseLanguage())) {
            TorbeNexLog.info("AS_OUC", " handleHinLinkChangelog language change, language is " + currentLanguage);
            this.hasChangelog = false;
        }
        this.view.showEmptyPatch(changelog);
    }
}
