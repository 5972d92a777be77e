/*
 * Chooses the installer for a type code: 5, 3, 2 and 4 give the ROM feature, language, LF app and
 * app bundle installers, and any other value gives the default one.
 */
package com.huawei.android.torbenex.install.strategy;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.cloudrom.bean.CloudRomAppDetail;

import java.util.ArrayList;

public final class InstallerFactory {
    private InstallerFactory() {
    }

    public static BaseInstaller createInstaller(int type, @NonNull ArrayList<CloudRomAppDetail> beans, @NonNull BaseInstaller.Listener listener) {
        // Unknown types never fail; they fall through to DefaultInstaller, whose install does
        // nothing.
        switch (type) {
            case 5:
                return new RomFeatureInstaller(beans, listener);
            case 3:
                return new LanguageInstaller(beans, listener);
            case 2:
                return new LfAppInstaller(beans, listener);
            case 4:
                return new AppBundleInstaller(beans, listener);
            default:
                return new DefaultInstaller(beans, listener);
        }
    }
}
