package com.huawei.android.torbenex.ohupgrade.check.bean;

/**
 * The OpenHarmony policy file of a new version: its bytes (the app handle policy, kept for the upgrade screens)
 * and the catalog of OpenHarmony apps that it lists.
 */
public class UpgradePackage2 {
    private final byte[] data;

    private final ComponentCatalog catalog;

    /**
     * A policy file.
     *
     * @param data the file's bytes
     * @param catalog its OpenHarmony apps
     */
    public UpgradePackage2(byte[] data, ComponentCatalog catalog) {
        this.data = data;
        this.catalog = catalog;
    }

    public byte[] getData() {
        return data;
    }

    public ComponentCatalog getCatalog() {
        return catalog;
    }
}
