package com.huawei.android.torbenex.install.dialog;

import android.app.Activity;

import com.huawei.android.torbenex.cota.install.CotaInstallSelector;
import com.huawei.android.torbenex.install.Installer;
import com.huawei.android.torbenex.install.InstallerFactory;
import com.huawei.android.torbenex.install.constant.InstallConstants;
import com.huawei.android.torbenex.newUtils.CotaInstallUtils;
import com.huawei.android.torbenex.newUtils.CotaSettings;
import com.huawei.android.torbenex.util.CommonUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.torbenex.mvp.model.constant.ModelConstant.CheckScenario;
import com.huawei.torbenex.mvp.model.constant.ModelConstant.CheckStep;

import java.util.List;

/**
 * Starts an install that the user asked for, after the checks that it rests on.
 */
public class UpgradeDialogHelper {
    /**
     * Checks that the downloaded package is there and that the storage has room, then installs it; a failed check
     * goes to the install's callbacks.
     *
     * @param activity the screen
     * @param scenario what asked for the install
     * @param isAuto whether the install started on its own
     */
    public static void startToInstall(Activity activity, CheckScenario scenario, boolean isAuto) {
        Installer installer = InstallerFactory.getInstaller();
        List<String> paths = CotaInstallUtils.findInstallFilePaths(activity);
        TorbeNexLog.info("UpgradeDialogHelper", "startToInstall " + scenario + ", auto " + isAuto + ", files "
                + paths.size());
        if (paths.isEmpty() || !CommonUtils.isInstallFileValid(paths.get(0))) {
            installer.notifyCheckStep(CheckStep.COTA_FILE);
            return;
        }
        if (!CommonUtils.isSpaceEnough()) {
            installer.notifyCheckStep(CheckStep.COTA_INSTALL_SPACE);
            return;
        }
        int installType = CotaSettings.getInstance().getCotaInstallType();
        installer.notifyStatus(installType, InstallConstants.Status.PREPARE);
        new CotaInstallSelector(installType).installCota(paths.get(0));
        installer.notifyStatus(installType, InstallConstants.Status.INSTALLING);
    }
}
