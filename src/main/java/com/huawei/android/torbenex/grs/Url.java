/*
 * Holds nine string address values in a mutable bean, each reached only through its own getter and
 * setter, with no parsing or checks. No method touches more than one field, so callers may fill
 * any subset in any order, and unset fields read back as null.
 */
package com.huawei.android.torbenex.grs;

import androidx.annotation.Keep;

/**
 * The androidx Keep annotation stops code shrinking from removing or renaming this class, so its
 * name and members stay stable for any lookup by name, such as reflection-based mapping.
 */
@Keep
public class Url {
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

    public void setHotaUrl(String hotaUrl) {
        this.hotaUrl = hotaUrl;
    }

    public void setPluginUrl(String pluginUrl) {
        this.pluginUrl = pluginUrl;
    }

    public void setEnterpriseUrl(String enterpriseUrl) {
        this.enterpriseUrl = enterpriseUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public String getEnterpriseUrl() {
        return this.enterpriseUrl;
    }

    public String getPrivacyUrl() {
        return this.privacyUrl;
    }

    public void setParaUrl(String paraUrl) {
        this.paraUrl = paraUrl;
    }

    public void setEulaUrl(String eulaUrl) {
        this.eulaUrl = eulaUrl;
    }

    public String getEulaUrl() {
        return this.eulaUrl;
    }

    public void setHiAnalyticsUrl(String hiAnalyticsUrl) {
        this.hiAnalyticsUrl = hiAnalyticsUrl;
    }

    public String getHiAnalyticsUrl() {
        return this.hiAnalyticsUrl;
    }

    public void setPsiDomainUrl(String psiDomainUrl) {
        this.psiDomainUrl = psiDomainUrl;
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

    /**
     * Stores the value as given, so a null or empty string replaces any earlier one without
     * complaint.
     */
    public void setConsumerUrl(String consumerUrl) {
        this.consumerUrl = consumerUrl;
    }
}
