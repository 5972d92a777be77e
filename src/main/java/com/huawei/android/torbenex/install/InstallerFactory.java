package com.huawei.android.torbenex.install;

/**
 * Hands out the install that the screens follow.
 */
public class InstallerFactory {
    private static final Installer INSTALLER = new Installer();

    public static Installer getInstaller() {
        return INSTALLER;
    }
}
