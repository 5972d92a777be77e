/*
 * Carries a check strategy and its ConfigResult between the background tasks and CheckHandler as a
 * message object.
 */
package com.huawei.android.torbenex.para.check;

public class ParaCheckResult {
    private CheckStrategy checkBase;

    private ConfigData.ConfigResult configData;

    public ParaCheckResult(CheckStrategy checkBase, ConfigData.ConfigResult configData) {
        this.checkBase = checkBase;
        this.configData = configData;
    }

    /**
     * Null input and objects of any other type both return null, which the handler treats as a
     * failed step.
     */
    public static ParaCheckResult fromObject(Object src) {
        if (src instanceof ParaCheckResult) {
            return (ParaCheckResult) src;
        } else {
            return null;
        }
    }

    public CheckStrategy getCheckBase() {
        return checkBase;
    }

    public ConfigData.ConfigResult getConfigData() {
        return configData;
    }

    public void setCheckBase(CheckStrategy checkBase) {
        this.checkBase = checkBase;
    }

    public void setConfigData(ConfigData.ConfigResult configData) {
        this.configData = configData;
    }
}
