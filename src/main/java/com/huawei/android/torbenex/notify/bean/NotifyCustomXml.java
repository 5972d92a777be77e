/*
 * Serializable root of a notification configuration tree holding several flag and label strings, a
 * list of NotifyCondition, a list of NotifyRule and a top-level NotifyTip. Each NotifyRule can
 * carry its own NotifyTip, whose Tip entries hold per-language TipLanguage text and optional
 * DownloadOrInstall custom content. All fields start null, and the lists are stored and returned
 * by reference rather than copied.
 */
package com.huawei.android.torbenex.notify.bean;

import java.io.Serializable;
import java.util.List;

public class NotifyCustomXml implements Serializable {
    /**
     * Serialization version. Every object reachable from an instance, including the
     * NotifyCondition and NotifyRule list elements and the NotifyTip, must itself be Serializable,
     * or writing the whole tree throws NotSerializableException.
     */
    private static final long serialVersionUID = 1;
    private String autoDownloadSwitch;
    private String brand;
    private String downloadLogo;
    /**
     * Flag-like values such as isBrandCustom and isSwitchHm are held as strings, so callers
     * compare text rather than booleans; nothing here restricts which values they take.
     */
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

    public void setAutoDownloadSwitch(String autoDownloadSwitch) {
        this.autoDownloadSwitch = autoDownloadSwitch;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDownloadLogo(String downloadLogo) {
        this.downloadLogo = downloadLogo;
    }

    public void setIsBrandCustom(String isBrandCustom) {
        this.isBrandCustom = isBrandCustom;
    }

    public void setIsSwitchHm(String isSwitchHm) {
        this.isSwitchHm = isSwitchHm;
    }

    public void setNotifyConditions(List<NotifyCondition> notifyConditions) {
        this.notifyConditions = notifyConditions;
    }

    public void setNotifyRules(List<NotifyRule> notifyRules) {
        this.notifyRules = notifyRules;
    }

    public void setNotifyTip(NotifyTip notifyTip) {
        this.notifyTip = notifyTip;
    }
}
