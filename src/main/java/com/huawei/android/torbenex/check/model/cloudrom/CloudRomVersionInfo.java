/*
 * Holds one cloud ROM version entry as a mutable bean, with plain getters and setters for its
 * identifying strings (version id, name, timestamp, hash), an enabled flag, a count, an int type
 * code, an XML component, a package list and a PackageDetails. No method validates or derives
 * anything. toString joins only versionId, timeStamp and name, so hash, packages and the other
 * fields never show up in its output. The public constants give a "&&" separator, the ".xml"
 * suffix and depth bounds of 2 and 3, which this class itself never reads.
 */
package com.huawei.android.torbenex.check.model.cloudrom;

import com.huawei.android.torbenex.localinstall.bean.InstallPackageInfo;
import com.huawei.android.torbenex.protocol.XmlManager;

import java.util.ArrayList;
import java.util.List;

/**
 * pojo for cloud rom version info
 */
public class CloudRomVersionInfo {
    private int count;

    private String versionId;

    private String name;

    private String timeStamp;

    /**
     * Explicitly null, so getHash returns null until setHash is called, and callers must handle
     * that case.
     */
    private String hash = null;

    private XmlManager.NewVersionInfoXml.Component component;

    /**
     * Starts false, so a new entry counts as disabled until setEnabled(true) is called.
     */
    private boolean enabled = false;

    /**
     * Starts as an empty list with room for 32 items, so getPackages is non-null unless
     * setPackages is given null. Both accessors pass the list by reference, so a caller's edits
     * change this object directly.
     */
    private List<InstallPackageInfo> packages = new ArrayList<>(32);

    private PackageDetails details;

    /**
     * A plain int that reads 0 when never set, so 0 can't be told apart from unset.
     */
    private int extType;

    /**
     * field separator, "&&"
     */
    public static final String FIELD_SEPARATOR = "&&";

    /**
     * the suffix of xml file
     */
    public static final String XML_SUFFIX = ".xml";

    public static final int MAX_DEPTH = 3;

    public static final int MIN_DEPTH = 2;

    public XmlManager.NewVersionInfoXml.Component getComponent() {
        return component;
    }

    public int getCount() {
        return count;
    }

    public PackageDetails getDetails() {
        return details;
    }

    public String getName() {
        return name;
    }

    public List<InstallPackageInfo> getPackages() {
        return packages;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getHash() {
        return hash;
    }

    public String getVersionId() {
        return versionId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setComponent(XmlManager.NewVersionInfoXml.Component component) {
        this.component = component;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDetails(PackageDetails details) {
        this.details = details;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackages(List<InstallPackageInfo> packages) {
        this.packages = packages;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public int getExtType() {
        return extType;
    }

    public void setExtType(int extType) {
        this.extType = extType;
    }

    @Override
    public String toString() {
        return "versionId = " + versionId + ", timeStamp = " + timeStamp + ", name = " + name;
    }
}
