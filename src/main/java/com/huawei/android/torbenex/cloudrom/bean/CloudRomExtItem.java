package com.huawei.android.torbenex.cloudrom.bean;

/**
 * A cloud ROM extension package that a check looks for: a package, and its split when it names one.
 */
public class CloudRomExtItem {
    private final String packageName;

    private final String splitName;

    /**
     * An item.
     *
     * @param packageName the package
     * @param splitName the split, null for the whole package
     */
    public CloudRomExtItem(String packageName, String splitName) {
        this.packageName = packageName;
        this.splitName = splitName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSplitName() {
        return splitName;
    }
}
