/*
 * Installs language beans through AppBundleInstaller's session path with flag true and type 3, and
 * moves files under the language directory. It extends RomFeatureInstaller but overrides both of
 * its methods, so only installApp is reused.
 */
package com.huawei.android.torbenex.install.strategy;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.cloudrom.bean.CloudRomAppDetail;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.ArrayList;

public class LanguageInstaller extends RomFeatureInstaller {
    public LanguageInstaller(@NonNull ArrayList<CloudRomAppDetail> beans, @NonNull BaseInstaller.Listener listener) {
        super(beans, listener);
    }

    @Override
    public void install(@NonNull ArrayList<CloudRomAppDetail> beans) {
        TorbeNexLog.info("CLOUD_OUC", "installApp");
        installApp(beans, true, 3);
    }

    @Override
    public String getInstallDir() {
        return "/data/update/cloud_rom/language";
    }
}
