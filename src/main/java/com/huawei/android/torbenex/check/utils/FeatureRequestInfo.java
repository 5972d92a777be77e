package com.huawei.android.torbenex.check.utils;

import com.huawei.android.torbenex.check.model.checkinfo.DependCheckInfo;
import com.huawei.android.torbenex.check.model.filelist.CloudRom;
import com.huawei.android.torbenex.protocol.XmlManager;

/**
 * The request of a cloud ROM feature description (the xml that a file list names for a cloud ROM package), and
 * what the server answered to it.
 */
public class FeatureRequestInfo {
    private final CloudRom cloudRom;

    private final XmlManager.NewVersionInfoXml.Component component;

    private final DependCheckInfo checkInfo;

    private int status = -1;

    private byte[] data = new byte[0];

    /**
     * A request.
     *
     * @param cloudRom the cloud ROM package that the file list names
     * @param component the version package whose file list named it
     * @param checkInfo the check's inputs
     */
    public FeatureRequestInfo(CloudRom cloudRom, XmlManager.NewVersionInfoXml.Component component,
        DependCheckInfo checkInfo) {
        this.cloudRom = cloudRom;
        this.component = component;
        this.checkInfo = checkInfo;
    }

    /**
     * The URL of the feature description: the package's "full/" folder, the cloud ROM's sub path and xml name.
     *
     * @return the URL
     */
    public String getUrl() {
        String subPath = cloudRom.getSubPath() == null ? "" : cloudRom.getSubPath();
        return component.getUrl() + CheckConstants.FULL_DIR + subPath + cloudRom.getXmlName();
    }

    public String getName() {
        return cloudRom.getName();
    }

    public CloudRom getCloudRom() {
        return cloudRom;
    }

    public XmlManager.NewVersionInfoXml.Component getComponent() {
        return component;
    }

    /**
     * The HTTP status of the request.
     *
     * @return the status, -1 when no answer came
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
