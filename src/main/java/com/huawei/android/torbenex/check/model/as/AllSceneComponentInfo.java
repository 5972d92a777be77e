/*
 * Holds one all-scene component's version data: its current and target version numbers, a package
 * URL with a reserve URL, and a storage type code. Each field is read and written only through its
 * plain getter and setter, and no field is checked or derived from another.
 */
package com.huawei.android.torbenex.check.model.as;

import androidx.annotation.Keep;

/**
 * Allscene Component Info
 *
 */
@Keep
public class AllSceneComponentInfo {
    /**
     * 当前版本号
     */
    private String currentVersionNum;

    /**
     * 预留Url
     */
    private String reserveUrl;

    /**
     * 存储方式
     */
    private int storageType;

    /**
     * 目标版本号
     */
    private String targetVersionNum;

    /**
     * 包地址
     */
    private String url;

    public String getCurrentVersionNum() {
        return currentVersionNum;
    }

    public String getReserveUrl() {
        return reserveUrl;
    }

    /**
     * Returns 0 if setStorageType was never called, because int fields start at zero and nothing
     * else here assigns it.
     */
    public int getStorageType() {
        return storageType;
    }

    public String getTargetVersionNum() {
        return targetVersionNum;
    }

    public String getUrl() {
        return url;
    }

    public void setCurrentVersionNum(String currentVersionNum) {
        this.currentVersionNum = currentVersionNum;
    }

    public void setReserveUrl(String reserveUrl) {
        this.reserveUrl = reserveUrl;
    }

    public void setStorageType(int storageType) {
        this.storageType = storageType;
    }

    public void setTargetVersionNum(String targetVersionNum) {
        this.targetVersionNum = targetVersionNum;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
