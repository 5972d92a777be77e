/*
 * Installs ROM feature beans as one app-bundle session with flag true and type 5, where
 * AppBundleInstaller itself uses false and 4; moved files go under the rom_feature directory.
 */
package com.huawei.android.torbenex.install.strategy;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.cloudrom.bean.CloudRomAppDetail;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.ArrayList;

public class RomFeatureInstaller extends AppBundleInstaller {


    public RomFeatureInstaller(@NonNull ArrayList<CloudRomAppDetail> beans, @NonNull Listener listener) {
        super(beans, listener);
    }

    @Override
    public void install(@NonNull ArrayList<CloudRomAppDetail> beans) {
        TorbeNexLog.info("CLOUD_OUC", "installApp");
        installApp(beans, true, 5);
    }

    @Override
    public String getInstallDir() {
        return "/data/update/cloud_rom/rom_feature";
    }
}
