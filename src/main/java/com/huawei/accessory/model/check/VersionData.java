/*
 * Pairs a VersionInfo with a mode and an optional byte payload. The payload is copied on both set
 * and get, so outside arrays never alias the stored bytes. A missing payload reads back as an
 * empty array, not null.
 */
package com.huawei.accessory.model.check;

import androidx.annotation.NonNull;

public class VersionData {
    private VersionInfo versionInfo;
    private byte[] data;
    private int mode;

    public VersionData(@NonNull VersionInfo versionInfo, int mode) {
        this.versionInfo = versionInfo;
        this.mode = mode;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public byte[] getData() {
        if (data == null) {
            return new byte[0];
        }
        return data.clone();
    }

    public int getMode() {
        return mode;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    public void setData(byte[] data) {
        if (data == null) {
            this.data = null;
        } else {
            this.data = data.clone();
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
