/*
 * Serializable bean of six independent string fields, each with a plain getter and setter;
 * TipLanguage holds one instance for download content and one for install content. No field is
 * initialised, so every getter returns null until its setter has run.
 */
package com.huawei.android.torbenex.notify.bean;

import java.io.Serializable;

/**
 * 用于设置配置好的自定义通知 自定义通知的 标题、内容、链接以及三个按钮的信息
 *
 */
public class DownloadOrInstall implements Serializable {
    /**
     * Fixed version for Java serialization; changing it makes streams written with the old value
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 6;
    private String customContent;
    private String customLink;
    private String customTitle;
    /**
     * The three button fields are kept as opaque strings; nothing here parses, splits or validates
     * them.
     */
    private String negativeButtonInfo;
    private String neutralButtonInfo;
    private String positiveButtonInfo;

    public String getCustomContent() {
        return customContent;
    }

    public String getCustomLink() {
        return customLink;
    }

    public String getCustomTitle() {
        return customTitle;
    }

    public String getNegativeButtonInfo() {
        return negativeButtonInfo;
    }

    public String getNeutralButtonInfo() {
        return neutralButtonInfo;
    }

    public String getPositiveButtonInfo() {
        return positiveButtonInfo;
    }

    public void setCustomContent(String customContent) {
        this.customContent = customContent;
    }

    public void setCustomLink(String customLink) {
        this.customLink = customLink;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    public void setNegativeButtonInfo(String negativeButtonInfo) {
        this.negativeButtonInfo = negativeButtonInfo;
    }

    public void setNeutralButtonInfo(String neutralButtonInfo) {
        this.neutralButtonInfo = neutralButtonInfo;
    }

    public void setPositiveButtonInfo(String positiveButtonInfo) {
        this.positiveButtonInfo = positiveButtonInfo;
    }
}
