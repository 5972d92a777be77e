/*
 * Serializable per-language text for a tip, keyed by languageName: plain download, install and
 * check strings, detail strings for download and install, and two DownloadOrInstall objects for
 * custom download and install content. Getters return exactly what the setters stored, including
 * null, and the two custom objects are held by reference rather than copied.
 */
package com.huawei.android.torbenex.notify.bean;

import java.io.Serializable;

public class TipLanguage implements Serializable {
    /**
     * Serialization version. The nested DownloadOrInstall objects are checked against their own
     * version, so changing this value affects only TipLanguage streams.
     */
    private static final long serialVersionUID = 5;
    private String checkTip;
    private DownloadOrInstall customDownloadTip;
    private DownloadOrInstall customInstallTip;
    private String downloadTip;
    private String downloadTipDetail;
    private String installTip;
    private String installTipDetail;
    private String languageName;

    public String getCheckTip() {
        return checkTip;
    }

    public DownloadOrInstall getCustomDownloadTip() {
        return customDownloadTip;
    }

    public DownloadOrInstall getCustomInstallTip() {
        return customInstallTip;
    }

    public String getDownloadTip() {
        return downloadTip;
    }

    public String getDownloadTipDetail() {
        return downloadTipDetail;
    }

    public String getInstallTip() {
        return installTip;
    }

    public String getInstallTipDetail() {
        return installTipDetail;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setCheckTip(String checkTip) {
        this.checkTip = checkTip;
    }

    /**
     * Stores the argument as the custom download content, and passing null clears it. Nothing
     * stops the same object from also being passed to setCustomInstallTip, in which case both
     * fields share one instance.
     */
    public void setCustomDownloadTip(DownloadOrInstall downloadOrInstall) {
        customDownloadTip = downloadOrInstall;
    }

    public void setCustomInstallTip(DownloadOrInstall downloadOrInstall) {
        customInstallTip = downloadOrInstall;
    }

    public void setDownloadTip(String downloadTip) {
        this.downloadTip = downloadTip;
    }

    public void setDownloadTipDetail(String downloadTipDetail) {
        this.downloadTipDetail = downloadTipDetail;
    }

    public void setInstallTip(String installTip) {
        this.installTip = installTip;
    }

    public void setInstallTipDetail(String installTipDetail) {
        this.installTipDetail = installTipDetail;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }
}
