package com.huawei.android.torbenex.check.utils;

import com.huawei.android.torbenex.check.model.bl.BlVersionInfo;
import com.huawei.android.torbenex.check.model.checkinfo.DependCheckInfo;

/**
 * The file list request of one version package, and what the server answered to it.
 */
public class ComponentCheckInfo {
    private String url;

    private String versionId;

    private int extType;

    private boolean blChecked;

    private BlVersionInfo blVersionInfo;

    private DependCheckInfo dependCheckInfo;

    private int status;

    private byte[] data = new byte[0];

    /**
     * The URL of the package's filelist.xml.
     *
     * @return the URL
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public void setExtType(int extType) {
        this.extType = extType;
    }

    public boolean isBlChecked() {
        return blChecked;
    }

    public void setBlChecked(boolean blChecked) {
        this.blChecked = blChecked;
    }

    public void setBlVersionInfo(BlVersionInfo blVersionInfo) {
        this.blVersionInfo = blVersionInfo;
    }

    public void setDependCheckInfo(DependCheckInfo dependCheckInfo) {
        this.dependCheckInfo = dependCheckInfo;
    }

    /**
     * The HTTP status of the file list request.
     *
     * @return the status, -1 when no answer came
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The file list that the server sent.
     *
     * @return its bytes, empty when none came
     */
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
