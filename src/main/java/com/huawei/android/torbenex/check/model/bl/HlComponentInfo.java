/*
 * Describes one bl component package. It holds the paths for the package, its change log and its
 * file list, the version number with a separate display form, the size as a long, and an integer
 * package type. BlVersionCheckResult keeps a list of these read from the JSON key
 * targetBlComponents.
 */
package com.huawei.android.torbenex.check.model.bl;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class HlComponentInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String changeLogPath;

    /**
     * Stored apart from versionNumber, so the shown text and the compared value can differ.
     */
    private String displayVersionNumber;

    private String fileListPath;

    private String packagePath;

    /**
     * A long, so sizes above the int limit of 2147483647 still fit. It is 0 when never set.
     */
    private long size;

    private String versionNumber;

    /**
     * Zero when no type was set.
     */
    private int versionPackageType;

    public String getChangeLogPath() {
        return changeLogPath;
    }

    public String getDisplayVersionNumber() {
        return displayVersionNumber;
    }

    public String getFileListPath() {
        return fileListPath;
    }

    public String getPackagePath() {
        return packagePath;
    }

    public long getSize() {
        return size;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public int getVersionPackageType() {
        return versionPackageType;
    }

    public void setChangeLogPath(String changeLogPath) {
        this.changeLogPath = changeLogPath;
    }

    public void setDisplayVersionNumber(String displayVersionNumber) {
        this.displayVersionNumber = displayVersionNumber;
    }

    public void setFileListPath(String fileListPath) {
        this.fileListPath = fileListPath;
    }

    public void setPackagePath(String packagePath) {
        this.packagePath = packagePath;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public void setVersionPackageType(int versionPackageType) {
        this.versionPackageType = versionPackageType;
    }
}
