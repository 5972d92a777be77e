/*
 * Mutable bean pairing a package name with a feature and split name, an OTA base version id, a
 * status, an int type code and a version code. It is marked @Keep, so code shrinking neither
 * removes nor renames the class or its members, and name-based access to its fields keeps working
 * in release builds.
 */
package com.huawei.android.torbenex.check.model.cloudrom;

import androidx.annotation.Keep;

/**
 * pojo for package and split info of a cloud rom
 */
@Keep
public class PkgAndSplitInfo {
    private int extType;

    /**
     * String fields start as "" rather than null, so their getters return empty text until set,
     * and callers can compare them without null checks unless a setter is passed null.
     */
    private String otaBaseVersionId = "";

    private String pkgName = "";

    private String featureName = "";

    private String splitName = "";

    /**
     * status and extType read 0 when never set, so 0 can't be told apart from unset.
     */
    private int status;

    /**
     * A long, so version codes beyond int range fit without truncation.
     */
    private long versionCode;

    public int getExtType() {
        return extType;
    }

    public String getFeatureName() {
        return featureName;
    }

    public String getOtaBaseVersionId() {
        return otaBaseVersionId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getSplitName() {
        return splitName;
    }

    public int getStatus() {
        return status;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public void setExtType(int extType) {
        this.extType = extType;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public void setOtaBaseVersionId(String otaBaseVersionId) {
        this.otaBaseVersionId = otaBaseVersionId;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSplitName(String splitName) {
        this.splitName = splitName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }
}
