/*
 * Aggregates one version-check reply for the bl flow. The reply holds a status that starts at -1,
 * an error code and message, COTA data as both a parsed component and a CotaInfo, separate HOTA
 * and patch component lists, a list of package VersionInfo entries, an all-scene query status
 * string, and a list of BlVersionCheckResult objects. The nested VersionInfo is also used by
 * AllSceneVersionInfoXml and BlVersionCheckResult, so it is the shared description of one
 * downloadable package. No field is validated or derived here; every accessor passes its value
 * through unchanged.
 */
package com.huawei.android.torbenex.check.model.bl;

import androidx.annotation.Keep;

import com.huawei.android.torbenex.adapter.RequiredField;
import com.huawei.android.torbenex.check.model.checkinfo.CotaInfo;
import com.huawei.android.torbenex.newUtils.cota2.CotaXmlParser;
import com.huawei.android.torbenex.protocol.XmlManager;

import java.io.Serializable;
import java.util.List;

@Keep
public class BlNewVersionInfoXml {

    private CotaXmlParser.ComponentList.CotaComponent cotaComponent;

    private CotaInfo cotaInfo;

    private String errorCode;

    private String errorMsg;

    /**
     * The explicit null matches the field default. A caller must still handle a null list whenever
     * the setter was never used.
     */
    private List<XmlManager.NewVersionInfoXml.Component> hotaComponentList = null;

    private List<XmlManager.NewVersionInfoXml.Component> patchComponentList;

    /**
     * Same -1 starting value as the all-scene reply, so an unset status cannot be mistaken for 0.
     */
    private int status = -1;

    private List<VersionInfo> versionInfoList;

    /**
     * Kept as a String, unlike the integer status, so it is compared as text wherever it is read.
     */
    private String allSceneVersionQueryStatus;

    private List<BlVersionCheckResult> blVersionCheckResults;

    public String getAllSceneVersionQueryStatus() {
        return allSceneVersionQueryStatus;
    }

    public List<BlVersionCheckResult> getBlVersionCheckResults() {
        return blVersionCheckResults;
    }

    public CotaXmlParser.ComponentList.CotaComponent getCotaComponent() {
        return cotaComponent;
    }

    public CotaInfo getCotaInfo() {
        return cotaInfo;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<XmlManager.NewVersionInfoXml.Component> getHotaComponentList() {
        return hotaComponentList;
    }

    public List<XmlManager.NewVersionInfoXml.Component> getPatchComponentList() {
        return patchComponentList;
    }

    public int getStatus() {
        return status;
    }

    public List<VersionInfo> getVersionInfoList() {
        return versionInfoList;
    }

    public void setAllSceneVersionQueryStatus(String allSceneVersionQueryStatus) {
        this.allSceneVersionQueryStatus = allSceneVersionQueryStatus;
    }

    public void setBlVersionCheckResults(List<BlVersionCheckResult> blVersionCheckResults) {
        this.blVersionCheckResults = blVersionCheckResults;
    }

    public void setCotaComponent(CotaXmlParser.ComponentList.CotaComponent cotaComponent) {
        this.cotaComponent = cotaComponent;
    }

    public void setCotaInfo(CotaInfo cotaInfo) {
        this.cotaInfo = cotaInfo;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setHotaComponentList(List<XmlManager.NewVersionInfoXml.Component> hotaComponentList) {
        this.hotaComponentList = hotaComponentList;
    }

    public void setPatchComponentList(List<XmlManager.NewVersionInfoXml.Component> patchComponentList) {
        this.patchComponentList = patchComponentList;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVersionInfoList(List<VersionInfo> versionInfoList) {
        this.versionInfoList = versionInfoList;
    }

    /**
     * One package entry. url and versionId are marked required, and reserveUrl is an optional
     * second location. The fixed serialVersionUID ties the stored form to this field layout.
     */
    @Keep
    public static class VersionInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private String reserveUrl;

        private int storageType;

        @RequiredField
        private String url;

        @RequiredField
        private String versionId;

        private String versionNumber;

        public String getReserveUrl() {
            return reserveUrl;
        }

        /**
         * Yields 0 when no storage type was set.
         */
        public int getStorageType() {
            return storageType;
        }

        public String getUrl() {
            return url;
        }

        public String getVersionId() {
            return versionId;
        }

        public String getVersionNumber() {
            return versionNumber;
        }

        public void setReserveUrl(String reserveUrl) {
            this.reserveUrl = reserveUrl;
        }

        public void setStorageType(int storageType) {
            this.storageType = storageType;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersionId(String versionId) {
            this.versionId = versionId;
        }

        public void setVersionNumber(String versionNumber) {
            this.versionNumber = versionNumber;
        }
    }
}
