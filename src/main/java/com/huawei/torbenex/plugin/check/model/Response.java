/*
 * Parsed reply of a plugin check: a status with an error message, a polling cycle, and two plugin
 * lists, one of base info and one of detailed info. @Keep protects its fields from renaming and
 * removal by code shrinking. PluginUpdater passes an instance on to install reporting when a task
 * reaches its final status.
 */
package com.huawei.torbenex.plugin.check.model;

import androidx.annotation.Keep;

import com.huawei.torbenex.plugin.check.model.entity.PluginBaseInfo;
import com.huawei.torbenex.plugin.check.model.entity.PluginDetailInfo;

import java.util.List;

@Keep
public class Response {
    /**
     * Numeric fields default to 0 and the lists to null when never set.
     */
    private int status;
    private String errMsg;
    private int autoPollingCycle;
    private List<PluginBaseInfo> pluginBaseInfoList;
    private List<PluginDetailInfo> pluginInfoList;

    public int getAutoPollingCycle() {
        return autoPollingCycle;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public List<PluginBaseInfo> getPluginBaseInfoList() {
        return pluginBaseInfoList;
    }

    public List<PluginDetailInfo> getPluginInfoList() {
        return pluginInfoList;
    }

    public int getStatus() {
        return status;
    }

    public void setAutoPollingCycle(int autoPollingCycle) {
        this.autoPollingCycle = autoPollingCycle;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setPluginBaseInfoList(List<PluginBaseInfo> pluginBaseInfoList) {
        this.pluginBaseInfoList = pluginBaseInfoList;
    }

    public void setPluginInfoList(List<PluginDetailInfo> pluginInfoList) {
        this.pluginInfoList = pluginInfoList;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
