/*
 * Serializable bean for vendor data: file name, name, sub path, log file, a precut size and a
 * related id. The file name is read and written through getVendorInfoFileName and
 * setVendorInfoFileName rather than accessors named after the field. relatedId starts at -1, and
 * no setter here changes it, so only deserialization can give it another value.
 */
package com.huawei.android.torbenex.check.model.filelist;

import java.io.Serializable;

/**
 * 厂商信息类
 */
public class VendorInfo implements Serializable {
    /**
     * Sentinel that sets relatedId's starting value, so a new object reads -1 instead of 0.
     */
    private static final int DEFAULT_NUM = -1;

    private static final long serialVersionUID = 1L;

    private String fileName;

    private String name;

    private String subPath;

    private String logFile;

    /**
     * A long that reads 0 when never set. No sign or range check is done.
     */
    private long precutSize;

    private int relatedId = DEFAULT_NUM;

    public String getLogFile() {
        return logFile;
    }

    public String getName() {
        return name;
    }

    public long getPrecutSize() {
        return precutSize;
    }

    public int getRelatedId() {
        return relatedId;
    }

    public String getSubPath() {
        return subPath;
    }

    public String getVendorInfoFileName() {
        return fileName;
    }

    public void setLogFile(String logFile) {
        this.logFile = logFile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrecutSize(long precutSize) {
        this.precutSize = precutSize;
    }

    public void setSubPath(String subPath) {
        this.subPath = subPath;
    }

    public void setVendorInfoFileName(String fileName) {
        this.fileName = fileName;
    }
}
