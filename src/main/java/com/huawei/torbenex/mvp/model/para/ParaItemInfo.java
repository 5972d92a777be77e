/*
 * Holds one parameter item's local version, display version and id, and orders items by display
 * version alone so lists of them can be sorted for display.
 */
package com.huawei.torbenex.mvp.model.para;

public class ParaItemInfo implements Comparable<ParaItemInfo> {
    // local version
    private String version;
    // display version
    private String displayVersion;

    private String itemId;

    public ParaItemInfo(String version, String displayVersion, String itemId) {
        this.version = version;
        this.displayVersion = displayVersion;
        this.itemId = itemId;
    }

    @Override
    public int compareTo(ParaItemInfo o) {
        // A null display version sorts before any non-null one, and two nulls compare equal; for
        // example, null against "1.0" gives -1.
        if (displayVersion == null || o.displayVersion == null) {
            if (displayVersion == o.displayVersion) {
                return 0;
            }
            return displayVersion == null ? -1 : 1;
        }
        // Plain String order is character by character, so "10.0" sorts before "9.0".
        return this.displayVersion.compareTo(o.displayVersion);
    }

    public String getDisplayVersion() {
        return displayVersion;
    }

    public String getItemId() {
        return itemId;
    }

    public String getVersion() {
        return version;
    }

    public void setDisplayVersion(String displayVersion) {
        this.displayVersion = displayVersion;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "ParaItemInfo{" + "itemId='" + itemId + '\'' + ", version='" + version + '\''
            + ", dispalyVersion='" + displayVersion + '\'' + '}';
    }
}
