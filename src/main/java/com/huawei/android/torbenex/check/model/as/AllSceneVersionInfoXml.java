/*
 * Models the reply to an all-scene version query. The reply has an integer status, an optional
 * error code and message, a list of package version entries, and per-feature check results. The
 * version entries reuse BlNewVersionInfoXml.VersionInfo, so the all-scene and bl replies describe
 * packages with one shape. Each feature result nests the joint devices it covers, and each device
 * carries its own current and target version numbers. The fields marked RequiredField are the
 * top-level status, each feature's device list, and each device's type plus its current and target
 * version numbers.
 */
package com.huawei.android.torbenex.check.model.as;

import androidx.annotation.Keep;

import com.huawei.android.torbenex.adapter.RequiredField;
import com.huawei.android.torbenex.check.model.bl.BlNewVersionInfoXml;

import java.io.Serializable;
import java.util.List;

/**
 * Allscene Version Info
 *
 */
@Keep
public class AllSceneVersionInfoXml {
    /**
     * Starts at -1 rather than Java's default 0. A reading of -1 therefore means either that no
     * status was ever stored or that -1 was stored on purpose.
     */
    @RequiredField
    private int status = -1;

    /**
     * Package entries share the bl VersionInfo type, so any change to that nested class also
     * changes what this reply can carry.
     */
    private List<BlNewVersionInfoXml.VersionInfo> versionList;

    private List<AllSceneFeatureCheckResult> allSceneFeatureCheckResults;

    private String errorCode;

    private String errorMsg;

    /**
     * One result per all-scene feature. It is Serializable with a fixed serialVersionUID, so
     * renaming or retyping its fields can break reading instances written before the change.
     */
    @Keep
    public static class AllSceneFeatureCheckResult implements Serializable {
        private static final long serialVersionUID = 1L;

        private String allSceneFeatureId;

        private String allSceneFeatureName;

        @RequiredField
        private List<JointDevice> jointDeviceLists;

        private String versionId;

        public String getAllSceneFeatureId() {
            return allSceneFeatureId;
        }

        public String getAllSceneFeatureName() {
            return allSceneFeatureName;
        }

        /**
         * The accessor pair is named JointDevices while the field is jointDeviceLists. The list
         * returned is the same instance the setter stored, with no copy.
         */
        public List<JointDevice> getJointDevices() {
            return jointDeviceLists;
        }

        public String getVersionId() {
            return versionId;
        }

        public void setAllSceneFeatureId(String allSceneFeatureId) {
            this.allSceneFeatureId = allSceneFeatureId;
        }

        public void setAllSceneFeatureName(String allSceneFeatureName) {
            this.allSceneFeatureName = allSceneFeatureName;
        }

        public void setJointDevices(List<JointDevice> jointDeviceLists) {
            this.jointDeviceLists = jointDeviceLists;
        }

        public void setVersionId(String versionId) {
            this.versionId = versionId;
        }

        /**
         * 关联设备对象
         *
         */
        @Keep
        public static class JointDevice implements Serializable {
            private static final long serialVersionUID = 1L;

            @RequiredField
            private String currentVersionNum;

            private String devModel;

            private String deviceId;

            private String deviceName;

            @RequiredField
            private String deviceType;

            @RequiredField
            private String targetVersionNum;

            public String getCurrentVersionNum() {
                return currentVersionNum;
            }

            public String getDevModel() {
                return devModel;
            }

            public String getDeviceId() {
                return deviceId;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public String getDeviceType() {
                return deviceType;
            }

            public String getTargetVersionNum() {
                return targetVersionNum;
            }

            public void setCurrentVersionNum(String currentVersionNum) {
                this.currentVersionNum = currentVersionNum;
            }

            public void setDevModel(String devModel) {
                this.devModel = devModel;
            }

            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }

            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }

            public void setDeviceType(String deviceType) {
                this.deviceType = deviceType;
            }

            public void setTargetVersionNum(String targetVersionNum) {
                this.targetVersionNum = targetVersionNum;
            }
        }
    }

    public List<AllSceneFeatureCheckResult> getAllSceneFeatureCheckResults() {
        return allSceneFeatureCheckResults;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getStatus() {
        return status;
    }

    public List<BlNewVersionInfoXml.VersionInfo> getVersionList() {
        return versionList;
    }

    public void setAllSceneFeatureCheckResults(List<AllSceneFeatureCheckResult> allSceneFeatureCheckResults) {
        this.allSceneFeatureCheckResults = allSceneFeatureCheckResults;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVersionList(List<BlNewVersionInfoXml.VersionInfo> versionList) {
        this.versionList = versionList;
    }
}
