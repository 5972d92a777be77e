/*
 * Fallback for type codes the factory does not map: it runs the base stages, but install does
 * nothing and getInstallDir returns an empty string.
 */
package com.huawei.android.torbenex.install.strategy;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.cloudrom.bean.CloudRomAppDetail;

import java.util.ArrayList;

public class DefaultInstaller extends BaseInstaller {
    public DefaultInstaller(@NonNull ArrayList<CloudRomAppDetail> beans, @NonNull Listener listener) {
        super(beans, listener);
    }

    @Override
    public void install(@NonNull ArrayList<CloudRomAppDetail> beans) {

    }

    @Override
    public String getInstallDir() {
        return "";
    }
}
