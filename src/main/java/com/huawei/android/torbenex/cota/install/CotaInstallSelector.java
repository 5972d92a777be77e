package com.huawei.android.torbenex.cota.install;

import com.huawei.android.torbenex.newUtils.CotaSettings;

/**
 * Picks the install flow of an install type: direct reboot {@link CotaInstallHandler}, half reboot
 * {@link CotaRebootHandler}, free reboot (live update) {@link CotaUpdateHandler}, enhanced half reboot
 * {@link CotaResumeHandler}.
 */
public class CotaInstallSelector {
    private final CotaInstaller installer;

    /**
     * The flow of an install type.
     *
     * @param installType the install type (CotaSettings.TYPE_...)
     */
    public CotaInstallSelector(int installType) {
        switch (installType) {
            case CotaSettings.TYPE_HALF_REBOOT:
                installer = CotaRebootHandler.getInstance();
                break;
            case CotaSettings.TYPE_FREE_REBOOT:
                installer = CotaUpdateHandler.getInstance();
                break;
            case CotaSettings.TYPE_ENHANCED_HALF_REBOOT:
                installer = CotaResumeHandler.getInstance4();
                break;
            default:
                installer = CotaInstallHandler.getInstance();
                break;
        }
    }

    /**
     * Installs a downloaded package.
     *
     * @param path the package
     */
    public void installCota(String path) {
        installer.install(path);
    }

    /**
     * Goes on with an install that a restart cut off, or hands on its result.
     *
     * @param resumeType 11 after a boot, 12 on a network change or when the COTA screen shows
     */
    public void resumeInstallOrHandleResult(int resumeType) {
        installer.resume(resumeType);
    }

    public void setInstallStatus(int status) {
        installer.setInstallStatus(status);
    }
}
