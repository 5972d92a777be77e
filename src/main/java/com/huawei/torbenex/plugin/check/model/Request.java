/*
 * Holds a target URL, forced and enabled flags, and the RequestParams from which a JSON request
 * body is built. Subclasses assign the URL in their constructors and override buildRequest to add
 * application data. Each build creates a RequestBuilder, an inner class whose constructor copies
 * device and platform fields from the enclosing request's current params, so params must be set
 * before building. setParams changes what later builds read, and setEnabled returns this so calls
 * can be chained.
 */
package com.huawei.torbenex.plugin.check.model;

import androidx.annotation.Keep;

import com.huawei.android.torbenex.adapter.JsonHelper;
import com.huawei.torbenex.plugin.check.model.entity.ApplicationInfo;
import com.huawei.torbenex.plugin.check.model.entity.PlatformInfo;

import java.util.List;

public class Request {
    /**
     * Stays null unless a subclass constructor assigns it, and getUrl returns it as is.
     */
    protected String pluginUrl;

    /**
     * Both shown subclasses also set this to false explicitly; only setForced changes it.
     */
    protected boolean forced = false;

    protected boolean enabled = true;

    protected RequestParams params;

    public Request(RequestParams params) {
        this.params = params;
    }

    public RequestParams getParams() {
        return params;
    }

    /**
     * The base body carries only the constructor-filled fields; applicationInfo and
     * applicationInfoList stay null.
     */
    public String buildRequest() {
        RequestBuilder builder = new RequestBuilder();
        return new JsonHelper().toJson(builder);
    }

    public String getUrl() {
        return pluginUrl;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isForced() {
        return forced;
    }

    public Request setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public void setParams(RequestParams params) {
        this.params = params;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    @Keep
    public final class RequestBuilder {
        private PlatformInfo platformInfo;
        private String deviceCertificate;
        private String keyAttestation;
        private String deviceId;
        private ApplicationInfo applicationInfo;
        private List<ApplicationInfo> applicationInfoList;

        public RequestBuilder() {
            setDeviceCertificate(params.getDeviceCertificate());
            setKeyAttestation(params.getKeyAttestation());
            setDeviceId(params.getDeviceId());
            // Platform fields are copied one by one from params into a fresh PlatformInfo for each
            // builder.
            PlatformInfo builderAppInfo = new PlatformInfo();
            builderAppInfo.setVendorCountry(params.getVendorCountry());
            builderAppInfo.setCountry(params.getCountry());
            builderAppInfo.setDeviceName(params.getDeviceName());
            builderAppInfo.setEmuiSdkVersion(params.getEmuiSdkVersion());
            builderAppInfo.setLangCode(params.getLangCode());
            // The car flag is stored under the platform info's exact-matched field.
            builderAppInfo.setExactMatchedField(params.getCarFlag());
            setPlatformInfo(builderAppInfo);
        }

        public ApplicationInfo getApplicationInfo() {
            return applicationInfo;
        }

        public List<ApplicationInfo> getApplicationInfoList() {
            return applicationInfoList;
        }

        public String getDeviceCertificate() {
            return deviceCertificate;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getKeyAttestation() {
            return keyAttestation;
        }

        public PlatformInfo getPlatformInfo() {
            return platformInfo;
        }

        /**
         * PluginInfoRequest sets this single entry, while PluginListRequest sets the list instead.
         */
        public void setApplicationInfo(ApplicationInfo applicationInfo) {
            this.applicationInfo = applicationInfo;
        }

        public void setApplicationInfoList(List<ApplicationInfo> applicationInfoList) {
            this.applicationInfoList = applicationInfoList;
        }

        public void setDeviceCertificate(String deviceCertificate) {
            this.deviceCertificate = deviceCertificate;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setKeyAttestation(String keyAttestation) {
            this.keyAttestation = keyAttestation;
        }

        public void setPlatformInfo(PlatformInfo platformInfo) {
            this.platformInfo = platformInfo;
        }
    }
}
