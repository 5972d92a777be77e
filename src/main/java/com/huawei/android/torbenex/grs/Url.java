/*
 * Plain holder for nine per-service URL strings, each with a getter and setter and no checks, so
 * null and non-HTTPS values are kept as given.
 */
package com.huawei.android.torbenex.grs;

import androidx.annotation.Keep;

@Keep
public class Url {
    /**
     * Fields default to null, unlike the empty-string defaults in GrsUrlConfig, so callers must
     * null-check any URL that was never set.
     */
    private String hotaUrl;
    private String pluginUrl;
    private String enterpriseUrl;
    private String consumerUrl;
    private String eulaUrl;
    private String privacyUrl;
    private String hiAnalyticsUrl;
    private String psiDomainUrl;
    private String paraUrl;

    public String getHotaUrl() {
        return this.hotaUrl;
    }

    public String getPluginUrl() {
        return this.pluginUrl;
    }

    public void setHotaUrl(String str) {
        this.hotaUrl = str;
    }

    public void setPluginUrl(String str) {
        this.pluginUrl = str;
    }

    public void setEnterpriseUrl(String str) {
        this.enterpriseUrl = str;
    }

    public void setPrivacyUrl(String str) {
        this.privacyUrl = str;
    }

    public String getEnterpriseUrl() {
        return this.enterpriseUrl;
    }

    public String getPrivacyUrl() {
        return this.privacyUrl;
    }

    public void setParaUrl(String str) {
        this.paraUrl = str;
    }

    public void setEulaUrl(String str) {
        this.eulaUrl = str;
    }

    public String getEulaUrl() {
        return this.eulaUrl;
    }

    public void setHiAnalyticsUrl(String str) {
        this.hiAnalyticsUrl = str;
    }

    public String getHiAnalyticsUrl() {
        return this.hiAnalyticsUrl;
    }

    public void setPsiDomainUrl(String str) {
        this.psiDomainUrl = str;
    }

    public String getPsiDomainUrl() {
        return this.psiDomainUrl;
    }

    public String getParaUrl() {
        return this.paraUrl;
    }

    public String getConsumerUrl() {
        return this.consumerUrl;
    }

    public void setConsumerUrl(String str) {
        this.consumerUrl = str;
    }
}
