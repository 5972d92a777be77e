/*
 * Root of a notification configuration: switch and brand flags stored as strings, a download logo,
 * a list of conditions, a list of rules and a top-level NotifyTip. A NotifyRule can carry its own
 * NotifyTip, so tips appear at both levels. No field has a default, so each getter returns null
 * until its setter runs.
 */
package com.huawei.android.torbenex.notify.bean;

import java.io.Serializable;
import java.util.List;

public class NotifyCustomXml implements Serializable {
    /**
     * Java serialization of an instance also writes the lists and the tip it holds, so every
     * object placed in them must be serializable too. Stored forms stay readable only while this
     * UID is unchanged.
     */
    private static final long serialVersionUID = 1;
    private String autoDownloadSwitch;
    private String brand;
    private String downloadLogo;
    private String isBrandCustom;
    private String isSwitchHm;
    private List<NotifyCondition> notifyConditions;
    private List<NotifyRule> notifyRules;
    private NotifyTip notifyTip;

    public String getAutoDownloadSwitch() {
        return autoDownloadSwitch;
    }

    public String getBrand() {
        return brand;
    }

    public String getDownloadLogo() {
        return downloadLogo;
    }

    public String getIsBrandCustom() {
        return isBrandCustom;
    }

    public String getIsSwitchHm() {
        return isSwitchHm;
    }

    public List<NotifyCondition> getNotifyConditions() {
        return notifyConditions;
    }

    public List<NotifyRule> getNotifyRules() {
        return notifyRules;
    }

    public NotifyTip getNotifyTip() {
        return notifyTip;
    }

    public void setAutoDownloadSwitch(String str) {
        autoDownloadSwitch = str;
    }

    public void setBrand(String str) {
        brand = str;
    }

    public void setDownloadLogo(String str) {
        downloadLogo = str;
    }

    public void setIsBrandCustom(String str) {
        isBrandCustom = str;
    }

    public void setIsSwitchHm(String str) {
        isSwitchHm = str;
    }

    public void setNotifyConditions(List<NotifyCondition> list) {
        notifyConditions = list;
    }

    public void setNotifyRules(List<NotifyRule> list) {
        notifyRules = list;
    }

    public void setNotifyTip(NotifyTip notifyTip2) {
        notifyTip = notifyTip2;
    }
}
