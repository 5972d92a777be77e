/*
 * Builds the PARA server endpoints by appending fixed paths to the base address supplied by
 * GrsUrlManager.
 */
package com.huawei.android.torbenex.para.helper;

import com.huawei.android.torbenex.grs.GrsUrlManager;

/**
 * 用于维护配置相关的URL
 *
 *  PARA包平台及下载地址维护类
 */
public class ParaUrls {

    private ParaUrls() {
    }

    /**
     * 构造获取PARA下载信息的HTTP请求地址
     *
     * @return PARA平台地址
     */
    public static String buildBatchUpdateUrl() {
        String url = GrsUrlManager.getInstance().getUrls().getParaUrl() + "/servicesupport/updateserver/batchUpdate";
        // The built URL is also persisted, so ParaSettings.getPlatformServerUrl returns the latest
        // one.
        ParaSettings.getInstance().setPlatformServerUrl(url);
        return url;
    }

    public static String buildRegisterUrl() {
        // Unlike the batch URL, this one is not stored in settings.
        return GrsUrlManager.getInstance().getUrls().getParaUrl() + "/servicesupport/register/registerDT.do";
    }

}
