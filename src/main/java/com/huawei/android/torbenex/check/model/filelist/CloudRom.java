/*
 * Serializable bean for one cloud ROM entry: the package name and its xml name, SHA and size info,
 * sub path, timestamp and an int type code. It holds no logic. All string fields start null, so
 * callers must check them before use.
 */
package com.huawei.android.torbenex.check.model.filelist;

import java.io.Serializable;

/**
 * 云端ROM包信息类
 */
public class CloudRom implements Serializable {
    /**
     * Fixed at 1, so Java serialization treats every build as compatible. If fields change,
     * streams written by another layout still load, with missing fields left at their defaults.
     */
    private static final long serialVersionUID = 1L;

    private String name = null;

    /**
     * Besides extType, this is the one field that PackageDetails does not also have.
     */
    private String xmlName = null;

    private String shaInfo = null;

    private String sizeInfo = null;

    private String subPath = null;

    private String timeStamp = null;

    /**
     * Reads 0 when never set.
     */
    private int extType;

    public int getExtType() {
        return extType;
    }

    public String getName() {
        return name;
    }

    public String getShaInfo() {
        return shaInfo;
    }

    public String getSizeInfo() {
        return sizeInfo;
    }

    public String getSubPath() {
        return subPath;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getXmlName() {
        return xmlName;
    }

    public void setExtType(int extType) {
        this.extType = extType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShaInfo(String shaInfo) {
        this.shaInfo = shaInfo;
    }

    public void setSizeInfo(String sizeInfo) {
        this.sizeInfo = sizeInfo;
    }

    public void setSubPath(String subPath) {
        this.subPath = subPath;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setXmlName(String xmlName) {
        this.xmlName = xmlName;
    }
}
