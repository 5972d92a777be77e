/*
 * Mutable bean for one package's location and integrity data: sub path, size, name, timestamp and
 * SHA info, all kept as strings with no parsing or checks. Every field starts null, so each getter
 * returns null until its setter runs. Its five fields match CloudRom's same-named fields, minus
 * xmlName and extType.
 */
package com.huawei.android.torbenex.check.model.cloudrom;

/**
 * pojo for package details of a cloud rom version info
 */
public class PackageDetails {
    private String subPath;

    private String sizeInfo;

    private String name;

    private String timeStamp;

    private String shaInfo;

    public String getSubPath() {
        return subPath;
    }

    public String getSizeInfo() {
        return sizeInfo;
    }

    public String getName() {
        return name;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getShaInfo() {
        return shaInfo;
    }

    public void setSubPath(String subPath) {
        this.subPath = subPath;
    }

    public void setSizeInfo(String sizeInfo) {
        this.sizeInfo = sizeInfo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setShaInfo(String shaInfo) {
        this.shaInfo = shaInfo;
    }
}
