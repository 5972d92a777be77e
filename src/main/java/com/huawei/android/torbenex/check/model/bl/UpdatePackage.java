/*
 * Describes one version package by index, version id and numeric package type, as a Serializable
 * bean with plain accessors. @Keep stops code shrinking from removing or renaming it, so
 * reflective serialization still sees the field names.
 */
package com.huawei.android.torbenex.check.model.bl;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 版本包类型
 */
@Keep
public class UpdatePackage implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Unset int fields stay 0, the Java default.
     */
    private int packageIndex;

    private String versionId;

    private int versionPackageType;

    public int getPackageIndex() {
        return packageIndex;
    }

    public String getVersionId() {
        return versionId;
    }

    public int getVersionPackageType() {
        return versionPackageType;
    }

    public void setPackageIndex(final int packageIndex) {
        this.packageIndex = packageIndex;
    }

    public void setVersionId(final String versionId) {
        this.versionId = versionId;
    }

    public void setVersionPackageType(final int versionPackageType) {
        this.versionPackageType = versionPackageType;
    }
}
